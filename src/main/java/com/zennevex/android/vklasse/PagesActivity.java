/*
 * Fetches a contents item by id and, once it is available, builds the screen around a
 * PagesFragment that shows its pages. If the fetch fails or comes back empty, the item is read
 * from the local database, and with no local copy the activity closes. The layout is set and the
 * views are bound only inside fillFields, so every bound field is null until data arrives. The
 * header buttons either finish the activity, open the bag screen, or show an info dialog.
 */
package com.zennevex.android.vklasse;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zennevex.android.vklasse.adapter.ContentAdapter;
import com.zennevex.android.vklasse.adapter.CreateInfoDialog;
import com.zennevex.android.vklasse.database.DatabaseManager;
import com.zennevex.android.vklasse.fragment.PagesFragment;
import com.zennevex.android.vklasse.model.Content;
import com.zennevex.android.vklasse.model.ContentsItem;
import com.zennevex.android.vklasse.model.Entity;
import com.zennevex.android.vklasse.network.RestClient;
import com.zennevex.android.vklasse.utils.ClassesCorrectData;

import io.paperdb.Paper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PagesActivity extends FragmentActivity {

    private static final String ARG_PARAM = "Entity";
    private Entity entity;
    private int classId;
    private int contentsId;
    /**
     * Stays false in this class and is handed to the fragment as is.
     */
    private boolean isBook = false;

    Tracker tracker;
    GoogleAnalytics analytics;

    String name;

    @BindView(R.id.tvTitlePages)
    TextView tvTitle;

    @BindView(R.id.fragment)
    FrameLayout frameLayout;

    @BindView(R.id.rl_tv_class)
    RelativeLayout rlTvClass;

    @BindView(R.id.btn_back)
    AppCompatImageView btnBack;

    @BindView(R.id.tv_class)
    AppCompatTextView tvClass;

    @BindView(R.id.tv_bag)
    AppCompatTextView tvBag;

    @BindView(R.id.logo)
    AppCompatImageView logo;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(R.xml.global_tracker);

        Paper.init(this);

        // Paper must be initialised first. When nothing is stored, the name falls back to the
        // intent's entity, which must then be present.
        name = Paper.book().read("name");
        contentsId = getIntent().getIntExtra("ContentsId", 0);
        classId = getIntent().getIntExtra("ClassId", 0);
        entity = (Entity) getIntent().getSerializableExtra(ARG_PARAM);

        if (name == null) {
            name = entity.getName();
        }

        // Only starts the request. No content view exists until fillFields runs.
        callGetPagesContent();

        if (this.getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override protected void onStart() {
        super.onStart();
        analytics.reportActivityStart(this);
    }

    @Override protected void onStop() {
        super.onStop();
        analytics.reportActivityStop(this);
    }

    @OnClick(R.id.ll_back)
    public void setBack() {
        finish();
    }

    /**
     * Fetches the item. A network failure or an unsuccessful reply falls back to the local database,
     * and with no local copy the activity closes with a toast. Cancelling the dialog closes the
     * activity.
     */
    private void callGetPagesContent() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getApplicationContext().getString(R.string.synchronization));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);

        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override public void onCancel(DialogInterface dialog) {
                progressDialog.dismiss();
                finish();
            }
        });
        progressDialog.show();

        RestClient.getApi().getContentsItemWithTasks(contentsId).enqueue(new Callback<ContentsItem>() {
            @Override public void onResponse(Call<ContentsItem> call, Response<ContentsItem> response) {
                try {
                    progressDialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        fillFields(response.body());
                    } else {
                        // An error status or an empty body is handled as a failure.
                        onFailure(call, null);
                    }
                } catch (NullPointerException | IllegalArgumentException ignored) {}
            }

            @Override public void onFailure(Call<ContentsItem> call, Throwable t) {
                try {
                    // Also reached from onResponse with a null Throwable.
                    progressDialog.dismiss();

                    Content content = null;
                    try {
                        // A NullPointerException from the database layer counts as no local copy.
                        content = DatabaseManager.getInstance().getContentById(contentsId);
                    } catch (NullPointerException ignored) {
                    }

                    if (content != null) {
                        ContentsItem contentsItem = ContentAdapter.getContentsItem(content);
                        fillFields(contentsItem);
                    } else {
                        Toast.makeText(getApplication(), getString(R.string.network_troubles), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (NullPointerException | IllegalArgumentException ignored) {}
            }
        });
    }

    /**
     * Sets the layout here rather than in onCreate, then loads ads and binds the views in that
     * order.
     */
    private void fillFields(ContentsItem contentsItem) {
        setContentView(R.layout.pages_page);
        // Uses findViewById, so it works before ButterKnife.bind, but only after setContentView.
        initializeAds();
        ButterKnife.bind(this);

        btnBack.setVisibility(View.VISIBLE);

        // A missing ClassId extra gives 0 and shows the class label. Only -1 shows the bag link.
        if (classId != -1) {
            rlTvClass.setVisibility(View.VISIBLE);
            tvClass.setText(ClassesCorrectData.getRealClassName(classId));
        } else {
            tvBag.setVisibility(View.VISIBLE);
        }

        tvTitle.setText(contentsItem.getName());
        try {
            final PagesFragment pagesFragment = new PagesFragment();
            // The fragment gets the item, this activity, the class id, the book flag and the
            // entity.
            pagesFragment.setArguments(contentsItem, this, classId, isBook, entity);
            // The callback may arrive after the state was saved. A plain commit would throw
            // IllegalStateException there, while this one may lose the fragment on restore. Replace
            // drops a fragment restored after a recreation, which this new one supersedes.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, pagesFragment).commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Finishes directly, without the interstitial check that PageActivity's back path makes.
     */
    @OnClick(R.id.rlBookTitle)
    public void back() {
        finish();
    }

    /**
     * Opens the bag screen and closes this one, so back does not return here.
     */
    @OnClick(R.id.tv_bag)
    public void closeBook() {
        Intent intent = new Intent(this, BagActivity.class);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.action_info)
    public void showInfoDialog() {
        new CreateInfoDialog(entity, this, name).createDialog();
    }

    private void initializeAds() {
        AdView adView = (AdView) findViewById(R.id.adView);
        // Buyers get the ad view hidden. Otherwise only a NullPointerException during loading is
        // ignored.
        if (!AuthorizationInfo.isBought(getApplicationContext())) {
            AdRequest adRequest = new AdRequest.Builder().build();
            try {
                adView.loadAd(adRequest);
            } catch (NullPointerException ignored) {}
        } else {
            adView.setVisibility(View.GONE);
        }
    }
}
