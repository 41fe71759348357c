/*
 * Connects the views of a PagesActivity window to its fields, routes clicks on four views to its
 * methods, and undoes both on unbind. The constructor looks up each id under the given root and
 * assigns typed views straight into the activity's fields. It also keeps the four clickable views
 * in its own fields so that unbind can strip their listeners. Construction must come after the
 * activity's layout is set, and unbind can run only once.
 */
package com.zennevex.android.vklasse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PagesActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a null value marks the binding as already released.
   */
  private PagesActivity target;

  /**
   * Held only so unbind can remove this view's listener, since the activity's own fields are
   * nulled separately.
   */
  private View tvBagView;
  private View llBackView;
  private View rlBookTitleView;
  private View actionInfoView;

  @UiThread
  public PagesActivity_ViewBinding(PagesActivity target) {
    // Uses the window's decor view as root, so every id is searched across the whole window, and
    // the content view must already be set or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PagesActivity_ViewBinding(final PagesActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitlePages, "field 'tvTitle'", TextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'frameLayout'", FrameLayout.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", AppCompatImageView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", AppCompatImageView.class);
    target.rlTvClass = Utils.findRequiredViewAsType(source, R.id.rl_tv_class, "field 'rlTvClass'", RelativeLayout.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", AppCompatTextView.class);
    // tv_bag is both a field and a click target, so it is found once as a plain View, cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_bag, "field 'tvBag' and method 'closeBook'");
    target.tvBag = Utils.castView(view, R.id.tv_bag, "field 'tvBag'", AppCompatTextView.class);
    tvBagView = view;
    // The debouncing listener ignores a second click that comes before the first is handled, so a
    // double tap calls closeBook once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeBook();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'setBack'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBookTitle, "method 'back'");
    rlBookTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_info, "method 'showInfoDialog'");
    actionInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInfoDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PagesActivity target = this.target;
    // A second unbind fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.frameLayout = null;
    target.btnBack = null;
    target.logo = null;
    target.rlTvClass = null;
    target.tvClass = null;
    target.tvBag = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    tvBagView.setOnClickListener(null);
    tvBagView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    rlBookTitleView.setOnClickListener(null);
    rlBookTitleView = null;
    actionInfoView.setOnClickListener(null);
    actionInfoView = null;
  }
}
