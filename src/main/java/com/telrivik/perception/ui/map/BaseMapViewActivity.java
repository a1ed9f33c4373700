/*
 * onCreate runs a fixed order: the subclass's layout id, the layout, the map file directory, then
 * the map view's listener and init. This way the listener is in place before loading starts.
 */
package com.telrivik.perception.ui.map;

import android.os.Bundle;
import android.widget.Toast;

import com.telrivik.perception.R;
import com.telrivik.perception.service.LocationService;
import com.telrivik.perception.ui.BaseActivity;
import com.ty.locationengine.ble.TYBLEEnvironment;
import com.ty.mapsdk.TYMapEnvironment;
import com.ty.mapsdk.TYMapView;

/**
 * 2D地图界面基类：子类给出布局，基类找出其中的地图视图，设置TY数据目录，
 * 用设置 ty.license 中的许可加载园区建筑，并接收地图的加载与点击回调；地图加载失败时提示原因并关闭界面。
 */
public abstract class BaseMapViewActivity extends BaseActivity implements TYMapView.TYMapViewListener {

    protected String TAG = getClass().getSimpleName();

    protected int contentViewID;

    protected TYMapView mapView;

    /**
     * Must set contentViewID. onCreate calls it before setContentView, and the layout needs
     * R.id.map_view or the map view lookup returns null.
     */
    public abstract void initContentViewID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentViewID();
        setContentView(contentViewID);

        // Points map files at the same root directory the BLE engine uses, before init loads the
        // building.
        TYMapEnvironment.setRootDirectoryForMapFiles(TYBLEEnvironment.getRootDirectoryForFiles());
        mapView = (TYMapView) findViewById(R.id.map_view);
        mapView.addMapListener(this);
        mapView.init(LocationService.PARK_BUILDING, System.getProperty("ty.license"));
    }

    /**
     * A subclass that overrides this must call super to keep the close-on-error behaviour.
     */
    @Override
    public void mapViewDidLoad(TYMapView mapView, Error error) {
        if (error != null) {
            // Without its map the screen has nothing to show: the refusal is shown and it closes.
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onClickAtPoint(TYMapView mapView, com.esri.core.geometry.Point mappoint) {
    }
}
