/*
 * A search request bound to the external-model table with a feature id string as its only
 * condition, passing the floor group id up to the base request.
 */
package com.norbetor.android.analysis.search.externalmodel;

import com.norbetor.android.analysis.search.FMSearchAnalysisTable;
import com.norbetor.android.analysis.search.FMSearchRequest;

/**
 * 按FID搜索外部模型
 */
public class FMSearchExternalModelByIdRequest extends FMSearchRequest {
	private String fid;

	/**
	 * @param groupId 楼层ID
	 * @param fid 搜索条件
	 */
	public FMSearchExternalModelByIdRequest(int groupId, String fid) {
		super(FMSearchAnalysisTable.FMEXTERNALMODEL, groupId);
		this.fid = fid;
	}

	public String getFid() {
		return fid;
	}
}
