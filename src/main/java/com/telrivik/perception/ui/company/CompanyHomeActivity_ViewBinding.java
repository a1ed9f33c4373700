/*
 * Finds the ten views of the company page by id, as image, text or check box, and stores them in
 * CompanyHomeActivity's fields; unbind sets each back to null. No click listeners are attached
 * here, so taps on map, ar or like are not routed by this class.
 */
package com.telrivik.perception.ui.company;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivik.perception.R;

public class CompanyHomeActivity_ViewBinding implements Unbinder {
  private CompanyHomeActivity target;

  @UiThread
  public CompanyHomeActivity_ViewBinding(CompanyHomeActivity target) {
    // Defaults the search root to the window's decor view, so the ids must be in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyHomeActivity_ViewBinding(CompanyHomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view isn't of the named class, and the message
    // names the field, for example 'previewImage'.
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.previewImage, "field 'previewImage'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.intro = Utils.findRequiredViewAsType(source, R.id.intro, "field 'intro'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", TextView.class);
    target.ar = Utils.findRequiredViewAsType(source, R.id.ar, "field 'ar'", TextView.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.like, "field 'like'", CheckBox.class);
    target.popularity = Utils.findRequiredViewAsType(source, R.id.popularity, "field 'popularity'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyHomeActivity target = this.target;
    // Unbinding twice throws, because target is cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewImage = null;
    target.name = null;
    target.intro = null;
    target.phone = null;
    target.address = null;
    target.map = null;
    target.ar = null;
    target.like = null;
    target.popularity = null;
    target.info = null;
  }
}
