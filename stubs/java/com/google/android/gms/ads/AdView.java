package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner (the real SDK is not served): a plain View that keeps the
 * banner's place in the layout and shows no ad.
 */
public class AdView extends View {
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        loading = true;
    }

    /** True once a banner was requested. */
    public boolean isLoading() {
        return loading;
    }
}
