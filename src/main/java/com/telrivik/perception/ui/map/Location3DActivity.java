/*
 * Shows an indoor map with a live location marker, a floor picker and a shortest route from the
 * user's position to a tapped point. Once the map loads from the default path, onMapInitSuccess
 * adds a line layer, a location layer and one image layer per floor, then builds the floor radio
 * buttons. In onStart the activity binds LocationService. Each position fix is converted to map
 * coordinates and eased toward by a Handler loop that runs every 100 ms, and it also becomes the
 * route start. A map tap sets the route end, and once both ends exist the route is analysed and
 * drawn. Beacon data arriving by intent or from the service fills a card and can play a voice
 * clip.
 */
package com.telrivik.perception.ui.map;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.norbetor.android.analysis.navi.FMNaviAnalyser;
import com.norbetor.android.analysis.navi.FMNaviResult;
import com.norbetor.android.analysis.search.FMSearchAnalyser;
import com.norbetor.android.data.FMDataManager;
import com.norbetor.android.map.FMGroupInfo;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.FMMapInfo;
import com.norbetor.android.map.FMMapView;
import com.norbetor.android.map.FMPickMapCoordResult;
import com.norbetor.android.map.FMViewMode;
import com.norbetor.android.map.event.OnFMMapClickListener;
import com.norbetor.android.map.event.OnFMMapInitListener;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.layer.FMImageLayer;
import com.norbetor.android.map.layer.FMLineLayer;
import com.norbetor.android.map.layer.FMLocationLayer;
import com.norbetor.android.map.marker.FMImageMarker;
import com.norbetor.android.map.marker.FMLineMarker;
import com.norbetor.android.map.marker.FMLocationMarker;
import com.norbetor.android.map.marker.FMModel;
import com.norbetor.android.map.marker.FMSegment;
import com.norbetor.android.map.style.FMLineMarkerStyle;
import com.norbetor.android.map.style.FMLocationMarkerStyle;
import com.telrivik.perception.R;
import com.telrivik.perception.biz.model.Beacon;
import com.telrivik.perception.biz.model.Point;
import com.telrivik.perception.di.AppComponent;
import com.telrivik.perception.service.LocationService;
import com.telrivik.perception.ui.BaseActivity;
import com.telrivik.perception.utils.FileUtils;
import com.telrivik.perception.utils.StringUtil;
import com.telrivik.perception.utils.TYMapConverter;
import com.telrivik.perception.utils.ViewHelper;
import com.telrivik.perception.utils.VoicePlayer;
import com.ty.mapdata.TYLocalPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 3D定位类
 */
