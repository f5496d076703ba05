/*
 * Checks that each of the three contact rows on the contact screen starts its matching system
 * intent: a dial intent and an SMS intent to the hotline number, and a view intent for the Weibo
 * page. Each click is read back with getNextStartedActivity, so the checks must keep this
 * click-then-read order.
 */
package com.dream.xcyf.zhousan12345.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 联系我们: the hotline by phone and SMS, and the Weibo page. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Test
    public void dialsTextsAndOpensWeibo() {
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        screen.tvPhone.performClick();
        // getNextStartedActivity hands back the oldest started intent not yet read, so reading
        // straight after each click pairs that intent with that click.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345", dial.getDataString());

        screen.tvSms.performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:12345", sms.getDataString());

        screen.tvWeibo.performClick();
        Intent weibo = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, weibo.getAction());
        assertEquals("http://weibo.com/", weibo.getDataString());
    }
}
