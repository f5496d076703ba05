/*
 * Checks the identity-check screen. A photo picked from the gallery is uploaded on completion, and
 * the user's verify state and photo are stored. Completing with no photo is refused. The pick goes
 * through ChangeIconActivity, whose result the screen turns into a gallery request. Unlike the
 * avatar editor there is no crop step, so the gallery result is the last one fed back before
 * completion.
 */
package com.dream.xcyf.zhousan12345;

import static com.dream.xcyf.zhousan12345.ConsultTestSupport.login;
import static com.dream.xcyf.zhousan12345.ConsultTestSupport.newUser;
import static com.dream.xcyf.zhousan12345.Host.server;
import static com.dream.xcyf.zhousan12345.TestSupport.idle;
import static com.dream.xcyf.zhousan12345.TestSupport.login;
import static com.dream.xcyf.zhousan12345.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Identity check: an ID photo picked from the gallery through ChangeIconActivity is uploaded to edit_verify. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoEditIdentityAuthenticationActivityTest {

    @After
    public void tearDown() {
        TestSupport.logout();
    }

    @Test
    public void uploadsThePhotoPickedFromTheGallery() throws Exception {
        String id = newUser();
        login(id);
        // These exact bytes are compared with the uploaded file at the end, so any change to the
        // picture on the way would fail the test.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        File picked = File.createTempFile("id-card", ".jpg");
        Files.write(picked.toPath(), photo);
        PersonInfoEditIdentityAuthenticationActivity screen =
                Robolectric.buildActivity(PersonInfoEditIdentityAuthenticationActivity.class).setup().get();

        screen.findViewById(R.id.imageview_pic).performClick();
        // The click's effects settle through idle before the next started activity is read.
        idle();
        Intent changeIcon = shadowOf(screen).getNextStartedActivity();
        ChangeIconActivity sheet = Robolectric.buildActivity(ChangeIconActivity.class, changeIcon).setup().get();
        sheet.findViewById(R.id.change_icon_native).performClick();
        // The chooser's own result code and intent are passed back unchanged, and from them the
        // screen starts the gallery request checked next.
        shadowOf(screen).receiveResult(changeIcon, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Completion uses the Uri received from the gallery, the only picture given to the screen.
        screen.findViewById(R.id.textview_complete).performClick();
        waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Map<String, String> u = server().store.find("users", "id", id);
        // A submitted check leaves verify_state "1" on the user record.
        assertEquals("1", u.get("verify_state"));
        assertTrue(u.get("verify_photo").startsWith("http://service.example/ApiWeb/upload/"));
        // The uploaded file name is the part of verify_photo after its last slash, looked up in
        // the server's uploads folder.
        String stored = u.get("verify_photo").substring(u.get("verify_photo").lastIndexOf('/') + 1);
        assertArrayEquals(photo, Files.readAllBytes(new File(server().uploads, stored).toPath()));
    }

    @Test
    public void asksForAPhotoFirst() throws Exception {
        String id = newUser();
        login(id);
        PersonInfoEditIdentityAuthenticationActivity screen =
                Robolectric.buildActivity(PersonInfoEditIdentityAuthenticationActivity.class).setup().get();

        // With no photo chosen, completion is refused at once: a toast, no finish, and no
        // verify_photo on the user record.
        screen.findViewById(R.id.textview_complete).performClick();

        assertEquals("请选择证件照片", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(server().store.find("users", "id", id).get("verify_photo"));
    }
}
