package com.norbetor.android.analysis.navi;

import com.norbetor.android.data.FMMapDataManager;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.layer.FMLineLayer;
import com.norbetor.android.utils.FMLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * <p>导航分析器 初始化分析器，分析两点间最短路径的类型。
 */
public class FMNaviAnalyser {
    // 为true时，会在路径结果的首尾追加起点和终点坐标，这样可以绘制到实际提交点的地方
    public static boolean needDealStartAndEndPoint = true;
    
    /**
     * 枚举导航算法的方式，最短路径，最佳路径
     */
    public enum FMNaviModule {
        /**
         * These numbers are passed to the native route calculation as the algorithm selector, so
         * keep 1 and 2.
         */
        MODULE_SHORTEST(1),MODULE_BEST(2);
        private int module;

        private FMNaviModule(int module) {
            this.module = module;
        }

        public int getNaviModule() {
            return module;
        }
    }

    private FMMap map = null;
    protected FMMapCoord startCoord = new FMMapCoord();
    protected FMMapCoord endCoord = new FMMapCoord();
    
    /**
     * Codes returned by analyzeNavi. It also returns ROUTE_DATABASE_ERROR when the native call
     * yields null.
     */
    public class FMRouteCalcuResult {
        /**
         * 当前场景传入参数有误
         */
        public static final int ROUTE_PARAM_ERROR = 0;

        /**
         * 当前场景路径计算成功
         */
        public static final int ROUTE_SUCCESS = 1;

        /**
         * 数据库中没有找到开发者添加的导航接口
         */
        public static final int ROUTE_FAILURE_NO_FMDBKERNEL = 2;

        /**
         * 起点和终点太近
         */
        public static final int ROUTE_FAILURE_TOO_CLOSE = 3;

        /**
         * 没有可到达起点的楼梯楼层
         */
        public static final int ROUTE_FAILURE_NO_START = 4;

        /**
         * 起点和终点没有连接通道
         */
        public static final int ROUTE_FAILURE_NO_END = 5;

        /**
         * 跨楼层没有楼梯到达终点
         */
        public static final int ROUTE_FAILURE_NO_STAIR_FLOORS = 6;

        /**
         * 该楼层没有楼梯
         */
        public static final int ROUTE_FAILURE_NOTSUPPORT_FLOORS = 7;
        /**
         * 楼层内路径计算错误
         */
        public static final int FMROUTE_FAILED_CANNOT_CALCULATE = 8;

        /**
         * 跨楼层路径计算失败 无法到达
         */
        public static final int FMROUTE_FAILED_CANNOT_ARRIVE = 9;

        /**
         * 数据库路径出现问题，无法连接导航路径
         */
        public static final int ROUTE_DATABASE_ERROR = -1;
    }

    // 上次路径计算返回的第二个结果值
    private int routeCount = 0;

    // 用于离线导航指针回访分析的句柄
    long dijHandle = 0;
    /**
     * rcHandle serves the constraint calls and dijHandle serves routing. Both come from initDIJ,
     * and 0 means not loaded or already released.
     */
    private long rcHandle = 0;
    
    // 分析器对应的地图id
    private String mapId = "";
    
    public String getMapId() {
        return mapId;
    }
    
    /**
     * Only initByPath uses this. It leaves map null, so showAllPath does nothing on such
     * analysers.
     */
    private FMNaviAnalyser() {
    }

    /**
     * Either handle being 0 raises ExceptionInInitializerError, an Error rather than an Exception.
     */
    FMNaviAnalyser(FMMap map) {
        this.map = map;
        mapId = map.currentMapId();
        long[] dijAndRc = JniNavi.initDIJ(map.currentMapPath());
        dijHandle = dijAndRc[0];
        rcHandle = dijAndRc[1];
        if (0 == dijHandle || 0 == rcHandle) {
            throw new ExceptionInInitializerError("路径分析初始化资源失败！");
        }
    }
    
     /**
      * Analysers are cached per map id. A cached one only gets the new map reference; its native
      * handles stay those loaded first. A released one is replaced by a newly loaded analyser.
      */
     public static FMNaviAnalyser init(FMMap map) {
        FMNaviAnalyser analyser = null;
        String mapId = map.currentMapId();
        analyser = FMNaviAnalyserCache.getFMNaviAnalyserCache().get(mapId);
        if (null == analyser || 0 == analyser.dijHandle) {
            analyser = new FMNaviAnalyser(map);
            FMNaviAnalyserCache.getFMNaviAnalyserCache().put(analyser);
        } else {
            analyser.map = map;
        }
        return analyser;
    }
    
    /**
     * 传入地图ID初始化分析资源
     * 
     * @param mapId 地图id
     * @return
     * @throws Exception
     */
    public static FMNaviAnalyser initById(String mapId) throws Exception {
        String mapPath = FMMapDataManager.getDataManager().getFMMapFilePath(mapId);
        return initByPath(mapPath);
    }
    
