/*
 * Binds the list view with id elvSections into BookItemFragment's expandableListView field and
 * clears it again on unbind; construction fails if that view is missing or is not an
 * AnimatedExpandableListView.
 */
package com.zennevex.android.vklasse.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennevex.android.vklasse.R;
import com.zennevex.android.vklasse.adapter.AnimatedExpandableListView;

public class BookItemFragment_ViewBinding implements Unbinder {
  private BookItemFragment target;

  @UiThread
  public BookItemFragment_ViewBinding(BookItemFragment target, View source) {
    this.target = target;

    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.elvSections, "field 'expandableListView'", AnimatedExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookItemFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
  }
}
