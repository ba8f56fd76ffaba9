/*
 * Maps taps on the donation list to actions by row position. Row 0 starts the purchase or, when
 * billing isn't ready, shows an alert; row 1 closes the screen; row 2 saves a flag in
 * "vserv_donatePrefernce" and closes. The positions must match the order in which
 * BillingSetupListener fills the list.
 */
package com.fentaria.mobi.vserv.android.donate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class ItemClickListener implements OnItemClickListener {
	private DonationActivity activity = null;

	ItemClickListener(DonationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			if (activity.isBillingReady)
				activity.mBillingHelper.purchaseSKU(activity.productId, new PurchaseFinishedListener(activity));
			else {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
				alertDialogBuilder.setMessage("This App requires the latest version of the Google Play Store or you may not be logged in to it.");
				alertDialogBuilder.setNeutralButton("OK",new DismissClickListener(this));
				alertDialogBuilder.show();
			}
		} else if (position == 1) {
			activity.finish();
		} else if (position == 2) {
			SharedPreferences sharedPreferences = activity.getSharedPreferences("vserv_donatePrefernce", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("dontShowDonateScreenAgain", true);
			// commit writes the flag synchronously, before finish closes the screen.
			editor.commit();
			activity.finish();
		}
	}
}
