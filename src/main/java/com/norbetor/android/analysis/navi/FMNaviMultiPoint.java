package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.geometry.FMMapCoord;

/**
 * <p> 路径分析点数据 <ul> <li>当前使用路径分析器</li> <li>分析点所在场景的groupID</li> <li>分析点地图坐标</li>
 * <li>约束移动属性，是否切换楼层</li>
 * </ul>
 * 
 */
public class FMNaviMultiPoint {

	/** 当前使用路径分析器 */
	private FMNaviAnalyser naviAnalyser;

	/** 分析点所在场景的groupId */
	private int groupId;

	/** 分析点地图坐标 */
	private FMMapCoord position;

	/** 约束移动属性，是否切换楼层 */
	private int useEntrance = 1;

	/**
	 * The analyser and position stay null here, and analyzeNavi dereferences both, so set them
	 * before use.
	 */
	public FMNaviMultiPoint() {

	}
	/**
	 * 构造函数
	 * 
	 * @param pAnalyser
	 *            {@link FMNaviAnalyser}
	 * @param pGroupId
	 *            分析点所在场景的groupId
	 * @param pCoord
	 *            分析点地图坐标
	 * 
	 */
	public FMNaviMultiPoint(FMNaviAnalyser pAnalyser, int pGroupId,
			FMMapCoord pCoord) {
		naviAnalyser = pAnalyser;
		groupId = pGroupId;
		// The coordinate is kept by reference. analyzeNavi sets its z to 0 and hands it to the
		// analyser.
		position = pCoord;
	}

	/**
	 * 返回当前分析器
	 * 
	 * @return {@link FMNaviAnalyser}
	 */
	public FMNaviAnalyser getNaviAnalyser() {
		return naviAnalyser;
	}

	/**
	 * 返回分析的场景的groupId
	 * 
	 * @return int
	 */
	public int getGroupId() {
		return groupId;
	}

	/**
	 * 返回分析点模型坐标{@link FMMapCoord}
	 * 
	 * @return FMMapCoord
	 */
	public FMMapCoord getPosition() {
		return position;
	}

	/**
	 * 返回移动属性，是否切换楼层 default 1
	 * 
	 * @return int
	 */
	public int getUseEntrance() {
		// Passed unchanged to the native route calculation, 1 unless set.
		return useEntrance;
	}

	/**
	 * 设置当前使用路径分析器
	 * 
	 * @param pNaviAnalyser
	 *            当前使用路径分析器
	 */
	public void setNaviAnalyser(FMNaviAnalyser pNaviAnalyser) {
		// analyzeNavi reads this analyser's dijHandle, so it must be loaded and not released.
		naviAnalyser = pNaviAnalyser;
	}

	/**
	 * 设置分析点所在场景的groupID
	 * 
	 * @param pGroupId
	 *            分析点所在场景的groupID
	 */
	public void setGroupId(int pGroupId) {
		groupId = pGroupId;
	}

	/**
	 * 返回设置的分析点地图坐标{@link FMMapCoord}
	 * 
	 * @param pPosition
	 *            分析点地图坐标数据
	 */
	public void setPosition(FMMapCoord pPosition) {
		position = pPosition;
	}

	/**
	 * 设置移动属性，是否切换楼层 default 1
	 * 
	 * @param pUseEntrance
	 *            移动属性
	 */
	public void setUseEntrance(int pUseEntrance) {
		useEntrance = pUseEntrance;
	}
}
