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
import static org.junit.Assert.assertTrue;

/**
 * The A–Z sample list with its side bar (SortActivity, a sample screen of fixed names that no screen opens): names
 * sorted by the first letter of their pinyin with "#" (no letter) last, a letter header over the first name of each
 * letter, and a touch on the side bar's letter bringing that letter's first name into view.
 */
@RunWith(RobolectricTestRunner.class)
public class SortListTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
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
        Activity a = AppDriver.start(new Intent(AppDriver.app(), SortActivity.class));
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
        int t = 0;
        while (!letter(lv, t).equals("T")) {
            t++;
        }
        // near the end, the list scrolls as far as it goes
        assertTrue(lv.getFirstVisiblePosition() > 0 && lv.getFirstVisiblePosition() <= t && t <= lv.getLastVisiblePosition());
    }
}
