/*
 * Base activity for screens that must close on logout or on a cancelled login: two receivers call
 * finish on ACTION_LOGOUT or ACTION_CANCEL_LOGIN broadcasts. Both receivers are registered in
 * onCreate and unregistered in onDestroy. On creation it also opens preferences and, when
 * MyApplication holds no user with an id, asks BaseActivity to fetch the user info.
 */
package com.dream.xcyf.zhousan12345;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.dream.xcyf.zhousan12345.utils.Prefs;

@SuppressLint("NewApi")
public class BaseRequestLoginActivity extends Activity {

	public static final int REQUESTCODE_LOGIN = 0x1111;

	/**
	 * Both action strings are prefixed with this package's name, so only broadcasts built from the
	 * same constants match the filters.
	 */
	public static String ACTION_LOGOUT = BaseRequestLoginActivity.class.getPackage().getName() + ".Logout";// 注销帐号的广播
	public static String ACTION_CANCEL_LOGIN = BaseRequestLoginActivity.class.getPackage().getName()
			+ ".CANCEL_LOGIN";

	/**
	 * Created in onCreate, so it is null before that call.
	 */
	public Prefs preferencesSettings;
	private BroadcastReceiver broadcastReceiverLogout = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (ACTION_LOGOUT.equals(intent.getAction())) {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	private BroadcastReceiver broadcastReceiverCancelLogin = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (ACTION_CANCEL_LOGIN.equals(intent.getAction())) {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(ACTION_LOGOUT);
		registerReceiver(broadcastReceiverLogout, filter);

		IntentFilter filterCancelLogin = new IntentFilter(ACTION_CANCEL_LOGIN);
		registerReceiver(broadcastReceiverCancelLogin, filterCancelLogin);
		preferencesSettings = new Prefs(this);

		// A null user or an empty id triggers the fetch; any exception it throws is only logged,
		// and creation continues.
		try {
			if (MyApplication.user == null || TextUtils.isEmpty(MyApplication.user.getId()))
				BaseActivity.getUserInfo(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (broadcastReceiverLogout != null)
			unregisterReceiver(broadcastReceiverLogout);
		if (broadcastReceiverCancelLogin != null)
			unregisterReceiver(broadcastReceiverCancelLogin);
	}

}
