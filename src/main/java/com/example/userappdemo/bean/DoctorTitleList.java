/*
 * Holds one item's numeric Id and display Name. DoctorTitleAdapter shows the Name, and DiseaseList
 * reuses both fields by extending this class.
 */
package com.example.userappdemo.bean;

/**
 * One doctor title (职称) from GetDoctorTitleList.
 */
public class DoctorTitleList {
	public int Id;
	public String Name;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	@Override
	public String toString() {
		return "DoctorTitleList [Id=" + Id + ", Name=" + Name + "]";
	}

}
