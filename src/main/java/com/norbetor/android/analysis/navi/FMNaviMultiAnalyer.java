package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.geometry.FMMapCoord;

/**
 * 多点间路径分析器
 * 
 */
public class FMNaviMultiAnalyer {

	public enum FMNaviMultiModule {
		/**
		 * 0 is passed to the native multi-route call as the algorithm selector.
		 */
		MODULE_SHORTEST(0);
		private int value;

		private FMNaviMultiModule(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private static FMNaviMultiAnalyer instance = new FMNaviMultiAnalyer();
	private long handle = 0;

	FMNaviMultiAnalyer() {
	}

	public static FMNaviMultiAnalyer getFMNaviMultiAnalyer() {
		// The native handle is created lazily on first access, and creation is retried while it is
		// still 0.
		if (instance.handle == 0) {
			instance.handle = JniNavi.initMultiDIJ();
		}

		return instance;
	}

	/**
	 * 两点最短路径分析
	 * 
	 * @param startNaviMultiPoint
	 *            起始点分析数据
	 * @param endNaviMultiPoint
	 *            目标点分析数据
	 * @return int
	 */
	public int analyzeNavi(FMNaviMultiPoint startNaviMultiPoint,
			FMNaviMultiPoint endNaviMultiPoint) {
		return analyzeNavi(startNaviMultiPoint, endNaviMultiPoint,
				FMNaviMultiModule.MODULE_SHORTEST);
	}

	/**
	 * 两点路径分析
	 * 
	 * @param startNaviMultiPoint
	 *            起始点分析数据
	 * @param endNaviMultiPoint
	 *            目标点分析数据
	 * @param module
	 *            FMNaviMultiModule枚举类
	 *            <ul>
	 *            <li>最短路径={@link FMNaviMultiAnalyer.FMNaviMultiModule#MODULE_SHORTEST}</li>
	 *            </ul>
	 * @return int FMNaviMultiRouteResult 结果码
	 */
	public int analyzeNavi(FMNaviMultiPoint startNaviMultiPoint,
			FMNaviMultiPoint endNaviMultiPoint, FMNaviMultiModule module) {

		// This mutates the callers' coordinate objects in place.
		startNaviMultiPoint.getPosition().z = 0;
		endNaviMultiPoint.getPosition().z = 0;
		// The first map's end and the second map's start are unset (x and y 0, not appended), so
		// that no end or start of an earlier route stays; then the two given points are set.
		startNaviMultiPoint.getNaviAnalyser().endCoord = new FMMapCoord();
		endNaviMultiPoint.getNaviAnalyser().startCoord = new FMMapCoord();
		// References, not copies, are stored. The two analysers then append these points in their
		// own results, and later changes to the positions show up there.
		startNaviMultiPoint.getNaviAnalyser().startCoord = startNaviMultiPoint
				.getPosition();
		endNaviMultiPoint.getNaviAnalyser().endCoord = endNaviMultiPoint
				.getPosition();
		// This uses the shared instance handle. The result codes follow FMNaviMultiRouteResult,
		// where 0 is success, unlike FMRouteCalcuResult where 1 is.
		return JniNavi.routeCalculate(instance.handle,
				startNaviMultiPoint.getNaviAnalyser().dijHandle,
				startNaviMultiPoint.getGroupId(),
				startNaviMultiPoint.getPosition(),
				startNaviMultiPoint.getUseEntrance(),
				endNaviMultiPoint.getNaviAnalyser().dijHandle,
				endNaviMultiPoint.getGroupId(), endNaviMultiPoint.getPosition(),
				endNaviMultiPoint.getUseEntrance(), module.getValue());
	}

	/** calculate route result type */
	public static class FMNaviMultiRouteResult {

		/** 路径计算成功 */
		public static final int MULTIROUTE_SUCCESS = 0;

		/** gid输入错误 */
		public static final int MULTIROUTE_FAILED_ERROR_PARA = 1;

		/** 未导入导航数据 */
		public static final int MULTIROUTE_FAILED_NO_NAVIDATAS = 2;

		/** 输入的起始或者目标点无法到达 */
		public static final int MULTIROUTE_FAILED_CANNOT_ARRIVE = 3;

	}

	public void destory() {
	}
}
