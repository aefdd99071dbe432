/*
 * Holds one message as three public strings with getters, setters and a toString listing them in
 * field order.
 */
package com.example.userappdemo.bean;

public class ReplyMessageList {

public String UserType;
public String Descr;
/**
 * Text only; no date parsing happens in this class.
 */
public String Atime;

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

@Override
public String toString() {
	return "ReplyMessageList [UserType=" + UserType + ", Descr=" + Descr
			+ ", Atime=" + Atime + "]";
}

}
