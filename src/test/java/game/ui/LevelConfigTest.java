/*
 * Tests the two level tables, which write rows, columns, target, one limit and the amount
 * remaining into GameData statics. A -5 placed in the limit a table must not touch proves it is
 * left alone. Indices 0 and 53 are the ends of each table. Indices 54 and -1 fall back to a target
 * of 1000 and a limit of 22.
 */
package game.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

import core.GameData;

class LevelConfigTest {

    /** Rows, columns, target, moves limit, seconds limit and what is left. */
    static int[] state() {
        // The order here must match the expected arrays: rows, columns, target, moves, seconds,
        // remaining.
        return new int[] {GameData.rows, GameData.columns, GameData.targetScore, GameData.moves,
            GameData.timeSeconds, GameData.remaining};
    }

    @Test
    void tableOneSetsTargetAndMovesAndLeavesTheSecondsAlone() {
        GameData.timeSeconds = -5;
        LevelConfig.applyTableOne(0);
        // remaining copies the move limit, here 15.
        assertArrayEquals(new int[] {7, 7, 500, 15, -5, 15}, state());
        LevelConfig.applyTableOne(53);
        assertArrayEquals(new int[] {7, 7, 15000, 230, -5, 230}, state());
        LevelConfig.applyTableOne(54);
        assertArrayEquals(new int[] {7, 7, 1000, 22, -5, 22}, state());
        // Negative indices get the same fallback as indices past the end.
        LevelConfig.applyTableOne(-1);
        assertArrayEquals(new int[] {7, 7, 1000, 22, -5, 22}, state());
    }

    @Test
    void tableTwoSetsTargetAndSecondsAndLeavesTheMovesAlone() {
        GameData.moves = -5;
        LevelConfig.applyTableTwo(0);
        assertArrayEquals(new int[] {7, 7, 500, -5, 30, 30}, state());
        LevelConfig.applyTableTwo(53);
        // In this table remaining copies the seconds limit, here 1140.
        assertArrayEquals(new int[] {7, 7, 16250, -5, 1140, 1140}, state());
        LevelConfig.applyTableTwo(54);
        // The fallback writes 22 into seconds and remaining, the same number table one uses for
        // moves.
        assertArrayEquals(new int[] {7, 7, 1000, -5, 22, 22}, state());
        LevelConfig.applyTableTwo(-1);
        assertArrayEquals(new int[] {7, 7, 1000, -5, 22, 22}, state());
    }
}
