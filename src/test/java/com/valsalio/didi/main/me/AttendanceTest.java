/*
 * Exercises attendance clock-in and the monthly records screen, with Robolectric shadows supplying
 * the GPS fix, the active network and the Wi-Fi connection. Before each test, the stub attendance
 * rule for the session's sub-company is reset to a 1500 m radius around OFFICE_LAT/OFFICE_LNG plus
 * one office Wi-Fi, and the needed permissions are granted. deviceAt and deviceWifi set the
 * device's position and network, and pressPunch opens the clock-in screen and taps the button once
 * it is enabled. The camera intent, the recorded punches and the dialog text then show whether the
 * punch was allowed. Record tests seed MeEndpoints.PUNCHES directly and check confirmation through
 * MeEndpoints.CONFIRMED.
 */
package com.valsalio.didi.main.me;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.view.View;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.me.attendance.activity.AttendanceActivity;
import com.valsalio.didi.main.me.attendance.activity.AttendanceRecordsActivity;
import com.valsalio.didi.main.me.attendance.activity.PunchCamerasActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.LocalDate;
import java.util.List;

import stubserver.MeEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attendance: clock-in by place or office Wi-Fi with a photo, and the month's records with confirmation. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    /**
     * EMP is stored as the bean's user name, and the tests expect it back as the punch's employee
     * number and in the confirmation key.
     */
    private static final String EMP = "E1001";
    private static final double OFFICE_LAT = 39.915;
    private static final double OFFICE_LNG = 116.404;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void loggedIn() {
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setUserId("10001");
        UserBean user = new UserBean();
        user.setUserName(EMP);
        SpUtil.writeUserBean(user);
        MeEndpoints.reset();
        // The rule is keyed by the session's sub-company id, so it is the rule the screen loads
        // for this session.
        MeEndpoints.Rule rule = MeEndpoints.rule(SpUtil.getSubCompanyId());
        rule.latitude = OFFICE_LAT;
        rule.longitude = OFFICE_LNG;
        // One degree of latitude is about 111 km, so the tests that add 0.2 degrees put the device
        // about 22 km away, far outside this 1500 m radius.
        rule.radiusMeters = 1500;
        rule.wifiName = "Office-5G";
        // The on-Wi-Fi test connects with the upper-case form of this address and still expects a
        // punch, so the match has to ignore case.
        rule.wifiMac = "aa:bb:cc:dd:ee:ff";
        // Camera, location and storage permissions are granted up front, so no test stops at a
        // permission prompt.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The device's GPS fix, as the location service reports it. */
    private static void deviceAt(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** The Wi-Fi the device is connected to (null: on mobile data). */
    private static void deviceWifi(String ssid, String bssid) {
        ConnectivityManager cm = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wm = (WifiManager) AppDriver.app().getSystemService(Context.WIFI_SERVICE);
        if (ssid == null) {
            // A null ssid makes the active network mobile and sets no Wi-Fi connection info, so
            // only the location can allow the punch.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            return;
        }
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(wm).setConnectionInfo(info);
    }

    /** Opens the clock-in screen and presses the punch button once its first fix has come in. */
    private static Activity pressPunch() {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), AttendanceActivity.class));
        // The wait gives the first fix and the rule time to load; the button is asserted enabled
        // before it is tapped.
        AppDriver.settle(2500);
        View punch = a.findViewById(R.id.punch);
        assertTrue("punch time allows punching", punch.isEnabled());
        AppDriver.tap(punch);
        // This second wait covers the range and Wi-Fi check after the tap, before tests look for
        // the camera intent or a dialog.
        AppDriver.settle(3000);
        return a;
    }

    private static Intent nextOwnActivity() {
        return shadowOf(AppDriver.app()).getNextStartedActivity();
    }

    @Test
    public void clockInAtTheOfficeTakesPhotoAndRecordsPunch() {
        deviceAt(OFFICE_LAT, OFFICE_LNG);
        deviceWifi(null, null);
        pressPunch();
        Intent camera = nextOwnActivity();
        assertNotNull(camera);
        assertEquals(PunchCamerasActivity.class.getName(), camera.getComponent().getClassName());
        // The camera screen is expected to be started with camera_box "0".
        assertEquals("0", camera.getStringExtra("camera_box"));

        Activity punchCamera = AppDriver.start(camera);
        // PunchCamerasActivity launches an image-capture intent at once; the test answers it with
        // a 64x64 bitmap in "data", the thumbnail form of a capture result.
        Intent capture = shadowOf(punchCamera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        shadowOf(punchCamera).receiveResult(capture, Activity.RESULT_OK, photo);
        AppDriver.settle(2000);

        // MeEndpoints.reset cleared the punches, so exactly one is expected, and the dialog should
        // call it the first of the month.
        assertEquals(1, MeEndpoints.PUNCHES.size());
        assertEquals(EMP, MeEndpoints.PUNCHES.get(0).empNum);
        assertEquals("1", MeEndpoints.PUNCHES.get(0).type);
        assertNotNull(AppDriver.dialog());
        assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("本月第1次打卡"));
    }

    @Test
    public void farFromOfficeWithoutOfficeWifiIsRefused() {
        deviceAt(OFFICE_LAT + 0.2, OFFICE_LNG);
        deviceWifi("Home", "11:22:33:44:55:66");
        Activity a = pressPunch();
        // A null intent means the camera screen was never started, because the location and Wi-Fi
        // checks both failed.
        assertNull("no camera", nextOwnActivity());
        assertNotNull("error popup", AppDriver.dialog());
        assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains(a.getString(R.string.attendance_punch_fail)));
    }

    @Test
    public void farFromOfficeOnOfficeWifiMayPunch() {
        deviceAt(OFFICE_LAT + 0.2, OFFICE_LNG);
        deviceWifi("Office-5G", "AA:BB:CC:DD:EE:FF");
        pressPunch();
        Intent camera = nextOwnActivity();
        assertNotNull(camera);
        assertEquals(PunchCamerasActivity.class.getName(), camera.getComponent().getClassName());
    }

    @Test
    public void outsidePunchHoursTheButtonIsOff() {
        MeEndpoints.Rule rule = MeEndpoints.rule(SpUtil.getSubCompanyId());
        // With the window starting and ending at midnight it has zero length, so the button is
        // expected to stay disabled whenever the test runs.
        rule.punchFrom = java.time.LocalTime.MIN;
        rule.punchTo = java.time.LocalTime.MIN;
        deviceAt(OFFICE_LAT, OFFICE_LNG);
        Activity a = AppDriver.start(new Intent(AppDriver.app(), AttendanceActivity.class));
        AppDriver.settle(1500);
        assertFalse(a.findViewById(R.id.punch).isEnabled());
    }

    @Test
    public void recordsShowTheDaysPunchAndConfirmTheMonth() {
        MeEndpoints.Punch p = new MeEndpoints.Punch();
        p.empNum = EMP;
        // The punch is dated today so it falls in the current month, the same month the
        // confirmation key below is built from.
        p.date = LocalDate.now();
        p.time = "08:59:00";
        p.type = "1";
        p.address = "公司大楼";
        p.state = "正常";
        MeEndpoints.PUNCHES.add(p);
        Activity a = AppDriver.start(new Intent(AppDriver.app(), AttendanceRecordsActivity.class));
        AppDriver.settle(2500);
        List<String> texts = AppDriver.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("上班打卡"));
        assertTrue(texts.contains("08:59:00"));
        assertTrue(texts.contains("公司大楼"));

        assertTrue(AppDriver.tap(a, "确认无误"));
        // Polls up to 40 times at 250 ms each, about 10 s in all, until the success dialog
        // appears.
        for (int i = 0; i < 40 && !confirmShown(); i++) {
            AppDriver.settle(250);
        }
        LocalDate today = LocalDate.now();
        // The key is employee/year/month, and getMonthValue gives 1 to 12 with no zero padding, so
        // March is "3".
        assertTrue(MeEndpoints.CONFIRMED.contains(EMP + "/" + today.getYear() + "/" + today.getMonthValue()));
        assertTrue(confirmShown());
    }

    private static boolean confirmShown() {
        // dialog() is null until a dialog appears, so it is checked before its text is read.
        return AppDriver.dialog() != null
                && AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("确认成功");
    }
}
