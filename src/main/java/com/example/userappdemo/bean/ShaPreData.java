/*
 * Wraps a single int in a package-private field with getter and setter.
 */
package com.example.userappdemo.bean;

public class ShaPreData {
	/**
	 * 分享存的xml
	 */
int data;

public void setData(int data) {
	this.data = data;
}

public int getData() {
	return data;
}

}
