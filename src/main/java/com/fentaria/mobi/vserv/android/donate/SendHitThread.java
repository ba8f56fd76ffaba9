/*
 * Sends DonationActivity's app-view hit with the given user agent on its own thread; any exception
 * is printed and dropped, so a failed hit leaves the screen unaffected.
 */
package com.fentaria.mobi.vserv.android.donate;

import com.fentaria.mobi.vserv.android.service.CustomHTTPClient;

final class SendHitThread extends Thread {
	private final String user_agent_string;
	private DonationActivity donationActivity = null;

	SendHitThread(DonationActivity donationActivity, final String user_agent_string) {
		this.donationActivity = donationActivity;
		this.user_agent_string = user_agent_string;
	}

	@Override
	public final void run() {
		try {
			CustomHTTPClient.executeHttpGet(donationActivity.buildAppViewUrl(), user_agent_string);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
