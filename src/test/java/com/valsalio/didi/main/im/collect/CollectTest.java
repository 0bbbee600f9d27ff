/*
 * Covers favourites under Robolectric. One path sends a chat message, collects it through
 * multi-select and waits for it on the server, in the local MessageDBDao store and in
 * CollectMainActivity's list. It then deletes it from the long-press popup and waits for all three
 * to empty. The other path checks that a favourite made elsewhere is stored locally as soon as
 * collectedElsewhere returns. Each test starts from a reset chat store, no last message with OTHER
 * and no local favourites.
 */
package com.valsalio.didi.main.im.collect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.db.LastMessageTable;
import com.valsalio.didi.db.MessageDBDao;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.ChatEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourites: a sent message picked in the chat's multi-select mode and collected reaches the stand-in server, comes
 * back over the socket into the local store and shows in "my collection"; deleting it there from the long-press
 * popup removes it on the server and from the list. A favourite made on another device arrives over the socket.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    private static final String ME = "10001";
    private static final long OTHER = 10002;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        ChatEndpoints.reset();
        AppDriver.signIn(ME);
        // Dropping the last message with OTHER keeps an earlier test's conversation out of this
        // one.
        LastMessageTable.getInstance(MainApp.getContext()).deleteLastMessage(OTHER);
        MessageDBDao dao = new MessageDBDao();
        dao.removeCollectNums(dao.getCollectsNum());
    }

    /** Picks the row titled [title] in the message context menu that a long press shows. */
    private static void pickMenu(String title) {
        // Only the menu's visible child rows are searched; the adapter count appears just in the
        // failure message.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = menu.getListView();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.texts(row).contains(title)) {
                AppDriver.tap(row);
                AppDriver.settle(300);
                return;
            }
        }
        throw new AssertionError("no menu row " + title + " in " + a.getCount());
    }

    private static int collectedOnServer() {
        Map<Long, JsonObject> mine = ChatEndpoints.COLLECTIONS.get(Long.parseLong(ME));
        // Returns 0 when ME has no collection map on the server yet.
        return mine == null ? 0 : mine.size();
    }

    @Test
    public void collectASentMessageThenDeleteItFromMyCollection() {
        Activity chat = AppDriver.chatWith(OTHER);
        EditText input = chat.findViewById(R.id.editText);
        input.setText("keep this note");
        AppDriver.tap(chat.findViewById(R.id.sendButton));
        RecyclerView list = chat.findViewById(R.id.msgRecyclerView);
        View bubble = null;
        // Waits up to 15 s for both the bubble in the list and the message on the server.
        for (int i = 0; i < 60 && (bubble == null || ChatEndpoints.MESSAGES.isEmpty()); i++) {
            AppDriver.settle(250);
            bubble = AppDriver.findText(list, "keep this note");
        }
        assertNotNull(bubble);
        AppDriver.settle(1000); // the server's acknowledgement marks it sent

        AppDriver.longTap(bubble);
        AppDriver.settle(300);
        // Multi-select mode is entered from the long-press menu; the collect button in the
        // multi-select bar then sends the picked message to the server.
        pickMenu(chat.getString(R.string.multi_check));
        AppDriver.tap(chat.findViewById(R.id.multiple_sc_ll));
        for (int i = 0; i < 40 && collectedOnServer() == 0; i++) {
            AppDriver.settle(250);
        }
        assertEquals(1, collectedOnServer());
        // Here msgBody is read directly as an object holding the text.
        JsonObject onServer = ChatEndpoints.COLLECTIONS.get(Long.parseLong(ME)).values().iterator().next();
        assertEquals("keep this note", onServer.getAsJsonObject("msgBody").get("text").getAsString());
        // The local store fills only after the server's copy returns over the socket, so it is
        // polled separately.
        for (int i = 0; i < 40 && new MessageDBDao().getCollectsNum().isEmpty(); i++) {
            AppDriver.settle(250);
        }
        assertEquals(1, new MessageDBDao().getCollectsNum().size());

        Activity collect = AppDriver.start(new Intent(chat, CollectMainActivity.class));
        RecyclerView rows = collect.findViewById(R.id.msg_recyclerView);
        for (int i = 0; i < 40 && !AppDriver.texts(rows).contains("keep this note"); i++) {
            AppDriver.settle(250);
        }
        assertTrue(AppDriver.texts(rows).contains("keep this note"));

        // The long press goes on the row's content part, which owns the popup.
        AppDriver.longTap(rows.getChildAt(0).findViewById(R.id.ll_part_m));
        AppDriver.settle(300);
        PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertNotNull(popup);
        // ll_tab_2 in the popup starts the delete, which asks for confirmation before it acts.
        AppDriver.tap(popup.getContentView().findViewById(R.id.ll_tab_2));
        AppDriver.settle(300);
        Dialog confirm = AppDriver.dialog();
        assertNotNull(confirm);
        AppDriver.tap(confirm.findViewById(R.id.tv_sure));
        // Waits for the row to leave the list, then checks the server and, separately, the local
        // store.
        for (int i = 0; i < 40 && AppDriver.texts(rows).contains("keep this note"); i++) {
            AppDriver.settle(250);
        }
        assertEquals(0, collectedOnServer());
        assertFalse(AppDriver.texts(rows).contains("keep this note"));
        for (int i = 0; i < 40 && !new MessageDBDao().getCollectsNum().isEmpty(); i++) {
            AppDriver.settle(250);
        }
        assertTrue(new MessageDBDao().getCollectsNum().isEmpty());
    }

    @Test
    public void aMessageCollectedOnAnotherDeviceArrivesOverTheSocket() {
        AppDriver.launchOnline();
        AppDriver.collectedElsewhere(Long.parseLong(ME), "Member 10002", "kept elsewhere");
        // No settle follows collectedElsewhere, so the favourite must already be stored locally
        // when it returns. The query with 40 as its second argument must return nothing for this
        // single favourite.
        assertEquals(1, new MessageDBDao().getCollects("kept", 0).size());
        assertEquals(0, new MessageDBDao().getCollects("kept", 40).size());
    }
}
