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

import stubserver.SmallEndpoints;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // The bean's name is the id and it has no nick name, unlike AppDriver.signIn; with an
        // empty id this is the logged-out case.
        UserBean user = new UserBean(); // as the login stores it
        user.setUserId(userId);
        user.setUserName(userId);
        SpUtil.writeUserBean(user);
    }

    @Test
    public void firstStartAsksConsentThenShowsGuideThenLogin() {
        // Consent not given and first start: the launcher must show the consent dialog before
        // routing anywhere.
        state(false, true, true, "");
        Activity launcher = AppDriver.launch();
        assertNotNull("consent dialog", AppDriver.dialog());
        assertTrue(AppDriver.tap(launcher, "同意"));
        // Consent is stored on the tap itself, before follow lets the routing run.
        assertTrue(SpUtil.isNeedYSXY());
        Activity guide = AppDriver.follow(launcher);
        assertEquals(GuidePageActivity.class, guide.getClass());
        assertTrue(AppDriver.tap(guide, "跳过"));
        // No user id is stored, so skipping the guide must end on login.
        assertEquals(LoginActivity.class, AppDriver.follow(guide).getClass());
    }

    @Test
    public void decliningConsentCloses() {
        state(false, true, true, "");
        Activity launcher = AppDriver.launch();
        assertTrue(AppDriver.tap(launcher, "不同意并退出"));
        // follow is not called, so the test checks only that the launcher closes and no further
        // screen.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void loggedOutGoesToLogin() {
        state(true, false, false, "");
        assertEquals(LoginActivity.class, AppDriver.launch().getClass());
    }

    @Test
    public void loggedInGoesToMain() {
        // Only the user id differs from loggedOutGoesToLogin, so here it alone decides login
        // versus main.
        state(true, false, false, "10001");
        assertEquals(MainActivity.class, AppDriver.launch().getClass());
    }

    @Test
    public void scanResultOpensTheGroupPage() {
        state(true, false, false, "10001");
        MainActivity main = (MainActivity) AppDriver.launch();
        Intent scan = new Intent().putExtra("CaptureIsbn", "https://h5.example/invite/groups?x=1&groupId=7&inviteCode=abc");
        // The scan result is handed straight to onActivityResult with request code 30 and the
        // CaptureIsbn extra; the link's groupId 7 and inviteCode abc, with x=1 ahead of them, must
        // come out as string extras.
        main.onActivityResult(30, Activity.RESULT_OK, scan);
        Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("com.valsalio.didi.main.im.groupchat.GroupChatDetailActivity", next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("groupId"));
        assertEquals("abc", next.getStringExtra("inviteCode"));
    }

    @Test
    public void aScannedLifeLinkGetsTheTokenOnlyOnTheAppsOwnHost() {
        // signInAs stores a fresh random token, so finding it inside the url is a real check.
        Store.User me = AppDriver.signInAs("13900000312");
        state(true, false, false, me.userId);
        MainActivity main = (MainActivity) AppDriver.launch();
        main.onActivityResult(30, Activity.RESULT_OK, new Intent().putExtra("CaptureIsbn", "zhiyun-life:https://www.app-host.example/manage/life"));
        assertTrue(org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getStringExtra("url").contains(SpUtil.getAccessToken()));
        // The same kind of link on another host must still open the web view, but without the
        // token in its url.
        main.onActivityResult(30, Activity.RESULT_OK, new Intent().putExtra("CaptureIsbn", "zhiyun-life:https://life.other.example/shop"));
        Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getStringExtra("url").contains(SpUtil.getAccessToken()));
    }

    @Test
    public void jumpFragmentOpensThatTabAndTheSearchTableIsMade() {
        state(true, false, false, "10001");
        // Started directly with jumpFragment 4: only the tab4 fragment may exist, not the default
        // tab0, and the search table must already be made.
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
            // The stored language persists across tests, so it is set back even when an assertion
            // fails.
            SpUtil.setAppLanguage("zh");
        }
    }

    @Test
    public void pushIsBoundToTheSignedInUserOnEveryStart() {
        // The manufacturer and the package's meta-data keys together make the app look like an
        // OPPO build carrying its push keys.
        org.robolectric.shadows.ShadowBuild.setManufacturer("OPPO"); // an OPPO phone, the app built with its push keys
        android.os.Bundle keys = new android.os.Bundle();
        keys.putString("OPPO_APP_KEY", "key");
        keys.putString("OPPO_APP_SECRET", "secret");
        org.robolectric.Shadows.shadowOf(AppDriver.app().getPackageManager())
                .getInternalMutablePackageInfo(AppDriver.app().getPackageName()).applicationInfo.metaData = keys;
        // PUSH_CALLS is static and shared, so earlier tests' calls are dropped first.
        SmallEndpoints.PUSH_CALLS.clear();
        state(false, true, true, "");
        // A logged-out first start through consent comes before the signed-in start; every
        // recorded call below must still bind this user's id.
        Activity launcher = AppDriver.launch();
        assertTrue(AppDriver.tap(launcher, "同意"));
        AppDriver.follow(launcher);
        Store.User me = AppDriver.signInAs("13900000311");
        state(true, false, false, me.userId);
        assertEquals(MainActivity.class, AppDriver.launch().getClass());
        for (int i = 0; i < 20 && SmallEndpoints.PUSH_CALLS.isEmpty(); i++) {
            AppDriver.settle(250);
        }
        assertFalse("bound", SmallEndpoints.PUSH_CALLS.isEmpty());
        for (java.util.Map<String, String> call : SmallEndpoints.PUSH_CALLS) {
            assertEquals(call.toString(), "push.alias.bind", call.get("method"));
            assertEquals(call.toString(), me.userId, call.get("alias"));
        }
    }

    @Test
    public void aPhoneOfAPushMakerStartsWithoutThePushKeys() {
        // No push keys are added to the meta-data here; the only check is that launching still
        // reaches the main screen.
        org.robolectric.shadows.ShadowBuild.setManufacturer("Xiaomi"); // the app carries no meta-data of its own
        state(true, false, false, "10001");
        assertEquals(MainActivity.class, AppDriver.launch().getClass());
    }
}
