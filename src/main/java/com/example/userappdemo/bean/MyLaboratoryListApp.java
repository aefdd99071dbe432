package com.example.userappdemo.bean;

/**
 * One row of the record lists sent by type (prescription, doctor advice, medication).
 * Imgs is the text of a JSON array of image urls.
 */
public class MyLaboratoryListApp {
	public int ID;
	public int DangAnID;
	public String Name;
	public String Addtime;
	public String Demo;
	public String Imgs;
	public int Status;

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

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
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

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	@Override
	public String toString() {
		return "MyLaboratoryListApp [ID=" + ID + ", DangAnID=" + DangAnID + ", Name=" + Name + ", Addtime=" + Addtime + ", Demo=" + Demo + ", Imgs=" + Imgs + ", Status=" + Status + "]";
	}

}
