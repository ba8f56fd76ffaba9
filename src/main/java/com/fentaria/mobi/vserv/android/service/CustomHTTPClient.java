/*
 * Static helpers that each run one blocking HTTP GET or form POST with a fresh Apache client. Each
 * reads the whole response body into memory and returns it decoded as UTF-8. Every call builds its
 * own client with 30-second limits and shuts its connection manager down afterwards, so no
 * connections are shared between calls. Errors reach the caller as exceptions.
 */
package com.fentaria.mobi.vserv.android.service;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class CustomHTTPClient
{
    /**
     * In milliseconds, used alike for the connect, socket read and connection-pool wait timeouts.
     */
    public static final int HTTP_TIMEOUT=30000; //30 secs
    
    private static HttpClient createClient()
    {
        HttpClient client=new DefaultHttpClient();
        HttpParams params=client.getParams();
        HttpConnectionParams.setConnectionTimeout(params,HTTP_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params,HTTP_TIMEOUT);
        // Bounds how long the client waits to get a connection from its manager, separate from the
        // connect and read limits set above.
        ConnManagerParams.setTimeout(params,HTTP_TIMEOUT);
        return client;
    }
    
    public static String executeHttpGet(String url, String userAgent) throws Exception
    {
        HttpClient client = createClient();
        try
        {
            HttpGet request = new HttpGet();
            // A malformed url throws URISyntaxException here, before any request is sent.
            request.setURI(new URI(url));
            request.setHeader("User-Agent", userAgent);
            HttpResponse response = client.execute(request);
            InputStream data=response.getEntity().getContent();
            ByteArrayOutputStream responseData = new ByteArrayOutputStream();        
            // The body is copied in reads of up to 256 bytes until read returns -1. For example, a
            // 600-byte body can take reads of 256, 256 and 88 bytes.
            byte[] chunk = new byte[256];
            int available = 0;
            while ((available = data.read(chunk, 0, chunk.length)) != -1)
            {
                responseData.write(chunk, 0, available);
            }
        
            responseData.flush();
            return new String(responseData.toByteArray(), "UTF-8");
        }
        finally
        {
            // Closes the response stream and the client's sockets, also when reading fails.
            client.getConnectionManager().shutdown();
        }
    }

    public static String executeHttpPost(String url, ArrayList<BasicNameValuePair> postParameters) throws Exception
    {
        HttpClient client = createClient();
        try
        {
            HttpPost request = new HttpPost(url);
            // The parameters are sent as URL-encoded form fields with UTF-8 encoding.
            request.setEntity(new UrlEncodedFormEntity(postParameters,"UTF-8"));
            HttpResponse response = client.execute(request);
            InputStream data=response.getEntity().getContent();
            ByteArrayOutputStream responseData = new ByteArrayOutputStream();        
            byte[] chunk = new byte[256];
            int available = 0;
            while ((available = data.read(chunk, 0, chunk.length)) != -1)
            {
                responseData.write(chunk, 0, available);
            }
        
            responseData.flush();
            return new String(responseData.toByteArray(), "UTF-8");
        }
        finally
        {
            // Closes the response stream and the client's sockets, also when reading fails.
            client.getConnectionManager().shutdown();
        }
    }
}
