/*
 * Drives the main screen's contacts tab under Robolectric against the stubserver endpoints and
 * checks where each entry leads. The message entry moves the pager to page 3, and that page's
 * single row opens a conversation. The top-row buttons switch pages. The online-service row pops a
 * list of the entrances granted on the server and opens the chosen one with a UUID token in its
 * URL. A long press on a group row pops that group's menus. The server starts once per class;
 * before each test the contact and post endpoints are reset, a fixed account is signed in and its
 * user bean stored, and the local group table is emptied.
 */
package com.valsalio.didi.main.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.db.GroupChatDB;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.im.ConversationActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ContactEndpointsAccess;
import stubserver.PostEndpoints;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contacts tab's entries: the tab bar's message entry opens the message list page; the 在线客服 row lists the
 * assistant pages the user may open and opens one with a common token; a long press on a group lists the group's
 * menu and opens the entry's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactEntriesTest {

    /**
     * The signed-in account, set again before every test and re-signed in by the long-press test
     * after it creates a second account.
     */
    private Store.User me;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        // Both endpoint stores are cleared so that grants and menus from an earlier test cannot
        // add rows to popups whose counts are asserted exactly.
        ContactEndpointsAccess.reset();
        PostEndpoints.reset();
        me = AppDriver.signInAs("13900000095");
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        // The stored user bean is the current user the launched app reads; its name is simply the
        // id.
        UserBean user = new UserBean();
        user.setUserId(me.userId);
        user.setUserName(me.userId);
        SpUtil.writeUserBean(user);
        // Groups saved locally by an earlier test are removed, so the group list shows only what
        // this test syncs.
        LitePal.deleteAll(GroupChatDB.class);
    }

    /**
     * Taps the tab labelled 通讯录, waits 800 ms, then returns the root view of the fragment tagged
     * tab1; requireView fails if that fragment has no view yet.
     */
    private static View contactsTab(FragmentActivity main) {
        assertTrue(AppDriver.tap(main, "通讯录"));
        AppDriver.settle(800);
        return main.getSupportFragmentManager().findFragmentByTag("tab1").requireView();
    }

    /** The rows of the popup shown last. */
    private static ListView popupList() {
        // Robolectric records the latest popup shown in the application; null means none was
        // shown, and the assert turns that into a failure.
        PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertNotNull(popup);
        return find(popup.getContentView());
    }

    /**
     * Depth-first search that returns the first ListView, the view itself included; it returns
     * null when no ListView exists under v.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    @Test
    public void theTabBarMessageEntryOpensTheMessageListPage() {
        FragmentActivity main = (FragmentActivity) AppDriver.launch();
        View tab = contactsTab(main);
        AppDriver.tap(tab.findViewById(R.id.message_rl));
        AppDriver.settleDrawn(main, 1000); // the pager scrolls to the page
        ViewPager pager = tab.findViewById(R.id.contact_viewpager);
        // The message entry leads to page index 3; the next test expects 2 for discussion groups
        // and 1 for group chats.
        assertEquals(3, pager.getCurrentItem());
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // Exactly one conversation row is expected for this account, and tapping it must start
        // ConversationActivity.
        assertEquals(1, list.getAdapter().getItemCount());
        AppDriver.tap(list.getChildAt(0));
        assertNotNull(AppDriver.started(ConversationActivity.class));
    }

    @Test
    public void theTopRowsButtonsNameAndOpenTheirPages() {
        View tab = contactsTab((FragmentActivity) AppDriver.launch());
        ViewPager pager = tab.findViewById(R.id.contact_viewpager);
        android.widget.TextView discussions = tab.findViewById(R.id.discussion_group);
        assertEquals("讨论组", discussions.getText().toString());
        AppDriver.tap(discussions);
        // No settle is needed here: the current item changes as soon as the button is tapped.
        assertEquals(2, pager.getCurrentItem());
        AppDriver.tap(tab.findViewById(R.id.group_chat));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void onlineServiceListsTheGrantedAssistantsAndOpensOneWithAToken() {
        View tab = contactsTab((FragmentActivity) AppDriver.launch());
        // nothing granted: no list
        AppDriver.tap(tab.findViewById(R.id.ll_gpt_list));
        AppDriver.settle(800);
        assertNull(shadowOf(AppDriver.app()).getLatestPopupWindow());

        // Two entrances are granted, and adapter position 1 must hold the second one granted.
        PostEndpoints.grantEntrance(me.userId, "写作助手", "帮你写周报", "https://gpt.example/write");
        PostEndpoints.grantEntrance(me.userId, "翻译助手", "中英互译", "https://gpt.example/translate");
        AppDriver.tap(tab.findViewById(R.id.ll_gpt_list));
        AppDriver.settle(800);
        ListView rows = popupList();
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(AppDriver.texts(rows.getAdapter().getView(1, null, rows)).contains("翻译助手"));
        AppDriver.tapItem(rows.getChildAt(1));
        AppDriver.settle(800);
        Intent web = AppDriver.started(MyWebViewActivity.class);
        assertNotNull(web);
        String url = web.getStringExtra("url");
        // Thirty-six hex digits and dashes match a UUID string in 8-4-4-4-12 form; the message
        // argument prints the real URL when the match fails.
        assertTrue(url, url.matches("https://gpt\\.example/translate\\?token=[0-9a-f-]{36}"));
    }

    @Test
    public void aLongPressOnAGroupListsItsMenuAndOpensTheEntry() {
        // Signing in the second account switches the session, so the first account is signed in
        // again to remain me.
        Store.User other = AppDriver.signInAs("13900000096");
        me = AppDriver.signInAs("13900000095");
        // Type 1 marks a group that GroupChatListFragment lists; a type 0 group is not listed
        // there.
        String id = ContactEndpointsAccess.group("项目群", 1, me, other);
        AppDriver.launchSynced();
        // The menus are added after the sync and must still appear in the popup, so they are read
        // after launch.
        PostEndpoints.addGroupMenu(id, "周报", "https://oa.example/weekly");
        PostEndpoints.addGroupMenu(id, "排班表", "https://oa.example/roster");

        // The fragment is hosted alone in a bare AppCompatActivity, and commitNow attaches it
        // synchronously before the wait.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment page = new GroupChatListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        AppDriver.settle(800);
        ListView groups = page.requireView().findViewById(com.vonechain.zhiyun.R.id.listview);
        View row = groups.getChildAt(0);   // the row on screen: the menu pops up beside it
        AppDriver.longTap(row);
        AppDriver.settle(800);

        ListView menu = popupList();
        // Both menus are listed, and row 1 is the second one added; its URL must reach the web
        // page unchanged.
        assertEquals(2, menu.getAdapter().getCount());
        assertTrue(AppDriver.texts(menu.getAdapter().getView(1, null, menu)).contains("排班表"));
        AppDriver.tapItem(menu.getChildAt(1));
        Intent web = AppDriver.started(MyWebViewActivity.class);
        assertNotNull(web);
        assertEquals("https://oa.example/roster", web.getStringExtra("url"));
    }
}
