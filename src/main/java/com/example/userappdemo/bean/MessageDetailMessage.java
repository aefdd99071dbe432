/*
 * Holds five values, an int ID and four Strings, as public fields with direct getters and setters,
 * and toString prints all five. Without equals or hashCode, two messages with identical contents
 * are still distinct entries in sets and maps.
 */
package com.example.userappdemo.bean;

public class MessageDetailMessage {
	public int ID;
	public String UserType;
	public String Descr;
	public String Atime;
	public String Reply;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getUserType() {
		return UserType;
	}
	public void setUserType(String userType) {
		UserType = userType;
	}
	public String getDescr() {
		return Descr;
	}
	public void setDescr(String descr) {
		Descr = descr;
	}
	public String getAtime() {
		return Atime;
	}
	public void setAtime(String atime) {
		Atime = atime;
	}
	public String getReply() {
		return Reply;
	}
	public void setReply(String reply) {
		Reply = reply;
	}
	/**
	 * A null Reply prints as "Reply=null" rather than as an empty value.
	 */
	@Override
	public String toString() {
		return "MessageDetailMessage [ID=" + ID + ", UserType=" + UserType + ", Descr=" + Descr + ", Atime=" + Atime + ", Reply=" + Reply + "]";
	}
	
}
