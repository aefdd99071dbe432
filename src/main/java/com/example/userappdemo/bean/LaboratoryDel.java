/*
 * Holds three int identifiers as public fields with direct accessors; all three read 0 until set.
 */
package com.example.userappdemo.bean;

public class LaboratoryDel {
	public int ID;

	public int hydID;

	public int customerID;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getHydID() {
		return hydID;
	}

	/**
	 * The parameter has the same name as the field, so this. is what makes the assignment reach
	 * the field. Without it the parameter would be assigned to itself and hydID would stay
	 * unchanged.
	 */
	public void setHydID(int hydID) {
		this.hydID = hydID;
	}

	public int getCustomerID() {
		return customerID;
	}

	public void setCustomerID(int customerID) {
		this.customerID = customerID;
	}

	@Override
	public String toString() {
		return "LaboratoryDel [ID=" + ID + ", hydID=" + hydID + ", customerID=" + customerID + "]";
	}

}
