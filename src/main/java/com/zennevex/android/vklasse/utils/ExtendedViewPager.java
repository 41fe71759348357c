/*
 * A ViewPager that lets TouchImageView pages decide whether they can still scroll horizontally,
 * and that measures itself to an exact height: the display height minus a static offset shared by
 * every instance.
 */
package com.zennevex.android.vklasse.utils;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class ExtendedViewPager extends ViewPager {
    /**
     * Static, so a single value applies to every pager; it is 0 until setSizeOfView is called, and
     * then the height is the full display height.
     */
    private static int sizeOfView;

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public static void setSizeOfView(int sizeOfView) {
        ExtendedViewPager.sizeOfView = sizeOfView;
    }

    /**
     * Lets a TouchImageView decide whether it can still scroll horizontally
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof TouchImageView) {
            // Passes the negated dx to the image view, so a zoomed image can take the drag before
            // the pager turns the page.
            return ((TouchImageView) v).canScrollHorizontallyFroyo(-dx);
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }

    /**
     * This method defining exact screen height for ViewPage
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // For example, a display height of 1920 and a sizeOfView of 300 give an exact height of
        // 1620 px, whatever height the parent offers.
        int height = size.y - sizeOfView;

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        try {
            // An IllegalStateException from the superclass measure is printed and swallowed, so
            // layout carries on.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
