/*
 * Holds one point of interest's identifiers, name, category, symbol, floor details, layer and
 * label coordinates as plain mutable fields set and read through paired setters and getters.
 */
package com.ty.mapsdk;

public class PoiEntity {
	
	/**
	 * Fields are never set by the constructor, so strings stay null and numbers stay 0 until their
	 * setters are called.
	 */
	private String poiId;
	private String geoId;
	private String name;
	private String buildingId;
	private int categoryId;
	private int symbolID;
	private double labelX;
	private double labelY;
	private String floorId;
	private String floorName;
	private int floorNumber;
	private int layer;

	public PoiEntity() {
		
	}
	
	public void setPoiId(String poiId){
		this.poiId = poiId;
	}
	
	public void setGeoId(String geoId){
		this.geoId = geoId;
	}

	public void setBuildingId(String buildingId){
		this.buildingId = buildingId;
	}

	public void setFloorId(String floorId){
		this.floorId = floorId;
	}
	
	public void setName(String name){
		this.name = name;
	}

	public void setCategoryId(int categoryId){
		this.categoryId = categoryId;
	}

	public void setLabelX(double labelX){
		this.labelX = labelX;
	}

	public void setLabelY(double labelY){
		this.labelY = labelY;
	}

	public void setSymbolID(int symbolID){
		this.symbolID = symbolID;
	}

	public void setFloorName(String floorName){
		this.floorName = floorName;
	}

	public void setFloorNumber(int floorNumber){
		this.floorNumber = floorNumber;
	}
	
	public void setLayer(int layer){
		this.layer = layer;
	}
	
	public String getPoiId(){
		return poiId;
	}
	
	public String getGeoId(){
		return geoId;
	}
	
	public String getBuildingId(){
		return buildingId;
	}
	
	public String getFloorId(){
		return floorId;
	}
	
	public String getName(){
		return name;
	}

	public int getCategoryId(){
		return categoryId;
	}

	public String getFloorName(){
		return floorName;
	}
	
	public int getFloorNumber(){
		return floorNumber;
	}
	
	public double getLabelX(){
		return labelX;
	}
	
	public double getLabelY(){
		return labelY;
	}
	
	public int getLayer(){
		return layer;
	}
	
	public int getSymbolID(){
		return symbolID;
	}

	/**
	 * Joins all twelve fields with single spaces in a fixed order starting with name and symbolID;
	 * unset strings print as "null". The method is final, so subclasses cannot change this format.
	 */
	@Override
	public final String toString() {
		return name + " " + symbolID + " " + poiId
				+ " " + geoId + " " + buildingId
				+ " " + floorId +  " " + floorName
				+ " " + floorNumber + " " + categoryId
				+ " " + layer + " " + labelX
				+ " " + labelY;
	}
}
