package com.valsalio.didi.main.im.viewholder;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.MyWebViewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ChatEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages whose holders are registered by MessageViewHolderManager: a shared link (14) and a red packet (7)
 * that the other member sent show in their own holders with their title, source and greeting; tapping the
 * link opens it in the app's web view.
 */
@RunWith(RobolectricTestRunner.class)
public class CardMessageHoldersTest {
    private static final long ME = 10001;
    private static final long OTHER = 10002;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        ChatEndpoints.reset();
        AppDriver.signIn(String.valueOf(ME));
        // the app's message store outlives a test: this chat starts empty
        AppDriver.forgetChat(OTHER);
        ChatEndpoints.send("l1", 1, ME, 0, OTHER, 14, "{}",
                "{\"title\":\"Quarterly results\",\"url\":\"https://www.chatapp.example/news/1\",\"source\":\"Newsroom\",\"type\":\"0\"}", "{}");
        ChatEndpoints.send("p1", 1, ME, 0, OTHER, 7, "{}", "{\"moneyId\":\"rp-1\",\"remark\":\"Happy new year\"}", "{}");
    }

    @Test
    public void linkAndRedPacketShowInTheirHoldersAndTheLinkOpens() {
        RecyclerView list = AppDriver.chatList(OTHER, 2);
        assertNotNull(list);
        assertEquals(2, list.getAdapter().getItemCount());

        RecyclerView.ViewHolder link = list.findViewHolderForAdapterPosition(0);
        assertTrue(String.valueOf(link), link instanceof RichTextMessageContentViewHolder);
        assertEquals("Quarterly results", ((TextView) link.itemView.findViewById(R.id.tv_link_title)).getText().toString());
        assertEquals("Newsroom", ((TextView) link.itemView.findViewById(R.id.tv_link_origin)).getText().toString());

        RecyclerView.ViewHolder packet = list.findViewHolderForAdapterPosition(1);
        assertTrue(String.valueOf(packet), packet instanceof RedPacketMessageContentViewHolder);
        assertEquals("Happy new year", ((TextView) packet.itemView.findViewById(R.id.tv_greeting)).getText().toString());

        shadowOf(AppDriver.app()).clearNextStartedActivities();
        link.itemView.findViewById(R.id.linkContentLayout).performClick();
        // ButterKnife's click debouncing is switched back on by a posted task: let it run, or later
        // tests in this JVM get no ButterKnife clicks
        AppDriver.settle(300);
        Intent opened = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(MyWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://www.chatapp.example/news/1", opened.getStringExtra("url"));
    }
}
