package eu.tordarel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import eu.bl.common.base.BaseApplication;
import unnamed.SaveManager;

import static eu.tordarel.GameScreenTest.board;
import static eu.tordarel.GameScreenTest.leave;
import static eu.tordarel.GameScreenTest.play;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {
    @Before
    public void freshInstall() {
        // Each test plays a fresh install: the saves module is built again by the loading.
        SaveManager.instance = null;
    }

    /** Plays a match, so the game has a score and a new board, and marks a lock and a bomb on it. */
    static FruitGame playSome(FruitGameActivity activity) {
        FruitView view = board(activity);
        GameScreenTest.setBoard(view, false);
        // A press and release at cell (3, 2) moved one cell width to the left, a one-cell swipe.
        GameScreenTest.press(view, 3, 2, -view.config.cellWidth, 0);
        GameScreenTest.release(view, 3, 2, -view.config.cellWidth, 0);
        // Three seconds lets the match and what falls after it finish before the board is changed.
        Host.run(activity, 3000);
        // Flags put straight on two cells, so the saved board holds marked cells as well as plain
        // ones.
        view.game.board[5] |= 32;
        view.game.board[30] |= 64;
        assertTrue(view.game.score > 0);
        return view.game;
    }

    @Test
    public void eachModeIsSavedOnLeavingAndContinuesWhereItWas() throws Exception {
        FruitGameActivity activity = play(2);
        FruitGame timed = playSome(activity);
        // A copy, since the game's own array keeps changing and is compared with the loaded one
        // later.
        int[] timedBoard = timed.board.clone();
        int timedScore = timed.score;
        leave(activity);

        activity = play(1);
        FruitGame moves = playSome(activity);
        moves.level = 7;
        int[] movesBoard = moves.board.clone();
        int movesScore = moves.score;
        leave(activity);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("gameState"));

        // The app starts again in a new process: its loading reads the save.
        SaveManager.instance = null;
        ReflectionHelpers.setField(BaseApplication.instance, "adPlacement", -1);

        // "Continue" opens the mode played last where it was, and the other mode is kept too.
        activity = play(0);
        FruitGame game = board(activity).game;
        // A different object shows the game was read back from the save, not kept from before.
        assertNotSame(moves, game);
        // getLevel() and the level field are checked apart: the field restores the 7 set above,
        // while getLevel() answers 4.
        assertEquals(4, game.getLevel());
        assertEquals(7, game.level);
        assertEquals(movesScore, game.score);
        assertArrayEquals(movesBoard, game.board);
        leave(activity);

        activity = play(2);
        game = board(activity).game;
        assertEquals(timedScore, game.score);
        assertArrayEquals(timedBoard, game.board);
        leave(activity);

        // With the hardcore option changed since, entering starts a new game.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("game_hardcore", true).commit();
        activity = play(1);
        game = board(activity).game;
        assertEquals(1, game.hardcore);
        assertEquals(1, game.level);
        assertEquals(0, game.score);
    }

    @Test
    public void aSaveCutShortIsNotWrittenOverWhenTheAppLoadsIt() throws Exception {
        leave(play(1));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        byte[] saved = Base64.decode(prefs.getString("gameState", null), Base64.DEFAULT);
        // Three bytes short of its end, encoded again as a valid Base64 string.
        String cut = Base64.encodeToString(Arrays.copyOf(saved, saved.length - 3), Base64.DEFAULT);
        prefs.edit().putString("gameState", cut).commit();

        SaveManager.instance = null;
        ReflectionHelpers.setField(BaseApplication.instance, "adPlacement", -1);
        Host.start();
        // The stored string is unchanged: the loading left the unreadable save as it was instead
        // of writing a new state over it.
        assertEquals(cut, prefs.getString("gameState", null));
    }
}
