/*
 * Stand-in for an ad of the ad network SDK: a placeholder, a solid panel with the word "Ad" shown
 * over the given context, closed by a tap or Back.
 */
package com.fentaria.mobi.vserv.android.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class VservAd {

	public void overlay(Context context) {
		final Dialog dialog = new Dialog(context);
		TextView view = new TextView(context);
		view.setText("Ad");
		view.setTextSize(48);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa8));
		view.setGravity(Gravity.CENTER);
		view.setMinimumHeight(400);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
}
