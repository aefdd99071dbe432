package com.example.userappdemo;

/**
 * 提交用药: the prescription submit screen sending a medication record (LaboratoryAdd types "3")
 * and returning result code 40 on success.
 */
public class SubmitMedicationActivity extends SubmitPrescrptionActivity {

	public SubmitMedicationActivity() {
		title = "提交用药";
		types = "3";
		submittedResult = 40;
	}
}
