package com.norbetor.android.analysis.search;

/**
 * 搜索请求基类，子类指定分析的表格({@link #getTable()})与搜索条件
 */
public abstract class FMSearchRequest {
	private FMSearchAnalysisTable table = FMSearchAnalysisTable.NONE;
	private int groupId;

	/**
	 * @param table 该请求分析的表格
	 * @param groupId 楼层ID
	 */
	protected FMSearchRequest(FMSearchAnalysisTable table, int groupId) {
		this.table = table;
		this.groupId = groupId;
	}

	/**
	 * 获取该请求分析的表格
	 * @return {@link FMSearchAnalysisTable}
	 */
	public FMSearchAnalysisTable getTable() {
		return table;
	}

	/**
	 * 获取搜索的楼层ID
	 * @return int
	 */
	public int getGroupId() {
		return groupId;
	}
}
