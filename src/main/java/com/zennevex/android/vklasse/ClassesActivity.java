package com.zennevex.android.vklasse;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zennevex.android.vklasse.network.NetworkChangeReceiver;
import com.zennevex.android.vklasse.utils.ClassesCorrectData;

import io.paperdb.Paper;

/**
 * Grade picker. Tapping one of eleven rows stores the chosen grade and opens the subject list. If
 * an interstitial is already loaded, it is shown first.
 */
public class ClassesActivity extends AppCompatActivity implements View.OnClickListener{

    int REQUEST_CODE_ASK_SD_CARD_PERMISSIONS=10;
    LinearLayout llFirsClass, llSecondClass, llThirdClass, llForthClass,
            llFiveClass, llSixClass, llSevenClass, llEightClass, llNineClass, llTenClass,
            llElevenClass;

    @BindView(R.id.tv_bag) TextView tvBag;
    private InterstitialAd mInterstitialAd;

    GoogleAnalytics analytics;
    Tracker tracker;
    private BroadcastReceiver mNetworkReceiver;

    /**
     * Index of the last tapped row, 0 to 10. It is a field because onAdClosed reads it after the
     * ad closes, long after onClick has returned.
     */
    int idClasses = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clasess);
        // Must run before any Paper.book() call, because launchClass writes through it.
        Paper.init(this);

        // Must run before initializedView, which sets the visibility of tvBag. tvBag stays null
        // until bound.
        ButterKnife.bind(this);
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(R.xml.global_tracker);
        mNetworkReceiver = new NetworkChangeReceiver();

        initializedView();
        initializeAds();
    }

    /**
     * Both checks compare the running API level; the receiver is registered once. Below M, nothing
     * is registered.
     */
    private void registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * such as on API levels below M. The catch keeps onStop from crashing there.
     */
    protected void unregisterNetworkChanges() {
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void initializedView () {
        llFirsClass=(LinearLayout)findViewById(R.id.ll_1_class);
        llSecondClass=(LinearLayout)findViewById(R.id.ll_2_class);
        llThirdClass=(LinearLayout)findViewById(R.id.ll_3_class);
        llForthClass = (LinearLayout)findViewById(R.id.ll_4_class);
        llFiveClass=(LinearLayout)findViewById(R.id.ll_5_class);
        llSixClass=(LinearLayout)findViewById(R.id.ll_6_class);
        llSevenClass=(LinearLayout)findViewById(R.id.ll_7_class);
        llEightClass=(LinearLayout)findViewById(R.id.ll_8_class);
        llNineClass=(LinearLayout)findViewById(R.id.ll_9_class);
        llTenClass=(LinearLayout)findViewById(R.id.ll_10_class);
        llElevenClass=(LinearLayout)findViewById(R.id.ll_11_class);
        tvBag.setVisibility(View.VISIBLE);

        llFirsClass.setOnClickListener(this);
        llSecondClass.setOnClickListener(this);
        llThirdClass.setOnClickListener(this);
        llForthClass.setOnClickListener(this);
        llFiveClass.setOnClickListener(this);
        llSixClass.setOnClickListener(this);
        llSevenClass.setOnClickListener(this);
        llEightClass.setOnClickListener(this);
        llNineClass.setOnClickListener(this);
        llTenClass.setOnClickListener(this);
        llElevenClass.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        analytics.reportActivityStart(this);
        registerNetworkBroadcastForNougat();
        // Sent on every onStart, so returning from a child screen sends another hit.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("UX")
                .setAction("click")
                .setLabel("submit")
                .build());
    }

    @Override
    protected void onStop() {
        super.onStop();
        analytics.reportActivityStop(this);
        // Paired with the registration in onStart, so a return from a child screen registers it
        // once again.
        unregisterNetworkChanges();
    }

    @OnClick(R.id.tv_bag)
    public void openBagActivity () {
        Intent intent = new Intent(ClassesActivity.this, BagActivity.class);
        startActivity(intent);
    }

    private void initializeAds() {
        AdView mAdView = (AdView) findViewById(R.id.adView);

        // For a purchased user, the banner is hidden and no interstitial is created.
        // mInterstitialAd then stays null, so checkAd always launches the class directly.
        if (!AuthorizationInfo.isBought(getApplicationContext())) {
            AdRequest adRequest = new AdRequest.Builder().build();

            try {
                mAdView.loadAd(adRequest);
            } catch (NullPointerException e) {
            }

            initializeFullscreenAd();
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * The converted id is written under "classId" before startActivity, because
     * ListSubjectsActivity reads that key in its onCreate.
     */
    public void launchClass(int id) {
        Paper.book().write("classId", ClassesCorrectData.getClassId(id));

        Intent intent = new Intent(ClassesActivity.this, ListSubjectsActivity.class);
        startActivity(intent);
    }

    private void initializeFullscreenAd() {
        try {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.ad_intersitial));

            // On the ad path, this is the only place navigation happens. The next ad is requested,
            // then the grade chosen before show() is opened.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewAd();
                    launchClass(idClasses);
                }
            });

            requestNewAd();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void requestNewAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no ad, or one still loading, the class opens at once, so a tap is never held back
     * waiting for an ad.
     */
    public void checkAd(int id) {
        if (mInterstitialAd == null || !mInterstitialAd.isLoaded()) {
            try {
                launchClass(id);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            mInterstitialAd.show();
        }
    }

    /**
     * Maps row to index: ll_1_class gives 0, ll_5_class gives 4, ll_11_class gives 10. A view not
     * listed leaves idClasses unchanged, so the previous choice is reused, 0 at first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_1_class:
                idClasses = 0;
                break;
            case R.id.ll_2_class:
                idClasses = 1;
                break;
            case R.id.ll_3_class:
                idClasses = 2;
                break;
            case R.id.ll_4_class:
                idClasses = 3;
                break;
            case R.id.ll_5_class:
                idClasses = 4;
                break;
            case R.id.ll_6_class:
                idClasses = 5;
                break;
            case R.id.ll_7_class:
                idClasses = 6;
                break;
            case R.id.ll_8_class:
                idClasses = 7;
                break;
            case R.id.ll_9_class:
                idClasses = 8;
                break;
            case R.id.ll_10_class:
                idClasses = 9;
                break;
            case R.id.ll_11_class:
                idClasses = 10;
                break;
        }

        checkAd(idClasses);
    }
}
