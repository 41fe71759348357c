/*
 * Shows one contents item as a swipeable gallery of pages with previous/next labels, a class or
 * bag label, and optional ads. onCreate binds the views, clears the shared static state, and reads
 * the intent. It then starts an asynchronous fetch of the item by contents id. If the fetch fails
 * or returns nothing, it builds the item from the local database, and if that also fails it closes
 * with a toast. Once an item arrives, updateInfoOnActivity installs the adapter. From then on,
 * buttons, swipes and saved state all move the single currIndex, and updateInfo redraws the labels
 * and button visibility from it.
 */
package com.zennevex.android.vklasse;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zennevex.android.vklasse.adapter.ContentAdapter;
import com.zennevex.android.vklasse.adapter.CreateInfoDialog;
import com.zennevex.android.vklasse.adapter.TouchImageAnswerBookAdapter;
import com.zennevex.android.vklasse.database.DatabaseManager;
import com.zennevex.android.vklasse.model.Content;
import com.zennevex.android.vklasse.model.ContentsItem;
import com.zennevex.android.vklasse.model.Entity;
import com.zennevex.android.vklasse.model.Task;
import com.zennevex.android.vklasse.network.RestClient;
import com.zennevex.android.vklasse.utils.ClassesCorrectData;
import com.zennevex.android.vklasse.utils.ExtendedViewPager;
import com.zennevex.android.vklasse.utils.ScreenInformation;

