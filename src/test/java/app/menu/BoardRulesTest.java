/*
 * Checks BoardScreen's scoring, hint search, falling and win or loss rules directly on
 * hand-written boards, without running the game loop. Each test writes GameData's board fields,
 * and lay() also adds one tile actor per cell so that methods reading tileGroup see the same
 * board.
 */
package app.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import core.GameData;
import game.ui.CullingImage;

/** The rules BoardScreen plays by, on boards written for each case. */
class BoardRulesTest {

    BoardScreen board;

    @BeforeEach
    void screen() {
        // The shared background stage is replaced with a mock before the screen is built, as with
        // the screen's own stage.
        GameData.rootGroup = mock(Stage.class);
        board = new BoardScreen(mock(Stage.class), null);
    }

    /**
     * Sets the board, rows and columns from the grid's size and adds a tile carrying its row,
     * column and kind for every cell. It adds to tileGroup without clearing it, so a test that
     * lays twice clears first.
     */
    void lay(int[][] cells) {
        GameData.board = cells;
        GameData.rows = cells.length;
        GameData.columns = cells[0].length;
        for (int i = 0; i < cells.length; i++)
            for (int j = 0; j < cells[i].length; j++)
                board.tileGroup.addActor(new CullingImage(mock(Texture.class), i, j, cells[i][j]));
    }

    @Test
    void comboPointsRiseWithThePlaceInTheChain() {
        // Points for each place in a chain, starting at place 0. The running sums give 10 + 10 +
        // 10 = 30 for three tiles and 30 + 10 + 20 = 60 for five.
        int[] expected = {10, 10, 10, 10, 20, 20, 20, 30, 30, 40, 40};
        int[] sums = new int[expected.length + 1];
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], board.comboPoints(i), "place " + i);
            sums[i + 1] = sums[i] + board.comboPoints(i);
        }
        assertEquals(30, sums[3]);
        assertEquals(60, sums[5]);
    }

    @Test
    void hintFindsAGroupJoinedOnlyDiagonallyAndNoneWhereThereIsNone() {
        // The three 0s sit only on the diagonal, so a hint must count diagonal neighbours to find
        // the one group.
        lay(new int[][] {{0, 1, 2}, {3, 0, 4}, {1, 2, 0}});
        assertEquals(1, board.findHintGroups());
        List<String> cells = new ArrayList<>();
        for (CullingImage tile : board.hintTiles) cells.add(tile.row + "" + tile.column);
        cells.sort(null);
        assertEquals(List.of("00", "11", "22"), cells);

        board.tileGroup.clear();
        board.hintTiles.clear();
        // Each kind here appears at most twice, and no two cells of a kind touch, even diagonally,
        // so there is no group.
        lay(new int[][] {{0, 1, 2}, {3, 4, 0}, {1, 2, 3}});
        assertEquals(0, board.findHintGroups());
        assertTrue(board.hintTiles.isEmpty());
    }

    @Test
    void detectShiftsCountsFallsAndCellsToFill() {
        // In column 0 one tile sits above an empty cell and must fall, which gives one shift.
        // Three cells are -1, so three need filling.
        GameData.board = new int[][] {{0, -1}, {-1, -1}, {1, 2}};
        GameData.rows = 3;
        GameData.columns = 2;
        assertTrue(board.detectShifts());
        assertEquals(1, board.shiftCount);
        assertEquals(3, board.emptyCount);

        // With the empty cell already on top of column 0, nothing falls, but three cells still
        // need filling.
        GameData.board = new int[][] {{-1, -1}, {0, -1}, {1, 2}};
        assertFalse(board.detectShifts());
        assertEquals(0, board.shiftCount);
        assertEquals(3, board.emptyCount);
    }

    @Test
    void levelIsWonAtTheTargetWithNothingLeftAndLostOnlyBelowIt() {
        // At the target with nothing left the level is won. 10 short of it with nothing left it is
        // lost. While a move or second remains it is neither.
        GameData.targetScore = 500;
        GameData.score = 500;
        GameData.remaining = 0;
        assertTrue(board.isLevelWon());
        assertFalse(board.isLevelLost());

        GameData.score = 490;
        assertFalse(board.isLevelWon());
        assertTrue(board.isLevelLost());

        GameData.remaining = 1;
        assertFalse(board.isLevelWon());
        assertFalse(board.isLevelLost());
    }
}
