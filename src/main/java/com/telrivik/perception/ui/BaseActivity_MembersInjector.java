/*
 * Fills the appBiz field of a BaseActivity from a provider, asking the provider anew on each call,
 * so whether activities share one AppBiz depends on that provider's scope. The instance method
 * throws on a null target. The static injectAppBiz assigns directly, without that check.
 */
package com.telrivik.perception.ui;

import com.telrivik.perception.biz.AppBiz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
    private final Provider<AppBiz> appBizProvider;

    public BaseActivity_MembersInjector(Provider<AppBiz> appBizProvider) {
        // The assert only runs when JVM assertions are enabled; otherwise a null provider surfaces
        // at the first get().
        assert appBizProvider != null;
        this.appBizProvider = appBizProvider;
    }

    public static MembersInjector<BaseActivity> create(Provider<AppBiz> appBizProvider) {
        return new BaseActivity_MembersInjector(appBizProvider);
    }

    @Override
    public void injectMembers(BaseActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.appBiz = this.appBizProvider.get();
        }
    }

    public static void injectAppBiz(BaseActivity instance, Provider<AppBiz> appBizProvider) {
        instance.appBiz = appBizProvider.get();
    }
}
