/*
 * Wraps a native map engine that draws into a GL view added to the host FMMapView, reading the
 * engine's view, scene and data handles from that view's renderer. Most methods either call
 * JniView/JniScene at once with the current view handle, or queue the work to the render thread
 * through batchExecuteInGLThread and then ask for a redraw with updateMap. Map and theme files are
 * found locally or downloaded, and a main-thread Handler passes download and load results to the
 * init and theme listeners. The fields _groupIds and _focusIndex hold the multi-group display
 * state that the display, focus and group-id methods all read and change. Layer calls go to
 * layerProxy, and gesture dispatch sends a picked node to the layer whose handle matches the
 * node's.
 */
package com.norbetor.android.map;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.norbetor.android.FMErrorMsg;
import com.norbetor.android.FMMapSDK;
import com.norbetor.android.analysis.navi.FMNaviAnalyserCache;
import com.norbetor.android.analysis.search.FMSearchAnalyserCache;
import com.norbetor.android.data.FMDataManager;
import com.norbetor.android.data.FMHttpRequest;
import com.norbetor.android.data.FMMapDataManager;
import com.norbetor.android.data.FMThemeDataManager;
import com.norbetor.android.map.animator.FMAnimator;
import com.norbetor.android.map.animator.FMGroupAnimator;
import com.norbetor.android.map.animator.OnFMAnimatorListener;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.event.FMGestureHandler;
import com.norbetor.android.map.event.OnFMMapClickListener;
import com.norbetor.android.map.event.OnFMMapInitListener;
import com.norbetor.android.map.event.OnFMMapLongPressListener;
import com.norbetor.android.map.event.OnFMMapThemeListener;
import com.norbetor.android.map.event.OnFMMapUpdateEvent;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.geometry.FMScreenCoord;
import com.norbetor.android.map.layer.FMGroup;
import com.norbetor.android.map.layer.FMGroupProxy;
import com.norbetor.android.map.layer.FMLayer;
import com.norbetor.android.map.layer.FMLayerProxy;
import com.norbetor.android.map.marker.FMExternalModel;
import com.norbetor.android.map.marker.FMFacility;
import com.norbetor.android.map.marker.FMImageMarker;
import com.norbetor.android.map.marker.FMLocationMarker;
import com.norbetor.android.map.marker.FMModel;
import com.norbetor.android.map.marker.FMNode;
import com.norbetor.android.map.marker.FMNodeType;
import com.norbetor.android.map.marker.FMTextMarker;
import com.norbetor.android.utils.FMLog;
import com.norbetor.android.utils.FMMath;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通过FMMapView的getFMMap()获取 <br>
 * 用于地图相关的操作，如加载地图主题、缩放、移动、旋转、转换坐标等一些基础操作<br>
 * 图层的相关操作可通过{@link #getFMLayerProxy()}
 */

public class FMMap {

    //2d模式或3d模式
    private FMViewMode viewMode = FMViewMode.FMVIEW_MODE_3D;

    /**
     * Host view; the GL view is added to it as a full-size child, and its gesture controller is
     * switched when the view mode changes or the view is reset.
     */
    private FMMapView mapView = null;

    /**
     * Render surface whose renderer owns the native handles; every handle getter reads them
     * through it.
     */
    private final FMGLView glView;

    // 地图背景色
    private AtomicInteger backgroundColor = new AtomicInteger(0xfff1f2f7);

    //地图视图（2D）模式下视图倾斜的弧角
    private float tiltAngle = 0;

    //当前显示组群
    private int[] _groupIds = null;

    /**
     * Index into the displayed group id array, not a group id; getFocusGroupId turns it into an
     * id.
     */
    private int _focusIndex = 0;

    protected static final String DEFAULT_PIC_COMPASS_PLATE = "pic/plate.png";
    protected static final String DEFAULT_PIC_COMPASS_POINTER = "pic/compass.png";
    protected static final String DEFAULT_PIC_WATERMARKER = "pic/watermarker.png";
    //当前地图路径
    protected String currMapPath = null;
    protected String currMapId = null;
    private FMCompass compass = null;

    /**
     * Path of the theme last loaded successfully, starting at the built-in default; onResume and
     * currentThemeId derive the directory and id from it.
     */
    String themePath;

    //图层代理对象
    FMLayerProxy layerProxy = null;
    //组代理对象
    FMGroupProxy groupProxy = null;

    /**
     * The GL view is created and attached before anything else, because every handle getter reads
     * through it.
     */
    public FMMap(FMMapView mapView) {
        this.mapView = mapView;
        //创建GLView  将GLView对象加载至RelativeLayout中
        this.glView = new FMGLView(mapView.getContext(), this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mapView.addView(glView, layoutParams);
        // Builds the default theme path as resource directory + theme name + separator + theme
        // name + ".theme", so the file sits in a folder named after itself.
        themePath = FMDataManager.getFMThemeResourceDirectory() + FMMapSDK.DEFAULT_THEME + File.separator + FMMapSDK.DEFAULT_THEME + ".theme";
        JniView.setAllLoadFuc();

        // Both proxies are built through their declared single-FMMap constructors with
        // setAccessible, so those constructors need not be public.
        try {
            Class<?> clazz = Class.forName("com.norbetor.android.map.layer.FMLayerProxy");
            Constructor<?> constructor = clazz.getDeclaredConstructor(FMMap.class);
            constructor.setAccessible(true);
            layerProxy = (FMLayerProxy) constructor.newInstance(this);

            Class<?> cls = Class.forName("com.norbetor.android.map.layer.FMGroupProxy");
            Constructor<?> con = cls.getDeclaredConstructor(FMMap.class);
            con.setAccessible(true);
            groupProxy = (FMGroupProxy) con.newInstance(this);

        } catch (Exception e) {
            // On failure the exception is only printed and the proxies stay null, so later layer
            // or group calls such as addLayer or resetView would throw NullPointerException.
            e.printStackTrace();
        }


    }

    /**
     * 清除地图视图
     */
    public void clearMapView() {
        // Marks the map as not initialised before anything is cleared, so the renderer stops
        // treating the old map as loaded.
        getRender().initMapSuccessful.set(false);
        // Layers are dropped through the proxy on the calling thread, while the native scene
        // itself is cleared later on the render thread.
        removeAll();
        batchExecuteInGLThread(new Runnable() {
            @Override
            public void run() {
                JniView.clearMap(getViewHandle());
                updateMap();
            }
        });
    }


    /**
     * 获取图层代理对象
     *
     * @return {@link FMLayerProxy}
     */
    public FMLayerProxy getFMLayerProxy() {
        return this.layerProxy;
    }


    /**
     * 获取组代理对象
     *
     * @return {@link FMGroupProxy}
     */
    public FMGroupProxy getFMGroupProxy() {
        return this.groupProxy;
    }

    /**
     * 向地图添加Layer
     *
     * @param layer Layer的子类
     * @return boolean 是否加载成功，true: 加载成功
     */
    public boolean addLayer(FMLayer layer) {
        return layerProxy.addLayer(layer);
    }

    /**
     * 向组中添加Layer
     *
     * @param groupId 欲添加Layer的组id
     * @param layer   Layer的子类
     */
    public void addLayer(int groupId, FMLayer layer) {
        this.layerProxy.addLayer(layer);
    }

    /**
     * 判断当前Layer是否添加到当前渲染
     *
     * @param layer
     * @return boolean 存在true,否则false
     */
    public boolean isContainFMLayer(FMLayer layer) {
        return this.layerProxy.isContainFMLayer(layer);
    }

    /**
     * 获取组下Layer集合
     *
     * @param groupId 组id
     * @return {@link ArrayList}
     */
    public ArrayList<FMLayer> layers(int groupId) {
        return this.layerProxy.layers(groupId);
    }

    /**
     * 从地图中移除Layer
     *
     * @param layer Layer的子类
     * @return boolean 是否移除成功，true: 移除成功
     */
    public boolean removeLayer(FMLayer layer) {
        return this.layerProxy.removeLayer(layer);
    }

    /**
     * 清除地图上所有图层
     */
    public void removeAll() {
        this.layerProxy.removeAll();
    }

    /**
     * 销毁地图
     */
    public void onDestroy() {
        // Empties the navigation and search analyser caches so that no results from the old map
        // outlive it.
        FMNaviAnalyserCache.getFMNaviAnalyserCache().clear();
        FMSearchAnalyserCache.getFMSearchAnalyserCache().clear();
        // Flags the renderer as new before the release task is queued, so the renderer treats its
        // next map as a fresh start.
        glView.getRender().isNew.set(true);
        // Resets mode and drops layers and groups while the view handle is still non-zero;
        // resetView does nothing once the handle is 0.
        resetView();
        batchExecuteInGLThread(new Runnable() {
            @Override
            public void run() {
                // Frees the view, scene, data and theme-adapter handles in one native call on the
                // render thread.
                JniView.release(glView.getRender().viewHandle.get(),
                        glView.getRender().sceneHandle.get(),
                        glView.getRender().dbCom.get(),
                        glView.getRender().themeAdapter.get());
                FMLog.le("onDestory", "map was destroyed!");
                // Zeroing the view and scene handles makes getViewHandle return 0 afterwards,
                // which turns later resetView calls into no-ops.
                glView.getRender().viewHandle.set(0);
                glView.getRender().sceneHandle.set(0);
            }
        });
    }

    /**
     * 按当前主题路径重新设置主题目录
     */
    public void onResume() {
        // With a null or empty themePath nothing is set.
        if (themePath != null && !themePath.isEmpty()) {
            // Removes the file name to get the theme folder with its trailing separator, e.g.
            // "a/b/x.theme" gives last segment "x.theme" of length 7 and directory "a/b/".
            String[] segments = themePath.split(File.separator);
            int length = segments[segments.length - 1].length();
            JniView.setThemeDirectory(themePath.substring(0, themePath.length() - length));
        }
    }

    /**
     * 重置视图模式，并清除图层与组
     */
    void resetView() {
        // Guarded by the view handle so a view that was never set up, or was already destroyed, is
        // left alone.
        if (getViewHandle() != 0) {
            viewMode = FMViewMode.FMVIEW_MODE_3D;
            // Back in 3D mode, tilt gestures are enabled again, matching what setFMViewMode does
            // for 3D.
            mapView.getFMMapGestureEnableController().setEnableMapTilt(true);
            layerProxy.removeAll();
            groupProxy.clear();
        }
    }


    /**
     * 获取FMMapView
     *
     * @return {@link FMMapView}
     */
    public FMMapView getFMMapView() {
        return this.mapView;
    }

    /**
     * 通过mapId加载地图
     *
     * @param mapId 地图id
     */
    public void openMapById(String mapId) {
        // The local path is looked up before any download, because it is the fallback when there
        // is no network.
        FMMapDataManager dataManager = FMMapDataManager.getDataManager();

        String path = dataManager.getFMMapFilePath(mapId);
        // 取消上次下载操作
        if (downloadingMapId != null) {
            // Cancels the download started by the previous call, so only the newest map request
            // can reach the handler.
            dataManager.cancelDownloadTask(downloadingMapId);
        }

        //判断当前网络连接状态
        if (dataManager.isNetworkAvailable()) {
            // The download reports through handler: what 0 with a "mapPath" bundle entry on
            // success, what -1 with an error code in arg1 on failure.
            dataManager.download(mapId, handler);
        } else {
            openMapByPath(path);
        }
        // Recorded in both branches, so an offline open also stores its id and the next call will
        // try to cancel it.
        downloadingMapId = mapId;
    }

    /**
     * Id passed to the last openMapById call, used only to cancel that call's download.
     */
    private String downloadingMapId = null;

    /**
     * Runs on the thread that created this FMMap, so listener callbacks made from here reach the
     * caller on that thread rather than on the download or render thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // A finished download is opened the same way as openMapByPath: its path is queued
                // on the renderer and a frame is requested so the renderer picks it up.
                case 0:
                    Bundle bundle = msg.getData();
                    String mapPath = bundle.getString("mapPath");
                    glView.getRender().queueOpenMap.add(mapPath);
                    updateMap();
                    break;
                // Download failure is reported only if an init listener is set; otherwise it is
                // dropped.
                case -1:
                    int code = msg.arg1;
                    String path = msg.getData().getString("mapPath");
                    if (initListener != null) {
                        initListener.onMapInitFailure(path, code);
                    }
                    break;
                // Codes 10 and 11 come from the theme loaders, which post them only when a theme
                // listener is set, so themeListener is not null-checked here.
                case 10:
                    themeListener.onSuccess((String) msg.obj);
                    break;
                case 11:
                    int errCode = msg.arg1;
                    String filePath = (String) msg.obj;
                    themeListener.onFailure(filePath, errCode);
                    break;
            }
        }
    };

    /**
     * 通过本地磁盘地图路径加载地图
     *
     * @param mapPath 地图文件地址
     */
    public void openMapByPath(String mapPath) {
        // A missing file is reported as error 14, to the init listener if one is set or to the log
        // if not, and nothing is queued.
        File mapFile = new File(mapPath);
        if (!mapFile.exists()) {
            if (getOnMapInitListener() == null) {
                FMLog.le("openMapByPath", FMErrorMsg.getErrorMsg(14));
            } else {
                getOnMapInitListener().onMapInitFailure(mapPath, 14);
            }
        } else {
            // Opening is deferred: the path goes on the renderer's queue and requesting a render
            // lets the render thread load it.
            glView.getRender().queueOpenMap.add(mapPath);
            updateMap();
        }
    }

    /**
     * 获取当前显示楼层id列表
     */
    public int[] getDisplayGroupIds() {
        // Before any multi-display call, the single first group of the map info is treated as
        // displayed, e.g. groups [3, 5] give [3]; this needs a loaded map with at least one group.
        if (_groupIds == null) {
            return new int[]{getFMMapInfo().getGroups().get(0).getGroupId()};
        }
        return _groupIds;
    }

    /**
     * 获取当前地图所有组groupIds
     * @return
     */
    public int[] getMapGroupIds() {
        // Copies every group id in map-info order, unlike getDisplayGroupIds, which returns only
        // the displayed ones.
        ArrayList<FMGroupInfo> groups = getFMMapInfo().getGroups();
        int groupCount = groups.size();
        int[] groupIds = new int[groupCount];
        for (int i = 0; i < groupCount; i++) {
            groupIds[i] = groups.get(i).getGroupId();
        }
        return groupIds;
    }


    /**
     * 获取当前显示组
     *
     * @return 返回焦点所在根据索引间接获取
     */
    public int getFocusGroupId() {
        // Throws ArrayIndexOutOfBoundsException if _focusIndex is past the end of the displayed
        // ids.
        return getDisplayGroupIds()[_focusIndex];
    }

    /**
     * 获取焦点在组群中的index
     */
    public int getFocus() {
        return _focusIndex;
    }

    /**
     * 设置多层次显示，焦点为组群中间位置
     *
     * @param groupIds 显示层次组
     */
    public void setMultiDisplay(final int[] groupIds) {
        // The Java-side state changes at once, so getters see the new groups before the native
        // display is updated on the render thread.
        this._groupIds = groupIds;
        // Middle index, rounding up for even counts: 5 groups give focus 2 and 4 groups give focus
        // 2.
        this._focusIndex = groupIds.length / 2;
        batchExecuteInGLThread(new Runnable() {
            @Override
            public void run() {
                JniView.setMultiDisplay(getViewHandle(), groupIds, _focusIndex);
            }
        });

    }

    /**
     * 设置多层次显示
     *
     * @param groupIds 显示层次组
     * @param focus    焦点
     */
    public void setMultiDisplay(final int[] groupIds, final int focus) {
        this._groupIds = groupIds;
        this._focusIndex = focus;
        batchExecuteInGLThread(new Runnable() {
            @Override
            public void run() {
                JniView.setMultiDisplay(getViewHandle(), groupIds, focus);
            }
        });
    }

    /**
     * 设置多层次带有透明度显示
     *
     * @param groupIds 显示层次组
     * @param alphas   透明度数组
     */
    public void setMultiDisplay(final int[] groupIds, final float[] alphas) {
        this._groupIds = groupIds;
        this._focusIndex = groupIds.length / 2;
        // The fields are set again inside the overload; setting them here first only makes the
        // middle focus visible a little earlier.
        setMultiDisplay(groupIds, alphas, this._focusIndex);

    }

    /**
     * 设置多层次带有透明度显示
     *
     * @param groupIds 显示层次组
     * @param alphas   透明度数组
     * @param focus    焦点
     */
    public void setMultiDisplay(final int[] groupIds, final float[] alphas, final int focus) {
        this._groupIds = groupIds;
        this._focusIndex = focus;
        batchExecuteInGLThread(new Runnable() {
            @Override
            public void run() {
                JniView.setMultiDisplayWithAlpha(getViewHandle(), groupIds, alphas, focus);
            }
        });
    }

    /**
     * 设置焦点 center
     *
     * @param focus 焦点在显示组群中的索引
     */
    public void setFocus(int focus) {
        // With fewer than two groups shown, the display is replaced by the single group at that
        // index, so only 0 is valid, and a redraw is requested.
        if (getDisplayGroupIds().length < 2) {
            setMultiDisplay(new int[]{getDisplayGroupIds()[focus]}, 0);
            updateMap();
            return;
        }

        // The index is turned into a group id and handled by setFocusByGroupId, which finds the
        // index again on the render thread.
        setFocusByGroupId(getDisplayGroupIds()[focus]);
    }

    /**
     * 设置焦点动画
     *
     * @param focus 焦点
     */
    public void setFocusAnimated(final int focus) {
        // Converts the index to a group id; an index outside the displayed ids throws before any
        // animation starts.
        setFocusByGroupIdAnimated(getDisplayGroupIds()[focus]);
    }

    /**
     * 通过组ID设置焦点
     *
     * @param groupId 组ID
     */
    public void setFocusByGroupId(final int groupId) {
        // The array captured here is compared by reference in the queued task, which lets it see
        // whether setMultiDisplay replaced the display in the meantime.
        final int[] groupIds = getDisplayGroupIds();
        final int len = groupIds.length;
        // A single-group display is replaced by the requested group alone with focus 0, even if
        // that group was not shown before.
        if (len < 2) {
            setMultiDisplay(new int[]{groupId}, 0);
            updateMap();
            return;
        }
        batchExecuteInGLThread(new Runnable() {
            @Override
            public void run() {
                // The lookup runs on the GL thread. If groupId is not displayed, focus keeps its
                // old value and nothing changes; so does a display set anew since this was queued.
                if (groupIds != _groupIds) {
                    return;
                }
                int focus = _focusIndex;
                for (int i = 0; i < len; i++) {
                    if (groupIds[i] == groupId) {
                        focus = i;
                        break;
                    }
                }

                // Work is done only when the focus really moves; the engine gives each group's z
                // offset and alpha for the new focus.
                if (_focusIndex != focus) {
                    ArrayList<FMGroupStatues> statues = JniScene.getStatuesForGroups(getViewHandle(), groupIds, focus);
                    for (int i = 0; i < len; i++) {

                        FMGroup group = getFMGroupProxy().getFMGroup(groupIds[i]);
                        float z = (float) statues.get(i).position.z;
                        float alpha = statues.get(i).alpha;

                        // Each group moves only along z and gets its alpha, in the same order as
                        // groupIds, so statues must line up index by index with groupIds.
                        JniScene.groupTranslate(group.getHandle(), 0F, 0F, z);
                        JniScene.alpha(group.getHandle(), alpha);

                    }
                    statues.clear();
                    // The focus index is updated only after every group has been moved, and on the
                    // render thread.
                    _focusIndex = focus;
                }
            }
        });

    }

    /**
     * 通过组ID设置焦点动画
     *
     * @param groupId 组ID
     */
    public void setFocusByGroupIdAnimated(final int groupId) {
        // Unlike setFocusByGroupId, the lookup and the native state queries run on the calling
        // thread.
        final int[] groupIds = getDisplayGroupIds();
        final int len = groupIds.length;
        if (len < 2) {
            setMultiDisplay(new int[]{groupId}, 0);
            updateMap();
            return;
        }
        // An id that is not displayed leaves focus unchanged, so the method returns below without
        // animating.
        int focus = _focusIndex;
        for (int i = 0; i < len; i++) {
            if (groupIds[i] == groupId) {
                focus = i;
                break;
            }
        }

        if (_focusIndex == focus) {
            return;
        }

        // Longer jumps take longer: 700 ms plus 200 ms per step, e.g. focus 1 to 3 gives 2 * 200 +
        // 700 = 1100 ms.
        long duration = Math.abs(focus - _focusIndex) * 200 + 700;

        // The states for the old and new focus are fetched for the same groupIds, so index i in
        // both lists and in groupIds refers to the same group.
        ArrayList<FMGroupStatues> statues = JniScene.getStatuesForGroups(getViewHandle(), groupIds, _focusIndex);
        ArrayList<FMGroupStatues> statuesNew = JniScene.getStatuesForGroups(getViewHandle(), groupIds, focus);
        for (int i = 0; i < len; i++) {
            FMGroup group = getFMGroupProxy().getFMGroup(groupIds[i]);

            // One animator per group, each moving from its old z and alpha to the new ones over
            // the same duration, so all groups move together.
            FMGroupAnimator animator = new FMGroupAnimator(this);
            animator.setTarget(group)
                    .animateMove(new FMMapCoord(0, 0, statues.get(i).position.z), new FMMapCoord(0, 0, statuesNew.get(i).position.z))
                    .animateAlpha(statues.get(i).alpha, statuesNew.get(i).alpha)
                    .setDurationTime(duration)
                    .start();
            // The listener is attached after start(); on end it detaches itself and clears the
            // animator.
            animator.setOnFMAnimatorListener(new OnFMAnimatorListener() {

                @Override
                public void startAnimator(FMAnimator animator) {
                    // no op
                }

                @Override
                public void endAnimator(FMAnimator animator) {
                    FMGroupAnimator ganimator = (FMGroupAnimator) animator;
                    ganimator.cancelListener();
                    ganimator.clear();
                    FMLog.e("Animator", "animator release...");
                }
            });
        }

        statues.clear();
        statuesNew.clear();
        // The focus index jumps to the target at once, so getFocus and getFocusGroupId report the
        // new focus while the animation is still running.
        _focusIndex = focus;

    }

    /**
     * 获取当前显示地图的信息
     *
     * @return {@link FMMapInfo}
     */
    public FMMapInfo getFMMapInfo() {
        return JniScene.getFMMapInfo(getDBHandle());
    }

    /**
     * 通知渲染线程刷新地图
     */
    public void updateMap() {
        glView.requestRender();
    }

    /**
     * 移移动指定像素坐标点到指定像素坐标点
     *
     * @param fromPixelCoord 移动前像素坐标点
     * @param toPixelCoord   移动后像素坐标点
     */
    public void move(FMScreenCoord fromPixelCoord, FMScreenCoord toPixelCoord) {
        JniView.translate(getViewHandle(), fromPixelCoord, toPixelCoord);
    }

    /**
     * 地图移动指定的坐标点到指定的坐标点
     *
     * @param fromCoord 移动前地图坐标
     * @param toCoord   移动后地图坐标
     */
    public void move(FMMapCoord fromCoord, FMMapCoord toCoord) {
        // The map shifts by the difference toCoord - fromCoord, e.g. from (10, 10) to (15, 8)
        // moves by (5, -2).
        JniView.translateWithChangedMapCoord(getViewHandle(), FMMapCoord.subtract(toCoord, fromCoord));
    }

    /**
     * 返回当前地图的地图中心
     *
     * @return 当前地图的地图中心
     */
    public FMMapCoord getCurrentMapCenter() {
        return JniView.getMapCenter(getViewHandle());
    }

    /**
     * 移移动到指定的坐标
     *
     * @param toCoord 目标坐标
     */
    public void setMapCenter(FMMapCoord toCoord) {
        // Unlike move, rotate and zoom, this requests a redraw itself.
        JniView.translateTo(getViewHandle(), toCoord);
        updateMap();
    }

    /**
     * 以当前地图的地图中心为中心旋转地图
     *
     * @param angle 弧度角
     */
    public void rotate(float angle) {
        JniView.rotate(getViewHandle(), angle);
    }

    /**
     * 设置地图旋转角度
     */
    public void setRotate(final float angle) {
        JniView.setRotate(getViewHandle(), angle);
    }


    /**
     * 以当前地图的地图中心为中心缩放地图
     *
     * @param scale 大于0且不等于1，0-1为缩小地图  大于1为放大地图
     */
    public void zoom(final float scale) {
        // A scale of exactly 1 would not change the view, so no native call is made.
        if (scale != 1) {
            JniView.zoom(getViewHandle(), scale);
        }
    }

    /**
     * 获取当前地图的缩放级别
     *
     * @return 地图缩放级别
     */
    public float getScaleLevel() {
        return JniView.getScaleLevel(getViewHandle());
    }

    /**
     * 以当前地图地图中心为中心缩小为0.5倍
     */
    public void zoomOut() {
        JniView.zoom(getViewHandle(), 0.5f);
    }

    /**
     * 以当前地图地图中心为中心放大为1.5倍
     */
    public void zoomIn() {
        JniView.zoom(getViewHandle(), 1.5f);
    }

    /**
     * 调节2D模式下倾斜角度
     */
    public void tilt(float angle) {
        // Stores the argument as given, while setTiltAngle stores a radian conversion of its
        // argument.
        JniView.incline(getViewHandle(), angle);
        this.tiltAngle = angle;
    }

    /**
     * 设置以倾斜角度
     */
    public void setTiltAngle(float angle) {
        // The native call gets the degree argument; the stored tiltAngle, later passed to
        // setProjection, is its radian value, e.g. 30 becomes about 0.5236.
        JniView.setIncline(getViewHandle(), angle);
        this.tiltAngle = (float) FMMath.degreeToRad(angle);
    }

    /**
     * 获取2D模式下当前倾斜角度
     *
     * @return 当前倾斜角度
     */
    public final float currentTiltAngle() {
        return JniView.getTilt(getViewHandle());
    }

    /**
     * 设置当前地图视图模式
     *
     * @param mode {@link FMViewMode} 2D,3D模式,详见FMViewMode文档
     */
    public final void setFMViewMode(final FMViewMode mode) {
        this.viewMode = mode;
        // 添加执行任务至渲染线程
        batchExecuteInGLThread(new Runnable() {
            @Override
            public void run() {
                // tiltAngle is read when the task runs, not when it was queued, so a tilt change
                // made before then is the one applied.
                JniView.setProjection(getViewHandle(), mode.getMode(), tiltAngle);
            }
        });

        // 2D mode switches off tilt gestures and 3D switches them on again, so gestures cannot
        // tilt the view out of a flat projection.
        if (viewMode == FMViewMode.FMVIEW_MODE_2D) {
            mapView.getFMMapGestureEnableController().setEnableMapTilt(false);
        } else {
            mapView.getFMMapGestureEnableController().setEnableMapTilt(true);
        }
    }

    /**
     * 获取当前地图视图模式
     *
     * @return {@link FMViewMode} 2D,3D模式
     */
    public final FMViewMode currentFMViewMode() {
        return this.viewMode;
    }


    /**
     * 获取当前加载的theme资源的路径
     *
     * @return 当前加载的theme资源的路径
     */
    public final String currentThemePath() {
        return themePath;
    }


    /**
     * 获取当前加载的地图文件的路径
     *
     * @return 当前加载的(fmap)地图文件的路径
     */
    public final String currentMapPath() {
        return currMapPath;
    }

    /**
     * 获取当前加载的地图Id
     *
     * @return 当前加载的地图Id
     */
    public final String currentMapId() {
        return currMapId;
    }

    /**
     * 获取当前加载的地图主题Id
     *
     * @return 当前加载的地图主题Id
     */
    public final String currentThemeId() {
        // Returns the last path segment without its extension, e.g. "2001" for the starting path.
        String[] arrays = currentThemePath().split(File.separator);
        String theme = arrays[arrays.length - 1];
        return theme.replaceFirst("\\.theme$", "");
    }

    private String themeDownloadId;

    /**
     * 通过地图主题id加载地图主题，先查询本地文件夹是否存在id
     * 主题文件，如果存在直接加载，如不存在从服务器下载，
     * 下载成功后再加载
     *
     * @param themeId 主题id
     */
    public void loadThemeById(final String themeId) {
        // Looks for the theme file locally first and downloads only when it is missing.
        FMThemeDataManager dataManager = FMThemeDataManager.getDataManager();
        final String themeFile = dataManager.getFMThemeFilePath(themeId);
        File file = new File(themeFile);
        // An existing file is loaded directly, and themeDownloadId is left as it was.
        if (file.exists()) {
            loadThemeByPath(themeFile);
        } else { //从网络获取
            // themeDownloadId is the last download started, so a download still running is
            // cancelled and its theme never loads over this one.
            if (themeDownloadId != null) {
                FMLog.e("quit down", "取消上一次下载");
                dataManager.cancelDownloadTask(themeDownloadId);
            }

            // The request is keyed by the theme id, which is also what cancelDownloadTask receives
            // on the next call.
            FMHttpRequest req = new FMHttpRequest(themeId, new FMHttpRequest.OnFMRequstListener() {

                @Override
                public void onSuccess(File file) {
                    // The downloaded file is loaded on the GL thread. themePath changes only
                    // when the load succeeds, whether or not a listener is set.
                    batchExecuteInGLThread(new Runnable() {

                        @Override
                        public void run() {
                            // Loads the path worked out before the download, not the File passed
                            // to onSuccess.
                            final boolean loadResult = JniView.loadTheme(getViewHandle(),
                                    glView.getRender().themeAdapter.get(), themeFile);

                            if (!loadResult && themeListener != null) {
                                Message msg = handler.obtainMessage(11);
                                msg.arg1 = 50;
                                msg.obj = themeFile;
                                handler.sendMessage(msg);
                            } else if (loadResult && themeListener != null) {
                                themePath = themeFile;
                                themeDownloadId = themeId;
                                Message msg = handler.obtainMessage(10);
                                msg.obj = themeFile;
                                handler.sendMessage(msg);
                            } else {
                                themePath = themeFile;
                                themeDownloadId = themeId;
                            }
                        }
                    });
                }

                @Override
                public void onProgress(long currentBytes, long totalBytes) {
                    // no op
                }

                @Override
                public void onFailure(int errCode) {
                    // Download failures go to the listener as message 11 with the downloader's
                    // code; load failures use 50.
                    if (themeListener != null) {
                        Message msg = handler.obtainMessage(11);
                        msg.arg1 = errCode;
                        msg.obj = themeFile;
                        handler.sendMessage(msg);
                    }
                }
            });
            // Stored before the download starts so the next call can cancel this one.
            themeDownloadId = themeId;
            dataManager.downloadData(req);
        }
    }

    /**
     * 通过本地地图主题路径加载地图主题
     * 如果文件不存在或异常，加载失败
     *
     * @param themeFile 地图主题文件路径
     */
    public void loadThemeByPath(final String themeFile) {
        // A missing file is reported as error 53 straight away on the calling thread; the native
        // load is not attempted.
        File file = new File(themeFile);
        // A missing file with no listener set falls through to the else branch, and the native
        // load result alone decides.
        if (!file.exists() && themeListener != null) {
            themeListener.onFailure(themeFile, 53);
        } else {
            // The native load runs on the render thread; failure posts 11 with code 50, success
            // posts 10, and themePath changes only on success.
            batchExecuteInGLThread(new Runnable() {
                @Override
                public void run() {
                    boolean loadResult = JniView.loadTheme(getViewHandle(),
                            glView.getRender().themeAdapter.get(), themeFile);
                    if (!loadResult && themeListener != null) {
                        Message msg = handler.obtainMessage(11);
                        msg.arg1 = 50;
                        msg.obj = themeFile;
                        handler.sendMessage(msg);
                    } else if (loadResult && themeListener != null) {
                        themePath = themeFile;
                        Message msg = handler.obtainMessage(10);
                        msg.obj = themeFile;
                        handler.sendMessage(msg);
                    } else {
                        themePath = themeFile;
                    }
                    // A redraw is requested after every load attempt, successful or not, so the
                    // new theme shows without a separate updateMap.
                    updateMap();
                }
            });
        }
    }

    /**
     * 加载地图自带主题包中地图主题
     * 如果文件不存在或异常，加载失败
     * @param themeId 默认从地图自带主题包中加载主题
     */
    public void loadDefaultTheme(String themeId) {
        // Uses the same folder/name layout as the default theme path built in the constructor.
        String themeFile = FMDataManager.getFMThemeResourceDirectory() + themeId + File.separator + themeId + ".theme";
        loadThemeByPath(themeFile);
    }

    /**
     * 拾取对象获取拾取点地图坐标
     *
     * @param sx 屏幕坐标x
     * @param sy 屏幕坐标y
     * @return 选取点地图坐标
     */
    public FMPickMapCoordResult pickMapCoord(float sx, float sy) {
        return JniView.pickMapCoor(getViewHandle(), sx, sy);
    }

    /**
     * Pick接口，能够通过屏幕坐标获取相机下的地图对象
     *
     * @param sx 屏幕坐标x
     * @param sy 屏幕坐标y
     * @return 该点的拾取对象
     */
    public Object pick(float sx, float sy) {
        // Returns a picked object; dispatchGesture casts the object it gets to FMNode.
        return JniView.pick(getViewHandle(), getDBHandle(), sx, sy);
    }

    /**
     * 设置地图的背景色
     *
     * @param color 颜色值，可以由Android.graphics.Color 生成
     */
    public void setBackgroundColor(int color) {
        // A redraw is requested only when the colour actually changes.
        if (backgroundColor.get() != color) {
            backgroundColor.set(color);
            updateMap();
        }
    }

    /**
     * 获取地图的背景色
     *
     * @return 返回地图背景色
     */
    public int getBackgroundColor() {
        return backgroundColor.get();
    }

    /**
     * 显示默认指南针
     */
    public void showCompass() {
        showCompassFromAssets(DEFAULT_PIC_COMPASS_PLATE, DEFAULT_PIC_COMPASS_POINTER);
    }

    /**
     * 从assets指定文件夹下加载指南针
     *
     * @param staticCompass   静态指南针路径
     * @param rotationCompass 动态指南针路径
     */
    public void showCompassFromAssets(String staticCompass, String rotationCompass) {
        // The compass is created only once. While it exists, later calls show it again (after
        // hiddenCompass) with the images it was created with.
        if (compass == null) {
            compass = JniView.addCompass(getViewHandle(), staticCompass, rotationCompass);
        } else {
            JniView.setVisible(compass.handle, 1);
        }
    }

    /**
     * 隐藏指南针
     */
    public void hiddenCompass() {
        if (compass != null && compass.handle != 0) {
            JniView.setVisible(compass.handle, 0);
        }
    }

    /**
     * 隐藏版权信息
     */
    public void hiddenWaterMarker() {
        JniView.hiddenWaterMartPosition(glView.getRender().viewHandle.get());
    }

    /**
     * assets默认路径加载版权信息
     *
     * @param waterMarkerPath 版权信息路径
     */
    public void showWaterMarkerFromAssets(String waterMarkerPath) {
        JniView.addWaterMarker(getViewHandle(), waterMarkerPath);
    }

    /**
     * assets默认路径加载版权信息
     */
    public void showWaterMarker() {
        showWaterMarkerFromAssets(DEFAULT_PIC_WATERMARKER);
    }

    /**
     * 提供添加执行任务到渲染线程
     * 用于处理可能存在的并发操作
     *
     * @param runnable 执行任务
     */
    public void batchExecuteInGLThread(Runnable runnable) {
        // Runs the task on the GL view's render thread, where the native calls that must not race
        // with drawing are made; the caller does not wait for it.
        glView.queueEvent(runnable);
    }

    public FMGLView getFMGLView() {
        return glView;
    }

    public FMGLRenderer getRender() {
        return glView.getRender();
    }

    /**
     * 获取View指针
     *
     * @return 当前View的指针
     */
    public long getViewHandle() {
        // Returns 0 when there is no renderer yet or after onDestroy has zeroed the handle, and
        // resetView treats 0 as no view.
        return glView.getRender() == null ? 0L : glView.getRender().viewHandle.get();
    }

    /**
     * 获取dbCom指针
     *
     * @return 当前dbComm指针
     */
    public long getDBHandle() {
        // Unlike getViewHandle, there is no null check on the renderer here.
        return glView.getRender().dbCom.get();
    }

    /**
     * 获取当前地图在窗口中的投影范围
     *
     * @return 当前地图在窗口中的投影范围
     */
    public FMMapExtent getFMMapExtent() {
        return JniView.getMapExtent(getViewHandle());
    }

    /**
     * 使地图全图显示
     */
    public void setFullScreen() {
        JniView.fullScreen(getViewHandle());
    }

    /**
     * 将指定组下屏幕坐标转换到地图坐标
     *
     * @param groupId 组id
     * @param sc      指定组下屏幕坐标
     * @return 转换后的地图坐标点
     */
    public FMMapCoord toFMMapCoord(int groupId, FMScreenCoord sc) {
        return JniView.toFMMapCoord(getViewHandle(), groupId, sc);
    }

    /**
     * 将地图坐标转换为屏幕坐标
     *
     * @param groupId     组id
     * @param zType       Z值
     * @param mapCoord    指定组下地图坐标
     * @return 转换后的屏幕坐标点
     */
    public FMScreenCoord toFMScreenCoord(int groupId, FMMapCoordZType zType, FMMapCoord mapCoord) {
        return JniView.toFMScreenCoord(getViewHandle(), groupId, zType.getType(), mapCoord);
    }

    /**
     * 将图片坐标转换成FMMapCoord
     *
     * @param pWidth          图片宽度（像素）
     * @param pHeight         图片高度（像素）
     * @param pX              图片坐标点X位置（像素）
     * @param pY              图片坐标点Y位置（像素）
     * @param leftupLngLatX   图片位于地图的左上角的经度X
     * @param leftupLngLatY   图片位于地图的左上角的纬度Y
     * @param rightupLngLatX  图片位于地图的右上角的经度X
     * @param rightupLngLatY  图片位于地图的右上角的纬度Y
     * @param leftdownLngLatX 图片位于地图的左下角的经度X
     * @param leftdownLngLatY 图片位于地图的左下角的纬度Y
     * @param rightdownLngLatX 图片位于地图的右下角的经度X
     * @param rightdownLngLatY 图片位于地图的右下角的纬度Y
     * @return 返回指定坐标系的FMMapCoord坐标
     */
    public FMMapCoord imageCoordToFMMapCoordInLocation(double pWidth, double pHeight,
                                                       double pX, double pY,
                                                       double leftupLngLatX, double leftupLngLatY,
                                                       double rightupLngLatX, double rightupLngLatY,
                                                       double leftdownLngLatX, double leftdownLngLatY,
                                                       double rightdownLngLatX, double rightdownLngLatY) {
        return JniView.convertImagePixelToMap(getViewHandle(), pWidth, pHeight, pX, pY,
                leftupLngLatX, leftupLngLatY, rightupLngLatX, rightupLngLatY,
                leftdownLngLatX, leftdownLngLatY, rightdownLngLatX, rightdownLngLatY);
    }

    /**
     * 设置缩放范围  <br/>
     *
     * @param min 范围最小值
     * @param max 范围最大值
     */
    public void setSceneZoomRange(float min, float max) {
        JniScene.setSceneScaleRange(getViewHandle(), min, max);
    }

    /**
     * 获取缩放范围阈值<br/>
     *
     * @return 缩放范围
     */
    public float[] getSceneZoomRange() {
        return JniScene.getSceneScaleRange(getViewHandle());
    }


    /**
     * 批量设置地图Marker
     *
     * @param handles Marker Handle合集
     * @param masked  是否遮盖方式
     */
    public void setMasked(final ArrayList<Long> handles, final int masked) {
        // Both the handle list and the masked flag are captured as they are, so changing the list
        // before the task runs changes what gets masked.
        batchExecuteInGLThread(new Runnable() {
            @Override
            public void run() {
                JniScene.setBatchMasked(handles, masked);
            }
        });

        // The redraw is requested right after queueing, so the masking applies no later than the
        // next frame drawn after the task runs.
        updateMap();
    }

    /**
     * 批量设置地图Marker高亮
     *
     * @param handles   Marker Handle 合集
     * @param highlight 是否选中
     */
    public void setHighlight(final ArrayList<Long> handles, final int highlight) {
        batchExecuteInGLThread(new Runnable() {
            @Override
            public void run() {
                JniScene.setBatchHighlight(handles, highlight);
            }
        });

        updateMap();
    }

    /**
     * 派发地图手势事件到FMMap中图层
     */
    public boolean dispatchGesture(FMGesture gesture, Object object,
                               MotionEvent startEvent, MotionEvent endEvent,
                               float distanceX, float distanceY,
                               float velocityX, float velocityY) {
        // The object must be an FMNode, or this throws ClassCastException.
        FMNode node = (FMNode) object;
        int fmNodeType = node.getFMNodeType();
        long layerHandle = node.getLayerHandle();
        // Stays 0 for node types not listed, so those nodes are matched against group 0's layers.
        int groupId = 0;
        // 按节点类型取所属组id
        switch (fmNodeType) {
            case FMNodeType.FMNODE_TEXT:
                groupId = ((FMTextMarker) node).getGroupId();
                break;
            case FMNodeType.FMNODE_IMAGE:
                groupId = ((FMImageMarker) node).getGroupId();
                break;
            case FMNodeType.FMNODE_LOCATION:
                groupId = ((FMLocationMarker) node).getGroupId();
                break;
            case FMNodeType.FMNODE_MODEL:
                groupId = ((FMModel) node).getGroupId();
                break;
            case FMNodeType.FMNODE_EXTERNALMODEL:
                groupId = ((FMExternalModel) node).getGroupId();
                break;
            case FMNodeType.FMNODE_FACILITY:
                groupId = ((FMFacility) node).getGroupId();
                break;
            default:
                break;
        }
        // The node's group limits which layers can handle the gesture.
        ArrayList<FMLayer> layerList = layers(groupId);
        int size = layerList.size();
        // Walks the list from the last layer to the first and stops at the first layer that
        // handles the gesture.
        for (int i = size - 1; i >= 0; i--) {
            FMLayer layer = layerList.get(i);
            if (layer instanceof FMGestureHandler) {
                // A layer takes the gesture only if it is a gesture handler, owns this node's
                // layer handle, is visible and has a node listener.
                if (layer.getLayerHandle() == layerHandle) {
                    if (layer.isVisible() && layer.getOnFMNodeListener() != null) {
                        // onGesture takes the velocities before the distances, the reverse of this
                        // method's parameter order.
                        return layer.onGesture(gesture, node, startEvent, endEvent, velocityX, velocityY, distanceX, distanceY);
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断区域是否包含，某一地图上的坐标点
     *
     * @param pointList 区域的Point集合
     * @param pCoord    当前地图的地图坐标点
     * @return 包含true 否则false
     */
    public static boolean zoneContain(ArrayList<FMMapCoord> pointList, FMMapCoord pCoord) {
        // Checks only x and y in the plane, as the 2d in the native name says.
        return JniScene.ptInPolygon2d(pointList, pCoord);
    }

    public static boolean zoneContain(double[] pointList, FMMapCoord pCoord) {
        // Passes a flat coordinate array with the point's x and y; the array layout is whatever
        // the native side expects.
        return JniScene.ptInPolygon2dByArray(pointList, pCoord.x, pCoord.y);

    }

    private OnFMMapClickListener clickListener = null;

    /**
     * 设置地图视图单击监听事件
     *
     * @param listener 回调接口
     */
    public void setOnFMMapClickListener(OnFMMapClickListener listener) {
        this.clickListener = listener;
    }

    public OnFMMapClickListener getOnMapClickListener() {
        return clickListener;
    }

    private OnFMMapLongPressListener longPressListener = null;

    /**
     * 设置地图长按监听事件
     *
     * @param listener 回调接口
     */
    public void setOnFMMapLongPressListener(OnFMMapLongPressListener listener) {
        this.longPressListener = listener;
    }

    public OnFMMapLongPressListener getOnMapLongPressListener() {
        return longPressListener;
    }

    private OnFMMapUpdateEvent updateListener = null;

    /**
     * 设置地图视图更新监听事件
     *
     * @param listener 回调接口
     */
    public void setOnFMMapUpdateEvent(OnFMMapUpdateEvent listener) {
        this.updateListener = listener;
    }

    public OnFMMapUpdateEvent getOnMapUpdateEvent() {
        return updateListener;
    }

    /**
     * Receives map open failures from openMapByPath and from failed downloads relayed by handler.
     */
    private OnFMMapInitListener initListener = null;

    /**
     * 设置地图初始化监听
     *
     * @param listener 回调接口
     */
    public void setOnFMMapInitListener(OnFMMapInitListener listener) {
        this.initListener = listener;
    }

    public OnFMMapInitListener getOnMapInitListener() {
        return initListener;
    }

    /**
     * Theme results reach it only through handler, except the missing-file case in
     * loadThemeByPath, which calls it directly on the calling thread.
     */
    private OnFMMapThemeListener themeListener = null;

    /**
     * 设置地图主题加载监听
     *
     * @param listener 回调接口
     */
    public void setOnFMMapThemeListener(OnFMMapThemeListener listener) {
        this.themeListener = listener;
    }

    public OnFMMapThemeListener getOnFMMapThemeListener() {
        return themeListener;
    }

}
