/*
 * Hosts the donation flow. onCreate shows a non-cancelable wait dialog and starts billing setup
 * with the product id and public key from the launch extras; BillingSetupListener later builds the
 * screen. The package-private fields are state shared with the listener classes: the billing
 * client, product id, readiness and price. The activity also assembles analytics URLs, both an
 * app-view hit sent by SendHitThread and event hits from buildEventUrl, which share the parameters
 * from buildCommonParams. finish releases the billing client.
 */
package com.fentaria.mobi.vserv.android.donate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;

import com.fentaria.mobi.vserv.android.billing.BillingClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Random;

public class DonationActivity extends Activity {

	/**
	 * Shown in onCreate and dismissed by BillingSetupListener once setup reports.
	 */
	ProgressDialog progressDialog;
	BillingClient mBillingHelper = null;
	String productId = null;
	boolean isBillingReady = false;
	/**
	 * The price string from the billing client; it is null until a successful setup or the lookup
	 * in PurchaseFinishedListener.
	 */
	String itemPrice = null;

	@Override
	public void finish() {
		super.finish();
		// Every path that closes the screen goes through finish, so the billing client is disposed
		// and the reference cleared here.
		if (mBillingHelper != null)
			mBillingHelper.dispose();
		mBillingHelper = null;
	}

	/**
	 * Returns the label from the package manager, or null if looking up this app's own package
	 * throws.
	 */
	final String getAppName() {
		PackageManager pm = getPackageManager();
		String appName = null;
		try {
			ApplicationInfo ai = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			appName = ((String) ai.loadLabel(pm));
		} catch (final NameNotFoundException e) {
			e.printStackTrace();
		}
		return appName;
	}

	/**
	 * The base of every hit URL; the builders append "&name=value" pairs to it.
	 */
	private String analyticsUrl = "http://www.google-analytics.com/collect?v=1"
			+ "&tid=UA-XXXXXXXX-X";

	/**
	 * The event category is "<package> : <versionCode>" URL-encoded, so package com.example with
	 * version 12 gives ec=com.example+%3A+12. If the version lookup throws, &ec is left out, and
	 * the label becomes &ea.
	 */
	final String buildEventUrl(String label) {
		String url = analyticsUrl + "&t=event";
		url += buildCommonParams();
		try {
			url += "&ec=" + URLEncoder.encode(this.getPackageName() + " : "
					+ this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (final NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			url += "&ea=" + URLEncoder.encode(label, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// A random value is appended last so that each URL differs.
		url += "&z=" + new Random().nextLong();
		return url;
	}

	/**
	 * Same shape as buildEventUrl, but the package and version go into &cd and lookup failures are
	 * silently dropped.
	 */
	final String buildAppViewUrl() {
		String url = analyticsUrl + "&t=appview";
		url += buildCommonParams();
		try {
			url += "&cd=" + URLEncoder.encode(this.getPackageName() + " : "
					+ this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
		} catch (final NameNotFoundException e) {
		}
		url += "&z=" + new Random().nextLong();
		return url;
	}

	@SuppressLint("NewApi")
	private String buildCommonParams() {
		String params = "";
		String uniqueId = null;

		// The device id is only read when READ_PHONE_STATE is granted; when it is missing or
		// empty, ANDROID_ID is used instead.
		if (this.getPackageManager().checkPermission("android.permission.READ_PHONE_STATE", this.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			uniqueId = tm.getDeviceId();
		}
		if (TextUtils.isEmpty(uniqueId))
			uniqueId = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

		if (!TextUtils.isEmpty(uniqueId))
			try {
				params += "&cid=" + URLEncoder.encode(uniqueId, "UTF-8");
			} catch (final UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		Point screenSize = new Point();
		int width = 0;
		int height = 0;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Display display = getWindowManager().getDefaultDisplay();
			display.getSize(screenSize);
			width = screenSize.x;
			height = screenSize.y;
		} else {
			@SuppressWarnings("deprecation")
			Display display = getWindowManager().getDefaultDisplay(); 
			width = display.getWidth();
			height = display.getHeight();
		}

		String sResolution = null;
		// Resolution is sent only when both dimensions are positive, e.g. "720x1280".
		if (width > 0 && height > 0)
			sResolution = "" + width + "x" + height;

		if (!TextUtils.isEmpty(sResolution))
			try {
				params += "&sr=" + URLEncoder.encode(sResolution, "UTF-8");
			} catch (final UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		String appId = this.getPackageName();
		if (!TextUtils.isEmpty(appId))
			try {
				params += "&an=" + URLEncoder.encode(appId, "UTF-8");
			} catch (final UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		String sLocale = Locale.getDefault().getLanguage();
		if (!TextUtils.isEmpty(sLocale))
			try {
				params += "&ul=" + URLEncoder.encode(sLocale, "UTF-8");
			} catch (final UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		// -1 marks a failed version lookup, so &av is skipped.
		int versionCode = -1;
		try {
			versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (final NameNotFoundException e) {
			e.printStackTrace();
		}
		if (versionCode != -1)
			try {
				params += "&av=" + URLEncoder.encode(String.valueOf(versionCode), "UTF-8");
			} catch (final UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		return params;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results with request code 1003 reach the billing client; all others go only to the
		// superclass.
		if (requestCode == 1003)
			mBillingHelper.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent launchIntent = getIntent();
		Bundle b = launchIntent.getExtras();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please Wait..");
		progressDialog.setCancelable(false);
		progressDialog.show();
		productId = b.getString("donateProductId");
		String base64EncodedPublicKey = b.getString("donateAppLicenseKey");

		// The listener receives this activity so it can fill in the shared fields when setup
		// completes; startSetup must follow construction.
		mBillingHelper = new BillingClient(this, base64EncodedPublicKey, new BillingSetupListener(this));

		mBillingHelper.startSetup();
	}

}
