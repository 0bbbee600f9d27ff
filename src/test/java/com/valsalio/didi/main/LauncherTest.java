package com.valsalio.didi.main;

import android.app.Activity;
import android.content.Intent;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.main.guide.GuidePageActivity;
import com.valsalio.didi.main.login.LoginActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's start: the consent dialog and the launcher's routing. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** The stored state the launcher routes on; the app's statics outlive a test, so each test sets all of it. */
    private static void state(boolean consented, boolean firstStart, boolean firstLogin, String userId) {
        SpUtil.setIsNeedYSXY(consented);
        SpUtil.setFirstStart(firstStart);
        SpUtil.setFirstTimeLogin(firstLogin);
        SpUtil.setUserId(userId);
        UserBean user = new UserBean(); // as the login stores it
        user.setUserId(userId);
        user.setUserName(userId);
        SpUtil.writeUserBean(user);
    }

    @Test
    public void firstStartAsksConsentThenShowsGuideThenLogin() {
        state(false, true, true, "");
        Activity launcher = AppDriver.launch();
        assertNotNull("consent dialog", AppDriver.dialog());
        assertTrue(AppDriver.tap(launcher, "同意"));
        assertTrue(SpUtil.isNeedYSXY());
        Activity guide = AppDriver.follow(launcher);
        assertEquals(GuidePageActivity.class, guide.getClass());
        assertTrue(AppDriver.tap(guide, "跳过"));
        assertEquals(LoginActivity.class, AppDriver.follow(guide).getClass());
    }

    @Test
    public void decliningConsentCloses() {
        state(false, true, true, "");
        Activity launcher = AppDriver.launch();
        assertTrue(AppDriver.tap(launcher, "不同意并退出"));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void loggedOutGoesToLogin() {
        state(true, false, false, "");
        assertEquals(LoginActivity.class, AppDriver.launch().getClass());
    }

    @Test
    public void loggedInGoesToMain() {
        state(true, false, false, "10001");
        assertEquals(MainActivity.class, AppDriver.launch().getClass());
    }

    @Test
    public void scanResultOpensTheGroupPage() {
        state(true, false, false, "10001");
        MainActivity main = (MainActivity) AppDriver.launch();
        Intent scan = new Intent().putExtra("CaptureIsbn", "https://h5.example/invite/groups?x=1&groupId=7&inviteCode=abc");
        main.onActivityResult(30, Activity.RESULT_OK, scan);
        Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("com.valsalio.didi.main.im.groupchat.GroupChatDetailActivity", next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("groupId"));
        assertEquals("abc", next.getStringExtra("inviteCode"));
    }

    @Test
    public void jumpFragmentOpensThatTabAndTheSearchTableIsMade() {
        state(true, false, false, "10001");
        MainActivity main = (MainActivity) AppDriver.start(new Intent(AppDriver.app(), MainActivity.class).putExtra("jumpFragment", 4));
        androidx.fragment.app.Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tab4");
        assertTrue(tab instanceof com.valsalio.didi.main.schudle.main.SchudelMainFragment);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("tab0"));
        assertTrue(com.valsalio.didi.utils.helper.GlobalSearchHelper.INSTANCE.isVirtualTable());
    }

    @Test
    public void theChosenLanguageAppliesAtStart() {
        state(true, false, false, "10001");
        SpUtil.setAppLanguage("en"); // as the language screen keeps the choice
        try {
            Activity main = AppDriver.launch();
            assertEquals(MainActivity.class, main.getClass());
            assertEquals("en", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            SpUtil.setAppLanguage("zh");
        }
    }
}
