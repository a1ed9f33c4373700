/*
 * Connects HomePageFragment to a view tree. The constructor looks up six required views into the
 * fragment's fields and attaches debounced click listeners to three entrance views, each calling
 * the matching fragment method. unbind reverses this by nulling the fields and removing the
 * listeners, and it may run only once per binding.
 */
package com.telrivik.perception.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivik.perception.R;
import com.telrivik.perception.widget.ptr.PullToRefreshLayout;
import com.youth.banner.Banner;

public class HomePageFragment_ViewBinding implements Unbinder {
    private HomePageFragment target;

    /**
     * The three clickable views are kept here, not in the fragment, so unbind can remove their
     * listeners.
     */
    private View navigationEntrance;
    private View arEntrance;
    private View vrEntrance;

    @UiThread
    public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted text
        // names the field or method in that error.
        target.companiesList = Utils.findRequiredViewAsType(source, R.id.company_list, "field 'companiesList'", RecyclerView.class);
        target.policiesList = Utils.findRequiredViewAsType(source, R.id.policy_list, "field 'policiesList'", RecyclerView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'refreshLayout'", PullToRefreshLayout.class);
        target.companyTitle = Utils.findRequiredViewAsType(source, R.id.company_title, "field 'companyTitle'", FrameLayout.class);
        target.policyTitle = Utils.findRequiredViewAsType(source, R.id.policy_list_title, "field 'policyTitle'", FrameLayout.class);
        View view;
        // The same local is reused for each entrance view; its value is copied into the matching
        // field before the listener is attached.
        view = Utils.findRequiredView(source, R.id.navigation_entrance, "method 'onNavigationClick'");
        navigationEntrance = view;
        // DebouncingOnClickListener calls doClick and drops repeated clicks that arrive before it
        // re-enables itself, so a quick double tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNavigationClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ar_entrance, "method 'onArEntrance'");
        arEntrance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onArEntrance();
            }
        });
        view = Utils.findRequiredView(source, R.id.vr_entrance, "method 'onVrEntrance'");
        vrEntrance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVrEntrance();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomePageFragment target = this.target;
        // target also serves as the bound flag: null means unbind already ran, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.companiesList = null;
        target.policiesList = null;
        target.banner = null;
        target.refreshLayout = null;
        target.companyTitle = null;
        target.policyTitle = null;

        // Listeners are removed before the references are dropped; each anonymous listener
        // captures the fragment, so this stops the views from holding it.
        navigationEntrance.setOnClickListener(null);
        navigationEntrance = null;
        arEntrance.setOnClickListener(null);
        arEntrance = null;
        vrEntrance.setOnClickListener(null);
        vrEntrance = null;
    }
}
