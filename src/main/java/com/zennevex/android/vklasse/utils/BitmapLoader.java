package com.zennevex.android.vklasse.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads and decodes one image on its own thread; getBitmap is null until run has finished or
 * when the download failed.
 */
public class BitmapLoader extends Thread {

    private final String url;
    private Bitmap bitmap;

    public BitmapLoader(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try (InputStream in = URLUtil.getRealUrl(url).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Puts this image above the one merged so far, as MassiveImageLoader does with stored images.
     */
    public Bitmap overlay(Bitmap merged) {
        return ImageUtil.overlay(bitmap, merged);
    }

    /** Drops the reference; the bitmap may live on inside a merged result. */
    public void freeUpMemory() {
        bitmap = null;
    }
}
