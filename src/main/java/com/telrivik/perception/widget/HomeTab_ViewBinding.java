/*
 * Connects a HomeTab to its child views. The constructor finds nine views by id, gives each a
 * click listener that forwards to onTabClick, and fills the target's homeTabTexts and
 * homeImageViews lists in tab order. Each clicked view is also kept in its own field so that
 * unbind can find it again. unbind reverses this by clearing the lists, removing the listeners and
 * dropping the references. A second call to unbind throws.
 */
package com.telrivik.perception.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivik.perception.R;

public class HomeTab_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which uses null to detect that it has already
   * run.
   */
  private HomeTab target;

  /**
   * Each of the nine view fields holds one view that received a click listener, so unbind can
   * remove that listener.
   */
  private View view2131558566;

  private View view2131558569;

  private View view2131558572;

  private View view2131558565;

  private View view2131558568;

  private View view2131558571;

  private View view2131558564;

  private View view2131558567;

  private View view2131558570;

  /**
   * Uses the HomeTab itself as the root to search, which works because HomeTab inflates its layout
   * into itself.
   */
  @UiThread
  public HomeTab_ViewBinding(HomeTab target) {
    this(target, target);
  }

  @UiThread
  public HomeTab_ViewBinding(final HomeTab target, View source) {
    // The target is stored first, so unbind can later tell whether the bindings are still active.
    this.target = target;

    View view;
    // Fails with an exception if the id is missing from source. The description string names the
    // method in that exception's message.
    view = Utils.findRequiredView(source, R.id.home_bottom_tab_1_text, "method 'onTabClick'");
    view2131558566 = view;
    // The debouncing listener guards against rapid repeated clicks before forwarding the clicked
    // view. onTabClick then works out the tab from that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_bottom_tab_2_text, "method 'onTabClick'");
    view2131558569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_bottom_tab_3_text, "method 'onTabClick'");
    view2131558572 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    // The image views get the same handler, and onTabClick tells them apart by id.
    view = Utils.findRequiredView(source, R.id.img_1, "method 'onTabClick'");
    view2131558565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_2, "method 'onTabClick'");
    view2131558568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_3, "method 'onTabClick'");
    view2131558571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    // The tab containers are also clickable, so a click anywhere in a tab's area selects it.
    view = Utils.findRequiredView(source, R.id.tab_1, "method 'onTabClick'");
    view2131558564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_2, "method 'onTabClick'");
    view2131558567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_3, "method 'onTabClick'");
    view2131558570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    // The text views are looked up again, this time typed as TextView. The argument order sets the
    // list order, and so the index that each view has in setSelectPage.
    target.homeTabTexts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.home_bottom_tab_1_text, "field 'homeTabTexts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.home_bottom_tab_2_text, "field 'homeTabTexts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.home_bottom_tab_3_text, "field 'homeTabTexts'", TextView.class)
        );
    // The images are listed in the same 1, 2, 3 order, so index i matches the same tab in both
    // lists.
    target.homeImageViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.img_1, "field 'homeImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_2, "field 'homeImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_3, "field 'homeImageViews'", ImageView.class)
        );
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTab target = this.target;
    // Throws if the bindings have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the teardown, so a repeated call fails at the check above.
    this.target = null;

    // After this, the target must not reach setSelectPage, because that method reads both lists.
    target.homeTabTexts = null;
    target.homeImageViews = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold a
    // callback into the target.
    view2131558566.setOnClickListener(null);
    view2131558566 = null;
    view2131558569.setOnClickListener(null);
    view2131558569 = null;
    view2131558572.setOnClickListener(null);
    view2131558572 = null;
    view2131558565.setOnClickListener(null);
    view2131558565 = null;
    view2131558568.setOnClickListener(null);
    view2131558568 = null;
    view2131558571.setOnClickListener(null);
    view2131558571 = null;
    view2131558564.setOnClickListener(null);
    view2131558564 = null;
    view2131558567.setOnClickListener(null);
    view2131558567 = null;
    view2131558570.setOnClickListener(null);
    view2131558570 = null;
  }
}
