/*
 * Handles the purchase result. On success, or on the already-owned response, it records
 * "isDonated" in preferences and closes the activity; any other response leaves the screen open.
 * Only a fresh success sends a purchase hit on a PurchaseHitThread, first fetching the price if
 * setup did not store one.
 */
package com.fentaria.mobi.vserv.android.donate;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.fentaria.mobi.vserv.android.billing.IabHelper.OnIabPurchaseFinishedListener;
import com.fentaria.mobi.vserv.android.billing.IabResult;
import com.fentaria.mobi.vserv.android.billing.Purchase;

final class PurchaseFinishedListener implements OnIabPurchaseFinishedListener {
	DonationActivity activity = null;

	PurchaseFinishedListener(DonationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onIabPurchaseFinished(IabResult result, Purchase info) {
		// 7: item already owned, treated like a completed donation
		if (result.isSuccess() || result.getResponse() == 7) {
			if (result.isSuccess()) {
				// The WebView only supplies the default user agent string for the hit.
				WebView webview = new WebView(activity);
				final String user_agent_string = webview.getSettings().getUserAgentString();
				// This fills the price when setup did not, so the field is set before the hit
				// thread starts.
				if (activity.itemPrice == null)
					activity.itemPrice = activity.mBillingHelper.getItemPrice(activity.productId);
				PurchaseHitThread purchaseHitThread = new PurchaseHitThread(this, user_agent_string);
				purchaseHitThread.start();
			}
			SharedPreferences sharedPreferences = activity.getSharedPreferences("vserv_donatePrefernce", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("isDonated", true);
			editor.commit();
			activity.finish();
		}
	}
}
