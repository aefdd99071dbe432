// Stand-in for the payment SDK of the top-up screen (the screen's ids name Alipay; no Alipay
// client is referenced in the code and none can be had here). No payment can be made, so every
// payment reports "unpaid".
package com.example.paystub;

import android.app.Activity;

public class PayClient {
	public PayClient(Activity activity) {
	}

	/**
	 * Pays the given amount (yuan) and returns the outcome: always "unpaid" here.
	 */
	public String pay(String amount) {
		return "unpaid";
	}
}
