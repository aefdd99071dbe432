/*
 * Plain data holder for one message row: seven public fields, each with a getter and setter that
 * read or write it unchanged, and a toString listing all seven as name=value pairs. The fields are
 * public, so callers may set them without going through the setters.
 */
package com.example.userappdemo.bean;

/**
 * One message of the right-hand message menu (MessageServer). NoReadNum 0 means read;
 * Types tells which detail screen opens (0 contact, 1 consult, 2 phone, 3 appointment).
 */
public class MessageServer {
	public int ID;
	public String Title;
	public String Descr;
	public String Atime;
	public int Types;
	public int NoReadNum;
	/**
	 * Status is kept apart from NoReadNum; nothing in this class links the two.
	 */
	public int Status;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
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

	public int getTypes() {
		return Types;
	}

	public void setTypes(int types) {
		Types = types;
	}

	public int getNoReadNum() {
		return NoReadNum;
	}

	public void setNoReadNum(int noReadNum) {
		NoReadNum = noReadNum;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	@Override
	public String toString() {
		// Title, Descr and Atime are printed as they are, so a null shows as the text null.
		return "MessageServer [ID=" + ID + ", Title=" + Title + ", Descr=" + Descr + ", Atime=" + Atime + ", Types=" + Types + ", NoReadNum=" + NoReadNum + ", Status=" + Status + "]";
	}

}
