package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the analytics SDK: sends nothing anywhere. */
public class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Unlike the real SDK, configResId is ignored here.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }
}
