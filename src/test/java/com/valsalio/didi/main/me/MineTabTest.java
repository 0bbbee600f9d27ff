/*
 * Robolectric tests open the Me tab and the HR personal file behind it, with everything served
 * from StubServer. loggedIn creates three linked accounts: me, with company, department, post and
 * office; boss, who is my leader and holds the finance role; and junior, who reports to me. Only
 * my token and a bare UserBean go into SpUtil, so any nickname or company shown must come from the
 * server. openTab starts MainActivity, switches to the Me tab and returns the visible
 * MineFragment, which the tests use to tap the header, the settings icon and the profile entry.
 * The file's subordinate count and list are driven by junior's leaderId.
 */
package com.valsalio.didi.main.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.me.userinfo.PersonalInfoActivity;
import com.valsalio.didi.main.me.userinfo.SxjgxActivity;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab: the profile header from the server, and the HR personal file it opens (base info, work matrix, subordinates). */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * Three accounts whose HR records refer to each other by user id, so the file can show a
     * leader and subordinates.
     */
    private Store.User me;
    private Store.User boss;
    private Store.User junior;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * Same random 11-digit scheme as elsewhere, here with "136" in front, and a fixed password no
     * test uses.
     */
    private static Store.User user(String name) {
        Store.User u = StubServer.STORE.addUser("136" + (10000000 + (int) (Math.random() * 89999999)), "Start1234");
        u.nickName = name;
        return u;
    }

    @Before
    public void loggedIn() {
        MeEndpoints.reset();
        me = user("陈小春");
        boss = user("王总");
        junior = user("小林");
        // hr(me) returns the record the server answers for me, and its fields are changed in
        // place.
        MeEndpoints.Hr hr = MeEndpoints.hr(me);
        hr.companyName = "指云科技";
        hr.departmentName = "研发部";
        hr.operatingPost = "工程师";
        hr.leaderId = boss.userId;
        hr.officeLocation = "深圳";
        // The roles map sends a role name to the user id holding it, which gives the work matrix
        // an entry.
        hr.roles.put("finance", boss.userId);
        // Pointing junior's leader at me makes me the leader of exactly one subordinate.
        MeEndpoints.hr(junior).leaderId = me.userId;
        MeEndpoints.hr(junior).operatingPost = "实习生";
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
        UserBean bean = new UserBean(); // as the login stores it
        bean.setUserId(me.userId);
        // The bean has no nickname, so the name on the tab, and the one later stored, can only
        // come from the server's profile answer.
        bean.setUserName(me.mobile);
        SpUtil.writeUserBean(bean);
    }

    private static MineFragment openTab() {
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        assertTrue("Me tab", AppDriver.tap(main, "我的"));
        AppDriver.settle(2500);
        // Only a visible MineFragment counts, since the activity's fragment manager can hold
        // fragments of other tabs; with no visible one the test fails with an AssertionError.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment && f.isVisible()) {
                return (MineFragment) f;
            }
        }
        throw new AssertionError("no Me tab fragment");
    }

    @Test
    public void meTabShowsTheProfileAndOpensTheHrFile() {
        MineFragment tab = openTab();
        View root = tab.requireView();
        assertEquals("陈小春", ((TextView) root.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("指云科技", ((TextView) root.findViewById(R.id.tv_company)).getText().toString());
        assertEquals("工程师", ((TextView) root.findViewById(R.id.tv_zhiwei)).getText().toString());
        // The nickname from the server is written back into SpUtil's UserBean, which loggedIn left
        // without one.
        assertEquals("the profile is stored for the other screens", "陈小春", SpUtil.readUserBean().getNickName());

        AppDriver.tap(root.findViewById(R.id.rl_usercent));
        // Takes the single Intent the header tap started off the application's queue.
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        Activity file = AppDriver.start(next);
        AppDriver.settle(2500);
        List<String> texts = AppDriver.texts(file.getWindow().getDecorView());
        // The section titles are shown, and the department and the leader's nickname are filled in
        // from the HR records.
        assertTrue(texts.toString(), texts.contains("基本信息") && texts.contains("工作矩阵") && texts.contains("薪资信息"));
        assertTrue(texts.toString(), texts.contains("研发部"));
        assertTrue(texts.toString(), texts.contains("王总"));
        // The count "1" is junior, the only user whose leaderId is mine.
        assertEquals("one subordinate", "1", ((TextView) file.findViewById(R.id.user_xj)).getText().toString());

        // the subordinates row opens their list
        AppDriver.tap(file.findViewById(R.id.dada_ll));
        Intent sub = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(SxjgxActivity.class.getName(), sub.getComponent().getClassName());
        Activity list = AppDriver.start(sub);
        AppDriver.settle(2000);
        List<String> subs = AppDriver.texts(list.getWindow().getDecorView());
        assertTrue(subs.toString(), subs.contains("小林") && subs.contains("实习生"));
    }

    @Test
    public void withoutSubordinatesTheRowOpensNothing() {
        // With junior detached, no HR record names me as leader, so the count reads "0".
        MeEndpoints.hr(junior).leaderId = "";
        MineFragment tab = openTab();
        AppDriver.tap(tab.requireView().findViewById(R.id.rl_usercent));
        Activity file = AppDriver.start(shadowOf(AppDriver.app()).getNextStartedActivity());
        AppDriver.settle(2500);
        assertEquals("0", ((TextView) file.findViewById(R.id.user_xj)).getText().toString());
        AppDriver.tap(file.findViewById(R.id.dada_ll));
        // Tapping the subordinates row then starts no activity, so the queue is empty.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    public void settingsEntryOpensTheMeSettings() {
        MineFragment tab = openTab();
        AppDriver.tap(tab.requireView().findViewById(R.id.set));
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(MeSetActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theMeTabOpensProfileEditing() {
        MineFragment tab = openTab();
        AppDriver.tap(tab.requireView().findViewById(R.id.mine_info));
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(com.valsalio.didi.main.me.info.InfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anHrFileWithAnEmptyWorkMatrixIsNotLeftLoading() {
        // Clearing my leader and roles leaves the work matrix empty; the file must still close its
        // loading dialog once the answer arrives.
        MeEndpoints.hr(me).leaderId = "";
        MeEndpoints.hr(me).roles.clear();
        AppDriver.start(new Intent(AppDriver.app(), PersonalInfoActivity.class));
        AppDriver.settle(2500);
        assertNull("no loading dialog left over the page", AppDriver.dialog());
    }
}
