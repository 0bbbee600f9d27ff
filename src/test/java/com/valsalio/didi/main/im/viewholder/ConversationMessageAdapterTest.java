package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.db.ChatHistoryTable;
import com.valsalio.didi.main.im.message.MessageDirection;
import com.valsalio.didi.main.im.message.MessageStatus;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.utils.GsonUtils;
import com.tencent.qcloud.tuicore.util.ScreenUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;

import stubserver.ChatEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Opening a one-to-one chat whose history holds a text I sent and an image the other member sent:
 * the adapter binds each into its holder on its side.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationMessageAdapterTest {
    private static final long ME = 10001;
    private static final long OTHER = 10002;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** The image the other member sent (the newer of the two), as the stand-in stored it. */
    private JsonObject imageSent;

    @Before
    public void state() {
        ChatEndpoints.reset();
        AppDriver.signIn(String.valueOf(ME));
        // the app's message store outlives a test: this chat starts empty
        AppDriver.forgetChat(OTHER);
        // msgType 1 = text (msgBody.text), 2 = image (msgBody.mediaId / mediaCondenseId)
        ChatEndpoints.send("r1", 1, OTHER, 0, ME, 1, "{}", "{\"text\":\"hello there\"}", "{}");
        imageSent = ChatEndpoints.send("r2", 1, ME, 0, OTHER, 2, "{}", "{\"mediaId\":\"https://www.chatapp.example/f/a.png\",\"mediaCondenseId\":\"https://www.chatapp.example/f/a_s.png\",\"width\":400,\"height\":300}", "{}");
    }

    @Test
    public void opensChatAndBindsTextAndImageOnTheirSides() {
        assertTextThenImage(openChat());
    }

    /**
     * The image arrived over the socket before the chat was opened (stored as a received message); the text is only
     * in the chat's history: the history refresh on open puts the older text above it, not at the tail.
     */
    @Test
    public void anOlderHistoryMessageTheStoreLackedGoesAboveANewerStoredOne() {
        ChatHistoryTable table = ChatHistoryTable.getInstance(MainApp.getContext());
        table.setMsgId(String.valueOf(OTHER));
        MessageResponse received = GsonUtils.buildGson().fromJson(imageSent, MessageResponse.class);
        received.setMsgDirection(MessageDirection.Receive.value());
        received.setMessageStatus(MessageStatus.Sent);
        table.updateHistory(received);
        assertTextThenImage(openChat());
    }

    /**
     * A 400x200 sticker (msgType 21) the other member sent after the image: its row shows the sticker with the longer
     * side scaled to half of 264dp and the aspect ratio kept.
     */
    @Test
    public void opensChatAndShowsAReceivedStickerSizedFromItsBody() {
        ChatEndpoints.send("r3", 1, ME, 0, OTHER, 21, "{}", "{\"mediaId\":\"https://www.chatapp.example/f/s.gif\",\"mediaCondenseId\":\"https://www.chatapp.example/f/s_s.gif\",\"width\":400,\"height\":200}", "{}");
        RecyclerView list = AppDriver.chatList(OTHER, 3);
        AppDriver.settle(500);
        assertEquals(3, list.getAdapter().getItemCount());

        RecyclerView.ViewHolder sticker = list.findViewHolderForAdapterPosition(2);
        assertTrue(String.valueOf(sticker), sticker instanceof ExpressionMessageContentViewHolder);
        assertTrue("received on the left", !isSentSide(sticker.itemView));
        View image = sticker.itemView.findViewById(R.id.imageView);
        assertTrue("the sticker is shown", image.isShown());
        int side = ScreenUtil.dip2px(264) / 2;
        assertEquals(side, image.getLayoutParams().width);
        assertEquals(side * 200 / 400, image.getLayoutParams().height);
    }

    /** Opens the chat with the other member and waits until both messages are listed. */
    private static RecyclerView openChat() {
        RecyclerView list = AppDriver.chatList(OTHER, 2);
        AppDriver.settle(500);
        assertNotNull(list);
        assertEquals(2, list.getAdapter().getItemCount());
        return list;
    }

    private static void assertTextThenImage(RecyclerView list) {
        RecyclerView.ViewHolder text = list.findViewHolderForAdapterPosition(0);
        assertTrue(String.valueOf(text), text instanceof TextMessageContentViewHolder);
        assertEquals("hello there", ((TextView) text.itemView.findViewById(R.id.contentTextView)).getText().toString());
        assertTrue("sent on the right", isSentSide(text.itemView));

        RecyclerView.ViewHolder image = list.findViewHolderForAdapterPosition(1);
        assertTrue(String.valueOf(image), image instanceof ImageMessageContentViewHolder);
        assertNotNull(image.itemView.findViewById(R.id.imageView));
        assertTrue("received on the left", !isSentSide(image.itemView));
    }

    /** The portrait block is the last child of the row in the send container, the second (after the check box) in the receive one. */
    private static boolean isSentSide(View itemView) {
        View portrait = itemView.findViewById(R.id.fl_avater_type);
        ViewGroup row = (ViewGroup) portrait.getParent();
        return row.indexOfChild(portrait) == row.getChildCount() - 1;
    }
}
