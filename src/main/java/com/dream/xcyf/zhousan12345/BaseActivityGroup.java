/*
 * Base for activity groups that close themselves on a logout broadcast and make sure
 * MyApplication.user is filled from saved data when created. onCreate registers the logout
 * receiver and calls BaseActivity.getUserInfo when no user id is present. onDestroy unregisters
 * the receiver.
 */
package com.dream.xcyf.zhousan12345;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

public class BaseActivityGroup extends ActivityGroup {
    /**
     * Built from BaseActivity's package name plus ".Logout", so senders must use this exact string
     * for the group to react.
     */
    public static String ACTION_LOGOUT = BaseActivity.class.getPackage().getName() + ".Logout";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(ACTION_LOGOUT);
        registerReceiver(broadcastReceiverLogout, filter);
        try {
            if (MyApplication.user == null || TextUtils.isEmpty(MyApplication.user.getId())) {
                BaseActivity.getUserInfo(this);
            }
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
        if (broadcastReceiverLogout != null) {
            unregisterReceiver(broadcastReceiverLogout);
        }
    }

    private BroadcastReceiver broadcastReceiverLogout = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // The action is checked again inside onReceive, and only a matching action
                // finishes the group. Any exception is printed rather than thrown.
                if (ACTION_LOGOUT.equals(action)) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
