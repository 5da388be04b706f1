package org.valtebex.vegetable.model;

public class CurrentWeather {
	
    String conditions;
    double temp;
    double relHumidity;
    double windSpeed;
	
    public String getConditions() {
		return conditions;
	}
	public void setConditions(String conditions) {
		this.conditions = conditions;
	}
	public double getTemp() {
		return temp;
	}
	public void setTemp(double temp) {
		this.temp = temp;
	}
	public double getRelHumidity() {
		return relHumidity;
	}
	public void setRelHumidity(double relHumidity) {
		this.relHumidity = relHumidity;
	}
	public double getWindSpeed() {
		return windSpeed;
	}
	public void setWindSpeed(double windSpeed) {
		this.windSpeed = windSpeed;
	}
		
}
