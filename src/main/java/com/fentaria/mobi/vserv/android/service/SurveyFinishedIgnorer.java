/*
 * Survey-finished listener that takes a manager but neither stores it nor acts when a survey
 * finishes, completed or not.
 */
package com.fentaria.mobi.vserv.android.service;

import com.apptentive.android.sdk.module.survey.OnSurveyFinishedListener;

final class SurveyFinishedIgnorer implements OnSurveyFinishedListener
{
    SurveyFinishedIgnorer(VservServiceManager manager)
    {
    }
    
    @Override
    public void onSurveyFinished(boolean completed)
    {
    }
}
