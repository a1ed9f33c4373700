/*
 * Binds and releases the views VRListActivity reads from its layout. The constructor finds the
 * RecyclerView and the PullToRefreshLayout by id and stores them, cast, in the activity. unbind
 * nulls those fields and the target, so a repeated unbind throws.
 */
package com.telrivik.perception.ui.vr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivik.perception.R;
import com.telrivik.perception.widget.ptr.PullToRefreshLayout;

public class VRListActivity_ViewBinding implements Unbinder {
  private VRListActivity target;

  /**
   * Searches from the window's decor view, so lookups span all the content the activity has set.
   */
  @UiThread
  public VRListActivity_ViewBinding(VRListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VRListActivity_ViewBinding(VRListActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, naming the field, rather than failing
    // at first use.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'recyclerView'", RecyclerView.class);
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before the fields makes unbind one-shot; the local copy still reaches the
    // activity.
    VRListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.pullToRefreshLayout = null;
  }
}
