/*
 * Writes twenty descending ids with values too large for 32 bits and overwrites id 100 twice. It
 * then builds a new Settings and expects every value back through the static getSetting: the last
 * write for id 100 wins, and an id never written yields the default.
 */
package eu.bl.common.base;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import eu.tordarel.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    @Test
    public void settingsAreKeptAcrossRestarts() throws Exception {
        Host.start();
        // Ids out of order and more than the table first holds: inserts shift and grow it.
        for (int id = 40; id > 0; id -= 2) {
            Settings.instance.putSetting(id, id * -1000000000000L);
        }
        Settings.instance.putSetting(100, 3);
        Settings.instance.putSetting(100, Long.MAX_VALUE);

        new Settings();
        assertEquals(Long.MAX_VALUE, Settings.getSetting(100, 0));
        for (int id = 40; id > 0; id -= 2) {
            assertEquals(id * -1000000000000L, Settings.getSetting(id, 0));
        }
        // Only even ids up to 40 and id 100 were written, so id 3 falls back to the default 7.
        assertEquals(7, Settings.getSetting(3, 7));
    }
}
