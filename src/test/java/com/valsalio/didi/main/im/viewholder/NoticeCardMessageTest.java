/*
 * Drives the chat screen under Robolectric with one message of type 18 per test, injected through
 * ChatEndpoints.send, and reads what the notice-card holder drew. The server is started once for
 * the class. Before each test the chat endpoints are reset, ME is signed in and the stored chat
 * with OTHER is cleared, so openChatWithOneCard can require exactly one item. Assertions read the
 * strings that AppDriver.texts collects from the card's elements container, so they check both
 * what is drawn and the order it is drawn in. The first test also taps the card's button and
 * inspects the Intent that Robolectric recorded.
 */
package com.valsalio.didi.main.im.viewholder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.view.CustomButtonLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.ChatEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A notice card (msgType 18) that an app sent into a chat: opening the chat shows it in the notice-card holder
 * with its header title, its text element and its button; the button opens its link in the app's web view.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeCardMessageTest {
    /**
     * ME is the account signed in for every test. OTHER is the chat partner whose chat each test
     * clears and then opens.
     */
    private static final long ME = 10001;
    private static final long OTHER = 10002;

    @BeforeClass
    public static void server() {
        // Runs once per class, so the server is shared by all tests, and per-test state has to be
        // reset in state().
        AppDriver.startServer();
    }

    @Before
    public void state() {
        // Resets the chat endpoints before the new session starts, so the sign-in below begins
        // from a fresh endpoint state.
        ChatEndpoints.reset();
        AppDriver.signIn(String.valueOf(ME));
        // the app's message store outlives a test: this chat starts empty
        AppDriver.forgetChat(OTHER);
    }

    @Test
    public void aReceivedCardShowsItsElementsAndItsButtonOpensTheLink() {
        // The title, the div text and the button label are each asserted below, and the button's
        // url is the extra the web view must receive; the "{}" arguments carry nothing that the
        // assertions check.
        ChatEndpoints.send("card-1", 1, ME, 0, OTHER, 18, "{}",
                "{\"appId\":\"leave\",\"auth\":true,\"config\":{\"cardId\":\"c-7\",\"enableForward\":true},"
                        + "\"header\":{\"title\":{\"tag\":\"plain_text\",\"content\":\"Leave approval\"}},"
                        + "\"elements\":[{\"tag\":\"div\",\"text\":{\"tag\":\"plain_text\",\"content\":\"Your leave on Friday is approved\"}},"
                        + "{\"tag\":\"action\",\"actions\":[{\"tag\":\"button\",\"type\":\"primary\",\"text\":{\"tag\":\"plain_text\",\"content\":\"View details\"},"
                        + "\"url\":\"https://www.chatapp.example/leave/7\"}]}]}", "{}");
        // Fails unless the chat holds exactly one item and that item is bound by
        // NoticeCardMessageContentViewHolder.
        RecyclerView.ViewHolder card = openChatWithOneCard();

        assertEquals("Leave approval", ((TextView) card.itemView.findViewById(R.id.tv_title_content)).getText().toString());
        // Only strings inside the elements container are collected, so both the div text and the
        // button label must be drawn there and not in the header.
        List<String> texts = AppDriver.texts(card.itemView.findViewById(R.id.ll_cardmsg_elements));
        assertTrue(texts.toString(), texts.contains("Your leave on Friday is approved"));
        assertTrue(texts.toString(), texts.contains("View details"));
        // Searches the whole item view rather than the elements container, so placeholder button
        // text anywhere in the layout fails the test.
        assertFalse("no sample buttons", AppDriver.texts(card.itemView).contains("主要按钮"));

        // findButton returns the first CustomButtonLayout that has children; if the card drew no
        // button, assertNotNull fails here.
        CustomButtonLayout button = findButton(card.itemView.findViewById(R.id.ll_cardmsg_elements));
        assertNotNull(button);
        // Clears recorded starts first, so getNextStartedActivity returns the Intent caused by
        // this tap and not one queued while the chat opened.
        shadowOf(AppDriver.app()).clearNextStartedActivities();
        AppDriver.tap(button);
        Intent opened = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNotNull(opened);
        // The link must open inside the app: the started component has to be MyWebViewActivity,
        // and its "url" extra has to equal the button's url exactly.
        assertEquals(MyWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://www.chatapp.example/leave/7", opened.getStringExtra("url"));
    }

    /** Markdown, a rule, a column set (a plain and a markdown column) and a note of a card are drawn in order. */
    @Test
    public void columnsNotesAndMarkdownOfACardAreDrawn() {
        ChatEndpoints.send("card-2", 1, ME, 0, OTHER, 18, "{}",
                "{\"appId\":\"leave\",\"auth\":true,\"config\":{\"cardId\":\"c-8\"},"
                        + "\"header\":{\"title\":{\"tag\":\"plain_text\",\"content\":\"Leave summary\"}},"
                        + "\"elements\":[{\"tag\":\"markdown\",\"content\":\"**Total** 3 days\"},{\"tag\":\"hr\"},"
                        + "{\"tag\":\"column_set\",\"background_style\":\"grey\",\"columns\":["
                        + "{\"tag\":\"column\",\"weight\":1,\"elements\":[{\"tag\":\"div\",\"text\":{\"tag\":\"plain_text\",\"content\":\"From\"}}]},"
                        + "{\"tag\":\"column\",\"weight\":1,\"elements\":[{\"tag\":\"markdown\",\"content\":\"2026-12-18\"}]}]},"
                        + "{\"tag\":\"note\",\"elements\":[{\"tag\":\"plain_text\",\"content\":\"Sent by HR\"}]}]}", "{}");
        RecyclerView.ViewHolder card = openChatWithOneCard();
        List<String> texts = AppDriver.texts(card.itemView.findViewById(R.id.ll_cardmsg_elements));
        // Comparing the whole list checks order and that nothing else carries text. The hr draws
        // no text, and "**Total** 3 days" must appear as "Total 3 days", without its asterisks.
        assertEquals(java.util.Arrays.asList("Total 3 days", "From", "2026-12-18", "Sent by HR"), texts);
    }

    /** A div in a column of a column set may carry its text as plain content, without a text object. */
    @Test
    public void aColumnDivWithPlainContentIsDrawn() {
        ChatEndpoints.send("card-3", 1, ME, 0, OTHER, 18, "{}",
                "{\"appId\":\"leave\",\"auth\":true,\"config\":{\"cardId\":\"c-9\"},"
                        + "\"header\":{\"title\":{\"tag\":\"plain_text\",\"content\":\"Leave summary\"}},"
                        + "\"elements\":[{\"tag\":\"column_set\",\"background_style\":\"grey\",\"columns\":["
                        + "{\"tag\":\"column\",\"weight\":1,\"elements\":[{\"tag\":\"div\",\"content\":\"From\"}]},"
                        + "{\"tag\":\"column\",\"weight\":1,\"elements\":[{\"tag\":\"markdown\",\"content\":\"2026-12-18\"}]}]}]}", "{}");
        RecyclerView.ViewHolder card = openChatWithOneCard();
        List<String> texts = AppDriver.texts(card.itemView.findViewById(R.id.ll_cardmsg_elements));
        // Exactly the two column texts are expected, so a div with no text object must have its
        // top-level content field drawn.
        assertEquals(java.util.Arrays.asList("From", "2026-12-18"), texts);
    }

    /**
     * Opens the chat with OTHER through AppDriver.chatList and returns the holder at adapter
     * position 0. findViewHolderForAdapterPosition gives null for an item that is not laid out,
     * and the instanceof check then fails with "null" as its message.
     */
    private RecyclerView.ViewHolder openChatWithOneCard() {
        RecyclerView list = AppDriver.chatList(OTHER, 1);
        assertNotNull(list);
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(0);
        assertTrue(String.valueOf(card), card instanceof NoticeCardMessageContentViewHolder);
        return card;
    }

    /**
     * Depth-first search in child order. A CustomButtonLayout with no children is skipped, and its
     * empty subtree yields nothing, so the first non-empty one wins; returns null if there is
     * none.
     */
    private static CustomButtonLayout findButton(View v) {
        if (v instanceof CustomButtonLayout && ((ViewGroup) v).getChildCount() > 0) {
            return (CustomButtonLayout) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CustomButtonLayout b = findButton(((ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }
}
