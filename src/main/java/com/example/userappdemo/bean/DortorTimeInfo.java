/*
 * Plain holder of one consulting slot: an int ID and six text fields, including the doctor id,
 * which is kept as a String here. Each public field has a getter and a setter. toString prints all
 * seven in declaration order.
 */
package com.example.userappdemo.bean;

/**
 * One consulting slot of a doctor from GetDortorTime. StarTime (sic) and EndTime are "yyyy-MM-dd HH:mm".
 */
public class DortorTimeInfo {
	public int ID;
	public String Type;
	/**
	 * Kept as text. The getters return it unchanged, so callers must parse it with the pattern
	 * above to compare times.
	 */
	public String StarTime;
	public String EndTime;
	public String AllTime;
	public String CreatTime;
	/**
	 * Unlike ID, this id is text, so comparisons against int ids need a conversion first.
	 */
	public String DoctorID;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getStarTime() {
		return StarTime;
	}

	public void setStarTime(String starTime) {
		StarTime = starTime;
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

	public String getCreatTime() {
		return CreatTime;
	}

	public void setCreatTime(String creatTime) {
		CreatTime = creatTime;
	}

	public String getDoctorID() {
		return DoctorID;
	}

	public void setDoctorID(String doctorID) {
		DoctorID = doctorID;
	}

	@Override
	public String toString() {
		return "DortorTimeInfo [ID=" + ID + ", Type=" + Type + ", StarTime=" + StarTime + ", EndTime=" + EndTime + ", AllTime=" + AllTime + ", CreatTime=" + CreatTime + ", DoctorID=" + DoctorID + "]";
	}

}
