package org.valtebex.vegetable.model;

public class Resource {
	
    Integer resourceId;
    String name;
    String url;
	
    public void setResourceId(Integer resourceId) {
		this.resourceId = resourceId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
		
}
