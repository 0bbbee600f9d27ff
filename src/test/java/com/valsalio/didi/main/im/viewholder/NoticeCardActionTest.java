/*
 * Robolectric tests of acting on a notice card that OTHER sends to ME. sendCard builds the card
 * body from CONTROLS plus a per-test button tail, and openChat starts the conversation screen.
 * cardOf, button and select locate the card's holder and controls in the view tree. After a tap,
 * waitForTexts polls the card's shown texts until the body the server answered appears, and
 * CardEndpoints.actionsOf shows what was posted. Before every test, state resets the chat and card
 * endpoints and empties the local chat.
 */
package com.valsalio.didi.main.im.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.im.ConversationActivity;
import com.valsalio.didi.main.im.adapter.ConversationMessageAdapter;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.view.CustomButtonLayout;
import com.valsalio.didi.view.CustomSelectLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.CardEndpoints;
import stubserver.ChatEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Acting on a received notice card: a button that carries a value, a drop-down choice and any button of a card with
 * auth:false post the action to the card callback; the server records it and answers the card's new body, which
 * replaces the card in the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeCardActionTest {
    private static final long ME = 10001;
    private static final long OTHER = 10002;
    /**
     * The start of the card's elements array: a div with text, then an action row with a
     * two-option drop-down and an Approve button object left open, so that sendCard can append
     * each test's value and url and close it.
     */
    private static final String CONTROLS = "{\"tag\":\"div\",\"text\":{\"tag\":\"plain_text\",\"content\":\"Friday off\"}},"
            + "{\"tag\":\"action\",\"actions\":[{\"tag\":\"select_static\",\"placeholder\":{\"tag\":\"plain_text\",\"content\":\"Choose a reason\"},"
            + "\"options\":[{\"text\":{\"tag\":\"plain_text\",\"content\":\"Sick\"},\"value\":\"sick\"},"
            + "{\"text\":{\"tag\":\"plain_text\",\"content\":\"Family\"},\"value\":\"family\"}]},"
            + "{\"tag\":\"button\",\"type\":\"primary\",\"text\":{\"tag\":\"plain_text\",\"content\":\"Approve\"},";

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        ChatEndpoints.reset();
        CardEndpoints.reset();
        AppDriver.signIn(String.valueOf(ME));
        AppDriver.forgetChat(OTHER);
    }

    /**
     * After buttonTail, the closing braces end the button, the actions array, the action element,
     * the elements array and the body. The config cardId is the key that actionsOf is queried by.
     */
    private static void sendCard(String cardId, boolean auth, String buttonTail) {
        ChatEndpoints.send("card-" + cardId, 1, ME, 0, OTHER, 18, "{}",
                "{\"appId\":\"leave\",\"auth\":" + auth + ",\"config\":{\"cardId\":\"" + cardId + "\"},"
                        + "\"header\":{\"title\":{\"tag\":\"plain_text\",\"content\":\"Leave request\"}},"
                        + "\"elements\":[" + CONTROLS + buttonTail + "}]}]}", "{}");
    }

    @Test
    public void pressingAValueButtonSubmitsItAndTheCardShowsTheSubmission() {
        sendCard("c-21", true, "\"value\":{\"decision\":\"approve\"}");
        Activity chat = openChat();
        RecyclerView.ViewHolder card = cardOf(chat);

        AppDriver.tap(button(card.itemView));
        // The server's reply body shows the submitter id, the button label and the value JSON, and
        // the original div text must still be present.
        List<String> texts = waitForTexts(chat, "10001 submitted Approve {\"decision\":\"approve\"}");
        assertTrue(texts.toString(), texts.contains("Friday off"));
        List<JsonObject> actions = CardEndpoints.actionsOf("c-21");
        assertEquals(1, actions.size());
        // Exactly one action was recorded, and it carries the button's value object.
        assertEquals("approve", actions.get(0).getAsJsonObject("action").getAsJsonObject("value").get("decision").getAsString());

        // the new card's button no longer carries a value: pressing it again posts nothing
        AppDriver.tap(button(cardOf(chat).itemView));
        AppDriver.settle(600);
        assertEquals(1, CardEndpoints.actionsOf("c-21").size());
    }

    @Test
    public void choosingFromTheDropDownShowsTheChoiceOnTheCard() throws Exception {
        sendCard("c-22", true, "\"value\":{\"decision\":\"approve\"}");
        Activity chat = openChat();
        RecyclerView.ViewHolder card = cardOf(chat);

        AppDriver.tap(select(card.itemView));
        // The popup is held in a private field, so it is read by reflection to reach its option
        // list.
        Field f = NoticeCardMessageContentViewHolder.class.getDeclaredField("mNormalPopup");
        f.setAccessible(true);
        RecyclerView options = ((QMUIPopup) f.get(card)).getDecorView().findViewById(com.vonechain.zhiyun.R.id.recyclerView);
        RecyclerView.ViewHolder family = null;
        for (int i = 0; i < 20 && family == null; i++) {
            AppDriver.settle(100);
            // The popup's list is not laid out by the test run, so it is measured and laid out at
            // 600 × 600 by hand until position 1, the second option, has a holder.
            options.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            options.layout(0, 0, 600, 600);
            family = options.findViewHolderForAdapterPosition(1);
        }
        assertNotNull(family);
        AppDriver.tap(family.itemView);

        List<String> texts = waitForTexts(chat, "Family");
        // The chosen option's label replaces the placeholder on the card.
        assertTrue(texts.toString(), !texts.contains("Choose a reason"));
        JsonObject action = CardEndpoints.actionsOf("c-22").get(0).getAsJsonObject("action");
        // A drop-down posts its tag and the chosen option's value instead of a button value.
        assertEquals("select_static", action.get("tag").getAsString());
        assertEquals("family", action.get("option").getAsString());
    }

    /** A button beside a div's text (the div's extra) posts the value it carries, as a button of an action row does. */
    @Test
    public void pressingAValueButtonBesideATextSubmitsItsValue() {
        // This card's only button is the div's extra, so button() finds that one.
        ChatEndpoints.send("card-c-24", 1, ME, 0, OTHER, 18, "{}",
                "{\"appId\":\"leave\",\"auth\":true,\"config\":{\"cardId\":\"c-24\"},"
                        + "\"header\":{\"title\":{\"tag\":\"plain_text\",\"content\":\"Leave request\"}},"
                        + "\"elements\":[{\"tag\":\"div\",\"text\":{\"tag\":\"plain_text\",\"content\":\"Friday off\"},"
                        + "\"extra\":{\"tag\":\"button\",\"type\":\"primary\",\"text\":{\"tag\":\"plain_text\",\"content\":\"Approve\"},"
                        + "\"value\":{\"key\":\"approve\"}}}]}", "{}");
        Activity chat = openChat();

        AppDriver.tap(button(cardOf(chat).itemView));
        waitForTexts(chat, "10001 submitted Approve {\"key\":\"approve\"}");
        assertEquals("approve", CardEndpoints.actionsOf("c-24").get(0).getAsJsonObject("action").getAsJsonObject("value").get("key").getAsString());
    }

    /** A card with auth:false answers any of its buttons through the callback, even one with a link. */
    @Test
    public void aButtonOfACardWithoutAuthGoesToTheCallbackNotToItsLink() {
        // auth is false, and the button carries both a url and a value.
        sendCard("c-23", false, "\"url\":\"https://www.chatapp.example/leave/7\",\"value\":{\"decision\":\"approve\"}");
        Activity chat = openChat();
        shadowOf(AppDriver.app()).clearNextStartedActivities();

        AppDriver.tap(button(cardOf(chat).itemView));
        waitForTexts(chat, "10001 submitted Approve");
        Intent opened = shadowOf(AppDriver.app()).getNextStartedActivity();
        // No activity was started, so the button's link was not opened.
        assertNull(opened);
        assertEquals(0, CardEndpoints.actionsOf("c-23").get(0).getAsJsonObject("action").getAsJsonObject("value").size());
    }

    private Activity openChat() {
        // Opens a single chat with OTHER directly, without going through the main screen.
        return AppDriver.start(ConversationActivity.buildConversationIntent(AppDriver.app(),
                Conversation.ConversationType.Single, "other", OTHER, ""));
    }

    private static RecyclerView.ViewHolder cardOf(Activity chat) {
        RecyclerView list = null;
        // Polls up to 40 × 250 ms, finding the list again on each pass because it may not exist,
        // or may be empty, on the first passes.
        for (int i = 0; i < 40 && (list == null || list.getAdapter().getItemCount() < 1); i++) {
            AppDriver.settle(250);
            list = find(chat.getWindow().getDecorView(), RecyclerView.class, null);
        }
        assertNotNull(list);
        // Exactly one message is expected, since the chat was emptied in state and only the card
        // was sent.
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(0);
        assertTrue(String.valueOf(card), card instanceof NoticeCardMessageContentViewHolder);
        return card;
    }

    private static List<String> waitForTexts(Activity chat, String expected) {
        List<String> texts = null;
        for (int i = 0; i < 40; i++) {
            AppDriver.settle(250);
            // The holder is fetched again on each pass, because the card is replaced with the
            // server's new body and may be bound to a different holder.
            texts = AppDriver.texts(cardOf(chat).itemView.findViewById(R.id.ll_cardmsg_elements));
            if (texts.contains(expected)) {
                return texts;
            }
        }
        throw new AssertionError(expected + " not in " + texts);
    }

    /**
     * The first CustomButtonLayout inside the card's elements container, in depth-first order.
     */
    private static CustomButtonLayout button(View card) {
        CustomButtonLayout b = find(card.findViewById(R.id.ll_cardmsg_elements), CustomButtonLayout.class, null);
        assertNotNull(b);
        return b;
    }

    private static CustomSelectLayout select(View card) {
        CustomSelectLayout s = find(card.findViewById(R.id.ll_cardmsg_elements), CustomSelectLayout.class, null);
        assertNotNull(s);
        return s;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type, Void unused) {
        if (type.isInstance(v) && (!(v instanceof RecyclerView) || ((RecyclerView) v).getAdapter() instanceof ConversationMessageAdapter)
                && (!(v instanceof ViewGroup) || v instanceof RecyclerView || ((ViewGroup) v).getChildCount() > 0)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T r = find(((ViewGroup) v).getChildAt(i), type, null);
                if (r != null) return r;
            }
        }
        return null;
    }
}
