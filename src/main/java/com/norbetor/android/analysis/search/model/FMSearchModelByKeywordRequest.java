/*
 * A search request bound to the model table whose condition is a keyword string, with the floor
 * group id stored by the base request.
 */
package com.norbetor.android.analysis.search.model;

import com.norbetor.android.analysis.search.FMSearchAnalysisTable;
import com.norbetor.android.analysis.search.FMSearchRequest;

/**
 * 按关键字(名称)搜索模型
 */
public class FMSearchModelByKeywordRequest extends FMSearchRequest {
	private String keyword;

	/**
	 * @param groupId 楼层ID
	 * @param keyword 搜索条件
	 */
	public FMSearchModelByKeywordRequest(int groupId, String keyword) {
		super(FMSearchAnalysisTable.FMMODEL, groupId);
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}
}
