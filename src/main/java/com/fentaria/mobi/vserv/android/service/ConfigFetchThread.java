/*
 * Background thread that posts the manager's app id to a remote config endpoint. When the JSON
 * reply has status ok and a non-null entry under key 117 in its info object, it saves that entry's
 * enabled flag and ad position in private shared preferences. Any failure in the network call,
 * JSON parsing or number parsing is swallowed, and the preferences stay as they were.
 */
package com.fentaria.mobi.vserv.android.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class ConfigFetchThread extends Thread
{
    private VservServiceManager manager;

    ConfigFetchThread(VservServiceManager vservServiceManager)
    {
        this.manager=vservServiceManager;
    }

    public void run()
    {
        super.run();
        ArrayList<BasicNameValuePair> postParams=new ArrayList<BasicNameValuePair>();
        // The app id is read from the manager's vservConfigBundle and sent as a URL-encoded form
        // field named appid.
        postParams.add(new BasicNameValuePair("appid",manager.vservConfigBundle.getString("appId")));
        String responseString=null;
        try
        {
            responseString=CustomHTTPClient.executeHttpPost("http://a.vserv.mobi/services/ooaa/getConfig.php",postParams);
            if(responseString!=null)
            {
                JSONObject responseObject=new JSONObject(responseString.trim());
                if(responseObject.getString("status").equalsIgnoreCase("ok"))
                {
                    JSONObject responseInfoObject=responseObject.getJSONObject("info");
                    if(!responseInfoObject.isNull("117"))
                    {
                        SharedPreferences sharedPreferences=manager.getSharedPreferences("get_config_prefrence",Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor=sharedPreferences.edit();
                        boolean enableNotification;
                        int adposition;
                        // Status is compared ignoring case, so 'Enabled' stores true and any other
                        // text stores false.
                        enableNotification=responseInfoObject.getJSONObject("117").getString("status").equalsIgnoreCase("enabled");
                        // The string is trimmed before parsing, so ' 2 ' becomes 2. A non-numeric
                        // value throws here, before any put, so neither key is written.
                        adposition=Integer.parseInt(responseInfoObject.getJSONObject("117").getString("adposition").trim());
                        editor.putBoolean("117",enableNotification);
                        editor.putInt("adposition",adposition);
                        editor.commit();
                    }
                }
            }
        }
        catch(Exception exception)
        {
        }
    }
}
