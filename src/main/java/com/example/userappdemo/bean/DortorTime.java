/*
 * Wraps one list of DortorTimeInfo entries; the setter stores the caller's list reference itself,
 * so later changes to that list show through the getter.
 */
package com.example.userappdemo.bean;

import java.util.ArrayList;

public class DortorTime {

	   //医生的咨询的日期管理
		public ArrayList<DortorTimeInfo> dortorTimeInfo;

		public ArrayList<DortorTimeInfo> getDortorTime() {
			return dortorTimeInfo;
		}

		public void setDortorTime(ArrayList<DortorTimeInfo> dortorTimeInfo) {
			this.dortorTimeInfo = dortorTimeInfo;
		}

		@Override
		public String toString() {
			return "DortorTime [dortorTimeInfo=" + dortorTimeInfo + "]";
		}
		
	
}
