/*
 * A search request bound to the model table whose condition is a single map coordinate; the
 * coordinate object is stored as passed, so changing it afterwards changes the request.
 */
package com.norbetor.android.analysis.search.model;

import com.norbetor.android.analysis.search.FMSearchAnalysisTable;
import com.norbetor.android.analysis.search.FMSearchRequest;
import com.norbetor.android.map.geometry.FMMapCoord;

/**
 * 按地图坐标搜索模型：轮廓包含该坐标的模型
 */
public class FMSearchModelByMapCoordRequest extends FMSearchRequest {
	private FMMapCoord mapCoord;

	/**
	 * @param groupId 楼层ID
	 * @param mapCoord 搜索条件
	 */
	public FMSearchModelByMapCoordRequest(int groupId, FMMapCoord mapCoord) {
		super(FMSearchAnalysisTable.FMMODEL, groupId);
		this.mapCoord = mapCoord;
	}

	public FMMapCoord getMapCoord() {
		return mapCoord;
	}
}
