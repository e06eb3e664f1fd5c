package eu.bl.common.base;

import android.preference.PreferenceManager;

/**
 * Simple preference utilities.
 * <br/><br/>
 *
 */
public class PrefUtils {
    /**
     * Gets a boolean preference via PreferenceManager; returns the default for a null key.
     *
     * @param key   preference key
     * @param value default value
     * @return preference value
     */
    public static boolean getPrefBoolean(String key, boolean value) {
        // A null key skips the preference lookup and returns the default directly.
        return key != null ? PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance).getBoolean(key, value) : value;
    }

}
