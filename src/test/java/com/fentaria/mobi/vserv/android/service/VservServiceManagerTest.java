/*
 * Tests VservServiceManager and CustomHTTPClient under Robolectric. A static LoopbackServer on
 * loopback port 80 answers the config POSTs with whatever server.answer holds. Each test starts
 * with Robolectric's default connected network, and goOffline swaps the active network for null so
 * canProceed fails. The ad path runs through the stub VservController and VservAd, so a shown ad
 * is a Dialog reading "Ad". The crash test goes through HockeyApp's ExceptionHandler and log. The
 * last two tests check the client's decoding, form encoding and connection closing.
 */
package com.fentaria.mobi.vserv.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentaria.LoopbackServer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import net.hockeyapp.android.ExceptionHandler;

import org.apache.http.message.BasicNameValuePair;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VservServiceManagerTest
{
    /**
     * Shared by all tests in the class; requests one test leaves unread stay queued, but next
     * skips those that do not match.
     */
    private static LoopbackServer server;

    @BeforeClass
    public static void startServer() throws Exception
    {
        server=new LoopbackServer(80);
    }

    @AfterClass
    public static void stopServer()
    {
        server.stop();
    }

    private static VservServiceManager start()
    {
        // "app-42" comes back as appid=app-42 in the config POST body and is also the id given to
        // CrashManager.
        Intent intent=new Intent(RuntimeEnvironment.getApplication(),VservServiceManager.class).putExtra("appId","app-42");
        return Robolectric.buildActivity(VservServiceManager.class,intent).setup().get();
    }

    private static NetworkInfo goOffline()
    {
        ConnectivityManager connectivity=(ConnectivityManager)RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current info is returned so a test can put the network back with
        // setActiveNetworkInfo.
        NetworkInfo online=connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        return online;
    }

    private static SharedPreferences config()
    {
        // ConfigFetchThread stores its result here: a boolean under "117" and an int under
        // "adposition".
        return RuntimeEnvironment.getApplication().getSharedPreferences("get_config_prefrence",Context.MODE_PRIVATE);
    }

    private static void click(AlertDialog dialog,int button)
    {
        dialog.getButton(button).performClick();
        // Click handlers, new dialogs and the posted ad load run on the main looper, so it is
        // idled after each click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertAdShown(VservServiceManager manager)
    {
        // By the time the ad is shown the manager holds it in vservAd and has set adController
        // back to null; the latest dialog is the stub ad's panel.
        assertNotNull(manager.vservAd);
        assertNull(manager.adController);
        Dialog ad=ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals("Ad",((TextView)((ViewGroup)ad.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }

    @Test
    public void startedOnlineFetchesTheConfigThenShowsTheAd() throws Exception
    {
        // Status "ok", key "117" enabled and an adposition of " 2 " with spaces, which must still
        // be stored as the int 2.
        server.answer="{\"status\":\"ok\",\"info\":{\"117\":{\"status\":\"enabled\",\"adposition\":\" 2 \"}}}";
        VservServiceManager manager=start();
        String request=server.next("/services/ooaa/getConfig.php",10000);
        // The fetch is a POST whose form body ends with the app id from the start Intent.
        assertTrue(request,request.startsWith("POST ")&&request.endsWith("appid=app-42"));
        // The fetch runs on its own thread, so the preferences are polled up to 100 times, 100 ms
        // apart, for at most about 10 s.
        for(int i=0;i<100&&!config().contains("117");i++)
        {
            Thread.sleep(100);
        }
        assertTrue(config().getBoolean("117",false));
        assertEquals(2,config().getInt("adposition",0));
        assertAdShown(manager);
    }

    @Test
    public void configAnswersThatStoreNothing()
    {
        // Offline, the manager never reaches proceed, so no background fetch writes to the
        // preferences while each run() below is checked.
        goOffline();
        VservServiceManager manager=start();
        // None of these answers may store anything: a status other than ok, an empty info object
        // and a non-numeric adposition.
        String[] answers={
            "{\"status\":\"failed\",\"info\":{\"117\":{\"status\":\"enabled\",\"adposition\":\"2\"}}}",
            "{\"status\":\"ok\",\"info\":{}}",
            "{\"status\":\"ok\",\"info\":{\"117\":{\"status\":\"enabled\",\"adposition\":\"abc\"}}}"};
        for(String answer:answers)
        {
            server.answer=answer;
            // run() is called directly on this thread, so the fetch has finished before the
            // assertion.
            new ConfigFetchThread(manager).run();
            assertTrue(answer,config().getAll().isEmpty());
        }
        // Status "OK" in capitals is still accepted and "disabled" stores false; the getBoolean
        // default of true proves a false was written.
        server.answer="{\"status\":\"OK\",\"info\":{\"117\":{\"status\":\"disabled\",\"adposition\":\"5\"}}}";
        new ConfigFetchThread(manager).run();
        assertFalse(config().getBoolean("117",true));
        assertEquals(5,config().getInt("adposition",0));
    }

    @Test
    public void startedOfflineRetriesUntilTheNetworkIsBack()
    {
        NetworkInfo online=goOffline();
        VservServiceManager manager=start();
        AlertDialog first=ShadowAlertDialog.getLatestAlertDialog();
        // Retry while still offline leaves no ad and shows a fresh prompt instead of reusing the
        // first.
        click(first,DialogInterface.BUTTON_POSITIVE);
        AlertDialog second=ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first,second);
        assertTrue(second.isShowing());
        assertNull(manager.vservAd);
        // The network comes back on the manager's own ConnectivityManager, so the next Retry
        // passes canProceed and runs through to the ad.
        shadowOf((ConnectivityManager)manager.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online);
        click(second,DialogInterface.BUTTON_POSITIVE);
        assertAdShown(manager);
        assertFalse(manager.isFinishing());

        goOffline();
        manager=start();
        // Exit on the offline prompt finishes the manager.
        click(ShadowAlertDialog.getLatestAlertDialog(),DialogInterface.BUTTON_NEGATIVE);
        assertTrue(manager.isFinishing());
    }

    @Test
    public void noFillOrAFailedLoadFinishesTheManager()
    {
        VservServiceManager manager=start();
        // The handler's callbacks are called directly; both no-fill and load failure must finish
        // the manager.
        new AdLoadHandler(manager).onNoFill();
        assertTrue(manager.isFinishing());
        manager=start();
        new AdLoadHandler(manager).onLoadFailure();
        assertTrue(manager.isFinishing());
    }

    @Test
    public void stopBroadcastFinishesTheManager()
    {
        VservServiceManager manager=start();
        LocalBroadcastManager.getInstance(manager).sendBroadcast(new Intent(VservServiceManager.ACTION_STOP));
        // LocalBroadcastManager delivers through the main looper, so the broadcast reaches
        // ManagerStopReceiver only once it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isFinishing());
    }

    @Test
    public void crashIsReportedWithTheUserAndSentAtOnce() throws Exception
    {
        // Robolectric's settings provider takes this ANDROID_ID, which CrashReportListener
        // supplies as the user of a saved crash.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),Settings.Secure.ANDROID_ID,"device-7");
        VservServiceManager manager=start();
        ExceptionHandler.saveException(new IllegalStateException("boom"),new CrashReportListener(manager));
        // saveException writes the crash into the files directory together with a ".user" file
        // holding the user id.
        File[] users=manager.getFilesDir().listFiles((dir,name)->name.endsWith(".user"));
        assertEquals(1,users.length);
        assertEquals("device-7",new String(Files.readAllBytes(users[0].toPath()),"UTF-8"));

        // A second start registers CrashManager again, and it must send the saved crash without
        // showing a dialog; the log poll and the null latest alert check both.
        start();
        boolean sent=false;
        // The send runs off the main thread, so the "HockeyApp" log is polled up to 100 times, 100
        // ms apart.
        for(int i=0;i<100&&!sent;i++)
        {
            for(ShadowLog.LogItem item:ShadowLog.getLogsForTag("HockeyApp"))
            {
                sent|=item.msg.startsWith("Transmitting crash data");
            }
            Thread.sleep(100);
        }
        assertTrue(sent);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void httpClientReturnsTheBodyAsUtf8Text() throws Exception
    {
        // The answer holds non-ASCII characters, so a client decoding with anything but UTF-8
        // would not return it unchanged.
        server.answer="salām ✓";
        assertEquals("salām ✓",CustomHTTPClient.executeHttpGet(server.address()+"/hit?x=1","Agent/7"));
        // The server records "METHOD uri", the User-Agent and the body on separate lines; a GET
        // sends the given agent and an empty body.
        assertTrue(server.next("GET /hit?x=1",1000).startsWith("GET /hit?x=1\nAgent/7\n"));
        ArrayList<BasicNameValuePair> parameters=new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("name","a b&c"));
        parameters.add(new BasicNameValuePair("id","ā"));
        assertEquals("salām ✓",CustomHTTPClient.executeHttpPost(server.address()+"/form",parameters));
        // Form encoding turns the space into "+", "&" into %26 and ā (U+0101) into its two UTF-8
        // bytes %C4%81.
        assertTrue(server.next("POST /form",1000).endsWith("\nname=a+b%26c&id=%C4%81"));
    }

    @Test
    public void httpClientClosesItsConnectionAfterEachCall() throws Exception
    {
        // Port 0 picks a free port, and the raw socket lets the test see when the client closes
        // its side.
        ServerSocket listener=new ServerSocket(0,1,InetAddress.getLoopbackAddress());
        String url="http://127.0.0.1:"+listener.getLocalPort()+"/";
        for (boolean post : new boolean[] {false,true})
        {
            // The call runs on another thread because accept blocks this one until the client
            // connects.
            FutureTask<String> call=new FutureTask<String>(()->post
                    ?CustomHTTPClient.executeHttpPost(url,new ArrayList<BasicNameValuePair>())
                    :CustomHTTPClient.executeHttpGet(url,"Agent/7"));
            new Thread(call).start();
            Socket socket=listener.accept();
            // A minimal HTTP/1.1 reply; Content-Length 2 lets the client read "ok" without the
            // server closing first.
            socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes("UTF-8"));
            // Waits at most 5 s for the client's result before the close check.
            assertEquals("ok",call.get(5,TimeUnit.SECONDS));
            socket.setSoTimeout(5000);
            // Reaches the end only when the client has closed its side; a kept socket times out.
            socket.getInputStream().readAllBytes();
            socket.close();
        }
        listener.close();
    }
}
