/*
 * Thin ExpandableListView subclass that only forwards group expand and collapse requests to the
 * list's own methods: expanding passes true as the animate flag, and collapsing uses the plain
 * call.
 */
package com.zennevex.android.vklasse.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups open and close with the list's own animation.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean expandGroupWithAnimation(int groupPosition) {
        return expandGroup(groupPosition, true);
    }

    public boolean collapseGroupWithAnimation(int groupPosition) {
        return collapseGroup(groupPosition);
    }
}
