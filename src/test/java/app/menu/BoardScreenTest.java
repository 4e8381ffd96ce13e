/*
 * Drives whole levels through the headless game the way a player would and checks the HUD, the
 * selection, refills, hints, timers, result and pause panels, and saved progress. Each test starts
 * a fresh game, plays level 1 or level 54 from the menu on the seed-1 board, and touches tiles by
 * their current row and column. Touches and reads go through HeadlessGame, so every check runs on
 * the game thread between frames. The helpers at the end build wins, losses and drags on that
 * fixed board.
 */
package app.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntBinaryOperator;

import org.junit.jupiter.api.Test;

import core.GameData;
import game.ui.CullingImage;

/**
 * Plays levels through the running game. Seed 1 gives this board (row 0 on top):
 *
 * <pre>
 * 0 3 2 3 4 4 4
 * 1 3 3 4 3 2 3
 * 2 4 2 2 1 4 1
 * 2 0 4 4 4 3 3
 * 2 2 0 4 0 1 3
 * 0 4 0 0 4 0 0
 * 2 2 2 2 0 3 0
 * </pre>
 */
class BoardScreenTest extends HeadlessGame {

    @Test
    void classicLinkSelectsUndoesBurstsRefillsAndThenPulsesAHint() throws Exception {
        start();
        // Level index 0, shown as 001, on the seed-1 board given above.
        BoardScreen board = board("classic", 0, 1);
        assertEquals(List.of("SCORE", "0", "MOVES", "15", "LEVEL", "001", "Target", "500"), hud(board));

        // Two tiles are dropped without spending a move.
        link(board, 6, 0, 6, 1);
        // An unchanged HUD shows that neither score nor a move was spent.
        assertEquals(List.of("SCORE", "0", "MOVES", "15", "LEVEL", "001", "Target", "500"), hud(board));

        // Row 6 starts with four kind-2 tiles, so the drag links all four: four tiles, three lines
        // and four highlights.
        press(tile(board, 6, 0));
        move(tile(board, 6, 1));
        move(tile(board, 6, 2));
        move(tile(board, 6, 3));
        assertEquals(List.of(4, 3, 4), selection(board));
        // Dragging back onto the tile before the last takes the last one off the chain.
        move(tile(board, 6, 2));
        assertEquals(List.of(3, 2, 3), selection(board));
        release(tile(board, 6, 2));

        // tileGroup turns touchable again only once the burst, the fall and the refill are done.
        waitUntil("the board settles", () -> board.tileGroup.getTouchable() == Touchable.enabled);
        long settled = System.currentTimeMillis();
        // Three tiles score 10 each, which gives 30, and the move count drops from 15 to 14.
        assertEquals(List.of("SCORE", "30", "MOVES", "14", "LEVEL", "001", "Target", "500"), hud(board));
        run(() -> {
            // 49 tiles are on a 7 x 7 board, so the refill left no cell empty.
            assertEquals(49, board.tileGroup.getChildren().size);
            for (int[] row : GameData.board)
                for (int kind : row) assertTrue(kind >= 0);
            assertTrue(board.hintTiles.size() >= 3);
            for (CullingImage hint : board.hintTiles) assertEquals(board.hintTiles.get(0).kind, hint.kind);
        });
        // The hint pulse runs as a repeat action on the first hint tile.
        waitUntil("the hint pulses", () -> board.hintTiles.get(0).getActions().size > 0
                && board.hintTiles.get(0).getActions().first() instanceof RepeatAction);
        // The pulse must not start until more than 2.5 seconds after the board settled.
        assertTrue(System.currentTimeMillis() - settled > 2500);
    }

