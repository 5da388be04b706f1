package org.valtebex.vegetable.model;

public class Forecast {
	
    String date;
    double tempMax;
    double tempMin;
    int relHumidity;
    double windSpeed;
    int rainAmount;
	
    public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public double getTempMax() {
		return tempMax;
	}
	public void setTempMax(double tempMax) {
		this.tempMax = tempMax;
	}
	public double getTempMin() {
		return tempMin;
	}
	public void setTempMin(double tempMin) {
		this.tempMin = tempMin;
	}
	public int getRelHumidity() {
		return relHumidity;
	}
	public void setRelHumidity(int relHumidity) {
		this.relHumidity = relHumidity;
	}
	public double getWindSpeed() {
		return windSpeed;
	}
	public void setWindSpeed(double windSpeed) {
		this.windSpeed = windSpeed;
	}
	public int getRainAmount() {
		return rainAmount;
	}
	public void setRainAmount(int rainAmount) {
		this.rainAmount = rainAmount;
	}
		
}
