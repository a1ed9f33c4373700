/*
 * Sets a LunchActivity's appBiz from the provider, fetching a value on every call. A null target
 * throws NullPointerException instead of being skipped.
 */
package com.telrivik.perception.ui;

import com.telrivik.perception.biz.AppBiz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LunchActivity_MembersInjector implements MembersInjector<LunchActivity> {
    private final Provider<AppBiz> appBizProvider;

    public LunchActivity_MembersInjector(Provider<AppBiz> appBizProvider) {
        // Checked only when assertions are enabled; otherwise a null provider fails at the first
        // injectMembers call.
        assert appBizProvider != null;
        this.appBizProvider = appBizProvider;
    }

    public static MembersInjector<LunchActivity> create(Provider<AppBiz> appBizProvider) {
        return new LunchActivity_MembersInjector(appBizProvider);
    }

    @Override
    public void injectMembers(LunchActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.appBiz = this.appBizProvider.get();
        }
    }
}
