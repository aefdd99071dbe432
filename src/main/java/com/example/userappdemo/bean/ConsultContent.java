/*
 * Flat data holder for one consult record: ids, type, several time strings, image data, status
 * values, hospital, fee and click counts. Each value is a public field with a matching getter and
 * setter, so either path reads and writes the same storage. No setter validates or converts its
 * argument. toString prints every field in declaration order.
 */
package com.example.userappdemo.bean;

import java.util.ArrayList;

public class ConsultContent {

	/**
	 * ID and the int ids below are ints, while DangAnID is a String, so comparing these ids needs
	 * a conversion.
	 */
	public int ID;
	public String DangAnID;
	public String Types;
	public String AddTime;
	/**
	 * Imgs is one string and ArrayImg a separate list; setting one does not change the other.
	 */
	public String Imgs;
	public String Demo;
	/**
	 * Status is an int and ChuLiStatus a String; the two are stored independently.
	 */
	public int Status;
	public int UserID;
	public int ToDoctorID;
	public String MianTime;
	public String Address;
	/**
	 * NoReadNum is held as a String, so it must be parsed before any arithmetic.
	 */
	public String NoReadNum;
	public int MianHospitalID;
	public String MianHospitalName;
	public String BingQing;
	public String Project;
	/**
	 * XiaoFeiFee is stored as text as given; no numeric parsing or rounding happens here.
	 */
	public String XiaoFeiFee;
	public String ChuLiStatus;
	/**
	 * A boolean field, so its getter follows the bean form isOpeUserType.
	 */
	public boolean OpeUserType;
	public int OpeUserID;
	/**
	 * StartTime, EndTime, AllTime and UsTime are strings; nothing here parses them or checks their
	 * order.
	 */
	public String StartTime;
	public String EndTime;
	public String AllTime;
	public String UsTime;
	/**
	 * ClickCount and CanClickCount default to 0; no relation between them is enforced here.
	 */
	public int ClickCount;
	public int CanClickCount;
	public ArrayList<String> ArrayImg;
	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getDangAnID() {
		return DangAnID;
	}

	public void setDangAnID(String dangAnID) {
		DangAnID = dangAnID;
	}

	public String getTypes() {
		return Types;
	}

	public void setTypes(String types) {
		Types = types;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}


	public String getImgs() {
		return Imgs;
	}

	public void setImgs(String imgs) {
		Imgs = imgs;
	}

	public String getDemo() {
		return Demo;
	}

	public void setDemo(String demo) {
		Demo = demo;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public int getToDoctorID() {
		return ToDoctorID;
	}

	public void setToDoctorID(int toDoctorID) {
		ToDoctorID = toDoctorID;
	}

	public String getMianTime() {
		return MianTime;
	}

	public void setMianTime(String mianTime) {
		MianTime = mianTime;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getNoReadNum() {
		return NoReadNum;
	}

	public void setNoReadNum(String noReadNum) {
		NoReadNum = noReadNum;
	}

	public int getMianHospitalID() {
		return MianHospitalID;
	}

	public void setMianHospitalID(int mianHospitalID) {
		MianHospitalID = mianHospitalID;
	}

	public String getMianHospitalName() {
		return MianHospitalName;
	}

	public void setMianHospitalName(String mianHospitalName) {
		MianHospitalName = mianHospitalName;
	}

	public String getBingQing() {
		return BingQing;
	}

	public void setBingQing(String bingQing) {
		BingQing = bingQing;
	}

	public String getProject() {
		return Project;
	}

	public void setProject(String project) {
		Project = project;
	}

	public String getXiaoFeiFee() {
		return XiaoFeiFee;
	}

	public void setXiaoFeiFee(String xiaoFeiFee) {
		XiaoFeiFee = xiaoFeiFee;
	}

	public String getChuLiStatus() {
		return ChuLiStatus;
	}

	public void setChuLiStatus(String chuLiStatus) {
		ChuLiStatus = chuLiStatus;
	}

	public boolean isOpeUserType() {
		return OpeUserType;
	}

	public void setOpeUserType(boolean opeUserType) {
		OpeUserType = opeUserType;
	}

	public int getOpeUserID() {
		return OpeUserID;
	}

	public void setOpeUserID(int opeUserID) {
		OpeUserID = opeUserID;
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

	public String getAllTime() {
		return AllTime;
	}

	public void setAllTime(String allTime) {
		AllTime = allTime;
	}

	public String getUsTime() {
		return UsTime;
	}

	public void setUsTime(String usTime) {
		UsTime = usTime;
	}

	public int getClickCount() {
		return ClickCount;
	}

	public void setClickCount(int clickCount) {
		ClickCount = clickCount;
	}

	public int getCanClickCount() {
		return CanClickCount;
	}

	public void setCanClickCount(int canClickCount) {
		CanClickCount = canClickCount;
	}

	public ArrayList<String> getArrayImg() {
		return ArrayImg;
	}

	public void setArrayImg(ArrayList<String> arrayImg) {
		// Keeps the caller's list reference, so later changes made through that list show up here.
		ArrayImg = arrayImg;
	}

	@Override
	public String toString() {
		// ArrayImg prints through ArrayList's toString as a bracketed list, and null fields print
		// as null.
		return "ConsultContent [ID=" + ID + ", DangAnID=" + DangAnID
				+ ", Types=" + Types + ", AddTime=" + AddTime + ", Imgs="
				+ Imgs + ", Demo=" + Demo + ", Status=" + Status + ", UserID="
				+ UserID + ", ToDoctorID=" + ToDoctorID + ", MianTime="
				+ MianTime + ", Address=" + Address + ", NoReadNum="
				+ NoReadNum + ", MianHospitalID=" + MianHospitalID
				+ ", MianHospitalName=" + MianHospitalName + ", BingQing="
				+ BingQing + ", Project=" + Project + ", XiaoFeiFee="
				+ XiaoFeiFee + ", ChuLiStatus=" + ChuLiStatus
				+ ", OpeUserType=" + OpeUserType + ", OpeUserID=" + OpeUserID
				+ ", StartTime=" + StartTime + ", EndTime=" + EndTime
				+ ", AllTime=" + AllTime + ", UsTime=" + UsTime
				+ ", ClickCount=" + ClickCount + ", CanClickCount="
				+ CanClickCount + ", ArrayImg=" + ArrayImg + "]";
	}

	
	
	
}
