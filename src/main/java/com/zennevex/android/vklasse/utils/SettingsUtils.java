package com.zennevex.android.vklasse.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * Util with handy settings
 */
public class SettingsUtils {

    /**
     * Checks if device is in airplane mode
     * @param context : Current context
     * @return boolean, if airplane mode is on, returns true
     */
    public static boolean isAirplaneModeOn(Context context) {

        ContentResolver contentResolver = context.getContentResolver();
        try {
            // Any nonzero value counts as on; an absent setting defaults to 0 (off). A
            // NullPointerException also yields false.
            return Settings.System.getInt(contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        } catch (NullPointerException e) {
            return false;
        }
    }


}
