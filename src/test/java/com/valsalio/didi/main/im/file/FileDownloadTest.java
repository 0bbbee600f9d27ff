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

import stubserver.ChatEndpoints;
import stubserver.ImFileEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A file the other member sent: tapping it in the chat opens the download screen; 下载 fetches it from the stand-in
 * server and 打开 then hands the downloaded file to a viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadTest {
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

    @Test
    public void aReceivedFileIsDownloadedAndThenOpened() throws Exception {
        Activity main = AppDriver.launchOnline();
        JsonObject kept = ImFileEndpoints.upload("minutes.txt", "text/plain", "minutes of the meeting".getBytes(StandardCharsets.UTF_8));
        JsonObject body = new JsonObject();
        body.addProperty("fileId", kept.get("fileUrl").getAsString());
        body.addProperty("fname", "minutes.txt");
        body.addProperty("fileName", "minutes.txt");
        body.addProperty("fsize", kept.get("fileSize").getAsLong());
        ChatEndpoints.send("f1", 1, ME, 1, OTHER, 6, "{}", body.toString(), "{}");
        ChatEndpoints.send("t1", 1, ME, 1, OTHER, 1, "{}", "{\"text\":\"the minutes\"}", "{}");
        Activity chat = AppDriver.openChat(main, "the minutes");
        android.view.View card = null;
        for (int i = 0; i < 40 && card == null; i++) {
            AppDriver.settle(250);
            card = AppDriver.findText(chat.findViewById(R.id.msgRecyclerView), "minutes.txt");
        }
        assertNotNull(card);
        while (card.getId() != R.id.fileContentLayout) {
            card = (android.view.View) card.getParent();
        }
        shadowOf(AppDriver.app()).clearNextStartedActivities();
        AppDriver.tap(card);
        AppDriver.settle(600);
        Intent toDownload = AppDriver.started(FileDownloadActivity.class);
        assertNotNull(toDownload);
        Activity download = AppDriver.start(toDownload);

        AppDriver.tap(download, "下载");
        for (int i = 0; i < 40 && !AppDriver.texts(download.getWindow().getDecorView()).contains("打开"); i++) {
            AppDriver.settle(250);
        }
        shadowOf(AppDriver.app()).clearNextStartedActivities();
        assertTrue(AppDriver.tap(download, "打开"));
        Intent view = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNotNull("打开 opened nothing", view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        File got = new File(download.getFilesDir(), "download");
        assertTrue(view.getData().toString().endsWith("minutes.txt"));
        assertEquals("minutes of the meeting", new String(Files.readAllBytes(find(got, "minutes.txt").toPath()), StandardCharsets.UTF_8));
    }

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
