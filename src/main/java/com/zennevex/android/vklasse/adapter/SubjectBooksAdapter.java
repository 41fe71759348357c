/*
 * Adapts a list of Entity objects to rows of one inflated layout. Count and item come straight
 * from the list, the row id is the entity's id, and each row shows a single TextView with the name
 * and the authors on two lines.
 */
package com.zennevex.android.vklasse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennevex.android.vklasse.R;
import com.zennevex.android.vklasse.model.Entity;

import java.util.List;

/**
 * Rows of a subject's answer books: the name over the authors, in list order.
 */
public class SubjectBooksAdapter extends BaseAdapter {

    private final Context context;
    private final List<Entity> entities;

    public SubjectBooksAdapter(Context context, List<Entity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return entities.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, since every row has the same layout; only a missing
        // one is inflated, and it is not attached to the parent here.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_for_subject_list, parent, false);
        Entity entity = entities.get(position);
        ((TextView) view.findViewById(R.id.tv_label_subject)).setText(entity.getName() + "\n" + entity.getAuthors());
        return view;
    }
}
