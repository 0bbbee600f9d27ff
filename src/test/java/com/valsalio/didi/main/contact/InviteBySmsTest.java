/*
 * Checks SMS invitations from the phone-contacts screen, using the address book provider below and
 * a signed-in user prepared before each test. logIn resets the contact endpoints, reuses or
 * creates the user by mobile, maps a fresh token to it and writes the matching profile to SpUtil.
 * openInvite then starts the contacts screen and taps its title button to raise the dialog. The
 * tests read the dialog's list, toggle rows or select-all, press send, and inspect the SENDTO
 * intent Robolectric recorded or the toast shown.
 */
package com.valsalio.didi.main.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.db.LocalContactBD;
import com.valsalio.didi.model.MyContactBean;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import stubserver.ContactEndpointsAccess;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inviting address-book contacts by text message from the phone-contacts screen (LocalContactListActivity's
 * invite button opens AddFriendBottomDialog): the contacts are listed, picked one by one or all at once, and
 * "send" hands the system's SMS screen the picked numbers and the personal invite link.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteBySmsTest {

    /** The phone's address book: two people with numbers, one of them with an e-mail address too. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow the caller's projection, in its order. For a phone query with
            // {CONTACT_ID, NUMBER, DISPLAY_NAME}, the first row becomes {"1", "139 0000 0071", its
            // name}; any column other than the id and number gets the name.
            MatrixCursor c = new MatrixCursor(projection);
            // Email queries are told apart by the text "emails" in the URI. For them every non-id
            // column gets the address, and only contact 2 has one.
            boolean email = uri.toString().contains("emails");
            Object[][] rows = email
                    ? new Object[][]{{"2", "wu@mail.example"}}
                    : new Object[][]{{"1", "老孙", "139 0000 0071"}, {"2", "小吴", "139-0000-0072"}};
            for (Object[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String col = projection[i];
                    if (col.equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)) {
                        values[i] = row[0];
                    } else if (email) {
                        values[i] = row[1];
                    } else {
                        values[i] = col.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? row[2] : row[1];
                    }
                }
                c.addRow(values);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        ContactEndpointsAccess.reset();
        // The store outlives a single test because the server starts once per class, so the user
        // is looked up by mobile before being added.
        Store.User me = StubServer.STORE.usersByMobile.get("13900000070");
        if (me == null) {
            me = StubServer.STORE.addUser("13900000070", "secret123");
        }
        me.nickName = "本人";
        me.inviteCode = "M070";
        // A new random token per test is mapped to this user in the store and saved as the app's
        // token, so the screen's requests are answered for this user.
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
        UserBean bean = new UserBean();
        bean.setNickName("本人");
        bean.setInviteCode("M070");
        SpUtil.writeUserBean(bean);
        // Clears contacts saved by earlier tests before the screen loads them again.
        LitePal.deleteAll(LocalContactBD.class);
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
    }

    private Activity openInvite() {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), LocalContactListActivity.class));
        // Waits for the contacts to load before tapping the title's right icon, which opens the
        // invite dialog.
        AppDriver.settle(800);
        AppDriver.tap(a.findViewById(R.id.iv_title_right));
        AppDriver.settle(300);
        return a;
    }

    private static ListView contacts(Dialog d) {
        return d.findViewById(R.id.dialog_listview);
    }

    private static void pick(ListView list, int position) {
        // getChildAt counts only rows on screen, so the adapter position is shifted by the first
        // visible one; with the list at the top, position 1 is child 1.
        AppDriver.tapItem(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    @Test
    public void thePickedContactGetsTheInviteLinkByTextMessage() {
        Activity a = openInvite();
        Dialog d = AppDriver.dialog();
        assertNotNull(d);
        ListView list = contacts(d);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(AppDriver.texts(list.getAdapter().getView(1, null, list)).contains("13900000072"));

        pick(list, 1);
        assertTrue(((MyContactBean) list.getAdapter().getItem(1)).isSelect);
        AppDriver.tap(d.findViewById(R.id.tv_commit));

        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The chosen number is the second contact's, with its dashes removed.
        assertEquals("smsto:13900000072", sms.getDataString());
        String body = sms.getStringExtra("sms_body");
        // The body opens with the signed-in nickname and an invite path carrying the invite code
        // and user id set in logIn; the nickname is also appended URL-encoded.
        assertTrue(body, body.startsWith("本人邀请你加入指云：/#/invite/personal?inviteCode=M070&userId="));
        assertTrue(body, body.contains("&nickName=%E6%9C%AC%E4%BA%BA"));
    }

    @Test
    public void sendingWithNobodyPickedOnlyAsks() {
        Activity a = openInvite();
        Dialog d = AppDriver.dialog();
        ListView list = contacts(d);
        pick(list, 0);
        // Tapping the same row twice selects and then unselects it, leaving nobody picked.
        pick(list, 0);
        AppDriver.tap(d.findViewById(R.id.tv_commit));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectAllPicksEveryoneAndTappingAgainPicksNobody() {
        Activity a = openInvite();
        Dialog d = AppDriver.dialog();
        ListView list = contacts(d);
        AppDriver.tap(d.findViewById(R.id.iv_select_all));
        AppDriver.tap(d.findViewById(R.id.tv_commit));
        // With everyone picked, the numbers follow list order, joined by semicolons.
        assertEquals("smsto:13900000071;13900000072", shadowOf(a).getNextStartedActivity().getDataString());

        AppDriver.tap(d.findViewById(R.id.iv_select_all));
        assertFalse(((MyContactBean) list.getAdapter().getItem(0)).isSelect);
        assertFalse(((MyContactBean) list.getAdapter().getItem(1)).isSelect);
    }
}
