/*
 * Blocking HTTP helpers that send a form POST or a GET and return the response body as UTF-8 text.
 * Each call builds a new client from the two shared timeout fields, which are in milliseconds, so
 * changing a field affects every later request. A connect timeout is rethrown as a fresh
 * ConnectTimeoutException. Any other failure returns the JSON text {"myerror":"Exception"}, so
 * even a failure yields parseable JSON carrying that key. Both block until the server answers or a
 * timeout fires.
 */
package com.dream.xcyf.zhousan12345.api;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils
{
	/**
	 * 15 000 ms is allowed to open the connection; socketTimeout, 10 000 ms, limits each wait for
	 * data once connected.
	 */
	public static int connectTimeout = 15 * 1000;
    public static int socketTimeout = 10 * 1000;

    public static String postForm(String url, HashMap<String, String> map) throws ConnectTimeoutException
    {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeout);
        //设置 socket超时时间
        HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        HttpPost httppost = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String strResult = "";
        JSONObject jsonObj = new JSONObject();
        if (map != null)
        {
            // Each map entry becomes one form field in HashMap iteration order, which is not
            // fixed; a null map posts an empty form.
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext())
            {
                Map.Entry entry = (Map.Entry) iter.next();
                params.add(new BasicNameValuePair((String) entry.getKey(),
                        (String) entry.getValue()));
                try
                {
                    jsonObj.put((String) entry.getKey(), (String) entry.getValue());
                    LogUtils.print("***post key=" + entry.getKey() + ",value=" + entry.getValue());
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }

        try
        {
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-Type",
                    "application/x-www-form-urlencoded");
            // Fields are percent-encoded as UTF-8, so a value such as "a b&c" is sent as a+b%26c.
            httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            System.out.println("http request header=" + httppost.getAllHeaders().toString());
            System.out.println("http request params=" + httppost.getURI().toString());
            // 执行请求
            HttpResponse response = httpclient.execute(httppost);
            strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
            int retStatus = response.getStatusLine().getStatusCode();
        } catch (ConnectTimeoutException e)
        {
            e.printStackTrace();
            throw new ConnectTimeoutException();
        } catch (Exception e)
        {
            strResult = "{\"myerror\":\"Exception\"}";
            e.printStackTrace();
        }
        System.out.println("JsonParseToString,strResult=" + strResult);
        params.clear();
        return strResult;
    }

    public static String httpGet(String url) throws ConnectTimeoutException
    {
        HttpParams httpParameters = new BasicHttpParams();
        // 设置连接超时时间
        HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeout);
        // 设置 socket超时时间
        HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        // ServerApi encodes the typed values; escape what else a URL can't hold, keeping what is escaped.
        HttpGet httpget = new HttpGet(Uri.encode(url, ":/?&=#%+@;,$[]"));
        String strResult = "";
        try
        {
        	System.out.println("***url=" + url);
            httpget.setHeader("Accept", "application/json");
            httpget.setHeader("Content-Type", "application/x-www-form-urlencoded");
            System.out.println("http request header=" + httpget.getAllHeaders().toString());
            System.out.println("http request params=" + httpget.getURI().toString());
            HttpResponse response = httpclient.execute(httpget);
            // Both branches read the body, so a non-200 reply such as a 404 page comes back as its
            // text, just like a success.
            if (response.getStatusLine().getStatusCode() == 200)
            {
                strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
            }
            else
            {
                strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
            }
        } catch (ConnectTimeoutException e)
        {
            e.printStackTrace();
            throw new ConnectTimeoutException();
        } catch (Exception e)
        {
            strResult = "{\"myerror\":\"Exception\"}";
            e.printStackTrace();
        } finally
        {
            // Runs on every path, including the rethrow, and releases the connections of the
            // client this call created.
            httpclient.getConnectionManager().shutdown();
        }
        System.out.println("JsonParseToString,strResult=" + strResult);
        return strResult;
    }
}
