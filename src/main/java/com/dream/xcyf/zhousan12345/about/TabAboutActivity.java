/*
 * About tab screen with a title bar and three text entries. Each entry opens a page in the in-app
 * browser screen with a fixed address and title. The right-hand title button leads to the personal
 * center when stored credentials exist and to the login screen otherwise. A Handler on the main
 * thread manages a single progress dialog and short toasts in response to messages with what codes
 * 2 to 4, and the message text travels in obj.
 */
package com.dream.xcyf.zhousan12345.about;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.xcyf.zhousan12345.AppNavigator;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.LoginActivity;
import com.dream.xcyf.zhousan12345.MyBrowserAcitivty;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.me.PersonCenterActivity;
import com.dream.xcyf.zhousan12345.utils.AppHelper;

public class TabAboutActivity extends BaseActivity implements View.OnClickListener
{
    @BindView(R.id.textview_title) TextView tvTitle;
    @BindView(R.id.textview_next) TextView tvNext;
    @BindView(R.id.textview_platform_intro) TextView tvPlatformIntro;
    @BindView(R.id.textview_center_elegant_demeanour) TextView tvCenterElegantDemeanour;
    @BindView(R.id.textview_about_app) TextView tvAboutApp;
    
    /**
     * Set and cleared only by the handler, so at most one loading dialog exists at a time.
     */
    private ProgressDialog mProgressDialog = null;
    private final static int CHECK_UPDATE_SUCCESS = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_about_activity);
        // Binding must follow setContentView so the ids can be found in the inflated layout, and
        // must come before initViews, which uses the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews()
    {
    	// The texts are emptied so each title view shows only its background image: the logo on
    	// the left and the personal icon on the right.
    	tvTitle.setText("");
    	tvNext.setText("");
		tvTitle.setBackgroundResource(R.drawable.logo_title);
		tvNext.setBackgroundResource(R.drawable.icon_me);
		tvNext.setOnClickListener(this);
		
		tvPlatformIntro.setOnClickListener(this);
		tvCenterElegantDemeanour.setOnClickListener(this);
		tvAboutApp.setOnClickListener(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // Every click arrives through this one listener and is told apart by view id; an
            // exception while building or starting an intent is printed and the click does
            // nothing.
            switch (v.getId())
            {
	            case R.id.textview_next:
	        		Intent personCenterIntent = new Intent();
	        		// Login is judged only from the stored account and password, read fresh on
	        		// every click.
	        		if(AppNavigator.isLoggedIn(this))
	    			{
	    				personCenterIntent.setClass(TabAboutActivity.this, PersonCenterActivity.class);
	    		        startActivity(personCenterIntent);
	    			}
	    			else
	    			{
	    				personCenterIntent.setClass(TabAboutActivity.this , LoginActivity.class);
	    				startActivity(personCenterIntent);
	    			}
	        		break;
	        	case R.id.textview_platform_intro:
	        		Intent intentPlatform = new Intent();
	                intentPlatform.setClass(TabAboutActivity.this , MyBrowserAcitivty.class);
	                intentPlatform.putExtra(MyBrowserAcitivty.INTENT_KEY_URL, "http://12345.zhoushan.gov.cn/about/app_intro.aspx?ID=1");
	                intentPlatform.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE, "平台简介");
	                startActivity(intentPlatform);
	        		break;
	        	case R.id.textview_center_elegant_demeanour:
	        		Intent intentContact = new Intent();
	        		intentContact.setClass(TabAboutActivity.this , MyBrowserAcitivty.class);
	        		// This page and the platform intro differ only in the ID query value and the
	        		// title text.
	        		intentContact.putExtra(MyBrowserAcitivty.INTENT_KEY_URL, "http://12345.zhoushan.gov.cn/about/app_intro.aspx?ID=2");
	        		intentContact.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE, "联系我们");
	                startActivity(intentContact);
	        		break;
	        	case R.id.textview_about_app:
	        		Intent intentAboutApp = new Intent();
	        		intentAboutApp.setClass(TabAboutActivity.this , MyBrowserAcitivty.class);
	        		intentAboutApp.putExtra(MyBrowserAcitivty.INTENT_KEY_URL, "http://12345.zhoushan.gov.cn/apppages/app_about.html");
	        		intentAboutApp.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE, "关于APP");
	                startActivity(intentAboutApp);
	        		break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may touch dialogs; messages sent from worker threads are handled in order.
     */
    private Handler myHandler = new Handler()
    {
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case SHOW_PROGRESS_DIALOG:
					try
					{
						//先将已显示的loading对话框关闭
						if(mProgressDialog != null)
						{
							if(mProgressDialog.isShowing())
							{
								mProgressDialog.dismiss();
							}
							mProgressDialog = null;
						}
						//然后再显示
						String message = (String)msg.obj;
						// msg.obj must be a String here; any other type raises ClassCastException,
						// which is caught, and no dialog appears.
						mProgressDialog = AppHelper.createProgressDialog(TabAboutActivity.this, message);
						mProgressDialog.show();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;
				case DISMISS_PROGRESS_DIALOG:
					try
					{
						// The reference is kept after dismissing, so the next SHOW message finds
						// it already hidden and simply replaces it.
						if(mProgressDialog != null)
						{
							if(mProgressDialog.isShowing())
							{
								mProgressDialog.dismiss();
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;
				case SHOW_TOAST_MESSAGE:
					try
					{
						// A null obj throws in toString; the exception is caught and no toast is
						// shown.
						AppHelper.showShortToast(TabAboutActivity.this, msg.obj.toString());
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
    };
}
