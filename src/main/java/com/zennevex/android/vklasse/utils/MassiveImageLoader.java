/*
 * Builds one bitmap from one or more page URLs on a worker thread and sets it on the ImageView in
 * onPostExecute. When isBook is false, the images are read from the database first, each later URL
 * stacked above the result; if that fails, every URL is downloaded in parallel BitmapLoader
 * threads and the results are merged. When isBook is true, only urls[0] is downloaded.
 */
package com.zennevex.android.vklasse.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.zennevex.android.vklasse.database.DatabaseManager;
import com.zennevex.android.vklasse.model.Image;

import java.util.Arrays;

public class MassiveImageLoader extends AsyncTask {
    private Context context;
    private ImageView imageView;
    /**
     * Written on the worker thread and read in onPostExecute; it stays null if every path fails,
     * and setImageBitmap(null) then clears the view.
     */
    private Bitmap resultBitmap;
    private String[] urls;
    private boolean isBook;

    public MassiveImageLoader(String[] url, ImageView imageView, boolean isBook, Context context) {
        this.urls = url;
        this.imageView = imageView;
        this.isBook = isBook;
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        Log.d("DEBUG", "Begin loading: " + Arrays.toString(urls));
        if (!isBook) {
            Image img = null;
            try {
                // A NullPointerException from the lookup counts as not found and sends the page to
                // the server.
                img = DatabaseManager.getInstance().getImageByURL(urls[0]);
            } catch (NullPointerException ignore) {
            }
            if (img != null) {
                try {
                    loadImageFromDatabase(img);
                } catch (NullPointerException ex) {
                    // A later URL is not in the database: the page comes from the server below.
                    img = null;
                }
            }
            if (img == null) {
                try {
                    // Both outcomes return null; onPostExecute still runs and shows whatever
                    // resultBitmap holds at that point.
                    if (loadImageFromServer(urls)) return null;
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                } catch (OutOfMemoryError err) {
                    Log.e("Error", "OutOfMemoryError");
                }
            }
        } else {
            // One thread that is started and then joined at once, so the book path uses only
            // urls[0] and does no merging.
            BitmapLoader bmpLoader = new BitmapLoader(urls[0]);
            bmpLoader.start();
            Log.d("DEBUG", "Started: " + urls[0]);
            try {
                bmpLoader.join();
                resultBitmap = bmpLoader.getBitmap();
                Log.d("DEBUG", "Finished: " + urls[0]);
            } catch (InterruptedException ignore) {
            }
        }
        return null;
    }

    /**
     * Only urls[0] was checked; a later URL missing from the database throws NullPointerException.
     * Each later image is drawn above the accumulated result.
     */
    private void loadImageFromDatabase(Image img) {
        resultBitmap = img.getBitmap();
        for (int i = 1; i < urls.length; ++i) {
            resultBitmap = ImageUtil.overlay(DatabaseManager.getInstance()
                    .getImageByURL(urls[i]).getBitmap(), resultBitmap);
        }
    }

    private boolean loadImageFromServer(String[] urls) {
        if (urls == null || urls.length == 0) return true;

        // Every download is started before any join, so the downloads run at the same time and the
        // total wait is close to the slowest one.
        BitmapLoader[] bmpLoaders = new BitmapLoader[urls.length];

        for (int i = 0; i < urls.length; ++i) {
            bmpLoaders[i] = new BitmapLoader(urls[i]);
            bmpLoaders[i].start();
        }

        for (int i = 0; i < urls.length; ++i) {
            try {
                bmpLoaders[i].join();
            } catch (InterruptedException e) {
                // If interrupted, the method stops without merging, and resultBitmap keeps its
                // earlier value.
                return true;
            }
        }

        Log.d("DEBUG", "Loaded: " + Arrays.toString(urls));

        resultBitmap = bmpLoaders[0].getBitmap();
        for (int i = 1; i < urls.length; ++i) {
            // Each loader merges its own bitmap with the running result, and the previous loader
            // and this one are then freed.
            resultBitmap = bmpLoaders[i].overlay(resultBitmap);
            bmpLoaders[i - 1].freeUpMemory();
            bmpLoaders[i].freeUpMemory();
        }

        Log.d("DEBUG", "Merged: " + Arrays.toString(urls));

        return false;
    }

    @Override
    protected void onPostExecute(Object s) {
        imageView.setImageBitmap(resultBitmap);
    }
}
