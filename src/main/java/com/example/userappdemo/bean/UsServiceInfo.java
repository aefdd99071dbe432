/*
 * Groups one service record: an int identifier plus six strings. The fields carry no access
 * modifier, so they are package-private and code outside this package reaches them only through
 * the getters and setters; toString lists all seven in declaration order.
 */
package com.example.userappdemo.bean;

public class UsServiceInfo {

 String Types;
 /**
  * The only numeric field; it reads 0 until set.
  */
 int    DangAnID;
 String StartTime;
 String EndTime;
 String Demo;
 String Imgs;
 String MianTime;

public String getTypes() {
	return Types;
}

public void setTypes(String types) {
	Types = types;
}

public int getDangAnID() {
	return DangAnID;
}

public void setDangAnID(int dangAnID) {
	DangAnID = dangAnID;
}

public String getStartTime() {
	return StartTime;
}

public void setStartTime(String startTime) {
	StartTime = startTime;
}

public String getEndTime() {
	return EndTime;
}

public void setEndTime(String endTime) {
	EndTime = endTime;
}

public String getDemo() {
	return Demo;
}

public void setDemo(String demo) {
	Demo = demo;
}

public String getImgs() {
	return Imgs;
}

public void setImgs(String imgs) {
	Imgs = imgs;
}

public String getMianTime() {
	return MianTime;
}

public void setMianTime(String mianTime) {
	MianTime = mianTime;
}

@Override
public String toString() {
	return "UsServiceInfo [Types=" + Types + ", DangAnID=" + DangAnID
			+ ", StartTime=" + StartTime + ", EndTime=" + EndTime + ", Demo="
			+ Demo + ", Imgs=" + Imgs + ", MianTime=" + MianTime + "]";
}
 
}
