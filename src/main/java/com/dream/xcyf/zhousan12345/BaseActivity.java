/*
 * Base screen that loads saved credentials, restores the logged-in user into MyApplication, and
 * lets one broadcast close every open subclass. onCreate reads account and password from Prefs and
 * registers the finish receiver. It rebuilds MyApplication.user from the stored login reply when
 * no user id is present, and starts LoginThread when the app counts as logged in but no reply is
 * stored. LoginThread logs in again with the saved account and password, then writes the reply,
 * permission and credentials back to Prefs, which getUserInfo later reads. onDestroy unregisters
 * the receiver that onCreate registered.
 */
package com.dream.xcyf.zhousan12345;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.dream.xcyf.zhousan12345.model.User;

import org.json.JSONObject;

public class BaseActivity extends Activity {
	public Prefs preferencesSettings;
	public String account = "";
	public String password = "";
	
	/**
	 * Any subclass still alive finishes when this action is broadcast, since each one registers
	 * the receiver in onCreate.
	 */
	public static String BROADCAST_ACTION_FINISH = MyApplication.PACKAGE_NAME  + ".ACTION_FINISH";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		preferencesSettings = new Prefs(this);
		// Read before LoginThread can start, because the thread logs in with these two fields.
		account = preferencesSettings.getString(Prefs.account, "");
		password = preferencesSettings.getString(Prefs.password, "");
		
		/** 注册用于接收finish activity广播的接收器 **/
		IntentFilter filter = new IntentFilter(BROADCAST_ACTION_FINISH);
		registerReceiver(broadcastReceiverFinish, filter);
		try {
			if (MyApplication.user == null || TextUtils.isEmpty(MyApplication.user.getId())) {
				getUserInfo(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String userInfo = preferencesSettings.getString(Prefs.userInfo, "");
		// Only a missing stored reply triggers a new login; once LoginThread saves one, later
		// screens skip the network call.
		if (AppNavigator.isLoggedIn(this) && TextUtils.isEmpty(userInfo)) {
			new LoginThread().start();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (broadcastReceiverFinish != null) {
				unregisterReceiver(broadcastReceiverFinish);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private class LoginThread extends Thread {
		
		@Override
		public void run() {
			super.run();
			String message = getString(R.string.error_code_message_unknown);
			try {
				boolean isAvailableNetwork = AppHelper.isNetworkAvailable(BaseActivity.this);
				if (!isAvailableNetwork) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				String result = ServerApi.login(account, password);
				Prefs preferencesSettings = BaseActivity.this.preferencesSettings;
				if (!TextUtils.isEmpty(result)) {
					JSONObject obj = new JSONObject(result);
					if (obj.has("status")) {
						String is_login = obj.getString("status");
						// Status "0" means failure. Any other status counts as success and also
						// becomes the saved permission, so a reply with status "2" stores
						// permission 2. A non-numeric status makes parseInt throw; this is caught
						// after the user may already have been replaced, and nothing is written to
						// Prefs.
						if ("0".equals(is_login)) {
							/** 登录失败 */
							if (obj.has("message")) {
								String info = obj.getString("message");
								message = info;
							}
						}
						else {
							/** 登录成功 **/
							String detailDataInfo =  obj.optString("detail");
							// A detail that is empty or is the literal text "null" keeps the
							// current user object.
							if (!TextUtils.isEmpty(detailDataInfo) && !"null".equalsIgnoreCase(detailDataInfo)) {
								MyApplication.user = JSON.parseObject(detailDataInfo, User.class);
							}
							/** 保存用户权限 **/
							MyApplication.permission = Integer.parseInt(is_login);
							preferencesSettings.putInt(Prefs.userPermission, MyApplication.permission);
							// The whole raw reply is saved so that getUserInfo can rebuild the
							// user from it without a network call.
							preferencesSettings.putString(Prefs.userInfo, result);
							preferencesSettings.putString(Prefs.account, account);
							preferencesSettings.putString(Prefs.password, password);
							message = null;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				message = e.getMessage();
			}
		}
	}
	
	/** 接收finish activity广播的接收器 **/
	private BroadcastReceiver broadcastReceiverFinish = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	
	
	/**
	 * Rebuilds MyApplication.user from the saved login response. It starts from an empty User so
	 * the stored password can be set. If the saved status is not "0" and has a detail, the parsed user
	 * replaces that object, and the password set here is not copied over. Permission defaults to
	 * 0.
	 */
	public static void getUserInfo(Context context) {
		try {
			Prefs preferencesSettings = new Prefs(context);
			if (MyApplication.user == null) {
				MyApplication.user = new User();
			}
			MyApplication.user.setPwd(preferencesSettings.getString(Prefs.password, ""));
			String userInfo = preferencesSettings.getString(Prefs.userInfo, "");
			
			if (!TextUtils.isEmpty(userInfo)) {
				JSONObject obj = new JSONObject(userInfo);
				if (obj.has("status")) {
					String is_login = obj.getString("status");
					if (!"0".equals(is_login)) {
						String detailDataInfo = obj.optString("detail");
						if (!TextUtils.isEmpty(detailDataInfo) && !"null".equalsIgnoreCase(detailDataInfo)) {
							MyApplication.user = JSON.parseObject(detailDataInfo, User.class);
						}
					}
				}
			}
			/** 保存用户权限 **/
			MyApplication.permission = preferencesSettings.getInt(Prefs.userPermission, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
