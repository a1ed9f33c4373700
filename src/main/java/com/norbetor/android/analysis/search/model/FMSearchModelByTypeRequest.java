/*
 * A search request bound to the model table with a long type value as its condition; the floor
 * group id goes to the base request.
 */
package com.norbetor.android.analysis.search.model;

import com.norbetor.android.analysis.search.FMSearchAnalysisTable;
import com.norbetor.android.analysis.search.FMSearchRequest;

/**
 * 按类型搜索模型
 */
public class FMSearchModelByTypeRequest extends FMSearchRequest {
	private long type;

	/**
	 * @param groupId 楼层ID
	 * @param type 搜索条件
	 */
	public FMSearchModelByTypeRequest(int groupId, long type) {
		super(FMSearchAnalysisTable.FMMODEL, groupId);
		this.type = type;
	}

	public long getType() {
		return type;
	}
}