import io.paperdb.Paper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PageActivity extends Activity {
    /**
     * Static so that it outlives this instance. onDestroy stops its work through this reference,
     * and it is replaced each time an item is shown.
     */
    public static TouchImageAnswerBookAdapter touchImageAnswerBookAdapter;
    @BindView(R.id.gallery)
    ExtendedViewPager viewPager;
    @BindView(R.id.tvCurrentElem)
    TextView tvCurrElem;
    @BindView(R.id.nextButton)
    TextView nextButton;
    @BindView(R.id.prevButton)
    TextView prevButton;
    @BindView(R.id.tvTitlePages)
    TextView tvTitle;
    @BindView(R.id.rlBookTitle)
    RelativeLayout bookTitle;
    @BindView(R.id.llButtonSet)
    LinearLayout pageControls;
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.btn_back)
    AppCompatImageView btnBack;

    /**
     * Both are static and so shared by every instance. onCreate nulls them before reading the
     * intent, so nothing from an earlier activity leaks in.
     */
    public static Entity entity;
    public static Task[] tasks;
    int classId;
    @BindView(R.id.logo)
    AppCompatImageView logo;

    @BindView(R.id.rl_tv_class)
    RelativeLayout rlTvClass;
    @BindView(R.id.tv_class)
    AppCompatTextView tvClass;
    @BindView(R.id.tv_bag)
    AppCompatTextView tvBag;
    /**
     * When true, page index 1 is treated as the first page and the previous button is hidden there
     * as well.
     */
    private boolean isBook;
    private int contentsId;
    /**
     * Zero-based pager position shared by the buttons, swipes and saved state. updateInfo keeps
     * the pager and the labels in step with it.
     */
    private int currIndex;

    private static final String LOG_TAG = "PageActivity";

    /**
     * While this is null or not loaded, back simply finishes the activity.
     */
    private InterstitialAd mInterstitialAd;

    Tracker tracker;
    GoogleAnalytics analytics;
    /**
     * Name handed to the info dialog: the stored "name" value, or the entity's own name when none
     * is stored.
     */
    String name;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_view);
        if (this.getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Must run before extractDataFromIntent and initializeAds, which touch the bound views.
        ButterKnife.bind(this);
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(R.xml.global_tracker);

        // Paper must be initialised before extractDataFromIntent reads "name" from it.
        Paper.init(this);

        tasks = null;
        entity = null;

        initializeAds();
        extractDataFromIntent();
        try {
            // A NullPointerException while starting the fetch is only logged, and the activity
            // stays open without content.
            initializeEntity();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The fetch above reports back later on the main thread, so an index restored here is
        // already set when updateInfoOnActivity moves the pager.
        restoreMe(savedInstanceState);
    }

    @Override protected void onStart() {
        super.onStart();
        analytics.reportActivityStart(this);
    }

    @Override protected void onStop() {
        super.onStop();
        analytics.reportActivityStop(this);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        // Reserves room for the pager by adding the controls, twice the title height, the status
        // bar and the ad. For example, 120 + 2·100 + 60 + 150 gives 530, which is handed to
        // ExtendedViewPager.
        int titleBookHeight = bookTitle.getHeight();
        int pageControlsHeight = pageControls.getHeight();
        int adViewHeight = mAdView.getHeight();
        int statusBarHeight = ScreenInformation.getStatusBarHeight(this);
        int galleryViewHeight = pageControlsHeight + 2 * titleBookHeight + statusBarHeight + adViewHeight;
        ExtendedViewPager.setSizeOfView(galleryViewHeight);
    }

    private void extractDataFromIntent() {
        isBook = getIntent().getBooleanExtra("IsBook", false);
        entity = (Entity) getIntent().getSerializableExtra("Entity");
        classId = getIntent().getIntExtra("ClassId", 0);
        currIndex = getIntent().getIntExtra("CurrIndex", 0);

        name = Paper.book().read("name");
        if (name == null) {
            // Relies on the intent carrying an Entity when no name is stored.
            name = entity.getName();
        }

        btnBack.setVisibility(View.VISIBLE);

        // A missing extra gives 0 and so shows the class label. Only -1 shows the bag link
        // instead.
        if (classId != -1) {
            rlTvClass.setVisibility(View.VISIBLE);
            tvClass.setText(ClassesCorrectData.getRealClassName(classId));
        } else {
            tvBag.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.tv_bag)
    public void closeBook() {
        Intent intent = new Intent(this, BagActivity.class);
        startActivity(intent);
        finish();
    }

    private void initializeEntity() {
        // Defaults to 0 when the extra is absent, and that id is then requested as is.
        contentsId = getIntent().getIntExtra("ContentsId", 0);
        initializeAnswerBook();
    }

    @OnClick(R.id.ll_back)
    public void setBtnBack() {
        finish();
    }

    /**
     * Keeps currIndex in step when the user swipes, then refreshes the labels.
     */
    private class pageChangeListener implements ViewPager.OnPageChangeListener {

        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override public void onPageSelected(int position) {
            currIndex = position;
            updateInfo();
        }

        @Override public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Cancelling the progress dialog, by back or a touch outside it, closes the activity while the
     * request is still running.
     */
    private void initializeAnswerBook() {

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

        // Enqueued, not executed, so onCreate returns before any result arrives.
        RestClient.getApi().getContentsItemWithTasks(contentsId).enqueue(new Callback<ContentsItem>() {
            @Override public void onResponse(Call<ContentsItem> call, Response<ContentsItem> response) {
                try {
                    progressDialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        updateInfoOnActivity(response.body());
                    } else {
                        // Both an error status and an empty body fall back to the locally stored
                        // copy of the same id.
                        Content content = DatabaseManager.getInstance().getContentById(contentsId);

                        if (content != null) {
                            ContentsItem contentsItem = ContentAdapter.getContentsItem(content);
                            updateInfoOnActivity(contentsItem);
                        } else {
                            Toast.makeText(getApplication(), getString(R.string.network_troubles), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                } catch (NullPointerException | IllegalArgumentException ignored) {}
            }

            @Override public void onFailure(Call<ContentsItem> call, Throwable t) {
                try {
                    progressDialog.dismiss();

                    Content content = null;
                    try {
                        // A NullPointerException from the database layer is treated as no local
                        // copy.
                        content = DatabaseManager.getInstance().getContentById(contentsId);
                    } catch (NullPointerException ignored) {
                    }

                    if (content != null) {
                        ContentsItem contentsItem = ContentAdapter.getContentsItem(content);
                        updateInfoOnActivity(contentsItem);
                        return;
                    }
                } catch (NullPointerException | IllegalArgumentException ignored) {}
                // Reached both when there is no local copy and when building or showing the local
                // copy threw one of the caught exceptions.
                Toast.makeText(getApplication(), getString(R.string.network_troubles), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Creates a fresh adapter, so calling this again replaces the gallery. It also adds one more
     * page-change listener on each call.
     */
    public void updateInfoOnActivity(ContentsItem contentsItem) {
        tvTitle.setText(contentsItem.getName());
        touchImageAnswerBookAdapter = new TouchImageAnswerBookAdapter(this, contentsItem);
        viewPager.setAdapter(touchImageAnswerBookAdapter);
        // Moves to the current index before the listener is attached, so this jump triggers no
        // callback, and updateInfo is called explicitly instead.
        viewPager.setCurrentItem(currIndex);
        viewPager.addOnPageChangeListener(new pageChangeListener());
        updateInfo();
    }

    @OnClick(R.id.nextButton)
    public void next() {
        // Stops at count - 1, so a click on the last page only redraws.
        if (currIndex < viewPager.getAdapter().getCount() - 1) {
            currIndex++;
        }
        updateInfo();
    }

    @OnClick(R.id.prevButton)
    public void prev() {
        if (currIndex > 0) {
            currIndex--;
        }
        updateInfo();
    }

    @OnClick(R.id.rlBookTitle)
    public void back() {
        onBackPressed();
    }

    /**
     * With a task list, the labels show the current, previous and next task names. Without one,
     * they show page numbers offset by the entity's first page number.
     */
    public void updateInfo() {
        if (tasks != null) {
            tvCurrElem.setText(splitName(String.valueOf(tasks[currIndex].getName())));

            if (currIndex - 1 >= 0) {
                prevButton.setText(splitName(String.valueOf(tasks[currIndex - 1].getName())));
            }
            if (currIndex + 1 < tasks.length) {
                nextButton.setText(splitName(String.valueOf(tasks[currIndex + 1].getName())));
            }
        } else {
            // For example, with a first page number of 5 and currIndex 2, the labels read 7, with
            // 6 for previous and 8 for next.
            fillControlsButtonSet(currIndex + entity.getFirst_page_number());
        }

        viewPager.setCurrentItem(currIndex);

        // For books, index 0 also hides the button, so previous disappears at both index 0 and
        // index 1.
        if (currIndex == 0 || (isBook && currIndex == 1)) {
            prevButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }

        // Hidden on the last page and also while no adapter is set.
        if (viewPager.getAdapter() != null && currIndex != viewPager.getAdapter().getCount() - 1) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * If the name contains any of the three words, the first 8 characters are dropped; any other
     * name is returned unchanged.
     */
    public String splitName(String task) {
        Log.d("MyLog", "task " + task);
        if (task.contains("сторінка") || task.contains("страница") || task.contains("сторінки")) {
            return task.substring(8);
        } else {
            return task;
        }
    }

    @OnClick(R.id.action_info)
    public void showInfoDialog() {
        new CreateInfoDialog(entity, this, name).createDialog();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by restoreMe on recreation under the same key.
        outState.putInt("index", currIndex);
    }

    @Override public void onBackPressed() {
        // Shows a loaded interstitial instead of leaving, so in that case this press does not
        // finish the activity.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The adapter is static, so this stops whichever adapter was created last.
        if (touchImageAnswerBookAdapter != null) {
            touchImageAnswerBookAdapter.stopAllProcesses();
        }
    }

    /**
     * Previous and next simply show page - 1 and page + 1, with no check against the page range.
     */
    private void fillControlsButtonSet(int page) {
        tvCurrElem.setText(String.valueOf(page));
        prevButton.setText(String.valueOf(page - 1));
        nextButton.setText(String.valueOf(page + 1));
    }

    private void restoreMe(Bundle state) {
        if (state != null) {
            currIndex = state.getInt("index");
        }
    }

    private void initializeAds() {
        AdView adView = (AdView) findViewById(R.id.adView);
        // For buyers, the ad view is hidden and no request is made. For others, any exception
        // while loading is ignored.
        if (!AuthorizationInfo.isBought(getApplicationContext())) {
            AdRequest adRequest = new AdRequest.Builder().build();
            try {
                adView.loadAd(adRequest);
            } catch (Exception ignored) {}
        } else {
            adView.setVisibility(View.GONE);
        }
    }
}
