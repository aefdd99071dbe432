/*
 * Plain holder of one daily log entry: two int ids, three int readings, a description and a time
 * kept as text. Each public field has a getter and a setter. toString prints all seven fields in
 * declaration order.
 */
package com.example.userappdemo.bean;

/**
 * Reply of DailyMessageDetail (one daily log entry). The num1..num3 keys fill Num1..Num3.
 */
public class DailyMessageDetail {
	/**
	 * The int fields stay 0 until set.
	 */
	public int ID;
	public int DangAnID;
	public int Num1;
	public int Num2;
	public int Num3;
	public String Descr1;
	public String Atime;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getDangAnID() {
		return DangAnID;
	}

	public void setDangAnID(int dangAnID) {
		DangAnID = dangAnID;
	}

	public int getNum1() {
		return Num1;
	}

	public void setNum1(int num1) {
		Num1 = num1;
	}

	public int getNum2() {
		return Num2;
	}

	public void setNum2(int num2) {
		Num2 = num2;
	}

	public int getNum3() {
		return Num3;
	}

	public void setNum3(int num3) {
		Num3 = num3;
	}

	public String getDescr1() {
		return Descr1;
	}

	public void setDescr1(String descr1) {
		Descr1 = descr1;
	}

	public String getAtime() {
		return Atime;
	}

	public void setAtime(String atime) {
		Atime = atime;
	}

	@Override
	public String toString() {
		return "DailyMessageDetail [ID=" + ID + ", DangAnID=" + DangAnID + ", Num1=" + Num1 + ", Num2=" + Num2 + ", Num3=" + Num3 + ", Descr1=" + Descr1 + ", Atime=" + Atime + "]";
	}

}
