/*
 * A search request bound to the facility table with a long type value as its condition; the floor
 * group id goes to the base request.
 */
package com.norbetor.android.analysis.search.facility;

import com.norbetor.android.analysis.search.FMSearchAnalysisTable;
import com.norbetor.android.analysis.search.FMSearchRequest;

/**
 * 按类型搜索设施
 */
public class FMSearchFacilityByTypeRequest extends FMSearchRequest {
	private long type;

	/**
	 * @param groupId 楼层ID
	 * @param type 搜索条件
	 */
	public FMSearchFacilityByTypeRequest(int groupId, long type) {
		super(FMSearchAnalysisTable.FMFACILITY, groupId);
		this.type = type;
	}

	public long getType() {
		return type;
	}
}
