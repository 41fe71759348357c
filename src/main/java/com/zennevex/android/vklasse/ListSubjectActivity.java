package com.zennevex.android.vklasse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zennevex.android.vklasse.adapter.SubjectBooksAdapter;
import com.zennevex.android.vklasse.model.Entity;
import com.zennevex.android.vklasse.network.RestClient;
import com.zennevex.android.vklasse.utils.ClassesCorrectData;

import io.paperdb.Paper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the entries of one subject within one grade. classId, subjectId and name are read from
 * Paper keys written by the two previous screens.
 */
public class ListSubjectActivity extends AppCompatActivity {

    private static final String LOG_TAG = "MyLog";
    private static final String NAME="name";

    ListView listView;
    AppCompatImageView btnBack, logo;
    AppCompatTextView tvClass;
    TextView tvSubjectName;
    RelativeLayout rlTvClass;
    LinearLayout subjectBack, ll_back;

    int classId, subjectId;
    String subjectName;
    SubjectBooksAdapter adapter;

    GoogleAnalytics analytics;
    Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_subject);
        Paper.init(this);

        // Paper returns null for a missing key, and unboxing that null into an int field throws
        // NullPointerException. That exception is what the catch handles.
        try {
            classId = Paper.book().read("classId");
            subjectId = Paper.book().read("subjectId");
            subjectName = Paper.book().read("name");
        } catch (NullPointerException e) {
            finish();
        }

        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(R.xml.global_tracker);

        initializeView();
        initializeAds();
        setView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the keys written by ListSubjectsActivity are removed, and only when the screen is
        // left: a recreated screen reads them again. "classId" stays because ListSubjectsActivity,
        // lower in the stack, still uses it and deletes it itself.
        if (isFinishing()) {
            Paper.book().delete("subjectId");
            Paper.book().delete("name");
        }
    }

    private void initializeAds() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        if (!AuthorizationInfo.isBought(getApplicationContext())) {
            AdRequest adRequest = new AdRequest.Builder().build();

            try {
                mAdView.loadAd(adRequest);
            } catch (NullPointerException e) {
            }
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    public void initializeView() {
        btnBack=(AppCompatImageView)findViewById(R.id.btn_back);
        logo=(AppCompatImageView)findViewById(R.id.logo);
        tvClass=(AppCompatTextView)findViewById(R.id.tv_class);
        listView=(ListView)findViewById(R.id.list_view);
        tvSubjectName=(TextView)findViewById(R.id.tv_subjectTitle);
        subjectBack=(LinearLayout)findViewById(R.id.subject_back);
        rlTvClass=(RelativeLayout)findViewById(R.id.rl_tv_class);
        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        rlTvClass.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
    }

    public void setView() {

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        subjectBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSubjectName.setText(subjectName);
        callGetSubjectList();

        // Safe to set after enqueue: the response callback runs later on the main thread.
        tvClass.setText(ClassesCorrectData.getRealClassName(classId));
    }

    private void callGetSubjectList() {
        // classId is sent as an int, subjectId converted to a String, and "ab" is passed through
        // unchanged.
        RestClient.getApi().getClassEntities(classId, String.valueOf(subjectId), "ab").enqueue(new Callback<List<Entity>>() {
            @Override
            public void onResponse(Call<List<Entity>> call, Response<List<Entity>> response) {
                if (response.isSuccessful()) {

                    Log.d(LOG_TAG, "getting subjects onResponse success");
                    final List<Entity> entities = response.body();

                    // A successful response with a null body leaves the list empty and the screen
                    // open. Only error responses and failures close it.
                    if (entities != null) {
                        adapter = new SubjectBooksAdapter(ListSubjectActivity.this, entities);

                        listView.setAdapter(adapter);

                        // The click position indexes the same list the adapter was built from, so
                        // entities.get(i) is always in range.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Written before startActivity so the id is stored when the next
                                // screen starts.
                                Paper.book().write("entitiesId", entities.get(i).getId());

                                Intent intent = new Intent(ListSubjectActivity.this, BookActivity.class);
                                startActivity(intent);
                            }
                        });
                    }

                } else {
                    // Any non-2xx response shows a toast and closes the screen, the same as a
                    // transport failure below.
                    Log.d(LOG_TAG, "getting subjects onResponse NO success");
                    Toast.makeText(ListSubjectActivity.this, getString(R.string.network_troubles),
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<List<Entity>> call, Throwable t) {
                Log.d(LOG_TAG, "getting subjects FAILURE");
                Toast.makeText(ListSubjectActivity.this, getString(R.string.network_troubles),
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