    @Test
    void aTileLinksToASameKindNeighbourInEachOfTheEightDirections() throws Exception {
        start();
        BoardScreen board = board("classic", 0, 1);
        // Same-kind neighbours in all eight directions, each pair tried both ways: across on row
        // 0, down in column 1, and both diagonals.
        int[][] pairs = {
            {0, 4, 0, 5}, {0, 5, 0, 4}, {0, 1, 1, 1}, {1, 1, 0, 1},
            {1, 2, 0, 3}, {0, 3, 1, 2}, {0, 1, 1, 2}, {1, 2, 0, 1}};
        for (int[] pair : pairs) {
            press(tile(board, pair[0], pair[1]));
            move(tile(board, pair[2], pair[3]));
            // Two linked tiles give two tiles, one line and two highlights.
            assertEquals(List.of(2, 1, 2), selection(board), Arrays.toString(pair));
            // Letting go of a two-tile link changes nothing, so the tiles stay put for the next
            // pair.
            release(tile(board, pair[2], pair[3]));
        }
        // A tile of another kind, or one that does not touch the last, is not linked.
        press(tile(board, 0, 4));
        move(tile(board, 1, 4));
        move(tile(board, 0, 6));
        // (1, 4) is of another kind and (0, 6) is two columns away, so only the pressed tile stays
        // selected.
        assertEquals(List.of(1, 0, 1), selection(board));
        release(tile(board, 0, 6));
    }

    @Test
    void arcadeCountsDownFromTheFirstTouchAndLosesAtZero() throws Exception {
        start();
        BoardScreen board = board("arcade", 0, 1);
        assertEquals(List.of("SCORE", "0", "TIME", "30", "LEVEL", "001", "Target", "500"), hud(board));
        // Without a touch, 1.2 seconds pass and the clock still reads 30, because arcade counts
        // from the first touch.
        Thread.sleep(1200);
        assertEquals("30", read(() -> board.movesLabel.getText().toString()));

        // A press and release on one tile starts the clock without scoring.
        link(board, 0, 0);
        waitUntil("a second passes", () -> board.movesLabel.getText().toString().equals("29"));
        // With one second left, the next tick reaches zero and ends the level below the target.
        run(() -> GameData.remaining = 1);
        waitUntil("the lost panel", () -> board.overlayGroup != null);
        // s1 is the picture the lost panel shows.
        assertEquals(1, count(board, "s1"));
        // The board under the panel takes no more touches.
        press(tile(board, 6, 0));
        assertEquals(List.of(0, 0, 0), selection(board));
    }

    @Test
    void arcadeReachingTheTargetShowsTheWonPanelWithTheStarsRecorded() throws Exception {
        start();
        BoardScreen board = board("arcade", 0, 1);
        link(board, 0, 0);
        // 24 of 30 seconds will be left; the moves limit of an earlier classic level stays 100.
        run(() -> {
            GameData.score = 500;
            GameData.remaining = 25;
            GameData.moves = 100;
        });
        waitUntil("the won panel", () -> board.overlayGroup != null
                && board.overlayGroup.getTouchable() == Touchable.enabled);
        // The won panel shows s0, three stars are kept for arcade level 0, and three star images
        // are drawn.
        assertEquals(1, count(board, "s0"));
        assertEquals(3, GameData.starsTime[0]);
        assertEquals(3, count(board, "star"));
    }

    @Test
    void aLongChainOnTheLastMoveCountsInFullForTheWin() throws Exception {
        start();
        BoardScreen board = board("classic", 0, 1);
        run(() -> {
            // Every tile becomes kind 0, so any path of neighbours links. Score 200 with one move
            // left sets up a last-move win.
            setKinds(board, (row, column) -> 0);
            GameData.score = 200;
            GameData.remaining = 1;
        });
        // Thirteen tiles score 320, which reaches the target of 500.
        link(board, 6, 0, 6, 1, 6, 2, 6, 3, 6, 4, 6, 5, 6, 6, 5, 6, 5, 5, 5, 4, 5, 3, 5, 2, 5, 1);
        waitUntil("the result panel", () -> board.overlayGroup != null);
        assertEquals(1, count(board, "s0"));
    }

