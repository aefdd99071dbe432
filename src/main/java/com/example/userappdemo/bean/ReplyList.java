/*
 * Carries one reply entry as three public strings, with getters, setters and a toString that joins
 * them in declaration order.
 */
package com.example.userappdemo.bean;

public class ReplyList {
public String DoctorName;
public String DemoStr;
/**
 * A time kept as text; nothing here parses or checks its format.
 */
public String ReplyTime;

public String getDoctorName() {
	return DoctorName;
}

public void setDoctorName(String doctorName) {
	DoctorName = doctorName;
}

public String getDemoStr() {
	return DemoStr;
}

public void setDemoStr(String demoStr) {
	DemoStr = demoStr;
}

public String getReplyTime() {
	return ReplyTime;
}

public void setReplyTime(String replyTime) {
	ReplyTime = replyTime;
}

@Override
public String toString() {
	return "ReplyList [DoctorName=" + DoctorName + ", DemoStr=" + DemoStr
			+ ", ReplyTime=" + ReplyTime + "]";
}


}
