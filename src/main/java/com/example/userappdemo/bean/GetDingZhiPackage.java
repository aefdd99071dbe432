/*
 * Stores six values as public fields with direct getters and setters: three ints (ID, DingZhiID
 * and Months) and three Strings. Nothing is validated, so Months accepts 0 or a negative number,
 * and an unset instance reads 0 for each int.
 */
package com.example.userappdemo.bean;

public class GetDingZhiPackage {
	public int ID;
	public int DingZhiID;
	public int Months;
	public String Title;
	public String Remark;
	public String ATime;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getDingZhiID() {
		return DingZhiID;
	}

	public void setDingZhiID(int dingZhiID) {
		DingZhiID = dingZhiID;
	}

	public int getMonths() {
		return Months;
	}

	public void setMonths(int months) {
		Months = months;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getATime() {
		return ATime;
	}

	public void setATime(String aTime) {
		ATime = aTime;
	}

	/**
	 * On a fresh instance this prints "ID=0, DingZhiID=0, Months=0, Title=null, ...".
	 */
	@Override
	public String toString() {
		return "GetDingZhiPackage [ID=" + ID + ", DingZhiID=" + DingZhiID + ", Months=" + Months + ", Title=" + Title + ", Remark=" + Remark + ", ATime=" + ATime + "]";
	}

}