    /**
     * 传入地图包绝对路径初始化分析资源
     * 
     * @param mapPath  地图包绝对路径
     * @return FMNaviAnalyser
     * @throws Exception
     */
    public static FMNaviAnalyser initByPath(String mapPath) throws Exception {
        FMNaviAnalyser analyser = null;
        // The cache is checked before the file, so a cached analyser is returned even if the file
        // is gone. A released one is loaded again.
        String mapId = getMapIdFromPath(mapPath);
        // 从缓存取出
        analyser = FMNaviAnalyserCache.getFMNaviAnalyserCache().get(mapId);
        if (null == analyser || 0 == analyser.dijHandle) {
            analyser = new FMNaviAnalyser();
            analyser.mapId = mapId;
            File mapFile = new File(mapPath);
            if (!mapFile.exists()) {
                throw new FileNotFoundException("未找到地图资源！");
            }
            
            // Native resources load only after the file is confirmed to exist.
            long[] dijAndRc = JniNavi.initDIJ(mapPath);
            analyser.dijHandle = dijAndRc[0];
            analyser.rcHandle = dijAndRc[1];
            if (0 == analyser.dijHandle || 0 == analyser.rcHandle) {
                throw new ExceptionInInitializerError("路径分析初始化资源失败！");
            }
            // 存入缓存
            FMNaviAnalyserCache.getFMNaviAnalyserCache().put(analyser);
        } 
        
        
        return analyser;
    }
    
    // 取文件名并去掉末尾5个字符的扩展名作为地图id
    private final static String getMapIdFromPath(String mapPath) {
        // Example: "dir/1234.abcd" gives the name "1234.abcd", 9 chars minus 5 gives "1234". Names
        // shorter than 5 chars throw StringIndexOutOfBoundsException.
        String[] strs = mapPath.split(File.separator);
        String mapName = strs[strs.length - 1];
        return mapName.substring(0, mapName.length()-5);
    }
    
    /**
     * Repeated calls are harmless: the second only logs. Released analysers stay in the cache with
     * zero handles until the next init for their map loads a new one.
     */
    public void release() {
        if (dijHandle != 0 && rcHandle != 0) {
            JniNavi.closeRC(dijHandle, rcHandle);
            dijHandle = 0;
            rcHandle = 0;
        } else {
            FMLog.i("FMNaviAnalyser#release", "already released...");
        }
    }
    
    
    /**
     * 路径计算
     *
     * @param fromGrpId
     *        path起始点的数据
     * @param fromCoord
     *        开始点坐标
     * @param toGrpId
     *        path的结束点数据
     * @param toCoord
     *        结束点坐标
     * @param fmModule
     *        导航算法的方式
     * @return int  返回结果状态码 返回查用FMNaviAnalyser.FMRouteCalcuResult常量中的值
     */
    public int analyzeNavi(int fromGrpId, FMMapCoord fromCoord, int toGrpId, FMMapCoord toCoord,
            FMNaviModule fmModule) {
        // Group ids start at 1. Lower values throw instead of returning ROUTE_PARAM_ERROR.
        if (fromGrpId < 1 || toGrpId < 1) {
            throw new IllegalArgumentException("analyzeNavi: groupId error!");
        }
        // The values are copied, so later changes to the caller's coordinates do not move the
        // appended endpoints.
        startCoord.x = fromCoord.x;
        startCoord.y = fromCoord.y;
        startCoord.z = fromCoord.z;
        endCoord.x = toCoord.x;
        endCoord.y = toCoord.y;
        endCoord.z = toCoord.z;
        int[] routeCalculate = JniNavi.calcuRouteEx2(dijHandle, fromGrpId, fromCoord, toGrpId, toCoord,
                fmModule.getNaviModule());
        if (routeCalculate == null) {
            return FMRouteCalcuResult.ROUTE_DATABASE_ERROR;
        }
        // Element 0 is the status code and element 1 is kept in routeCount.
        routeCount = routeCalculate[1];
        return routeCalculate[0];
    }

    public ArrayList<FMNaviResult> getNaviResults(){
        return getNaviResultsWithEndpoints();
    }
    
    /**
     * @return double
     */
    public double getFloorRouteLength(){
        return getSceneRouteLength();
    }
    
    /**
     * 获取最佳路线的总长度
     * 
     * @return
     */
    public double getSceneRouteLength(){
        return JniNavi.getRouteLengthEx(dijHandle);
    }
    
    /**
     * 根据groupId获取相应的路线长度
     * 
     * @param groupId 场景中path的groupId
     * @return
     */
    public double getSceneRouteLengthByGroupId(int groupId){
        return JniNavi.getRouteLengthExByGroupId(dijHandle, groupId);
    }

