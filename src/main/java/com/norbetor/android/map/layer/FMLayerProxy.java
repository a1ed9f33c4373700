/*
 * Gives map code one entry point for layers scoped to a building. Each get method first scans the
 * FMLayerManager's list for that group and returns an existing layer of the requested type. It
 * falls back to that layer type's factory only when no such layer is registered. Add, insert,
 * contains, list, remove and clear calls forward straight to the same manager. Building ids are
 * the group keys, and line and location layers share the group key -1. Model queries pass the
 * map's view and database handles to JniLayer, and scaling is queued onto the map's GL thread.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.marker.FMExternalModel;
import com.norbetor.android.map.marker.FMModel;

import java.util.ArrayList;

/**
 * 地图业务层代理
 */
public final class FMLayerProxy {
	/**
	 * 内部图层管理器
	 */
	private FMLayerManager layerRegistry;
	/**
	 * 地图对象
	 */
	private FMMap map;

	/**
	 * The manager is built with the same map, so layers registered through addLayer are the ones
	 * the get methods later find in layersByGroup.
	 */
	protected FMLayerProxy(FMMap map) {
		this.map = map;
		layerRegistry = new FMLayerManager(map);
	}

	/**
	 * 获取设施层
	 * 
	 * @param buildingId
	 *            建筑物Id
	 * @return FMFacilityLayer
	 */
	public FMFacilityLayer getFMFacilityLayer(int buildingId) {
		/** 图层管理器可能已经存在了该类型图层 */
		ArrayList<FMLayer> groupLayers = layerRegistry.layersByGroup.get(buildingId);
		// A null list means nothing has been registered for this building yet. If several facility
		// layers exist, the first in the manager's list order is returned; if none exists, the
		// factory makes one.
		if (groupLayers != null) {
			for (FMLayer layer : groupLayers) {
				if (layer instanceof FMFacilityLayer) {
					return (FMFacilityLayer) layer;
				}
			}
		}
		
		return FMFacilityLayer.getFMFacilityLayer(map, buildingId);
	}

	/**
	 * 获取连线图层
	 * 
	 * @return FMLineLayer
	 */
	public FMLineLayer getFMLineLayer() {
		/** 图层管理器可能已经存在了该类型图层 */
		ArrayList<FMLayer> groupLayers = layerRegistry.layersByGroup.get(-1);
		// Line layers are not kept per building; they are looked up under group key -1. The
		// fallback factory returns a new FMLineLayer with handle 0, and this method does not
		// register it, so two calls before addLayer yield two distinct layers.
		if (groupLayers != null) {
			for (FMLayer layer : groupLayers) {
				if (layer instanceof FMLineLayer) {
					return (FMLineLayer) layer;
				}
			}
		}

		return FMLineLayer.getFMLineLayer(map);
	}

	/**
	 * 获取位置提示图层
	 * 
	 * @return FMLocationLayer
	 */
	public FMLocationLayer getFMLocationLayer() {
		/** 图层管理器可能已经存在了该类型图层 */
		ArrayList<FMLayer> groupLayers = layerRegistry.layersByGroup.get(-1);
		// Uses the same -1 group as the line layer. The fallback is a new FMLocationLayer with
		// handle 0 and layer id 1, which this method also leaves unregistered.
		if (groupLayers != null) {
			for (FMLayer layer : groupLayers) {
				if (layer instanceof FMLocationLayer) {
					return (FMLocationLayer) layer;
				}
			}
		}
		
		return FMLocationLayer.getFMLocationLayer(map);
	}

	/**
	 * 获取3D模型层
	 * 
	 * @param buildingId
	 *            建筑物Id
	 * @return FMModelLayer
	 */
	public FMModelLayer getFMModelLayer(int buildingId) {
		/** 图层管理器可能已经存在了该类型图层 */
		ArrayList<FMLayer> groupLayers = layerRegistry.layersByGroup.get(buildingId);
		if (groupLayers != null) {
			for (FMLayer layer : groupLayers) {
				if (layer instanceof FMModelLayer) {
					return (FMModelLayer) layer;
				}
			}
		}
		
		return FMModelLayer.getFMModelLayer(map, buildingId);
	}

