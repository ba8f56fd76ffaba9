package com.fentaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.keyes.youtube.OpenYouTubePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SalahYoutubeTest {
	/**
	 * Kept in menu order and parallel to VIDEOS: index i is the row, its lesson class and its
	 * video, so both arrays need ten entries in the same order.
	 */
	private static final Class<?>[] LESSONS = { Salah0.class, WomenPrayer.class, Fathiha.class, Nas.class,
			Ikhlas.class, Falaq.class, Fathiha2.class, Nas2.class, Ikhlas2.class, Falaq2.class };
	private static final String[] VIDEOS = { "W9kTd7q1zjE", "0sNrmt73t18", "ws2aXg0tcUM", "77zmD6yDA7k",
			"7qlans0toAI", "su_mIFFlNNg", "tQRWCpIxEx8", "0UIkQNIjhbs", "NjtTY_iRpZU", "0diayOAitPQ" };

	/**
	 * The tests treat each child of tableView as one TextView per lesson reading
	 * "title\nsubtitle".
	 */
	private ViewGroup menuRows(Activity menu) {
		return (ViewGroup) menu.findViewById(R.id.tableView);
	}

	@Test
	public void menuShowsTheTenLessonsAndLogsTheirCount() {
		ViewGroup rows = menuRows(Robolectric.buildActivity(SalahYoutube.class).setup().get());
		assertEquals(10, rows.getChildCount());
		assertEquals("How to Perform Salah\nFajr, Dhuhr, Asr, Maghrib, Isha", ((TextView) rows.getChildAt(0)).getText().toString());
		assertEquals("Learn Surah Al-Falaq\nEASY MEMORIZATION", ((TextView) rows.getChildAt(9)).getText().toString());
		// The flag is OR-ed over every log line under that tag, so the message may appear anywhere
		// among them.
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity"))
			logged |= item.msg.equals("total items: 10");
		assertTrue(logged);
	}

	@Test
	public void eachRowOpensItsLessonWhichStartsItsVideo() {
		Activity menu = Robolectric.buildActivity(SalahYoutube.class).setup().get();
		// All rows are clicked on the same menu; getNextStartedActivity removes the intent it
		// returns, so each pass sees only the one its own click started.
		for (int i = 0; i < LESSONS.length; i++) {
			menuRows(menu).getChildAt(i).performClick();
			Intent lesson = shadowOf(menu).getNextStartedActivity();
			assertEquals(LESSONS[i].getName(), lesson.getComponent().getClassName());
			// setup runs the lesson through create, start and resume, and the player must be
			// started within that span for the next line to find it.
			Activity lessonActivity = Robolectric.buildActivity(LESSONS[i].asSubclass(Activity.class), lesson).setup().get();
			Intent player = shadowOf(lessonActivity).getNextStartedActivity();
			assertEquals(OpenYouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
			assertEquals("ytv://" + VIDEOS[i], player.getData().toString());
		}
	}

	private OpenYouTubePlayerActivity play(String data) {
		// No action, only the data URI and the player class, so the player has to read everything
		// it needs from getData.
		Intent intent = new Intent(null, Uri.parse(data), RuntimeEnvironment.getApplication(), OpenYouTubePlayerActivity.class);
		return Robolectric.buildActivity(OpenYouTubePlayerActivity.class, intent).setup().get();
	}

	@Test
	public void playerPlaysTheVideoFullScreenAndFinishesWhenItEnds() {
		OpenYouTubePlayerActivity player = play("ytv://W9kTd7q1zjE");
		// The player's content view holds the VideoView as its first child.
		VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://www.youtube.com/watch?v=W9kTd7q1zjE", shadowOf(video).getVideoURIString());
		assertTrue(video.isPlaying());
		assertFalse(player.isFinishing());
		// Invoking the registered completion listener ends playback as the video would, and the
		// player must then finish itself.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
	}

	@Test
	public void playerRefusesDataThatIsNotAVideo() {
		// Data without the "ytv" scheme is refused with a toast starting "No video to play", and
		// the player finishes.
		OpenYouTubePlayerActivity player = play("http://example.com/watch");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No video to play"));
		assertTrue(player.isFinishing());
	}

	private SharedPreferences rater() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
	}

	/** Launches the menu and answers the rate prompt it shows, or null when there is none. */
	private AlertDialog launch() {
		Robolectric.buildActivity(SalahYoutube.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// getLatestAlertDialog can still return a dismissed dialog from an earlier launch in the
		// same test, so only a showing dialog counts as a prompt.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private void backdateFirstLaunch(long days) {
		// days is long, so the product cannot overflow int; for 3 days the stored time is now
		// minus 259,200,000 ms minus one more second, keeping the elapsed time strictly past the
		// threshold.
		rater().edit().putLong("date_firstlaunch", System.currentTimeMillis() - days * 24 * 60 * 60 * 1000 - 1000).commit();
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// The click's dismiss and any activity start are posted to the main looper, so it is idled
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ratePromptWaitsForSevenLaunchesAndThreeDays() {
		// Launches 1 to 5: too few launches, no prompt.
		for (int i = 0; i < 5; i++)
			assertNull(launch());
		// Launch 6 after three days is still one launch short.
		backdateFirstLaunch(3);
		assertNull(launch());
		// Launch 7 reaches the count, but only two days have passed, so still no prompt.
		backdateFirstLaunch(2);
		assertNull(launch());
		assertEquals(7, rater().getLong("launch_count", 0));
		// Launch 8 meets both seven launches and three days and shows the prompt.
		backdateFirstLaunch(3);
		assertNotNull(launch());
	}

	@Test
	public void ratePromptButtons() {
		// Six stored launches plus this one make seven, and with three days backdated the next
		// launch prompts.
		rater().edit().putLong("launch_count", 6).commit();
		backdateFirstLaunch(3);
		click(launch(), DialogInterface.BUTTON_NEUTRAL);
		// The neutral button resets the counter to 0, so the next launch counts 1 and does not
		// prompt.
		assertEquals(0, rater().getLong("launch_count", 0));
		assertNull(launch());
		assertEquals(1, rater().getLong("launch_count", 0));

		rater().edit().putLong("launch_count", 6).commit();
		backdateFirstLaunch(3);
		// The positive button opens the Play Store page for the package and stops further prompts
		// even at seven or more launches.
		click(launch(), DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.fentaria", market.getData().toString());
		assertNull(launch());

		// clear() drops whatever the positive button stored, so the negative button is tested from
		// fresh preferences.
		rater().edit().clear().putLong("launch_count", 6).commit();
		backdateFirstLaunch(3);
		click(launch(), DialogInterface.BUTTON_NEGATIVE);
		assertNull(launch());
		// The negative button also stops the prompts but opens nothing; the market intent was
		// already removed by the earlier getNextStartedActivity, so null here means no new start.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
