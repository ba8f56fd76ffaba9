/*
 * Stand-in for the Google Play billing front, which is not rebuilt here: there is no store, so no
 * price is known and every purchase answers unpaid. Only a test's own call to setSetupResult or
 * setPurchaseResponse changes what it answers.
 */
package com.fentaria.mobi.vserv.android.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class BillingClient {

	public interface IBillingSetupInterface {
		void setupFinished(boolean success);
	}

	/** Answer of a purchase the user did not pay for. */
	private static final int RESPONSE_UNPAID = 1;

	private static boolean setupResult = true;
	private static int purchaseResponse = RESPONSE_UNPAID;

	private final IBillingSetupInterface setupListener;

	public BillingClient(Activity activity, String base64PublicKey, IBillingSetupInterface setupListener) {
		this.setupListener = setupListener;
	}

	public static void setSetupResult(boolean success) {
		setupResult = success;
	}

	public static void setPurchaseResponse(int response) {
		purchaseResponse = response;
	}

	public void startSetup() {
		final boolean success = setupResult;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				setupListener.setupFinished(success);
			}
		});
	}

	public String getItemPrice(String productId) {
		return null;
	}

	public void purchaseSKU(String productId, IabHelper.OnIabPurchaseFinishedListener listener) {
		listener.onIabPurchaseFinished(new IabResult(purchaseResponse), purchaseResponse == 0 ? new Purchase() : null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