	/**
	 * 获取外部模型层
	 * 
	 * @param buildingId
	 *            建筑物Id
	 * @return FMExternalModelLayer
	 */
	public FMExternalModelLayer getFMExternalModelLayer(int buildingId) {
		/** 图层管理器可能已经存在该类型图层 */
		ArrayList<FMLayer> groupLayers = layerRegistry.layersByGroup.get(buildingId);
		if (groupLayers != null) {
			for (FMLayer layer : groupLayers) {
				if (layer instanceof FMExternalModelLayer) {
					return (FMExternalModelLayer) layer;
				}
			}
		}
		
		return FMExternalModelLayer.getFMExternalModelLayer(map, buildingId);
	}

	/**
	 * 获取区域层
	 * 
	 * @param buildingId
	 *            建筑物Id
	 * @return FMExtentLayer
	 */
	public FMExtentLayer getFMExtentLayer(int buildingId) {
		/** 图层管理器可能已经存在该类型图层 */
		ArrayList<FMLayer> groupLayers = layerRegistry.layersByGroup.get(buildingId);
		if (groupLayers != null) {
			for (FMLayer layer : groupLayers) {
				if (layer instanceof FMExtentLayer) {
					return (FMExtentLayer) layer;
				}
			}
		}
		return FMExtentLayer.getFMExtentLayer(map, buildingId);
	}

	/**
	 * 获取地面层
	 * 
	 * @param buildingId
	 *            建筑物Id
	 * @return FMGroundLayer
	 */
	public FMGroundLayer getFMGroundLayer(int buildingId) {
		/** 图层管理器可能已经存在改建筑物对应的底图/地面 */
		ArrayList<FMLayer> groupLayers = layerRegistry.layersByGroup.get(buildingId);
		if (groupLayers != null) {
			for (FMLayer layer : groupLayers) {
				if (layer instanceof FMGroundLayer) {
					return (FMGroundLayer) layer;
				}
			}
		}
		
		return FMGroundLayer.getFMGroundLayer(map, buildingId);
	}

	/**
	 * 获取标注层
	 * 
	 * @return FMLabelLayer
	 */
	public FMLabelLayer getFMLabelLayer(int buildingId) {
		/** 图层管理器可能已经存在标注图层 */
		ArrayList<FMLayer> groupLayers = layerRegistry.layersByGroup
				.get(buildingId);
		if (groupLayers != null) {
			for (FMLayer layer : groupLayers) {
				if (layer instanceof FMLabelLayer) {
					return (FMLabelLayer) layer;
				}
			}
		}
		
		return FMLabelLayer.getFMLabelLayer(map, buildingId);
	}

	/**
	 * 获取自定义图片层
	 * 
	 * @return 图片层
	 */
	public FMImageLayer createFMImageLayer(int buildingId) {
		// Unlike the get methods, no registry lookup happens here, so each call returns a new
		// instance.
		return new FMImageLayer(map, buildingId);
	}

	/**
	 * 创建文字图层
	 * @return 文字图层
	 */
	public FMTextLayer createFMTextLayer(int buildingId) {
		// The new text layer starts with handle 0 and takes the building id as its group id, so
		// markers added before it gets a native handle are only kept in its Java list.
		return new FMTextLayer(map, buildingId);
	}

	/**
	 * 添加图层
	 * 
	 * @param layer
	 *            图层实例
	 * @return boolean
	 */
	public boolean addLayer(FMLayer layer) {
		return layerRegistry.addLayer(layer);
	}

	/**
	 * 插入图层到指定位置
	 * 
	 * @param index
	 *            位置
	 * @param layer
	 *            要插入的图层
	 */
	public void addLayer(int index, FMLayer layer) {
		layerRegistry.insertLayer(index, layer);
	}

