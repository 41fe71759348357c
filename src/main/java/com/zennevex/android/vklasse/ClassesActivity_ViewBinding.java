package com.zennevex.android.vklasse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds tvBag and routes its clicks to openBagActivity through a debouncing listener, which drops
 * rapid repeat taps.
 */
public class ClassesActivity_ViewBinding implements Unbinder {
  private ClassesActivity target;

  private View tvBagView;

  @UiThread
  public ClassesActivity_ViewBinding(ClassesActivity target) {
    // Lookup starts at the decor view, so it covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassesActivity_ViewBinding(final ClassesActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_bag, "field 'tvBag' and method 'openBagActivity'");
    target.tvBag = Utils.castView(view, R.id.tv_bag, "field 'tvBag'", TextView.class);
    tvBagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openBagActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassesActivity target = this.target;
    // Bindings can be cleared only once. A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBag = null;

    tvBagView.setOnClickListener(null);
    tvBagView = null;
  }
}
