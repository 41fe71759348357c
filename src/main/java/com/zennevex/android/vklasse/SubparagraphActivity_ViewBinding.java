/*
 * Binds the views of a SubparagraphActivity to its six view fields and sends clicks from four
 * views to closeBook, back, setBtnBack and showInfoDialog. Typed views go straight into the
 * activity. The clickable views are also held here, which is how unbind reaches them to clear
 * their listeners. The layout must contain every listed id, and a binding can be released just
 * once.
 */
package com.zennevex.android.vklasse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SubparagraphActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so null means the binding is released.
   */
  private SubparagraphActivity target;

  private View tvBagView;
  private View rlParagraphTitleView;
  private View llBackView;
  private View actionInfoView;

  @UiThread
  public SubparagraphActivity_ViewBinding(SubparagraphActivity target) {
    // Searches from the decor view, so the lookups fail if this runs before setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubparagraphActivity_ViewBinding(final SubparagraphActivity target, View source) {
    this.target = target;

    View view;
    // A missing or mistyped id throws here with the quoted field name, so a layout change shows up
    // at bind time rather than as a later null field.
    target.titleParagraph = Utils.findRequiredViewAsType(source, R.id.tvTitleParagraph, "field 'titleParagraph'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", AppCompatImageView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", AppCompatImageView.class);
    target.rlTvClass = Utils.findRequiredViewAsType(source, R.id.rl_tv_class, "field 'rlTvClass'", RelativeLayout.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", AppCompatTextView.class);
    // One lookup serves both the tvBag field and its click listener.
    view = Utils.findRequiredView(source, R.id.tv_bag, "field 'tvBag' and method 'closeBook'");
    target.tvBag = Utils.castView(view, R.id.tv_bag, "field 'tvBag'", AppCompatTextView.class);
    tvBagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeBook();
      }
    });
    // rlParagraphTitle and ll_back both finish the activity, through back and setBtnBack.
    view = Utils.findRequiredView(source, R.id.rlParagraphTitle, "method 'back'");
    rlParagraphTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'setBtnBack'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_info, "method 'showInfoDialog'");
    actionInfoView = view;
    // A quick second tap is dropped by the debouncing listener, so only one info dialog is
    // created.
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
    SubparagraphActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated call fail at the check above.
    this.target = null;

    target.titleParagraph = null;
    target.btnBack = null;
    target.logo = null;
    target.rlTvClass = null;
    target.tvClass = null;
    target.tvBag = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // the activity.
    tvBagView.setOnClickListener(null);
    tvBagView = null;
    rlParagraphTitleView.setOnClickListener(null);
    rlParagraphTitleView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    actionInfoView.setOnClickListener(null);
    actionInfoView = null;
  }
}
