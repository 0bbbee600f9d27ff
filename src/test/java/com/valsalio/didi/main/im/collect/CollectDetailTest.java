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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.db.LastMessageTable;
import com.valsalio.didi.db.MessageDBDao;
import com.valsalio.didi.main.im.ConversationActivity;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.utils.SpUtil;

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
/**
 * A favourite's own page (CollectDetailActivity), opened from the favourites list: it shows where the message came
 * from and its text; its menu deletes it on the server and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectDetailTest {

    private static final String ME = "10001";

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        ChatEndpoints.reset();
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        SpUtil.setUserId(ME);
        SpUtil.setAccessToken("token-" + ME);
        SpUtil.setDeviceId("device-" + ME);
        com.valsalio.didi.model.UserBean user = new com.valsalio.didi.model.UserBean();
        user.setUserId(ME);
        user.setUserName(ME);
        user.setNickName("Member " + ME);
        SpUtil.writeUserBean(user);
        MessageDBDao dao = new MessageDBDao();
        dao.removeCollectNums(dao.getCollectsNum());
    }

    private static Activity online() {
        Activity main = AppDriver.launchOnline();
        return main;
    }

    @Test
    public void openAFavouriteAndDeleteItFromItsPage() {
        Activity main = online();
        JsonArray beans = new JsonArray();
        JsonObject bean = new JsonObject();
        bean.addProperty("msgType", 1);
        bean.addProperty("name", "Member 10002");
        JsonObject body = new JsonObject();
        body.addProperty("text", "the gate code is 4711");
        bean.add("msgBody", body);
        beans.add(bean);
        long num = ChatEndpoints.collectionAdd(Long.parseLong(ME), beans).get(0).getAsJsonObject().get("num").getAsLong();
        for (int i = 0; i < 40 && !new MessageDBDao().getCollectsNum().contains(num); i++) {
            AppDriver.settle(250);
        }

        Activity collect = AppDriver.start(new Intent(main, CollectMainActivity.class));
        RecyclerView rows = collect.findViewById(R.id.msg_recyclerView);
        for (int i = 0; i < 40 && !AppDriver.texts(rows).contains("the gate code is 4711"); i++) {
            AppDriver.settle(250);
        }
        rows.getChildAt(0).findViewById(R.id.ll_part_m).performClick();
        Intent next = null;
        for (int i = 0; i < 20 && next == null; i++) {
            AppDriver.settle(100);
            next = shadowOf(AppDriver.app()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(CollectDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = AppDriver.start(next);
        assertEquals("the gate code is 4711", ((TextView) detail.findViewById(R.id.tv_detail_content)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_detail_content).getVisibility());
        assertTrue(((TextView) detail.findViewById(R.id.tv_detail_collect)).getText().toString().contains("Member 10002"));

        detail.findViewById(R.id.iv_title_right).performClick();
        AppDriver.settle(300);
        Dialog menu = AppDriver.dialog();
        assertNotNull(menu);
        ListView items = menu.findViewById(R.id.lv_pop);
        items.performItemClick(items.getChildAt(1), 1, 1);
        AppDriver.settle(300);
        Dialog confirm = AppDriver.dialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.tv_sure).performClick();
        for (int i = 0; i < 40 && !detail.isFinishing(); i++) {
            AppDriver.settle(250);
        }
        assertTrue(detail.isFinishing());
        assertTrue(ChatEndpoints.COLLECTIONS.getOrDefault(Long.parseLong(ME), Map.of()).isEmpty());
    }
}
