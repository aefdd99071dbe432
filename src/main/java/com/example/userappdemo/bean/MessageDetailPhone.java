/*
 * Carries nineteen values as public fields, with getters and setters that read and write them
 * directly. Fee and Status are ints here, unlike the String Fee and Status in GetDingZhiDetail, so
 * they default to 0 and cannot hold text. StatusName is a separate String that nothing in the
 * class keeps in step with Status. MianTime and Addtime are kept as text with no date handling.
 * Equality is by identity, since equals and hashCode are not overridden.
 */
package com.example.userappdemo.bean;

public class MessageDetailPhone {
	public int ID;
	public String No;
	public int ToDoctorID;
	public int DangAnID;
	public String Name;
	public String DoctorName;
	public String Addtime;
	public String Demo;
	public String Imgs;
	public int Fee;
	public int Status;
	public String StatusName;
	public String MianTime;
	public String Address;
	public String MianHospitalName;
	public String Comment;
	public String Reply;
	public String DoctorTitle;
	public String DoctorImg;
	
	
	
	public String getDoctorTitle() {
		return DoctorTitle;
	}

	public void setDoctorTitle(String doctorTitle) {
		DoctorTitle = doctorTitle;
	}

	/**
	 * DoctorImg is stored as given; the class does not load or check the image it may refer to.
	 */
	public String getDoctorImg() {
		return DoctorImg;
	}

	public void setDoctorImg(String doctorImg) {
		DoctorImg = doctorImg;
	}

	public String getReply() {
		return Reply;
	}

	public void setReply(String reply) {
		Reply = reply;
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

	public String getDoctorName() {
		return DoctorName;
	}

	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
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

	public int getFee() {
		return Fee;
	}

	/**
	 * Fee is an int, so an amount such as 12.5 would have to be turned into a whole number before
	 * it could be passed here.
	 */
	public void setFee(int fee) {
		Fee = fee;
	}

	public int getStatus() {
		return Status;
	}

	/**
	 * Changing Status leaves StatusName as it was, so the two are updated independently.
	 */
	public void setStatus(int status) {
		Status = status;
	}

	public String getStatusName() {
		return StatusName;
	}

	public void setStatusName(String statusName) {
		StatusName = statusName;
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

	public String getMianHospitalName() {
		return MianHospitalName;
	}

	public void setMianHospitalName(String mianHospitalName) {
		MianHospitalName = mianHospitalName;
	}

	public String getComment() {
		return Comment;
	}

	public void setComment(String comment) {
		Comment = comment;
	}

	/**
	 * Prints seventeen of the nineteen fields. DoctorTitle and DoctorImg are not included, so
	 * logged output of this object does not show them.
	 */
	@Override
	public String toString() {
		return "MessageDetailPhone [ID=" + ID + ", No=" + No + ", ToDoctorID=" + ToDoctorID + ", DangAnID=" + DangAnID + ", Name=" + Name + ", DoctorName=" + DoctorName + ", Addtime=" + Addtime + ", Demo=" + Demo + ", Imgs=" + Imgs + ", Fee=" + Fee + ", Status=" + Status + ", StatusName=" + StatusName + ", MianTime=" + MianTime + ", Address=" + Address + ", MianHospitalName=" + MianHospitalName + ", Comment=" + Comment + ", Reply=" + Reply + "]";
	}

}