    /**
     * 获取路径分析算出的最佳路线的所有Group的ID
     *  
     * @return int[]
     */
    public int[] getNaviGroupIds() {
        return JniNavi.getNaviGroups(dijHandle);
    }
    
    public ArrayList<FMMapCoord> getFloorNaviPoints(){
        // Only the first result's points are returned; none after a failed calculation.
        ArrayList<FMNaviResult> results = getNaviResultsWithEndpoints();
        return results.isEmpty() ? new ArrayList<FMMapCoord>() : results.get(0).getPointList();
    }
    
    /**
     * 获取导航起点和终点在最佳路径上合并的结果
     * 
     * @return
     */
    private ArrayList<FMNaviResult> getNaviResultsWithEndpoints(){
        ArrayList<FMNaviResult> resultList = JniNavi.getNaviResults(dijHandle);
        
        // An empty result list (a failed calculation) is returned as it is.
        int size = resultList.size();
        if (needDealStartAndEndPoint && size > 0) {
            // A zero x or y counts as unset, so such an endpoint is not appended.
            if ((startCoord.x !=0)&&(startCoord.y != 0)) {
                resultList.get(0).getPointList().add(0, startCoord);
            }
            
            if ((endCoord.x != 0) && (endCoord.y != 0)) {
                resultList.get(size - 1).getPointList().add(endCoord);
            }
        }
        
        return resultList;
    }
    
    /**
     * 获取指定groupId的导航点
     * 
     * @return
     */
    public ArrayList<FMMapCoord> getNaviGroupPoints(int groupId){
        ArrayList<FMMapCoord> points = new ArrayList<FMMapCoord>();
        ArrayList<FMNaviResult> results = getNaviResultsWithEndpoints();
        for (FMNaviResult result : results) {
            // If several results share groupId the last one wins. No match returns an empty list.
            points = (result.getGroupId() == groupId ? result.getPointList() : points);
        }
        return points;
        
    }
    
    /**
     * 路径回访：指定点作为当前点进行回访分析
     *
     * @param floorId
     *        当前groupId
     * @param lastMapCoord
     *        上一个点坐标
     * @param curMapCoord
     *        当前点坐标
     */
    public void pathConstraint(int floorId , FMMapCoord lastMapCoord, FMMapCoord curMapCoord) {
        JniNavi.pathConstraint(rcHandle, floorId, lastMapCoord, curMapCoord);
    }
    
    /**
     * 路径回访：指定点作为当前点进行回访分析,并且使用路口约束
     * 
     * @param floorId
     * @param lastMapCoord
     * @param curMapCoord
     * @param constraintRoads
     */
    public void pathConstraintWithRoad(int floorId, FMMapCoord lastMapCoord, FMMapCoord curMapCoord, FMConstraintRoad constraintRoads){
        JniNavi.pathConstraintWithRoad(rcHandle, floorId, lastMapCoord, curMapCoord, constraintRoads);
    }
    
    /**
     * 接口功能：单个点的回访
     *
     * @param curPose 当前位置坐标
     * @param floorId 当前楼层
     * @param lastCoord 上一个点坐标
     * @param outputCurr 当前的坐标
     * @return float[] 回访结果
     */
    public float[] naviConstraint(ArrayList<FMMapCoord> curPose, int floorId,FMMapCoord lastCoord, FMMapCoord outputCurr)  {        
        return JniNavi.naviConstraint(rcHandle, curPose, floorId,lastCoord, outputCurr);    
    }
    
    /**
     * 路径回访：指定点作为当前点进行回访分析,并且使用路口约束
     * 
     * @param curPose 当前位置坐标
     * @param floorId 当前楼层
     * @param lastCoord 最后一个点坐标
     * @param outputCurr 当前的坐标
     * @param constraintRoads 路口数据
     * @return float[] 回访结果
     */
    public float[] naviConstraintWithRoad(ArrayList<FMMapCoord> curPose, int floorId, FMMapCoord lastCoord, FMMapCoord outputCurr, FMConstraintRoad constraintRoads)  {        
        return JniNavi.naviConstraintWithRoad(rcHandle, curPose, floorId, lastCoord, outputCurr, constraintRoads);    
    }
    
    /**
     * 显示路线的接口，一次性绘制,本接口会自动调用map的updateMap接口
     *
     * @param entityProp
     *        路线路径
     * @param layer
     *        线图层
     * @param groupId
     *        场景的groupId
     */
    public void showAllPath(final String entityProp,final FMLineLayer layer, final int groupId){
        // This is null for analysers built by initById or initByPath.
        if (null == map) {
            return;
        }
        // Drawing must run on the GL thread. updateMap is called right after queuing, not after
        // the runnable completes.
        map.batchExecuteInGLThread(new Runnable() {
            
            @Override
            public void run() {
                JniNavi.showAllPath(map.getViewHandle() ,entityProp, layer.getLayerHandle(), groupId);
            }
        });
        map.updateMap();       
    }

}
