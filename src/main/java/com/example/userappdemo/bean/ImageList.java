package com.example.userappdemo.bean;

/**
 * One image of a detail screen: its url, and id (0 unless set).
 */
public class ImageList {
	public String url;
	public int id;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return "ImageList [url=" + url + ", id=" + id + "]";
	}

}
