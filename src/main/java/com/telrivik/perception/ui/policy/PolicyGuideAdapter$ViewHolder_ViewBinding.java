/*
 * Binds the five views of one policy row into a PolicyGuideAdapter.ViewHolder. The constructor
 * finds each view by id under the row's root view: three are cast to TextView, one to ImageView,
 * and one is kept as a plain View. unbind nulls them and the target, so the holder no longer
 * refers to the row's views. A second unbind throws because target is already null.
 */
package com.telrivik.perception.ui.policy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivik.perception.R;

public class PolicyGuideAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PolicyGuideAdapter.ViewHolder target;

  @UiThread
  public PolicyGuideAdapter$ViewHolder_ViewBinding(PolicyGuideAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.item_policy_title, "field 'title'", TextView.class);
    target.intro = Utils.findRequiredViewAsType(source, R.id.item_policy_content, "field 'intro'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.item_policy_date2, "field 'date'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.item_policy_icon, "field 'image'", ImageView.class);
    // Looked up without a type cast, since the row code only changes this view's visibility.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target before nulling the field lets the views be cleared while making any later
    // unbind fail.
    PolicyGuideAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.intro = null;
    target.date = null;
    target.image = null;
    target.line = null;
  }
}
