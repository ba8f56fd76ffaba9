package com.fentaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app's launcher activity under Robolectric and prints the menu's rows; with -Drow=N it
 * taps row N and prints the lesson opened and the video handed to the player.
 * Run: mvn -q test -Dtest=StartApp [-Drow=N]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		SalahYoutube menu = Robolectric.buildActivity(SalahYoutube.class).setup().get();
		ViewGroup table = (ViewGroup) menu.findViewById(R.id.tableView);
		// The newline in each row is replaced, so every row prints on one line.
		for (int i = 0; i < table.getChildCount(); i++)
			System.out.println(i + ": " + ((TextView) table.getChildAt(i)).getText().toString().replace("\n", " | "));
		String row = System.getProperty("row");
		if (row == null)
			return;
		// -Drow must be an index listed above. A non-number throws NumberFormatException, and an
		// index out of range gives a null row.
		table.getChildAt(Integer.parseInt(row)).performClick();
		Intent lesson = shadowOf(menu).getNextStartedActivity();
		System.out.println("opened: " + lesson.getComponent().getClassName());
		// The lesson class is known only from the intent, so it is loaded by name.
		Activity lessonActivity = Robolectric.buildActivity(
				Class.forName(lesson.getComponent().getClassName()).asSubclass(Activity.class), lesson).setup().get();
		// The lesson starts the player during setup, so the next started activity is the player.
		System.out.println("video: " + shadowOf(lessonActivity).getNextStartedActivity().getData());
	}
}
