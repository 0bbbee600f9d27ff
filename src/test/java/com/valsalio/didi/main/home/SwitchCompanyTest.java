package com.valsalio.didi.main.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.login.LoginActivity;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChatEndpoints;
import stubserver.SmallEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Switching company in the home screen's drawer: the sub-account's token, user and profile replace the current ones. */
@RunWith(RobolectricTestRunner.class)
public class SwitchCompanyTest {

    /** A login of its own each time the class runs, so the server's accounts start as set up here. */
    private static final String MOBILE = "139" + String.format("%08d", System.nanoTime() % 100000000L);
    private static Store.User me;
    private static Store.User branch;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
        me = StubServer.STORE.addUser(MOBILE, "secret123");
        me.nickName = "小明";
        branch = SmallEndpoints.addCompany(me, "2", "星桥分公司", "小明(分公司)");
    }

    @Before
    public void state() {
        SmallEndpoints.SUB_ACCOUNTS.put(branch.userId, branch);
        SmallEndpoints.SWITCHES.clear();
        ChatEndpoints.MESSAGES.clear();
    }

    /** Logs in through the login screen and opens the drawer of the home screen it reaches. */
    private static MainActivity home() {
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setUserId("");
        SpUtil.setIsNeedReSetPwd("1");
        Activity login = AppDriver.start(new Intent(AppDriver.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_email)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret123");
        AppDriver.tap(login.findViewById(R.id.iv_ysxy));
        AppDriver.tap(login.findViewById(R.id.btn_login_or_register));
        MainActivity main = (MainActivity) AppDriver.follow(login);
        main.onDrawerToggle();
        AppDriver.settleDrawn(main, 1000);
        return main;
    }

    private static ListView companies(Activity main) {
        ListView lv = main.findViewById(R.id.listView);
        lv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 600, 1200);
        return lv;
    }

    private static int check(ListView lv, int row) {
        return lv.getChildAt(row).findViewById(R.id.check).getVisibility();
    }

    @Test
    public void pickingAnotherCompanyMovesTheAppToItsAccount() {
        MainActivity main = home();
        ListView lv = companies(main);
        assertEquals(2, lv.getCount());
        assertTrue(AppDriver.texts(lv).toString(), AppDriver.texts(lv).contains("星桥分公司"));
        assertEquals(View.VISIBLE, check(lv, 0));
        assertEquals(me.userId, SpUtil.getUserId());

        AppDriver.tapItem(lv.getChildAt(1));
        AppDriver.settle(1500);

        assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(branch.userId, SmallEndpoints.SWITCHES.get(0));
        // the app now acts as the branch's account: its user, its token, its company and the profile the server keeps for it
        assertEquals(branch.userId, SpUtil.getUserId());
        assertSame(branch, StubServer.STORE.usersByToken.get(SpUtil.getAccessToken()));
        assertEquals("2", SpUtil.getSubCompanyId());
        assertEquals("小明(分公司)", SpUtil.readUserBean().getNickName());
        lv = companies(main);
        assertEquals(View.VISIBLE, check(lv, 1));
        assertEquals(View.GONE, check(lv, 0));
        // the user's other devices are told: a switch message (2000) from the old account to itself, naming the company
        JsonObject told = null;
        for (JsonObject m : ChatEndpoints.MESSAGES) {
            if (m.get("msgType").getAsLong() == 2000) {
                told = m;
            }
        }
        assertNotNull(told);
        assertEquals(Long.parseLong(me.userId), told.get("targetId").getAsLong());
        assertTrue(told.toString(), told.toString().contains("星桥分公司"));
    }

    @Test
    public void refusedSwitchKeepsTheCurrentAccount() {
        MainActivity main = home();
        String token = SpUtil.getAccessToken();
        // the branch account is withdrawn on the server after the list reached the phone
        SmallEndpoints.SUB_ACCOUNTS.remove(branch.userId);
        ListView lv = companies(main);
        AppDriver.tapItem(lv.getChildAt(1));
        AppDriver.settle(1500);

        assertEquals("切换失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(me.userId, SpUtil.getUserId());
        assertEquals(token, SpUtil.getAccessToken());
        assertEquals("1", SpUtil.getSubCompanyId());
        assertEquals(View.VISIBLE, check(companies(main), 0));
    }

    @Test
    public void tappingTheCurrentCompanyDoesNothing() {
        MainActivity main = home();
        String token = SpUtil.getAccessToken();
        ListView lv = companies(main);
        AppDriver.tapItem(lv.getChildAt(0));
        AppDriver.settle(1000);
        assertTrue(SmallEndpoints.SWITCHES.isEmpty());
        assertEquals(token, SpUtil.getAccessToken());
    }
}
