/*
 * Hosts a screen that shows its content as fragments in one container, starting with an
 * answer-book fragment. It also shows a banner ad unless the premium flag from AuthorizationInfo
 * is set. commitFragment puts every fragment on the back stack, so the first fragment is entry
 * one. Both back paths pop while more entries remain and finish the activity when only that first
 * entry is left, so the container is not emptied by going back.
 */
package com.zennevex.android.vklasse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zennevex.android.vklasse.fragment.FragmentAnswerBook;

public class BagActivity extends AppCompatActivity{

    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.btn_back)
    AppCompatImageView btnBack;
    @BindView(R.id.tv_bag)
    TextView tvBag;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bag);
        ButterKnife.bind(this);
        tvBag.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        // This must run after the views are bound and the layout is set, because it replaces the
        // contents of fl_container.
        commitFragment(new FragmentAnswerBook());
        initializeAds();
    }




    @OnClick(R.id.ll_back)
    public void closeBagActivity() {
        FragmentManager fm = getSupportFragmentManager();
        // This handles the on-screen back control. With exactly one entry it finishes; any other
        // count, including zero, pops instead.
        if(fm.getBackStackEntryCount() != 1) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    private void initializeAds() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // Premium users get the ad view hidden. Everyone else gets an ad request, and a
        // NullPointerException thrown while loading it is ignored.
        if(!AuthorizationInfo.isBought(getApplicationContext())) {
            AdRequest adRequest = new AdRequest.Builder().build();
            try {
                mAdView.loadAd(adRequest);
            } catch (NullPointerException e) {}
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }




    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        Log.d("MyLog", "count back " + fm.getBackStackEntryCount());
        // Example: with two fragments stacked, the count is 2, so one is popped. With only the
        // first fragment left, the count is 1 and the activity finishes.
        if(fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    public void clearAllFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // popBackStack only queues a pop and runs it later, so the count stays the same during the
        // loop. One pop is queued for each entry that was present at the start.
        for(int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Replaces whatever is in fl_container and records the change on the back stack without a
     * name, so back can undo it. The commit runs asynchronously.
     */
    public void commitFragment(Fragment newFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_container, newFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("MyLog", "onstop");

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("MyLog", "onpaues");
    }
}
