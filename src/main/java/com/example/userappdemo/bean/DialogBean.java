package com.example.userappdemo.bean;

public class DialogBean {
	public String id;
	public String name;
	public int checked;
	/**
	 * Static: every DialogBean shares this one value, and it stays null until the three-argument
	 * constructor runs.
	 */
	public static Boolean ischecked;
	public DialogBean(String ds, String name) {
		this.id = ds;
		this.name = name;
	}
	
	public DialogBean(String ds, String name, boolean ischecked) {
		this.id = ds;
		this.name = name;
		// Overwrites the shared flag for all instances, not just this one.
		DialogBean.ischecked = ischecked;
	}
}
