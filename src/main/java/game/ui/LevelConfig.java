/*
 * Sets the shared GameData fields for one level before it starts. Each of the two methods fixes
 * the board at 7 by 7, looks up level l in its own table of target score and budget, and then
 * copies that budget into GameData.remaining, so remaining is only meaningful after the call.
 * Table one budgets moves and leaves timeSeconds untouched; table two budgets timeSeconds and
 * leaves moves untouched, so the field the chosen method skips keeps whatever an earlier call left
 * in it.
 */
package game.ui;

import core.GameData;

/**
 * Holds no state of its own; every value it sets lives in GameData's static fields.
 */
public class LevelConfig {

    //Table 1 Moves with Targets
    public static void applyTableOne(int l) {
        // Both dimensions are set on every call, even for a level index the table does not list,
        // so the board size never depends on l.
        GameData.columns = 7;
        GameData.rows = 7;

        // l is the level index counted from 0; only 0 to 53 have entries, and anything else,
        // negative numbers included, falls to default. Example: applyTableOne(3) sets targetScore
        // 1500 and moves 27.
        switch (l) {
            // targetScore rises with every level in this table, from 500 at level 0 to 15000 at
            // level 53, while moves runs from 15 to 230 over the same range.
            case 0: GameData.targetScore = 500;  GameData.moves = 15; break;
            case 1: GameData.targetScore = 800;  GameData.moves = 20; break;
            case 2: GameData.targetScore = 1200; GameData.moves = 23; break;
            case 3: GameData.targetScore = 1500; GameData.moves = 27; break;
            case 4: GameData.targetScore = 1950; GameData.moves = 30; break;
            case 5: GameData.targetScore = 2200; GameData.moves = 32; break;
            case 6: GameData.targetScore = 2700; GameData.moves = 35; break;
            case 7: GameData.targetScore = 3000; GameData.moves = 40; break;
            case 8: GameData.targetScore = 3250; GameData.moves = 45; break;
            case 9: GameData.targetScore = 3500; GameData.moves = 52; break;
            case 10: GameData.targetScore = 3700; GameData.moves = 53; break;
            case 11: GameData.targetScore = 4000; GameData.moves = 55; break;
            case 12: GameData.targetScore = 4250; GameData.moves = 57; break;
            case 13: GameData.targetScore = 4500; GameData.moves = 60; break;
            case 14: GameData.targetScore = 4800; GameData.moves = 63; break;
            case 15: GameData.targetScore = 5100; GameData.moves = 66; break;
            case 16: GameData.targetScore = 5300;GameData.moves = 69; break;
            case 17: GameData.targetScore = 5600;GameData.moves = 73; break;
            case 18: GameData.targetScore = 5900;GameData.moves = 75; break;
            case 19: GameData.targetScore = 6250;GameData.moves = 80; break;
            case 20: GameData.targetScore = 6500;GameData.moves = 70; break;
            case 21: GameData.targetScore = 6700;GameData.moves = 71; break;
            case 22: GameData.targetScore = 7000;GameData.moves = 80; break;
            case 23: GameData.targetScore = 7250;GameData.moves = 90; break;
            case 24: GameData.targetScore = 7500;GameData.moves = 95; break;
            case 25: GameData.targetScore = 7750;GameData.moves = 99; break;
            case 26: GameData.targetScore = 8000;GameData.moves = 105; break;
            case 27: GameData.targetScore = 8300;GameData.moves = 111; break;
            case 28: GameData.targetScore = 8600;GameData.moves = 118; break;
            case 29: GameData.targetScore = 8900;GameData.moves = 120; break;
            case 30: GameData.targetScore = 9200;GameData.moves = 125; break;
            case 31: GameData.targetScore = 9500;GameData.moves = 129; break;
            case 32: GameData.targetScore = 9800;GameData.moves = 133; break;
            case 33: GameData.targetScore = 10000;GameData.moves = 137; break;
            case 34: GameData.targetScore = 10500;GameData.moves = 141; break;
            case 35: GameData.targetScore = 10750;GameData.moves = 145; break;
            case 36: GameData.targetScore = 11000;GameData.moves = 155; break;
            case 37: GameData.targetScore = 11200;GameData.moves = 159; break;
            case 38: GameData.targetScore = 11500;GameData.moves = 165; break;
            case 39: GameData.targetScore = 11650;GameData.moves = 175; break;
            case 40: GameData.targetScore = 11900;GameData.moves = 182; break;
            case 41: GameData.targetScore = 12100;GameData.moves = 185; break;
            case 42: GameData.targetScore = 12350;GameData.moves = 188; break;
            case 43: GameData.targetScore = 12500;GameData.moves = 191; break;
            case 44: GameData.targetScore = 12800;GameData.moves = 195; break;
            case 45: GameData.targetScore = 13000;GameData.moves = 199; break;
            case 46: GameData.targetScore = 13400;GameData.moves = 200; break;
            case 47: GameData.targetScore = 13650;GameData.moves = 204; break;
            case 48: GameData.targetScore = 13900;GameData.moves = 210; break;
            case 49: GameData.targetScore = 14100;GameData.moves = 211; break;
            case 50: GameData.targetScore = 14250;GameData.moves = 215; break;
            case 51: GameData.targetScore = 14500;GameData.moves = 218; break;
            case 52: GameData.targetScore = 14750;GameData.moves = 222; break;
            case 53: GameData.targetScore = 15000;GameData.moves = 230; break;

                // Any level outside 0 to 53 lands here with targetScore 1000 and 22 moves; for
                // example, applyTableOne(54) and applyTableOne(-1) both give that pair.
                default:
                GameData.targetScore = 1000;
                GameData.moves = 22;
                break;
        }

        // remaining is copied only after the switch, so it holds the budget of the case just
        // chosen; for level 3 it becomes 27. Since it is a plain int copy, later changes to
        // remaining leave moves as it is, and moves can still be read as the level's starting
        // budget.
        GameData.remaining = GameData.moves;
    }



