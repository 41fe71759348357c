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
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zennevex.android.vklasse.model.Subject;
import com.zennevex.android.vklasse.network.RestClient;
import com.zennevex.android.vklasse.utils.ClassesCorrectData;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the subjects of the grade stored under "classId". Tapping a subject stores its name and id
 * and opens ListSubjectActivity.
 */
public class ListSubjectsActivity extends AppCompatActivity {

    private static final String LOG_TAG = "MyLog";
    private static final String NAME="name";

    ListView listView;
    AppCompatImageView btnBack, logo;
    AppCompatTextView tvClass;
    RelativeLayout rlTvClass;
    LinearLayout ll_back;
    int classId;

    GoogleAnalytics analytics;
    Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_subjects);
        Paper.init(this);

        // A missing "classId" makes read return null, and unboxing it into the int throws
        // NullPointerException, which is caught here.
        try {
            classId = Paper.book().read("classId");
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
        // The key is removed here, once the screen is left, because ListSubjectActivity, started
        // from this screen, reads "classId" but never deletes it.
        if (isFinishing()) {
            Paper.book().delete("classId");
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
        // Order does not matter: the title is set now, and the list is filled later when the
        // callback runs.
        callGetSubjects();
        tvClass.setText(ClassesCorrectData.getRealClassName(classId));
    }

    private void callGetSubjects () {
        RestClient.getApi().getSubjects(classId, "ab").enqueue(new Callback<List<Subject>>() {
            @Override
            public void onResponse(Call<List<Subject>> call, Response<List<Subject>> response) {
                if (response.isSuccessful()) {
                    Log.d(LOG_TAG, "getting subjects onResponse success");
                    final List<Subject> subjects = response.body();
                    // A successful response with a null body leaves the list empty and the screen
                    // open.
                    if (subjects != null) {
                       // Exceptions from building the adapter are swallowed. The list stays empty
                       // and the screen stays open.
                       try {
                           setAdapterList(subjects);
                       } catch (IllegalArgumentException | IllegalStateException e) {
                       }
                    }
                }
                else {
                    Log.d(LOG_TAG, "getting subjects onResponse NO success");
                    Toast.makeText(ListSubjectsActivity.this, getString(R.string.network_troubles),
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
            @Override
            public void onFailure(Call<List<Subject>> call, Throwable t) {
                // Any transport failure shows a toast and closes the screen, so an error never
                // leaves an empty list behind.
                Toast.makeText(ListSubjectsActivity.this, getString(R.string.network_troubles),
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

    /**
     * Builds one row map per subject, in the same order as the list. For example, 3 subjects give
     * 3 rows at positions 0 to 2, and row i always refers to subjects.get(i).
     */
    public void setAdapterList(final List<Subject> subjects) {
        ArrayList<Map<String, Object>> data;
        data = new ArrayList<>(subjects.size());
        Map<String, Object> m;
        for (int i = 0; i < subjects.size(); i++) {
            m = new HashMap<String, Object>();
            m.put(NAME, subjects.get(i).getName());
            data.add(m);
        }
        // массив имен атрибутов, из которых будут читаться данные
        String[] from = { NAME };
        // массив ID View-компонентов, в которые будут вставлять данные
        int[] to = { R.id.tv_label_subject };

        // создаем адаптер
        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.item_for_subject_list, from, to);

        // присваиваем списку адаптер
        listView.setAdapter(adapter);

        // Relies on the row order above, so the position i of a tapped row is a valid index into
        // subjects.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Both keys are written before startActivity. ListSubjectActivity reads "name" and
                // "subjectId" in onCreate and deletes them in its onDestroy, so each tap supplies
                // fresh values.
                Paper.book().write("name", subjects.get(i).getName());
                Paper.book().write("subjectId", subjects.get(i).getId());

                Intent intent = new Intent(ListSubjectsActivity.this, ListSubjectActivity.class);
                startActivity(intent);
            }
        });
    }
}
