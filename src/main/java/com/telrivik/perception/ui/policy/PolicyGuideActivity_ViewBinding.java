/*
 * Binds and releases the two views PolicyGuideActivity reads from its layout. The constructor
 * finds the RecyclerView and the PullToRefreshLayout by id and stores them, cast, in the
 * activity's fields. unbind clears those fields together with the held target, after which a
 * second unbind throws.
 */
package com.telrivik.perception.ui.policy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivik.perception.R;
import com.telrivik.perception.widget.ptr.PullToRefreshLayout;

public class PolicyGuideActivity_ViewBinding implements Unbinder {
  private PolicyGuideActivity target;

  /**
   * Searches from the window's decor view, so the lookup covers all the content the activity has
   * set.
   */
  @UiThread
  public PolicyGuideActivity_ViewBinding(PolicyGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PolicyGuideActivity_ViewBinding(PolicyGuideActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an error naming the field when the id is missing or the view
    // has a different type, so a layout without rcv or ptr fails here at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'recyclerView'", RecyclerView.class);
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes unbind one-shot, while the local copy still lets the activity's
    // fields be nulled.
    PolicyGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.pullToRefreshLayout = null;
  }
}
