package com.valsalio.didi.main.im.record;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.db.ChatHistoryTable;
import com.valsalio.didi.db.LastMessageTable;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.record.calendar.VerticalCalendarView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChatEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Searching a one-to-one chat's records by date, from the chat's record search: the calendar runs from the month of
 * the chat's first stored message to today; a day with messages opens the chat record there, a day without says so.
 */
@RunWith(RobolectricTestRunner.class)
public class FindRecordDateTest {

    private static final String ME = "10001";
    private static final long OTHER = 10002;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        ChatEndpoints.reset();
        ChatManager.Instance().setCurrentTargetId(0);
        AppDriver.signIn(ME);
        LastMessageTable.getInstance(MainApp.getContext()).deleteLastMessage(OTHER);
        ChatHistoryTable.getInstance(MainApp.getContext()).deleteAllMessages(String.valueOf(OTHER));
    }

    /** The days of the calendar's last month (the current one) that can be picked, first to last. */
    private static java.util.List<TextView> pickable(VerticalCalendarView calendar) {
        ViewGroup months = (ViewGroup) calendar.getChildAt(0);
        GridLayout grid = (GridLayout) months.getChildAt(months.getChildCount() - 1);
        java.util.List<TextView> days = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (cell.hasOnClickListeners()) {
                days.add((TextView) cell);
            }
        }
        return days;
    }

    @Test
    public void pickTheDayOfAMessageAndOpenTheChatRecordThere() {
        AppDriver.launchOnline();
        ChatEndpoints.send("d-" + System.nanoTime(), 1, Long.parseLong(ME), 999, OTHER, 1, "{}", "{\"text\":\"see you today\"}", "{\"fromName\":\"Member 10002\"}");
        for (int i = 0; i < 40 && ChatEndpoints.ACKED.getOrDefault(Long.parseLong(ME), java.util.Set.of()).isEmpty(); i++) {
            AppDriver.settle(250);
        }

        Intent open = new Intent(AppDriver.app(), FindRecordMainActivity.class);
        open.putExtra("targetId", String.valueOf(OTHER));
        open.putExtra("type", 2);
        Activity find = AppDriver.start(open);
        assertEquals("日期", ((TextView) find.findViewById(R.id.tv_kuaijie1)).getText().toString());
        AppDriver.tap(find.findViewById(R.id.tv_kuaijie1));
        Intent toDate = AppDriver.started(FindRecordDateActivity.class);
        assertNotNull(toDate);
        Activity date = AppDriver.start(toDate);
        AppDriver.settle(500);
        VerticalCalendarView calendar = date.findViewById(R.id.calendarView);
        // the chat began this month: one month shown, today its last day that can be picked
        assertEquals(2, ((ViewGroup) calendar.getChildAt(0)).getChildCount());
        java.util.List<TextView> days = pickable(calendar);
        TextView today = days.get(days.size() - 1);

        if (days.size() > 1) { // a day of this month before today: nothing was said then
            AppDriver.tap(days.get(0));
            for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) {
                AppDriver.settle(250);
            }
            assertEquals("当日没有聊天记录", ShadowToast.getTextOfLatestToast());
            assertNull(AppDriver.started(ConversationRecordActivity.class));
        }

        AppDriver.tap(today);
        Intent record = null;
        for (int i = 0; i < 20 && record == null; i++) {
            AppDriver.settle(250);
            record = AppDriver.started(ConversationRecordActivity.class);
        }
        assertNotNull(record);
    }
}
