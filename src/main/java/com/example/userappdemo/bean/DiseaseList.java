package com.example.userappdemo.bean;

/**
 * One disease category from GetDiseaseList; the same members as a doctor title.
 */
public class DiseaseList extends DoctorTitleList {
}