    @Test
    void tilesTouchedWhileAShuffleSlidesStillLandOnTheirCells() throws Exception {
        start();
        BoardScreen board = board("classic", 0, 1);
        // No two neighbours share a kind, so there is no hint and the board shuffles.
        run(() -> {
            // Across, the kinds differ by 1, down by 2 and diagonally by 1 or 3, never by a
            // multiple of 5.
            setKinds(board, (row, column) -> (row * 2 + column) % 5);
            board.ensureHint();
        });
        // A tap while the shuffled tiles are still sliding.
        Vector2 at = tile(board, 3, 3);
        press(at);
        release(at);
        // Waits long enough for the shuffle to finish.
        Thread.sleep(1200);
        run(() -> {
            for (Actor actor : board.tileGroup.getChildren()) {
                CullingImage tile = (CullingImage) actor;
                // A tile's x is the board's left edge plus its column's cells and one more gap
                // than cells. Column 0 therefore sits at boardLeft + cellGap.
                assertEquals(board.boardLeft + tile.column * board.cellSize + (tile.column + 1) * board.cellGap, tile.getX(), .01f);
                // Rows go down from boardTop the same way, so row 1 sits at boardTop - cellSize -
                // 2 * cellGap.
                assertEquals(board.boardTop - tile.row * board.cellSize - (tile.row + 1) * board.cellGap, tile.getY(), .01f);
            }
        });
    }

    @Test
    void winRecordsStarsBestAndUnlockThenNextPlaysTheNextLevel() throws Exception {
        start();
        BoardScreen board = board("classic", 0, 1);
        // Opening the pause panel once must leave the HUD's level label in place.
        key(Input.Keys.ESCAPE);
        pausePanelUp(board);
        tap(board.pauseGroup, "Not");
        waitUntil("the panel is gone", () -> board.pauseGroup == null);

        // 470 plus the 30 for three tiles reaches level 1's target of 500.
        win(board, 470);
        assertEquals(1, count(board, "s0"));
        assertEquals(3, GameData.starsMoves[0]);
        assertEquals(3, count(board, "star"));
        assertEquals(500, GameData.bestMoves[0]);
        assertEquals(List.of("SCORE", "500", "BEST", "500"), labels(board.overlayGroup));
        // Winning level index 0 unlocks index 1.
        assertEquals(1, GameData.unlockedMoves);

        // After a win the "next" button opens the following level: 20 moves and a target of 800.
        tap(board.overlayGroup, "next");
        waitUntil("the next level", () -> board.overlayGroup == null);
        assertEquals(List.of("SCORE", "0", "MOVES", "20", "LEVEL", "002", "Target", "800"), hud(board));
        // The HUD's back button opens the pause panel too.
        tap(board.hudGroup, "back");
        pausePanelUp(board);
    }

    @Test
    void lossKeepsTheBestAndRetryPlaysTheSameLevel() throws Exception {
        start();
        BoardScreen board = board("classic", 0, 1);
        // The loss keeps 30 as the best score but gives no stars and unlocks nothing.
        lose(board);
        assertEquals(1, count(board, "s1"));
        assertEquals(List.of("SCORE", "30", "BEST", "30"), labels(board.overlayGroup));
        assertEquals(0, GameData.starsMoves[0]);
        assertEquals(0, GameData.unlockedMoves);

        // After a loss the same "next" button replays the level just lost.
        tap(board.overlayGroup, "next");
        waitUntil("the level again", () -> board.overlayGroup == null);
        assertEquals(List.of("SCORE", "0", "MOVES", "15", "LEVEL", "001", "Target", "500"), hud(board));
    }

    @Test
    void rateOnTheResultPanelOpensTheStorePageAndReturnsToTheLevelGrid() throws Exception {
        start();
        BoardScreen board = board("classic", 0, 1);
        lose(board);
        tap(board.overlayGroup, "rate");
        // The store address comes from the platform services' appUrl and opens through Gdx.net.
        verify(net, timeout(3000)).openURI(STORE_URL);
        waitForScreen(LevelSelectScreen.class);
    }

    @Test
    void rateOnTheResultPanelWithNoPlatformServicesStillReturnsToTheLevelGrid() throws Exception {
        // The game is built with null services, and rate must still leave the panel.
        withServices = false;
        start();
        BoardScreen board = board("classic", 0, 1);
        lose(board);
        tap(board.overlayGroup, "rate");
        waitForScreen(LevelSelectScreen.class);
    }