	/**
	 * 是否包含某图层
	 * 
	 * @param layer
	 *            图层
	 * @return boolean
	 */
	public boolean isContainFMLayer(FMLayer layer) {
		return layerRegistry.containsLayer(layer);
	}

	/**
	 * 获取指定建筑物图层
	 * 
	 * @param buildingId
	 *            建筑物索引
	 * @return 图层列表
	 */
	public ArrayList<FMLayer> layers(int buildingId) {
		return layerRegistry.getLayers(buildingId);
	}

	/**
	 * 移除某个图层
	 * 
	 * @param layer
	 */
	public boolean removeLayer(FMLayer layer) {
		return layerRegistry.removeLayer(layer);
	}

	/**
	 * 移除所有图层
	 */
	public void removeAll() {
		layerRegistry.clear();
	}

	/**
	 * 查询当前建筑物图层中所有模型数据
	 * 
	 * @param buildingId
	 *            建筑物索引
	 * @return 模型标记对象列表
	 */
	public ArrayList<FMModel> queryFMModels(int buildingId) {
		// The view handle and the database handle are both read from the map at call time, and the
		// query runs synchronously on the calling thread.
		return JniLayer.getModels(map.getViewHandle(), map.getDBHandle(),
				buildingId);
	}

	/**
	 * 查询模型数据
	 * 
	 * @param fid
	 *            fmap id
	 * @return 模型标记
	 */
	public FMModel queryFMModelByFid(String fid) {
		return JniLayer.getModelWithFid(map.getViewHandle(), map.getDBHandle(),
				fid);
	}

	/**
	 * 根据ID获取
	 * 
	 * @param fid
	 *            标记Id
	 * @return FMExternalModel
	 */
	public FMExternalModel queryFMExternalModelByFid(String fid) {
		return JniLayer.getExternalModelWithFid(map.getViewHandle(),
				map.getDBHandle(), fid);
	}

	/**
	 * 根据区域查询Id
	 * 
	 * @param buildingId
	 *            建筑物Id
	 * @param coords
	 *            区域坐标
	 * @return 外部模型Id
	 */
	public ArrayList<String> queryFMExternalModelByZone(int buildingId,
			ArrayList<FMMapCoord> coords) {
		// Only the database handle is passed here, unlike the model queries above, which also pass
		// the view handle.
		return JniLayer.getExternalModelIdsByZone(map.getDBHandle(),
				buildingId, coords);
	}

	/**
	 * 指定图层缩放
	 * 
	 * @param layers
	 *            图层列表
	 * @param xAxisScale
	 *            x轴缩放倍数
	 * @param yAxisScale
	 *            y轴缩放倍数
	 * @param zAxisScale
	 *            z轴缩放倍数
	 */
	public void zoom(final ArrayList<FMLayer> layers,
			final double xAxisScale, final double yAxisScale,
			final double zAxisScale) {
		map.batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				// This runs on the GL thread, so both the caller's list and each layer's handle
				// are read when the batch executes, not when zoom is called. The same x, y and z
				// factors are applied to every listed layer.
				ArrayList<Long> list = new ArrayList<Long>();
				for (FMLayer layer : layers) {
					list.add(layer.getLayerHandle());
				}
				JniLayer.scale(list, xAxisScale, yAxisScale, zAxisScale);
				list.clear();
			}
		});
	}

	/**
	 * 获取图层当前缩放比例
	 * 
	 * @param layer
	 *            图层对象
	 * @return float[] XYZ坐标缩放数组
	 */
	public float[] getCurrentFMLayerScale(FMLayer layer){
		long layerhandle = layer.getLayerHandle();
		// A zero handle means the layer has no native node yet, so it is rejected before the JNI
		// call. The returned array holds the x, y and z factors in that order.
		if(layerhandle == 0) throw new IllegalArgumentException("layer's handle is 0");
		return JniLayer.getCurrentNodeScale(layerhandle);
	}
}
