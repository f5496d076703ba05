/*
 * Background thread that asks the server for the current user's notice counts. When the reply
 * reports success, it broadcasts MainActivity.ACTION_UPDATE_NOTICE_NUM so the main screen can
 * refresh. With no network it ends quietly, and a failed or non-success reply also ends without a
 * broadcast.
 */
package com.dream.xcyf.zhousan12345;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;

import org.json.JSONObject;

public class NoticeFetchThread extends Thread
{
	private Context context;
	
	public NoticeFetchThread(Context context)
	{
		this.context = context;
	}
	
	@Override
	public void run()
	{
		// No Runnable was handed to Thread, so this call does nothing.
		super.run();
		
		boolean isSucceed = false;
		String error_message = context.getString(R.string.error_code_message_unknown);
		
		try
		{
			// Ends the thread without a broadcast when offline; if the check itself throws, the
			// request is still tried.
			if(!AppHelper.isNetworkAvailable(context))
			{
				return;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		try
		{
			String result = ServerApi.getNoticeCount(MyApplication.user.getId() , "0");
			if(!TextUtils.isEmpty(result))
            {
				JSONObject o = new JSONObject(result);
				if(o.has("status"))
				{
					String status = o.getString("status");
					// getString turns a numeric status into text, so both 1 and "1" count as
					// success; each of the keys "0" to "3" whose value is an object is passed to
					// parseNoticeItem.
					if("1".equals(status))
					{
						isSucceed = true;
				    	JSONObject option0 = o.optJSONObject("0");
				    	if(option0 != null)
				    	{
				    		parseNoticeItem(option0);
				    	}
				    	JSONObject option1 = o.optJSONObject("1");
				    	if(option1 != null)
				    	{
				    		parseNoticeItem(option1);
				    	}
				    	JSONObject option2 = o.optJSONObject("2");
				    	if(option2 != null)
				    	{
				    		parseNoticeItem(option2);
				    	}
				    	JSONObject option3 = o.optJSONObject("3");
				    	if(option3 != null)
				    	{
				    		parseNoticeItem(option3);
				    	}
					}
                    else
                    {
                        if(o.has("message"))
                        {
                        	error_message = o.getString("message");
                        }
                    }
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			error_message = e.getMessage();
		}
		if(isSucceed)
		{
			Intent updateNoticeNumIntent = new Intent(MainActivity.ACTION_UPDATE_NOTICE_NUM);
			context.sendBroadcast(updateNoticeNumIntent);
		}
	}
	
	private void parseNoticeItem(JSONObject item)
	{
		try
		{
	    	String noticeType = item.optString("type");
	    	String noticeNum = item.optString("count");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
