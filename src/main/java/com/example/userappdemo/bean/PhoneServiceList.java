/*
 * Holds one phone string with a getter, setter and toString; nothing checks its format.
 */
package com.example.userappdemo.bean;

/**
 * Customer service phone number from GetPhoneService.
 */
public class PhoneServiceList {
	public String phone;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public String toString() {
		return "PhoneServiceList [phone=" + phone + "]";
	}

}
