/*
 * Stand-in for the ad network SDK's controller, which is not rebuilt here: loadAd hands its
 * callback one placeholder ad on the main looper, unless stopRefresh came first.
 */
package com.fentaria.mobi.vserv.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VservController {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final AdLoadCallback callback;

	public VservController(Context context, AdLoadCallback callback) {
		this.callback = callback;
	}

	public void loadAd() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onLoadSuccess(new VservAd());
			}
		});
	}

	public void stopRefresh() {
		handler.removeCallbacksAndMessages(null);
	}
}
