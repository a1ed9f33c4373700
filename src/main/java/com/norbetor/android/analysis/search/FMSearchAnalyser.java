/*
 * Runs map searches against a native search database through JniSearch, with one analyser per map
 * id kept in FMSearchAnalyserCache. init borrows the database handle of an open FMMap; initById
 * and initByPath open the map file natively. All three reuse a cached analyser unless its handle
 * is 0. executeFMSearchRequest dispatches on the request's table and concrete request class to a
 * JniSearch query, and wraps each returned row as an FMSearchResult tagged with its type. release
 * closes the handle and sets it to 0, so the next init for that map creates a fresh analyser.
 */
package com.norbetor.android.analysis.search;

import com.norbetor.android.analysis.search.externalmodel.FMSearchExternalModelByIdRequest;
import com.norbetor.android.analysis.search.externalmodel.FMSearchExternalModelByKeywordRequest;
import com.norbetor.android.analysis.search.externalmodel.FMSearchExternalModelByTypeRequest;
import com.norbetor.android.analysis.search.facility.FMSearchFacilityByTypeRequest;
import com.norbetor.android.analysis.search.model.FMSearchModelByIdRequest;
import com.norbetor.android.analysis.search.model.FMSearchModelByKeywordRequest;
import com.norbetor.android.analysis.search.model.FMSearchModelByMapCoordRequest;
import com.norbetor.android.analysis.search.model.FMSearchModelByTypeRequest;
import com.norbetor.android.data.FMMapDataManager;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.utils.FMLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * FMSearchAnalyser类，通过{@link FMSearchRequest}及其继承类来使用搜索方法。<br>
 * 分析对象按地图id缓存在{@link FMSearchAnalyserCache}中
 */
public class FMSearchAnalyser {
	/**
	 * Native search handle, where 0 means none is open or it was released; every query passes it
	 * straight to JniSearch.
	 */
	private long dbHandle = 0;
	private FMMap map = null;
	/**
	 * Cache key, set from the map's current id or from the file's base name.
	 */
	private String mapId = "";
	
	/**
	 * Used by initByPath, which fills mapId and dbHandle itself.
	 */
	private FMSearchAnalyser(){}

	/**
	 * Takes the map's existing database handle instead of opening a file.
	 */
	private FMSearchAnalyser(FMMap map) {
		this.map = map;
		this.mapId = map.currentMapId();
		dbHandle = map.getDBHandle();
	}
	
	/**
	 * 获取当前地图相应的mapid
	 * @return 字符串类型的地图id
	 */
	public String getMapId(){
		return mapId;
	}
	
	/**
	 * 初始化，依赖于{@link FMMap}对象获取搜索分析对象。<br>
	 * @param map FMMap对象
	 */
	public static FMSearchAnalyser init(FMMap map){
		String mapId = map.currentMapId();
		// Analysers are shared per map id; a cached one gets the new map reference but keeps its
		// original dbHandle. A released one is replaced by a new analyser.
		FMSearchAnalyser analyser = FMSearchAnalyserCache.getFMSearchAnalyserCache().get(mapId);
		if(analyser == null || analyser.dbHandle == 0){
			analyser = new FMSearchAnalyser(map);
			FMSearchAnalyserCache.getFMSearchAnalyserCache().put(analyser);
		} else {
			analyser.map = map;
		}
		
		return analyser;
	}
	
	/**
	 * 初始化，依赖于mapId来获取搜索分析对象，内部通过{@link FileNotFoundException}和{@link ExceptionInInitializerError}
	 * 来检查mapId的正确性且给以详细的错误信息<br>
	 * @param mapId 地图id
	 * @see FileNotFoundException
	 * @see ExceptionInInitializerError
	 * @throws Exception 获取错误信息
	 */
	public static FMSearchAnalyser initById(String mapId) throws Exception{
		// The cache lookup uses the base name of the path returned here, not mapId itself.
		return initByPath(FMMapDataManager.getDataManager().getFMMapFilePath(mapId));
	}
	
	/**
	 * 初始化，依赖于地图的资源路径来获取搜索分析对象<br>
	 * @param mapPath 地图文件资源路径
	 * @throws Exception 获取错误信息
	 * @see FileNotFoundException
	 * @see ExceptionInInitializerError
	 */
	public static FMSearchAnalyser initByPath(String mapPath) throws Exception {
		// For "/sdcard/maps/demo.data" the id is "demo".
		String id = fileBaseName(mapPath);
		FMSearchAnalyser analyser = FMSearchAnalyserCache.getFMSearchAnalyserCache().get(id);
		// A live cached analyser is returned as is, without checking that mapPath exists.
		if(analyser == null || analyser.dbHandle == 0){
			analyser = new FMSearchAnalyser();
			analyser.mapId = id;
			
			File file = new File(mapPath);
			// Checked before the native open, so a missing file raises FileNotFoundException
			// rather than giving a 0 handle.
			if (!file.exists()) {
				throw new FileNotFoundException("未找到地图资源！");
			}
			analyser.dbHandle = JniSearch.initRC(mapPath);
			// On failure nothing is cached and the error propagates to the caller.
			if(analyser.dbHandle == 0){
				throw new ExceptionInInitializerError("搜索分析初始化资源失败！");
			}
			// 将analyser加入缓存
			FMSearchAnalyserCache.getFMSearchAnalyserCache().put(analyser);
		}
		
		return analyser;
	}

