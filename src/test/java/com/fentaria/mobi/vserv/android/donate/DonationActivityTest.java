/*
 * Tests the donation screen under Robolectric. A LoopbackServer on loopback port 80 catches the
 * screen's analytics hits. BillingClient's static setters choose how billing setup and the
 * purchase turn out. Each test builds the activity from the extras in start and taps a list row
 * through the item click path. It then checks the rows, the flags stored in
 * "vserv_donatePrefernce", finishing and the hits.
 */
package com.fentaria.mobi.vserv.android.donate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentaria.LoopbackServer;
import com.fentaria.mobi.vserv.android.billing.BillingClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DonationActivityTest {
	/**
	 * Static and started once for the class, so its request queue is shared by every test here;
	 * next discards requests that do not match while it looks.
	 */
	private static LoopbackServer analytics;

	@BeforeClass
	public static void startAnalytics() throws Exception {
		analytics = new LoopbackServer(80);
	}

	@AfterClass
	public static void stopAnalytics() {
		analytics.stop();
	}

	@After
	public void resetBilling() {
		BillingClient.setSetupResult(true);
		BillingClient.setPurchaseResponse(1);
	}

	private DonationActivity start(boolean allowUserToDisable, String promoText) {
		// The test expects row 0 to read "Donate now", so the <amount> marker in donateText is
		// replaced before display.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonationActivity.class)
				.putExtra("donateProductId", "donation_small").putExtra("donateAppLicenseKey", "key")
				.putExtra("donateText", "Donate<amount>now").putExtra("continueText", "Continue")
				.putExtra("dontShowScreenText", "Don't show again")
				.putExtra("donateAllowUserToDisable", allowUserToDisable);
		// Without donatePromoText the description view is hidden (GONE).
		if (promoText != null)
			intent.putExtra("donatePromoText", promoText);
		return Robolectric.buildActivity(DonationActivity.class, intent).setup().get();
	}

	private View view(DonationActivity activity, String name) {
		// getIdentifier resolves the id from its name at run time and returns 0 for a name it does
		// not know.
		return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
	}

	private DonationActivity tapRow(DonationActivity activity, int position) {
		ListView rows = (ListView) view(activity, "tryAndBuyList");
		// performItemClick with a null view and an id equal to the position calls the list's item
		// click listener directly, without a laid-out row.
		rows.performItemClick(null, position, position);
		return activity;
	}

	private SharedPreferences donatePreferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("vserv_donatePrefernce", Context.MODE_PRIVATE);
	}

	@Test
	public void screenShowsTheAppThePromoAndTheRows() throws Exception {
		DonationActivity activity = start(true, "Keep the lessons free");
		// The progress dialog is created with its message but is not showing once setup ends.
		assertEquals("Please Wait..", shadowOf(activity.progressDialog).getMessage());
		assertFalse(activity.progressDialog.isShowing());
		assertEquals("Salah Lessons", ((TextView) view(activity, "appName")).getText().toString());
		assertEquals("Keep the lessons free", ((TextView) view(activity, "discription")).getText().toString());
		ListView rows = (ListView) view(activity, "tryAndBuyList");
		// With allowUserToDisable true there are three rows; false drops the "Don't show again"
		// row, leaving two.
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("Donate now", rows.getAdapter().getItem(0));
		assertEquals("Continue", rows.getAdapter().getItem(1));
		assertEquals("Don't show again", rows.getAdapter().getItem(2));
		TextView row = (TextView) rows.getAdapter().getView(0, null, rows);
		assertEquals("Donate now", row.getText().toString());
		// The appview hit is sent asynchronously, so next waits up to 10 s for a request
		// containing "t=appview".
		assertNotNull(analytics.next("t=appview", 10000));

		activity = start(false, null);
		assertEquals(View.GONE, view(activity, "discription").getVisibility());
		assertEquals(2, ((ListView) view(activity, "tryAndBuyList")).getAdapter().getCount());
	}

	@Test
	public void unpaidDonationStoresNothingAndStays() {
		// Row 0 with the default response 1: the screen stays open and no "isDonated" key is
		// written.
		DonationActivity activity = tapRow(start(false, null), 0);
		assertFalse(activity.isFinishing());
		assertFalse(donatePreferences().contains("isDonated"));
	}

	@Test
	public void paidDonationIsStoredAndSendsTheEventHit() throws Exception {
		// Response 0 is a paid purchase: the flag is stored, the screen finishes and
		// PurchaseHitThread sends the event.
		BillingClient.setPurchaseResponse(0);
		DonationActivity activity = tapRow(start(false, null), 0);
		assertTrue(activity.isFinishing());
		assertTrue(donatePreferences().getBoolean("isDonated", false));
		String hit = analytics.next("t=event", 10000);
		// The event label "Donated donation_small : <price>" is form-encoded, so the space turns
		// into "+".
		assertTrue(hit, hit.contains("&ea=Donated+donation_small"));
	}

	@Test
	public void alreadyOwnedDonationIsStoredWithoutAHit() throws Exception {
		// Response 7, already owned, also stores the flag and finishes but sends no event.
		BillingClient.setPurchaseResponse(7);
		DonationActivity activity = tapRow(start(false, null), 0);
		assertTrue(activity.isFinishing());
		assertTrue(donatePreferences().getBoolean("isDonated", false));
		// Waits 1 s; any "t=event" hit still queued on the shared server, from this test or
		// another, would fail this.
		assertNull(analytics.next("t=event", 1000));
	}

	@Test
	public void donatingWithoutBillingShowsThePlayStoreAlert() {
		// Failed billing setup shows an alert naming the Google Play Store; its neutral button
		// only dismisses it and the screen stays.
		BillingClient.setSetupResult(false);
		DonationActivity activity = tapRow(start(false, null), 0);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(alert).getMessage().toString().contains("Google Play Store"));
		alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// The dismiss runs on the main looper, so it is idled before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alert.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void continueAndDontShowAgainRowsFinishTheScreen() {
		assertTrue(tapRow(start(true, null), 1).isFinishing());
		// Continue finishes without writing dontShowDonateScreenAgain; the don't-show row writes
		// it as true.
		assertFalse(donatePreferences().contains("dontShowDonateScreenAgain"));
		assertTrue(tapRow(start(true, null), 2).isFinishing());
		assertTrue(donatePreferences().getBoolean("dontShowDonateScreenAgain", false));
	}
}
