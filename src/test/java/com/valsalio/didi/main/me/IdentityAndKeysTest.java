/*
 * Robolectric tests walk from the Me settings into the security centre, and from there to identity
 * verification or key management. The stub server holds each user's identity record and key
 * backup. Setup creates a logged-in user with a local profile and storage permission. The helpers
 * open whatever screen the last tap requested, feed camera results into the verification form and
 * fill in the payment-password dialog. Stub state is seeded before a screen opens and read back
 * after a submit to check what reached the server.
 */
package com.valsalio.didi.main.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.me.safeSet.AuthActivity1;
import com.valsalio.didi.main.me.safeSet.AuthActivity2;
import com.valsalio.didi.main.me.safeSet.PrivateKeyManageActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import stubserver.MeEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The security centre's identity verification (step one submitted with its two document photos; the step after the
 * levels passed is the one opened; a rejected step shows the reviewer's opinion) and restoring the RSA private key
 * from its cloud backup.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityAndKeysTest {

    private Store.User user;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void loggedIn() {
        // The 未备份 test depends on no key backup surviving from an earlier test.
        MeEndpoints.reset();
        user = StubServer.STORE.addUser("137" + (10000000 + (int) (Math.random() * 89999999)), "Start1234");
        user.nickName = "小林";
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, user);
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(user.userId);
        UserBean bean = new UserBean();
        bean.setUserId(user.userId);
        bean.setNickName(user.nickName);
        SpUtil.writeUserBean(bean);
        // Storage write is granted up front so screens that check it can proceed without a
        // permission prompt.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static Activity next(Activity from) {
        // Takes the latest intent Robolectric recorded and fails if there is none, then starts it
        // and waits 1500 ms for its requests.
        Intent intent = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNotNull("a screen was opened from " + from.getClass().getSimpleName(), intent);
        Activity a = AppDriver.start(intent);
        AppDriver.settle(1500);
        return a;
    }

    /** The security centre, as the Me settings open it. */
    private static Activity securityCentre() {
        Activity set = AppDriver.start(new Intent(AppDriver.app(), MeSetActivity.class));
        // The security centre is reached through the 账号与安全 row, the same route a user takes.
        assertTrue(AppDriver.tap(set, "账号与安全"));
        return next(set);
    }

    /** The camera hands back a photo for the card slot last tapped. */
    private static void takePhoto(Activity auth, int slot) throws IOException {
        AppDriver.tap(auth.findViewById(slot));
        AppDriver.settle(300);
        // Writes a 2048-byte temp file so that the path the form receives points at a real file.
        File f = File.createTempFile("card", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[2048]);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(f.getAbsolutePath());
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        // The picker's result is a list of LocalMedia under extra_result_media, delivered with
        // request code 188 and RESULT_OK.
        Intent data = new Intent().putParcelableArrayListExtra("extra_result_media", list);
        shadowOf(auth).callOnActivityResult(188, Activity.RESULT_OK, data);
    }

    @Test
    public void stepOneIsSubmittedWithBothPhotosFromTheSecurityCentre() throws IOException {
        Activity safe = securityCentre();
        assertTrue(AppDriver.tap(safe, "身份认证"));
        Activity auth = next(safe);
        assertEquals(AuthActivity1.class, auth.getClass());
        Button submit = auth.findViewById(R.id.btn_submit);
        assertEquals("提交审核", submit.getText().toString());

        // Both document photos are supplied, slot 1 and then slot 2.
        takePhoto(auth, R.id.iv_card1);
        takePhoto(auth, R.id.iv_card2);
        ((EditText) auth.findViewById(R.id.et_real_name)).setText("林小北");
        // the document number needs six characters before the form may go
        ((EditText) auth.findViewById(R.id.et_id_number)).setText("E1234");
        // E1234 has 5 characters, so submit stays disabled; E12345678 has 9 characters and enables
        // it.
        assertFalse(submit.isEnabled());
        ((EditText) auth.findViewById(R.id.et_id_number)).setText("E12345678");
        assertTrue(submit.isEnabled());

        AppDriver.tap(submit);
        AppDriver.settle(3000);
        // After submit, the stub's record holds status 1, the typed name and number, type 1 and
        // both photos, and the screen finishes with result 101.
        MeEndpoints.Identity id = MeEndpoints.IDENTITY.get(user.userId);
        assertEquals(1, id.status);
        assertEquals("林小北", id.certName);
        assertEquals("E12345678", id.certNo);
        assertEquals(1, id.certType);
        assertEquals(2, id.photos.size());
        assertTrue(auth.isFinishing());
        assertEquals(101, shadowOf(auth).getResultCode());
    }

    @Test
    public void aRejectedStepShowsTheOpinionAndOffersToResubmit() {
        // Seeds a record that passed level 1 and then had its next step rejected with an opinion;
        // the local profile gets the same level so the app opens the following step.
        MeEndpoints.Identity id = MeEndpoints.identity(user.userId);
        id.authLevel = 1;
        id.status = 1;
        MeEndpoints.review(user.userId, false, "手持照片不清晰");
        UserBean bean = SpUtil.readUserBean();
        bean.setAuthLevel(1);
        SpUtil.writeUserBean(bean);

        Activity safe = securityCentre();
        assertTrue(AppDriver.tap(safe, "身份认证"));
        Activity auth = next(safe);
        // With level 1 passed, AuthActivity2 opens and shows the opinion, the resubmit label and
        // the rejected state.
        assertEquals(AuthActivity2.class, auth.getClass());
        assertTrue(AppDriver.texts(auth.getWindow().getDecorView()).contains("手持照片不清晰"));
        assertEquals("重新提交", ((Button) auth.findViewById(R.id.btn_submit)).getText().toString());
        assertEquals("已驳回", ((TextView) auth.findViewById(R.id.tv_auth_state)).getText().toString());
    }

    private static void enterPassword(String pwd) {
        // The password sheet must be the top dialog; the wait after submit lets the check reach
        // the stub.
        android.app.Dialog d = AppDriver.dialog();
        assertNotNull(d);
        ((EditText) d.findViewById(R.id.et_pay_password)).setText(pwd);
        AppDriver.tap(d.findViewById(R.id.btn_submit));
        AppDriver.settle(3000);
    }

    @Test
    public void aBackedUpPrivateKeyIsRestoredOnlyWithItsPassword() {
        // the key was backed up from another device under its 6-digit password
        MeEndpoints.KeyBackup backup = new MeEndpoints.KeyBackup();
        // The stub keeps the key, its password and its version, and restoring the key requires the
        // matching password.
        backup.rsaPrivate = "MIIEvQ-backed-up-key";
        backup.password = "246810";
        backup.appVersion = "3";
        MeEndpoints.KEY_BACKUPS.put(user.userId, backup);

        Activity safe = securityCentre();
        assertTrue(AppDriver.tap(safe, "密钥管理"));
        Activity keys = next(safe);
        assertEquals(PrivateKeyManageActivity.class, keys.getClass());
        // The screen reads the backup state from the stub before anything is tapped.
        assertEquals("已备份", ((TextView) keys.findViewById(R.id.tv_save_cloud_statu)).getText().toString());
        TextView shown = keys.findViewById(R.id.tv_device_key);

        AppDriver.tap(keys.findViewById(R.id.ll_get_from_cloud));
        // A wrong password leaves the shown key empty and the sheet open, so the sheet is
        // dismissed by hand before the retry.
        enterPassword("111111");
        assertEquals("", shown.getText().toString());
        AppDriver.dialog().dismiss();

        AppDriver.tap(keys.findViewById(R.id.ll_get_from_cloud));
        // The right password shows the key, stores its version 3 locally and closes the sheet.
        enterPassword("246810");
        assertEquals("MIIEvQ-backed-up-key", shown.getText().toString());
        assertEquals("3", SpUtil.getPriVersion());
        assertNull(AppDriver.dialog());
    }

    @Test
    public void restoringWithNothingBackedUpOpensNoPasswordSheet() {
        Activity safe = securityCentre();
        assertTrue(AppDriver.tap(safe, "密钥管理"));
        Activity keys = next(safe);
        // With no backup, the row shows 未备份 and tapping restore opens no sheet.
        assertEquals("未备份", ((TextView) keys.findViewById(R.id.tv_save_cloud_statu)).getText().toString());
        AppDriver.tap(keys.findViewById(R.id.ll_get_from_cloud));
        AppDriver.settle(300);
        assertNull(AppDriver.dialog());
    }
}
