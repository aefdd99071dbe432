package com.example.userappdemo.bean;

/**
 * One disease category from GetDiseaseList.
 */
public class DiseaseList {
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
		return "DiseaseList [Id=" + Id + ", Name=" + Name + "]";
	}

}
