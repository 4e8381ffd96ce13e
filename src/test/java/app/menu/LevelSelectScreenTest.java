/*
 * Tests the level grid in classic mode. Setup starts the game, opens the menu, sets
 * GameData.unlockedMoves to 2 and opens the grid. The tests cover the grid's labels, which cells
 * are open, what tapping an open or a locked cell does, and the back button and back keys. Each
 * back path must queue exactly one root action and lead to the menu.
 */
package app.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import core.GameData;

class LevelSelectScreenTest extends HeadlessGame {

    LevelSelectScreen levels;

    @BeforeEach
    void openClassicGrid() throws Exception {
        start();
        menu();
        // With this value the first test expects zero-based cells 0 to 2 to be open.
        run(() -> GameData.unlockedMoves = 2);
        levels = levels("classic");
    }

    @Test
    void gridShowsFiftyFourNumberedCellsOpenUpToTheUnlockedLevel() {
        run(() -> {
            List<String> numbers = new ArrayList<>();
            // Only Label children are collected, in child order, so the assertion also checks that
            // labels run 01 to 54 in sequence.
            for (Actor actor : levels.levelGroup.getChildren())
                if (actor instanceof Label) numbers.add(((Label) actor).getText().toString());
            List<String> expected = new ArrayList<>();
            // Single digits get a leading zero: level 7 gives "07", level 12 gives "12".
            for (int level = 1; level <= 54; level++) expected.add(level < 10 ? "0" + level : "" + level);
            assertEquals(expected, numbers);

            for (int level = 0; level < 54; level++) {
                // Cells are named by zero-based index while labels show one-based numbers, so cell
                // "2" is the one labelled "03".
                Actor cell = levels.levelGroup.findActor("" + level);
                boolean open = level <= 2;
                assertEquals(open ? Color.WHITE : Color.GRAY, cell.getColor(), "cell " + level);
                // A locked cell carries no listener at all, so a tap on it can reach no handler.
                assertEquals(open ? 1 : 0, cell.getListeners().size, "cell " + level);
            }
        });
    }

    @Test
    void openCellPlaysItsLevel() throws Exception {
        // Cell "2" is the third level, which the board shows padded to three digits as "003".
        tap(levels.levelGroup, "2");
        BoardScreen board = waitForScreen(BoardScreen.class);
        assertEquals(2, GameData.levelIndex);
        assertEquals("003", read(() -> board.levelLabel.getText().toString()));
        assertEquals(1200, GameData.targetScore);
    }

    @Test
    void lockedCellOpensNothing() throws Exception {
        tap(levels.levelGroup, "3");
        // The pause leaves time for a screen change to begin; none must, and the root must hold no
        // fade action.
        Thread.sleep(800);
        assertSame(levels, read(() -> game.getScreen()));
        assertEquals(0, GameData.levelIndex);
        assertEquals(0, (int) read(() -> levels.stage.getRoot().getActions().size));
    }

    @Test
    void backButtonReturnsToTheMenuAndABackKeyDuringTheFadeAddsNothing() throws Exception {
        tap(levels.levelGroup, "backbtn");
        // The key arrives while the fade from the button is running, and the single root action
        // shows it queued nothing more.
        key(Input.Keys.BACK);
        assertEquals(1, (int) read(() -> levels.stage.getRoot().getActions().size));
        menu();
    }

    @Test
    void backKeysReturnToTheMenuOnce() throws Exception {
        key(Input.Keys.BACKSPACE);
        // Two different back keys in a row still leave only one root action.
        key(Input.Keys.ESCAPE);
        assertEquals(1, (int) read(() -> levels.stage.getRoot().getActions().size));
        menu();
    }
}
