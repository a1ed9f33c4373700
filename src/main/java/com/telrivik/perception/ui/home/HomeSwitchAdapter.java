/*
 * Supplies the three home tabs to FragmentSwitcherAdapter: position 0 is HomePageFragment, 1 is
 * WebHomeFragment and 2 is MyFragment, and getCount is the list's size.
 */
package com.telrivik.perception.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.telrivik.perception.ui.account.MyFragment;
import com.telrivik.perception.ui.web.WebHomeFragment;
import com.telrivik.perception.widget.FragmentSwitcherAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeSwitchAdapter extends FragmentSwitcherAdapter {
    private List<Class<? extends Fragment>> homeTabInfoList;

    public HomeSwitchAdapter(FragmentManager fm) {
        super(fm);
        // The order of these adds fixes the tab positions.
        homeTabInfoList = new ArrayList<Class<? extends Fragment>>() {{
            add(HomePageFragment.class);
            add(WebHomeFragment.class);
            add(MyFragment.class);
        }};
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            // Each call creates a new fragment through its no-argument constructor; any exception,
            // including one from an out-of-range position, is caught and null is returned.
            fragment = homeTabInfoList.get(position).newInstance();
        } catch (Exception e) {
        }
        return fragment;
    }

    /**
     * Nothing happens here when the shown tab changes.
     */
    @Override
    protected void onFragmentSwitched(Fragment currFragment, Fragment prevFragment) {

    }

    @Override
    public int getCount() {
        return homeTabInfoList.size();
    }
}