    @Test
    void winOnTheLastLevelShowsItsOwnBestAndHomeReturnsToTheLevelGrid() throws Exception {
        start();
        // Index 53 is the last of the 54 levels; 14970 plus 30 reaches its target of 15000.
        BoardScreen board = board("classic", 53, 1);
        win(board, 14970);
        // There is no level after the last, so the index stays at 53.
        assertEquals(53, GameData.levelIndex);
        assertEquals(List.of("SCORE", "15000", "BEST", "15000"), labels(board.overlayGroup));

        tap(board.overlayGroup, "home");
        waitForScreen(LevelSelectScreen.class);
    }

    @Test
    void pausePanelOpensOnceTogglesSoundResumesAndLeaves() throws Exception {
        start();
        BoardScreen board = board("classic", 0, 1);
        tap(board.hudGroup, "back");
        pausePanelUp(board);
        // Counted so that the end can show that toggling sound and repeated back keys add no
        // actors.
        int actors = read(() -> board.stage.getRoot().getChildren().size);
        // Further back keys while the panel is up must not open a second one.
        key(Input.Keys.BACK);
        key(Input.Keys.BACKSPACE);

        // "son" turns sound off, and the panel swaps in a dark gray "soff" button that answers
        // touches again.
        tap(board.pauseGroup, "son");
        waitUntil("sound is off", () -> GameData.soundOff && board.pauseGroup.findActor("soff") != null
                && board.pauseGroup.isTouchable());
        assertEquals(Color.DARK_GRAY, read(() -> board.pauseGroup.findActor("soff").getColor()));
        // Escape again while the panel is up does not stack another panel.
        key(Input.Keys.ESCAPE);
        tap(board.pauseGroup, "soff");
        waitUntil("sound is on", () -> !GameData.soundOff && board.pauseGroup.findActor("son") != null
                && board.pauseGroup.isTouchable());
        assertEquals(Color.WHITE, read(() -> board.pauseGroup.findActor("son").getColor()));
        assertEquals(actors, (int) read(() -> board.stage.getRoot().getChildren().size));

        // "Not" resumes, and the board takes links again.
        tap(board.pauseGroup, "Not");
        waitUntil("the panel is gone", () -> board.pauseGroup == null);
        press(tile(board, 6, 0));
        move(tile(board, 6, 1));
        assertEquals(List.of(2, 1, 2), selection(board));
        release(tile(board, 6, 1));

        key(Input.Keys.ESCAPE);
        pausePanelUp(board);
        // "Yes" leaves the level for the level grid.
        tap(board.pauseGroup, "Yes");
        waitForScreen(LevelSelectScreen.class);
    }

    @Test
    void aBackKeyDuringABurstKeepsTheBoardClosedUnderThePausePanel() throws Exception {
        start();
        BoardScreen board = board("classic", 0, 1);
        // The three-tile link starts a burst, and Escape arrives while it is still running.
        link(board, 6, 0, 6, 1, 6, 2);
        key(Input.Keys.ESCAPE);
        // New hint tiles mean the refill has landed and the board would have reopened.
        waitUntil("the new tiles land", () -> !board.hintTiles.isEmpty());
        pausePanelUp(board);
        press(tile(board, 6, 0));
        // The pause panel keeps the board closed, so the press selects nothing.
        assertEquals(0, (int) read(() -> board.selectedTiles.size()));
    }

    @Test
    void wonLevelsAreSavedAndOpenAfterARestart() throws Exception {
        start();
        BoardScreen board = board("classic", 0, 1);
        win(board, 470);
        // Stopping here ends the loop thread after the win was saved.
        stop();

        // GameData is cleared by hand, so the values after restart can only come from the saved
        // preferences.
        GameData.unlockedMoves = 0;
        GameData.bestMoves[0] = 0;
        GameData.starsMoves[0] = 0;
        restart();
        LevelSelectScreen levels = levels("classic");
        assertEquals(1, GameData.unlockedMoves);
        assertEquals(500, GameData.bestMoves[0]);
        assertEquals(3, GameData.starsMoves[0]);
        run(() -> {
            // The second level's button, named "1", is white and has a listener, so it can be
            // played.
            Actor second = levels.levelGroup.findActor("1");
            assertEquals(Color.WHITE, second.getColor());
            assertEquals(1, second.getListeners().size);
        });
    }

