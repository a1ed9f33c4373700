/*
 * Binds the lunch FrameLayout of a LunchActivity by id and clears it on unbind. The one-argument
 * constructor searches the whole window's decor view. findRequiredViewAsType fails when the id is
 * absent or the view is of another type.
 */
package com.telrivik.perception.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivik.perception.R;

public class LunchActivity_ViewBinding implements Unbinder {
    private LunchActivity target;

    @UiThread
    public LunchActivity_ViewBinding(LunchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LunchActivity_ViewBinding(LunchActivity target, View source) {
        this.target = target;

        target.lunch = Utils.findRequiredViewAsType(source, R.id.lunch, "field 'lunch'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LunchActivity target = this.target;
        // The target reference is cleared below, so unbind works once and a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lunch = null;
    }
}
