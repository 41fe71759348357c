/*
 * Binds BookActivity's views and click handlers for ButterKnife. The constructor looks up seven
 * fields in the source view and throws if any required view is missing. It attaches debouncing
 * click listeners to four views, and each listener calls one BookActivity method. The one-argument
 * form uses the window's decor view, which works only after BookActivity has set book_page;
 * initialize binds only after that. unbind nulls the fields and removes every listener, and a
 * second call throws IllegalStateException.
 */
package com.zennevex.android.vklasse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BookActivity_ViewBinding implements Unbinder {
  private BookActivity target;

  /**
   * Views with click listeners are kept here so unbind can remove those listeners.
   */
  private View tvBagView;

  private View actionInfoView;

  private View bookTitleView;

  private View llBackView;

  @UiThread
  public BookActivity_ViewBinding(BookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookActivity_ViewBinding(final BookActivity target, View source) {
    this.target = target;

    View view;
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vpBookPager, "field 'vpPager'", ViewPager.class);
    target.tvTitleBook = Utils.findRequiredViewAsType(source, R.id.tvTitleBook, "field 'tvTitleBook'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", AppCompatImageView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", AppCompatImageView.class);
    target.rlTvClass = Utils.findRequiredViewAsType(source, R.id.rl_tv_class, "field 'rlTvClass'", RelativeLayout.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", AppCompatTextView.class);
    // tv_bag is both the tvBag field and the click target that calls closeBook.
    view = Utils.findRequiredView(source, R.id.tv_bag, "field 'tvBag' and method 'closeBook'");
    target.tvBag = Utils.castView(view, R.id.tv_bag, "field 'tvBag'", AppCompatTextView.class);
    tvBagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeBook();
      }
    });
    // action_info, rlBookTitle and ll_back are only click targets; none of them is stored in a
    // field of the activity.
    view = Utils.findRequiredView(source, R.id.action_info, "method 'showInfoDialog'");
    actionInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInfoDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBookTitle, "method 'goBack'");
    bookTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    // A click on ll_back calls setBtnBack, which finishes the activity directly and skips the
    // interstitial check in onBackPressed.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'setBtnBack'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtnBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookActivity target = this.target;
    // Clearing target first makes any later call fail here instead of writing to a released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpPager = null;
    target.tvTitleBook = null;
    target.btnBack = null;
    target.logo = null;
    target.rlTvClass = null;
    target.tvClass = null;
    target.tvBag = null;

    // Each listener is removed before its reference is dropped, so a click after unbind no longer
    // reaches the activity.
    tvBagView.setOnClickListener(null);
    tvBagView = null;
    actionInfoView.setOnClickListener(null);
    actionInfoView = null;
    bookTitleView.setOnClickListener(null);
    bookTitleView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
