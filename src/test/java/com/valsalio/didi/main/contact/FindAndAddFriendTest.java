/*
 * Checks the add-friend search and friend requests through the real screens. Users get invite
 * codes in the store, and the search screen looks one up when the keyboard's search action fires.
 * For a stranger, the test taps the result, goes through ApplyFriendActivity to
 * SendApplyFriendActivity and sends the prefilled greeting. It then checks the pending request on
 * the recipient's side of the server. When the two are already friends, the same tap opens
 * FriendDetailActivity for that user instead.
 */
package com.valsalio.didi.main.contact;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.contact.friends.ApplyFriendActivity;
import com.valsalio.didi.main.contact.friends.FriendDetailActivity;
import com.valsalio.didi.main.contact.friends.SendApplyFriendActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.ContactEndpointsAccess;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 4 and 5: finding a user by invite code from the add-friend search, and sending that user a friend
 * request (apply screen, then the request with its greeting); a user who is already a friend opens the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class FindAndAddFriendTest {

    private Store.User me;
    private Store.User other;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        ContactEndpointsAccess.reset();
        // Each store user gets an invite code, the value the search box looks up.
        me = user("13900000071", "小赵", "Z071");
        other = user("13900000072", "小钱", "Q072");
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
        UserBean bean = new UserBean();
        bean.setUserId(me.userId);
        bean.setNickName(me.nickName);
        // The company name feeds the prefilled greeting: 我是, then this company name, then my
        // nickname.
        bean.setCompanyName("指云科技");
        SpUtil.writeUserBean(bean);
    }

    private static Store.User user(String mobile, String name, String code) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        u.inviteCode = code;
        return u;
    }

    /** Types the code into the search box and presses the keyboard's search key; returns the result list. */
    private ListView search(Activity a, String code) {
        EditText box = a.findViewById(R.id.search_edit);
        box.setText(code);
        // Sending IME_ACTION_SEARCH stands in for the keyboard's search key; setting the text is
        // followed by this call to run the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle(1500);
        return a.findViewById(R.id.listview);
    }

    @Test
    public void aStrangerFoundByCodeGetsAFriendRequest() {
        Activity find = AppDriver.start(new Intent(AppDriver.app(), SearchFriendActivity.class));
        ListView list = search(find, "Q072");
        assertTrue(AppDriver.texts(list).toString(), AppDriver.texts(list).contains("小钱"));
        // Row 0 is the user found by the code.
        AppDriver.tapItem(list.getChildAt(0));
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(ApplyFriendActivity.class.getName(), next.getComponent().getClassName());

        Activity apply = AppDriver.start(next);
        AppDriver.settle(1500);
        assertTrue(AppDriver.texts(apply.getWindow().getDecorView()).contains("小钱"));
        // The apply button on ApplyFriendActivity leads to SendApplyFriendActivity.
        AppDriver.tap(apply.findViewById(R.id.apply_friend));
        Intent send = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(SendApplyFriendActivity.class.getName(), send.getComponent().getClassName());

        Activity request = AppDriver.start(send);
        AppDriver.settle(300);
        // The greeting is filled in before the user types anything.
        assertEquals("我是指云科技小赵", ((EditText) request.findViewById(R.id.send_msg)).getText().toString());
        AppDriver.tap(request.findViewById(R.id.send_apply_msg));
        AppDriver.settle(1500);

        // The request is recorded on the recipient's side: one entry holding the greeting as sent,
        // with status -1 while unanswered.
        List<Map<String, Object>> waiting = ContactEndpointsAccess.applies(other);
        assertEquals(1, waiting.size());
        assertEquals("我是指云科技小赵", waiting.get(0).get("content"));
        assertEquals(-1, waiting.get(0).get("applyStatus"));
        assertTrue(request.isFinishing());
    }

    @Test
    public void aFriendFoundByCodeOpensTheProfile() {
        // A friendship made before searching changes where the same tap leads.
        ContactEndpointsAccess.befriend(me, other);
        Activity find = AppDriver.start(new Intent(AppDriver.app(), SearchFriendActivity.class));
        ListView list = search(find, "Q072");
        AppDriver.tapItem(list.getChildAt(0));
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), next.getComponent().getClassName());
        // The profile intent carries the found user's userId under "id".
        assertEquals(other.userId, next.getStringExtra("id"));
    }
}
