/*
 * Binds LocationActivity's location card, its name text and the play-voice button, and sends taps
 * on that button to onPlayVoiceClick through a debouncing listener. unbind clears the fields and
 * removes that listener.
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

public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  /**
   * Kept apart from the activity's field, so unbind can still remove the listener after target's
   * fields are nulled.
   */
  private View viewPlayVoice;

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationActivity_ViewBinding(final LocationActivity target, View source) {
    this.target = target;

    View view;
    target.locationCard = Utils.findRequiredView(source, R.id.location_card, "field 'locationCard'");
    target.locationName = Utils.findRequiredViewAsType(source, R.id.location_name, "field 'locationName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_voice, "field 'btnPlayVoice' and method 'onPlayVoiceClick'");
    target.btnPlayVoice = view;
    viewPlayVoice = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap calls onPlayVoiceClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayVoiceClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationCard = null;
    target.locationName = null;
    target.btnPlayVoice = null;

    // Removing the listener drops the listener's reference to the activity.
    viewPlayVoice.setOnClickListener(null);
    viewPlayVoice = null;
  }
}
