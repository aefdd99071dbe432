package com.example.userappdemo.bean;

public class DialogBean {
	public String id;
	public String name;
	public int checked;
	/**
	 * Per instance: each DialogBean holds its own value, and it stays null unless the three-argument
	 * constructor runs.
	 */
	public Boolean ischecked;
	public DialogBean(String ds, String name) {
		this.id = ds;
		this.name = name;
	}
	
	public DialogBean(String ds, String name, boolean ischecked) {
		this.id = ds;
		this.name = name;
		// Sets the flag for this instance only.
		this.ischecked = ischecked;
	}
}
