/*
 * Carries one set of account values together with several per-category message counts and a status
 * string, as public fields that also have getter and setter pairs. Because the fields are public,
 * a direct field write and a setter call change the same storage, and a getter returns whatever
 * was last written either way. Nothing is checked or converted: ints start at 0 and strings at
 * null until set.
 */
package com.example.userappdemo.bean;

public class DoLoginList {

	public int CustomerID;
	public String UserName;
	public String Mobile;
	public int Integral;
	public String HeadImg;
	public int Account;
	/**
	 * HasSelfDangan and HasSelfDangAn, differing only in letter case, are two separate fields with
	 * separate accessors; setting one leaves the other unchanged, and toString prints both.
	 */
	public int HasSelfDangan;
	public int HasSelfDangAn;
	/**
	 * MsgCount is stored on its own and is not computed from the four MsgCount_ fields below, so
	 * keeping it consistent with them is up to whoever sets the values.
	 */
	public int MsgCount;
	public int MsgCount_ImageText;
	public int MsgCount_Phone;
	public int MsgCount_YuYue;
	public int MsgCount_My;
	public String status;
	
	
	public int getHasSelfDangAn() {
		return HasSelfDangAn;
	}

	public void setHasSelfDangAn(int hasSelfDangAn) {
		HasSelfDangAn = hasSelfDangAn;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getCustomerID() {
		return CustomerID;
	}

	public void setCustomerID(int customerID) {
		CustomerID = customerID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public int getIntegral() {
		return Integral;
	}

	public void setIntegral(int integral) {
		Integral = integral;
	}

	public String getHeadImg() {
		return HeadImg;
	}

	public void setHeadImg(String headImg) {
		HeadImg = headImg;
	}

	public int getAccount() {
		return Account;
	}

	public void setAccount(int account) {
		Account = account;
	}

	public int getHasSelfDangan() {
		return HasSelfDangan;
	}

	public void setHasSelfDangan(int hasSelfDangan) {
		HasSelfDangan = hasSelfDangan;
	}

	@Override
	public String toString() {
		// String concatenation renders unset strings as "null", so this never throws on a fresh
		// instance.
		return "DoLoginList [HasSelfDangAn=" + HasSelfDangAn + ", MsgCount="
				+ MsgCount + ", MsgCount_ImageText=" + MsgCount_ImageText + ", MsgCount_Phone=" + MsgCount_Phone
				+ ", MsgCount_YuYue=" + MsgCount_YuYue + ", MsgCount_My="
				+ MsgCount_My + ", status=" + status + ", CustomerID="
				+ CustomerID + ", UserName=" + UserName + ", Mobile=" + Mobile
				+ ", Integral=" + Integral + ", HeadImg=" + HeadImg
				+ ", Account=" + Account + ", HasSelfDangan=" + HasSelfDangan
				+ "]";
	}

	
}
