/*
 * Shows one company's detail page. onCreate sets up the title bar and layout, then requests the
 * company whose id arrives in the launching intent under KEY_ID. When the request succeeds, the
 * callback calls initData, which fills the bound views and enables or disables the AR and map
 * entries from the company's flags. The request uses the injected appBiz, so injection must be
 * done by the time onCreate reaches it.
 */
package com.telrivik.perception.ui.company;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.telrivik.perception.R;
import com.telrivik.perception.app.ImageLoader;
import com.telrivik.perception.biz.AppBiz;
import com.telrivik.perception.biz.BaseCallback;
import com.telrivik.perception.biz.model.Company;
import com.telrivik.perception.di.AppComponent;
import com.telrivik.perception.ui.BaseActivity;

import javax.inject.Inject;

public class CompanyHomeActivity extends BaseActivity {
    /**
     * Intent extra key holding the company id that is passed to getCompany.
     */
    public static final String KEY_ID = "id";
    @BindView(R.id.previewImage)
    ImageView previewImage;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.intro)
    TextView intro;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.map)
    TextView map;
    @BindView(R.id.ar)
    TextView ar;
    @BindView(R.id.like)
    CheckBox like;
    @BindView(R.id.popularity)
    TextView popularity;
    @BindView(R.id.info)
    TextView info;

    @Inject
    AppBiz appBiz;

    @Override
    protected void inject(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        withTitleBar();
        setContentView(R.layout.activity_company_home);
        // initWidget has an empty body, so views change only when the reply arrives.
        initWidget();
        //网络请求
        appBiz.getCompany(getIntent().getStringExtra(KEY_ID),
                new BaseCallback<Company>() {
                    @Override
                    protected void onSuccess(Company company) {
                        super.onSuccess(company);
                        // Only onSuccess is overridden, so any other outcome is left to
                        // BaseCallback's own handling; the callback is set up with withComponent
                        // and withLoading on this activity.
                        initData(company);
                    }
                }.withComponent(this)
                        .withLoading(this, true));
    }

    private void initWidget() {

    }

    private void initData(Company company) {

        ImageLoader.loadImageInto(this, company.getPreviewImage(), previewImage);
        name.setText(company.getName());
        intro.setText(company.getIntro());
        phone.setText(company.getPhone());
        address.setText(company.getAddress());
        initTarget(company);
        // With getLike() of 12 the text reads "赞  12"; %d requires getLike to return an integer
        // type.
        like.setText(String.format("赞  %d", company.getLike()));
        popularity.setText(String.valueOf(company.getPopularity()));
        // info shows the same intro text as the intro view.
        info.setText(company.getIntro());
    }

    /**
     * The ar and map views are enabled from the company's isArEnable and isMapEnable flags; no
     * click handling is set here.
     */
    private void initTarget(Company company) {
        ar.setEnabled(company.isArEnable());
        map.setEnabled(company.isMapEnable());
    }


}
