/*
 * Stacks two bitmaps vertically, with bmp1 on top and bmp2 below, into a new RGB_565 bitmap; if
 * one argument is null the other is returned unchanged.
 */
package com.zennevex.android.vklasse.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class ImageUtil {

    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        if (bmp1 == null && bmp2 == null)
            return null;

        if (bmp1 == null)
            return bmp2;

        if (bmp2 == null)
            return bmp1;

        // Width is the larger of the two and height is the sum: 800x600 above 600x400 gives
        // 800x1000, leaving the unused strip beside the narrower bitmap blank.
        Bitmap bmOverlay = Bitmap.createBitmap(bmp2.getWidth() > bmp1.getWidth() ?
                bmp2.getWidth() :
                bmp1.getWidth(),
                bmp2.getHeight() + bmp1.getHeight(),
                Bitmap.Config.RGB_565);

        Canvas canvas;
        canvas = bmOverlay != null ? new Canvas(bmOverlay) : new Canvas();
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0, bmp1.getHeight(), null);
        return bmOverlay;
    }
}
