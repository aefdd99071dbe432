/*
 * Holds one reply record in seven public fields, each also exposed through a getter and setter,
 * with toString joining them for logs. Nothing is validated: Start is a plain int with no range
 * check, and StartZY and StartSD are free text.
 */
package com.example.userappdemo.bean;

public class Myhuifu {
public String AddTime;// 添加时间
public String Demo;// 内容
public int Start;// 回复的星星个数
public String UserName;// 回复的人名字
/**
 * Kept as a String, so identifiers pass through as text with no numeric parsing.
 */
public String UserID;// 回复人的id
public String StartZY;// 专业科室，
public String StartSD;// 体位沟通 
public String getAddTime() {
	return AddTime;
}
public void setAddTime(String addTime) {
	AddTime = addTime;
}
public String getDemo() {
	return Demo;
}
public void setDemo(String demo) {
	Demo = demo;
}
public int getStart() {
	return Start;
}
public void setStart(int start) {
	Start = start;
}
public String getUserName() {
	return UserName;
}
public void setUserName(String userName) {
	UserName = userName;
}
public String getUserID() {
	return UserID;
}
public void setUserID(String userID) {
	UserID = userID;
}
public String getStartZY() {
	return StartZY;
}
public void setStartZY(String startZY) {
	StartZY = startZY;
}
public String getStartSD() {
	return StartSD;
}
public void setStartSD(String startSD) {
	StartSD = startSD;
}
@Override
public String toString() {
	// Lists the fields in declaration order; null strings appear as null.
	return "Myhuifu [AddTime=" + AddTime + ", Demo=" + Demo + ", Start="
			+ Start + ", UserName=" + UserName + ", UserID=" + UserID
			+ ", StartZY=" + StartZY + ", StartSD=" + StartSD + "]";
} 

}
