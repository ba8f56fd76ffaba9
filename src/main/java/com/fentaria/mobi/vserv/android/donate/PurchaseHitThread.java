/*
 * Reports a finished donation as one analytics event off the main thread. The label "Donated
 * <productId> : <itemPrice>" from the listener's activity goes through its buildEventUrl and is
 * fetched with the given user agent. Any exception is only printed, so a failed hit never reaches
 * the caller.
 */
package com.fentaria.mobi.vserv.android.donate;

import com.fentaria.mobi.vserv.android.service.CustomHTTPClient;

final class PurchaseHitThread extends Thread {
	private final String user_agent_string;
	private PurchaseFinishedListener purchaseFinishedListener = null;

	PurchaseHitThread(PurchaseFinishedListener purchaseFinishedListener, final String user_agent_string) {
		this.purchaseFinishedListener = purchaseFinishedListener;
		this.user_agent_string = user_agent_string;
	}

	@Override
	public final void run() {
		DonationActivity donationActivity = purchaseFinishedListener.activity;
		try {
			CustomHTTPClient.executeHttpGet(donationActivity.buildEventUrl("Donated " + donationActivity.productId
					+ " : " + donationActivity.itemPrice), user_agent_string);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
