package com.telrivik.perception.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A PtrFrameLayout with PtrHeaderView as its header; its single child in the layout is the
 * content.
 */
public class PullToRefreshLayout extends PtrFrameLayout {

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        PtrHeaderView header = new PtrHeaderView(context);
        header.setUp(this);
        setHeaderView(header);
        addPtrUIHandler(header);
    }
}
