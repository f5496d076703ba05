/*
 * Tests MainActivity, which embeds tab screens in its linearlayout_contain container through its
 * LocalActivityManager. The tests cover the tab bar, the menu dialog, the start-up update check
 * and what the screen stops doing once it is destroyed. setUp must run
 * Host.allowEmbeddedActivities before any MainActivity is built, or embedding the tabs fails under
 * Robolectric. The update tests change what the hotline server offers in its app_versions store
 * only through whileServerOffers, which puts the 1.0.0 row back afterwards.
 */
package com.dream.xcyf.zhousan12345;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;

import com.dream.xcyf.zhousan12345.about.TabAboutActivity;
import com.dream.xcyf.zhousan12345.company.TabCompanyActivity;
import com.dream.xcyf.zhousan12345.news.TabNewsListActivity;
import com.dream.xcyf.zhousan12345.personal.TabNetworkAskListActivity;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The tab host: its bar switches the embedded tab screens, and it checks for an update at start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.logout();
        // Registers one more lifecycle callback on the application each time it runs. That
        // callback copies each embedded activity's mParent into its shadow, which the tabs need in
        // order to reach MainActivity.
        Host.allowEmbeddedActivities();
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks a tab and answers the screen the container then shows. */
    private static Activity tab(MainActivity main, int tabView, String id) {
        // Idling the main looper after the click lets the tab switch finish before the container
        // is inspected.
        main.findViewById(tabView).performClick();
        ShadowLooper.idleMainLooper();
        // Tab screens are looked up by the string id the activity manager knows them under, such
        // as "two" for the company tab.
        Activity shown = main.getLocalActivityManager().getActivity(id);
        LinearLayout contain = main.findViewById(R.id.linearlayout_contain);
        // The check proves the tab is shown, not only created: its window's decor view must be the
        // container's first child.
        assertSame(shown.getWindow().getDecorView(), contain.getChildAt(0));
        return shown;
    }

    @Test
    public void tabBarSwitchesScreensAndPersonalTabAsksForLoginWhenLoggedOut() {
        MainActivity main = main();
        assertTrue(tab(main, R.id.textview_tab_company, "two") instanceof TabCompanyActivity);
        assertTrue(tab(main, R.id.imageview_tab_about, "five") instanceof TabAboutActivity);

        // The personal tab is clicked without the tab helper, because logged out it must open
        // LoginActivity instead of embedding a screen.
        main.findViewById(R.id.textview_tab_personal).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // No screen is created under "four", and the container keeps showing "five", the about tab
        // that was shown last.
        assertNull(main.getLocalActivityManager().getActivity("four"));
        assertSame(main.getLocalActivityManager().getActivity("five").getWindow().getDecorView(),
                ((LinearLayout) main.findViewById(R.id.linearlayout_contain)).getChildAt(0));

        assertTrue(tab(main, R.id.imageview_tab_news, "one") instanceof TabNewsListActivity);
    }

    @Test
    public void personalTabOpensAsksWhenLoggedIn() {
        // Storing an account before building the screen is what makes the personal tab embed its
        // list instead of asking for a login.
        TestSupport.storeAccount("zhangsan", "123456");
        MainActivity main = main();
        assertTrue(tab(main, R.id.imageview_tab_personal, "four") instanceof TabNetworkAskListActivity);
        assertNotEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the menu, picks the item titled so and answers the menu's items. */
    private static String pick(MainActivity main, String title) {
        main.findViewById(R.id.textview_tab_menu).performClick();
        // The menu is the latest alert dialog; its items are matched by title, so the chosen title
        // must appear among them exactly.
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        menu.clickOnItem(Arrays.asList(menu.getItems()).indexOf(title));
        ShadowLooper.idleMainLooper();
        // Arrays.toString gives the form "[a, b]" that the menu test compares against.
        return Arrays.toString(menu.getItems());
    }

    @Test
    public void menuListsTheUnstartedScreensAndOpensThePickedOne() {
        MainActivity main = main();
        assertEquals("[我的, 办公, 统计, 问答, 考问, 咨询师, 我的问政, 热线播报, 便民服务播报, 民生服务超市, 主要数据展示, 系统公告, "
                + "移交件, 未答问题, 悬赏抢答, 我的提问, 我的礼品, 高考工具箱, 消息盒子, 用户隐私, 操作指南, 编辑个人资料]",
                pick(main, "考问"));
        // A screen picked from the menu is registered under its class name rather than under a
        // short tab id.
        Activity search = main.getLocalActivityManager().getActivity(SearchFilterActivity.class.getName());
        assertSame(search.getWindow().getDecorView(), ((LinearLayout) main.findViewById(R.id.linearlayout_contain)).getChildAt(0));
        // its share button reaches this screen's share
        search.findViewById(R.id.textview_next).performClick();
        // The share must go out as a chooser intent that wraps an intent whose EXTRA_TEXT is the
        // app name.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(main.getString(R.string.app_name), share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        pick(main, "操作指南");
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(OperationGuideActivity.class.getName(), guide.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is missing, so 1 proves the guide was told it
        // came from this menu.
        assertEquals(1, guide.getIntExtra(OperationGuideActivity.INTENT_KEY_FROM, 0));
    }

    private static AlertDialog updateDialog() {
        // Scans every dialog shown so far for an AlertDialog titled 更新提醒. String.valueOf lets an
        // untitled dialog compare as "null" without throwing. Null is returned when no such dialog
        // is found.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && "更新提醒".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
                return (AlertDialog) d;
        return null;
    }

    @Test
    public void updateCheckShowsDialogOnlyForHigherServerVersion() {
        MainActivity current = main();
        // Waits until the screen's success flag is set, then idles so any dialog the check posts
        // would already be shown before asserting that none is.
        TestSupport.waitFor(() -> current.success);
        ShadowLooper.idleMainLooper();
        assertNull(updateDialog());

        whileServerOffers(Map.of("version", "1.0.1", "content", "修复了登录问题", "ptime", "2026-12-01",
                "path", "http://hotline.example/ApiWeb/download/zhousan12345.apk"), () -> {
            MainActivity older = main();
            // Requiring the update dialog to be the latest alert dialog makes sure it was this new
            // screen that raised it, and not only one shown earlier.
            TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() == updateDialog() && updateDialog() != null);
            assertEquals("修复了登录问题", shadowOf(updateDialog()).getMessage().toString());
            // the maker's licence check stays in force: it closes the screen
            TestSupport.waitFor(older::isFinishing);
        });
    }

    /** Has the server offer the version while the steps run, then puts back the app's own version. */
    private static void whileServerOffers(Map<String, String> version, Runnable steps) {
        Host.server().store.add("app_versions", version);
        try {
            steps.run();
        } finally {
            // The 1.0.0 row is added in finally, so it goes in even when an assertion inside steps
            // fails.
            Host.server().store.add("app_versions", Map.of("version", "1.0.0", "content", "12345热线首个版本"));
        }
    }

    @Test
    public void updateCheckComparesVersionsPartByPartAsNumbers() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the installed version to 1.9.0 against an offered 1.10.0. Compared as strings,
        // "1.10.0" sorts before "1.9.0", because '1' < '9' at the third character, and no dialog
        // would appear. Compared part by part as numbers, 1 = 1 and then 10 > 9, so the dialog
        // must show.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9.0";
        whileServerOffers(Map.of("version", "1.10.0", "content", "两位数的版本号",
                "path", "http://hotline.example/ApiWeb/download/zhousan12345.apk"), () -> {
            main();
            TestSupport.waitFor(() -> updateDialog() != null);
            assertEquals("两位数的版本号", shadowOf(updateDialog()).getMessage().toString());
        });
    }

    @Test
    public void aFailedUpdateDownloadLeavesNoEarlierPackageToInstall() throws Exception {
        File earlier = new File(AppHelper.picDir, "zhousan.apk");
        // A stale package is planted first, so the assertion can tell whether the failed download
        // removed it.
        Files.write(earlier.toPath(), "an earlier download".getBytes());
        whileServerOffers(Map.of("version", "1.0.1", "content", "下载失败",
                "path", "http://hotline.example/ApiWeb/upload/missing.apk"), () -> {
            main();
            TestSupport.waitFor(() -> updateDialog() != null);
            // Pressing the positive button starts the download of missing.apk. Both the main
            // looper and the test's background work are then idled so that it has finished, or
            // failed, before the file is checked.
            updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            TestSupport.idle();
            assertFalse(earlier.exists());
        });
    }

    @Test
    public void aClosedMainScreenTakesNoMoreLocationFixesOrBroadcasts() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Prefs is built while the activity is still alive, to read the saved latitude after
        // destroy.
        Prefs prefs = new Prefs(controller.get());
        controller.destroy();
        // The location fix is supplied only after destroy, so any fix that reached the screen
        // would have to come through a listener it failed to remove.
        System.setProperty("amap.location", "30.0,122.1,舟山市定海区");
        try {
            // Ten seconds of main-looper time give any pending location callback a chance to run
            // and save the latitude.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            assertEquals(0f, prefs.getFloat(Prefs.lat, 0), 0f);
            // No receiver may stay registered for the notice-count broadcast once the screen is
            // destroyed.
            assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                    .getReceiversForIntent(new Intent(MainActivity.ACTION_UPDATE_NOTICE_NUM)).isEmpty());
        } finally {
            // Cleared in finally, so later tests don't start with this location fix set.
            System.clearProperty("amap.location");
        }
    }
}
