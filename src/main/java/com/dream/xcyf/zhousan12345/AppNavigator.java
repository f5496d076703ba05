/*
 * Static helpers shared by screens: a login prompt dialog, a login check based on stored
 * credentials, intents that open the recharge page and a consultant's center, detection of a
 * balance-shortage error in server text, keyboard hiding and URL-safe Base64. Each helper except
 * base64Encode catches and prints its own exceptions, so callers get false or no action instead of
 * a crash. The login dialog lives in one static field that both of its button handlers read at
 * click time.
 */
package com.dream.xcyf.zhousan12345;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.model.Consultant;
import com.dream.xcyf.zhousan12345.utils.Prefs;

import java.io.UnsupportedEncodingException;

public class AppNavigator
{
	/**
	 * Holds the most recently built login dialog; each showLoginDialog call replaces it, so a
	 * click handler dismisses whichever dialog the field holds when the click happens.
	 */
	private static Dialog loginDialog;
	
    //显示登录对话框
    public static void showLoginDialog(final Activity activity)
    {
    	try
    	{
    		loginDialog = new Dialog(activity, R.style.DialogTranslate);
    		View shareLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_login, null);
            Display display = activity.getWindowManager().getDefaultDisplay();
            loginDialog.setContentView(shareLayout);
            TextView tv_cancle = (TextView) shareLayout.findViewById(R.id.textview_cancle);
            TextView tv_login_register = (TextView) shareLayout.findViewById(R.id.textview_ok);

            tv_cancle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                	try
                	{
                        loginDialog.dismiss();
                	}
                	catch(Exception e)
                	{
                		e.printStackTrace();
                	}
                }
            });
            tv_login_register.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                	try
                	{
                        Intent intent = new Intent();
                        intent.setClass(activity , LoginActivity.class);
                        activity.startActivity(intent);
                        loginDialog.dismiss();
                	}
                	catch(Exception e)
                	{
                		e.printStackTrace();
                	}
                }
            });
            // Not cancelable, so the back key and touches outside leave it open; only the two
            // buttons close it.
            loginDialog.setCancelable(false);
            loginDialog.show();
            // Once the dialog is shown, its width becomes 80% of the display width, truncated to
            // int: a 1080-pixel-wide display gives 864.
            WindowManager.LayoutParams params = loginDialog.getWindow().getAttributes();
            params.width = (int) (display.getWidth() * 0.8);
            loginDialog.getWindow().setAttributes(params);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
	
	/**
	 * 判断是否已经登录
	 */
	public static boolean isLoggedIn(Context context)
	{
		// True only when both the stored account and the stored password are non-empty; a missing
		// key reads as "", and any exception leaves the answer false.
		boolean rst = false;
		try
		{
			Prefs myPrefs = new Prefs(context);
			String account = myPrefs.getString(Prefs.account, "");
			String password = myPrefs.getString(Prefs.password, "");
			if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password))
			{
				rst = true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return rst;
	}
	
	/**
	 * 打开充值界面
	 * @param context
	 */
	public static void openRecharge(Context context)
	{
		try
		{
	        Intent intent = new Intent();
			intent.setClass(context , MyBrowserAcitivty.class);
			intent.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE, "充值");
			// The current user's id is appended to the query; if MyApplication.user is null, the
			// resulting exception is caught and no screen opens.
			intent.putExtra(MyBrowserAcitivty.INTENT_KEY_URL, "http://12345.zhoushan.gov.cn/ApiWeb/Api/Appserver.aspxapi_pay/pay_coin?user_id=" + MyApplication.user.getId());
			context.startActivity(intent);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据错误信息，判断是否需要充值
	 * @param result
	 * @return
	 */
	public static boolean isRechargeRequired(String result)
	{
		boolean rst = false;
		try
		{
			// Null, empty and the literal text "null" in any case, e.g. "NULL", all give false;
			// otherwise the result is true only if the text contains one of the three fixed
			// phrases.
			if (!TextUtils.isEmpty(result) && !"null".equalsIgnoreCase(result))
			{
				if (result.contains("上大学币不足")
						|| result.contains("充值上大学币")
						|| result.contains("上大学币为0"))
				{
					rst = true;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return rst;
	}
	
	/**
	 * 打开某个咨询师的个人中心
	 * @param context
	 * @param consultant
	 */
	public static void openConsultantCenter(Context context , Consultant consultant)
	{
		try
		{
	        Intent intent = new Intent();
	        intent.setClass(context, ConsultantPersonCenterActivity.class);
	        // The consultant object goes whole into the intent, and the center screen reads it
	        // back under the same key.
	        intent.putExtra(ConsultantPersonCenterActivity.INTENT_KEY_CONSULTANT, consultant);
	        context.startActivity(intent);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	//隐藏输入法
	public static void hideKeyboard(Context context , EditText editText)
	{
		try
		{
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flag 0 asks for the keyboard to be hidden with no extra conditions; any failure is
			// ignored without a trace.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
		catch(Exception e)
		{
			
		}
	}
	
    //Base64编码
    public static String base64Encode(String ss) throws UnsupportedEncodingException {
        // Encodes the UTF-8 bytes with '-' and '_' in place of '+' and '/', with no line breaks
        // and no trailing '=' padding, so "ab" gives "YWI" rather than "YWI=". A null argument
        // throws NullPointerException.
        return new String(Base64.encode(ss.getBytes("utf-8"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),"utf-8");
    }
}
