/* Stand-in for the survey SDK, which has no survey to show here: showSurvey always answers false. */
package com.apptentive.android.sdk;

import android.app.Activity;

import com.apptentive.android.sdk.module.survey.OnSurveyFinishedListener;

public class Apptentive {

	public static boolean showSurvey(Activity activity, OnSurveyFinishedListener listener, String... tags) {
		return false;
	}
}
