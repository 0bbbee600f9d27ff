/*
 * Tests a single favourite's page under Robolectric. Local favourites are emptied and the server's
 * chat store reset before the test. A favourite is then created through
 * AppDriver.collectedElsewhere and opened from CollectMainActivity's list. The started intent is
 * caught from the application shadow and launched by hand. Deletion is confirmed through the
 * page's menu dialog, and the test checks that the page finishes and the server's collection for
 * ME is empty.
 */
package com.valsalio.didi.main.im.collect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.db.MessageDBDao;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.ChatEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        AppDriver.signIn(ME);
        // Passing getCollectsNum() to removeCollectNums deletes every favourite stored locally, so
        // the list starts empty.
        MessageDBDao dao = new MessageDBDao();
        dao.removeCollectNums(dao.getCollectsNum());
    }

    @Test
    public void openAFavouriteAndDeleteItFromItsPage() {
        Activity main = AppDriver.launchOnline();
        AppDriver.collectedElsewhere(Long.parseLong(ME), "Member 10002", "the gate code is 4711");

        Activity collect = AppDriver.start(new Intent(main, CollectMainActivity.class));
        RecyclerView rows = collect.findViewById(R.id.msg_recyclerView);
        // Polls up to 10 s for the favourite to reach the list.
        for (int i = 0; i < 40 && !AppDriver.texts(rows).contains("the gate code is 4711"); i++) {
            AppDriver.settle(250);
        }
        AppDriver.tap(rows.getChildAt(0).findViewById(R.id.ll_part_m));
        Intent next = null;
        // The row starts the detail page asynchronously, so the application's next started intent
        // is polled for up to 2 s.
        for (int i = 0; i < 20 && next == null; i++) {
            AppDriver.settle(100);
            next = shadowOf(AppDriver.app()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(CollectDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = AppDriver.start(next);
        assertEquals("the gate code is 4711", ((TextView) detail.findViewById(R.id.tv_detail_content)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_detail_content).getVisibility());
        // The source line must name the sender that was passed to collectedElsewhere.
        assertTrue(((TextView) detail.findViewById(R.id.tv_detail_collect)).getText().toString().contains("Member 10002"));

        AppDriver.tap(detail.findViewById(R.id.iv_title_right));
        AppDriver.settle(300);
        Dialog menu = AppDriver.dialog();
        assertNotNull(menu);
        ListView items = menu.findViewById(R.id.lv_pop);
        // The menu's second row is the one tapped to delete the favourite.
        AppDriver.tap(items.getChildAt(1));
        AppDriver.settle(300);
        Dialog confirm = AppDriver.dialog();
        assertNotNull(confirm);
        AppDriver.tap(confirm.findViewById(R.id.tv_sure));
        for (int i = 0; i < 40 && !detail.isFinishing(); i++) {
            AppDriver.settle(250);
        }
        assertTrue(detail.isFinishing());
        // getOrDefault with an empty map also passes when ME has no collection entry at all.
        assertTrue(ChatEndpoints.COLLECTIONS.getOrDefault(Long.parseLong(ME), Map.of()).isEmpty());
    }
}
