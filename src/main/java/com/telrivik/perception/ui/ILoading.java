/*
 * Contract to show and hide a loading indicator; BaseFragment implements it.
 */
package com.telrivik.perception.ui;

public interface ILoading {
    void showLoading();

    void dismissLoading();
}
