/*
 * Three result kinds, one for each searchable table.
 */
package com.norbetor.android.analysis.search;

/**
 * 搜索结果的类型，对应被分析的表格
 */
public enum FMSearchResultType {
	FMMODEL, FMEXTERNALMODEL, FMFACILITY
}
