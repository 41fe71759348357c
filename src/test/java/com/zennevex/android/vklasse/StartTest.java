/*
 * Drives the start of the app under Robolectric. Before each test, Screens.start resets the app's
 * static stores and points the REST base URL at a local content server. The tests cover four
 * flows: the splash screen's delayed hand-off to the grade picker, including when the splash is
 * left or recreated; the banner and interstitial ads before and after a purchase; and the toast
 * shown when connectivity is lost.
 */
package com.zennevex.android.vklasse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Start, ads and purchase, lost connection. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, because DatabaseManager's instance and Paper's book map are
        // statics that would otherwise carry one test's data into the next.
        Screens.start();
    }

    @Test
    public void splashOpensGradePickerAfterFiveSecondsAndCloses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long started = System.currentTimeMillis();
        // The launch intent names the launcher activity, and Screens.open builds it through
        // setup().
        final SplashActivity splash = Screens.open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // waitUntil keeps idling the main looper, for up to 15 seconds, until the splash finishes.
        Screens.waitUntil(splash::isFinishing);
        // The threshold of 4900 ms allows 100 ms of slack on a five-second delay, measured from
        // before the activity was built.
        assertTrue(System.currentTimeMillis() - started >= 4900);
        ClassesActivity picker = Screens.next(splash, ClassesActivity.class);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_bag).getVisibility());
    }

    @Test
    public void splashLeftOrRecreatedDuringTheDelayOpensTheGradePickerOnce() throws Exception {
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // recreate() destroys the activity and builds it again, as a rotation does; get() then
        // returns the new instance.
        ActivityController<SplashActivity> rotated = Robolectric.buildActivity(SplashActivity.class).setup().recreate();
        Screens.waitUntil(rotated.get()::isFinishing);
        // The first read must be the grade picker, and the second must be null, so across the left
        // splash and the recreated one the picker is started exactly once.
        assertEquals(ClassesActivity.class.getName(), shadowOf(rotated.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(rotated.get()).getNextStartedActivity());
    }

    @Test
    public void bannerLoadsUntilBoughtThenHidesWithNoInterstitial() throws Exception {
        ClassesActivity picker = Robolectric.buildActivity(ClassesActivity.class).setup().get();
        AdView banner = picker.findViewById(R.id.adView);
        // isLoading here reports only that the activity called loadAd.
        assertTrue(banner.isLoading());
        assertEquals(View.VISIBLE, banner.getVisibility());

        // The purchase is read when the activity is created, so a new picker is built to see its
        // effect.
        AuthorizationInfo.buyBackpack(picker);
        picker = Robolectric.buildActivity(ClassesActivity.class).setup().get();
        banner = picker.findViewById(R.id.adView);
        assertEquals(View.GONE, banner.getVisibility());
        // The private field is read by reflection; null means no interstitial was created after
        // the purchase.
        Field interstitial = ClassesActivity.class.getDeclaredField("mInterstitialAd");
        interstitial.setAccessible(true);
        assertNull(interstitial.get(picker));
        // With no interstitial, tapping a grade must start ListSubjectsActivity directly.
        Screens.click(picker, R.id.ll_3_class);
        assertEquals(ListSubjectsActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lostConnectionShowsToastOnlyWhenOfflineOncePerChange() {
        ActivityController<ClassesActivity> picker = Robolectric.buildActivity(ClassesActivity.class).setup();
        Context context = picker.get();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default network is connected, so this broadcast must show no toast.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // A null active network counts as offline, so the next broadcast shows the toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Потеряно соединение с интернетом!", ShadowToast.getTextOfLatestToast());

        // Back from a child screen: the picker stops and starts again.
        picker.pause().stop().restart().resume();
        // After stop and restart, the same offline state is broadcast again.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The count of 2 is the offline toast from before the restart plus one after it.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
