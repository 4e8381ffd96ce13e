/*
 * Runs one level of a chain-matching board as a libGDX Screen. It fills GameData.board with random
 * kinds 0 to 4, mirrors each cell with a CullingImage in tileGroup, and lets the player drag
 * through touching tiles of one kind. Releasing a chain of three or more scores it, bursts the
 * tiles, lets the rest fall (detectShifts, shiftTilesDown), refills the holes with the same actors
 * (fillEmptyCells) and, when the last one lands, shows a result panel or a fresh hint. Board,
 * score, remaining budget, mode and level sit in static GameData fields. show must run first,
 * since it creates the labels, lists and timer actor the other methods use.
 */
package app.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import java.util.ArrayList;
import java.util.Collections;

import core.GameData;
import core.PlatformServices;

import anim.Easing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.InputMultiplexer;

import com.badlogic.gdx.assets.AssetManager;

import game.ui.ActorFactory;
import game.ui.AnimatedActor;
import game.ui.CullingImage;
import game.ui.LevelConfig;

/**
 * Extends InputAdapter so keyDown can catch the back, Backspace and Escape keys; show puts this
 * object ahead of the stage in an InputMultiplexer, so key events reach it before any actor.
 */
public class BoardScreen extends InputAdapter implements Screen {
    // runtime
    public int emptyCount, shiftCount;
    /**
     * Scratch copy of GameData.board that detectShifts runs its simulated fall on, leaving the
     * real board unchanged until shiftTilesDown.
     */
    public int[][] boardCopy;

    // scene groups
    Group overlayGroup, pauseGroup;
    /**
     * Stacking follows the order the constructor adds them: cell backgrounds, highlights and
     * connector lines in cellBackGroup, tile actors above them in tileGroup, HUD labels and burst
     * animations on top in hudGroup. cellBackGroup also carries the mode 1 countdown action.
     */
    Group cellBackGroup, tileGroup, hudGroup;
    /**
     * Lives on GameData.rootGroup rather than the stage, and render draws rootGroup first, so the
     * backdrop image stays beneath every stage actor.
     */
    private Group backdropGroup;

    // layout metrics
    public float boardLeft, boardTop, cellSize, cellGap;

    // selection model
    public ArrayList<CullingImage> selectedTiles, connectorLines, selectionHighlights;

    // hud labels
    public Label scoreLabel, levelLabel, movesLabel, targetLabel;

    // anims and flags
    public TextureRegion[][] tileFrames;
    /**
     * Invisible actor used only to hold timed actions: the idle hint delay and the wait for the
     * burst animation. clearSelection empties its action list to cancel a pending hint.
     */
    public Actor animationActor;
    /**
     * paused stops render from advancing actions; menuOpen stops keyDown from opening the pause
     * panel again while a panel is up.
     */
    boolean paused, menuOpen;
    /**
     * Static, so it is shared by every BoardScreen; clearBoard resets it to false.
     */
    public static boolean animating;
    /**
     * Static like animating; clearBoard resets it to 0.
     */
    public static long lastActionTime;

    // soft state cache
    public ArrayList<CullingImage> hintTiles = new ArrayList<>();
    /**
     * Work list for the flood fill in findHintGroups: cells are stored as the string of row then
     * column, and the list is cleared for every start cell.
     */
    public ArrayList<String> groupKeys = new ArrayList<>();
    /**
     * Every group of three or more found by the latest findHintGroups call, one copy per member
     * cell it was reached from.
     */
    public ArrayList<ArrayList<String>> matchGroups = new ArrayList<>();
    /**
     * Scratch list that shuffleBoard fills with all tile actors and empties as it deals them back
     * out.
     */
    public ArrayList<CullingImage> shuffleTiles = new ArrayList<>();
    /**
     * How many stars the result panel has placed so far; it picks each new star's slot and is
     * reset by clearBoard.
     */
    int starCount = 0;

    // core refs
    public Stage stage;
    /**
     * Passed to every ActorFactory call that loads a texture.
     */
    public AssetManager assets;

    /**
     * Only builds the scene groups; labels, selection lists and the board itself come later, in
     * show and rebuildBoard.
     */
    public BoardScreen(Stage s, AssetManager a) {
        this.stage = s;
        this.assets = a;

        // Groups are added in this order so that later ones draw over earlier ones: tiles above
        // their cell backgrounds, HUD above tiles.
        this.cellBackGroup = new Group();
        this.stage.addActor(cellBackGroup);
        this.tileGroup = new Group();
        this.stage.addActor(tileGroup);
        this.hudGroup = new Group();
        this.stage.addActor(hudGroup);
        this.backdropGroup = new Group();
        // Added to rootGroup instead of the stage; see render for why it ends up underneath.
        GameData.rootGroup.addActor(backdropGroup);
    }

    /**
     * Static entry used by the result panel's "next" button after clearBoard has emptied the
     * previous board.
     */
    static void restartBoard(BoardScreen scr) {
        scr.rebuildBoard();
    }

    /**
     * Builds a level: applies the level table, refreshes HUD labels, computes layout, fills the
     * board with random kinds, adds cell backgrounds and tile actors, then attaches the board
     * touch listener. The labels must already exist, so this runs only after show.
     */
    private void rebuildBoard() {
        // The table applied depends on mode; mode 1 is the one show labels "TIME" and counts down
        // in seconds. Any other mode value applies no table.
        if (GameData.mode == 0) LevelConfig.applyTableOne(GameData.levelIndex);
        else if (GameData.mode == 1) LevelConfig.applyTableTwo(GameData.levelIndex);

        // Labels are refreshed here because the level table may have changed score, remaining or
        // target since the labels were made.
        scoreLabel.setText(GameData.score + "");
        movesLabel.setText(GameData.remaining + "");
        targetLabel.setText(GameData.targetScore + "");

        // Pads the one-based level number to three digits: levelIndex 4 shows "005", 41 shows
        // "042", 149 shows "150".
        levelLabel.setText(
                ((GameData.levelIndex + 1 < 10) ? "00" : (GameData.levelIndex + 1 < 100 ? "0" : "")) + (GameData.levelIndex + 1));

        // cellSize is always 90% of the width split seven ways, whatever the column count; with
        // width 720 that is 92.57. cellGap splits 5% of the width over columns+1 gaps: 7 columns
        // give 36/8 = 4.5. boardLeft then centres the grid: 720 - (648 + 36) = 36, halved to 18.
        cellSize = GameData.screenWidth * (0.9f) / 7;
        cellGap = GameData.screenWidth * (0.05f) / (GameData.columns + 1);
        boardLeft = (GameData.screenWidth - (cellSize * GameData.columns + (cellGap * (GameData.columns + 1)))) / 2.0f;
        // Top edge of a vertically centred grid: with height 1280 and 8 rows the grid is 740.57 +
        // 40.5 = 781.07 tall, giving (1280 - 781.07) / 2 + 781.07 = 1030.54.
        boardTop = (GameData.screenHeight - (cellSize * GameData.rows + cellGap * (GameData.rows + 1))) / 2.0f + (cellSize * GameData.rows + cellGap * (GameData.rows + 1));
        // Actors are placed by their lower-left corner, so boardTop drops by one cell and gap,
        // plus a tenth of a cell, to serve as the base for row 0: 1030.54 - 97.07 - 9.26 = 924.21,
        // putting row 0 at y 919.71.
        boardTop = boardTop - (cellGap + cellSize) - (cellSize * .1f);
        float boardHeight = (cellSize * GameData.rows + cellGap * (GameData.rows + 1));
        // Console output of layout ratios only; nothing reads it.
        System.out.println("value of yy " + boardHeight / GameData.screenHeight + "   " + boardTop / GameData.screenHeight + "   " +
                ((GameData.screenHeight - (cellSize * GameData.rows + cellGap * (GameData.rows + 1))) / GameData.screenHeight) +
                " block " + cellSize / GameData.screenWidth
        );
        // Replaces the board array, so rows and columns from the applied level table set its size.
        GameData.board = new int[GameData.rows][GameData.columns];
        // Frame named "trans" for clearBoard. Working the offsets through the cell formula, it
        // extends two gaps beyond the outer tiles on all four sides: x starts at boardLeft - gap
        // against the first tile at boardLeft + gap, and its top sits at boardTop + cell + gap
        // against row 0's top at boardTop + cell - gap.
        ActorFactory.addNamedImage(this.cellBackGroup, GameData.assetPrefix + "transparent.png", boardLeft - cellGap, boardTop - (GameData.rows * cellSize + (GameData.rows + 1) * cellGap) + (cellSize - cellGap),
                (GameData.columns * cellSize + (GameData.columns + 1) * cellGap) + cellGap*2,
                (GameData.rows * cellSize + (cellGap * (GameData.rows + 3))), 1f, 1f, true, Touchable.disabled, "trans",
                assets);

        for (int i = 0; i < GameData.rows; i++) {
            for (int j = 0; j < GameData.columns; j++) {
                // nextInt(5) gives kinds 0 to 4, matching the five rows of tileFrames and the
                // "<kind>.png" tile textures; -1 marks an empty cell later in play.
                GameData.board[i][j] = GameData.random.nextInt(5);
                // Kinds from nextInt(5) are never negative, so every cell gets a background here.
                if (GameData.board[i][j] >= 0) {
                    // Checkerboard: cells whose row plus column is even get the dark image. All
                    // are named "behind" so clearBoard can find them.
                    ActorFactory.addNamedImage(this.cellBackGroup, GameData.assetPrefix + (((i + j) % 2 == 0) ? "dark" : "light") + ".png",
                            (boardLeft + j * cellSize) + ((j + 1) * cellGap), boardTop - i * cellSize - ((i + 1) * cellGap), cellSize,
                            cellSize, 1f, 1f, true, Touchable.disabled, "behind",
                            assets);
                }
            }
        }

        // Second pass places one tile actor per cell at x = boardLeft + j*cellSize +
        // (j+1)*cellGap; with the numbers above, column 2 lands at 18 + 185.14 + 13.5 = 216.64.
        // Row and column are handed to the actor, and later lookups match tiles by them.
        for (int i = 0; i < GameData.rows; i++)
            for (int j = 0; j < GameData.columns; j++)
                ActorFactory.addCellImage(this.tileGroup, i, j, GameData.board[i][j], GameData.assetPrefix + GameData.board[i][j] + ".png",
                        (boardLeft + j * cellSize) + ((j + 1) * cellGap), boardTop - (i * cellSize) - ((i + 1) * cellGap), cellSize,
                        cellSize, 1f, 1f, true, Touchable.enabled, assets);

        // Attaches the drag listener to tileGroup; this runs on every rebuild, including the one
        // from the result panel.
        setupTouchInput();
    }

