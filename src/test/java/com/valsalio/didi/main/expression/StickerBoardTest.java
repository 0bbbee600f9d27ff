/*
 * Drives the chat's sticker panel against ChatEndpoints. Before each case the test signs in,
 * clears client chat state, and seeds two stickers for the user. The server then delivers a
 * message from the other user, so the chat can be opened from the conversation list and the emoji
 * board tab shown. The grid's adapter puts the add tile at position 0, so stickers start at
 * position 1. Changes made through the UI are verified by polling the server's MEMES and MESSAGES
 * with AppDriver.settle until they match or a fixed number of tries runs out.
 */
package com.valsalio.didi.main.expression;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.im.message.ChatManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.ChatEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My stickers on the chat's emoji board (我的表情): kept on the stand-in server, shown in a grid; tapping one sends it;
 * the add tile publishes a picked picture as a new one; 整理 picks some to move to the top or to remove.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerBoardTest {
    /**
     * User ids of the signed-in user and the chat partner; ME also keys the server's sticker list.
     */
    private static final long ME = 10001;
    private static final long OTHER = 10002;
    private static final String CAT = "https://www.chatapp.example/meme/cat.png";
    private static final String DOG = "https://www.chatapp.example/meme/dog.png";

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        // The server store is reset each time, so stickers and messages from earlier cases never
        // leak. forgetChat and setCurrentTargetId(0) do the same for the client's chat state.
        ChatEndpoints.reset();
        AppDriver.signIn(String.valueOf(ME));
        AppDriver.forgetChat(OTHER);
        ChatManager.Instance().setCurrentTargetId(0);
        // The order of these two adds gives the grid order the cases rely on: cat at position 1,
        // dog at position 2.
        ChatEndpoints.memeAdd(ME, DOG, "200", "200");
        ChatEndpoints.memeAdd(ME, CAT, "200", "100"); // shown first
    }

    /** Opens the chat from the conversation list and the emoji board's 我的表情 tab; waits for count stickers. */
    private static RecyclerView myStickers(int count) {
        Activity main = AppDriver.launchOnline();
        // The message text is what openChat looks for in the conversation list.
        ChatEndpoints.send("t1", 1, ME, 1, OTHER, 1, "{}", "{\"text\":\"send me one\"}", "{}");
        Activity chat = AppDriver.openChat(main, "send me one");
        AppDriver.tap(chat.findViewById(R.id.emotionImageView));
        AppDriver.settle(300);
        AppDriver.tap(chat.findViewById(R.id.tv_expression_tab));
        RecyclerView grid = chat.findViewById(R.id.recyclerview_horizontal);
        waitFor(grid, count);
        return grid;
    }

    private static void waitFor(RecyclerView grid, int count) {
        // The adapter holds count stickers plus the add tile, hence count + 1. It polls up to 40
        // times at 250 ms.
        for (int i = 0; i < 40 && grid.getAdapter().getItemCount() != count + 1; i++) { // the add tile first
            AppDriver.settle(250);
        }
        assertEquals(count + 1, grid.getAdapter().getItemCount());
        // A short extra settle lets the view holders bind before a case taps into them.
        AppDriver.settle(100);
    }

    private static List<String> onServer() {
        List<String> urls = new ArrayList<>();
        // getOrDefault yields an empty list when the user has no stickers, so onServer returns []
        // instead of failing.
        for (JsonObject m : ChatEndpoints.MEMES.getOrDefault(ME, List.of())) {
            urls.add(m.get("baseUrl").getAsString());
        }
        return urls;
    }

    @Test
    public void tappingAStickerSendsIt() {
        RecyclerView grid = myStickers(2);
        // Position 1 is the first sticker, the cat.
        AppDriver.tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivPicture));
        JsonObject sent = null;
        for (int i = 0; i < 40 && sent == null; i++) {
            AppDriver.settle(250);
            for (JsonObject m : ChatEndpoints.MESSAGES) {
                // Scans every stored message and keeps the last one with msgType 2 as the sent
                // sticker.
                sent = m.get("msgType").getAsInt() == 2 ? m : sent;
            }
        }
        assertNotNull("no sticker sent", sent);
        // The sticker goes out with its URL as the mediaId.
        assertEquals(CAT, sent.getAsJsonObject("msgBody").get("mediaId").getAsString());
        assertEquals(OTHER, sent.get("targetId").getAsLong());
    }

    @Test
    public void stickersAreAddedMovedToTheTopAndRemoved() throws Exception {
        RecyclerView grid = myStickers(2);
        Activity chat = (Activity) grid.getContext();

        // 整理: pick the dog, move it to the top
        AppDriver.tap(chat.findViewById(R.id.tv_expression_edit));
        AppDriver.settle(300);
        // Position 2 is the dog; its check box selects it for the top action.
        AppDriver.tap(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnCheck));
        AppDriver.tap(chat.findViewById(R.id.tv_expression_top));
        // Polls until the server order becomes dog then cat.
        for (int i = 0; i < 40 && !onServer().equals(List.of(DOG, CAT)); i++) {
            AppDriver.settle(250);
        }
        assertEquals(List.of(DOG, CAT), onServer());

        // 整理 again: pick the cat (now second), remove it
        AppDriver.settle(500);
        AppDriver.tap(chat.findViewById(R.id.tv_expression_edit));
        AppDriver.settle(300);
        // After the move the cat sits at position 2.
        AppDriver.tap(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnCheck));
        AppDriver.tap(chat.findViewById(R.id.tv_expression_delete));
        for (int i = 0; i < 40 && !onServer().equals(List.of(DOG)); i++) {
            AppDriver.settle(250);
        }
        assertEquals(List.of(DOG), onServer());
        // The grid must shrink to one sticker plus the add tile.
        waitFor(grid, 1);

        // the add tile: a picture picked from the gallery is published and added
        shadowOf(AppDriver.app()).clearNextStartedActivities();
        AppDriver.settle(300);
        AppDriver.tap(grid.findViewHolderForAdapterPosition(0).itemView);
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertNotNull("the add tile opened no picker", picker);
        File picture = new File(chat.getCacheDir(), "owl.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a small 120x90 PNG to act as the picked picture.
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // The result is delivered the way the picker returns it: a list of LocalMedia under
        // "extra_result_media".
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", picked));
        // Allows more tries here, since the picture must be published before it is added.
        for (int i = 0; i < 60 && onServer().size() < 2; i++) {
            AppDriver.settle(250);
        }
        assertEquals(2, onServer().size());
        waitFor(grid, 2);
        // The new sticker heads the server list with an http URL, meaning a published address
        // rather than the local file path was stored.
        assertTrue(onServer().get(0).startsWith("http"));
    }
}