public class Location3DActivity extends BaseActivity implements OnFMMapInitListener, OnFMMapClickListener,
    OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

  /**
   * Tick message. Each tick requests one smoothing step and reschedules itself 100 ms later, so a
   * move of ten 0.1 steps takes about one second.
   */
  public static final int MSG_ANIM_TIME = 100;
  /**
   * One interpolation step that moves locPt a further 0.1 of the way toward the latest fix.
   */
  public static final int MSG_SMOOTH_LOCATION = 101;

  static final String TAG = Location3DActivity.class.getSimpleName();
  /**
   * 地图视图
   */
  protected FMMapView mMapView;
  /**
   * 地图模型
   */
  protected FMMap mFMMap;
  /**
   * 设置视图模式复选框
   */
  private CheckBox cbox_view_mode;

  RadioButton[] mRadioButtons;
  CheckBox mGroupControl;

  /**
   * True after multiDisplayFloor and false after singleDisplayFloor. updateLocationView reads it
   * to decide whether a marker on a floor other than the focused one is hidden.
   */
  boolean bShowGroups = false;
  /**
   * Stays -1 until a floor radio button is checked. The first check happens inside
   * displayGroupView.
   */
  int currentGroupId = -1;

  private List<Point> initPoints;

  /**
   * 图片图层
   */
  protected HashMap<Integer, FMImageLayer> mImageLayers = new HashMap<>();

  /**
   * 起始点图层
   */
  protected FMImageLayer stImageLayer;
  /**
   * Route start, taken from the latest located point in updateRoute. stGroupId is the floor of
   * that point.
   */
  protected FMMapCoord stCoord;
  protected int stGroupId;

  /**
   * 终点图层
   */
  protected FMImageLayer endImageLayer;
  /**
   * Route end, taken from the tapped map coordinate in updateRoute. endGroupId is the floor that
   * was tapped.
   */
  protected FMMapCoord endCoord;
  protected int endGroupId;

  /**
   * 线分析图层
   */
  protected FMLineLayer mLineLayer;
  /**
   * 地图导航分析对象
   */
  protected FMNaviAnalyser mNaviAnalyser;
  /**
   * 地图搜索分析对象
   */
  protected FMSearchAnalyser mSearchAnalyser;
  /**
   * 定位层
   */
  FMLocationLayer locLayer;
  /**
   * 定位开关状态
   */
  boolean locationFlag = false;
  /**
   * 第一次动画的起始当前位置
   */
  FMMapCoord locStartPt;
  /**
   * 当前位置 (每次的过程量)
   */
  FMMapCoord locPt;
  /**
   * 当前楼层ID
   */
  int locGroupId;
  /**
   * Animation progress from 0 to 1 along vecPt. showCurrentLocation resets it to 0 on every new
   * fix.
   */
  float animTime = 0;
  /**
   * The x and y displacement from the marker's shown position to the newest fix.
   */
  double[] vecPt = new double[2];

  /**
   * Created on the UI thread with no looper argument, so messages run on the main looper, where
   * touching views and the map is allowed.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_ANIM_TIME:
          // Removing any pending tick before rescheduling keeps a single tick chain alive, even if
          // MSG_ANIM_TIME was sent more than once.
          removeMessages(MSG_ANIM_TIME);
          sendEmptyMessage(MSG_SMOOTH_LOCATION); // 动画
          sendEmptyMessageDelayed(MSG_ANIM_TIME, 100);
          break;
        case MSG_SMOOTH_LOCATION:
          // Pending smoothing requests are collapsed, so each request advances the animation at
          // most once.
          removeMessages(MSG_SMOOTH_LOCATION);
          // No fix has arrived yet, so there is nothing to animate.
          if (locStartPt == null) {
            break;
          }
          // Example: the marker is at (10,20) and a fix at (12,25) arrives, so vecPt is (2,5).
          // After three ticks animTime is 0.3 and locPt is (10.6,21.5). The clamp makes the last
          // step land exactly on (12,25) despite float rounding, and after that the ticks do
          // nothing until the next fix.
          if (animTime < 1) {
            animTime += 0.1f;
            if (animTime > 1) {
              animTime = 1;
            }
            // z is copied from locStartPt. tyLocalPt2FMCoord always produces z = 0.
            locPt = new FMMapCoord(locStartPt.x + vecPt[0] * animTime,
                locStartPt.y + vecPt[1] * animTime,
                locStartPt.z);
            updateLocationView();
          }
          break;
      }
    }
  };
  @BindView(R.id.play_voice) View btnPlayVoice;
  @BindView(R.id.location_card) View locationCard;
  @BindView(R.id.location_name) TextView locationName;

  /**
   * Requires currentData to be non-null.
   */
  private void updateVoiceCard() {
    locationCard.setVisibility(View.VISIBLE);
    locationName.setText(currentData.getDescription());
  }

  /**
   * Only x and y pass through TYMapConverter. The floor is read separately by the callers, and z
   * is fixed at 0.
   */
  private FMMapCoord tyLocalPt2FMCoord(TYLocalPoint tyLocPoint) {
    List<Double> list = new ArrayList<>();
    list.add(tyLocPoint.getX());
    list.add(tyLocPoint.getY());
    List<Double> fmXY = TYMapConverter.TYMapTo3DMap(list);

    double x = fmXY.get(0);
    double y = fmXY.get(1);
    return new FMMapCoord(x, y, 0);
  }

  /**
   * On the first fix, locStartPt and locPt both become the fix, so vecPt is (0,0) and the marker
   * appears in place. On later fixes the animation restarts from locPt, which may be mid-way
   * through the previous move, so the marker never jumps. The floor switches at once.
   */
  private void showCurrentLocation(TYLocalPoint tyLocPoint) {
    FMMapCoord point = tyLocalPt2FMCoord(tyLocPoint);
    locGroupId = tyLocPoint.getFloor();

    FMMapCoord tempCoord = point.clone();
    if (locStartPt == null) {
      locPt = tempCoord;
      locStartPt = tempCoord;
    }
    // locPt is always set here, either by an earlier fix or by the block above.
    if (locPt != null) {
      vecPt[0] = tempCoord.x - locPt.x;
      vecPt[1] = tempCoord.y - locPt.y;
      locStartPt = locPt;
    }
    animTime = 0;
    // Draws at the unchanged locPt. The actual movement comes from the Handler ticks.
    updateLocationView();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent is needed so that receiveVoiceData reads the extras of the new intent rather than
    // the original one.
    setIntent(intent);
    receiveVoiceData();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.navigation_title);
    setContentView(getContentViewID());
    receiveVoiceData();

    findViewById(R.id.iv_location).setOnClickListener(this);
    mMapView = findViewById(R.id.map_view);
    mFMMap = mMapView.getFMMap();
    mFMMap.setOnFMMapInitListener(this);
    mFMMap.setOnFMMapClickListener(this);

    cbox_view_mode = findViewById(R.id.cbox_view_mode);
    cbox_view_mode.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          // 设置2D状态显示
          mFMMap.setFMViewMode(FMViewMode.FMVIEW_MODE_2D);
        } else {
          // 设置3D状态显示
          mFMMap.setFMViewMode(FMViewMode.FMVIEW_MODE_3D);

        }
      }
    });

    // Layer and floor setup is deferred to onMapInitSuccess, which the map calls once loading
    // succeeds.
    openMapByPath();
  }

  /**
   * Acts only when a "data" extra is present. It shows the card and starts playback immediately.
   */
  private void receiveVoiceData() {
    if (getIntent() != null && getIntent().getSerializableExtra("data") != null) {
      currentData = (Beacon.Data) getIntent().getSerializableExtra("data");
      updateVoiceCard();
      onPlayVoiceClick();
    }
  }

  /**
   * Layout used by onCreate. Subclasses may return another layout, but it must still contain the
   * views that are looked up by ID.
   */
  protected int getContentViewID() {
    return R.layout.activity_map3d_complete;
  }

  /**
   * 通过指定地图文件加载地图
   */
  protected void openMapByPath() {
    // 设置地图数据路径
    String path = FileUtils.getDefaultMapPath(this);
    // 先清除存储的地图文件
    FileUtils.deleteDirectory(path);
    path = FileUtils.getDefaultMapPath(this);
    // 通过地图数据的路径加载地图
    mFMMap.openMapByPath(path);
  }

  /**
   * 地图加载成功回调接口
   */
  @Override
  public void onMapInitSuccess(String path) {
    // 删除纹理，以便加载自定义纹理
    FileUtils.deleteDirectory(FMDataManager.getFMThemeResourceDirectory() + FileUtils.DEFAULT_THEME_ID + "/");
    // 加载主题
    mFMMap.loadThemeByPath(FileUtils.getDefaultThemePath(this));
    // 隐藏指北针
    mFMMap.hiddenCompass();

    //添加线图层，用于显示转弯点路径
    mLineLayer = mFMMap.getFMLayerProxy().getFMLineLayer();
    // The line layer receives the route drawn by addLineMarker.
    mFMMap.addLayer(mLineLayer);

    // Holds the location marker that updateLocationView creates, moves and clears, and that
    // onUpdateHeading rotates.
    locLayer = mFMMap.getFMLayerProxy().getFMLocationLayer();
    locLayer.setVisible(true);
    mFMMap.addLayer(locLayer);
    // Failures are only logged, and the analyser field stays null.
    try {
      mNaviAnalyser = FMNaviAnalyser.init(mFMMap);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      mSearchAnalyser = FMSearchAnalyser.initById(FileUtils.DEFAULT_MAP_ID);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // One image layer per floor, keyed by group ID. onItemClick and clearImageMarker use these
    // layers.
    int groupSize = mFMMap.getFMMapInfo().groupSize();

    for (int i = 0; i < groupSize; i++) {
      int groupId = mFMMap.getMapGroupIds()[i];
      FMImageLayer imageLayer = mFMMap.getFMLayerProxy().createFMImageLayer(groupId);
      mFMMap.addLayer(imageLayer);
      mImageLayers.put(groupId, imageLayer);
    }

    FMMapInfo mapInfo = mFMMap.getFMMapInfo();
    ArrayList<FMGroupInfo> groups = mapInfo.getGroups();
    // Builds the floor picker. Checking its first button sets the focus floor and currentGroupId.
    displayGroupView(groups);
  }

  /**
   * 地图加载失败回调接口
   */
  @Override
  public void onMapInitFailure(String path, int errorCode) {

  }

  /**
   * 清空导航分析返回的分析图层
   */
  protected void clear() {
    // Removes the route line and both end markers. onCheckedChanged calls this on every floor
    // switch.
    clearLineLayer();
    clearStartImageLayer();
    clearEndImageLayer();
  }

  /**
   * 清除分析线图层要素
   */
  protected void clearLineLayer() {
    if (mLineLayer != null) {
      mLineLayer.removeAll();
    }
  }

  /**
   * Removes the whole layer, not just its markers, because createStartImageMarker builds a new
   * layer bound to the current start floor.
   */
  protected void clearStartImageLayer() {
    if (stImageLayer != null) {
      stImageLayer.removeAll();
      mFMMap.removeLayer(stImageLayer);
      stImageLayer = null;
    }
  }

  protected void clearEndImageLayer() {
    if (endImageLayer != null) {
      endImageLayer.removeAll();
      mFMMap.removeLayer(endImageLayer);
      endImageLayer = null;
    }
  }

  /**
   * Each FMNaviResult becomes one segment carrying its own group ID, so a route that crosses
   * floors is a single marker split into per-floor pieces.
   */
  protected void addLineMarker() {
    clearLineLayer();
    ArrayList<FMNaviResult> results = mNaviAnalyser.getNaviResults();

    // 设置线样式
    FMLineMarkerStyle style = new FMLineMarkerStyle(0.5f, Color.RED, FMLineMarker.LineType.FMLINE_FULL);
    // 设置线的显示模式
    style.setLineMode(FMLineMarker.LineMode.FMLINE_PLANE);
    FMLineMarker lineMarker = new FMLineMarker(style);
    ArrayList<FMSegment> segments = new ArrayList<>();
    for (FMNaviResult r : results) {
      int groupId = r.getGroupId();
      FMSegment segment = new FMSegment(groupId, r.getPointList());
      segments.add(segment);
    }
    lineMarker.setSegments(segments);

    mLineLayer.addMarker(lineMarker);
  }

  /**
   * A fresh layer is created each time because the start floor (stGroupId) can change between
   * fixes.
   */
  protected void createStartImageMarker() {
    clearStartImageLayer();

    stImageLayer = new FMImageLayer(mFMMap, stGroupId);
    mFMMap.addLayer(stImageLayer);

    FMImageMarker imageMarker = ViewHelper.buildImageMarker(getResources(), stCoord, R.drawable.start);
    stImageLayer.addMarker(imageMarker);

  }

  /**
   * Same pattern as createStartImageMarker, but for the tapped end point on endGroupId.
   */
  protected void createEndImageMarker() {
    clearEndImageLayer();

    endImageLayer = new FMImageLayer(mFMMap, endGroupId);
    mFMMap.addLayer(endImageLayer);

    FMImageMarker imageMarker = ViewHelper.buildImageMarker(getResources(), endCoord, R.drawable.end);
    endImageLayer.addMarker(imageMarker);
  }

  /**
   * 显示分组视图
   */
  private void displayGroupView(ArrayList<FMGroupInfo> groups) {
    // Buttons are taken in reverse child order: with 3 children, group 0 gets child 2 and group 2
    // gets child 0. The layout must hold at least as many buttons as there are groups.
    RadioGroup radioGroup = ViewHelper.getView(this, R.id.rg_groups);
    int count = groups.size();
    mRadioButtons = new RadioButton[count];
    for (int i = 0; i < count; i++) {
      int position = radioGroup.getChildCount() - i - 1;
      mRadioButtons[i] = (RadioButton) radioGroup.getChildAt(position);
      FMGroupInfo groupInfo = groups.get(i);
      // The tag carries the group ID that onCheckedChanged reads back.
      mRadioButtons[i].setTag(groupInfo.getGroupId());
      mRadioButtons[i].setText(groupInfo.getGroupName().toUpperCase());
      mRadioButtons[i].setOnCheckedChangeListener(this);
    }

    // Checking the first button fires onCheckedChanged, which focuses the first group.
    mRadioButtons[0].setChecked(true);
    mGroupControl = ViewHelper.getView(this, R.id.cb_groups);
    mGroupControl.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          mGroupControl.setText(R.string.title_groups_multi);
          multiDisplayFloor();
        } else {
          mGroupControl.setText(R.string.title_groups_single);
          singleDisplayFloor();
        }
      }
    });
  }

  /**
   * 显示单层
   */
  protected void singleDisplayFloor() {
    // Keeps whichever floor the map currently focuses.
    int groupId = mFMMap.getFocusGroupId();
    singleDisplayFloor(groupId);
  }

  /**
   * 显示单层
   */
  protected void singleDisplayFloor(int groupId) {
    int[] showFloors = new int[1];
    showFloors[0] = groupId;
    // The focus is an index into showFloors, whose only floor is at 0.
    mFMMap.setMultiDisplay(showFloors, 0);

    bShowGroups = false;
  }

  /**
   * 显示多层
   */
  protected void multiDisplayFloor(int groupId) {
    // All floors are shown. The focus is passed as an index into that array, not as a group ID.
    int[] showFloors = mFMMap.getMapGroupIds();
    int focus = convertToFocus(groupId);
    mFMMap.setMultiDisplay(showFloors, focus);
    bShowGroups = true;
  }

  /**
   * 显示多层
   */
  protected void multiDisplayFloor() {
    int focusGroupId = mFMMap.getFocusGroupId();
    multiDisplayFloor(focusGroupId);
  }

  /**
   * Linear search over getGroups. Example: group IDs [1,2,3] with focusGroupId 3 returns 2. An ID
   * that is not found returns 0.
   */
  private int convertToFocus(int focusGroupId) {
    FMMapInfo mapInfo = mFMMap.getFMMapInfo();
    int size = mapInfo.getGroups().size();
    int focus = 0;
    for (int i = 0; i < size; i++) {
      int groupId = mapInfo.getGroups().get(i).getGroupId();
      if (focusGroupId == groupId) {
        focus = i;
        break;
      }
    }
    return focus;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // RadioGroup also notifies the button being unchecked. Only the newly checked button is
    // handled.
    if (isChecked) {
      int groupId = (Integer) buttonView.getTag();
      currentGroupId = groupId;
      mFMMap.setFocusByGroupId(groupId);
      updateLocationView();
      // A floor switch discards the current route and its start and end markers.
      clear();
    }
  }

  /**
   * 设置选项按钮可用或不可用
   */
  private void setRadioButtonEnable(final boolean enable) {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        for (int i = 0; i < mRadioButtons.length; i++) {
          mRadioButtons[i].setEnabled(enable);
        }
      }
    });
  }

  @Override
  public void onMapClick(float x, float y) {
    // Taps that yield no map coordinate are ignored.
    FMPickMapCoordResult mapCoordResult = mFMMap.pickMapCoord(x, y);
    if (mapCoordResult != null) {
      updateRoute(mapCoordResult, null);
    }
  }

  /**
   * Either argument may be null. A tap sets the end, a location update replaces currentPoint, and
   * the start is always re-derived from the remembered currentPoint. The route is analysed only
   * once both ends exist.
   */
  private void updateRoute(FMPickMapCoordResult mapCoordResult, TYLocalPoint localPoint) {
    if (mapCoordResult != null) {
      endCoord = mapCoordResult.getMapCoord();
      endGroupId = mapCoordResult.getGroupId();
      createEndImageMarker();
    }

    if (localPoint != null) {
      currentPoint = localPoint;
    }

    if (currentPoint != null) {
      stCoord = tyLocalPt2FMCoord(currentPoint);
      stGroupId = currentPoint.getFloor();
      createStartImageMarker();
    }

    if (stCoord != null && endCoord != null) {
      analyzeNavigation();
    }
  }

  private void analyzeNavigation() {
    //分析最短路径
    if (mNaviAnalyser.analyzeNavi(stGroupId, stCoord, endGroupId,
        endCoord, FMNaviAnalyser.FMNaviModule.MODULE_SHORTEST) == FMNaviAnalyser.FMRouteCalcuResult.ROUTE_SUCCESS) {
      // The line is redrawn only when analyzeNavi returns ROUTE_SUCCESS.
      addLineMarker();
    }
  }

  /**
   * There are three cases. In single-floor mode, a fix on a floor other than currentGroupId is
   * removed. An empty layer gets a new marker. Otherwise the existing marker is moved. updateMap
   * runs in every case.
   */
  private void updateLocationView() {
    if (locPt != null) {
      // Example: locGroupId 2 with currentGroupId 1 clears the marker in single-floor mode but
      // shows it in multi-floor mode.
      if (!bShowGroups && locGroupId != currentGroupId) {
        clearLocationView();
      } else if (locLayer.getAll().size() == 0) {
        FMLocationMarkerStyle style = new FMLocationMarkerStyle();
        style.setWidth(100);
        style.setHeight(100);
        style.setActiveImageFromAssets("active.png");
        style.setStaticImageFromAssets("static.png");

        // The marker images are loaded from assets by name.
        FMLocationMarker marker = new FMLocationMarker(locGroupId, locPt, style);
        locLayer.addMarker(marker);
      } else {
        for (FMLocationMarker m : locLayer.getAll()) {
          m.updatePosition(locGroupId, locPt);
        }
      }

    } else {
      clearLocationView();
    }
    mFMMap.updateMap();
  }

  private void clearLocationView() {
    if (locLayer != null) {
      locLayer.removeAll();
    }
  }

  @Override
  public void onClick(View v) {
    // Toggles locationFlag and shows a toast naming the new state.
    switch (v.getId()) {
      case R.id.iv_location:
        if (locationFlag) {
          Toast.makeText(Location3DActivity.this, "关闭定位!", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(Location3DActivity.this, "开启定位!", Toast.LENGTH_SHORT).show();
        }
        locationFlag = !locationFlag;
        break;
      default:
        break;

    }
  }

  /**
   * List items must be FMModel objects. Selecting one switches to its floor, centres the map on
   * it, replaces every image marker with a single marker on the model's floor, and moves the
   * selection highlight to it.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    FMModel model = (FMModel) parent.getItemAtPosition(position);
    // 获取兴趣点所在层ID
    int groupId = model.getGroupId();
    if (groupId != mFMMap.getFocusGroupId()) {
      mFMMap.setFocusByGroupId(groupId);
    }
    // 设置地图中心点
    FMMapCoord mapCoord = model.getCenterMapCoord();
    mFMMap.setMapCenter(mapCoord);

    clearImageMarker();
    // 添加标记
    FMImageMarker imageMarker = ViewHelper.buildImageMarker(getResources(), mapCoord);
    mImageLayers.get(model.getGroupId()).addMarker(imageMarker);

    // 更新模型选中状态
    clearFocus(model);
  }

  /**
   * The model currently shown as selected. It is null until the first list selection.
   */
  private FMModel mLastClicked;

  /**
   * Deselects the previous model and selects the new one. Selecting the same model again changes
   * nothing.
   */
  private void clearFocus(FMModel model) {
    if (!model.equals(mLastClicked)) {
      if (mLastClicked != null) {
        mLastClicked.setSelected(false);
      }
      mLastClicked = model;
      mLastClicked.setSelected(true);
    }
  }

  protected void clearImageMarker() {
    for (FMImageLayer imageLayer : mImageLayers.values()) {
      imageLayer.removeAll();
    }
  }

  /**
   * Beacon data whose description is shown on the card and whose voice URL is played.
   */
  private Beacon.Data currentData;

  /**
   * Nothing happens when the URL is blank. The card hides itself when playback completes.
   */
  @OnClick(R.id.play_voice) public void onPlayVoiceClick() {
    if (currentData != null && !StringUtil.isBlank(currentData.getVoiceUrl())) {
      VoicePlayer.getInstance().play(currentData.getVoiceUrl(), new OnCompletionListener() {
        @Override public void onCompletion(MediaPlayer mp) {
          locationCard.setVisibility(View.GONE);
        }
      });
    }
  }

  /**
   * Tapping the title dismisses the card and cuts the voice short.
   */
  @OnClick(R.id.location_name) public void onVoiceTitleClick() {
    locationCard.setVisibility(View.GONE);
    VoicePlayer.getInstance().stop();
  }

  private LocationService locationService;
  /**
   * The last located point. It serves as the route start and lets duplicate updates be dropped.
   */
  private TYLocalPoint currentPoint;
  private ServiceConnection conn = new ServiceConnection() {
    @Override public void onServiceDisconnected(ComponentName name) {}

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      locationService = ((LocationService.Binder) service).getService();
      locationService.setNewLocationInfoCallback(new LocationService.NewLocationInfoCallback() {
        @Override
        public void onNewLocationInfo(Beacon beacon) {
          // The card is refreshed only for non-null data that differs from the current data.
          // Unlike receiveVoiceData, this does not start playback.
          if (currentData != beacon.getData() && beacon.getData() != null && !beacon.getData().equals(currentData)) {
            currentData = beacon.getData();
            updateVoiceCard();
          }
        }

        @Override public void onUpdateLocation(TYLocalPoint point) {
          // A repeated identical fix is ignored, so the animation is not restarted for no
          // movement.
          if (currentPoint != null && currentPoint.equals(point)) {
            return;
          }
          showCurrentLocation(point);
          // updateRoute stores this point in currentPoint and moves the route start to it.
          updateRoute(null, point);
        }

        @Override public void onUpdateHeading(double value) {
          // Rotates each location marker to the new heading.
          if (locLayer != null && locLayer.getAll() != null) {
            for (FMLocationMarker m : locLayer.getAll()) {
              m.updateAngle((float) value);
            }
          }
        }
      });
    }
  };

  @Override protected void onStart() {
    super.onStart();
    // Binding creates the service if it is not running. The tick loop starts one second later.
    bindService(LocationService.startLocatingIntent(this), conn, Service.BIND_AUTO_CREATE);
    mHandler.sendEmptyMessageDelayed(MSG_ANIM_TIME, 1000);
  }

  @Override protected void onStop() {
    super.onStop();
    if (locationService != null) {
      // The callback is detached before unbinding so that no further location or beacon updates
      // reach the stopped activity.
      locationService.setNewLocationInfoCallback(null);
    }
    unbindService(conn);
    // Both message types are removed, which halts the tick chain until the next onStart.
    mHandler.removeMessages(MSG_ANIM_TIME);
    mHandler.removeMessages(MSG_SMOOTH_LOCATION);
    VoicePlayer.getInstance().stop();
  }

  /**
   * Only hides the card. Any playback continues.
   */
  @OnClick(R.id.close) public void onCloseCard() {
    locationCard.setVisibility(View.GONE);
  }

  @Override
  protected void onDestroy() {
    // 销毁地图资源，清空地图缓存数据
    if (mFMMap != null) {
      // The map releases its resources before super.onDestroy runs.
      mFMMap.onDestroy();
    }
    super.onDestroy();
  }

  @Override protected void inject(AppComponent appComponent) {
    appComponent.inject(this);
  }
}