	/**
	 * 解析文件基本名（去掉路径和5个字符的扩展名）
	 * 
	 * @param pathName
	 */
	private static final String fileBaseName(String pathName) {
		// Splits on File.separator, which String.split treats as a regex. The last part must have
		// at least five characters or substring throws StringIndexOutOfBoundsException.
		String[] split = pathName.split(File.separator);
		String fileName = split[split.length - 1];
		return fileName.substring(0, fileName.length() - 5);
	}

	/**
	 * 执行搜索分析请求，返回相应的资源结果
	 * @param request 搜索分析请求对象
	 * @return 搜索结果
	 */
	public ArrayList<FMSearchResult> executeFMSearchRequest(FMSearchRequest request){
		// A request whose class matches no branch for its table, or a table the switch does not
		// list, gets this empty list back.
		ArrayList<FMSearchResult> results = new ArrayList<FMSearchResult>();
		FMSearchAnalysisTable table = request.getTable();
		// NONE is rejected with IllegalAccessError before the switch.
		if(table == FMSearchAnalysisTable.NONE){
			throw new IllegalAccessError("executeFMSearchRequest：there's no table to analyze!");
		}
		switch (table) {
			case FMMODEL:
				// The first matching instanceof wins, so a subclass of an earlier request type
				// takes that branch.
				if(request instanceof FMSearchModelByIdRequest){
					FMSearchModelByIdRequest modelById = (FMSearchModelByIdRequest) request;
					results = toResults(FMSearchResultType.FMMODEL, 
							JniSearch.analyzeModelByFid(dbHandle, modelById.getGroupId(), modelById.getFid()));
				} else if(request instanceof FMSearchModelByTypeRequest){
					FMSearchModelByTypeRequest modelByType = (FMSearchModelByTypeRequest) request;
					results = toResults(FMSearchResultType.FMMODEL, 
							JniSearch.analyzeModelType(dbHandle, modelByType.getGroupId(), modelByType.getType()));
				} else if(request instanceof FMSearchModelByKeywordRequest){
					FMSearchModelByKeywordRequest modelByKeyword = (FMSearchModelByKeywordRequest) request;
					results = toResults(FMSearchResultType.FMMODEL, 
							JniSearch.analyzeModelByKeyword(dbHandle, modelByKeyword.getGroupId(), modelByKeyword.getKeyword()));
				} else if (request instanceof FMSearchModelByMapCoordRequest){
					FMSearchModelByMapCoordRequest modelByMapCoordRequest = (FMSearchModelByMapCoordRequest) request;
					results = toResults(FMSearchResultType.FMMODEL,
							JniSearch.analyzeModelByMapCoord(dbHandle, modelByMapCoordRequest.getGroupId(), modelByMapCoordRequest.getMapCoord()));
				}
				
				break;
			case FMEXTERNALMODEL:
				if(request instanceof FMSearchExternalModelByIdRequest){
					FMSearchExternalModelByIdRequest externalModelById = (FMSearchExternalModelByIdRequest) request;
					results = toResults(FMSearchResultType.FMEXTERNALMODEL,
							JniSearch.analyzeExternalModelByFID(dbHandle, externalModelById.getGroupId(), externalModelById.getFid()));
				}else if(request instanceof FMSearchExternalModelByTypeRequest){
					FMSearchExternalModelByTypeRequest externalModelByType = (FMSearchExternalModelByTypeRequest) request;
					results = toResults(FMSearchResultType.FMEXTERNALMODEL,
							JniSearch.analyzeExternalModelByType(dbHandle, externalModelByType.getGroupId(), externalModelByType.getType()));
				}else if(request instanceof FMSearchExternalModelByKeywordRequest){
					FMSearchExternalModelByKeywordRequest externalModelByKeyword = (FMSearchExternalModelByKeywordRequest) request;
					results = toResults(FMSearchResultType.FMEXTERNALMODEL,
							JniSearch.analyzeExternalModelByKeyword(dbHandle, externalModelByKeyword.getGroupId(), externalModelByKeyword.getKeyword()));
				}
				
				break;
			case FMFACILITY:
				// FMFACILITY supports only type searches.
				if(request instanceof FMSearchFacilityByTypeRequest){
					FMSearchFacilityByTypeRequest facilityByType = (FMSearchFacilityByTypeRequest) request;
					results = toResults(FMSearchResultType.FMFACILITY, 
							JniSearch.analyzeFacilityByType(dbHandle, facilityByType.getGroupId(), facilityByType.getType()));
				}
				
				break;
			default:
				break;
		}
		
		return results;
	}
	
