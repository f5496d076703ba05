/*
 * Checks the return form. It takes a case as an Appeal extra, requires a reason, and on submit
 * moves the stored case to tb with the reason saved in thyy. The first test waits for the server
 * reply before reading the toast and the row. The second expects a refusal on the spot, with the
 * case left at dcl.
 */
package com.dream.xcyf.zhousan12345.office;

import static com.dream.xcyf.zhousan12345.TestSupport.login;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static com.dream.xcyf.zhousan12345.office.OfficeTestSupport.addCase;
import static com.dream.xcyf.zhousan12345.office.OfficeTestSupport.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.model.Appeal;

import hotline.HotlineServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 退回: a pending case goes back with a reason. */
@RunWith(RobolectricTestRunner.class)
public class DaijiaobanCaseTuihuiActivityTest {

    /**
     * addCase returns the stored map; a JSON round trip turns it into an Appeal, so the extra
     * carries the same fields the stored case has.
     */
    private DaijiaobanCaseTuihuiActivity open(String tranid) {
        Appeal appeal = JSON.parseObject(JSON.toJSONString(addCase(tranid)), Appeal.class);
        Intent intent = new Intent().putExtra(DaijiaobanCaseTuihuiActivity.INTENT_KEY_APPEAL, appeal);
        return Robolectric.buildActivity(DaijiaobanCaseTuihuiActivity.class, intent).setup().get();
    }

    @Test
    public void returnsTheCaseWithItsReason() throws Exception {
        HotlineServer server = login("admin", "123456");
        DaijiaobanCaseTuihuiActivity screen = open("TH1217001");
        screen.mEditTextYqly.setText("不属于本中心受理范围");
        screen.mTextViewSubmit.performClick();
        waitFor(screen::isFinishing);
        assertEquals("退办成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("tb", state("TH1217001"));
        assertEquals("不属于本中心受理范围", server.store.find("center_cases", "tranid", "TH1217001").get("thyy"));
    }

    @Test
    public void anEmptyReasonIsAskedFor() throws Exception {
        login("admin", "123456");
        DaijiaobanCaseTuihuiActivity screen = open("TH1217002");
        // Nothing is typed into mEditTextYqly, so the click is refused before any request and the
        // screen stays open.
        screen.mTextViewSubmit.performClick();
        assertEquals("请输入退回理由", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("dcl", state("TH1217002"));
    }
}
