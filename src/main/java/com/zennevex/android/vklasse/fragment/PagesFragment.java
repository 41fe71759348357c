/*
 * Lays out a ContentsItem's tasks as a grid of tappable text cells and opens PageActivity at the
 * index of the tapped task. The host must call setArguments(ContentsItem, Context, classId,
 * isBook, Entity) before the view is created, because onCreateView reads content and
 * populateButtons builds rows with the stored context. A tap shows an interstitial ad when one is
 * loaded, recording the position first. Otherwise the tap starts PageActivity at once with the
 * contents id, class id, task index and entity.
 */
package com.zennevex.android.vklasse.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.zennevex.android.vklasse.PageActivity;
import com.zennevex.android.vklasse.R;
import com.zennevex.android.vklasse.model.ContentsItem;
import com.zennevex.android.vklasse.model.Entity;
import com.zennevex.android.vklasse.model.Task;

public class PagesFragment extends Fragment {

    /**
     * Cells per row; populateButtons also uses it to pad the last row.
     */
    static final int COUNT_COLUMNS = 4;

    TableLayout table;
    View view;

    private ContentsItem content;
    private Context context;
    private int classId;
    private Entity entity;
    private boolean isBook;
    private int mClickedPosition;
    private InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pages_fragment, null);

        table = (TableLayout) view.findViewById(R.id.tablePages);
        // With no content, or content without tasks, the table stays empty.
        if (content != null) {
            if (content.getTasks() != null)
                populateButtons(content.getTasks());
        }
        return view;
    }

    /**
     * This overload is separate from Fragment.setArguments(Bundle): the values live only in
     * fields, so a fragment rebuilt by the system starts with content null and shows no cells.
     */
    public void setArguments(ContentsItem content, Context context, int classId, boolean isBook, Entity entity) {
        this.content = content;
        this.context = context;
        this.classId = classId;
        this.entity = entity;
        this.isBook = isBook;
    }

    private void populateButtons(Task[] elements) {
        TableRow tableRow = null;
        // A new row starts at every multiple of four. For example, 10 tasks open rows at i = 0, 4
        // and 8, and the last row gets 2 tasks.
        for (int i = 0; i < elements.length; i++) {
            if (i % COUNT_COLUMNS == 0) {
                tableRow = new TableRow(context);

                TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT, 1f);

                tableRow.setLayoutParams(params);
                table.addView(tableRow);
            }
            final View v = LayoutInflater.from(getContext()).inflate(R.layout.table_item, null);
            decorateButton(elements[i], i, (TextView) v.findViewById(R.id.table_item));

            tableRow.addView(v);
        }

        // Fill the last row with hidden, disabled items
        int tail = elements.length;
        // Pads the last row up to four cells. With 10 tasks, tail goes from 10 to 11 to 12, adding
        // two cells. An empty task array skips the loop, so the null tableRow is never used.
        while (tail % COUNT_COLUMNS != 0) {
            final View v = LayoutInflater.from(getContext()).inflate(R.layout.table_item, null);
            TextView myButton = (TextView) v.findViewById(R.id.table_item);
            // A null task gets the layout and the click listener but no text; hiding and disabling
            // the cell keeps it from being seen or tapped.
            decorateButton(null, 0, myButton);
            myButton.setVisibility(View.INVISIBLE);
            myButton.setEnabled(false);
            tableRow.addView(v);
            tail++;
        }
    }

    private void decorateButton(final Task task, final int position, final TextView myButton) {
        myButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When an ad is loaded, the position is stored in mClickedPosition and the ad is
                // shown instead of opening the page; otherwise the page opens at once.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mClickedPosition = position;
                    mInterstitialAd.show();
                } else {
                    startPageActivity(position);
                }
            }
        });
        // Every cell gets the same fixed height from a dimension resource and equal margins on all
        // four sides.
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.height_text_view_table));

        int margin = getResources().getDimensionPixelOffset(R.dimen.margin_for_table_item);
        params.setMargins(margin, margin, margin, margin);
        myButton.setLayoutParams(params);

        if (task != null) {
            String name = task.getName();
            Log.d("MyLog", "task " + name);
            // Drops the first 8 characters, the length of each listed word, when the name starts
            // with the word. For example, "страница 5" becomes " 5".
            if (name.startsWith("сторінка") || name.startsWith("страница") || name.startsWith("сторінки"))
                myButton.setText(task.getName().substring(8));
            else
                myButton.setText(name);
        }
    }

    /**
     * Returns the width of the default display in pixels, using the activity's WindowManager.
     */
    public int getScreenWidth() {
        Display display = ((WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    private void startPageActivity(final int position) {
        // Stops when the fragment is detached, since startActivity on a fragment that is not added
        // throws IllegalStateException.
        if (!isAdded() || getActivity() == null) return;

        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("ContentsId", content.getId());
        intent.putExtra("ClassId", classId);
        intent.putExtra("CurrIndex", position);
        intent.putExtra("Entity", entity);

        startActivity(intent);
    }
}
