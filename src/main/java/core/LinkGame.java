/*
 * Sets the game up once on the game thread. create() publishes this instance and two stages into
 * GameData, loads six fonts, six sounds and looping music, and copies the saved progress into
 * GameData's arrays. It then hands control to LoadingScreen with a new AssetManager. save() writes
 * back under the same key names and level count that create() reads, so the two must change
 * together. services is held exactly as given; the tests pass null.
 */
package core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import app.menu.LoadingScreen;
import game.ui.ActorFactory;

/**
 * Starts the game: fills GameData with what the screens share, reads the saved progress and opens
 * LoadingScreen.
 */
public class LinkGame extends Game {

    static final String FONT = "com/badlogic/gdx/utils/lsans-15.fnt";

    public final PlatformServices services;
    private Preferences progress;

    public LinkGame(PlatformServices services) {
        this.services = services;
    }

    @Override
    public void create() {
        // Published first, so any screen built later can reach save() and services through
        // GameData.
        GameData.game = this;

        // Both stages show the same 360 x 640 world; the screens draw rootGroup first.
        Stage stage = new Stage(new StretchViewport(GameData.screenWidth, GameData.screenHeight));
        // Passes the first stage's batch so both stages draw through one shared batch.
        GameData.rootGroup = new Stage(new StretchViewport(GameData.screenWidth, GameData.screenHeight),
                stage.getBatch());

        // All six fonts come from this one file, differing only in scale, for example 1.2 for
        // numbers and 0.9 for small text.
        GameData.font = ActorFactory.loadFont(FONT, 1f);
        GameData.numberFont = ActorFactory.loadFont(FONT, 1.2f);
        GameData.smallFont = ActorFactory.loadFont(FONT, 0.9f);
        GameData.buttonFont = ActorFactory.loadFont(FONT, 1f);
        GameData.progressFont = ActorFactory.loadFont(FONT, 1.2f);
        GameData.levelFont = ActorFactory.loadFont(FONT, 1f);

        GameData.clickSound = sound("click");
        GameData.selectSound = sound("select");
        GameData.undoSound = sound("undo");
        GameData.winSound = sound("win");
        GameData.failSound = sound("fail");
        GameData.starSound = sound("star");
        GameData.music = Gdx.audio.newMusic(Gdx.files.internal("sounds/music.wav"));
        GameData.music.setLooping(true);

        // getInteger gives 0 for a missing key, so on a first run only level 0 is unlocked and
        // every best and star count is 0.
        progress = Gdx.app.getPreferences("tile-link");
        GameData.unlockedMoves = progress.getInteger("unlockedMoves");
        GameData.unlockedTime = progress.getInteger("unlockedTime");
        // One key per level and kind, the index appended, as "bestMoves3" for level 3.
        for (int i = 0; i < GameData.levelCount; i++) {
            GameData.bestMoves[i] = progress.getInteger("bestMoves" + i);
            GameData.bestTime[i] = progress.getInteger("bestTime" + i);
            GameData.starsMoves[i] = progress.getInteger("starsMoves" + i);
            GameData.starsTime[i] = progress.getInteger("starsTime" + i);
        }

        setScreen(new LoadingScreen(new AssetManager(), stage));
    }

    /**
     * Writes the progress that create() reads: unlocked levels, best scores and stars.
     */
    public void save() {
        progress.putInteger("unlockedMoves", GameData.unlockedMoves);
        progress.putInteger("unlockedTime", GameData.unlockedTime);
        for (int i = 0; i < GameData.levelCount; i++) {
            progress.putInteger("bestMoves" + i, GameData.bestMoves[i]);
            progress.putInteger("bestTime" + i, GameData.bestTime[i]);
            progress.putInteger("starsMoves" + i, GameData.starsMoves[i]);
            progress.putInteger("starsTime" + i, GameData.starsTime[i]);
        }
        // Without flush the put values stay in memory and a restart would read the old progress.
        progress.flush();
    }

    /**
     * Loads a short sound by name, as "click" from sounds/click.wav.
     */
    private static Sound sound(String name) {
        return Gdx.audio.newSound(Gdx.files.internal("sounds/" + name + ".wav"));
    }
}
