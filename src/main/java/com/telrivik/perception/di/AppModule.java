/*
 * Dagger module that wires the network stack. It provides one OkHttpClient with fixed timeouts,
 * device headers and a cookie jar. On top of that client it builds one Retrofit with Gson
 * conversion, and it creates one Retrofit service per API interface, all scoped @Singleton. The
 * AppBiz it provides is filled by injecting through the app's own component rather than from its
 * parameters.
 */
package com.telrivik.perception.di;

import android.os.Build;

import com.telrivik.perception.app.AppContext;
import com.telrivik.perception.app.AppGson;
import com.telrivik.perception.biz.AppBiz;
import com.telrivik.perception.biz.AppBizImpl;
import com.telrivik.perception.biz.api.CompanyApi;
import com.telrivik.perception.biz.api.HomeApi;
import com.telrivik.perception.biz.api.MapApi;
import com.telrivik.perception.biz.api.PolicyApi;
import com.telrivik.perception.biz.api.UserApi;
import com.telrivik.perception.biz.api.VRApi;
import com.telrivik.perception.biz.cookie.AppCookieManager;
import com.telrivik.perception.biz.cookie.CookieJarWrapper;
import com.telrivik.perception.utils.StringUtil;

import dagger.Provides;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class AppModule {
    /**
     * Ends with a slash, which Retrofit requires of a base URL that has path segments; without it,
     * building Retrofit throws.
     */
    static String baseUrl = "http://203.0.113.10:8086/wisdom-park/";

    /**
     * The park server's base URL: the park.baseUrl setting, else the address above.
     */
    public static String baseUrl() {
        return System.getProperty("park.baseUrl", baseUrl);
    }


    /**
     * Provide the OkHttpClient instance.
     */
    @Provides
    @Singleton
    public OkHttpClient provideOKHttpClient() {
        // These JVM-wide properties are set each time this provider runs, which under @Singleton
        // happens once per component. The duration is 1000 * 60 = 60000.
        System.setProperty("http.keepAlive", "true");
        // 每个keepAlive连接的最大空闲时间
        System.setProperty("http.keepAliveDuration", String.valueOf(1000 * 60));
        // Connect, read and write each get a separate 10-second limit. A network interceptor runs
        // on every request that reaches the network, including redirects. header() replaces any
        // existing value of the same name instead of adding a second one.
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .header("os-version", StringUtil.removeSpace(Build.VERSION.RELEASE))
                                .header("os", "android")
                                .header("app-version", "1.0-rc1")
                                .header("app-version-code", String.valueOf(1))
                                .build();
                        return chain.proceed(request);
                    }
                })
                .cookieJar(new CookieJarWrapper(AppCookieManager.getInstance()))
                .build();
    }

    @Provides
    @Singleton
    public Retrofit provideRestAdapter(OkHttpClient okHttpClient) {
        // baseUrl() is read once, when Retrofit is built. Setting park.baseUrl after that does not
        // change this instance.
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(AppGson.INSTANCE))
                .build();

    }

    @Provides
    @Singleton
    public AppBiz provideAppBiz(Retrofit retrofit) {
        // AppBizImpl gets its dependencies by field injection. AppContext must therefore already
        // hold its built component the first time AppBiz is requested.
        AppBizImpl appBiz = new AppBizImpl();
        AppContext.getInstance().getAppComponent().inject(appBiz);
        return appBiz;
    }

    @Provides
    @Singleton
    public HomeApi provideApi(Retrofit retrofit) {
        // retrofit.create returns a proxy that turns interface calls into HTTP requests.
        // @Singleton makes each proxy once per component.
        return retrofit.create(HomeApi.class);
    }

    @Provides
    @Singleton
    public CompanyApi provideCompanyApi(Retrofit retrofit) {
        return retrofit.create(CompanyApi.class);
    }

    @Provides
    @Singleton
    public UserApi provideUserApi(Retrofit retrofit){
        return retrofit.create(UserApi.class);
    }

    @Provides
    @Singleton
    public PolicyApi providePolicyApi(Retrofit retrofit){
        return retrofit.create(PolicyApi.class);
    }

    @Provides
    @Singleton
    public MapApi provideMapApi(Retrofit retrofit){
        return retrofit.create(MapApi.class);
    }

    @Provides
    @Singleton
    public VRApi provideVRApi(Retrofit retrofit){
        return retrofit.create(VRApi.class);
    }
}
