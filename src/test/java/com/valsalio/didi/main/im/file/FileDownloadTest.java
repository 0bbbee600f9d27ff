/*
 * Checks that a file another member sent can be downloaded and opened, and that a link whose
 * object is gone leads to a retry offer. Each test builds the download screen through
 * downloadScreen: it seeds the chat endpoints with a file message and a text, opens the chat, taps
 * the file card and starts the launched activity. The tests then tap 下载 and poll the screen's
 * texts. Before each test the chat and file endpoints are reset, ME is signed in, OTHER's chat is
 * forgotten and the chat manager's current target is set to 0.
 */
package com.valsalio.didi.main.im.file;

import android.app.Activity;
import android.content.Intent;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.im.message.ChatManager;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import stubserver.ChatEndpoints;
import stubserver.ImFileEndpoints;
import stubserver.UploadEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A file the other member sent: tapping it in the chat opens the download screen; 下载 fetches it from the stand-in
 * server and 打开 then hands the downloaded file to a viewer; a file gone from the store offers 重新下载.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadTest {
    /**
     * Fixed member ids: ME is the signed-in user and OTHER is the sender whose chat is forgotten
     * before each test.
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
        ImFileEndpoints.reset();
        AppDriver.signIn(String.valueOf(ME));
        AppDriver.forgetChat(OTHER);
        ChatManager.Instance().setCurrentTargetId(0);
    }

    /** The other member sends the file (its link and size), then a text; tapping the file in the chat opens the download screen. */
    private static Activity downloadScreen(String fileId, String name, long size) {
        Activity main = AppDriver.launchOnline();
        JsonObject body = new JsonObject();
        body.addProperty("fileId", fileId);
        body.addProperty("fname", name);
        // The name is set under both fname and fileName; the card lookup below searches the
        // message list for this same name.
        body.addProperty("fileName", name);
        body.addProperty("fsize", size);
        ChatEndpoints.send("f1", 1, ME, 1, OTHER, 6, "{}", body.toString(), "{}");
        // A text follows the file so that openChat can find the conversation by the text "the
        // file".
        ChatEndpoints.send("t1", 1, ME, 1, OTHER, 1, "{}", "{\"text\":\"the file\"}", "{}");
        Activity chat = AppDriver.openChat(main, "the file");
        android.view.View card = null;
        // Polls up to 40 times at 250 ms, about 10 s in all, until the file's name shows in the
        // message list.
        for (int i = 0; i < 40 && card == null; i++) {
            AppDriver.settle(250);
            card = AppDriver.findText(chat.findViewById(R.id.msgRecyclerView), name);
        }
        assertNotNull(card);
        // Climbs from the matched text view up to the enclosing fileContentLayout, the view that
        // takes the tap; the loop has no other stop, so it only ends when such an ancestor exists.
        while (card.getId() != R.id.fileContentLayout) {
            card = (android.view.View) card.getParent();
        }
        // Clears the queued started activities so that started() sees only what the tap launches.
        shadowOf(AppDriver.app()).clearNextStartedActivities();
        AppDriver.tap(card);
        AppDriver.settle(600);
        Intent toDownload = AppDriver.started(FileDownloadActivity.class);
        assertNotNull(toDownload);
        return AppDriver.start(toDownload);
    }

    @Test
    public void aReceivedFileIsDownloadedAndThenOpened() throws Exception {
        // Uploads the file first so the store holds it; the returned fileUrl and fileSize become
        // the message's fileId and fsize.
        JsonObject kept = ImFileEndpoints.upload("minutes.txt", "text/plain", "minutes of the meeting".getBytes(StandardCharsets.UTF_8));
        Activity download = downloadScreen(kept.get("fileUrl").getAsString(), "minutes.txt", kept.get("fileSize").getAsLong());

        AppDriver.tap(download, "下载");
        // Waits, as the card lookup does, up to about 10 s for 打开 to appear once the download is
        // done.
        for (int i = 0; i < 40 && !AppDriver.texts(download.getWindow().getDecorView()).contains("打开"); i++) {
            AppDriver.settle(250);
        }
        shadowOf(AppDriver.app()).clearNextStartedActivities();
        assertTrue(AppDriver.tap(download, "打开"));
        Intent view = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNotNull("打开 opened nothing", view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The downloaded file lands somewhere under the app's files/download directory, so find
        // searches that tree by name.
        File got = new File(download.getFilesDir(), "download");
        assertTrue(view.getData().toString().endsWith("minutes.txt"));
        assertEquals("minutes of the meeting", new String(Files.readAllBytes(find(got, "minutes.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFileGoneFromThePrivateStoreOffersToDownloadAgain() {
        // a link on the private host whose object the store no longer holds
        Activity download = downloadScreen(UploadEndpoints.PRIVATE_PROXY + "/files/plan.pdf", "plan.pdf", 2048);

        // No upload backs this link, so the store has nothing to serve and the download must end
        // with 重新下载 showing.
        AppDriver.tap(download, "下载");
        for (int i = 0; i < 40 && !AppDriver.texts(download.getWindow().getDecorView()).contains("重新下载"); i++) {
            AppDriver.settle(250);
        }
        // The screen's texts double as the failure message, so a failing run shows what appeared
        // instead.
        List<String> texts = AppDriver.texts(download.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("重新下载"));
    }

    /**
     * Depth-first search that returns the first file with this name, or null if none matches;
     * listFiles gives null for a missing directory, and the loop would then throw.
     */
    private static File find(File dir, String name) {
        for (File f : dir.listFiles()) {
            File found = f.isDirectory() ? find(f, name) : (f.getName().equals(name) ? f : null);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
