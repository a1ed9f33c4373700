/*
 * Switches one container between per-position fragments. switchTo looks the position up in a
 * cache, adding the fragment on first use or showing it otherwise. The previous one is hidden in
 * the same transaction. After the commit, onFragmentSwitched runs only when the shown fragment
 * changed.
 */
package com.telrivik.perception.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

/**
 * Shows one fragment per position in a container: each position's fragment is created once by
 * getItem and then only shown or hidden.
 */
public abstract class FragmentSwitcherAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Fragments keyed by position; an entry stays for the adapter's lifetime, so getItem runs at
     * most once per position.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    private Fragment currentFragment;

    public FragmentSwitcherAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    protected void onFragmentSwitched(Fragment currFragment, Fragment prevFragment) {
    }

    public void switchTo(int containerId, int position) {
        Fragment fragment = fragments.get(position);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment == null) {
            fragment = getItem(position);
            fragments.put(position, fragment);
            // Only the first switch to a position adds; later switches to it just show the cached
            // fragment.
            transaction.add(containerId, fragment);
        } else {
            transaction.show(fragment);
        }
        Fragment prevFragment = currentFragment;
        // Skipped when the same position is chosen again, e.g. switchTo(c, 2) twice: the second
        // call only re-shows fragment 2.
        if (prevFragment != null && prevFragment != fragment) {
            transaction.hide(prevFragment);
        }
        transaction.commit();
        currentFragment = fragment;
        if (prevFragment != fragment) {
            // prevFragment is null on the very first switch; no callback fires when the fragment
            // did not change.
            onFragmentSwitched(fragment, prevFragment);
        }
    }
}