    //Table 2 Seconds with Targets
    public static void applyTableTwo(int l) {
        // Same 7 by 7 board as table one.
        GameData.columns = 7;
        GameData.rows = 7;

        // Same indexing as table one: 0 to 53 are listed and all others take the default. Example:
        // applyTableTwo(10) sets targetScore 3900 and timeSeconds 270.
        switch (l) {
            // Levels 0 to 3 share their targets with table one, and from level 4 the two tables
            // differ, 1900 here against 1950 there. Across this table timeSeconds never falls from
            // one level to the next, running from 30 to 1140, with levels 45 and 46 both at 999.
            case 0: GameData.targetScore = 500;  GameData.timeSeconds = 30;  break;
            case 1: GameData.targetScore = 800;  GameData.timeSeconds = 50;  break;
            case 2: GameData.targetScore = 1200; GameData.timeSeconds = 80;  break;
            case 3: GameData.targetScore = 1500; GameData.timeSeconds = 107; break;
            case 4: GameData.targetScore = 1900; GameData.timeSeconds = 120; break;
            case 5: GameData.targetScore = 2200; GameData.timeSeconds = 149; break;
            case 6: GameData.targetScore = 2500; GameData.timeSeconds = 175; break;
            case 7: GameData.targetScore = 2900; GameData.timeSeconds = 199; break;
            case 8: GameData.targetScore = 3350; GameData.timeSeconds = 215; break;
            case 9: GameData.targetScore = 3600; GameData.timeSeconds = 245; break;
            case 10: GameData.targetScore = 3900; GameData.timeSeconds = 270; break;
            case 11: GameData.targetScore = 4200; GameData.timeSeconds = 295; break;
            case 12: GameData.targetScore = 4600; GameData.timeSeconds = 315; break;
            case 13: GameData.targetScore = 5000; GameData.timeSeconds = 330; break;
            case 14: GameData.targetScore = 5400; GameData.timeSeconds = 373; break;
            case 15: GameData.targetScore = 5800; GameData.timeSeconds = 400; break;
            case 16: GameData.targetScore = 6250; GameData.timeSeconds = 419; break;
            case 17: GameData.targetScore = 6600; GameData.timeSeconds = 458; break;
            case 18: GameData.targetScore = 6900; GameData.timeSeconds = 480; break;
            case 19: GameData.targetScore = 7000; GameData.timeSeconds = 500; break;
            case 20: GameData.targetScore = 7400; GameData.timeSeconds = 525; break;
            case 21: GameData.targetScore = 7700; GameData.timeSeconds = 540; break;
            case 22: GameData.targetScore = 8000; GameData.timeSeconds = 566; break;
            case 23: GameData.targetScore = 8500; GameData.timeSeconds = 583; break;
            case 24: GameData.targetScore = 8900; GameData.timeSeconds = 600; break;
            case 25: GameData.targetScore = 9150; GameData.timeSeconds = 629; break;
            case 26: GameData.targetScore = 9300; GameData.timeSeconds = 654; break;
            case 27: GameData.targetScore = 9600; GameData.timeSeconds = 810; break;
            case 28: GameData.targetScore = 10000; GameData.timeSeconds = 830; break;
            case 29: GameData.targetScore = 10250; GameData.timeSeconds = 850; break;
            case 30: GameData.targetScore = 10500; GameData.timeSeconds = 865; break;
            case 31: GameData.targetScore = 10700; GameData.timeSeconds = 888; break;
            case 32: GameData.targetScore = 11000; GameData.timeSeconds = 900; break;
            case 33: GameData.targetScore = 11250; GameData.timeSeconds = 910; break;
            case 34: GameData.targetScore = 11600; GameData.timeSeconds = 920; break;
            case 35: GameData.targetScore = 11800; GameData.timeSeconds = 930; break;
            case 36: GameData.targetScore = 12000; GameData.timeSeconds = 940; break;
            case 37: GameData.targetScore = 12500; GameData.timeSeconds = 950; break;
            case 38: GameData.targetScore = 12750; GameData.timeSeconds = 960; break;
            case 39: GameData.targetScore = 13000; GameData.timeSeconds = 965; break;
            case 40: GameData.targetScore = 13200; GameData.timeSeconds = 975; break;
            case 41: GameData.targetScore = 13500; GameData.timeSeconds = 985; break;
            case 42: GameData.targetScore = 13900; GameData.timeSeconds = 988; break;
            case 43: GameData.targetScore = 14000; GameData.timeSeconds = 991; break;
            case 44: GameData.targetScore = 14700; GameData.timeSeconds = 995; break;
            case 45: GameData.targetScore = 14900; GameData.timeSeconds = 999; break;
            case 46: GameData.targetScore = 15000; GameData.timeSeconds = 999; break;
            case 47: GameData.targetScore = 15450; GameData.timeSeconds = 1000; break;
            case 48: GameData.targetScore = 15500; GameData.timeSeconds = 1050; break;
            case 49: GameData.targetScore = 15600; GameData.timeSeconds = 1071; break;
            case 50: GameData.targetScore = 15700; GameData.timeSeconds = 1100; break;
            case 51: GameData.targetScore = 15900; GameData.timeSeconds = 1110; break;
            case 52: GameData.targetScore = 16000; GameData.timeSeconds = 1120; break;
            case 53: GameData.targetScore = 16250; GameData.timeSeconds = 1140; break;

            // Unlisted levels get targetScore 1000 and 22 seconds, the same pair of numbers as the
            // moves default in table one.
            default:
                GameData.targetScore = 1000;
                GameData.timeSeconds = 22;
                break;
        }

        // Here remaining holds seconds rather than moves, since both tables write the same field;
        // whichever method runs last decides what remaining counts. For applyTableTwo(0) it starts
        // at 30.
        GameData.remaining = GameData.timeSeconds;
    }



}
