/*
 * Robolectric tests of the fruit menu activity, each started through Host.start(). The first
 * checks the list's two adapters: tapping Play disables the list, swaps in the level adapter once
 * Host.run lets time pass, and hides the about item, while Back undoes this and a second Back
 * finishes the activity. The second checks that a level row starts the game with its level extra
 * and that a full return cycle puts back the main list. The third checks that the background
 * drawable's sprites light up within about four seconds.
 */
package eu.tordarel;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
    @Test
    public void playOpensTheLevelListAndBackPops() throws Exception {
        FruitMenuActivity menu = (FruitMenuActivity) Host.start();
        ListView list = menu.findViewById(android.R.id.list);
        View about = menu.findViewById(R.id.about_item);
        assertSame(menu.mainMenu, list.getAdapter());
        assertEquals(1, list.getChildCount());

        // The tap does not swap adapters at once: the main adapter stays and the list is disabled
        // until the transition has run.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertSame(menu.mainMenu, list.getAdapter());
        assertFalse(list.isEnabled());
        Host.run(menu, 500);
        assertSame(menu.levelMenu, list.getAdapter());
        // The level adapter shows four rows in this test.
        assertEquals(4, list.getChildCount());
        assertEquals(View.GONE, about.getVisibility());

        menu.onBackPressed();
        Host.run(menu, 500);
        assertSame(menu.mainMenu, list.getAdapter());
        assertEquals(View.VISIBLE, about.getVisibility());
        assertTrue(list.isEnabled());

        // On the main list, Back has nothing to pop, so it finishes the activity.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aLevelRowStartsItsGameAndTheMenuComesBackToTheMainList() throws Exception {
        FruitMenuActivity menu = (FruitMenuActivity) Host.start();
        ListView list = menu.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Host.run(menu, 500);

        // Row 2 of the level list is expected to carry 5 in the "eu.bl.default" extra.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(FruitGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(5, game.getIntExtra("eu.bl.default", 0));

        // Runs the whole pause, stop, restart, start, resume chain, as when the game closes and
        // the menu returns, so the menu has to reset itself to the main list in its own lifecycle
        // callbacks.
        Instrumentation host = ShadowInstrumentation.getInstrumentation();
        host.callActivityOnPause(menu);
        host.callActivityOnStop(menu);
        host.callActivityOnRestart(menu);
        host.callActivityOnStart(menu);
        host.callActivityOnResume(menu);
        Host.run(menu, 100);
        assertSame(menu.mainMenu, list.getAdapter());
        assertTrue(list.isEnabled());
    }

    @Test
    public void theBackgroundIsTheFruitDrawableAndItsSpritesBlink() throws Exception {
        FruitMenuActivity menu = (FruitMenuActivity) Host.start();
        ViewGroup content = menu.findViewById(android.R.id.content);
        assertSame(menu.background, content.getChildAt(0).getBackground());
        boolean blinked = false;
        // Polls in 50-step slices up to 4100 and stops at the first slice in which any sprite is
        // highlighted.
        for (int t = 0; t < 4100 && !blinked; t += 50) {
            Host.run(menu, 50);
            for (FruitSprite sprite : menu.background.sprites) {
                blinked |= sprite.highlighted;
            }
        }
        assertTrue(blinked);
    }
}