	/**
	 * 资源释放接口，释放native分析资源，重复调用时只输出日志<br>
	 */
	public void release(){
		// dbHandle is set to 0 after closing so a second call only logs; the analyser stays in the
		// cache with handle 0 until the next init for its map replaces it.
		if(dbHandle == 0){
			FMLog.i("FMSearchAnalyser#release", "already released...");
		} else {
			JniSearch.closeRC(dbHandle);
			dbHandle = 0;
		}
	}
	

	private ArrayList<FMSearchResult> toResults(FMSearchResultType type, ArrayList<HashMap<Object, Object>> datas){
		ArrayList<FMSearchResult> results = new ArrayList<FMSearchResult>();
		// One FMSearchResult per native row: each entry of the row is added with putAll and the
		// result is tagged with type.
		for (HashMap<Object, Object> map : datas) {
			FMSearchResult result = new FMSearchResult();
			result.setResultType(type);
			result.putAll(map);
			results.add(result);
		}
		
		return results;
	}
	
	/**
	 * 将资源点坐标转为{@link FMMapCoord}，该方法只能用于在
	 * {@link #executeFMSearchRequest(FMSearchRequest)}方法之后进行调用，通过图层索引与模型eid
	 * 获取该模型在地图上的坐标点
	 * @param groupLayerIndex 图层索引
	 * @param modelEID 模型的EID值，该值可通过{@link #executeFMSearchRequest(FMSearchRequest)}方法可以查询到
	 * @return {@link FMMapCoord}对象
	 */
	public FMMapCoord getModelCoord(int groupLayerIndex, int modelEID){
		// Uses the current dbHandle as is; the EID comes from an earlier search result.
		return JniSearch.getModelCoord(dbHandle, groupLayerIndex, modelEID);
	}
	
	/**
	 * 将ExternalModel资源点坐标转为{@link FMMapCoord}，该方法只能用于在
	 * {@link #executeFMSearchRequest(FMSearchRequest)}方法之后进行调用，通过图层索引与模型eid
	 * 获取该模型在地图上的坐标点
	 * @param groupLayerIndex 图层索引
	 * @param modelEID 模型的EID值，该值可通过{@link #executeFMSearchRequest(FMSearchRequest)}方法可以查询到
	 * @return {@link FMMapCoord}对象
	 */
	public FMMapCoord getExternalModelCoord(int groupLayerIndex, int modelEID){
		return JniSearch.getExternalModelCoord(dbHandle, groupLayerIndex, modelEID);
	}
	
	/**
	 * 将facility资源点坐标转为{@link FMMapCoord}，该方法只能用于在
	 * {@link #executeFMSearchRequest(FMSearchRequest)}方法之后进行调用，通过图层索引与模型eid
	 * 获取该模型在地图上的坐标点
	 * @param groupLayerIndex 图层索引
	 * @param modelEID 模型的EID值，该值可通过{@link #executeFMSearchRequest(FMSearchRequest)}方法可以查询到
	 * @return {@link FMMapCoord}对象
	 */
	public FMMapCoord getFacilityCoord(int groupLayerIndex, int modelEID){
		return JniSearch.getFacilityCoord(dbHandle, groupLayerIndex, modelEID);
	}
	
	/**
	 * 获取该楼层或者整个地图数据的所有分析对象
	 * @param groupId 楼层ID
	 * @return 分析结果
	 */
	public ArrayList<FMSearchResult> getModels(int groupId){
		// Same row-to-result wrapping as executeFMSearchRequest, tagged FMMODEL.
		ArrayList<HashMap<Object, Object>> allModel = JniSearch.getAllModel(dbHandle, groupId);
		return toResults(FMSearchResultType.FMMODEL, allModel);
	}
	
	/**
	 * 获取该楼层或者整个地图数据的所有分析对象ExternalModel
	 * @param groupId 楼层ID
	 * @return 分析结果
	 */
	public ArrayList<FMSearchResult> getExternalModels(int groupId){
		// Rows are tagged FMEXTERNALMODEL.
		ArrayList<HashMap<Object, Object>> allModel = JniSearch.getAllExternalModel(dbHandle, groupId);
		return toResults(FMSearchResultType.FMEXTERNALMODEL, allModel);
	}
	
	/**
	 * 获取该楼层或者整个地图数据的所有分析对象Facility
	 * @param groupId 楼层ID
	 * @return 分析结果
	 */
	public ArrayList<FMSearchResult> getFacilities(int groupId){
		// Rows are tagged FMFACILITY.
		ArrayList<HashMap<Object, Object>> allModel = JniSearch.getAllFacility(dbHandle, groupId);
		return toResults(FMSearchResultType.FMFACILITY, allModel);
	}

}
