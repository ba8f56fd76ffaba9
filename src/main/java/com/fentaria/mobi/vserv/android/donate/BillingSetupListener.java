/*
 * Builds the donation screen once billing setup reports its result. It records readiness on the
 * activity and, on success, the product price, then dismisses the wait dialog. Next it inflates a
 * layout found by name and fills the promo text, icon and app name from the launch extras. It then
 * fills a list with two or three choices whose taps go to ItemClickListener, and starts a thread
 * that sends an app-view hit. It relies on DonationActivity.onCreate having already set
 * progressDialog, mBillingHelper and productId.
 */
package com.fentaria.mobi.vserv.android.donate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentaria.mobi.vserv.android.billing.BillingClient.IBillingSetupInterface;

import java.util.ArrayList;
import java.util.List;

final class BillingSetupListener implements IBillingSetupInterface {
	private DonationActivity activity = null;

	BillingSetupListener(DonationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void setupFinished(boolean success) {
		// ItemClickListener reads this flag before starting a purchase; when it is false, the
		// first row shows an alert instead.
		activity.isBillingReady = success;
		if (success)
			activity.itemPrice = activity.mBillingHelper.getItemPrice(activity.productId);
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
		Intent launchIntent = activity.getIntent();

		Bundle b = launchIntent.getExtras();
		LayoutInflater inflater = activity.getLayoutInflater();
		// Layouts and ids are resolved by name at runtime rather than through R constants, so the
		// host app must ship resources with exactly these names; getIdentifier returns 0 for a
		// name it cannot find.
		int contentViewId = activity.getResources().getIdentifier("vserv_trynbuy_layout", "layout", activity.getPackageName());
		View inflatedView = inflater.inflate(contentViewId, null);
		int tvId = activity.getResources().getIdentifier("discription", "id", activity.getPackageName());
		TextView discription = (TextView) inflatedView.findViewById(tvId);
		// Without a donatePromoText extra, the description view is hidden rather than left blank.
		if (b.containsKey("donatePromoText")) {
			discription.setText(b.getString("donatePromoText"));
		} else {
			discription.setVisibility(View.GONE);
		}
		int appIconId = activity.getResources().getIdentifier("appIcon", "id", activity.getPackageName());
		ImageView appIcon = (ImageView) inflatedView.findViewById(appIconId);
		appIcon.setImageResource(activity.getApplicationInfo().icon);
		String appName = activity.getAppName();
		// getAppName returns null when the package lookup fails, and the name view keeps its
		// layout text then.
		if (!TextUtils.isEmpty(appName)) {
			int appNameTextViewId = activity.getResources().getIdentifier("appName", "id", activity.getPackageName());
			TextView appNameTextView = (TextView) inflatedView.findViewById(appNameTextViewId);
			appNameTextView.setText(appName);
		}
		// The content view must be set before the activity-level findViewById below, which
		// searches the window's current views.
		activity.setContentView(inflatedView);

		String[] listText;
		String donateText = b.getString("donateText");
		// The price is trimmed and padded with one space on each side. For example, "Donate
		// <amount> now" with price "$0.99" becomes "Donate  $0.99  now"; with no price the
		// placeholder becomes a single space.
		if (activity.itemPrice != null)
			donateText = donateText.replace("<amount>", " " + activity.itemPrice.trim() +" ");
		else
			donateText = donateText.replace("<amount>", " ");
		String buttonText = b.getString("continueText");
		String notShowDonateScreenText = b.getString("dontShowScreenText");
		boolean enableNotShowDonateScreen = b.getBoolean("donateAllowUserToDisable");
		ListView tryNBuyList = ((ListView) activity.findViewById(activity.getResources().getIdentifier("tryAndBuyList", "id", activity.getPackageName())));
		// Row order is the contract with ItemClickListener: 0 purchases, 1 closes, 2 disables the
		// screen. The third row is only added when the extra allows it.
		if (enableNotShowDonateScreen) {
			listText = new String[] { donateText, buttonText, notShowDonateScreenText };
		} else
			listText = new String[] { donateText, buttonText };
		List<String> list = new ArrayList<String>();
		for (String text : listText)
			list.add(text);
		tryNBuyList.setAdapter(new ListItemAdapter(activity, activity, android.R.layout.simple_list_item_1, list));
		tryNBuyList.setOnItemClickListener(new ItemClickListener(activity));
		// The WebView is created only to read the platform's default user agent string, which is
		// handed to the hit thread.
		WebView webview = new WebView(activity);
		final String user_agent_string = webview.getSettings().getUserAgentString();
		SendHitThread sendHitThread = new SendHitThread(activity, user_agent_string);
		sendHitThread.start();
	}
}
