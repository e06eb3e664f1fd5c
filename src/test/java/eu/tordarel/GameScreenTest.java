package eu.tordarel;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import eu.bl.common.graphics.BitmapCache;
import unnamed.SaveManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameScreenTest {
    /**
     * X lies outside setBoard's ground values 2..8, so it only matches where placed.
     */
    static final int X = 1, Y = 7;

    @Before
    public void freshInstall() {
        // Each test plays a fresh install: the saves module is built again by the loading.
        SaveManager.instance = null;
    }

    /**
     * Starts the app, opens the level list and the game of the given row, waits out the spiral-in
     * and closes the ad that may show.
     */
    static FruitGameActivity play(int row) throws Exception {
        // Row 0 of the menu opens the level list; the game row then gives the intent of its game.
        Activity menu = Host.start();
        tapRow(menu, 0);
        Intent game = tapRow(menu, row);
        // -9 as the default makes a missing extra fail the check.
        assertEquals(FruitMenuActivity.gameIds[row], game.getIntExtra("eu.bl.default", -9));
        FruitGameActivity activity = (FruitGameActivity) Host.open(game);
        Host.run(activity, 3000);
        closeAd(activity);
        return activity;
    }

    /** The user goes back to the menu: the game screen finishes, and Android pauses, stops and destroys it. */
    static void leave(Activity activity) {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // onBackPressed only marks the screen finishing, so pause, stop and destroy are called
        // here in Android's order.
        Instrumentation host = ShadowInstrumentation.getInstrumentation();
        host.callActivityOnPause(activity);
        host.callActivityOnStop(activity);
        host.callActivityOnDestroy(activity);
    }

    static Intent tapRow(Activity menu, int row) {
        ListView list = menu.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(row), row, row);
        // play reads the game's mode from the Intent this returns.
        return Host.run(menu, 1500);
    }

    static FruitView board(Activity activity) {
        return activity.findViewById(R.id.view_game);
    }

    /**
     * A board without groups where row 2 is X X a b X X and column 3 holds Y Y b Y from the top:
     * dragging row 2 one cell left lines up X X X at its right end, which clears, and the Y tiles
     * falling into column 3 line up Y Y Y. With transposed set, rows and columns swap. The tiles
     * that refill the board come from a fixed seed, so what a move leads to is the same each run.
     */
    static void setBoard(FruitView view, boolean transposed) {
        // Seeded first so the refills after a move are the same in every run.
        view.game.rng.seed(1);
        int[] board = view.game.board;
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 6; c++) {
                // Side neighbours differ by 1 and vertical ones by 2 (mod 7), across the wrap too,
                // so the ground forms no pair.
                int value = (c + 2 * r) % 7 + 2;
                // Row 2 becomes X X 8 2 X X, and column 3 gets Y at rows 0, 1 and 3.
                value = r == 2 && (c < 2 || c > 3) ? X : c == 3 && r != 2 && r < 4 ? Y : value;
                board[transposed ? c * 6 + r : r * 6 + c] = value;
            }
        }
        // The array was written directly, so the moves and the view's tiles are rebuilt from it.
        view.game.findMoves();
        view.game.refreshView(view, true);
        view.hintMove = null;
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Puts a finger down at the centre of the cell and moves it by (dx, dy) in a few steps. */
    static void press(FruitView view, int column, int row, float dx, float dy) {
        // View coordinates, since the events go to the view itself.
        float x = (column + .5f) * view.config.cellWidth, y = (row + .5f) * view.config.cellHeight;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 4; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
        }
    }

    static void release(FruitView view, int column, int row, float dx, float dy) {
        touch(view, MotionEvent.ACTION_UP, (column + .5f) * view.config.cellWidth + dx, (row + .5f) * view.config.cellHeight + dy);
    }

    /** Taps a dialog button, a tile sprite centred on its left and top. */
    static void tap(FruitView view, eu.bl.common.graphics.Sprite button) {
        touch(view, MotionEvent.ACTION_DOWN, button.left, button.top);
        touch(view, MotionEvent.ACTION_UP, button.left, button.top);
    }

    /** Closes the interstitial ad that the game screen may bring up, as the user does: back. */
    static void closeAd(Activity activity) {
        // The latest dialog may be one already closed, hence isShowing.
        Dialog ad = ShadowDialog.getLatestDialog();
        if (ad != null && ad.isShowing()) {
            ad.onBackPressed();
            Host.run(activity, 100);
        }
    }

    /** The board of setBoard with a locked tile on the diagonal, so that every line is blocked. */
    static void lockEveryLine(FruitView view) {
        setBoard(view, false);
        // Steps of 7 lock (0,0) through (5,5), one cell in each row and each column.
        for (int i = 0; i < 36; i += 7) {
            view.game.board[i] |= 32;
        }
        view.game.findMoves();
    }

    @Test
    public void eachModeFromTheLevelListPlaysADragThatClearsScoresAndCascades() throws Exception {
        for (int row = 1; row <= 3; row++) {
            FruitGameActivity activity = play(row);
            FruitView view = board(activity);
            int mode = FruitMenuActivity.gameIds[row];
            assertEquals(mode, view.game.getLevel());
            // Only mode 5 shows the time bar, and mode 3 has no score bar.
            assertEquals(mode == 5 ? View.VISIBLE : View.INVISIBLE, activity.findViewById(R.id.progress_time).getVisibility());
            assertEquals(mode == 3 ? View.INVISIBLE : View.VISIBLE, activity.findViewById(R.id.progress_score).getVisibility());
            // Without the hardcore option the score bar shows the easy art.
            Bitmap scoreArt = ((FruitProgress) activity.findViewById(R.id.progress_score)).bitmap;
            assertTrue(scoreArt.sameAs(BitmapCache.instance.decodeResource(R.drawable.progress_easy_score, 2, false)));
            assertTrue(view.isInputActive());
            assertEquals(0, view.game.score);

            // Zen drags column 2 up on the transposed board, the others row 2 left; both wrap.
            boolean column = mode == 3;
            setBoard(view, column);
            float dx = column ? 0 : -view.config.cellWidth, dy = column ? -view.config.cellHeight : 0;
            Bitmap before = Host.frame(activity);
            press(view, column ? 2 : 3, column ? 3 : 2, dx, dy);
            assertEquals(column ? 2 : 8, view.drag.index);
            assertEquals((int) (dx + dy), view.drag.offset);
            Host.screenshot(activity, "drag-mode" + mode);

            // The line is drawn one cell on: each of its cells shows what the next one showed.
            Bitmap during = Host.frame(activity);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            for (int i = 0; i < 6; i++) {
                int x = at[0] + view.config.cellWidth / 4, y = at[1] + view.config.cellHeight / 4;
                int next = (i + 1) % 6;
                assertEquals(before.getPixel(x + (column ? 2 : next) * view.config.cellWidth, y + (column ? next : 2) * view.config.cellHeight),
                        during.getPixel(x + (column ? 2 : i) * view.config.cellWidth, y + (column ? i : 2) * view.config.cellHeight));
            }
            release(view, column ? 2 : 3, column ? 3 : 2, dx, dy);
            Host.run(activity, 3000);
            Host.screenshot(activity, "after-drag-mode" + mode);

            // Three cleared in the dragged line; on the row, three Y more in the cascade (chain 2).
            FruitGame game = view.game;
            // These are minimums. Zen at level 3 pays 5*3 + 30 - 25 = 20. The row modes pay 10
            // plus 20 for the cascade at chain 2.
            assertTrue(game.progress >= (column ? 3 : 6));
            assertTrue(game.score >= (column ? 20 : 10 + 20));
            assertTrue(column || game.chainLength >= 2);
            assertTrue(view.isInputActive());
            leave(activity);
        }
    }

    @Test
    public void aLockedLineOnlyWigglesAndTheBigFruitStaysOnTheBoard() throws Exception {
        FruitGameActivity activity = play(1);
        FruitView view = board(activity);
        FruitGame game = view.game;
        int width = view.config.cellWidth, height = view.config.cellHeight, snap = view.snapThreshold;
        setBoard(view, false);
        // A lock in row 0; the 2x2 fruit in columns 0 and 1, rows 4 and 5 (its top left 896).
        game.board[2] |= 32;
        game.board[24] = X | 896;
        game.board[25] = X | 128 | 256;
        game.board[30] = X | 128 | 512;
        game.board[31] = X | 128;
        game.findMoves();
        game.refreshView(view, true);
        int[] board = game.board.clone();

        // A locked row moves only by the snap threshold, whatever the pull.
        press(view, 4, 0, -2 * width, 0);
        assertEquals(6, view.drag.index);
        assertEquals(-snap, view.drag.offset);
        release(view, 4, 0, -2 * width, 0);
        Host.run(activity, 1000);

        // Column 0 takes column 1 along and goes up at most until the fruit reaches the top.
        press(view, 0, 5, 0, -5 * height);
        assertEquals(0, view.drag.index);
        assertEquals(1, view.drag.neighborIndex);
        assertEquals(-4 * height - snap, view.drag.offset);
        release(view, 0, 5, 0, -5 * height);
        Host.run(activity, 1000);
        // Pulling down would split the fruit over the bottom edge, so only the snap threshold is
        // allowed.
        press(view, 1, 4, 0, height);
        assertEquals(1, view.drag.index);
        assertEquals(0, view.drag.neighborIndex);
        assertEquals(snap, view.drag.offset);
        release(view, 1, 4, 0, height);
        Host.run(activity, 1000);
        // The up-by-four move lined nothing up and slid back, so the board is unchanged.
        assertArrayEquals(board, game.board);
        assertTrue(view.isInputActive());
    }

    @Test
    public void levelCompleteCountsTheTimeBonusAndStartsTheNextLevel() throws Exception {
        FruitGameActivity activity = play(1);
        FruitView view = board(activity);
        FruitGame game = view.game;
        setBoard(view, false);
        // One short of a full bar, so the drag's clear completes the level.
        game.progress = game.progressStep - 1;
        press(view, 3, 2, -view.config.cellWidth, 0);
        release(view, 3, 2, -view.config.cellWidth, 0);
        Host.run(activity, 2500);
        assertEquals(1026, view.state & 0x403);
        Host.screenshot(activity, "level-complete");
        int score = game.score;

        // 8000 ms runs through the time bonus, shown as "1000" and added to the score, into level
        // 2.
        Host.run(activity, 8000);
        assertEquals("1000", ((eu.bl.common.graphics.TextLabel) view.config.levelSprite.sprites.get(2)).text);
        assertEquals(2, game.level);
        assertEquals(score + 1000, game.score);
        assertEquals(0, game.progress);
        assertEquals(0, view.state);
        assertTrue(game.moves.size() > 0);
        assertTrue(view.isInputActive());
    }

    @Test
    public void noMovesLeftOffersAContinueForAStarOrEndsTheGame() throws Exception {
        FruitGameActivity activity = play(2);
        FruitView view = board(activity);
        FruitGame game = view.game;
        FruitSkin skin = view.config;

        // Timed mode: the timer spawns a locked tile at the next tick, and then no line can move.
        lockEveryLine(view);
        // frames 0 lets the timer count ticks. With frameTicks at 299 the next tick reaches 300
        // and spawns a lock.
        game.frames = 0;
        game.frameTicks = 299;
        Host.run(activity, 1500);
        assertEquals(3, game.bonuses);
        assertEquals(1025, view.state & 0x403);
        Host.screenshot(activity, "continue-dialog");
        tap(view, skin.startSprite.primarySprite);
        assertEquals(2, game.bonuses);
        Host.run(activity, 5000);
        assertEquals(0, view.state);
        assertTrue(game.moves.size() > 0);

        // With one star left it is game over: the star is paid out, then "new game".
        game.bonuses = 1;
        lockEveryLine(view);
        game.frameTicks = 299;
        game.score = 5000;
        Host.run(activity, 1500);
        assertEquals(1027, view.state & 0x403);
        Host.screenshot(activity, "game-over-dialog");
        assertEquals(6000, game.score);
        assertEquals("6000", ((eu.bl.common.graphics.TextLabel) skin.piecesSprite.sprites.get(2)).text);
        // The secondary button starts a new game: score 0, three stars, level 1.
        tap(view, skin.piecesSprite.secondarySprite);
        assertEquals(0, game.score);
        assertEquals(3, game.bonuses);
        Host.run(activity, 5000);
        assertEquals(0, view.state);
        assertEquals(1, game.level);

        // Game over again, and the other button goes back to the menu.
        game.bonuses = 0;
        lockEveryLine(view);
        // As after a reset (frames -1), ticks only count once frames is set to 0 again.
        game.frames = 0;
        game.frameTicks = 299;
        Host.run(activity, 1500);
        assertEquals(1027, view.state & 0x403);
        // An ad may cover the game-over dialog, so it is closed before the tap.
        closeAd(activity);
        tap(view, skin.piecesSprite.primarySprite);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void zenFillsItsBarInPlaceAndReshufflesForFreeWhenStuck() throws Exception {
        FruitGameActivity activity = play(3);
        FruitView view = board(activity);
        FruitGame game = view.game;

        // A full bar only empties: no time dialog, and the level stays 3.
        setBoard(view, false);
        game.progress = game.progressStep - 1;
        press(view, 3, 2, -view.config.cellWidth, 0);
        release(view, 3, 2, -view.config.cellWidth, 0);
        Host.run(activity, 3000);
        assertEquals(0, view.state);
        assertEquals(3, game.level);
        assertEquals(0, game.progress);

        // Left stuck and played again: the continue dialog, which costs no star in zen.
        lockEveryLine(view);
        leave(activity);
        activity = play(3);
        view = board(activity);
        assertEquals(1025, view.state & 0x403);
        tap(view, view.config.startSprite.primarySprite);
        Host.run(activity, 5000);
        assertEquals(0, game.bonuses);
        assertEquals(0, view.state);
        assertTrue(game.moves.size() > 0);
    }

    @Test
    public void hintAndResetFromTheOptionsMenu() throws Exception {
        FruitGameActivity activity = play(1);
        FruitView view = board(activity);
        FruitGame game = view.game;
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.action_hint));
        assertNotNull(menu.findItem(R.id.action_reset));

        // Before the first match a hint is free.
        view.hintMove = null;
        shadowOf(activity).clickMenuItem(R.id.action_hint);
        assertNotNull(view.hintMove);
        assertEquals(0, game.score);
        assertEquals(-1, game.frames);

        // After it, a hint costs points (500 at level 1) and a tenth of the bar.
        setBoard(view, false);
        press(view, 3, 2, -view.config.cellWidth, 0);
        release(view, 3, 2, -view.config.cellWidth, 0);
        Host.run(activity, 3000);
        game.score = 1200;
        int progress = game.progress;
        view.hintMove = null;
        shadowOf(activity).clickMenuItem(R.id.action_hint);
        assertNotNull(view.hintMove);
        Host.screenshot(activity, "hint");
        // The charge is 30 * (5 + 5) + 200 = 500 at level 1.
        assertEquals(700, game.score);
        assertEquals(Math.max(0, progress - game.progressStep / 10), game.progress);
        assertEquals(1, game.frames);

        // Reset on the idle board starts a new game at once.
        shadowOf(activity).clickMenuItem(R.id.action_reset);
        assertEquals(0, game.score);
        assertEquals(-1, game.frames);
        Host.run(activity, 5000);
        assertTrue(view.isInputActive());

        // Reset while a line that made no match slides back: the game restarts once it is back.
        setBoard(view, false);
        game.score = 700;
        // Row 0 moved right one lines nothing up and slides back (state 1). The reset waits for
        // that, so the score stays 700 until then.
        press(view, 3, 0, view.config.cellWidth, 0);
        release(view, 3, 0, view.config.cellWidth, 0);
        assertEquals(1, view.state);
        shadowOf(activity).clickMenuItem(R.id.action_reset);
        assertEquals(700, game.score);
        Host.run(activity, 5000);
        assertEquals(0, game.score);
        assertEquals(0, view.state);
        assertTrue(view.isInputActive());
    }

    @Test
    public void aLineLockedWhileDraggedLeftIsLetGo() throws Exception {
        FruitGameActivity activity = play(2);
        FruitView view = board(activity);
        FruitGame game = view.game;
        setBoard(view, false);
        game.frames = 0;
        // A seed whose first spawn locks a tile of row 2.
        long seed = 0;
        while (new eu.bl.common.base.MersenneTwister(++seed).nextInt(36) / 6 != 2) {
        }
        game.rng.seed(seed);

        // Row 2 is dragged one cell left, the move that would line up three; the lock spawns meanwhile.
        int cell = view.config.cellWidth;
        press(view, 3, 2, -cell, 0);
        // The next tick spawns the lock within the 300 ms run.
        game.frameTicks = 299;
        Host.run(activity, 300);
        // Row 2 now holds a lock, and the drag is dropped (index -1).
        assertTrue(game.hasMove(8));
        assertEquals(-1, view.drag.index);

        // The finger goes on and lifts where the match would be: the locked row stays.
        touch(view, MotionEvent.ACTION_MOVE, 2f * cell, 2.5f * view.config.cellHeight);
        release(view, 3, 2, -cell, 0);
        Host.run(activity, 2000);
        assertEquals(0, game.score);
        assertEquals(X, game.board[12] & 15);
        assertEquals(X, game.board[13] & 15);
    }
}
