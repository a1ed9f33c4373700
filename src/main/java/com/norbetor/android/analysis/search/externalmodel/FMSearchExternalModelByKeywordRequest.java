/*
 * A search request bound to the external-model table whose condition is a keyword string; the
 * floor group id is stored by the base request and the keyword is kept as given.
 */
package com.norbetor.android.analysis.search.externalmodel;

import com.norbetor.android.analysis.search.FMSearchAnalysisTable;
import com.norbetor.android.analysis.search.FMSearchRequest;

/**
 * 按关键字(名称)搜索外部模型
 */
public class FMSearchExternalModelByKeywordRequest extends FMSearchRequest {
	private String keyword;

	/**
	 * @param groupId 楼层ID
	 * @param keyword 搜索条件
	 */
	public FMSearchExternalModelByKeywordRequest(int groupId, String keyword) {
		super(FMSearchAnalysisTable.FMEXTERNALMODEL, groupId);
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}
}
