/*
 * A search request bound to the model table with a feature id string as its condition; the floor
 * group id goes to the base request.
 */
package com.norbetor.android.analysis.search.model;

import com.norbetor.android.analysis.search.FMSearchAnalysisTable;
import com.norbetor.android.analysis.search.FMSearchRequest;

/**
 * 按FID搜索模型
 */
public class FMSearchModelByIdRequest extends FMSearchRequest {
	private String fid;

	/**
	 * @param groupId 楼层ID
	 * @param fid 搜索条件
	 */
	public FMSearchModelByIdRequest(int groupId, String fid) {
		super(FMSearchAnalysisTable.FMMODEL, groupId);
		this.fid = fid;
	}

	public String getFid() {
		return fid;
	}
}
