/*
 * A mutable bean with private fields and matching getters and setters for a station id, a schedule
 * string, a gdd number, a minimum pressurize value and a harvested string. Setters store values
 * unchanged, and each property is null until it is set.
 */
package org.valtebex.vegetable.model;

public class Result {
	
    private Integer station;
    private String schedule;
    private Integer gdd;
    private Integer minPressurize;
    private String harvested;
	
    public Integer getStation() {
		return station;
	}

	public void setStation(Integer station) {
		this.station = station;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public Integer getGdd() {
		return gdd;
	}

	public void setGdd(Integer gdd) {
		this.gdd = gdd;
	}

	public Integer getMinPressurize() {
		return minPressurize;
	}

	public void setMinPressurize(Integer minPressurize) {
		this.minPressurize = minPressurize;
	}

	public String getHarvested() {
		return harvested;
	}

	public void setHarvested(String harvested) {
		this.harvested = harvested;
	}

}
