/*
 * Shared game state, kept in public static fields with no instance state. LinkGame.create() sets
 * the game, the stages, fonts and sounds and copies saved progress into the per-level arrays, and
 * save() writes those arrays back. The board fields and the limits describe the level in play, and
 * the screens read and change them between frames.
 */
package core;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.Random;

/**
 * The state every screen shares. LinkGame.create() fills what needs the running application; the
 * screens and LevelConfig read and write the rest.
 */
public class GameData {

    public static LinkGame game;

    // Drawn behind each screen's stage.
    public static Stage rootGroup;
    // The world every resize() forces.
    public static float screenWidth = 360, screenHeight = 640;
    // How many screen widths a panel starts off to the left.
    public static float sideRatio = 1;
    public static String assetPrefix = "images/";

    // 0 classic (moves), 1 arcade (seconds).
    public static int mode;
    public static int levelIndex;
    /**
     * Sizes the four progress arrays when the class loads, so changing it later does not resize
     * them; LinkGame loops over exactly this many keys of each kind.
     */
    public static int levelCount = 54;
    // Highest playable level index per mode.
    public static int unlockedMoves, unlockedTime;
    public static int[] bestMoves = new int[levelCount], bestTime = new int[levelCount];
    public static int[] starsMoves = new int[levelCount], starsTime = new int[levelCount];

    /**
     * Indexed [row][column]. The rules tests use -1 for an empty cell and 0 or more for a tile's
     * kind.
     */
    public static int[][] board;
    public static int rows, columns, score, targetScore;
    public static Random random = new Random();
    // The moves limit, the seconds limit, and what is left of either.
    public static int moves, timeSeconds, remaining;

    public static boolean soundOff, musicOff;
    public static Sound clickSound, selectSound, undoSound, winSound, failSound, starSound;
    public static Music music;

    public static BitmapFont font, numberFont, smallFont, buttonFont, progressFont, levelFont;

    public static Interpolation moveCurve = Interpolation.pow2Out;
    // Seconds per burst frame.
    public static float animDelay = 0.05f;
}
