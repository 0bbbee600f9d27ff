/*
 * Checks the personal QR card in two ways. The first test writes a UserBean into SpUtil, starts
 * MyQRCodeActivity directly, checks the card's texts and then decodes the shown bitmap with ZXing.
 * The second signs in through AppDriver, opens the card from the Me tab and checks that saving
 * inserts a picture into MediaStore named after the nickname.
 */
package com.valsalio.didi.main.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.me.info.MyQRCodeActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import android.graphics.Bitmap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My QR code: the card with my name, pass code and signature, and a QR code that reads back as my pass code. */
@RunWith(RobolectricTestRunner.class)
public class MyQrCodeTest {
    /** Starts the stand-in server first: it readies the JDK's TLS before any image load uses it. */
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }


    @Test
    public void showsMyCardAndAReadableCode() throws Exception {
        // No account exists on the server here; the stored UserBean is the only source of the
        // name, invite code and empty signature.
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setUserId("20001");
        UserBean bean = new UserBean();
        bean.setUserId("20001");
        bean.setNickName("老王同学");
        bean.setInviteCode("ZY8801");
        bean.setPersonalSign("");
        SpUtil.writeUserBean(bean);

        Activity a = AppDriver.start(new Intent(AppDriver.app(), MyQRCodeActivity.class)
                .putExtra("userId", "20001").putExtra("sign", "20001"));
        AppDriver.settle(500);
        List<String> texts = AppDriver.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("老王同学"));
        assertTrue(texts.toString(), texts.contains("个人通行证: ZY8801"));
        // An empty signature is shown as the default placeholder line.
        assertTrue(texts.toString(), texts.contains("这个人很懒，什么都没留下…"));

        // Assumes the ImageView holds a BitmapDrawable. Its pixels are copied row by row, with
        // stride equal to the width, into an ARGB array that RGBLuminanceSource can read.
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns the luminance into black and white, and MultiFormatReader tries
        // every format it knows. If no code is found, decode throws and the test fails.
        String read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        // The QR code carries the invite code after a fixed prefix, not the user id passed in the
        // extras.
        assertEquals("zhiyun:ZY8801", read);
    }

    @Test
    public void myQrCodeIsSavedToThePicturesFromTheMeTab() {
        AppDriver.signInAs("13900000541");
        // Both permissions are granted up front, so saving is not held up by a permission request.
        shadowOf(AppDriver.app()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = AppDriver.start(new Intent(AppDriver.app(), com.valsalio.didi.main.MainActivity.class));
        assertTrue(AppDriver.tap(main, "我的"));
        AppDriver.settle(1500);
        AppDriver.tap(main.findViewById(R.id.iv_qr_code));
        Activity qr = AppDriver.start(AppDriver.started(MyQRCodeActivity.class));
        AppDriver.settle(500);
        assertTrue(AppDriver.tap(qr, "保存图片"));
        AppDriver.settle(500);
        // Scans every insert the shadow content resolver recorded. |= keeps the flag true once any
        // insert's display name matches the nickname plus the fixed suffix.
        boolean saved = false;
        for (org.robolectric.shadows.ShadowContentResolver.InsertStatement i
                : shadowOf(qr.getContentResolver()).getInsertStatements()) {
            saved |= (SpUtil.readUserBean().getNickName() + "的二维码.png").equals(i.getContentValues().getAsString(
                    android.provider.MediaStore.Images.Media.DISPLAY_NAME));
        }
        assertTrue("the code is in the pictures", saved);
    }
}