    /**
     * libGDX Game.setScreen calls hide on the outgoing screen, and the next screen is built on the
     * same stage, so hide empties the board and then removes every group this screen added.
     */
    @Override
    public void hide() {
        clearBoard();
        this.paused = false;
        dispose();
    }

    /**
     * After a 3 second wait on animationActor, each tile in hintTiles pulses forever.
     * clearSelection cancels a wait that has not fired yet and stops pulses already running.
     */
    public void startIdleAnimation() {
        animationActor.addAction(Actions.sequence(Actions.delay(3), Actions.run(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < hintTiles.size(); i++)
                    hintTiles.get(i).addAction(Actions.forever(Actions.sequence(Actions.scaleTo(.96f, .96f, .2f),
                            (Actions.scaleTo(1f, 1f, 0.2f)))));
            }
        })));
    }

    /**
     * Adds the tile to the chain: a squash pulse on the tile, a click sound, and a highlight 1.2
     * cells wide, shifted back a tenth of a cell on each axis so it is centred on the tile. The
     * highlight goes in cellBackGroup, under the tiles, and selectionHighlights grows with
     * selectedTiles so an undo can pop both.
     */
    public void selectTile(CullingImage act) {
        act.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(-.05f, -.02f, .1f, Easing.pulse),
                Actions.scaleBy(.05f, .02f, .1f, Easing.pulse))));
        selectedTiles.add(act);
        if (!GameData.soundOff)
            GameData.selectSound.play();

        CullingImage highlight = ActorFactory.addCellImage(this.cellBackGroup, act.row, act.column, GameData.board[act.row][act.column],
                GameData.assetPrefix + "select1.png",
                boardLeft + act.column * cellSize + ((act.column + 1) * cellGap) - cellSize * .1f, boardTop - (act.row * cellSize) - ((act.row + 1) * cellGap) - cellSize * .1f, cellSize * 1.2f,
                cellSize * 1.2f, 1f, 1f, true, Touchable.enabled, assets);
        highlight.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(.1f, .07f, .2f, Easing.pulse),
                Actions.scaleBy(-.1f, -.07f, .2f, Easing.pulse))));
        selectionHighlights.add(highlight);
    }

    /**
     * Applies gravity to the real board and moves the matching actors, using the same scan as
     * detectShifts. Rows are walked bottom up, so each hole pulls the nearest tile above it and
     * that tile's old cell becomes a hole handled later. Column A,-1,B,-1 (top to bottom): row 3
     * takes B, row 2 then takes A, leaving -1,-1,A,B.
     */
    public void shiftTilesDown() {
        System.out.println(" inside shifting  shift values   " + shiftCount + " and filling values " + emptyCount);

        for (int i = GameData.rows - 1; i >= 0; i--) {
            for (int j = 0; j < GameData.columns; j++) {
                if (GameData.board[i][j] < 0) {
                    int k = i; // Start with the current empty cell
                    // Find the first non-empty cell above the current empty cell
                    while (k >= 0 && GameData.board[k][j] == -1) {
                        k--;
                    }
                    // Shift the tile down
                    if (k >= 0) {
                        GameData.board[i][j] = GameData.board[k][j]; // Shift the value
                        GameData.board[k][j] = -1; // Mark the original position as empty

                        // Animate the tile in the tileGroup
                        for (int count = 0; count < tileGroup.getChildren().size; count++) {
                            // The cast assumes tileGroup holds only CullingImage actors.
                            CullingImage child = (CullingImage) tileGroup.getChildren().get(count);
                            if (child.row == k && child.column == j) {
                                // The tile's row and column change at once, before the move
                                // animation finishes, so later lookups by position see its new
                                // cell.
                                child.row = i;
                                child.column = j;
                                // shiftCount counts the moves still to start, so the move started
                                // when it is 1 is the last and is the only one given a completion
                                // Runnable.
                                if (shiftCount > 1)
                                    child.addAction(Actions.sequence(
                                            Actions.moveTo(boardLeft + j * cellSize + ((j + 1) * cellGap), boardTop - i * cellSize - ((i + 1) * cellGap),
                                                    .51f, GameData.moveCurve)));
                                else
                                    child.addAction(Actions.sequence(
                                            Actions.moveTo(boardLeft + j * cellSize + ((j + 1) * cellGap), boardTop - i * cellSize - ((i + 1) * cellGap),
                                                    .51f, GameData.moveCurve), Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    System.out.println(" shifting is done and going for filling ");
                                                }
                                            })));
                                // Counts down once per actor moved, in step with the count
                                // detectShifts made.
                                shiftCount--;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes all "behind" cell backgrounds and one "trans" frame, empties tileGroup and the
     * selection lists, and zeroes score, remaining, starCount and the static flags. The labels are
     * checked for null because they exist only once show has run.
     */
    public void clearBoard() {
        if (cellBackGroup != null) {
            for (int i = 0; i < cellBackGroup.getChildren().size; i++) {
                if ("behind".equals(cellBackGroup.getChildren().get(i).getName())) {
                    cellBackGroup.getChildren().get(i).remove();
                    // the next child moved into this index, so check it again
                    i--;
                }
            }
            // rebuildBoard adds one frame per build, so the loop stops after the first match.
            for (int i = 0; i < cellBackGroup.getChildren().size; i++) {
                if ("trans".equals(cellBackGroup.getChildren().get(i).getName())) {
                    cellBackGroup.getChildren().get(i).remove();
                    break;
                }
            }
        }
        this.tileGroup.clear();
        selectedTiles.clear();
        connectorLines.clear();
        selectionHighlights.clear();
        GameData.score = 0;
        GameData.remaining = 0;
        if (scoreLabel != null) scoreLabel.setText(GameData.score + "");
        if (movesLabel != null) movesLabel.setText(GameData.remaining + "");
        starCount = 0;
        animating = false;
        // Both static fields go back to their starting values here with the rest of the board
        // state.
        lastActionTime = 0;
    }

    /**
     * Stops the actor's pulses. A move it is making, such as a shuffle's, goes on to its cell.
     */
    void stopPulses(Actor act) {
        // Walks backwards because removeAction shifts the later entries down. Actions.forever
        // builds a RepeatAction, so only the endless pulses go; a moveTo in progress is kept.
        for (int i = act.getActions().size - 1; i >= 0; i--)
            if (act.getActions().get(i) instanceof RepeatAction) act.removeAction(act.getActions().get(i));
    }

    /**
     * Restores each actor's scale and rotation after its pulses stop; with remove true the actor
     * is also detached, which touchUp uses for connector lines and highlights, while the tiles
     * themselves stay attached.
     */
    public void resetTiles(ArrayList<CullingImage> selection, boolean remove) {
        for (Actor act : selection) {
            stopPulses(act);
            act.setScale(1);
            act.setRotation(0);
            if (remove) act.remove();
        }
    }

    /**
     * Fills every -1 cell, bottom row first, by recycling the detached actors left in
     * selectedTiles: new random kind, new texture, a start 84% up the screen, then a 0.5 s fall to
     * its cell. Needs at least as many actors in selectedTiles as there are empty cells, and
     * emptyCount equal to that number so the countdown reaches 1 on the last fill.
     */
    public void fillEmptyCells() {
        for (int i = GameData.rows - 1; i >= 0; i--) {
            for (int j = 0; j < GameData.columns; j++) {
                if (GameData.board[i][j] == -1) {
                    // Taking from the front empties selectedTiles as the holes fill; the chain
                    // length equals the number of holes left by the burst.
                    CullingImage tile = selectedTiles.get(0);
                    selectedTiles.remove(0);
                    tile.row = i;
                    tile.column = j;
                    // The new kind is random, so a refill can make or break groups; ensureHint
                    // deals with a board that has none.
                    tile.kind = GameData.random.nextInt(5);
                    GameData.board[i][j] = tile.kind;

                    tile.setRotation(0f);
                    tile.setScale(1, 1);
                    tile.setPosition(boardLeft + j * cellSize + (j + 1) * cellGap, GameData.screenHeight * .84f);

                    // The drawable is rebuilt because the actor may change kind; its old texture
                    // showed the kind it had before it burst.
                    Sprite fruitImg = new Sprite(ActorFactory.loadTexture(GameData.assetPrefix + tile.kind + ".png", assets));
                    tile.setDrawable(new SpriteDrawable(fruitImg));

                    // touchUp detached the actor from tileGroup, so it goes back in before its
                    // fall starts.
                    this.tileGroup.addActor(tile);
                    // Tiles filled while emptyCount is above 1 just fall; the one filled at 1 also
                    // ends the turn.
                    if(emptyCount>1)
                    tile.addAction(Actions.sequence(
                            Actions.moveTo(boardLeft + j * cellSize + (j + 1) * cellGap, boardTop - i * cellSize - ((i + 1) * cellGap), .5f, GameData.moveCurve)));
                    else
                    tile.addAction(Actions.sequence(
                            Actions.moveTo(boardLeft + j * cellSize + (j + 1) * cellGap, boardTop - i * cellSize - ((i + 1) * cellGap), .5f, GameData.moveCurve),Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println(" filling has been done checking pass or fail ");
                            // Both checks read the score animateScore already added. With target
                            // 500, score 520 and 3 moves left the level is won; with score 480 and
                            // 0 left it is lost; with neither, play goes on.
                            boolean won = isLevelWon();
                            boolean lost = isLevelLost();

                            if (!won && !lost) {
                                System.out.println("all done ready for new touch now checking for hint ");
                                // Reopens the board and sets up the next hint, or shuffles until a
                                // group exists.
                                ensureHint();
                            } else {
                                System.out.println(" level " + (won ? "Completed" : "Failed"));
                                showResultPanel(won);
                            }
                        }
                    })));
                    emptyCount--;
                }
            }
        }
    }

    /**
     * Opens the pause panel unless one is already up. The group starts one sideRatio-scaled screen
     * width to the left, all board groups stop taking touches, and it slides in over 0.45 s before
     * its own buttons accept touches. The panel is torn down either by leaving the screen or by
     * the "Not" button.
     */
    public void showPausePanel() {
        if (pauseGroup != null) return;
        pauseGroup = new Group();
        this.stage.addActor(pauseGroup);
        cellBackGroup.setTouchable(Touchable.disabled);
        pauseGroup.setTouchable(Touchable.disabled);
        hudGroup.setTouchable(Touchable.disabled);
        tileGroup.setTouchable(Touchable.disabled);
        pauseGroup.setPosition(-GameData.screenWidth * GameData.sideRatio, 0);
        menuOpen = true;
        // Backdrop sized two sideRatio-scaled screens on each axis, starting at minus one, so it
        // covers the screen wherever the group sits; it is shown once the slide ends and hidden
        // before any slide out.
        Image panel = ActorFactory.addUniformNamedImage(pauseGroup, GameData.assetPrefix + "transparent.png", -GameData.screenWidth * GameData.sideRatio,
                -GameData.screenHeight * GameData.sideRatio, GameData.screenWidth * GameData.sideRatio * 2, GameData.screenHeight * GameData.sideRatio * 2, 1, false,
                Touchable.disabled, null, assets);
        ActorFactory.addTintedNamedImage(pauseGroup, GameData.assetPrefix + "box.png", Color.WHITE, (GameData.screenWidth * .05f), GameData.screenHeight * .35f,
                GameData.screenWidth * .9f, GameData.screenWidth * .5f, 1, true, Touchable.disabled, null, assets);
        ActorFactory.addUniformLabel(pauseGroup, "Lose Current Progress ?", GameData.smallFont, Color.WHITE, GameData.screenWidth * .5f,
                GameData.screenHeight * .565f, GameData.screenWidth * .02f, true, Touchable.disabled, false, 2);

        String name[] = {"Yes", "Sound", "Not"};
        Actor item = null;
        // Three buttons at 10%, 40% and 70% of the width. The middle one is named "son" or "soff"
        // from the sound setting so a tap knows which way to flip; the others are named "Yes" and
        // "Not".
        for (byte i = 0; i < 3; i++) {
            item = ActorFactory.addTintedImageNamed(pauseGroup, GameData.assetPrefix + "paneltop.png", Color.WHITE,
                    (GameData.screenWidth * .1f) + (i * (GameData.screenWidth * .3f)), GameData.screenHeight * .4f, (GameData.screenWidth * .2f),
                    (GameData.screenWidth * .09f), 1, true, Touchable.enabled, assets, i == 1 ? (GameData.soundOff ? "soff" : "son") : name[i]);
            // The caption is kept as the button's user object, a Container whose actor is the
            // Label, so the sound toggle can tint it with the button.
            item.setUserObject(ActorFactory.addContainedLabel(pauseGroup, name[i].toUpperCase(), GameData.buttonFont, Color.WHITE,
                    item.getX() + (item.getWidth() * .35f), (item.getY() + item.getHeight() * .275f), GameData.screenWidth * 0.05f, item.isVisible(),
                    Touchable.disabled, false, 1, ""));
            // Sound starts off, so the toggle is drawn greyed from the start.
            if (i == 1 && GameData.soundOff) {
                item.setColor(Color.DARK_GRAY);
                ((Label) ((Container) item.getUserObject()).getActor()).setColor(Color.DARK_GRAY);
            }
        }

        // Reacts only to the first pointer and to named actors, which the backdrop and captions
        // lack. Touch is disabled for the rest of the press animation so a second tap cannot fire
        // the same choice twice; the sound toggle turns it back on.
        pauseGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    final Actor c = pauseGroup.hit(x, y, true);
                    if (c != null && c.getName() != null) {
                        pauseGroup.setTouchable(Touchable.disabled);
                        if (!GameData.soundOff) GameData.clickSound.play();
                        c.addAction(Actions.sequence(Actions.scaleTo(.96f, .96f, .1f),
                                Actions.scaleTo(1f, 1f, .1f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Names are compared ignoring case, so the "Yes" button
                                        // matches here.
                                        if ("yes".equalsIgnoreCase(c.getName())) {

                                            panel.setVisible(false);
                                            // The screen is swapped while both stage and rootGroup
                                            // are faded out, then both fade back in.
                                            GameData.rootGroup.addAction(Actions.sequence(Actions.fadeOut(.35f), Actions.fadeIn(.35f)));
                                            stage.addAction(Actions.sequence(Actions.fadeOut(.35f),Actions.run(new Runnable(){
                                                @Override
                                                public void run(){
                                            // setScreen calls hide on this screen, which clears
                                            // the board and removes its groups before the level
                                            // select screen draws.
                                            GameData.game.setScreen(new LevelSelectScreen(stage, assets));
                                            }}),Actions.fadeIn(.35f)));
                                        } else if ("soff".equalsIgnoreCase(c.getName())) {
                                            // Renaming flips the button, so the next tap goes to
                                            // the other branch.
                                            c.setName("son");
                                            GameData.soundOff = false;
                                            c.setColor(Color.WHITE);
                                            ((Label) ((Container) c.getUserObject()).getActor()).
                                                    setColor(Color.WHITE);
                                            pauseGroup.setTouchable(Touchable.enabled);
                                            menuOpen = false;
                                        } else if ("son".equalsIgnoreCase(c.getName())) {
                                            c.setName("soff");
                                            GameData.soundOff = true;
                                            c.setColor(Color.DARK_GRAY);
                                            ((Label) ((Container) c.getUserObject()).getActor()).
                                                    setColor(Color.DARK_GRAY);
                                            pauseGroup.setTouchable(Touchable.enabled);
                                            menuOpen = false;
                                        } else {
                                            panel.setVisible(false);
                                            pauseGroup.addAction(Actions.sequence(Actions.moveTo(-GameData.screenWidth * GameData.sideRatio, 0, .451f,
                                                    Easing.slide), Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (pauseGroup != null) {
                                                        pauseGroup.clear();
                                                        pauseGroup.remove();
                                                        // Nulling the field lets showPausePanel build a new
                                                        // panel next time and lets ensureHint reopen
                                                        // tileGroup.
                                                        pauseGroup = null;
                                                    }
                                                    // childrenOnly lets touches through to the children
                                                    // while the groups themselves take none.
                                                    cellBackGroup.setTouchable(Touchable.childrenOnly);
                                                    hudGroup.setTouchable(Touchable.childrenOnly);
                                                    tileGroup.setTouchable(Touchable.childrenOnly);
                                                    menuOpen = false;
                                                }
                                            })));
                                        }
                                    }
                                })));

                    }
                }
                return false;
            }
        });

        // The buttons take touches only after the slide in has finished.
        pauseGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, .45f, Easing.slide
        ), Actions.run(new Runnable() {
            @Override
            public void run() {
                panel.setVisible(true);
                pauseGroup.setTouchable(Touchable.childrenOnly);
            }
        })));
    }

    /**
     * Points for the tile at a zero-based position in the chain: positions 0 to 3 give 10, 4 to 6
     * give 20, 7 and 8 give 30, 9 and on 40. A five-tile chain scores 10+10+10+10+20 = 60, and
     * every value is a multiple of 10.
     */
    public int comboPoints(int count) {
        return count < 4 ? 10 : count < 7 ? 20 : count < 9 ? 30 : 40;
    }

    /**
     * Returns 1 when some group of three or more same-kind tiles touches, counting diagonals, and
     * fills hintTiles from one such group chosen at random; returns 0 otherwise. Each cell seeds a
     * breadth-first fill in which groupKeys is both queue and visited set, so a four-tile group is
     * stored four times and larger groups are more likely to be chosen.
     */
    public int findHintGroups() {
        matchGroups.clear();
        for (int i = 0; i < GameData.rows; i++) {
            for (int j = 0; j < GameData.columns; j++) {
                groupKeys.clear();
                int color = GameData.board[i][j];
                // Keys are row then column as text; row 0, column 3 gives "03", which parseInt
                // reads as 3, decoded to row 0, column 3. The divide and remainder by 10 hold only
                // while row and column are each below 10.
                groupKeys.add("" + i + j);

                // The loop bound is re-read every pass, so neighbours added during the pass are
                // visited later; the contains checks keep each cell in at most once.
                for (int k = 0; k < groupKeys.size(); k++) {
                    int m = (Integer.parseInt(groupKeys.get(k)));
                    int r = m / 10;
                    int c = m % 10;
                    //right check
                    if (c + 1 < GameData.columns && color == GameData.board[r][c + 1] && !groupKeys.contains("" + r + (c + 1)))
                        groupKeys.add("" + r + (c + 1));
                    //left check
                    if (c - 1 >= 0 && color == GameData.board[r][c - 1] && !groupKeys.contains("" + r + (c - 1)))
                        groupKeys.add("" + r + (c - 1));
                    //bottom check
                    if (r + 1 < GameData.rows && color == GameData.board[r + 1][c] && !groupKeys.contains("" + (r + 1) + c))
                        groupKeys.add("" + (r + 1) + c);
                    //top check
                    if (r - 1 >= 0 && color == GameData.board[r - 1][c] && !groupKeys.contains("" + (r - 1) + c))
                        groupKeys.add("" + (r - 1) + c);
                    //top right check
                    if (c + 1 < GameData.columns && r - 1 >= 0 && color == GameData.board[r - 1][c + 1] && !groupKeys.contains("" + (r - 1) + ((c + 1))))
                        groupKeys.add("" + (r - 1) + (c + 1));
                    //bottom left check
                    if (c - 1 >= 0 && r + 1 < GameData.rows && color == GameData.board[r + 1][c - 1] && !groupKeys.contains("" + (r + 1) + (c - 1)))
                        groupKeys.add("" + (r + 1) + (c - 1));
                    //top left check
                    if (r - 1 >= 0 && c - 1 >= 0 && color == GameData.board[r - 1][c - 1] && !groupKeys.contains("" + (r - 1) + (c - 1)))
                        groupKeys.add("" + (r - 1) + (c - 1));
                    //bottom right check
                    if (r + 1 < GameData.rows && c + 1 < GameData.columns && color == GameData.board[r + 1][c + 1] && !groupKeys.contains("" + (r + 1) + ((c + 1))))
                        groupKeys.add("" + (r + 1) + (c + 1));
                }
                // More than two members matches touchUp's minimum chain of three.
                if (groupKeys.size() > 2)
                    matchGroups.add(new ArrayList<String>(groupKeys));
            }
        }

        if (matchGroups.size() > 0) {
            // The previous hint set is dropped only when a new one can be made.
            hintTiles.clear();
            // Tiles are matched by their current row and column, and those are updated as soon as a
            // move starts, so a hint can be found while tiles are still sliding.
            int i = GameData.random.nextInt(matchGroups.size());
            ArrayList<String> hintGroup = matchGroups.get(i);
            CullingImage im = null;
            for (int j = 0; j < hintGroup.size(); j++) {
                for (int k = 0; k < tileGroup.getChildren().size; k++) {
                    im = (CullingImage) tileGroup.getChildren().get(k);
                    // Finds the actor now standing at each key's cell; the inner break stops after
                    // the first actor at that position.
                    if (hintGroup.get(j).equals("" + im.row + im.column)) {
                        hintTiles.add(im);
                        break;
                    }
                }
            }
            // Callers test only whether the result is above 0.
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * If a group exists, clears the chain lists, reopens the board and starts the idle hint timer;
     * otherwise shuffles and calls itself again, repeating until a shuffle leaves some group.
     */
    public void ensureHint() {
        if (findHintGroups() > 0) {
            // These still hold actors from the last chain: lines detached by touchUp, and tiles if
            // fillEmptyCells had none to place.
            selectedTiles.clear();
            connectorLines.clear();
            // An open pause panel keeps the board closed; its "Not" button opens it again.
            if (pauseGroup == null) tileGroup.setTouchable(Touchable.enabled);
            System.out.println("hint found so working normally");
            startIdleAnimation();
        } else {
            System.out.println(" hint not found ");
            shuffleBoard();
            ensureHint();
        }
    }

    public void animateScore(int score) {
        // The score is added at once, so the end-of-turn check sees all of it, and the label
        // counts up to it in steps of 10 from the last total. Chain scores are always multiples of
        // 10, so score / 10 loses nothing, and the tiny delay spreads the steps over successive
        // frames.
        final int from = GameData.score;
        GameData.score += score;
        // Cancels a count-up still running so two cannot write the label at once. Example: with
        // score 120 and 60 added, the label runs 130, 140 up to 180 over six steps.
        scoreLabel.clearActions();
        scoreLabel.addAction(Actions.repeat(score / 10, Actions.sequence(Actions.delay(.0001f), Actions.run(new Runnable() {
            int shown = from;

            @Override
            public void run() {
                shown += 10;
                scoreLabel.setText(shown + "");
            }
        }))));
    }

    public boolean isLevelWon() {
        // A win needs the target reached with a budget of zero or more left; the lost test needs
        // the target missed with nothing left, so at most one of the two holds.
        return GameData.score >= GameData.targetScore && GameData.remaining >= 0;
    }

    public boolean isLevelLost() {
        return GameData.score < GameData.targetScore && GameData.remaining <= 0;
    }

    /**
     * Dry run of the fall: copies the board, drops each column's tiles into the holes below them,
     * counts each tile move in shiftCount, then counts the holes left at the top as emptyCount.
     * Column A,-1,B,-1 gives two moves and two holes. Returns true when at least one tile moves.
     */
    public boolean detectShifts() {
        boolean res = false;
        shiftCount = 0;
        emptyCount = 0;

        // The copy keeps GameData.board unchanged for shiftTilesDown, which repeats the same moves
        // on the real board.
        boardCopy = new int[GameData.rows][GameData.columns];
        for (int i = 0; i < GameData.rows; i++) {
            for (int j = 0; j < GameData.columns; j++) {
                boardCopy[i][j] = GameData.board[i][j];
            }
        }

        for (int j = 0; j < GameData.columns; j++) {
            for (int i = GameData.rows - 1; i >= 0; i--) {
                if (boardCopy[i][j] < 0) {
                    int k = i; // Start with the current empty cell
                    // Find the first non-empty cell above the current empty cell
                    while (k >= 0 && boardCopy[k][j] == -1) {
                        k--;
                    }
                    // Shift the tile down
                    if (k >= 0) {
                        boardCopy[i][j] = boardCopy[k][j]; // Shift the value
                        boardCopy[k][j] = -1; // Mark the original position as empty
                        shiftCount++;
                    }
                }
            }
        }

        // Here j walks rows and i walks columns, the reverse of the rest of the file; the indexing
        // boardCopy[j][i] follows that.
        for (int j = 0; j < GameData.rows; j++) {
            for (int i = 0; i < GameData.columns; i++) {
                if (boardCopy[j][i] == -1) emptyCount++;
            }
        }
        if (shiftCount > 0) res = true;

        return res;
    }

    /**
     * Builds the win or lose panel once per board, since an existing overlayGroup returns early.
     * It stops the countdown, records best score and stars, unlocks and saves the next level on a
     * win, slides the panel in, then drops the stars in one by one. The panel's own touches stay
     * off until the last star lands, or at once on a loss.
     */
    public void showResultPanel(final boolean win) {
        if (overlayGroup != null) return;
        menuOpen = true;
        // Clearing cellBackGroup's actions stops the mode 1 countdown, so no later tick can change
        // remaining while the panel is up.
        cellBackGroup.clearActions();
        overlayGroup = new Group();
        stage.addActor(overlayGroup);
        overlayGroup.setTouchable(Touchable.disabled);
        hudGroup.setTouchable(Touchable.disabled);
        tileGroup.setTouchable(Touchable.disabled);
        overlayGroup.setOrigin(overlayGroup.getWidth() / 2, overlayGroup.getHeight() / 2);
        overlayGroup.setPosition(-GameData.screenWidth * GameData.sideRatio, 0);
        int stars = 0;
        // Saved before the win branch below advances levelIndex, so the BEST label reads the level
        // just played.
        final int played = GameData.levelIndex;
        // Keeps the highest score per level, in the array for the current mode.
        if (GameData.mode == 0 && GameData.score > GameData.bestMoves[GameData.levelIndex])
            GameData.bestMoves[GameData.levelIndex] = GameData.score;
        else if (GameData.mode == 1 && GameData.score > GameData.bestTime[GameData.levelIndex])
            GameData.bestTime[GameData.levelIndex] = GameData.score;

        if (win) {
            // Stars measure what is left of the starting budget, moves in mode 0 or seconds in
            // mode 1: at least half gives 3, at least 35% gives 2, else 1. With 20 moves and 8
            // left, 10 <= 8 fails, 7 <= 8 holds, so 2 stars.
            if ((GameData.mode == 0 ? GameData.moves : GameData.timeSeconds) * .5f <= GameData.remaining) {
                stars = 3;
            } else if ((GameData.mode == 0 ? GameData.moves : GameData.timeSeconds) * .35f <= GameData.remaining) {
                stars = 2;
            } else {
                stars = 1;
            }
            if (GameData.mode == 0 && stars > GameData.starsMoves[GameData.levelIndex]) {
                GameData.starsMoves[GameData.levelIndex] = stars;
            } else if (GameData.mode == 1 && stars > GameData.starsTime[GameData.levelIndex])
                GameData.starsTime[GameData.levelIndex] = stars;
        }

        // On a win the level index moves on at once, so the "next" button rebuilds the following
        // level; on the last level it stays and "next" replays it. The unlock count rises by one
        // only when the new index passes it, and only then is progress saved.
        if (win && GameData.levelIndex + 1 < GameData.levelCount) {
            // enable next level
            GameData.levelIndex += 1;
            if (GameData.levelIndex > GameData.unlockedMoves && GameData.mode == 0) {
                GameData.unlockedMoves++;
                GameData.game.save();
            }
            if (GameData.levelIndex > GameData.unlockedTime && GameData.mode == 1) {
                GameData.unlockedTime++;
                GameData.game.save();
            }
        }
        if (win && !GameData.soundOff) {
            GameData.winSound.play();
        } else if (!win && !GameData.soundOff) {
            System.out.println(" level faildd ");
            GameData.failSound.play();
        }

        // Full-cover backdrop, shown only once the slide in has finished.
        final Image panel = ActorFactory.addImage(overlayGroup, GameData.assetPrefix + "transparent.png", -GameData.screenWidth * GameData.sideRatio,
               - GameData.screenHeight * GameData.sideRatio, GameData.screenWidth * GameData.sideRatio * 2, GameData.screenHeight * GameData.sideRatio * 2, 1,  1,
                false, Touchable.disabled, assets);

        ActorFactory.addImage(overlayGroup, GameData.assetPrefix + "box.png", (GameData.screenWidth * .05f), GameData.screenHeight * .3f,
                GameData.screenWidth * .9f, GameData.screenWidth * .8f, 1, 1, true, Touchable.disabled, assets);

        if (win)
            ActorFactory.addImage(overlayGroup, GameData.assetPrefix + "s0.png", GameData.screenWidth * .2f, GameData.screenHeight * .69f,
                    GameData.screenWidth * .6f, GameData.screenWidth * .175f, 1, 1, true, Touchable.disabled, assets);
        else
            ActorFactory.addImage(overlayGroup, GameData.assetPrefix + "s1.png", GameData.screenWidth * .15f, GameData.screenHeight * .7f,
                    GameData.screenWidth * .7f, GameData.screenWidth * .11f, 1, 1, true, Touchable.disabled, assets);

        // Four plates behind the SCORE and BEST headings and their values.
        ActorFactory.addImage(overlayGroup, GameData.assetPrefix + "paneltop.png", GameData.screenWidth * .15f, GameData.screenHeight * .46f,
                GameData.screenWidth * .2f, GameData.screenWidth * .095f, 1, 1, true, Touchable.disabled, assets);
        ActorFactory.addImage(overlayGroup, GameData.assetPrefix + "paneltop.png", GameData.screenWidth * .65f, GameData.screenHeight * .46f,
                GameData.screenWidth * .2f, GameData.screenWidth * .095f, 1, 1, true, Touchable.disabled, assets);
        ActorFactory.addImage(overlayGroup, GameData.assetPrefix + "paneltop.png", GameData.screenWidth * .15f, GameData.screenHeight * .4f,
                GameData.screenWidth * .2f, GameData.screenWidth * .095f, 1, 1, true, Touchable.disabled, assets);
        ActorFactory.addImage(overlayGroup, GameData.assetPrefix + "paneltop.png", GameData.screenWidth * .65f, GameData.screenHeight * .4f,
                GameData.screenWidth * .2f, GameData.screenWidth * .095f, 1, 1, true, Touchable.disabled, assets);

        ActorFactory.addUniformLabel(overlayGroup, "SCORE", GameData.font, Color.WHITE, GameData.screenWidth * .24f,
                GameData.screenHeight * .5025f, GameData.screenWidth * .01f, true, Touchable.disabled, false, 2);
        ActorFactory.addUniformLabel(overlayGroup, GameData.score + "", GameData.font, Color.WHITE, GameData.screenWidth * .24f,
                GameData.screenHeight * .4400f, GameData.screenWidth * .01f, true, Touchable.disabled, false, 2);
        ActorFactory.addUniformLabel(overlayGroup, "BEST", GameData.font, Color.WHITE, GameData.screenWidth * .74f,
                GameData.screenHeight * .5025f, GameData.screenWidth * .01f, true, Touchable.disabled, false, 2);
        ActorFactory.addUniformLabel(overlayGroup, "" + (GameData.mode == 0 ? GameData.bestMoves[played] : GameData.bestTime[played]) + "",
                GameData.font, Color.WHITE, GameData.screenWidth * .74f,
                GameData.screenHeight * .4400f, GameData.screenWidth * .01f, true, Touchable.disabled, false, 2);

        ActorFactory.addNamedImage(overlayGroup, GameData.assetPrefix + "home.png", GameData.screenWidth * .1f, GameData.screenHeight * .3f,
                GameData.screenWidth * .2f, GameData.screenHeight * .075f, 1, 1, true, Touchable.enabled, "home", assets);
        ActorFactory.addNamedImage(overlayGroup, GameData.assetPrefix + "rate.png", GameData.screenWidth * .4f, GameData.screenHeight * .3f,
                GameData.screenWidth * .2f, GameData.screenHeight * .075f, 1, 1, true, Touchable.enabled, "rate", assets);
        // Named "next" on both a win and a loss; the handler rebuilds the board from levelIndex,
        // which only a win has advanced, so on a loss it replays the same level.
        ActorFactory.addNamedImage(overlayGroup, GameData.assetPrefix + (win ? "next" : "retry") + ".png", GameData.screenWidth * .7f, GameData.screenHeight * .3f,
                GameData.screenWidth * .2f, GameData.screenHeight * .075f, 1, 1, true, Touchable.enabled, "next", assets);

        // Empty star slots at the same spots the awarded stars land on; being untouchable, a hit
        // test does not return them.
        ActorFactory.addNamedImage(overlayGroup, GameData.assetPrefix + "dull.png",
                GameData.screenWidth * .2f, GameData.screenHeight * .55f, GameData.screenWidth * .19f, GameData.screenWidth * .18f, 1, 1,
                true, Touchable.disabled, "home", assets);
        ActorFactory.addNamedImage(overlayGroup, GameData.assetPrefix + "dull.png",
                GameData.screenWidth * .4f, GameData.screenHeight * .58f, GameData.screenWidth * .19f, GameData.screenWidth * .18f, 1, 1,
                true, Touchable.disabled, "home", assets);
        ActorFactory.addNamedImage(overlayGroup, GameData.assetPrefix + "dull.png",
                GameData.screenWidth * .6f, GameData.screenHeight * .54f, GameData.screenWidth * .19f, GameData.screenWidth * .18f, 1, 1,
                true, Touchable.disabled, "home", assets);

        // Hit test on the first pointer. The panel stops taking touches on any touch down, and the
        // chosen button plays its press animation before acting.
        overlayGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    final Actor actor = overlayGroup.hit(x, y, true);
                    overlayGroup.setTouchable(Touchable.disabled);
                    if (!GameData.soundOff) GameData.clickSound.play();
                    if (actor != null) {

                        actor.addAction(Actions.sequence(Actions.scaleTo(.96f, .96f, .1f),
                                Actions.scaleTo(1f, 1f, .1f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Home and rate both return to level select; rate first
                                        // opens the address from the platform services when they
                                        // exist.
                                        if ("home".equals(actor.getName()) || "rate".equals(actor.getName())) {
                                            if ("rate".equals(actor.getName()) && GameData.game.services != null) {
                                                Gdx.net.openURI(GameData.game.services.appUrl());
                                            }
                                            stage.addAction(Actions.sequence(Actions.fadeOut(.25f), Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The overlay is removed and the board cleared
                                                    // before setScreen, during the fade out.
                                                    if (overlayGroup != null) {
                                                        overlayGroup.clear();
                                                        overlayGroup.remove();
                                                        overlayGroup = null;
                                                    }
                                                    clearBoard();
                                                    menuOpen = false;
                                                    GameData.game.setScreen(new LevelSelectScreen(stage, assets));
                                                }
                                            }), Actions.fadeIn(.25f)));
                                        } else if ("next".equals(actor.getName())) {
                                            stage.addAction(Actions.sequence(Actions.fadeOut(.25f), Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (overlayGroup != null) {
                                                        overlayGroup.clear();
                                                        overlayGroup.remove();
                                                        overlayGroup = null;
                                                    }
                                                    // Clears the old board, then restartBoard builds the
                                                    // level now in levelIndex; tileGroup is then opened
                                                    // for play.
                                                    clearBoard();
                                                    restartBoard(BoardScreen.this);
                                                    menuOpen = false;
                                                    tileGroup.setTouchable(Touchable.enabled);
                                                    hudGroup.setTouchable(Touchable.childrenOnly);
                                                }
                                            }), Actions.fadeIn(.5f)));
                                        }
                                    }
                                })));
                    }
                }
                return false;
            }
        });
        // The stars recorded above are the ones shown.
        final int starTotal = stars;
        // After the slide in, the backdrop is shown and the platform services, when present, are
        // told the result is on screen.
        overlayGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, .5f, Easing.slide), Actions.run(new Runnable() {
            @Override
            public void run() {
                panel.setVisible(true);
                PlatformServices services = GameData.game.services;
                if (services != null) services.onResultShown();

                if (win) {
                    // Runs once per star earned with a 0.3 s gap. A win always has at least one
                    // star, so touches are always turned back on by the last one.
                    overlayGroup.addAction(Actions.sequence(Actions.repeat(starTotal, Actions.sequence(Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (!GameData.soundOff) GameData.starSound.play();
                                    // Slot by order placed: first at (0.2, 0.55), second at (0.4,
                                    // 0.58), third at (0.6, 0.54) of the screen, the same places
                                    // as the empty slots, nudged by half a percent of the width.
                                    float sx = GameData.screenWidth * (starCount == 0 ? .2f : (starCount == 1 ? .4f : .6f));
                                    float sy = GameData.screenHeight * (starCount == 0 ? .55f : (starCount == 1 ? .58f : .54f));
                                    final Actor st = ActorFactory.addNamedImage(overlayGroup, GameData.assetPrefix + "star.png", sx + GameData.screenWidth * .005f,
                                            sy + GameData.screenWidth * .005f, GameData.screenWidth * .18f,
                                            GameData.screenWidth * .17f, 3, 3, true, Touchable.enabled, "home", assets);
                                    // The star starts at scale 3 and spins a full turn while
                                    // shrinking to 1 over 0.3 s.
                                    st.addAction(Actions.parallel(Actions.rotateBy(360, .3f, Easing.slide), Actions.scaleTo(1, 1, .3f, Easing.slide)));
                                    starCount++;
                                    if (starCount >= starTotal) overlayGroup.setTouchable(Touchable.enabled);
                                }
                            }), Actions.delay(.3f)
                    ))));
                } else
                    overlayGroup.setTouchable(Touchable.enabled);
            }
        })));

    }

    /**
     * Console dump of a board, row by row, used around shuffles.
     */
    public void printBoard(int[][] board, String msg) {
        System.out.println(msg);
        for (int i = 0; i < board.length; i++) {
            for (int j = 0; j < board[i].length; j++) {
                System.out.print(board[i][j] + " ");
            }
            System.out.println();
        }
    }

    /**
     * render stops advancing actions while paused, so tile moves, hint pulses and the mode 1
     * countdown all freeze; drawing goes on.
     */
    @Override
    public void pause() {
        paused = true;
    }

    /**
     * Cancels anything waiting on animationActor, such as the 3 s hint delay, and returns each
     * hint tile to full opacity and normal size with its pulses stopped.
     */
    public void clearSelection() {
        if (animationActor.getActions().size > 0)
            animationActor.clearActions();

        for (int i = 0; i < hintTiles.size(); i++) {
            Actor tile = hintTiles.get(i);
            stopPulses(tile);
            tile.addAction(Actions.alpha(1, 0));
            tile.setScale(1);
        }
    }

    @Override
    public void resume() {
        paused = false;
    }

    /**
     * Deals every tile actor out again in random order, row by row, writing each actor's kind into
     * the board and sliding it to its new cell over 1 s. tileGroup must hold exactly the board's
     * tile actors, at least rows times columns of them. A shuffle may still leave no group;
     * ensureHint checks and shuffles again.
     */
    public void shuffleBoard() {
        //insert all tiles into arraylist
        shuffleTiles.clear();
        for (int i = 0; i < tileGroup.getChildren().size; i++) {
            shuffleTiles.add((CullingImage) tileGroup.getChildren().get(i));
        }
        //shuffle this arraylist
        Collections.shuffle(shuffleTiles);
        //reposition all tiles into new position in board with new repositioning animation
        printBoard(GameData.board, "before shuffling");
        for (int i = 0; i < GameData.rows; i++) {
            for (int j = 0; j < GameData.columns; j++) {
                CullingImage tile = shuffleTiles.get(0);
                GameData.board[i][j] = tile.kind;
                tile.row = i;
                tile.column = j;
                // Row and column are set before the move starts, so findHintGroups can match the
                // actors by position during the slide.
                tile.addAction(Actions.moveTo(boardLeft + j * cellSize + ((j + 1) * cellGap),
                        boardTop - (i * cellSize) - ((i + 1) * cellGap), 1, GameData.moveCurve));
                shuffleTiles.remove(0);
            }
        }
        printBoard(GameData.board, "after shuffling");
    }

    /**
     * Sets up the screen: the timer actor, the burst frames, the HUD, the chain lists and the
     * first board, then hands input to this screen and the stage.
     */
    @Override
    public void show() {
        animationActor = new Actor();
        stage.addActor(animationActor);
        // Five kinds by six frames, loaded from "sprite/" followed by the kind digit and the frame
        // digit; touchUp plays a kind's row when its tile bursts.
        tileFrames = new TextureRegion[5][6];
        for (int i = 0; i < tileFrames.length; i++) {
            tileFrames[i] = new TextureRegion[tileFrames[i].length];
            for (int j = 0; j < tileFrames[i].length; j++)
                tileFrames[i][j] = new TextureRegion(ActorFactory.loadTexture(GameData.assetPrefix + "sprite/" + i + j
                        + ".png", assets));
        }

        ActorFactory.addTintedImage(backdropGroup, GameData.assetPrefix + "bg2.jpg", Color.WHITE, 0, 0, GameData.screenWidth, GameData.screenHeight, 1, true, Touchable.disabled, assets);
        ActorFactory.addImage(hudGroup, GameData.assetPrefix + "paneltop.png", -GameData.screenWidth * .02f, GameData.screenHeight * .92f, GameData.screenWidth * .25f,
                GameData.screenWidth * .15f, 1, 1, true, Touchable.disabled, assets);
        //score
        ActorFactory.addUniformLabel(hudGroup, "SCORE", GameData.font, Color.WHITE, GameData.screenWidth * .04f,
                GameData.screenHeight * .943f, GameData.screenWidth * .1f, true, Touchable.disabled, false, 2);
        scoreLabel = ActorFactory.addUniformLabel(hudGroup, GameData.score + "", GameData.numberFont, Color.WHITE, GameData.screenWidth * .04f,
                GameData.screenHeight * .905f, GameData.screenWidth * .1f, true, Touchable.disabled, false, 2);
        //moves or time 
        ActorFactory.addImage(hudGroup, GameData.assetPrefix + "paneltop.png", -GameData.screenWidth * .02f, GameData.screenHeight * .82f, GameData.screenWidth * .25f,
                GameData.screenWidth * .15f, 1, 1, true, Touchable.disabled, assets);
        ActorFactory.addUniformLabel(hudGroup, "" + (GameData.mode == 0 ? "MOVES" : "TIME"), GameData.font, Color.WHITE, GameData.screenWidth * .04f,
                GameData.screenHeight * .843f, GameData.screenWidth * .1f, true, Touchable.disabled, false, 2);
        movesLabel = ActorFactory.addUniformLabel(hudGroup, GameData.remaining + "", GameData.numberFont, Color.WHITE, GameData.screenWidth * .04f,
                GameData.screenHeight * .805f, GameData.screenWidth * .1f, true, Touchable.disabled, false, 2);
        //level
        ActorFactory.addImage(hudGroup, GameData.assetPrefix + "paneltop.png", GameData.screenWidth * .75f, GameData.screenHeight * .96f, GameData.screenWidth * .27f,
                GameData.screenWidth * .075f, 1, 1, true, Touchable.disabled, assets);
        ActorFactory.addUniformLabel(hudGroup, "LEVEL", GameData.font, Color.WHITE, GameData.screenWidth * .78f,
                GameData.screenHeight * .946f, GameData.screenWidth * .1f, true, Touchable.disabled, false, 2);
        // Starts unpadded; rebuildBoard pads it to three digits moments later.
        levelLabel = ActorFactory.addUniformLabel(hudGroup, (GameData.levelIndex + 1) + "", GameData.numberFont, Color.WHITE, GameData.screenWidth * .90f,
                GameData.screenHeight * .945f, GameData.screenWidth * .1f, true, Touchable.disabled, false, 2);
        //back button
        Actor back = ActorFactory.addTintedImageNamed(hudGroup, GameData.assetPrefix + "paneltop.png", Color.WHITE, GameData.screenWidth * .85f, GameData.screenHeight * .9f,
                GameData.screenWidth * .14f, GameData.screenWidth * .07f, 1, true, Touchable.enabled, assets, "back");
        // The caption Container is kept as the button's user object for the press animation in the
        // HUD listener.
        back.setUserObject(ActorFactory.addContainedLabel(hudGroup, "Back", GameData.font, Color.WHITE,
                (back.getX() + (back.getWidth() * .29f)), (back.getY() + back.getHeight() * .2f), GameData.screenWidth * 0.05f, back.isVisible(),
                Touchable.disabled, false, 1, ""));
        // Only named HUD actors react, and "back" is the only name given here. Its caption was set
        // as user object at creation, so container is not null for it. After the press animation
        // the pause panel opens.
        hudGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    final Actor c = hudGroup.hit(x, y, true);
                    if (c != null && c.getName() != null) {
                        if (!GameData.soundOff) GameData.clickSound.play();
                        final Container container = (Container) c.getUserObject();
                        if (container != null)
                            container.addAction(Actions.sequence(Actions.scaleTo(.95f, .95f, .1f),
                                    Actions.scaleTo(1f, 1f, .1f)));
                        if (c.getName().equalsIgnoreCase("back")) {
                            container.addAction(Actions.sequence(Actions.scaleTo(.95f, .95f, .1f),
                                    Actions.scaleTo(1f, 1f, .1f)));
                            c.addAction(Actions.sequence(Actions.scaleTo(.95f, .95f, .1f),
                                    Actions.scaleTo(1f, 1f, .1f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            showPausePanel();
                                        }
                                    })));
                        }
                    }
                }
                return false;
            }
        });

        //target
        ActorFactory.addImage(hudGroup, GameData.assetPrefix + "paneltop.png", GameData.screenWidth * .4f, GameData.screenHeight * .82f, GameData.screenWidth * .25f,
                GameData.screenWidth * .15f, 1, 1, true, Touchable.disabled, assets);
        ActorFactory.addUniformLabel(hudGroup, "Target", GameData.font, Color.WHITE, GameData.screenWidth * .46f,
                GameData.screenHeight * .843f, GameData.screenWidth * .1f, true, Touchable.disabled, false, 2);
        targetLabel = ActorFactory.addUniformLabel(hudGroup, GameData.targetScore + "", GameData.numberFont, Color.WHITE, GameData.screenWidth * .46f,
                GameData.screenHeight * .805f, GameData.screenWidth * .1f, true, Touchable.disabled, false, 2);

        // These lists must exist before rebuildBoard, clearBoard or any touch handler runs.
        selectedTiles = new ArrayList<>();
        connectorLines = new ArrayList<>();
        selectionHighlights = new ArrayList<>();

        rebuildBoard();

        // This screen is first in the multiplexer so keyDown sees the back key; keyDown returns
        // false, so the stage still gets every key. Catching the back key stops it leaving the app
        // on Android.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        Gdx.input.setCatchBackKey(true);
    }

    /**
     * Board touch handling: touchDown starts a chain and the mode 1 timer, touchDragged grows or
     * shrinks the chain, touchUp discards or resolves it.
     */
    public void setupTouchInput() {
        tileGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    Actor c = tileGroup.hit(x, y, true);
                    if (c != null && c instanceof CullingImage) {
                        CullingImage fruit = ((CullingImage) c);
                        System.out.println(" touch img  " + fruit.row + fruit.column + "  " + fruit.kind);
                        // Only the first tile of a chain is taken on touch down; the rest come
                        // from dragging. clearSelection first stops any hint.
                        if (selectedTiles.size() == 0) {
                            clearSelection();
                            selectTile(fruit);
                        }

                        // A mode 1 countdown starts on the first touch of a level. The
                        // empty-actions check keeps it to a single timer, and remaining serves as the
                        // seconds left.
                        if (GameData.mode == 1 && cellBackGroup.getActions().size == 0) {
                            System.out.println(GameData.remaining + " touch down of time " + GameData.timeSeconds);
                            // One tick per second, up to timeSeconds ticks. Each tick shows the
                            // new remaining and ends the level on either condition, checking
                            // overlayGroup so a panel already on screen is not built twice.
                            cellBackGroup.addAction(Actions.repeat(GameData.timeSeconds, Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            GameData.remaining--;
                                            movesLabel.setText(GameData.remaining + "");
                                            //game over 
                                            if (GameData.remaining <= 0 && GameData.score < GameData.targetScore && overlayGroup == null) {
                                                showResultPanel(false);
                                                return;
                                            }
                                            //level complete
                                            if (GameData.remaining >= 0 && GameData.score >= GameData.targetScore && overlayGroup == null) {
                                                // Stops further ticks now the level is won.
                                                cellBackGroup.clearActions();
                                                showResultPanel(true);
                                            }
                                        }
                                    }
                            ))));

                        }

                    }
                }
                // Returning true claims the touch, so touchDragged and touchUp for this pointer
                // come to this listener.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (pointer == 0) {
                    Actor c = tileGroup.hit(x, y, true);
                    if (c != null && c instanceof CullingImage) {
                        CullingImage fruit = ((CullingImage) c);
                        //draw a connector line when dragged onto a neighbouring tile of the same kind
                        if (selectedTiles.size() > 0 && !selectedTiles.contains(fruit)) {
                            // Dragging extends the chain only onto an unselected tile of the same
                            // kind among the eight cells around the last selected tile;
                            // any other tile is ignored.
                            CullingImage lastFruit = selectedTiles.get(selectedTiles.size() - 1);
                            CullingImage line = null;
                            // right of last fruit
                            if (lastFruit.kind == (fruit.kind) && lastFruit.row == fruit.row && lastFruit.column + 1 == fruit.column) {
                                selectTile(fruit);
                                line = ActorFactory.addAnimatedCell(cellBackGroup, lastFruit.row, lastFruit.column, GameData.board[lastFruit.row][lastFruit.column],
                                        GameData.assetPrefix + "line" + GameData.board[lastFruit.row][lastFruit.column] + ".png",
                                        boardLeft + lastFruit.column * cellSize + ((lastFruit.column + 1) * cellGap) + (.5f * cellSize), boardTop - (lastFruit.row * cellSize) -
                                                ((lastFruit.row + 1) * cellGap) + (cellSize * .375f), cellSize, cellSize * .2f, 1, 1, true, Touchable.disabled, assets
                                        , false, false, 90);
                                connectorLines.add(line);

                            }
                            // left of last fruit
                            else if (lastFruit.kind == (fruit.kind) && lastFruit.row == fruit.row && lastFruit.column - 1 == fruit.column) {
                                selectTile(fruit);
                                line = ActorFactory.addAnimatedCell(cellBackGroup, fruit.row, fruit.column, GameData.board[fruit.row][fruit.column],
                                        GameData.assetPrefix + "line" + GameData.board[lastFruit.row][lastFruit.column] + ".png",
                                        boardLeft + fruit.column * cellSize + ((fruit.column + 1) * cellGap) + (.5f * cellSize), boardTop - (lastFruit.row * cellSize) -
                                                ((lastFruit.row + 1) * cellGap) + (cellSize * .375f), cellSize, cellSize * .2f, 1, 1, true, Touchable.disabled, assets
                                        , false, false, 90);
                                connectorLines.add(line);

                            }
                            // top of last fruit
                            else if (lastFruit.kind == (fruit.kind) && lastFruit.column == fruit.column && lastFruit.row - 1 == (fruit.row)) {
                                selectTile(fruit);
                                line = ActorFactory.addAnimatedCell(cellBackGroup, fruit.row, fruit.column, GameData.board[fruit.row][fruit.column],
                                        GameData.assetPrefix + "line" + GameData.board[lastFruit.row][lastFruit.column] + ".png",
                                        boardLeft + fruit.column * cellSize + ((fruit.column + 1) * cellGap) + (cellSize * .375f), boardTop - (lastFruit.row * cellSize) -
                                                ((lastFruit.row + 1) * cellGap) + (.5f * cellSize), cellSize * .2f, cellSize, 1, 1, true, Touchable.disabled, assets
                                        , false, false, 0);
                                connectorLines.add(line);
                            }
                            // bottom of last fruit
                            else if (lastFruit.kind == (fruit.kind) && lastFruit.column == fruit.column && lastFruit.row + 1 == fruit.row) {
                                selectTile(fruit);
                                line = ActorFactory.addAnimatedCell(cellBackGroup, fruit.row, fruit.column, GameData.board[fruit.row][fruit.column],
                                        GameData.assetPrefix + "line" + GameData.board[lastFruit.row][lastFruit.column] + ".png",
                                        boardLeft + fruit.column * cellSize + ((fruit.column + 1) * cellGap) + (cellSize * .375f), boardTop - (fruit.row * cellSize) -
                                                ((fruit.row + 1) * cellGap) + (.5f * cellSize), cellSize * .2f, cellSize, 1, 1, true, Touchable.disabled, assets
                                        , false, false, 0);
                                connectorLines.add(line);
                            }

                            //right top of last fruit
                            else if (lastFruit.kind == (fruit.kind) && lastFruit.row - 1 == fruit.row && lastFruit.column + 1 == fruit.column) {
                                selectTile(fruit);
                                line = ActorFactory.addCellImage(cellBackGroup, lastFruit.row, lastFruit.column, GameData.board[lastFruit.row][lastFruit.column],
                                        GameData.assetPrefix + "line2" + GameData.board[lastFruit.row][lastFruit.column] + ".png",
                                        boardLeft + lastFruit.column * cellSize + ((lastFruit.column + 1) * cellGap) + (.6f * cellSize), boardTop - (lastFruit.row * cellSize) -
                                                ((lastFruit.row + 1) * cellGap) + (cellSize * .5f), cellSize, cellSize * 1.13f, 1, 1, true, Touchable.disabled, assets);
                                connectorLines.add(line);
                            }

                            //left bottom of last fruit
                            else if (lastFruit.kind == (fruit.kind) && lastFruit.row + 1 == fruit.row && lastFruit.column - 1 == fruit.column) {
                                selectTile(fruit);
                                line = ActorFactory.addCellImage(cellBackGroup, fruit.row, fruit.column, GameData.board[fruit.row][fruit.column],
                                        GameData.assetPrefix + "line2" + GameData.board[fruit.row][fruit.column] + ".png",
                                        boardLeft + fruit.column * cellSize + ((fruit.column + 1) * cellGap) + (.6f * cellSize), boardTop - (fruit.row * cellSize) -
                                                ((fruit.row + 1) * cellGap) + (cellSize * .5f), cellSize, cellSize * 1.13f, 1, 1, true, Touchable.disabled, assets);
                                connectorLines.add(line);
                            }
                            //left top of last fruit
                            else if (lastFruit.kind == (fruit.kind) && lastFruit.row - 1 == fruit.row && lastFruit.column - 1 == fruit.column) {
                                selectTile(fruit);
                                line = ActorFactory.addCellImage(cellBackGroup, lastFruit.row, lastFruit.column, GameData.board[lastFruit.row][lastFruit.column],
                                        GameData.assetPrefix + "line3" + GameData.board[lastFruit.row][lastFruit.column] + ".png",
                                        boardLeft + fruit.column * cellSize + ((fruit.column + 1) * cellGap) + (.5f * cellSize), boardTop - (lastFruit.row * cellSize) -
                                                ((lastFruit.row + 1) * cellGap) + (cellSize * .4f), cellSize, cellSize * 1.3f, 1, 1, true, Touchable.disabled, assets);
                                connectorLines.add(line);
                            }
                            //right bottom of last fruit 
                            else if (lastFruit.kind == (fruit.kind) && lastFruit.row + 1 == fruit.row && lastFruit.column + 1 == fruit.column) {
                                selectTile(fruit);
                                line = ActorFactory.addCellImage(cellBackGroup, lastFruit.row, lastFruit.column, GameData.board[lastFruit.row][lastFruit.column],
                                        GameData.assetPrefix + "line3" + GameData.board[lastFruit.row][lastFruit.column] + ".png",
                                        boardLeft + lastFruit.column * cellSize + ((lastFruit.column + 1) * cellGap) + (.5f * cellSize), boardTop - (fruit.row * cellSize) -
                                                ((fruit.row + 1) * cellGap) + (cellSize * .4f), cellSize, cellSize * 1.3f, 1, 1, true, Touchable.disabled, assets);
                                connectorLines.add(line);
                            }

                        } else if (selectedTiles.size() > 1 && selectedTiles.contains(fruit) && selectedTiles.get(selectedTiles.size() - 2) == fruit) {
                            //deselect  
                            Actor lastTileImage = selectedTiles.get(selectedTiles.size() - 1);
                            stopPulses(lastTileImage);
                            lastTileImage.setScale(1);
                            lastTileImage.setRotation(0);
                            selectedTiles.remove(lastTileImage);
                            connectorLines.get(connectorLines.size() - 1).remove();
                            connectorLines.remove(connectorLines.size() - 1);
                            selectionHighlights.get(selectionHighlights.size() - 1).remove();
                            selectionHighlights.remove(selectionHighlights.size() - 1);
                            if (!GameData.soundOff) GameData.undoSound.play();
                        }
                    }
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    CullingImage fruit;
                    // Tiles stay attached for now; lines and highlights are detached, though the
                    // lists still hold them until cleared.
                    resetTiles(selectedTiles, false);
                    resetTiles(connectorLines, true);
                    resetTiles(selectionHighlights, true);
                    
                    // Under three tiles the chain is dropped and the hint timer starts again; at
                    // three or more the chain is spent.
                    if (selectedTiles.size() < 3) {
                        selectedTiles.clear();
                        connectorLines.clear();
                        selectionHighlights.clear();
                        clearSelection();
                        startIdleAnimation();
                        System.out.println(" size is less than 3 ");
                        if (!GameData.soundOff)
                            GameData.undoSound.play();
                    } else {
                        System.out.println(" size of fruit to animate is   " + selectedTiles.size());
                        // Input stays off through the burst, fall and refill; ensureHint turns it
                        // back on once the final tile has landed, unless the pause panel is open.
                        tileGroup.setTouchable(Touchable.disabled);
                        
                        // Only mode 0 spends a move per chain; in mode 1 the countdown lowers
                        // remaining.
                        if (GameData.mode == 0)
                            GameData.remaining--;
                            
                        movesLabel.setText(GameData.remaining + "");
                        int score = 0;
                        // Position i in the chain picks the points, so a five-tile chain scores
                        // 60.
                        for (int i = 0; i < selectedTiles.size(); i++)
                            score += comboPoints(i);
                        animateScore(score);

                        for (int i = 0; i < selectedTiles.size(); i++) {
                            fruit = selectedTiles.get(i);
                            // The tile is hidden and detached but stays in selectedTiles, so
                            // fillEmptyCells can reuse it, with no move left over.
                            fruit.clearActions();
                            fruit.setScale(0);
                            fruit.remove();
                            GameData.board[fruit.row][fruit.column] = -1;

                            // Every tile gets a burst animation in hudGroup, drawn above the
                            // board. Only the last tile schedules the follow-up, after the burst's
                            // length: six frames times animDelay.
                            if (i < selectedTiles.size() - 1) {
                                new AnimatedActor(hudGroup, tileFrames[fruit.kind],
                                        GameData.animDelay, Animation.PlayMode.NORMAL, boardLeft + fruit.column * cellSize + ((fruit.column + 1) * cellGap),
                                        boardTop - (fruit.row * cellSize) - ((fruit.row + 1) * cellGap), cellSize, cellSize);
                            } else {
                                new AnimatedActor(hudGroup, tileFrames[fruit.kind],
                                        GameData.animDelay, Animation.PlayMode.NORMAL, boardLeft + fruit.column * cellSize + ((fruit.column + 1) * cellGap),
                                        boardTop - (fruit.row * cellSize) - ((fruit.row + 1) * cellGap), cellSize, cellSize);

                                animationActor.addAction(Actions.sequence(Actions.delay(tileFrames[fruit.kind].length * GameData.animDelay), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // shift then fill when tiles will fall, fill alone when
                                        // none will; both start at once, so the refilled tiles
                                        // drop while the others are still moving.
                                        boolean shift = detectShifts();
                                        if (shift) {
                                            System.out.println(" animation finished going for shifting");
                                            shiftTilesDown();
                                            fillEmptyCells();
                                        } else if (!shift) {
                                            System.out.println(" shifting not possible so going in filling ");
                                            fillEmptyCells();
                                        }

                                    }
                                })));
                            }

                            // A "+points" label rises two cells while fading over 1.4 times the
                            // burst length, then removes itself.
                            Actor scoreAnim = ActorFactory.addUniformLabel(hudGroup, "+" + comboPoints(i),
                                    GameData.font, Color.WHITE, boardLeft + fruit.column * cellSize + ((fruit.column + 1) * cellGap), boardTop - (fruit.row * cellSize) -
                                            ((fruit.row + 1) * cellGap), GameData.screenWidth * .1f, true, Touchable.disabled, false, 2);
                            scoreAnim.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, cellSize * 2f,
                                            (tileFrames[fruit.kind].length * GameData.animDelay) * 1.4f),
                                            Actions.fadeOut((tileFrames[fruit.kind].length * GameData.animDelay) * 1.4f)),
                                    Actions.removeActor()));

                        } 
                    } 
                } 
            }
        });
    }

    @Override
    public void resize(int width, int height) {
        // The viewport takes the window size while the camera keeps GameData's screen size, so
        // layout values stay in those units.
        this.stage.getViewport().update(width, height);
        this.stage.getCamera().viewportWidth = GameData.screenWidth;
        this.stage.getCamera().viewportHeight = GameData.screenHeight;
        this.stage.getCamera().update();
    }

    /**
     * Detaches the timer actor and every group this screen added, including any open panel. libGDX
     * does not call Screen.dispose on a screen change; hide calls it here.
     */
    public void dispose() {
        if (animationActor != null) {
            animationActor.clear();
            animationActor.remove();
        }
        if (cellBackGroup != null) {
            cellBackGroup.clear();
            cellBackGroup.remove();
        }
        if (tileGroup != null) {
            tileGroup.clear();
            tileGroup.remove();
        }
        if (hudGroup != null) {
            hudGroup.clear();
            hudGroup.remove();
        }
        if (overlayGroup != null) {
            overlayGroup.clear();
            overlayGroup.remove();
        }
        if (backdropGroup != null) {
            backdropGroup.clear();
            backdropGroup.remove();
        }
        if (pauseGroup != null) {
            pauseGroup.clear();
            pauseGroup.remove();
        }
    }

    @Override
    public void render(float dt) {
        // Clears to black each frame; rootGroup, holding the backdrop, is advanced and drawn
        // before the stage, so it appears underneath.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (!paused) {
            GameData.rootGroup.act();
            stage.act();
        }
        GameData.rootGroup.draw();
        stage.draw();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Android back, Backspace and Escape open the pause panel unless a panel is already open;
        // returning false lets the stage see the key too.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.BACKSPACE || keycode == Input.Keys.ESCAPE)
        {
            if (!menuOpen) {
                menuOpen = true;
                showPausePanel();
                System.out.println(" back has been pressed ");
            }
        }
        return false;
    }
}
