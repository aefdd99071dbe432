/*
 * Item with an id and a name, filled by one of three constructors: with type and serviceData, with
 * sales, or with only id and name. Fields a constructor skips stay null, 0 or false.
 */
package com.example.userappdemo.bean;

public class CategoryItemBean {
	public String id;
	public String name;
	public String sales;
	public int type;

	public int is_checked;
	public int is_checked_to;
	public boolean isShow;
	public String serviceData;
	public CategoryItemBean(int type, String id, String name,
			String supportProductParam) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.serviceData = supportProductParam;
	}

	public CategoryItemBean(String id, String name, String sales) {
		this.id = id;
		this.name = name;
		this.sales = sales;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public CategoryItemBean(String id, String name) {
		this.id = id;
		this.name = name;
	}

}
