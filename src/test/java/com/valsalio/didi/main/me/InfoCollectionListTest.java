/*
 * A single Robolectric test opens the collected-information list for a fresh user and checks the
 * detail screen behind four of its rows. Setup gives the stub user a blank email and writes a
 * local profile with a nickname, the mobile as user name, and a gender. Each row is opened through
 * openRow, which checks the target screen and returns every text shown on it.
 */
package com.valsalio.didi.main.me;

import android.app.Activity;
import android.content.Intent;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.me.transactionPwd.UserInfo1Activity;
import com.valsalio.didi.main.me.transactionPwd.UserInfoActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

import stubserver.MeEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The list of the personal information the app collects: each row shows what is held, from the server or the stored profile. */
@RunWith(RobolectricTestRunner.class)
public class InfoCollectionListTest {
    private Store.User user;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void loggedIn() {
        MeEndpoints.reset();
        user = StubServer.STORE.addUser("137" + (10000000 + (int) (Math.random() * 89999999)), "Start1234");
        // The email row is expected to report this blank email as 未收集.
        user.email = "";
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, user);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(user.userId);
        UserBean bean = new UserBean();
        bean.setUserId(user.userId);
        bean.setNickName("收集测试");
        bean.setUserName(user.mobile);
        bean.setHeadImg("");
        // Gender 1 is expected to read as 男 on its row.
        bean.setGender(1);
        SpUtil.writeUserBean(bean);
    }

    private static List<String> openRow(Activity list, int rowId) {
        AppDriver.tap(list.findViewById(rowId));
        // Robolectric only records the started intent, so the helper asserts that it targets
        // UserInfo1Activity and then starts it itself.
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(UserInfo1Activity.class.getName(), next.getComponent().getClassName());
        Activity row = AppDriver.start(next);
        return AppDriver.texts(row.getWindow().getDecorView());
    }

    @Test
    public void rowsShowWhatIsHeld() {
        Activity list = AppDriver.start(new Intent(AppDriver.app(), UserInfoActivity.class));
        AppDriver.settle(1500);

        // The rows are opened one after another from the same list, and each call takes the next
        // recorded intent.
        List<String> phone = openRow(list, R.id.rl_about_3);
        assertTrue(phone.toString(), phone.contains("[手机号]收集情况"));
        assertTrue(phone.toString(), phone.contains(user.mobile));

        List<String> email = openRow(list, R.id.rl_about_5);
        assertTrue(email.toString(), email.contains("未收集"));

        List<String> gender = openRow(list, R.id.rl_about_4);
        assertTrue(gender.toString(), gender.contains("男"));

        // The name row shows the nickname from the stored profile.
        List<String> name = openRow(list, R.id.rl_about_2);
        assertTrue(name.toString(), name.contains("收集测试"));
    }
}
