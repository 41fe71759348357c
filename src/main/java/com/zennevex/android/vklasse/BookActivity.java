/*
 * Shows a book or answer-book entity as pages in a swipeable pager. With intent extras, the entity
 * is read from the local "entities" Paper store under the given id. Without extras, an id, class
 * and name are read from Paper and the entity is fetched with RestClient. If the fetched entity
 * has an opposite, a second request fetches it, and both are given to the pager adapter. A
 * cancelable progress dialog stays up while loading, and cancelling it closes the screen. Each
 * initialize variant sets the book layout, binds views, sets up ads and builds the adapter.
 */
package com.zennevex.android.vklasse;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.zennevex.android.vklasse.adapter.CreateInfoDialog;
import com.zennevex.android.vklasse.adapter.TabSwipeBookAdapter;
import com.zennevex.android.vklasse.database.DatabaseManager;
import com.zennevex.android.vklasse.model.AnswerBook;
import com.zennevex.android.vklasse.model.Book;
import com.zennevex.android.vklasse.model.Entity;
import com.zennevex.android.vklasse.network.RestClient;
import com.zennevex.android.vklasse.utils.ClassesCorrectData;
import com.zennevex.android.vklasse.utils.SuperclassExclusionStrategy;

import io.paperdb.Paper;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookActivity extends FragmentActivity {
    @BindView(R.id.vpBookPager)
    ViewPager vpPager;
    @BindView(R.id.tvTitleBook)
    TextView tvTitleBook;
    @BindView(R.id.btn_back)
    AppCompatImageView btnBack;
    @BindView(R.id.logo)
    AppCompatImageView logo;
    @BindView(R.id.rl_tv_class)
    RelativeLayout rlTvClass;
    @BindView(R.id.tv_class)
    AppCompatTextView tvClass;
    @BindView(R.id.tv_bag)
    AppCompatTextView tvBag;

    FragmentPagerAdapter adapterViewPager;
    private InterstitialAd mInterstitialAd;

    /**
     * Built in onCreate with the same exclusion strategy for reading and for writing. It parses
     * the raw bodies of both responses.
     */
    private Gson mGson;
    /**
     * The entity id, taken from the intent's "id" extra or from the stored "entitiesId" value.
     */
    private int entityId;
    /**
     * Nothing in this class assigns it, so it stays false. The first request therefore uses type
     * "ab" and parses an AnswerBook, and any opposite request uses "b" and parses a Book.
     */
    private boolean isBook = false;

    /**
     * -1 means no class was read. In that case initialize shows the bag label instead of the class
     * name.
     */
    private int classId = -1;

    String name;
    /**
     * The entity passed to the info dialog. After a two-step load it holds the opposite entity,
     * not the first one.
     */
    Entity entityMain;
    GoogleAnalytics analytics;
    Tracker tracker;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are built anew once the entity is loaded, so no fragment is restored: the
        // pager would reuse a restored one, which has neither its entity nor its container.
        super.onCreate(null);
        if(getActionBar()!=null)
            getActionBar().setDisplayHomeAsUpEnabled(true);

        // The exclusion strategy is applied both when parsing and when serializing, so mGson
        // treats both directions alike.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.addDeserializationExclusionStrategy(new SuperclassExclusionStrategy());
        gsonBuilder.addSerializationExclusionStrategy(new SuperclassExclusionStrategy());
        mGson = gsonBuilder.create();
        Paper.init(this);
        DatabaseManager.init(this);
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(R.xml.global_tracker);
        // This dialog stays up until an entity is shown or a request fails. Cancelling it by back
        // press or by touching outside dismisses it and finishes the activity.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getApplicationContext().getString(R.string.synchronization));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                progressDialog.dismiss();
                finish();
            }
        });
        progressDialog.show();

        // The extras path uses only the local store and sends no network request.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            entityId = bundle.getInt("id");
            Log.d("MyLog", "id 144138 " + DatabaseManager.getInstance().getContentById(144138));
            fillFromDB();
        } else {
            try {
                // A missing key unboxes null and throws NullPointerException; the screen then
                // closes with its dialog and sends no request.
                entityId = Paper.book().read("entitiesId");
                classId = Paper.book().read("classId");
                name = Paper.book().read("name");
            } catch (NullPointerException e) {
                progressDialog.dismiss();
                finish();
                return;
            }
            // This is reached only when all three stored values were read without an exception.
            fillFields();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        analytics.reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        analytics.reportActivityStop(this);
    }

    @OnClick(R.id.action_info)
    public void showInfoDialog() {
        // Uses entityMain and name as they are at click time. Both are set only once an entity has
        // been loaded.
        new CreateInfoDialog(entityMain, this, name).createDialog();
    }

    @OnClick(R.id.rlBookTitle)
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // If an interstitial is loaded, it is shown and the activity stays open. Otherwise the
        // activity finishes, including when no interstitial was ever created.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }

    /**
     * Looks up the entity under the string form of entityId. If found, it sets entityMain and
     * name, builds the pages, dismisses the dialog and returns true. If not found, it changes
     * nothing and returns false.
     */
    private boolean fillFromDB() {
        Entity saveEntity = Paper.book("entities").read(String.valueOf(entityId));
        Log.d("MyLog", "entity in book " + saveEntity);
        if(saveEntity != null) {
            entityMain = saveEntity;
            name = saveEntity.getName();
            initialize(saveEntity);
            progressDialog.dismiss();
            return true;
        }
        return false;

    }

    private void fillFields() {
        callGetRawEntityById();
    }

    private void callGetRawEntityById() {
        // The type code follows isBook: "b" requests a book and "ab" an answer book.
        RestClient.getApi().getRawEntityById(entityId, isBook ? "b" : "ab").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("MyLog", "response " + response.body());
                try {
                    // Only a successful response with a body is handled; any other response leaves
                    // the screen as it is.
                    if(response.isSuccessful() && response.body() != null) {
                        Log.d("MyLog", "sucsee " + response.body());
                        Entity entity = null;
                        try {
                            // The body stream is read once here. An I/O, syntax or state error is
                            // printed and leaves entity null.
                            entity = isBook ? mGson.fromJson(response.body().string(), Book.class) : mGson.fromJson(response.body().string(), AnswerBook.class);
                        } catch (IOException | JsonSyntaxException | IllegalStateException e) {
                            e.printStackTrace();
                        }
                        // An entity without an opposite is shown on its own. Otherwise the
                        // opposite is fetched. If parsing failed, the null entity makes the next
                        // call throw NullPointerException, which the outer catch ignores, so
                        // nothing is shown.
                        if(entity != null && entity.getOpposite() == null) {
                            Log.d("MyLog", "entity");
                            entityMain = entity;
                            initialize(entity);
                            progressDialog.dismiss();
                        } else {
                            callGetRawOppositeEntityById(entity);
                        }
                    }
                } catch (NullPointerException | IllegalArgumentException npe) {}
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed request only dismisses the dialog; the activity stays open with no
                // layout.
                try {
                    progressDialog.dismiss();
                } catch (NullPointerException | IllegalArgumentException npe) {}
            }
        });
    }

    private void callGetRawOppositeEntityById(Entity initialEntity) {
        // The opposite is requested with the other type code: "b" when the first entity was an
        // answer book.
        RestClient.getApi().getRawEntityById(initialEntity.getOpposite().getId(), !isBook ? "b" : "ab").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("MyLog", "response2 " + response.body());
                try {
                    // The dialog is dismissed before parsing, so it closes even if the body cannot
                    // be parsed.
                    progressDialog.dismiss();
                    if(response.isSuccessful() && response.body() != null) {
                        Entity entity = null;
                        try {
                            // The opposite is parsed as the other class. entityMain becomes the
                            // opposite, and the first entity is passed to the adapter first.
                            if(!isBook) {
                                entity = mGson.fromJson(response.body().string(), Book.class);
                                entityMain = entity;
                                initialize(initialEntity, entity);
                            } else {
                                entity = mGson.fromJson(response.body().string(), AnswerBook.class);
                                entityMain = entity;
                                initialize(initialEntity, entity);
                            }
                        } catch (IOException | JsonSyntaxException e) {
                        }
                    }
                } catch (NullPointerException | IllegalArgumentException | JsonSyntaxException npe) {}
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    progressDialog.dismiss();
                } catch (NullPointerException | IllegalArgumentException npe) {}
            }
        });
    }

    @OnClick(R.id.ll_back)
    public void setBtnBack() {
        finish();
    }

    /**
     * The layout is set only at this point, so ButterKnife.bind must follow setContentView. The
     * bound views, including the ad view, exist only in book_page.
     */
    private void initialize(Entity entity) {
        setContentView(R.layout.book_page);
        ButterKnife.bind(this);
        initializeAds();
        btnBack.setVisibility(View.VISIBLE);
        // A known class shows its display name from ClassesCorrectData. Without one, the bag label
        // is shown instead.
        if(classId != -1) {
            rlTvClass.setVisibility(View.VISIBLE);
            tvClass.setText(ClassesCorrectData.getRealClassName(classId));
        } else {
            tvBag.setVisibility(View.VISIBLE);
        }

        tvTitleBook.setText(entity.getAuthors());
        // The adapter receives isBook and classId together with the entity, plus this activity.
        adapterViewPager = new TabSwipeBookAdapter(getSupportFragmentManager(), entity, isBook, this, classId);
        vpPager.setAdapter(adapterViewPager);
    }

    /**
     * Does the same as the one-entity variant, but the adapter is given both the first entity and
     * its opposite.
     */
    private void initialize(Entity entity, Entity oppositeEntity) {
        setContentView(R.layout.book_page);
        ButterKnife.bind(this);
        initializeAds();
        btnBack.setVisibility(View.VISIBLE);
        if(classId != -1) {
            rlTvClass.setVisibility(View.VISIBLE);
            tvClass.setText(ClassesCorrectData.getRealClassName(classId));
        } else {
            tvBag.setVisibility(View.VISIBLE);
        }

        tvTitleBook.setText(entity.getAuthors());
        adapterViewPager = new TabSwipeBookAdapter(getSupportFragmentManager(), entity, oppositeEntity, isBook, this, classId);
        vpPager.setAdapter(adapterViewPager);
    }

    @OnClick(R.id.tv_bag)
    public void closeBook() {
        // Opens the bag screen and closes this one, so going back from the bag screen does not
        // return here.
        startActivity(new Intent(this, BagActivity.class));
        finish();
    }

    /**
     * Must run after setContentView, because the ad view is looked up in the current layout.
     */
    private void initializeAds() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        if(!AuthorizationInfo.isBought(getApplicationContext())) {
            AdRequest adRequest = new AdRequest.Builder().build();
            try {
                mAdView.loadAd(adRequest);
            } catch (NullPointerException e) {}
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }
}
