/*
 * Holds one doctor's profile, rating, fee, counter and service-availability values as public
 * fields, each with a getter and setter that read and write the same field directly. Values pass
 * through unchanged: no setter validates or converts, and no field is derived from another. Unset
 * ints read as 0 and unset strings as null, except Demo, whose initializer makes it empty instead.
 */
package com.example.userappdemo.bean;

public class DoctorByIDList {

	public String Title;
	public String Adept;
	/**
	 * Score is kept as a String while the three star ratings below are ints, so any numeric
	 * comparison of Score needs parsing by the caller.
	 */
	public String Score;
	public String Hospital;
	public int Star;
	public int StarZY;
	public int StarSD;
	public int YuYueNum;
	public int ID;
	/**
	 * MsgCount is a String here, although the other holder classes in this package declare it as
	 * int; code copying counts between them must convert.
	 */
	public String MsgCount;
	public String status;
	public String DoctorName;
	public String Img;
	public int WorkYears;
	// Empty, not null, in the blank holder that a failed request returns, since the detail screens
	// reformat it.
	public String Demo = "";
	/**
	 * The fee fields are plain ints with no unit or range check; a zero is indistinguishable from
	 * a fee that was never set.
	 */
	public int ZiXunFee;
	public int YuYueFee;
	public int PhoneZiXunFee;
	public int VideoFee;// 视频fee
	public int VoiceFee;// 语音fee
	public int IsHot;
	public int Account;
	public String HuanXinUsername;// 环信号
	/**
	 * These availability flags are Strings rather than booleans, so callers compare their text; an
	 * unset flag is null, not false.
	 */
	public String IsOpenZiXun;
	public String IsOpenPhoneZiXun;
	public String IsOpenYuYue;
	public String IsOpenVideo;
	public String IsOpenVoice;
	/**
	 * IsOpen is a separate flag from the five per-service ones above; nothing here ties its value
	 * to theirs.
	 */
	public String IsOpen;
	/**
	 * Views and YuYueNum are plain counters with no increment helper; callers overwrite them
	 * through the setters.
	 */
	public int Views;
	
	
	public String getIsOpen() {
		return IsOpen;
	}

	public void setIsOpen(String isOpen) {
		IsOpen = isOpen;
	}

	public String getIsOpenZiXun() {
		return IsOpenZiXun;
	}

	public void setIsOpenZiXun(String isOpenZiXun) {
		IsOpenZiXun = isOpenZiXun;
	}

	public String getIsOpenPhoneZiXun() {
		return IsOpenPhoneZiXun;
	}

	public void setIsOpenPhoneZiXun(String isOpenPhoneZiXun) {
		IsOpenPhoneZiXun = isOpenPhoneZiXun;
	}

	public String getIsOpenYuYue() {
		return IsOpenYuYue;
	}

	public void setIsOpenYuYue(String isOpenYuYue) {
		IsOpenYuYue = isOpenYuYue;
	}

	public String getIsOpenVideo() {
		return IsOpenVideo;
	}

	public void setIsOpenVideo(String isOpenVideo) {
		IsOpenVideo = isOpenVideo;
	}

	public String getIsOpenVoice() {
		return IsOpenVoice;
	}

	public void setIsOpenVoice(String isOpenVoice) {
		IsOpenVoice = isOpenVoice;
	}

	public String getHuanXinUsername() {
		return HuanXinUsername;
	}

	public void setHuanXinUsername(String huanXinUsername) {
		HuanXinUsername = huanXinUsername;
	}

	public int getViews() {
		return Views;
	}

	public void setViews(int views) {
		Views = views;
	}

	public int getYuYueNum() {
		return YuYueNum;
	}

	public void setYuYueNum(int yuYueNum) {
		YuYueNum = yuYueNum;
	}

	public String getMsgCount() {
		return MsgCount;
	}

	public void setMsgCount(String msgCount) {
		MsgCount = msgCount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getAccount() {
		return Account;
	}

	public void setAccount(int account) {
		Account = account;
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

	/**
	 * Returns an empty string rather than null on a fresh instance because of the field
	 * initializer, but setDemo(null) makes it null again.
	 */
	public String getDemo() {
		return Demo;
	}

	public void setDemo(String demo) {
		Demo = demo;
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

	public int getVideoFee() {
		return VideoFee;
	}

	public void setVideoFee(int videoFee) {
		VideoFee = videoFee;
	}

	public int getVoiceFee() {
		return VoiceFee;
	}

	public void setVoiceFee(int voiceFee) {
		VoiceFee = voiceFee;
	}

	/**
	 * Lists every field in declaration order; unset strings appear as "null" through string
	 * concatenation, and Demo appears as empty text on a fresh instance.
	 */
	@Override
	public String toString() {
		return "DoctorByIDList [Title=" + Title + ", Adept=" + Adept
				+ ", Score=" + Score + ", Hospital=" + Hospital + ", Star="
				+ Star + ", StarZY=" + StarZY + ", StarSD=" + StarSD
				+ ", YuYueNum=" + YuYueNum + ", ID=" + ID + ", MsgCount="
				+ MsgCount + ", status=" + status + ", DoctorName="
				+ DoctorName + ", Img=" + Img + ", WorkYears=" + WorkYears
				+ ", Demo=" + Demo + ", ZiXunFee=" + ZiXunFee + ", YuYueFee="
				+ YuYueFee + ", PhoneZiXunFee=" + PhoneZiXunFee + ", VideoFee="
				+ VideoFee + ", VoiceFee=" + VoiceFee + ", IsHot=" + IsHot
				+ ", Account=" + Account + ", HuanXinUsername="
				+ HuanXinUsername + ", IsOpenZiXun=" + IsOpenZiXun
				+ ", IsOpenPhoneZiXun=" + IsOpenPhoneZiXun + ", IsOpenYuYue="
				+ IsOpenYuYue + ", IsOpenVideo=" + IsOpenVideo
				+ ", IsOpenVoice=" + IsOpenVoice + ", IsOpen=" + IsOpen
				+ ", Views=" + Views + "]";
	}

	
	
}
