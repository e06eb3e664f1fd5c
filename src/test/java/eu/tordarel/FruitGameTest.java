package eu.tordarel;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import org.robolectric.shadows.ShadowSystemClock;

import java.nio.ByteBuffer;
import java.time.Duration;

import unnamed.SaveManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules of FruitGame, driven directly on the games the app registers, with the Sprites of the
 * game view they belong to. Boards are laid out by hand on a ground of fruits 1..6 where no two
 * neighbours are equal, so only the fruits a test places can match.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FruitGameTest {
    /**
     * Set by open and passed to game calls, so the sprites in view.tiles move with the board.
     */
    private FruitView view;

    /** Starts the app, opens the game screen of the mode and returns the mode's game. */
    private FruitGame open(int mode) throws Exception {
        Host.start();
        Activity activity = Host.open(new Intent(RuntimeEnvironment.getApplication(), FruitGameActivity.class)
                .putExtra("eu.bl.default", mode));
        view = (FruitView) activity.findViewById(R.id.view_game);
        // The view must show the very game object SaveManager keeps for the mode.
        assertTrue(view.game == SaveManager.instance.findState(mode));
        return view.game;
    }

    /** The ground board at the level, with nothing scored yet. */
    private static void clean(FruitGame game, int level) {
        game.hardcore = 0;
        // Score and chain are cleared after setLevel, because setLevel can pay points itself, as
        // the level test shows.
        game.setLevel(level);
        game.score = 0;
        game.chain = 0;
        for (int i = 0; i < 36; i++) {
            // Worked: cell (row, col) gets (col + 2*row) % 6 + 1, so row 0 is 1 2 3 4 5 6, row 1
            // is 3 4 5 6 1 2 and row 2 is 5 6 1 2 3 4; neighbours across differ by one and
            // neighbours down by two, never equal.
            game.board[i] = (i % 6 + 2 * (i / 6)) % 6 + 1;
        }
    }

    private static void put(FruitGame game, int row, int col, int value) {
        game.board[row * 6 + col] = value;
    }

    /** The 2x2 fruit with its top-left cell at row, col. */
    private static void big(FruitGame game, int row, int col, int fruit) {
        // 896 is 128|256|512, so the top-left cell carries all three bits, the top-right 128|256,
        // the bottom-left 128|512 and the bottom-right only 128.
        put(game, row, col, fruit | 896);
        put(game, row, col + 1, fruit | 128 | 256);
        put(game, row + 1, col, fruit | 128 | 512);
        put(game, row + 1, col + 1, fruit | 128);
    }

    @Test
    public void aMoveThatLinesUpThreeClearsThemAndOneThatDoesNotIsRefused() throws Exception {
        FruitGame game = open(4);

        // Row 2 (line 8) = 7 6 1 2 7 7; moved right by 2 it wraps to 7 7 7 6 1 2.
        clean(game, 1);
        put(game, 2, 0, 7);
        put(game, 2, 4, 7);
        put(game, 2, 5, 7);
        int[] before = game.board.clone();
        // The row-2 sprites are tiles 12 to 17; their icons must move with the cells.
        int[] icons = new int[6];
        for (int k = 0; k < 6; k++) {
            icons[k] = view.tiles[12 + k].icon;
        }
        assertTrue(game.trySwap(view, 8, 2));
        int[] moved = before.clone();
        for (int k = 0; k < 6; k++) {
            // New column k takes old column k-2 mod 6: k=0 gets old 4 and k=1 gets old 5, both 7,
            // and k=2 gets old 0, also 7.
            moved[12 + k] = before[12 + (k + 4) % 6];
            assertEquals(icons[(k + 4) % 6], view.tiles[12 + k].icon);
        }
        assertArrayEquals(moved, game.board);

        game.resolveTurn(view);
        // Three tiles at level 1 score 5*1 + 10*3 - 25 = 10, and progress counts the three cleared
        // cells.
        assertEquals(10, game.score);
        assertEquals(3, game.progress);
        // Columns 0 to 2 lost their row-2 cell, so rows 1 and 2 there hold what was one row higher
        // and row 0 there gets new tiles; every cell from column 3 rightward or below row 2 stays.
        for (int i = 0; i < 36; i++) {
            int row = i / 6;
            if (i % 6 >= 3 || row >= 3) {
                assertEquals(moved[i], game.board[i]);
            } else if (row > 0) {
                assertEquals(moved[i - 6], game.board[i]);
            } else {
                assertNotEquals(15, game.board[i] & 15);
            }
        }

        // Column 1 (line 1) moved up by 1 brings an 8 beside the two in column 0: an L of three.
        clean(game, 1);
        put(game, 1, 0, 8);
        put(game, 2, 0, 8);
        put(game, 3, 1, 8);
        before = game.board.clone();
        assertTrue(game.trySwap(view, 1, -1));
        moved = before.clone();
        for (int row = 0; row < 6; row++) {
            moved[row * 6 + 1] = before[(row + 1) % 6 * 6 + 1];
        }
        assertArrayEquals(moved, game.board);
        game.resolveTurn(view);
        assertEquals(10, game.score);
        // Column 0 lost rows 1 and 2, so its row 0 falls two rows to index 12; column 1 lost row
        // 2, so its rows 0 and 1 fall one row to 7 and 13.
        assertEquals(moved[0], game.board[12]);
        assertEquals(moved[7], game.board[13]);
        assertEquals(moved[1], game.board[7]);

        // The same move making only a pair is refused and leaves the board as it was.
        clean(game, 1);
        put(game, 2, 0, 7);
        put(game, 3, 1, 7);
        before = game.board.clone();
        // Moving column 1 up puts the 7 at (2,1) beside the one at (2,0), which makes only two, so
        // the move is refused and the board is left unchanged.
        assertFalse(game.trySwap(view, 1, -1));
        assertArrayEquals(before, game.board);
    }

    @Test
    public void eachGroupScoresBySizeAndLevelAndSeveralGroupsPayABonus() throws Exception {
        FruitGame game = open(4);
        clean(game, 2);
        // A row of three 7s at the bottom and a column of four 8s on the right share no cell and
        // form two groups at level 2.
        for (int col = 0; col < 3; col++) {
            put(game, 5, col, 7);
        }
        for (int row = 0; row < 4; row++) {
            put(game, row, 5, 8);
        }
        game.resolveTurn(view);
        // (5*2 + 10*3 - 25) + (5*2 + 10*4 - 25) + 25*2*(2-1)
        assertEquals(15 + 25 + 50, game.score);
        // clearedThisTurn counts groups, not tiles.
        assertEquals(2, game.clearedThisTurn);
    }

    @Test
    public void tilesThatFallIntoAGroupCascadeAtAHigherChain() throws Exception {
        FruitGame game = open(4);
        clean(game, 1);
        // Clearing the 7s in rows 2 to 4 of column 3 drops the two top 8s onto the bottom 8,
        // giving a new column of three 8s in rows 3 to 5.
        int[] column = {8, 8, 7, 7, 7, 8};
        for (int row = 0; row < 6; row++) {
            put(game, row, 3, column[row]);
        }
        game.resolveTurn(view);
        assertEquals(10, game.score);
        // One resolveTurn handles a single clearing step and raises chain to 1.
        assertEquals(1, game.chain);
        for (int row = 0; row < 6; row++) {
            assertTrue(row < 3 ? (game.board[row * 6 + 3] & 15) != 15 : game.board[row * 6 + 3] == 8);
        }

        // The refill is set back to the ground, so only the fallen 8s match.
        int[] ground = {4, 6, 2};
        for (int row = 0; row < 3; row++) {
            put(game, row, 3, ground[row]);
        }
        game.resolveTurn(view);
        assertEquals(2, game.chain);
        // The fallen 8s score 10 again, doubled by chain 2.
        assertEquals(10 + 10 * 2, game.score);

        for (int row = 0; row < 3; row++) {
            put(game, row, 3, ground[row]);
        }
        game.resolveTurn(view);
        // Nothing matches now, so chain drops back to 0 and the score stays at 30.
        assertEquals(0, game.chain);
        assertEquals(30, game.score);

        // The first new tile of a column never has the fruit of a group cleared at its top.
        for (int run = 0; run < 40; run++) {
            clean(game, 1);
            for (int row = 0; row < 3; row++) {
                put(game, row, 0, 7);
            }
            game.resolveTurn(view);
            assertNotEquals(7, game.board[12]);
            assertTrue(game.board[0] >= 1 && game.board[0] <= 8 && game.board[6] >= 1 && game.board[6] <= 8);
        }
    }

    @Test
    public void aGroupOfFiveLeavesABombAndABombInAGroupClearsItsArea() throws Exception {
        FruitGame game = open(4);
        clean(game, 1);
        for (int col = 0; col < 5; col++) {
            put(game, 5, col, 7);
        }
        int[] before = game.board.clone();
        game.resolveTurn(view);
        // Five tiles at level 1 score 5 + 50 - 25 = 30.
        assertEquals(30, game.score);
        // The bomb lands at index 32, row 5 column 2, the middle of the five, and keeps fruit 7.
        assertEquals(7 | 64, game.board[32]);
        assertEquals(1, game.countFlag(64));
        for (int col : new int[] {0, 1, 3, 4}) {
            // The other four columns lost only one cell each, so their row-4 tile drops to row 5.
            assertEquals(before[24 + col], game.board[30 + col]);
        }

        // A bomb at (2,2) in a group of three; its blast reaches the bomb at (3,3), which blasts too.
        clean(game, 1);
        put(game, 2, 1, 7);
        put(game, 2, 2, 7 | 64);
        put(game, 2, 3, 7);
        // Index 21 is (3,3), whose ground fruit 4 is marked as a bomb.
        game.board[21] |= 64;
        before = game.board.clone();
        game.resolveTurn(view);
        assertEquals(10, game.score);
        // Each bomb clears the 3x3 around it: rows 1 to 3 by columns 1 to 3, and rows 2 to 4 by
        // columns 2 to 4. These overlap in four cells, 14 in all, which per column is 3, 4, 4 and
        // 3; the score counts only the group.
        assertEquals(3 + 4 + 4 + 3, game.progress);
        assertEquals(0, game.countFlag(64));
        for (int i = 0; i < 36; i++) {
            if (i % 6 == 0 || i % 6 == 5 || i >= 30) {
                assertEquals(before[i], game.board[i]);
            }
        }
        // Column 1 lost rows 1 to 3, so its row 0 lands at 19; columns 2 and 3 lost rows 1 to 4,
        // so their row 0 lands in row 4; column 4 lost rows 2 to 4, so its rows 0 and 1 land at 22
        // and 28.
        assertEquals(before[1], game.board[19]);
        assertEquals(before[2], game.board[26]);
        assertEquals(before[3], game.board[27]);
        assertEquals(before[4], game.board[22]);
        assertEquals(before[10], game.board[28]);
    }

    @Test
    public void aHintPointsAtATileOfAMatchingMoveAndCostsPoints() throws Exception {
        FruitGame game = open(4);
        // Only row 2, moved by 2 to 5, lines up the 7s at columns 4, 5 and 0 without the edge between.
        clean(game, 1);
        put(game, 2, 0, 7);
        put(game, 2, 4, 7);
        put(game, 2, 5, 7);
        // Each move keeps one of the tiles it lines up (picked at random) for the hint to point at.
        for (int run = 0; run < 10; run++) {
            game.findMoves();
            assertEquals(4, game.moves.size());
            for (Object move : game.moves) {
                Position position = (Position) move;
                assertEquals(8, position.x);
                assertTrue(position.y >= 2 && position.y <= 5);
                assertTrue(position.state == 12 || position.state == 16 || position.state == 17);
            }
        }
        // pickMove returns one of the found moves.
        assertTrue(game.moves.contains(game.pickMove(false)));

        // A hint takes a tenth of the level's step off the progress and 30*(5*level+5)+200 points.
        game.score = 2000;
        game.progress = 50;
        game.frames = 0;
        // At level 1 the cost is 30*10 + 200 = 500 points plus a tenth of the step of 90, which is
        // 9 progress; frames goes from 0 to 1.
        game.tickDecay(view);
        assertEquals(1500, game.score);
        assertEquals(50 - 90 / 10, game.progress);
        assertEquals(1, game.frames);
        game.score = 100;
        game.tickDecay(view);
        // With only 100 points the cost takes the score to 0, not below it.
        assertEquals(0, game.score);
    }

    @Test
    public void aLockedTileBlocksItsLinesAndPaysWhenCleared() throws Exception {
        FruitGame game = open(4);
        // Row 2 moved by 2 and column 3 moved by 1 would each line up three.
        clean(game, 1);
        put(game, 2, 0, 7);
        put(game, 2, 4, 7);
        put(game, 2, 5, 7);
        put(game, 0, 3, 8);
        put(game, 1, 3, 8);
        put(game, 5, 3, 8);
        // Index 15 is (2,3) and index 34 is (5,4); the 2x2 8 sits in rows 4 to 5, columns 0 to 1.
        game.board[15] |= 32;
        big(game, 4, 0, 8);
        game.board[34] |= 32;
        // Column 3 and row 2 hold the lock at (2,3); column 4 and row 5 the one at (5,4); row 4 is
        // tied to row 5 by the 2x2 fruit.
        boolean[] blocked = new boolean[12];
        for (int line : new int[] {3, 4, 8, 10, 11}) {
            blocked[line] = true;
        }
        for (int line = 0; line < 12; line++) {
            // hasMove is expected to be true for exactly the five listed lines and false for the
            // rest.
            assertEquals("line " + line, blocked[line], game.hasMove(line));
        }
        game.findMoves();
        for (Object move : game.moves) {
            assertFalse(blocked[((Position) move).x]);
        }
        // Unlocking (2,3) frees column 3 and row 2, and both now yield moves.
        game.board[15] &= ~32;
        game.findMoves();
        boolean[] moving = new boolean[12];
        for (Object move : game.moves) {
            moving[((Position) move).x] = true;
        }
        assertTrue(moving[3] && moving[8]);

        // Two locked tiles cleared in a group pay 25*2*3/2 and 2 time each (plus 1 per emptied cell).
        clean(game, 1);
        put(game, 5, 0, 7 | 32);
        put(game, 5, 1, 7 | 32);
        put(game, 5, 2, 7);
        int time = game.timeLeft;
        game.resolveTurn(view);
        assertEquals(10 + 75, game.score);
        // The two locks give 2 time each and the three emptied cells 1 each: 7 more in all.
        assertEquals(time + 4 + 3, game.timeLeft);
        assertEquals(0, game.countFlag(32));
    }

    @Test
    public void inMovesModeALockSpawnsWhenTimeRunsOutFromLevelThree() throws Exception {
        FruitGame game = open(4);
        for (int level = 2; level <= 3; level++) {
            clean(game, level);
            // A spent timer and a nextSpawn of -1 make the spawn due on this turn.
            game.nextSpawn = -1;
            game.timeLeft = -100;
            for (int col = 0; col < 3; col++) {
                put(game, 5, col, 7);
            }
            game.resolveTurn(view);
            // Cascades are resolved one step per call until chain is back to 0, with at most 100
            // calls.
            for (int turns = 0; game.chain != 0 && turns < 100; turns++) {
                game.resolveTurn(view);
            }
            // No lock appears at level 2, and one appears at level 3.
            assertEquals(level - 2, game.countFlag(32));
        }
    }

    @Test
    public void inTimedModeALockSpawnsEvery300TicksOnceAMatchIsMade() throws Exception {
        Host.start();
        // Mode 5 is used without a screen, so updateFrame gets a null view.
        FruitGame game = (FruitGame) SaveManager.instance.findState(5);
        clean(game, 1);
        // With frames at -1, as before the first match, 200 steps of 99 ms add no ticks.
        game.frames = -1;
        for (int i = 0; i < 200; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(99));
            game.updateFrame(null);
        }
        assertEquals(0, game.frameTicks);

        // After the first match a tick is 33 ms; a gap of 10 s (a pause) counts one tick.
        game.frames = 0;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        game.updateFrame(null);
        assertEquals(1, game.frameTicks);
        for (int i = 0; i < 99; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(99));
            game.updateFrame(null);
        }
        // Each 99 ms step counts three 33 ms ticks: 1 + 297 = 298, just short of 300.
        assertEquals(1 + 99 * 3, game.frameTicks);
        assertEquals(0, game.countFlag(32));
        ShadowSystemClock.advanceBy(Duration.ofMillis(99));
        game.updateFrame(null);
        // The step that reaches 300 resets the count and spawns one lock.
        assertEquals(0, game.frameTicks);
        assertEquals(1, game.countFlag(32));

        // Hardcore: every 150 ticks.
        game.hardcore = 1;
        for (int i = 0; i < 50; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(99));
            game.updateFrame(null);
        }
        // Hardcore halves the period: 50 steps of three ticks make 150 and spawn a second lock.
        assertEquals(2, game.countFlag(32));
    }

    @Test
    public void theBigFruitCountsOnceAndMovesWithItsPartnerLine() throws Exception {
        FruitGame game = open(4);
        clean(game, 1);
        big(game, 2, 2, 7);
        // The 2x2 7 at rows 2-3, columns 2-3 plus one 7 beside it count as two tiles, so nothing
        // clears.
        put(game, 2, 4, 7);
        int[] before = game.board.clone();
        game.resolveTurn(view);
        assertEquals(0, game.score);
        assertArrayEquals(before, game.board);

        // A second 7 at (3,4) makes three.
        put(game, 3, 4, 7);
        game.resolveTurn(view);
        // (10 + 5*1 + 10*3 - 25): the 2x2 fruit counts as one tile and adds 10
        assertEquals(20, game.score);
        assertEquals(3, game.progress);
        // The whole 2x2 fruit is cleared, so no cell keeps 128.
        assertEquals(0, game.countFlag(128));

        // Column 2 loses three tiles below the fruit, column 1 none: the fruit still falls whole,
        // pushing the tiles under its left half off the board.
        clean(game, 1);
        big(game, 1, 1, 8);
        for (int row = 3; row < 6; row++) {
            put(game, row, 2, 7);
        }
        before = game.board.clone();
        game.resolveTurn(view);
        assertEquals(10, game.score);
        // The fruit falls from rows 1-2 to rows 4-5. Column 1 lost nothing, so its tiles in rows 3
        // to 5 are pushed off and its row 0 lands in row 3 (index 19), just as column 2's row 0
        // lands at 20.
        assertArrayEquals(new int[] {8 | 896, 8 | 128 | 256}, new int[] {game.board[25], game.board[26]});
        assertArrayEquals(new int[] {8 | 128 | 512, 8 | 128}, new int[] {game.board[31], game.board[32]});
        assertEquals(before[1], game.board[19]);
        assertEquals(before[2], game.board[20]);
        assertEquals(4, game.countFlag(128));

        // Rows 2 and 3 hold the 2x2 fruit at columns 1-2.
        clean(game, 1);
        big(game, 2, 1, 8);
        put(game, 4, 3, 8);
        put(game, 5, 3, 8);
        put(game, 4, 0, 8);
        put(game, 5, 0, 8);
        before = game.board.clone();
        // Moved by 4 the fruit would be split over the edge (its halves would match column 0).
        assertFalse(game.trySwap(view, 8, 4));
        assertArrayEquals(before, game.board);
        // Shifting right by 1 moves rows 2 and 3 together, putting the fruit in columns 2-3 above
        // the 8s at (4,3) and (5,3).
        assertTrue(game.trySwap(view, 8, 1));
        int[] moved = before.clone();
        for (int k = 0; k < 12; k++) {
            // Worked: for k in 0..11, k/6 picks row 2 or 3 and (k+5)%6 is the column one to the
            // left, so each cell takes its left neighbour's value, with wrap.
            moved[12 + k] = before[12 + k / 6 * 6 + (k + 5) % 6];
        }
        assertArrayEquals(moved, game.board);

        // Column 2, its right half, moved up by 1 takes column 1 along.
        clean(game, 1);
        big(game, 2, 1, 8);
        put(game, 0, 3, 8);
        put(game, 1, 3, 8);
        before = game.board.clone();
        assertTrue(game.trySwap(view, 2, -1));
        moved = before.clone();
        for (int row = 0; row < 6; row++) {
            for (int col = 1; col <= 2; col++) {
                moved[row * 6 + col] = before[(row + 1) % 6 * 6 + col];
            }
        }
        assertArrayEquals(moved, game.board);
    }

    @Test
    public void fromLevelTwoABigFruitDropsIntoTwoColumnsThatEachLostTwoTilesOneAtATime() throws Exception {
        FruitGame game = open(4);
        for (int run = 0; run < 3; run++) {
            // Run 0 is level 1 and expects no 2x2 fruit; runs 1 and 2 are level 2, and run 2
            // starts with a fruit already at rows 0-1, columns 3-4.
            clean(game, run == 0 ? 1 : 2);
            if (run == 2) {
                big(game, 0, 3, 8);
            }
            for (int row = 3; row < 6; row++) {
                put(game, row, 0, 7);
                put(game, row, 1, 8);
            }
            game.resolveTurn(view);
            // In run 2 the count stays at 4, so no second fruit appears while one is on the board.
            assertEquals(run == 0 ? 0 : 4, game.countFlag(128));
            if (run == 1) {
                // The fruit ends in columns 0-1, with its top in row 0 or row 1.
                int top = (game.board[0] & 896) == 896 ? 0 : 6;
                int fruit = game.board[top] & 15;
                assertTrue(fruit >= 1 && fruit <= 8);
                int[] shape = {fruit | 896, fruit | 128 | 256, fruit | 128 | 512, fruit | 128};
                assertArrayEquals(shape, new int[] {game.board[top], game.board[top + 1], game.board[top + 6], game.board[top + 7]});
            }
        }
    }

    @Test
    public void aStarComesEvery100000PointsUpToFourNoneInZenAndTheLastOneIsPaidOut() throws Exception {
        FruitGame game = open(4);
        FruitGame zen = (FruitGame) SaveManager.instance.findState(3);
        int[] expectedBonuses = {4, 4, 0};
        FruitGame[] games = {game, game, zen};
        for (int run = 0; run < 3; run++) {
            FruitGame g = games[run];
            clean(g, 1);
            // Run 0 starts at 3 stars, run 1 at the cap of 4, and run 2 in mode 3 with none.
            g.bonuses = run == 0 ? 3 : run == 1 ? 4 : 0;
            g.nextBonus = 100000 * (run == 1 ? 2 : 1);
            // Five points short, so the 10 of one group crosses the threshold.
            g.score = g.nextBonus - 5;
            for (int col = 0; col < 3; col++) {
                put(g, 5, col, 7);
            }
            g.resolveTurn(g == zen ? null : view);
            assertEquals(expectedBonuses[run], g.bonuses);
            // The threshold moves up by 100000 each time it is crossed, even when no star is
            // given.
            assertEquals(100000 * (run == 1 ? 3 : 2), g.nextBonus);
        }

        game.bonuses = 2;
        game.score = 500;
        // With two stars, claimBonus returns -1 and changes nothing; only the last star is paid
        // out.
        assertEquals(-1, game.claimBonus());
        assertEquals(2, game.bonuses);
        assertEquals(500, game.score);
        game.bonuses = 1;
        assertEquals(1, game.claimBonus());
        assertEquals(0, game.bonuses);
        assertEquals(1500, game.score);
        // The last star pays 1000 points and sets the next threshold 100000 above the new score.
        assertEquals(101500, game.nextBonus);
        assertEquals(-1, game.claimBonus());
    }

    @Test
    public void aCompleteLevelPaysAndReshufflesAndAContinueSpendsAStar() throws Exception {
        FruitGame game = open(4);
        clean(game, 2);
        game.board[0] |= 64;
        game.board[20] |= 64;
        game.score = 500;
        game.progress = 200;
        // With progress 200 past the level-2 step, setLevel(-1) completes the level: 2000 points,
        // level 3 and progress 0.
        game.setLevel(-1);
        assertEquals(2500, game.score);
        assertEquals(3, game.level);
        assertEquals(0, game.progress);
        assertEquals(3 * 70 + 20, game.progressStep);
        // The two bombs survive the reshuffle.
        assertEquals(2, game.countFlag(64));
        assertTrue(game.moves.size() > 0);
        int[] reshuffled = game.board.clone();
        game.resolveTurn(null);
        assertEquals(2500, game.score);
        // The reshuffled board holds no group, so resolving changes neither the board nor the
        // score.
        assertArrayEquals(reshuffled, game.board);

        game.bonuses = 3;
        int time = game.timeLeft;
        game.markSpecials(true, true);
        assertEquals(2, game.bonuses);
        // The continue spends a star and adds (speed+1)/2 time, keeps the bombs and leaves a move.
        assertEquals(time + (game.speed + 1) / 2, game.timeLeft);
        assertEquals(2, game.countFlag(64));
        assertTrue(game.moves.size() > 0);

        FruitGame zen = (FruitGame) SaveManager.instance.findState(3);
        zen.setLevel(7);
        // In mode 3, setLevel(7) is expected to land on level 3, and a continue without stars
        // spends none.
        assertEquals(3, zen.level);
        zen.bonuses = 0;
        zen.markSpecials(true, true);
        assertEquals(0, zen.bonuses);

        // A reshuffled board never holds a group to clear.
        for (int run = 0; run < 20; run++) {
            game.reshuffle();
            reshuffled = game.board.clone();
            game.resolveTurn(null);
            assertEquals(2500, game.score);
            assertArrayEquals(reshuffled, game.board);
        }
    }

    @Test
    public void aSaveReadsBackIntoAFreshGameAndARecordOfAnotherVersionIsRefused() throws Exception {
        FruitGame game = open(4);
        clean(game, 7);
        big(game, 2, 2, 5);
        game.board[0] |= 32;
        game.board[7] |= 64;
        game.score = 12345;
        game.bonuses = 2;
        game.nextBonus = 200000;
        game.progress = 77;
        game.frames = 3;
        game.frameTicks = 42;
        game.moveCount = 5;
        game.hardcore = 1;
        for (int i = 0; i < 700; i++) {
            // Advances the generator so the saved state differs from a fresh one.
            game.rng.next();
        }
        ByteBuffer buffer = ByteBuffer.allocate(4096);
        // 4096 bytes is room enough, and writeTo reports success.
        assertTrue(game.writeTo(buffer));
        buffer.flip();

        FruitGame copy = new FruitGame(4, 0);
        assertTrue(copy.readFrom(buffer));
        // readFrom must use exactly the bytes that were written.
        assertFalse(buffer.hasRemaining());
        assertArrayEquals(game.board, copy.board);
        // Comparing the thirteen fields as arrays shows every mismatch at once.
        int[][] fields = {
                {game.score, game.level, game.progress, game.progressStep, game.speed, game.timeLeft, game.nextSpawn,
                        game.frameTicks, game.frames, game.bonuses, game.nextBonus, game.moveCount, game.hardcore},
                {copy.score, copy.level, copy.progress, copy.progressStep, copy.speed, copy.timeLeft, copy.nextSpawn,
                        copy.frameTicks, copy.frames, copy.bonuses, copy.nextBonus, copy.moveCount, copy.hardcore}};
        assertArrayEquals(fields[0], fields[1]);
        for (int i = 0; i < 5; i++) {
            // Equal next values show that the generator's state was restored.
            assertEquals(game.rng.next(), copy.rng.next());
        }

        // A save from before the hardcore flag ends 4 bytes earlier.
        buffer.rewind();
        // Cutting the last 4 bytes leaves a record without the hardcore value; it still reads,
        // with hardcore 0.
        buffer.limit(buffer.limit() - 4);
        FruitGame older = new FruitGame(4, 0);
        assertTrue(older.readFrom(buffer));
        assertEquals(0, older.hardcore);
        assertEquals(12345, older.score);

        // clear resets the position and restores the limit to the full 4096; raising byte 0 is
        // expected to mark the record as another version.
        buffer.clear();
        buffer.put(0, (byte) (buffer.get(0) + 1));
        FruitGame other = new FruitGame(4, 0);
        assertFalse(other.readFrom(buffer));
        // The refused read leaves the level at -1.
        assertEquals(-1, other.level);
    }
}
