/*
 * Binds BagActivity's views for ButterKnife. The constructor looks up the label, the back
 * container and the back icon in the source view, and throws if any required view is missing. It
 * also makes a click on the back container call closeBagActivity through a debouncing listener.
 * The one-argument form uses the window's decor view, so the layout must already be set. unbind
 * clears the fields and the listener; calling it a second time throws IllegalStateException.
 */
package com.zennevex.android.vklasse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BagActivity_ViewBinding implements Unbinder {
  private BagActivity target;

  /**
   * The back container is kept here so unbind can remove its click listener.
   */
  private View llBackView;

  @UiThread
  public BagActivity_ViewBinding(BagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BagActivity_ViewBinding(final BagActivity target, View source) {
    this.target = target;

    View view;
    target.tvBag = Utils.findRequiredViewAsType(source, R.id.tv_bag, "field 'tvBag'", TextView.class);
    // The same view serves as the ll_back field and as the click target for closeBagActivity.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'closeBagActivity'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeBagActivity();
      }
    });
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBag = null;
    target.ll_back = null;
    target.btnBack = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
