/*
 * Robolectric tests open the home screen's side drawer and follow its items. loggedIn signs an
 * account in through AppDriver and stores a UserBean with its nickname. drawer() starts
 * MainActivity, switches to the 观点 tab and taps the visible open_drawer icon. tapItem finds an
 * item's text in main_drawer_items and taps the nearest ancestor with a click listener. webPage
 * taps an item and starts the MyWebViewActivity it opened, and web and loaded find the page's
 * android WebView and read the last URL its shadow loaded. The tests check the item list, the
 * screens two items open, the H5 routes, and the page's progress bar, title, tel links and more
 * sheet.
 */
package com.valsalio.didi.main.me;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.http.HttpUrl;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.me.safeSet.SafeSetActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stubserver.MeEndpoints;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's side drawer: under the company list, its items (DrawerItemListHelper) open their screens. */
@RunWith(RobolectricTestRunner.class)
public class SideDrawerTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void loggedIn() {
        MeEndpoints.reset();
        // signInAs returns the Store user it logged in, so its nickname can be set and copied into
        // the stored bean.
        Store.User me = AppDriver.signInAs("13900000531");
        me.nickName = "抽屉";
        SpUtil.setIsNeedYSXY(true);
        UserBean bean = new UserBean();
        bean.setUserId(me.userId);
        bean.setNickName(me.nickName);
        SpUtil.writeUserBean(bean);
    }

    /** The first shown view with the id. */
    static View shown(View v, int id) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shown(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps the drawer's item that shows the text (the item, not its label, takes the tap, as on a device). */
    static void tapItem(Activity main, String text) {
        // The text's view may not take clicks itself, so the loop climbs to the first ancestor, or
        // the view, that has a click listener. The item must have one, or the climb leaves the
        // view tree.
        View v = AppDriver.findText(main.findViewById(R.id.main_drawer_items), text);
        assertNotNull("the drawer shows " + text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        AppDriver.tap(v);
    }

    /** The home screen with its drawer opened from the posts tab's corner icon, as a user opens it. */
    static Activity drawer() {
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        assertTrue(AppDriver.tap(main, "观点"));
        AppDriver.settle(1500);
        // The corner icon is looked up among shown views only, because more than one tab's layout
        // can carry the open_drawer id.
        AppDriver.tap(shown(main.getWindow().getDecorView(), R.id.open_drawer));
        // settleDrawn waits on the home screen for the drawer to finish opening.
        AppDriver.settleDrawn(main, 1000);
        return main;
    }

    @Test
    public void theDrawerListsItsItemsAndEachOpensItsScreen() {
        Activity main = drawer();
        List<String> texts = AppDriver.texts(main.findViewById(R.id.main_drawer_items));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("邀请好友", "安全中心", "隐私设置", "语言设置", "消息推送",
                "服务协议", "帮助中心", "版本更新", "夜间模式", "退出登录")));
        tapItem(main, "安全中心");
        assertNotNull(AppDriver.started(SafeSetActivity.class));
        // The second item is tapped in a freshly started home screen with the drawer opened again.
        main = drawer();
        tapItem(main, "邀请好友");
        assertNotNull(AppDriver.started(InvitationFriendActivity.class));
    }

    /** The web page that the drawer's item opens. */
    static Activity webPage(String item) {
        // Works only for items that start MyWebViewActivity; AppDriver.started supplies the Intent
        // that the tap started.
        tapItem(drawer(), item);
        return AppDriver.start(AppDriver.started(MyWebViewActivity.class));
    }

    /** The page's web view as Android runs it (the system web view inside the page's X5 view). */
    static WebView web(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // The instanceof check in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    static String loaded(Activity page) {
        // Reads the last URL handed to the WebView's shadow, so it reports what the page asked to
        // load, not what rendered.
        return shadowOf(web(page.getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void helpCentreAndAgreementLoadTheirRoutesOnTheH5Host() {
        String help = loaded(webPage("帮助中心"));
        // Only the prefix is compared, up to the colorMode parameter, whose value is left
        // unchecked.
        assertTrue(help, help.startsWith(HttpUrl.base_url + "/#/help/helpcenter?colorMode="));
        String privacy = loaded(webPage("服务协议"));
        assertTrue(privacy, privacy.startsWith(HttpUrl.base_url + "/#/staticpage/privacy?colorMode="));
    }

    @Test
    public void thePageShowsItsProgressAndTitleAndDialsItsPhoneLinks() {
        Activity page = webPage("帮助中心");
        WebView web = web(page.getWindow().getDecorView());
        // The chrome client callbacks are invoked directly, as the engine would: at 40 the bar is
        // shown with progress 40, and at 100 it is hidden.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        ProgressBar bar = page.findViewById(R.id.progressBar);
        assertTrue(bar.isShown());
        assertEquals(40, bar.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(!bar.isShown());
        // A received page title replaces the text in the top bar.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "常见问题");
        assertTrue(AppDriver.texts(page.findViewById(R.id.rl_web_top_bar)).contains("常见问题"));
        // A tel: link is not loaded; it becomes an ACTION_DIAL Intent with the same URI.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086");
        Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void theMoreSheetReloadsCopiesAndOpensThePage() {
        Activity page = webPage("帮助中心");
        WebView web = web(page.getWindow().getDecorView());
        String url = loaded(page);
        // The more sheet is opened again before each choice.
        AppDriver.tap(page.findViewById(R.id.iv_web_more));
        assertTrue(AppDriver.tap(page, "刷新"));
        // Refresh reloads the page exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        AppDriver.tap(page.findViewById(R.id.iv_web_more));
        assertTrue(AppDriver.tap(page, "复制链接"));
        ClipboardManager clip = (ClipboardManager) AppDriver.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link puts the loaded URL on the clipboard as the first item.
        assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
        AppDriver.tap(page.findViewById(R.id.iv_web_more));
        assertTrue(AppDriver.tap(page, "在浏览器打开"));
        Intent open = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Open in browser starts an ACTION_VIEW Intent for the same URL.
        assertEquals(url, open.getDataString());
    }
}
