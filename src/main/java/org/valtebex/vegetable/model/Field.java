/*
 * A mutable bean for a field record, with a plain getter and setter for each property. No setter
 * checks or converts its input, so each property is null until set and keeps whatever a caller
 * last stored.
 */
package org.valtebex.vegetable.model;

public class Field {
	
    /**
     * The fields have package access, so other classes in the model package can read and write
     * them directly as well as through the accessors.
     */
    Integer fieldId;
    String description;
    /**
     * The date and day-of-week values are kept as strings exactly as given; nothing here parses
     * them or checks their format.
     */
    String pdate;
    Integer btrow;
    Integer crop;
    Integer rate;
    Integer ef;
    Integer maxDuration;
    String dayOfTheWeek;
    Integer station;
    Integer user;
    
    /**
     * Stored as a separate string beside the integer crop value; nothing in this class keeps the
     * two consistent.
     */
    String commodityName;
    
    Integer tag;
    Integer minPressurize;
	
    public Integer getFieldId() {
		return fieldId;
	}
	public void setFieldId(Integer fieldId) {
		this.fieldId = fieldId;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getPdate() {
		return pdate;
	}
	public void setPdate(String pdate) {
		this.pdate = pdate;
	}
	public Integer getBtrow() {
		return btrow;
	}
	public void setBtrow(Integer btrow) {
		this.btrow = btrow;
	}
	public Integer getCrop() {
		return crop;
	}
	public void setCrop(Integer crop) {
		this.crop = crop;
	}
	public Integer getRate() {
		return rate;
	}
	public void setRate(Integer rate) {
		this.rate = rate;
	}
	public Integer getEf() {
		return ef;
	}
	public void setEf(Integer ef) {
		this.ef = ef;
	}
	public Integer getMaxDuration() {
		return maxDuration;
	}
	public void setMaxDuration(Integer maxDuration) {
		this.maxDuration = maxDuration;
	}
	public String getDayOfTheWeek() {
		return dayOfTheWeek;
	}
	public void setDayOfTheWeek(String dayOfTheWeek) {
		this.dayOfTheWeek = dayOfTheWeek;
	}
	public Integer getStation() {
		return station;
	}
	public void setStation(Integer station) {
		this.station = station;
	}
	public Integer getUser() {
		return user;
	}
	public void setUser(Integer user) {
		this.user = user;
	}
	public String getCommodityName() {
		return commodityName;
	}
	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}
	public Integer getTag() {
		return tag;
	}
	public void setTag(Integer tag) {
		this.tag = tag;
	}
	public Integer getMinPressurize() {
		return minPressurize;
	}
	public void setMinPressurize(Integer minPressurize) {
		this.minPressurize = minPressurize;
	}
		
}
