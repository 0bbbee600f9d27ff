/*
 * Robolectric tests that messages OTHER sends to ME appear in their own view holders and react to
 * taps. Before each test, state signs in as ME, empties the local chat with OTHER, and has the
 * server store a link and a red packet from OTHER. The first test opens the chat expecting just
 * those two messages. The second test launches the main screen, adds a video, a contact card and a
 * text, then opens the chat from its conversation row. Taps are checked through the activities
 * Robolectric records as started.
 */
package com.valsalio.didi.main.im.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.im.media.MMPreviewActivity;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ChatEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages whose holders are registered by MessageViewHolderManager: a shared link (14) and a red packet (7)
 * that the other member sent show in their own holders with their title, source and greeting; tapping the
 * link opens it in the app's web view. A video and a contact card show in theirs and open when tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class CardMessageHoldersTest {
    /**
     * ME is the signed-in id and OTHER the chat partner; the send calls in this file pass ME as
     * the receiver and OTHER as the sender.
     */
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
        // The body's title and source are asserted on the holder, and its url in the web view
        // intent.
        ChatEndpoints.send("l1", 1, ME, 0, OTHER, 14, "{}",
                "{\"title\":\"Quarterly results\",\"url\":\"https://www.chatapp.example/news/1\",\"source\":\"Newsroom\",\"type\":\"0\"}", "{}");
        // The body's remark is what the red packet holder shows as its greeting.
        ChatEndpoints.send("p1", 1, ME, 0, OTHER, 7, "{}", "{\"moneyId\":\"rp-1\",\"remark\":\"Happy new year\"}", "{}");
    }

    @Test
    public void linkAndRedPacketShowInTheirHoldersAndTheLinkOpens() {
        // Waits for 2 items; forgetChat emptied the chat, so these are the two messages sent in
        // state.
        RecyclerView list = AppDriver.chatList(OTHER, 2);
        assertNotNull(list);
        assertEquals(2, list.getAdapter().getItemCount());

        // Position 0 is the link because it was sent first.
        RecyclerView.ViewHolder link = list.findViewHolderForAdapterPosition(0);
        assertTrue(String.valueOf(link), link instanceof RichTextMessageContentViewHolder);
        assertEquals("Quarterly results", ((TextView) link.itemView.findViewById(R.id.tv_link_title)).getText().toString());
        assertEquals("Newsroom", ((TextView) link.itemView.findViewById(R.id.tv_link_origin)).getText().toString());

        RecyclerView.ViewHolder packet = list.findViewHolderForAdapterPosition(1);
        assertTrue(String.valueOf(packet), packet instanceof RedPacketMessageContentViewHolder);
        assertEquals("Happy new year", ((TextView) packet.itemView.findViewById(R.id.tv_greeting)).getText().toString());

        // Clears recorded starts so getNextStartedActivity returns the one this tap causes.
        shadowOf(AppDriver.app()).clearNextStartedActivities();
        AppDriver.tap(link.itemView.findViewById(R.id.linkContentLayout));
        // ButterKnife's click debouncing is switched back on by a posted task: let it run, or later
        // tests in this JVM get no ButterKnife clicks
        AppDriver.settle(300);
        Intent opened = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(MyWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://www.chatapp.example/news/1", opened.getStringExtra("url"));
    }

    @Test
    public void aVideoAndAContactCardShowInTheirHoldersAndOpenWhenTapped() {
        // the card is a stand-in user's; the server knows this phone's token as a stand-in user's while the test runs
        Store.User carol = StubServer.STORE.usersByMobile.containsKey("13900000602") ? StubServer.STORE.usersByMobile.get("13900000602")
                : StubServer.STORE.addUser("13900000602", "secret123");
        // Maps the phone's token to another user for this test only; the finally block removes the
        // mapping even when an assertion fails, so later tests are unaffected.
        StubServer.STORE.usersByToken.put(SpUtil.getAccessToken(), StubServer.STORE.usersByMobile.containsKey("13900000601")
                ? StubServer.STORE.usersByMobile.get("13900000601") : StubServer.STORE.addUser("13900000601", "secret123"));
        try {
            videoAndCard(carol);
        } finally {
            StubServer.STORE.usersByToken.remove(SpUtil.getAccessToken());
        }
    }

    private void videoAndCard(Store.User carol) {
        Activity main = AppDriver.launchOnline();
        // A video with a 12-second duration, which the holder shows as 00:12.
        ChatEndpoints.send("v1", 1, ME, 0, OTHER, 10, "{}", "{\"fileId\":\"https://www.chatapp.example/f/clip.mp4\",\"dur\":12,"
                + "\"firstFrame\":{\"mediaId\":\"https://www.chatapp.example/f/clip.jpg\"}}", "{}");
        // The card carries carol's real user id, so opening it refers to a user the server has.
        ChatEndpoints.send("c1", 1, ME, 0, OTHER, 15, "{}", "{\"id\":\"" + carol.userId + "\",\"name\":\"Carol\",\"type\":\"1\",\"code\":\"c-1\"}", "{}");
        // The text sent last becomes the conversation preview that openChat looks for.
        ChatEndpoints.send("t1", 1, ME, 0, OTHER, 1, "{}", "{\"text\":\"two for you\"}", "{}");
        RecyclerView list = AppDriver.openChat(main, "two for you").findViewById(R.id.msgRecyclerView);
        // At least 5 items are expected: the link and red packet from state plus these three. The
        // wait is up to 40 × 250 ms.
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() < 5; i++) {
            AppDriver.settle(250);
        }
        VideoMessageContentViewHolder video = null;
        BusinessCardMessageContentViewHolder card = null;
        // Scans every position and keeps the last holder of each type; an unbound position yields
        // null, which fails both instanceof checks.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            video = h instanceof VideoMessageContentViewHolder ? (VideoMessageContentViewHolder) h : video;
            card = h instanceof BusinessCardMessageContentViewHolder ? (BusinessCardMessageContentViewHolder) h : card;
        }
        assertNotNull(video);
        assertNotNull(card);
        assertTrue(AppDriver.texts(video.itemView).contains("00:12"));
        assertTrue(AppDriver.texts(card.itemView).containsAll(java.util.List.of("Carol", "个人名片")));

        shadowOf(AppDriver.app()).clearNextStartedActivities();
        AppDriver.tap(video.itemView.findViewById(R.id.imageView));
        AppDriver.settle(600);
        assertNotNull(AppDriver.started(MMPreviewActivity.class));
        // The card may start its screen only after further work, so the started activity is polled
        // up to 20 × 250 ms rather than read once.
        AppDriver.tap(card.itemView.findViewById(R.id.cardContentLayout1));
        Intent opened = null;
        for (int i = 0; i < 20 && opened == null; i++) {
            AppDriver.settle(250);
            opened = shadowOf(AppDriver.app()).getNextStartedActivity();
        }
        assertNotNull("the card opened nothing", opened);
    }
}
