/*
 * A search hit is itself a HashMap of field names to values, tagged with a result type that stays
 * null until setResultType is called.
 */
package com.norbetor.android.analysis.search;

import java.util.HashMap;

/**
 * 搜索结果，一条数据记录(字段名到值)，并标明其类型
 */
public class FMSearchResult extends HashMap<Object, Object> {
	private static final long serialVersionUID = 1L;

	private FMSearchResultType resultType;

	/**
	 * 获取结果类型
	 * @return {@link FMSearchResultType}
	 */
	public FMSearchResultType getResultType() {
		return resultType;
	}

	public void setResultType(FMSearchResultType resultType) {
		this.resultType = resultType;
	}
}
