package com.telrivik.perception.ui.home;

import com.telrivik.perception.biz.model.Policy;
import com.telrivik.perception.ui.policy.PolicyGuideAdapter;

import java.util.List;

/**
 * The home page's policies: the policy guide's rows, which open the policy's detail page, without
 * the list's foot. The list may be null.
 */
public class HomePolicyAdapter extends PolicyGuideAdapter {

    public HomePolicyAdapter(List<Policy> data) {
        super(data);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
