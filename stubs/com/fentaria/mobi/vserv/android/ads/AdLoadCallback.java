/* Stand-in for the ad network SDK's load callback. */
package com.fentaria.mobi.vserv.android.ads;

public interface AdLoadCallback {
	void onLoadSuccess(VservAd ad);

	void onLoadFailure();

	void onNoFill();
}
