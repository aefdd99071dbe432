/*
 * Holds one record of thirteen values as public fields, each with a getter and setter that read or
 * write it directly with no checks or conversion. Every value except ID is a String, so Fee,
 * StartTime, EndTime and ATime keep whatever text was stored, and any arithmetic or date handling
 * needs parsing by the caller. No constructor is declared, so a new instance starts with ID at 0
 * and every String at null. Without equals or hashCode, two instances holding the same values are
 * still unequal.
 */
package com.example.userappdemo.bean;

public class GetDingZhiDetail {
	public int ID;
	public String OrderCode;
	public String UserName;
	public String DoctorName;
	public String DingZhiName;
	public String TaoCanName;
	public String Fee;
	public String StartTime;
	public String EndTime;
	public String Status;
	public String Imgs;
	public String Remark;
	public String ATime;

	/**
	 * Lists all thirteen fields in declaration order. String concatenation prints an unset field
	 * as null, so a fresh instance shows "ID=0, OrderCode=null, ...".
	 */
	@Override
	public String toString() {
		return "GetDingZhiDetail [ID=" + ID + ", OrderCode=" + OrderCode + ", UserName=" + UserName + ", DoctorName=" + DoctorName + ", DingZhiName=" + DingZhiName + ", TaoCanName=" + TaoCanName + ", Fee=" + Fee + ", StartTime=" + StartTime + ", EndTime=" + EndTime + ", Status=" + Status + ", Imgs=" + Imgs + ", Remark=" + Remark + ", ATime=" + ATime + "]";
	}

	public int getID() {
		return ID;
	}

	/**
	 * ID is public, so code can also assign it directly without going through this setter.
	 */
	public void setID(int iD) {
		ID = iD;
	}

	public String getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getDoctorName() {
		return DoctorName;
	}

	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}

	public String getDingZhiName() {
		return DingZhiName;
	}

	public void setDingZhiName(String dingZhiName) {
		DingZhiName = dingZhiName;
	}

	public String getTaoCanName() {
		return TaoCanName;
	}

	public void setTaoCanName(String taoCanName) {
		TaoCanName = taoCanName;
	}

	public String getFee() {
		return Fee;
	}

	public void setFee(String fee) {
		Fee = fee;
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

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getImgs() {
		return Imgs;
	}

	public void setImgs(String imgs) {
		Imgs = imgs;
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

}
