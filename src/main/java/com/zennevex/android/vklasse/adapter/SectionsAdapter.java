/*
 * Feeds a two-level expandable list from a fixed array of Content nodes. The chosen constructor
 * picks the top-level array, and the count, item and id methods index into it and into each node's
 * children. Both view methods share one helper that reuses or creates a plain TextView and sizes
 * it in density-independent units, so groups and children differ only in left indent and text
 * size.
 */
package com.zennevex.android.vklasse.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zennevex.android.vklasse.model.Content;
import com.zennevex.android.vklasse.model.Entity;

/**
 * Sections of a book: the groups are the entity's contents (or a node's children), the children
 * are each group's children.
 */
public class SectionsAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final Content[] groups;

    /**
     * Groups are the entity's top-level contents.
     */
    public SectionsAdapter(Context context, Entity entity, boolean isBook) {
        this.context = context;
        this.groups = entity.getContents();
    }

    /**
     * Used one level down: the given node's children become the groups, and their children become
     * the rows.
     */
    public SectionsAdapter(Context context, Content content, boolean isBook) {
        this.context = context;
        this.groups = content.getChildren();
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups[groupPosition].getChildren().length;
    }

    @Override
    public Content getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public Content getChild(int groupPosition, int childPosition) {
        return groups[groupPosition].getChildren()[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groups[groupPosition].getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        // Ids are declared stable because each group and child id is its content id rather than
        // its position.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return label(convertView, getGroup(groupPosition).getName(), 16, 18);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return label(convertView, getChild(groupPosition, childPosition).getName(), 40, 16);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View label(View convertView, String text, int paddingLeftDp, int textSizeSp) {
        // A recycled view is reused only if it is a TextView; padding, size and text are all set
        // again, so nothing from its earlier row survives.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Dp values become pixels by multiplying by the density and truncating; for example, a
        // child's 40 dp at density 2.0 gives 80 px of left padding.
        float density = context.getResources().getDisplayMetrics().density;
        view.setPadding((int) (paddingLeftDp * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setText(text);
        return view;
    }
}
