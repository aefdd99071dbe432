/*
 * Holds an account's HeadImg, Account and Integral strings as public fields with matching getters
 * and setters.
 */
package com.example.userappdemo.bean;

public class AccountInfo {
	public String HeadImg;
	public String Account;
	public String Integral;
	public String getHeadImg() {
		return HeadImg;
	}

	public void setHeadImg(String headImg) {
		HeadImg = headImg;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	public String getIntegral() {
		return Integral;
	}

	public void setIntegral(String integral) {
		Integral = integral;
	}

	


	@Override
	public String toString() {
		// Fields that were never set print as null.
		return "AccountInfo [HeadImg=" + HeadImg + ", Account=" + Account
				+ ", Integral=" + Integral + "]";
	}
	
		
}
