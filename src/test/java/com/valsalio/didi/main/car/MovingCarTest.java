/*
 * Exercises the move-a-car flow. It covers a list built from comma-separated plates, the result
 * screen that looks up an owner and sends a notice, a plate with no owner, validation of a typed
 * plate, and opening the plate scanner from the main screen's add menu. Setup registers exactly
 * one plate with an owner id and phone and empties the notice log, so every other plate has no
 * owner. Tests then check the recorded notices, the screen texts and the intents the app starts.
 */
package com.valsalio.didi.main.car;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.SmallEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking a car owner to move a car: the plates found, the owner lookup, the notice, and a plate with no owner. */
@RunWith(RobolectricTestRunner.class)
public class MovingCarTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        SpUtil.setIsNeedYSXY(true);
        // The acting user differs from the plate's owner, so the notice is addressed to someone
        // else.
        SpUtil.setUserId("30009");
        SmallEndpoints.PLATES.clear();
        SmallEndpoints.NOTICES.clear();
        // Only this plate has an owner; the second plate in the list and the plate in the no-owner
        // test have none.
        SmallEndpoints.addPlate("沪A12345", "30001", "13800000001");
    }

    @Test
    public void pickedPlateFindsOwnerAndNotifiesThem() {
        // the plates a scan found, as the scanner hands them on
        Activity list = AppDriver.start(new Intent(AppDriver.app(), MovingCarListActivity.class).putExtra("plate", "沪A12345,沪B99999"));
        // Measuring and laying out at a fixed 480 by 800 makes the RecyclerView create its rows;
        // without a layout pass it has no child to tap.
        RecyclerView rv = list.findViewById(R.id.space_recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        // Two items, one for each plate in the comma-separated extra.
        assertEquals(2, rv.getAdapter().getItemCount());
        // Row 0 is the owned plate, the first in the extra.
        AppDriver.tap(rv.getChildAt(0));

        Activity res = AppDriver.follow(list);
        assertEquals(MovingCarResActivity.class, res.getClass());
        List<String> texts = AppDriver.texts(res.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("已为你找到车主\n您可以操作下方按钮通知车主"));

        assertTrue(AppDriver.tap(res, "通知车主挪车"));
        assertNotNull("confirm dialog", AppDriver.dialog());
        assertTrue(AppDriver.tap(res, "确定|确认"));
        AppDriver.settle(1500);
        // Exactly one notice, addressed to the owner id and plate registered in setup.
        assertEquals(1, SmallEndpoints.NOTICES.size());
        Map<String, Object> n = SmallEndpoints.NOTICES.get(0);
        assertEquals("30001", n.get("userId"));
        assertEquals("沪A12345", n.get("plateNumber"));
        texts = AppDriver.texts(res.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("已为您自动通知该车主挪车，5分钟后如无响应，可联系行政客服协调挪车"));
        // the call button dials the owner's phone
        assertTrue(AppDriver.tap(res, "拨打车主电话"));
        // The dial intent's data is "tel:" followed by the owner's phone from setup.
        Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals("tel:13800000001", dial.getData().toString());
    }

    @Test
    public void plateWithoutOwnerOffersTheServiceDesk() {
        // Opened directly with a plate that has no owner, skipping the list.
        Activity res = AppDriver.start(new Intent(AppDriver.app(), MovingCarResActivity.class).putExtra("plate", "沪C00000"));
        AppDriver.settle(1500);
        List<String> texts = AppDriver.texts(res.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("这辆车找不到车主\n可以联系行政客服进行挪车"));
        // Without an owner the notify button text is absent, and no notice reaches the server.
        assertFalse(texts.toString(), texts.contains("通知车主挪车"));
        assertTrue(SmallEndpoints.NOTICES.isEmpty());
    }

    @Test
    public void typedPlateMustBeComplete() {
        // Opened with no extras, so the plate fields start empty apart from the province.
        Activity typed = AppDriver.start(new Intent(AppDriver.app(), MovingCarActivity.class));
        // only the province is filled in
        assertTrue(AppDriver.tap(typed, "查找车主"));
        assertEquals("请输入正确的车牌号码", ShadowToast.getTextOfLatestToast());
        // A rejected plate starts no activity.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    public void aPlateScanFromTheAddMenuListsThePlatesFound() {
        // Camera permission is granted up front so the scanner can be started without a permission
        // prompt.
        AppDriver.signIn("30009");
        shadowOf(AppDriver.app()).grantPermissions(android.Manifest.permission.CAMERA);
        androidx.fragment.app.FragmentActivity main = (androidx.fragment.app.FragmentActivity) AppDriver.launch();
        // The add button belongs to the fragment tagged "tab1", which is shown by tapping this tab
        // label.
        assertTrue(AppDriver.tap(main, "通讯录"));
        AppDriver.settle(800);
        AppDriver.tap(main.getSupportFragmentManager().findFragmentByTag("tab1").requireView().findViewById(R.id.add));
        AppDriver.settle(300);
        // The popup's row with id ll_tab_5 is expected to hold only the scan-to-move text.
        View row = shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_tab_5);
        assertEquals(List.of("扫码挪车"), AppDriver.texts(row));
        AppDriver.tap(row);
        Intent scan = AppDriver.started(com.google.zxingli.client.android.CaptureActivity2.class);
        // The scanner is started in its plate mode through this boolean extra.
        assertTrue(scan.getBooleanExtra("USE_CAR_PLATE", false));
        // the scanner hands back the plates it read
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("CaptureIsbn", "沪A12345,沪B99999"));
        Intent plates = AppDriver.started(MovingCarListActivity.class);
        assertNotNull(plates);
        // The plates string is passed to the list screen unchanged.
        assertEquals("沪A12345,沪B99999", plates.getStringExtra("plate"));
    }
}
