/*
 * Shows a book's table of contents as an expandable list and opens the matching screen on a tap.
 * The caller must fill in the entity, the isBook flag, the class id and optionally a content node
 * through one of the setArguments overloads before the view is created. onCreateView then lists as
 * groups either the entity's top-level contents or, when a content node is set, that node's
 * children. The child listener starts PagesActivity or SubparagraphActivity; the group listener
 * opens pages or toggles the group.
 */
package com.zennevex.android.vklasse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.InterstitialAd;
import com.zennevex.android.vklasse.PageActivity;
import com.zennevex.android.vklasse.PagesActivity;
import com.zennevex.android.vklasse.R;
import com.zennevex.android.vklasse.SubparagraphActivity;
import com.zennevex.android.vklasse.adapter.AnimatedExpandableListView;
import com.zennevex.android.vklasse.adapter.SectionsAdapter;
import com.zennevex.android.vklasse.model.Content;
import com.zennevex.android.vklasse.model.Entity;

public class BookItemFragment extends Fragment {


    private int classId;
    private boolean isBook;
    /**
     * Set only through setArguments; these are plain fields, not a Bundle, so they hold only for
     * this fragment instance.
     */
    private Entity entity;
    private Content content;
    private InterstitialAd mInterstitialAd;
    private int mStartPage;

    private static final int REQUEST_CODE_ASK_SD_CARD_PERMISSIONS = 10;

    @BindView(R.id.elvSections)
    AnimatedExpandableListView expandableListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from XML are not applied.
        View view = inflater.inflate(R.layout.book, null);
        ButterKnife.bind(this, view);
        // Without an entity the list stays empty and gets no click listeners.
        if (entity != null) {
            expandableListView.setOnChildClickListener(new ChildClickListener());
            expandableListView.setOnGroupClickListener(new GroupClickListener());
            SectionsAdapter adapter;
            // With no contents array no adapter is set, and the list stays empty.
            if (entity.getContents() != null) {
                // Groups come from the entity's contents, or from the content node's children when
                // one is set; both listeners below must index the same source.
                if (content == null) {
                    adapter = new SectionsAdapter(getActivity(), entity, false);
                    expandableListView.setAdapter(adapter);
                } else {
                    adapter = new SectionsAdapter(getActivity(), content, false);
                    expandableListView.setAdapter(adapter);
                }
            }
            expandableListView.setDividerHeight(0);
        }

        return view;
    }

    /**
     * Overload for the top level: content keeps its current value, which is null for a fresh
     * fragment.
     */
    public void setArguments(Entity entity, boolean isBook, int classId) {
        this.entity = entity;
        this.isBook = isBook;
        this.classId = classId;
    }


    public void setArguments(Entity entity, boolean isBook, int classId, Content content) {
        this.entity = entity;
        this.isBook = isBook;
        this.classId = classId;
        this.content = content;
    }

    /**
     * Finds the tapped node in the same source as the adapter; for example, groupPosition 2 and
     * childPosition 0 give contents[2].getChildren()[0]. Returning false leaves the click to
     * default handling.
     */
    class ChildClickListener implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            Content content;
            if (BookItemFragment.this.content == null) {
                content = entity.getContents()[groupPosition].getChildren()[childPosition];
            } else {
                content = BookItemFragment.this.content.getChildren()[groupPosition].getChildren()[childPosition];
            }

            if (!content.isNeedSubparagraph()) {
                startPagesActivity(content.getId());

            }else{
                Log.d("MyLog", "bokitem frag " + content.toString());
                startSubparagraphActivity(content);
            }
            return false;
        }
    }

    /**
     * Always sends IsBook false; the contents id chooses which pages PagesActivity shows.
     */
    public void startPagesActivity(int contentsId) {
        Log.d("DEBUG", "ContentsId: " + contentsId);

        Intent intent = new Intent(getActivity(), PagesActivity.class);
        intent.putExtra("ContentsId", contentsId);
        intent.putExtra("ClassId", classId);
        intent.putExtra("Entity", entity);
        intent.putExtra("IsBook", false);
        startActivity(intent);
    }


    /**
     * CurrIndex is the zero-based index of the page in the book: with a first page number of 3 and
     * startPage 10 it is 7.
     */
    public void startBookPageActivity(int startPage) {
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("ClassId", classId);
        intent.putExtra("Entity", entity);
        intent.putExtra("IsBook", true);
        intent.putExtra("StartPage", startPage);
        intent.putExtra("CurrIndex", startPage - entity.getFirst_page_number());
        startActivity(intent);
    }


    public void startSubparagraphActivity(Content content) {
        Intent intent = new Intent(getActivity(), SubparagraphActivity.class);
        intent.putExtra("Content", content);
        intent.putExtra("ClassId", classId);
        intent.putExtra("Entity", entity);
        intent.putExtra("IsBook", false);
        startActivity(intent);
    }



    /**
     * Always returns true, so the list never expands groups on its own; expansion happens only
     * through the animated calls below, and when isBook is true a tap does nothing.
     */
    private class GroupClickListener implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            if (!isBook) {
                if (content != null) {
                    // Inside a content node, a child that needs no subparagraph opens its pages
                    // directly.
                    if (!content.getChildren()[groupPosition].isNeedSubparagraph()) {
                        startPagesActivity(content.getChildren()[groupPosition].getId());
                        return true;
                    }
                }

                // A group with no children, or whose first child has none, opens its pages instead
                // of expanding. The groups are the content's children when a content is set.
                Content group = content != null ? content.getChildren()[groupPosition] : entity.getContents()[groupPosition];
                if (group.getChildren().length == 0
                        || group.getChildren()[0].getChildren().length == 0) {
                    startPagesActivity(group.getId());
                    return true;
                }
                // Toggles the tapped group, since the consumed click gives no default expansion.
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    expandableListView.expandGroupWithAnimation(groupPosition);
                }

            }
            return true;
        }
    }
}
