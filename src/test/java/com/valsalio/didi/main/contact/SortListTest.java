package com.valsalio.didi.main.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.view.SideBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The A–Z list with its side bar (SortActivity): names sorted by the first letter of their pinyin with "#" (no
 * letter) last, a letter header over the first name of each letter, and a touch on the side bar's letter
 * jumping to that letter's first name.
 */
@RunWith(RobolectricTestRunner.class)
public class SortListTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** As a user reaches it: the contacts tab (通讯录), then the 按字母排序 row of its header. */
    private static Activity openFromTheContactsTab() {
        AppDriver.signIn("10085");
        Activity main = AppDriver.launch();
        assertTrue(AppDriver.tap(main, "通讯录"));
        AppDriver.settle(800);
        assertTrue(AppDriver.texts(main.getWindow().getDecorView()).contains("按字母排序"));
        main.findViewById(R.id.ll_sort_list).performClick();
        Intent next = AppDriver.started(SortActivity.class);
        assertNotNull(next);
        return AppDriver.start(next);
    }

    private static String letter(ListView lv, int position) {
        TextView catalog = lv.getAdapter().getView(position, null, lv).findViewById(R.id.catalog);
        return catalog.getVisibility() == android.view.View.VISIBLE ? catalog.getText().toString() : "";
    }

    private static String name(ListView lv, int position) {
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void namesSortByPinyinWithHeadersAndNonLettersLast() {
        Activity a = openFromTheContactsTab();
        ListView lv = a.findViewById(R.id.listView);
        int n = lv.getAdapter().getCount();
        assertEquals("阿凡提", name(lv, 0));
        assertEquals("A", letter(lv, 0));
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            if (!letter(lv, i).isEmpty()) {
                headers.add(letter(lv, i));
            }
        }
        List<String> sorted = new ArrayList<>(headers);
        sorted.sort((x, y) -> x.equals("#") ? 1 : y.equals("#") ? -1 : x.compareTo(y));
        assertEquals("each letter heads once, in order", sorted, headers);
        assertEquals("#", headers.get(headers.size() - 1));
        List<String> last = new ArrayList<>();
        for (int i = n - 4; i < n; i++) {
            last.add(name(lv, i));
        }
        assertTrue(last.toString(), last.contains("12345") && last.contains("_(:з」∠)_") && last.contains("……%￥#￥%#"));
    }

    @Test
    public void theSideBarJumpsToTheTouchedLetter() {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), SortActivity.class));
        ListView lv = a.findViewById(R.id.listView);
        SideBar bar = a.findViewById(R.id.side_bar);
        // touch the cell of "T" (the 20th of A–Z and #)
        float y = bar.getHeight() * (19.5f / 27f);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        AppDriver.settle(200);
        int first = lv.getFirstVisiblePosition();
        assertEquals("T", letter(lv, first));
    }
}
