/*
 * Covers CreateKeyActivity and ImportKeyActivity. Before each test, a known user gets a fresh
 * token, SmallEndpoints' uploaded keys are cleared, a user bean with a mobile is stored, and the
 * kept key is set to empty. Creating a key shows a Base64 private key. Confirming uploads the
 * public half, keeps the private text in SpUtil and starts MainActivity; the test checks the
 * upload by rebuilding both keys with KeyFactory and comparing modulus and public exponent. Other
 * tests cover the binding prompt when no mobile or email is stored, a refused upload, trimming of
 * an imported key, and the confirmation asked before recreating a key.
 */
package com.valsalio.didi.main.register;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.login.ImportKeyActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.UUID;

import stubserver.SmallEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating the RSA key pair (the public half goes to the server, the private half is kept) and importing a kept key. */
@RunWith(RobolectricTestRunner.class)
public class RsaKeyTest {

    private Store.User user;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        SpUtil.setIsNeedYSXY(true);
        // Reused across tests in the run; the user is added only the first time this mobile is
        // seen.
        user = StubServer.STORE.usersByMobile.get("13900000881");
        if (user == null) {
            user = StubServer.STORE.addUser("13900000881", "secret123");
        }
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, user);
        SpUtil.setAccessToken(token);
        // Emptied so that any key present after a test was uploaded by that test.
        SmallEndpoints.RSA_KEYS.clear();
        bean("13900000881");
        // An empty kept key is the baseline that refusedUploadKeepsNoKey compares against.
        SpUtil.setCreateKey("");
    }

    /**
     * Stores a bean with the user's id, the given mobile and an empty email; bean("") therefore
     * leaves both contact fields empty.
     */
    private void bean(String mobile) {
        UserBean me = new UserBean();
        me.setUserId(user.userId);
        me.setMobile(mobile);
        me.setEmail("");
        SpUtil.writeUserBean(me);
    }

    @Test
    public void createdKeyIsUploadedAndKeptThenHome() throws Exception {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), CreateKeyActivity.class));
        // The private key as shown on screen, Base64 text that is decoded below to rebuild the
        // key.
        String shown = ((TextView) a.findViewById(R.id.tv_create_key)).getText().toString();
        assertFalse(shown.isEmpty());
        assertTrue(AppDriver.texts(a.getWindow().getDecorView()).contains("复制私钥"));

        assertTrue(AppDriver.tap(a, "确定"));
        AppDriver.settle(1500);
        Map<String, Object> uploaded = SmallEndpoints.RSA_KEYS.get(user.userId);
        assertNotNull("public key uploaded", uploaded);
        // the uploaded public key is the other half of the private key shown
        KeyFactory kf = KeyFactory.getInstance("RSA");
        // NO_WRAP decodes the single-line Base64 text; the shown key is parsed as PKCS#8 and the
        // uploaded rsaPub as X.509.
        RSAPrivateCrtKey pri = (RSAPrivateCrtKey) kf.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(shown, Base64.NO_WRAP)));
        RSAPublicKey pub = (RSAPublicKey) kf.generatePublic(new X509EncodedKeySpec(Base64.decode((String) uploaded.get("rsaPub"), Base64.NO_WRAP)));
        // A CRT private key carries the public exponent, so an equal modulus and an equal exponent
        // mean both halves come from one pair.
        assertEquals(pri.getModulus(), pub.getModulus());
        assertEquals(pri.getPublicExponent(), pub.getPublicExponent());
        // The kept key must equal the shown text exactly.
        assertEquals(shown, SpUtil.getCreateKey());
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The create screen finishes once MainActivity has been started.
        assertTrue(a.isFinishing());
    }

    @Test
    public void withNothingBoundBindingIsOfferedAndMayBeDeclined() {
        // Mobile and email both empty, so confirming leads to the binding dialog instead of going
        // straight home.
        bean("");
        Activity a = AppDriver.start(new Intent(AppDriver.app(), CreateKeyActivity.class));
        assertTrue(AppDriver.tap(a, "确定"));
        AppDriver.settle(1500);
        assertNotNull(AppDriver.dialog());
        assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("绑定手机或邮箱"));
        // Declining the binding still ends at MainActivity.
        assertTrue(AppDriver.tap(a, "暂不绑定"));
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusedUploadKeepsNoKey() {
        // A token the store never registered, so the upload fails; afterwards no key is held on
        // either side and the screen stays open.
        SpUtil.setAccessToken("expired-" + UUID.randomUUID());
        Activity a = AppDriver.start(new Intent(AppDriver.app(), CreateKeyActivity.class));
        assertTrue(AppDriver.tap(a, "确定"));
        AppDriver.settle(1500);
        assertTrue(SmallEndpoints.RSA_KEYS.isEmpty());
        assertEquals("", SpUtil.getCreateKey());
        assertFalse(a.isFinishing());
    }

    @Test
    public void importedKeyIsKeptOnlyOnceTyped() {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), ImportKeyActivity.class));
        Button sure = a.findViewById(R.id.btn_sure_import);
        // Disabled while the key field is empty.
        assertFalse(sure.isEnabled());
        ((EditText) a.findViewById(R.id.et_key)).setText("  MIIEkeptkey  ");
        // Any non-empty text enables the button.
        assertTrue(sure.isEnabled());
        assertTrue(AppDriver.tap(a, "确认导入"));
        // Surrounding spaces are trimmed before the key is kept: "  MIIEkeptkey  " becomes
        // "MIIEkeptkey".
        assertEquals("MIIEkeptkey", SpUtil.getCreateKey());
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ((EditText) a.findViewById(R.id.et_key)).setText("");
        // Emptying the field disables the button again, so its state follows the text in both
        // directions.
        assertFalse(sure.isEnabled());
    }

    @Test
    public void recreatingFromImportAsksFirst() {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), ImportKeyActivity.class));
        assertTrue(AppDriver.tap(a, "重新创建密钥"));
        // The first tap starts no activity; a dialog asks first.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        assertTrue(AppDriver.tap(a, "确定"));
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        // CreateKeyActivity starts only after the confirmation.
        assertEquals(CreateKeyActivity.class.getName(), next.getComponent().getClassName());
    }
}
