/*
 * On create the activity hooks up the stop receiver, crash reporting and the survey. It then
 * proceeds, or, with no connected network, shows a prompt whose Retry and Exit listeners take
 * over. Proceeding starts the config fetch on its own thread without waiting for it. Meanwhile it
 * either loads the ad at once, if rewardCompleted is already true, or asks SmartRewardManager for
 * the reward first.
 */
package com.fentaria.mobi.vserv.android.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.apptentive.android.sdk.Apptentive;
import com.fentaria.mobi.vserv.android.ads.VservAd;
import com.fentaria.mobi.vserv.android.ads.VservController;

import mobi.vserv.android.SmartRewardManager;
import net.hockeyapp.android.CrashManager;

/**
 * Started with an Intent whose extras are the config bundle ("appId"): fetches the config, waits
 * for the reward, then loads an ad and shows it over itself. Broadcasting ACTION_STOP locally
 * finishes it.
 */
public class VservServiceManager extends Activity
{
    public static final String ACTION_STOP="com.fentaria.mobi.vserv.android.service.STOP";

    Bundle vservConfigBundle;
    VservAd vservAd;
    VservController adController;
    Context overlayContext;
    BroadcastReceiver finishReceiver;
    /**
     * Once true, proceed skips the reward request and goes straight to the ad; only
     * setRewardCompleted changes it.
     */
    private boolean rewardCompleted=false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Null when the Intent carries no extras, and the getString call below then throws
        // NullPointerException; the tests always pass "appId".
        vservConfigBundle=getIntent().getExtras();
        overlayContext=this;
        finishReceiver=new ManagerStopReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,new IntentFilter(ACTION_STOP));
        CrashManager.register(this,vservConfigBundle.getString("appId"),new CrashReportListener(this));
        Apptentive.showSurvey(this,new SurveyFinishedIgnorer(this));
        if(canProceed())
        {
            proceed();
        }
        else
        {
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setMessage("No network connection.");
            // Back and taps outside do nothing, so only Retry or Exit can close the prompt.
            builder.setCancelable(false);
            // The listener gets the builder, so a Retry that still finds no network can show the
            // prompt again; the tests see a new dialog each time.
            builder.setPositiveButton("Retry",new RetryDialogClickListener(this,builder));
            builder.setNegativeButton("Exit",new FinishDialogClickListener(this));
            builder.show();
        }
    }

    boolean canProceed()
    {
        // getActiveNetworkInfo is null with no network at all, and isConnected is false while a
        // network is still connecting; both count as offline.
        NetworkInfo networkInfo=((ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo!=null&&networkInfo.isConnected();
    }

    void proceed()
    {
        // Each call starts a new fetch thread and does not wait for it, so the ad may load before
        // the config is stored.
        new ConfigFetchThread(this).start();
        if(rewardCompleted)
        {
            proceedAfterReward();
        }
        else
        {
            SmartRewardManager.requestReward(this,new RewardListener(this));
        }
    }

    void setRewardCompleted(boolean completed)
    {
        rewardCompleted=completed;
    }

    void proceedAfterReward()
    {
        // A new controller per call; its results arrive at AdLoadHandler, not here.
        adController=new VservController(this,new AdLoadHandler(this));
        adController.loadAd();
    }
}
