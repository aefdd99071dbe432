/*
 * Plain data holder for one customisation-order row: eleven public fields, each with a getter and
 * setter that pass the value through unchanged, and a toString for logs. No field is checked or
 * converted, so whatever the parser puts in, including null strings or 0 numbers, is what callers
 * read back.
 */
package com.example.userappdemo.bean;

/**
 * One row of MyDingZhiPaged (my customisation orders). Fee is an int here, unlike GetDingZhiDetail.
 */
public class MyDingZhiPaged {
	public int ID;
	public String OrderCode;
	public String UserName;
	public String DoctorName;
	public String DingZhiName;
	/**
	 * StartTime, EndTime and ATime stay the strings received; no parsing or format check happens
	 * here, so callers that compare or sort them must parse them first.
	 */
	public String StartTime;
	public String EndTime;
	public String ATime;
	/**
	 * Status is text here while IsRead is a number, so Status must be compared as a string.
	 */
	public String Status;
	public int Fee;
	public int IsRead;

	public int getID() {
		return ID;
	}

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

	public String getATime() {
		return ATime;
	}

	public void setATime(String aTime) {
		ATime = aTime;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public int getFee() {
		return Fee;
	}

	public void setFee(int fee) {
		Fee = fee;
	}

	public int getIsRead() {
		return IsRead;
	}

	public void setIsRead(int isRead) {
		IsRead = isRead;
	}

	@Override
	public String toString() {
		// Lists all eleven fields in declaration order; a null string prints as null.
		return "MyDingZhiPaged [ID=" + ID + ", OrderCode=" + OrderCode + ", UserName=" + UserName + ", DoctorName=" + DoctorName + ", DingZhiName=" + DingZhiName + ", StartTime=" + StartTime + ", EndTime=" + EndTime + ", ATime=" + ATime + ", Status=" + Status + ", Fee=" + Fee + ", IsRead=" + IsRead + "]";
	}

}
