/*
 * Carries eleven values as public fields with plain getter and setter pairs. Four of them are int
 * (YuYueNum, ID, DoctorID and DingZhiTaoCanID) and the rest are Strings, including Fee. No
 * constructor is declared, so the int fields read 0 and the Strings null until set, and a 0 in
 * DoctorID looks the same as a value never assigned. Equality is by identity because equals and
 * hashCode are not overridden.
 */
package com.example.userappdemo.bean;

public class GetDingZhiDoctorPaged {
	public String DoctorName;
	public String Img;
	public String Title;
	public String Adept;
	public String Hospital;
	public String ATime;
	public int YuYueNum;
	public int ID;
	public int DoctorID;
	public int DingZhiTaoCanID;
	public String Fee;

	/**
	 * Returns the stored Fee text unchanged; the class offers no numeric form of it.
	 */
	public String getFee() {
		return Fee;
	}

	public void setFee(String fee) {
		Fee = fee;
	}

	public String getDoctorName() {
		return DoctorName;
	}

	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}

	public String getImg() {
		return Img;
	}

	public void setImg(String img) {
		Img = img;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getAdept() {
		return Adept;
	}

	public void setAdept(String adept) {
		Adept = adept;
	}

	public String getHospital() {
		return Hospital;
	}

	public void setHospital(String hospital) {
		Hospital = hospital;
	}

	public String getATime() {
		return ATime;
	}

	public void setATime(String aTime) {
		ATime = aTime;
	}

	public int getYuYueNum() {
		return YuYueNum;
	}

	public void setYuYueNum(int yuYueNum) {
		YuYueNum = yuYueNum;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getDoctorID() {
		return DoctorID;
	}

	public void setDoctorID(int doctorID) {
		DoctorID = doctorID;
	}

	public int getDingZhiTaoCanID() {
		return DingZhiTaoCanID;
	}

	public void setDingZhiTaoCanID(int dingZhiTaoCanID) {
		DingZhiTaoCanID = dingZhiTaoCanID;
	}

	/**
	 * Covers all eleven fields in declaration order and prints null for any String not yet set.
	 */
	@Override
	public String toString() {
		return "GetDingZhiDoctorPaged [DoctorName=" + DoctorName + ", Img=" + Img + ", Title=" + Title + ", Adept=" + Adept + ", Hospital=" + Hospital + ", ATime=" + ATime + ", YuYueNum=" + YuYueNum + ", ID=" + ID + ", DoctorID=" + DoctorID + ", DingZhiTaoCanID=" + DingZhiTaoCanID + ", Fee=" + Fee + "]";
	}

}
