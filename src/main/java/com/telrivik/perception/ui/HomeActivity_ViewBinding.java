/*
 * Looks up HomeActivity's content container and bottom tab bar by id, stores them in its fields
 * and clears them on unbind. A view that is missing, or is of another type, throws during binding.
 */
package com.telrivik.perception.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivik.perception.R;
import com.telrivik.perception.ui.home.HomeContentView;
import com.telrivik.perception.widget.HomeTab;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // With no explicit root, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.switcher = Utils.findRequiredViewAsType(source, R.id.fragment_switcher, "field 'switcher'", HomeContentView.class);
    target.homeTab = Utils.findRequiredViewAsType(source, R.id.home_bottom_bar, "field 'homeTab'", HomeTab.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switcher = null;
    target.homeTab = null;
  }
}
