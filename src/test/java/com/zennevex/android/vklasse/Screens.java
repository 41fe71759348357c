package com.zennevex.android.vklasse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zennevex.android.vklasse.database.DatabaseManager;
import com.zennevex.android.vklasse.network.RestClient;

import contentserver.ContentServer;

import io.paperdb.Paper;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * Drives the app's screens under Robolectric as a user does, against the content-server
 * stand-in started on a free port.
 */
public final class Screens {
    private static ContentServer server;

    /** Starts the stand-in once and points RestClient's setting at it; fresh stores for the app. */
    public static void start() throws Exception {
        if (server == null) {
            server = new ContentServer(Paths.get("stubs", "data"), 0);
        }
        System.setProperty(RestClient.BASE_URL_PROPERTY, server.getBaseUrl());
        // The app keeps both stores in statics, which outlive Robolectric's per-test files.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field books = Paper.class.getDeclaredField("mBookMap");
        books.setAccessible(true);
        ((Map<?, ?>) books.get(null)).clear();
    }

    public static void stopServer() {
        server.stop();
        server = null;
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that the activity started last, and checks its class. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /** Runs the main looper, as the app's background work and server answers arrive, until done. */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list's rows at these positions in turn, each as the list shows it after the last. */
    public static void tap(ListView list, int... positions) {
        for (int position : positions) {
            list.performItemClick(null, position, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The button of a task grid's cell, once PagesActivity has shown its grid. */
    public static TextView cell(final Activity pages, int row, int column) throws Exception {
        waitUntil(() -> pages.findViewById(R.id.tablePages) != null);
        TableLayout table = pages.findViewById(R.id.tablePages);
        return ((ViewGroup) table.getChildAt(row)).getChildAt(column).findViewById(R.id.table_item);
    }

    /** The texts of the visible text views under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
