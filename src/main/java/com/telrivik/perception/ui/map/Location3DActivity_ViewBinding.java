/*
 * Connects the activity's fields for the play button, location card and location name to their
 * views by ID, and attaches debounced click listeners that call onPlayVoiceClick,
 * onVoiceTitleClick and onCloseCard. unbind clears those fields and listeners, and may be called
 * only once.
 */
package com.telrivik.perception.ui.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivik.perception.R;

public class Location3DActivity_ViewBinding implements Unbinder {
  private Location3DActivity target;

  /**
   * These fields keep references to the clickable views so that unbind can detach their listeners.
   */
  private View view2131558527;

  private View view2131558526;

  private View view2131558530;

  @UiThread
  public Location3DActivity_ViewBinding(Location3DActivity target) {
    // Uses the window's decor view as the root for every ID lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Location3DActivity_ViewBinding(final Location3DActivity target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the view is absent from the layout.
    view = Utils.findRequiredView(source, R.id.play_voice, "field 'btnPlayVoice' and method 'onPlayVoiceClick'");
    target.btnPlayVoice = view;
    view2131558527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayVoiceClick();
      }
    });
    target.locationCard = Utils.findRequiredView(source, R.id.location_card, "field 'locationCard'");
    view = Utils.findRequiredView(source, R.id.location_name, "field 'locationName' and method 'onVoiceTitleClick'");
    // Also checks that the view is a TextView before assigning it.
    target.locationName = Utils.castView(view, R.id.location_name, "field 'locationName'", TextView.class);
    view2131558526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceTitleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseCard'");
    view2131558530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseCard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Location3DActivity target = this.target;
    // A second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPlayVoice = null;
    target.locationCard = null;
    target.locationName = null;

    view2131558527.setOnClickListener(null);
    view2131558527 = null;
    view2131558526.setOnClickListener(null);
    view2131558526 = null;
    view2131558530.setOnClickListener(null);
    view2131558530 = null;
  }
}
