/*
 * Selects which table executeFMSearchRequest searches; each constant carries a fixed int code, and
 * NONE makes that method throw.
 */
package com.norbetor.android.analysis.search;

/**
 * 搜索分析对象所对应的表格
 */
public enum FMSearchAnalysisTable {
	/**
	 * 默认值
	 */
	NONE(0x0),
	/**
	 * 分析FMMODEL表
	 */
	FMMODEL(0x1),
	
	/**
	 * 分析FMFACILITY表
	 */
	FMFACILITY(0x2),
	
	/**
	 * 分析EXTERNALMODEL表
	 */
	FMEXTERNALMODEL(0x3);
	
	private int type;
	
	private FMSearchAnalysisTable(int type){
		this.type = type;
	}
	
	public int getType(){
		return this.type;
	}
}
