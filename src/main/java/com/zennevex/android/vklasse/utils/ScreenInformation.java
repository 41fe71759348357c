package com.zennevex.android.vklasse.utils;

import android.app.Activity;

/**
 * Facts about the screen the activity runs on.
 */
public class ScreenInformation {

    /**
     * The system's status bar height in pixels, 0 where the system names none.
     */
    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
