/*
 * Retrofit callback that unwraps the server's ResDelegate envelope into onSuccess or onFailure,
 * followed by onFinish. Callers configure it fluently: they attach the owning Activity or
 * Fragment, choose which one applies with isFragment, optionally pass a loading indicator, and
 * enable error toasts. Results that arrive for a finishing Activity or a detached Fragment are
 * dropped.
 */
package com.telrivik.perception.biz;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.telrivik.perception.app.AppToast;
import com.telrivik.perception.ui.ILoading;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseCallback<T> implements Callback<ResDelegate<T>> {

    private Activity activity;
    private Fragment fragment;
    private boolean isFragment;

    private ILoading loading;
    private boolean withLoading;
    private boolean showToast;

    public BaseCallback<T> withComponent(Activity context) {
        this.activity = context;
        return this;
    }

    public BaseCallback<T> withComponent(Fragment fragment){
        this.fragment = fragment;
        return this;
    }


    public BaseCallback<T> isFragment(boolean is) {
        this.isFragment = is;
        return this;
    }

    /**
     * Order of calls matters. withLoading shows the indicator at once and checks the owner to do
     * so, so withComponent and isFragment must be called first. If the owner is still null at that
     * point, the indicator is not shown.
     */
    public BaseCallback<T> withLoading(ILoading loading, boolean showLoading) {
        if (loading == null) {
            this.withLoading = false;
            return this;
        }
        this.loading = loading;
        this.withLoading = true;

        //执行显示loading的动作
        showLoading();
        return this;
    }


    public BaseCallback<T> errorToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    private void  showLoading(){
        if(withLoading) {
            if (isFragment) {
                if (fragment != null && !fragment.isDetached() && loading != null) {
                    loading.showLoading();
                }
            } else {
                if (activity != null && !activity.isFinishing() && loading != null) {
                    loading.showLoading();
                }
            }
        }
    }

    /**
     * Only a BizException message or an IOException produces a toast. Any other throwable, such as
     * the empty-body one from onResponse, stays silent even when toasts are enabled.
     */
    protected void onFailure(Throwable t) {

        if(shouldShowError()){//弹出错误
            if(t instanceof BizException){
                AppToast.show(t.getMessage());
            } else if(t instanceof IOException) {
                AppToast.show("网络异常");
            }
        }
    }

    protected void onSuccess(T data) {

    }

    protected void onFinish() {
        if(withLoading) {
            if (isFragment) {
                if (fragment != null && !fragment.isDetached() && loading != null) {
                    loading.dismissLoading();
                }
            } else {
                if (activity != null && !activity.isFinishing() && loading != null) {
                    loading.dismissLoading();
                }
            }
        }
    }

    public boolean shouldShowError() {
        return showToast;
    }



    @Override
    public void onResponse(Call<ResDelegate<T>> call, Response<ResDelegate<T>> response) {
        // If the owner is gone, none of onSuccess, onFailure or onFinish runs.
        if ((!isFragment && activity != null && activity.isFinishing()) ||
                (isFragment && fragment != null && fragment.isDetached())) return;

        ResDelegate<T> result = response.body();
        // Retrofit returns a null body for HTTP error statuses, so those land here too. There are
        // four outcomes: a null body gives a plain Throwable; a code other than 200 gives a
        // BizException with the code and the server's message; code 200 with null data gives a
        // BizException with a fixed server-error message; anything else goes to onSuccess. Each
        // branch then calls onFinish.
        if(result == null){
            onFailure(new Throwable("empty body for request " + call.request().toString()));
            onFinish();
        } else if(result.getCode() != 200) {
            onFailure(new BizException(String.valueOf(result.getCode()), result.getMsg()));
            onFinish();
        } else {
            if(result.getData() != null) {
                onSuccess(result.getData());
                onFinish();
            } else {
                onFailure(new BizException("","服务器异常"));
                onFinish();
            }
        }
    }



    @Override
    public void onFailure(Call<ResDelegate<T>> call, Throwable t) {
        // Only the Activity owner is checked here, so a detached Fragment still receives onFailure
        // and onFinish.
        if (activity != null && activity.isFinishing()) return;

        this.onFailure(t);
        this.onFinish();
    }
}
