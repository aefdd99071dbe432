package com.example.userappdemo.bean;

/**
 * One row of the record lists sent by type (prescription, doctor advice, medication); Imgs is
 * the text of a JSON array of image urls. The members are those of a report's detail.
 */
public class MyLaboratoryListApp extends LaboratoryDetail {
}
