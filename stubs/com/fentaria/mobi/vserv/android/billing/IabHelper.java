/* Stand-in for the billing helper: only its purchase callback type. */
package com.fentaria.mobi.vserv.android.billing;

public class IabHelper {

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}
}
