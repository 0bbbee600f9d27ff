/*
 * Drives the gender choice on InfoActivity against StubServer. loggedIn creates an account,
 * registers a token for it and writes a UserBean with gender 0 and a signature, so the screen
 * opens showing the placeholder. The test taps the gender row, picks a row in the dialog's
 * ListView through tapListRow and findList, then checks the server settings, the stored bean, the
 * label, and that the app switched to the new token the server answered.
 */
package com.valsalio.didi.main.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.me.info.InfoActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import stubserver.MeEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Editing the profile: the gender picked in the list is set on the server, which answers a new login token. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private Store.User user;
    private String token;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void loggedIn() {
        MeEndpoints.reset();
        // Random 11-digit mobile with "137" in front, as in the other tests.
        user = StubServer.STORE.addUser("137" + (10000000 + (int) (Math.random() * 89999999)), "Start1234");
        token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, user);
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(user.userId);
        UserBean bean = new UserBean();
        bean.setUserId(user.userId);
        bean.setNickName(user.nickName);
        bean.setUserName(user.mobile);
        bean.setEmail("");
        bean.setHeadImg("");
        // Gender 0 is shown as the placeholder text, and the "女" row ends up as 2, according to
        // the assertions below.
        bean.setGender(0);
        bean.setPersonalSign("加油");
        SpUtil.writeUserBean(bean);
    }

    /**
     * Taps the row of the dialog's list that shows the text: the ListView takes the touch and reports the item click,
     * as on a device (the row's label itself has no click listener).
     */
    private static void tapListRow(String text) {
        // Looks in the dialog currently shown, and only at the rows the ListView has laid out as
        // children, not every adapter item.
        android.widget.ListView list = findList(AppDriver.dialog().getWindow().getDecorView());
        assertNotNull("the dialog shows a list", list);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            if (AppDriver.texts(row).contains(text)) {
                // tapItem makes the ListView report the item click, which is the only path that
                // reacts, because the row's label has no click listener.
                AppDriver.tapItem(row);
                AppDriver.settle(300);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Depth-first search that returns the first ListView at or below v, or null if there is none.
     */
    private static android.widget.ListView findList(android.view.View v) {
        if (v instanceof android.widget.ListView) {
            return (android.widget.ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView f = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void chooseGenderOnTheProfileScreen() {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), InfoActivity.class));
        AppDriver.settle(500);
        TextView sex = a.findViewById(R.id.tv_sex);
        assertEquals("请选择", sex.getText().toString());
        assertEquals("加油", ((TextView) a.findViewById(R.id.tv_personal_signature)).getText().toString());

        AppDriver.tap(a.findViewById(R.id.ll_sex)); // the row takes the tap, not its label
        AppDriver.settle(300);
        assertNotNull("the gender list is open", AppDriver.dialog());
        tapListRow("女");
        AppDriver.settle(2000);

        // The gender reached the server settings, the stored bean and the label as the same
        // choice, 2.
        assertEquals(2, MeEndpoints.SETTINGS.get(user.userId).gender);
        assertEquals(2, SpUtil.readUserBean().getGender());
        assertEquals("女", sex.getText().toString());
        // The stored token was replaced with the one from the server's answer, and the server maps
        // the new token to the same Store user.
        String newToken = SpUtil.getAccessToken();
        assertNotEquals(token, newToken);
        assertEquals("the new token logs the same user in", user, StubServer.STORE.usersByToken.get(newToken));
    }
}
