/*
 * Drives the avatar-and-nickname editor from the personal center through picking a picture,
 * uploading it and saving, then checks the account stored on the test server and the in-memory
 * user. setUp registers and logs in a fresh account and writes the login reply into the app's
 * preferences before any screen is built. pickPicture answers each activity the editor starts, in
 * turn: the icon chooser, then the gallery, then the crop. It must run before submit, because the
 * file written at the crop's output Uri is what gets uploaded.
 */
package com.dream.xcyf.zhousan12345;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.me.PersonCenterActivity;
import com.dream.xcyf.zhousan12345.utils.Prefs;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Avatar and nickname: the picture is chosen through ChangeIconActivity, uploaded, and the nickname saved. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoAvatarNicknameEditActivityTest {

    @Before
    public void setUp() throws Exception {
        // Logging out first clears any user left over from an earlier test, so the account created
        // next is the one signed in.
        TestSupport.logout();
        AccountsTestSupport.newUser("acc_faceuser", "pw1234");
        TestSupport.storeAccount("acc_faceuser", "pw1234");
        // Saves the server's login reply for this account under Prefs.userInfo in the app's
        // preferences, next to the account stored just above.
        new Prefs(RuntimeEnvironment.getApplication()).putString(Prefs.userInfo, ServerApi.login("acc_faceuser", "pw1234"));
    }

    /** Plays the gallery and the crop screen the app asks for: the picked picture, then its cropped copy. */
    private static void pickPicture(PersonInfoAvatarNicknameEditActivity edit, byte[] picture) throws Exception {
        edit.findViewById(R.id.imageview_avatar).performClick();
        Intent iconRequest = shadowOf(edit).getNextStartedActivity();
        // The chooser is built from the exact intent the editor started. Its button is clicked,
        // and its result code and intent are passed back to the editor, which then starts the
        // gallery.
        ChangeIconActivity icon = Robolectric.buildActivity(ChangeIconActivity.class, iconRequest).setup().get();
        icon.findViewById(R.id.change_icon_native).performClick();
        shadowOf(edit).receiveResult(iconRequest, shadowOf(icon).getResultCode(), shadowOf(icon).getResultIntent());

        Intent gallery = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = File.createTempFile("picked", ".jpg");
        Files.write(picked.toPath(), picture);
        // The gallery result carries a file Uri to a temp file that holds the picture bytes.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = shadowOf(edit).getNextStartedActivity();
        // The editor names the crop target in the "output" extra. The test writes the picture
        // bytes to that path before returning RESULT_OK with an empty intent, playing the crop
        // screen's part.
        Uri output = crop.getParcelableExtra("output");
        Files.write(new File(output.getPath()).toPath(), picture);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void uploadsChosenPictureAndSavesNickname() throws Exception {
        PersonCenterActivity center = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        // The editor is built from the intent that the avatar click in the personal center
        // started, so whatever extras the center passes reach it.
        center.findViewById(R.id.imageview_avatar).performClick();
        PersonInfoAvatarNicknameEditActivity edit = Robolectric.buildActivity(PersonInfoAvatarNicknameEditActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        byte[] picture = "a cropped avatar picture".getBytes("UTF-8");
        pickPicture(edit, picture);

        ((EditText) edit.findViewById(R.id.edittext_nickname)).setText("飞鱼");
        edit.findViewById(R.id.textview_submit).performClick();
        // The editor finishes only after the save, so the server and app checks below run only
        // once the upload and the nickname save have returned.
        TestSupport.waitFor(edit::isFinishing);

        assertEquals("编辑成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Map<String, String> stored = AccountsTestSupport.stored("acc_faceuser");
        assertEquals("飞鱼", stored.get("nick_name"));
        assertTrue(stored.get("photo").startsWith("http://12345.zhoushan.gov.cn/"));
        // The stored file name is the last path segment of the photo URL, found by removing
        // everything up to the last slash. Its bytes must equal the picked picture.
        File uploaded = new File(Host.server().uploads, stored.get("photo").replaceAll(".*/", ""));
        assertArrayEquals(picture, Files.readAllBytes(uploaded.toPath()));
        // The in-memory MyApplication.user must carry the same photo URL and nickname that the
        // server stored.
        assertEquals(stored.get("photo"), MyApplication.user.getPhoto());
        assertEquals("飞鱼", MyApplication.user.getNick_name());
    }
}
