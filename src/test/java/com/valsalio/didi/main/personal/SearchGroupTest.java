/*
 * Drives SearchGroupActivity through Robolectric: each test types a term into the search box and
 * fires the keyboard search action, then reads the history back two ways, from SpUtil's
 * "searchHistory" list and from the history RecyclerView of a newly opened screen. The @Before
 * step empties that list, so every test starts with no history. The server is started once for the
 * whole class.
 */
package com.valsalio.didi.main.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Searching joined groups: each search is kept (the last twenty), shown on the next visit, and can be cleared. */
@RunWith(RobolectricTestRunner.class)
public class SearchGroupTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        SpUtil.setIsNeedYSXY(true);
        // Resets the stored history to empty so the counts and order asserted below start from
        // nothing; without it, searches from an earlier test would leak in.
        SpUtil.setDataList(AppDriver.app(), "searchHistory", new ArrayList<String>());
    }

    private static Activity open() {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), SearchGroupActivity.class));
        AppDriver.settle(300);
        return a;
    }

    private static void search(Activity a, String text) {
        EditText et = a.findViewById(R.id.et_search);
        et.setText(text);
        // Firing IME_ACTION_SEARCH on the field does what the keyboard's search key does, so the
        // screen's editor-action handling stores the term.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<String> saved() {
        return SpUtil.getDataList(AppDriver.app(), "searchHistory", String.class);
    }

    private static List<String> shownHistory(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_search_history);
        // A RecyclerView binds its rows only after measure and layout, so it is laid out 600 wide
        // and at most 2000 high before its texts are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 600, 2000);
        return AppDriver.texts(rv);
    }

    @Test
    public void searchesAreKeptAndShownNextTime() {
        Activity a = open();
        search(a, "读书会");
        search(a, "跑步");
        // Oldest first: the terms are stored in the order they were searched.
        assertEquals("[读书会, 跑步]", saved().toString());
        a.finish();
        // A second screen is opened so the rows come from the stored list and not from the first
        // screen's state.
        List<String> shown = shownHistory(open());
        assertTrue(shown.toString(), shown.contains("读书会") && shown.contains("跑步"));
    }

    @Test
    public void onlyTheLastTwentyAreKept() {
        List<String> full = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            // Fills exactly twenty entries, s1 to s20, oldest first.
            full.add("s" + i);
        }
        SpUtil.setDataList(AppDriver.app(), "searchHistory", full);
        search(open(), "新的");
        List<String> kept = saved();
        // Adding a twenty-first drops the oldest: s1 goes, s2 becomes index 0, the new term sits
        // at index 19, and the size stays 20.
        assertEquals(20, kept.size());
        assertEquals("s2", kept.get(0));
        assertEquals("新的", kept.get(19));
    }

    @Test
    public void clearingEmptiesTheKeptSearches() {
        Activity a = open();
        search(a, "读书会");
        AppDriver.tap(a.findViewById(R.id.tv_del_search_history));
        assertTrue(saved().isEmpty());
        // The reopened screen's list must also be empty, which shows the clear reached storage.
        assertTrue(shownHistory(open()).isEmpty());
    }
}
