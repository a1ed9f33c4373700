package com.telrivik.perception.app;

import android.app.Application;

import com.norbetor.android.FMMapSDK;
import com.telrivik.perception.di.AppComponent;
import com.telrivik.perception.di.AppModule;
import com.telrivik.perception.di.DaggerAppComponent;
import com.ty.locationengine.ble.TYBLEEnvironment;

import java.io.File;

public class AppContext extends Application {
    private static AppContext instance;

    private AppComponent appComponent;

    public static AppContext getInstance() {
        return instance;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Stored before anything asks for AppBiz: providing it injects through this component.
        appComponent = DaggerAppComponent.builder().appModule(new AppModule()).build();
        try {
            FMMapSDK.init(this);
        } catch (NullPointerException e) {
            // No external storage mounted: the 3D map's data stays in the app's own folder.
            FMMapSDK.init(this, new File(getFilesDir(), "norbetor").getPath());
        }
        // Creates the TY data folder (TYData on external storage) the beacon and map data go to.
        TYBLEEnvironment.getRootDirectoryForFiles();
        registerActivityLifecycleCallbacks(new AppLifeCycleCallback());
    }
}
