/*
 * Boots the app in Robolectric with native graphics and opens the package's launcher intent. It
 * waits for that first activity to finish and picks up the grade picker that follows, then prints
 * the picker's class and texts and writes a PNG of its whole window.
 */
package com.zennevex.android.vklasse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: launches the app as a phone's launcher does, against the content-server
 * stand-in, and shows the screen the splash leads to. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Screens.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Activity splash = Screens.open(launch);
        System.out.println("On screen: " + splash.getClass().getSimpleName() + ", waiting for the splash");
        Screens.waitUntil(splash::isFinishing);
        // ClassesActivity is the screen expected to be started once the splash has finished.
        Activity screen = Screens.next(splash, ClassesActivity.class);

        View root = screen.getWindow().getDecorView();
        System.out.println("On screen: " + screen.getClass().getSimpleName());
        System.out.println("Texts: " + Screens.texts(root));
        // The window's decor view is drawn into an ARGB bitmap of its own size and saved at PNG
        // quality 100 under target/screen.png, resolved against the working directory.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
