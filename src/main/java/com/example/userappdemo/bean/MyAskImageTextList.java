/*
 * Holds ten values as public fields with direct accessors. ID and NoReadNum are ints and the rest
 * are Strings, including Status. NoReadNum reads 0 until set, and setNoReadNum accepts any int,
 * negative values included. toString prints every field except DoctorImg.
 */
package com.example.userappdemo.bean;

public class MyAskImageTextList {
	public int ID;
	public String No;
	public String Name;
	public String DoctorName;
	public String Adept;
	public String AddTime;
	public String Descr;
	public String Status;
	public int NoReadNum;
	public String DoctorImg;
	
	

	public String getDoctorImg() {
		return DoctorImg;
	}

	public void setDoctorImg(String doctorImg) {
		DoctorImg = doctorImg;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getNo() {
		return No;
	}

	public void setNo(String no) {
		No = no;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getDoctorName() {
		return DoctorName;
	}

	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}

	public String getAdept() {
		return Adept;
	}

	public void setAdept(String adept) {
		Adept = adept;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getDescr() {
		return Descr;
	}

	public void setDescr(String descr) {
		Descr = descr;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public int getNoReadNum() {
		return NoReadNum;
	}

	/**
	 * The count is only stored and is never incremented or decremented here, so each change
	 * arrives as a full new value.
	 */
	public void setNoReadNum(int noReadNum) {
		NoReadNum = noReadNum;
	}

	/**
	 * DoctorImg is declared last and left out of this string, so a logged instance shows nine
	 * fields.
	 */
	@Override
	public String toString() {
		return "MyAskImageTextList [ID=" + ID + ", No=" + No + ", Name=" + Name + ", DoctorName=" + DoctorName + ", Adept=" + Adept + ", AddTime=" + AddTime + ", Descr=" + Descr + ", Status=" + Status + ", NoReadNum=" + NoReadNum + "]";
	}

}
