/*
 * Holds one doctor entry combining profile, rating, fee, contact and per-category message count
 * values, each a public field with a getter and setter that access it directly. No accessor
 * validates, converts or derives anything, so a value read back is exactly the last value written
 * through either path. Unset ints read as 0 and unset strings as null, which toString prints as
 * "null".
 */
package com.example.userappdemo.bean;

public class GetAttentionList {

	public String Title;
	public String Adept;
	/**
	 * Score is a String, while the three star values below are ints.
	 */
	public String Score;
	public String Hospital;
	public int Star;
	public int StarZY;
	public int StarSD;
	public int YuYueNum;
	/**
	 * status is a free-form String; nothing here restricts it to a set of values.
	 */
	public String status;
	/**
	 * MsgCount is an int as in DoLoginList and DoctorDefaultList, and is stored separately from
	 * the four MsgCount_ counts rather than computed from them.
	 */
	public int MsgCount;
	public int MsgCount_ImageText;
	public int MsgCount_Phone;
	public int MsgCount_YuYue;
	public int MsgCount_My;
	public int ID;
	public String DoctorName;
	public String Img;
	public int WorkYears;
	/**
	 * Demo has no initializer, so it is null until set, unlike the empty default in
	 * DoctorByIDList.
	 */
	public String Demo;
	/**
	 * Tel is kept as a String, so leading zeros or other non-digit characters pass through as
	 * given.
	 */
	public String Tel;
	public int ZiXunFee;
	public int YuYueFee;
	public int PhoneZiXunFee;
	public int IsHot;
	/**
	 * IsHot and IsCheck are int flags with no enforced range; 0 is both the default and a possible
	 * set value, so an unset flag cannot be told apart from one set to 0.
	 */
	public int IsCheck;
	public int Account;
	
	
	
	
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
	public String getScore() {
		return Score;
	}
	public void setScore(String score) {
		Score = score;
	}
	public String getHospital() {
		return Hospital;
	}
	public void setHospital(String hospital) {
		Hospital = hospital;
	}
	public int getStar() {
		return Star;
	}
	public void setStar(int star) {
		Star = star;
	}
	public int getStarZY() {
		return StarZY;
	}
	public void setStarZY(int starZY) {
		StarZY = starZY;
	}
	public int getStarSD() {
		return StarSD;
	}
	public void setStarSD(int starSD) {
		StarSD = starSD;
	}
	public int getYuYueNum() {
		return YuYueNum;
	}
	public void setYuYueNum(int yuYueNum) {
		YuYueNum = yuYueNum;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getMsgCount() {
		return MsgCount;
	}
	public void setMsgCount(int msgCount) {
		MsgCount = msgCount;
	}
	public int getMsgCount_ImageText() {
		return MsgCount_ImageText;
	}
	public void setMsgCount_ImageText(int msgCount_ImageText) {
		MsgCount_ImageText = msgCount_ImageText;
	}
	public int getMsgCount_Phone() {
		return MsgCount_Phone;
	}
	public void setMsgCount_Phone(int msgCount_Phone) {
		MsgCount_Phone = msgCount_Phone;
	}
	public int getMsgCount_YuYue() {
		return MsgCount_YuYue;
	}
	public void setMsgCount_YuYue(int msgCount_YuYue) {
		MsgCount_YuYue = msgCount_YuYue;
	}
	public int getMsgCount_My() {
		return MsgCount_My;
	}
	public void setMsgCount_My(int msgCount_My) {
		MsgCount_My = msgCount_My;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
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
	public int getWorkYears() {
		return WorkYears;
	}
	public void setWorkYears(int workYears) {
		WorkYears = workYears;
	}
	public String getDemo() {
		return Demo;
	}
	public void setDemo(String demo) {
		Demo = demo;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public int getZiXunFee() {
		return ZiXunFee;
	}
	public void setZiXunFee(int ziXunFee) {
		ZiXunFee = ziXunFee;
	}
	public int getYuYueFee() {
		return YuYueFee;
	}
	public void setYuYueFee(int yuYueFee) {
		YuYueFee = yuYueFee;
	}
	public int getPhoneZiXunFee() {
		return PhoneZiXunFee;
	}
	public void setPhoneZiXunFee(int phoneZiXunFee) {
		PhoneZiXunFee = phoneZiXunFee;
	}
	public int getIsHot() {
		return IsHot;
	}
	public void setIsHot(int isHot) {
		IsHot = isHot;
	}
	public int getIsCheck() {
		return IsCheck;
	}
	public void setIsCheck(int isCheck) {
		IsCheck = isCheck;
	}
	public int getAccount() {
		return Account;
	}
	public void setAccount(int account) {
		Account = account;
	}
	/**
	 * Lists all fields in declaration order, from Title to Account.
	 */
	@Override
	public String toString() {
		return "GetAttentionList [Title=" + Title + ", Adept=" + Adept
				+ ", Score=" + Score + ", Hospital=" + Hospital + ", Star="
				+ Star + ", StarZY=" + StarZY + ", StarSD=" + StarSD
				+ ", YuYueNum=" + YuYueNum + ", status=" + status
				+ ", MsgCount=" + MsgCount + ", MsgCount_ImageText="
				+ MsgCount_ImageText + ", MsgCount_Phone=" + MsgCount_Phone
				+ ", MsgCount_YuYue=" + MsgCount_YuYue + ", MsgCount_My="
				+ MsgCount_My + ", ID=" + ID + ", DoctorName=" + DoctorName
				+ ", Img=" + Img + ", WorkYears=" + WorkYears + ", Demo="
				+ Demo + ", Tel=" + Tel + ", ZiXunFee=" + ZiXunFee
				+ ", YuYueFee=" + YuYueFee + ", PhoneZiXunFee="
				+ PhoneZiXunFee + ", IsHot=" + IsHot + ", IsCheck=" + IsCheck
				+ ", Account=" + Account + "]";
	}
}
