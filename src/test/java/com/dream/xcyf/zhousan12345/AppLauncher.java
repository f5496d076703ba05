package com.dream.xcyf.zhousan12345;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in Robolectric against the server stand-in (started here, in-process) and prints what
 * each screen shows: SplashActivity, then the screen it asks for. Not a test: the normal run leaves it
 * out; README "Run" gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws InterruptedException {
        Host.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        Intent next = runUntilStarted(splash);
        Host.allowEmbeddedActivities();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int i = 0; i < 60; i++)
            runFor(50);
        show(main);
    }

    /** Runs the main looper in real time, as a device would, until the screen starts another one. */
    private static Intent runUntilStarted(Activity a) throws InterruptedException {
        Intent next;
        while ((next = shadowOf(a).getNextStartedActivity()) == null)
            runFor(50);
        return next;
    }

    private static void runFor(long millis) throws InterruptedException {
        Thread.sleep(millis);
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static void show(Activity a) {
        System.out.println("=== " + a.getClass().getSimpleName() + (a.isFinishing() ? " (closing)" : ""));
        if (print(a.getWindow().getDecorView()) == 0)
            System.out.println("  (no text)");
    }

    /** Prints the texts of the visible views; answers how many. */
    private static int print(View v) {
        int n = 0;
        if (v.getVisibility() != View.VISIBLE)
            return n;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
            n++;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                n += print(((ViewGroup) v).getChildAt(i));
        return n;
    }
}
