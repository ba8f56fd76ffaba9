/*
 * Gives the HockeyApp crash manager the details for a report. The description is built from the
 * app's logcat lines tagged HockeyApp. The user id is the device's ANDROID_ID, read through the
 * manager's content resolver. It answers true when crashes are found and does nothing on send
 * results.
 */
package com.fentaria.mobi.vserv.android.service;

import android.provider.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import net.hockeyapp.android.CrashManagerListener;

final class CrashReportListener extends CrashManagerListener
{
    private VservServiceManager manager;

    CrashReportListener(VservServiceManager vservServiceManager)
    {
        this.manager=vservServiceManager;
    }
    
    @Override
    public String getDescription()
    {
        String logcatOutput="";
        
        try
        {
            // The filter keeps only the HockeyApp tag at debug level and silences all other tags.
            // The -d flag dumps the current buffer and exits, so the read loop reaches end of
            // stream.
            Process logcat=Runtime.getRuntime().exec("logcat -d HockeyApp:D *:S");
            BufferedReader buf=new BufferedReader(new InputStreamReader(logcat.getInputStream()));
            StringBuilder log=new StringBuilder();
            String line;
            
            while ((line=buf.readLine())!=null)
            {
                log.append(line);
                log.append(System.getProperty("line.separator"));
            }
            
            buf.close();
            
            logcatOutput=log.toString();
        }
        catch (IOException e)
        {
            //Unable to fetch logs
        }
        
        // Still empty when an IOException stopped the read.
        return logcatOutput;
    }

    @Override
    public String getUserID()
    {
        return Settings.Secure.getString(manager.getContentResolver(),Settings.Secure.ANDROID_ID);
    }

    @Override
    public boolean onCrashesFound()
    {
        return true;
    }
    
    @Override
    public void onCrashesNotSent()
    {
    }
    
    @Override
    public void onCrashesSent()
    {
    }
}
