/*
 * Plain data holder for one record of three int identifiers and three strings; every field is
 * public and also reachable through a matching getter and setter, and toString prints all six in
 * declaration order for logging.
 */
package com.example.userappdemo.bean;

public class MyLaboratoryList {
 public int ID;
 public int DangAnID;
 public String Addtime;
 public String Demo;
 public String Imgs;
 public int HydID;
 
 
public int getID() {
	return ID;
}
public void setID(int iD) {
	ID = iD;
}
public int getDangAnID() {
	return DangAnID;
}
public void setDangAnID(int dangAnID) {
	DangAnID = dangAnID;
}
public String getAddtime() {
	return Addtime;
}
public void setAddtime(String addtime) {
	Addtime = addtime;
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
public int getHydID() {
	return HydID;
}
public void setHydID(int hydID) {
	HydID = hydID;
}
@Override
public String toString() {
	// Unset string fields print as the word null, e.g. Imgs=null, because string concatenation
	// renders a null reference that way.
	return "MyLaboratoryList [ID=" + ID + ", DangAnID=" + DangAnID
			+ ", Addtime=" + Addtime + ", Demo=" + Demo + ", Imgs=" + Imgs
			+ ", HydID=" + HydID + "]";
}
}
