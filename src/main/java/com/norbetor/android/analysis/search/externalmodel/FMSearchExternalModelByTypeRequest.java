/*
 * A search request bound to the external-model table whose condition is a numeric type held as a
 * long, with the floor group id kept by the base request.
 */
package com.norbetor.android.analysis.search.externalmodel;

import com.norbetor.android.analysis.search.FMSearchAnalysisTable;
import com.norbetor.android.analysis.search.FMSearchRequest;

/**
 * 按类型搜索外部模型
 */
public class FMSearchExternalModelByTypeRequest extends FMSearchRequest {
	private long type;

	/**
	 * @param groupId 楼层ID
	 * @param type 搜索条件
	 */
	public FMSearchExternalModelByTypeRequest(int groupId, long type) {
		super(FMSearchAnalysisTable.FMEXTERNALMODEL, groupId);
		this.type = type;
	}

	public long getType() {
		return type;
	}
}
