package com.telrivik.perception.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.telrivik.perception.widget.FragmentSwitcherAdapter;

/**
 * The home screen's content: the container of the tab fragments, showing the current one.
 */
public class HomeContentView extends FrameLayout {
    private FragmentSwitcherAdapter adapter;

    public HomeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentSwitcherAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public void setCurrentItem(int item) {
        adapter.switchTo(getId(), item);
    }
}
