/*
 * Robolectric tests of the splash screen's timed hand-off to MainActivity. With no stored account,
 * the test steps the main looper's clock to show that nothing starts before three seconds, and
 * that MainActivity starts with the splash finishing right after. The MainActivity is then built
 * from the captured intent so that the news screen can be checked on tab "one". With a stored
 * account, the splash logs in through the server first and fills MyApplication's static user and
 * permission.
 */
package com.dream.xcyf.zhousan12345;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dream.xcyf.zhousan12345.news.TabNewsListActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The app's start: the splash waits, then opens the tab host on the news tab. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withoutStoredAccountOpensMainOnNewsTabAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 2900 ms of looper time the delayed start has not fired yet.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The extra 100 ms reaches 3000 ms, so the start fires now.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Host.allowEmbeddedActivities();
        // The main screen is built from the splash's own intent, so any tab choice it carries is
        // applied.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getLocalActivityManager().getActivity("one") instanceof TabNewsListActivity);
    }

    @Test
    public void withStoredAccountLogsInThenOpensMain() {
        // Clears the statics and the stored account left over from earlier tests before storing
        // this account.
        TestSupport.logout();
        TestSupport.storeAccount("zhangsan", "123456");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The login runs on an app thread, so the test waits on isFinishing instead of a fixed
        // delay.
        TestSupport.waitFor(splash::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A permission of 1 and the username "张三" both come from the server's answer for this
        // account.
        assertEquals(1, MyApplication.permission);
        assertEquals("张三", MyApplication.user.getUsername());
    }
}
