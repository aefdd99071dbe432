/*
 * Holds two int counts, ZXCount and YYCount, and a list of Myhuifu entries; getHuifu and setHuifu
 * read and write the myhuifu field.
 */
package com.example.userappdemo.bean;

import java.util.ArrayList;

public class BLLDrateRex_ChuFang {
	public int ZXCount;
	public int YYCount;
	public ArrayList<Myhuifu> myhuifu;

	public ArrayList<Myhuifu> getHuifu() {
		return myhuifu;
	}

	public void setHuifu(ArrayList<Myhuifu> huifu) {
		this.myhuifu = huifu;
	}

	public int getZXCount() {
		return ZXCount;
	}

	public void setZXCount(int zXCount) {
		ZXCount = zXCount;
	}

	public int getYYCount() {
		return YYCount;
	}

	public void setYYCount(int yYCount) {
		YYCount = yYCount;
	}

	@Override
	public String toString() {
		// The list prints through ArrayList's toString, which calls each Myhuifu's own toString; a
		// null list prints as null.
		return "BLLDrateRex_ChuFang [ZXCount=" + ZXCount + ", YYCount=" + YYCount
				+ ", huifu=" + myhuifu + "]";
	}

	
	
}
