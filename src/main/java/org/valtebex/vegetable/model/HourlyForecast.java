package org.valtebex.vegetable.model;

public class HourlyForecast {
	
    String time;
    int temp;
    int rainProb;
	
    public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getTemp() {
		return temp;
	}
	public void setTemp(int temp) {
		this.temp = temp;
	}
	public int getRainProb() {
		return rainProb;
	}
	public void setRainProb(int rainProb) {
		this.rainProb = rainProb;
	}
		
}