    /** Links three tiles from the given score, 30 short of the target, which wins the level. */
    void win(BoardScreen board, int score) throws InterruptedException {
        // The score is set on the game thread before the drag begins.
        run(() -> GameData.score = score);
        linkBottomThree(board);
    }

    /** Links three tiles with one move left, which loses the level. */
    void lose(BoardScreen board) throws InterruptedException {
        run(() -> GameData.remaining = 1);
        linkBottomThree(board);
    }

    /** Links the three kind-2 tiles at the bottom left of seed 1's board and waits for the panel. */
    void linkBottomThree(BoardScreen board) throws InterruptedException {
        // (6, 0), (6, 1) and (6, 2) are kind 2 on seed 1's board.
        link(board, 6, 0, 6, 1, 6, 2);
        waitUntil("the result panel", () -> board.overlayGroup != null
                && board.overlayGroup.getTouchable() == Touchable.enabled);
    }

    void pausePanelUp(BoardScreen board) throws InterruptedException {
        // The pause panel takes touches for its children only once it is fully up.
        waitUntil("the pause panel is up", () -> board.pauseGroup != null
                && board.pauseGroup.getTouchable() == Touchable.childrenOnly);
    }

    /** Gives every tile, and its board cell, the kind that the rule sets for its place. */
    void setKinds(BoardScreen board, IntBinaryOperator kind) {
        for (Actor actor : board.tileGroup.getChildren()) {
            CullingImage tile = (CullingImage) actor;
            // The actor's kind and the board cell get the same value, so the model and the drawn
            // tiles agree.
            tile.kind = GameData.board[tile.row][tile.column] = kind.applyAsInt(tile.row, tile.column);
        }
    }

    /** Score, moves or seconds, level and target as the HUD shows them. */
    List<String> hud(BoardScreen board) {
        return labels(board.hudGroup);
    }

    List<String> labels(Group group) {
        return read(() -> {
            List<String> texts = new ArrayList<>();
            for (Actor actor : group.getChildren())
                if (actor instanceof Label) texts.add(((Label) actor).getText().toString());
            return texts;
        });
    }

    /** How many images on the board's result panel show the named picture. */
    int count(BoardScreen board, String picture) {
        return read(() -> {
            // Looks the texture up in the asset manager and compares by identity, so only images
            // drawn from that loaded file count.
            Texture texture = board.assets.get(GameData.assetPrefix + picture + ".png", Texture.class);
            int found = 0;
            for (Actor actor : board.overlayGroup.getChildren())
                if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
                        && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture() == texture)
                    found++;
            return found;
        });
    }

    /** Selected tiles, connector lines and highlights. */
    List<Integer> selection(BoardScreen board) {
        return read(() -> List.of(board.selectedTiles.size(), board.connectorLines.size(),
                board.selectionHighlights.size()));
    }

    /** The middle of the tile now at the row and column. */
    Vector2 tile(BoardScreen board, int row, int column) {
        return read(() -> {
            for (Actor actor : board.tileGroup.getChildren()) {
                CullingImage tile = (CullingImage) actor;
                if (tile.row == row && tile.column == column)
                    return tile.localToStageCoordinates(new Vector2(tile.getWidth() / 2, tile.getHeight() / 2));
            }
            throw new AssertionError("no tile at " + row + ", " + column);
        });
    }

    /** Drags over the tiles, given as row and column pairs, and lets go. */
    void link(BoardScreen board, int... cells) {
        // The first pair is pressed, each later pair is dragged onto, and the finger lifts at the
        // last. A single pair presses and lets go on the same tile.
        Vector2 at = tile(board, cells[0], cells[1]);
        press(at);
        for (int i = 2; i < cells.length; i += 2) {
            at = tile(board, cells[i], cells[i + 1]);
            move(at);
        }
        release(at);
    }

    void press(Vector2 at) {
        press(at.x, at.y);
    }

    void move(Vector2 at) {
        move(at.x, at.y);
    }

    void release(Vector2 at) {
        release(at.x, at.y);
    }
}
