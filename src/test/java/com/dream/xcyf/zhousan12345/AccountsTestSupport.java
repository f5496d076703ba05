package com.dream.xcyf.zhousan12345;

import static org.junit.Assert.assertTrue;

import com.dream.xcyf.zhousan12345.utils.Prefs;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the account tests: a clean logged-out start, own accounts, waiting for a screen's thread. */
public final class AccountsTestSupport {
    private AccountsTestSupport() {
    }

    /** Starts the server and logs out, as the app's statics and stored account are kept between tests. */
    public static void loggedOut() {
        Host.server();
        MyApplication.user = null;
        MyApplication.permission = 0;
        Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
        prefs.putString(Prefs.account, "");
        prefs.putString(Prefs.password, "");
        prefs.putString(Prefs.userInfo, "");
    }

    /** Adds a level-1 account of this test's own to the server's store; returns the stored record. */
    public static Map<String, String> newUser(String account, String password) {
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("account", account);
        rec.put("pwd", password);
        rec.put("level", "1");
        rec.put("username", "测试" + account);
        rec.put("phone", "13900000000");
        rec.put("address", "舟山市定海区");
        rec.put("nick_name", "");
        rec.put("photo", "");
        return Host.server().store.add("users", rec);
    }

    /** Stores the account as a finished login does. */
    public static void storeAccount(String account, String password) {
        Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
        prefs.putString(Prefs.account, account);
        prefs.putString(Prefs.password, password);
    }

    public static Map<String, String> stored(String account) {
        return Host.server().store.find("users", "account", account);
    }

    /** Lets the screen's threads post and the main looper run them, until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
