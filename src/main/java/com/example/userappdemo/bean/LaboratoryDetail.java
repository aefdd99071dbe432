package com.example.userappdemo.bean;

public class LaboratoryDetail {
	public int ID;
	public int ToDoctorID;
	public int DangAnID;
	public String Name;
	public String Addtime;
	public String Demo;
	public String Imgs;
	public int Status;
	public String Reply;
	public String Comment;
	
	
	
	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getToDoctorID() {
		return ToDoctorID;
	}

	public void setToDoctorID(int toDoctorID) {
		ToDoctorID = toDoctorID;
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

	/**
	 * Any int is accepted here; the class defines no set of allowed Status values.
	 */
	public void setStatus(int status) {
		Status = status;
	}

	public String getReply() {
		return Reply;
	}

	public void setReply(String reply) {
		Reply = reply;
	}

	

	public String getComment() {
		return Comment;
	}

	public void setComment(String comment) {
		Comment = comment;
	}

	/**
	 * Includes all ten fields in declaration order. A fresh instance shows ID=0 and Status=0
	 * alongside null Strings.
	 */
	@Override
	public String toString() {
		return "LaboratoryDetail [ID=" + ID + ", ToDoctorID=" + ToDoctorID + ", DangAnID=" + DangAnID + ", Name=" + Name + ", Addtime=" + Addtime + ", Demo=" + Demo + ", Imgs=" + Imgs + ", Status=" + Status + ", Reply=" + Reply + ", Comment=" + Comment + "]";
	}

}
