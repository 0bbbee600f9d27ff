/*
 * Runs the address-book matching screen against the contacts provider below and the server's user
 * store. logIn resets the contact endpoints, makes sure three users exist, befriends two of them,
 * signs in as the first and clears saved contacts. The test then starts the contacts list and
 * waits for the match. It checks the rows and the saved LocalContactBD records, then finds one of
 * them from the search screen.
 */
package com.valsalio.didi.main.contact;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.db.LocalContactBD;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

import stubserver.ContactEndpointsAccess;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 13: matching the phone's address book against the app's users (LocalContactListActivity): the numbers go
 * to the stand-in server, the users found are listed with whether they are friends already and saved for the
 * contact search, which finds them by name.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactsTest {

    /** The phone's address book: three numbers, in the form people type them. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Answers every query with a single NUMBER column whatever projection is asked, so the
            // app must read the number by that column name.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{"139 0000 0051"});
            c.addRow(new Object[]{"139-0000-0052"});
            // Its digits match none of the users this test creates, so only the first two numbers
            // turn into rows.
            c.addRow(new Object[]{"13800000000"});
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

    /**
     * The signed-in user, set again in each logIn.
     */
    private Store.User me;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        ContactEndpointsAccess.reset();
        // The user helper reuses a mobile's existing user, since the store lives across tests, and
        // resets the nickname and invite code each time.
        me = user("13900000050", "本人", "M050");
        Store.User friend = user("13900000051", "老周", "Z051");
        user("13900000052", "小吴", "W052");
        // Only the second number belongs to a friend, which is why the list shows one "已添加" and
        // one "未添加" row.
        ContactEndpointsAccess.befriend(me, friend);
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
        LitePal.deleteAll(LocalContactBD.class);
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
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

    @Test
    public void theAddressBookUsersAreListedAndSavedForSearch() {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), LocalContactListActivity.class));
        // Gives the screen time to read the contacts, call the server and fill the list.
        AppDriver.settle(1500);
        ListView list = a.findViewById(R.id.listview);
        List<String> t = AppDriver.texts(list);
        assertEquals(t.toString(), 2, list.getAdapter().getCount());
        assertTrue(t.toString(), t.contains("老周") && t.contains("小吴"));
        assertTrue(t.toString(), t.contains("已添加") && t.contains("未添加"));
        // Both matched users are saved locally, and those records are what the search screen
        // reads.
        assertEquals(2, LitePal.findAll(LocalContactBD.class).size());

        Activity search = AppDriver.start(new Intent(AppDriver.app(), LocalContactSearchListActivity.class));
        ((EditText) search.findViewById(R.id.et_search)).setText("小吴");
        AppDriver.settle(300);
        ListView found = search.findViewById(R.id.listview);
        assertEquals(1, found.getAdapter().getCount());
        assertTrue(AppDriver.texts(found).contains("ID:W052"));
    }
}
