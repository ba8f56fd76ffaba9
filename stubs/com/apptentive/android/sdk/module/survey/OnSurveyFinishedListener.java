/* Stand-in for the survey SDK's callback type; the release served needs packages no registry here serves. */
package com.apptentive.android.sdk.module.survey;

public interface OnSurveyFinishedListener {
	void onSurveyFinished(boolean completed);
}
