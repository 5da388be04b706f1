package org.valtebex.vegetable.model;

public class Station {
	
    Integer stationId;
    String name;
    double latitude;
    double longitude;
    String state;
    String type;
    String stateName;
    Integer tag;
    boolean hasFieldsRegistered;
	
    public Integer getStationId() {
		return stationId;
	}
	public void setStationId(Integer stationId) {
		this.stationId = stationId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getStateName() {
		return stateName;
	}
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
	public Integer getTag() {
		return tag;
	}
	public void setTag(Integer tag) {
		this.tag = tag;
	}
	public boolean isHasFieldsRegistered() {
		return hasFieldsRegistered;
	}
	public void setHasFieldsRegistered(boolean hasFieldsRegistered) {
		this.hasFieldsRegistered = hasFieldsRegistered;
	}
		
}
