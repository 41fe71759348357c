/*
 * Connects PageActivity's annotated fields to views found in a view tree, by default the window's
 * decor view. It also gives six views click listeners that call the activity's handlers: next,
 * prev, back, closeBook, setBtnBack and showInfoDialog. unbind reverses this: it nulls the fields
 * and detaches each listener, and it may run only once.
 */
package com.zennevex.android.vklasse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.zennevex.android.vklasse.utils.ExtendedViewPager;

public class PageActivity_ViewBinding implements Unbinder {
  private PageActivity target;

  /**
   * Each of these keeps a view that received a click listener, so unbind can detach it. The names
   * are used as they stand.
   */
  private View view2131230871;
  private View view2131230883;
  private View view2131230894;
  private View view2131230988;
  private View view2131230854;
  private View view2131230738;

  @UiThread
  public PageActivity_ViewBinding(PageActivity target) {
    // Uses the whole window as the search root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PageActivity_ViewBinding(final PageActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type throws at once, naming the field in the message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'viewPager'", ExtendedViewPager.class);
    target.tvCurrElem = Utils.findRequiredViewAsType(source, R.id.tvCurrentElem, "field 'tvCurrElem'", TextView.class);
    // A single lookup serves both the field and its click handler.
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'next'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", TextView.class);
    view2131230871 = view;
    // The debouncing listener filters rapid repeated clicks before calling next.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.prevButton, "field 'prevButton' and method 'prev'");
    target.prevButton = Utils.castView(view, R.id.prevButton, "field 'prevButton'", TextView.class);
    view2131230883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.prev();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitlePages, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlBookTitle, "field 'bookTitle' and method 'back'");
    target.bookTitle = Utils.castView(view, R.id.rlBookTitle, "field 'bookTitle'", RelativeLayout.class);
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.pageControls = Utils.findRequiredViewAsType(source, R.id.llButtonSet, "field 'pageControls'", LinearLayout.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", AppCompatImageView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", AppCompatImageView.class);
    target.rlTvClass = Utils.findRequiredViewAsType(source, R.id.rl_tv_class, "field 'rlTvClass'", RelativeLayout.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bag, "field 'tvBag' and method 'closeBook'");
    target.tvBag = Utils.castView(view, R.id.tv_bag, "field 'tvBag'", AppCompatTextView.class);
    view2131230988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeBook();
      }
    });
    // ll_back and action_info only get handlers, with no field stored on the activity.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'setBtnBack'");
    view2131230854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_info, "method 'showInfoDialog'");
    view2131230738 = view;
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
    PageActivity target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these stops the activity from holding views after unbinding, so later code that
    // touches them would get null.
    target.viewPager = null;
    target.tvCurrElem = null;
    target.nextButton = null;
    target.prevButton = null;
    target.tvTitle = null;
    target.bookTitle = null;
    target.pageControls = null;
    target.mAdView = null;
    target.btnBack = null;
    target.logo = null;
    target.rlTvClass = null;
    target.tvClass = null;
    target.tvBag = null;

    // Removing the listeners drops their references to the activity held through target.
    view2131230871.setOnClickListener(null);
    view2131230871 = null;
    view2131230883.setOnClickListener(null);
    view2131230883 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
    view2131230988.setOnClickListener(null);
    view2131230988 = null;
    view2131230854.setOnClickListener(null);
    view2131230854 = null;
    view2131230738.setOnClickListener(null);
    view2131230738 = null;
  }
}
