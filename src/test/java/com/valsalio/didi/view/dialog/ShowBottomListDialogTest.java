/*
 * Fills a ShowBottomListDialog with Menus built by a helper, shows it, then reads its texts and
 * taps its rows through AppDriver. The first test checks which fields a row shows for each menu
 * type: type 1 shows its name and remark, and type 2 shows its value but not its name. The second
 * test checks that the close control dismisses the dialog with no callback. Picks are collected
 * with picked::add, so the assertions check both the reported index and how many times the
 * callback fired.
 */
package com.valsalio.didi.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.kefu.Menus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The bottom list of menus: service rows with name and remark, link rows with their address; a pick closes it. */
@RunWith(RobolectricTestRunner.class)
public class ShowBottomListDialogTest {

    /**
     * Builds a Menus from its four fields; the remark may be null.
     */
    private static Menus menu(int type, String name, String value, String remark) {
        Menus m = new Menus();
        m.setMenuType(type);
        m.setMenuName(name);
        m.setMenuValue(value);
        m.setRemark(remark);
        return m;
    }

    @Test
    public void showsEachMenuByItsTypeAndReportsThePickedRow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Menus> items = new ArrayList<>();
        items.add(menu(1, "人事小助手", "https://www.chatapp.example/hr", "人事问题"));
        // A type 2 menu with no remark, used to show that such a row displays its value rather
        // than its name.
        items.add(menu(2, "考勤规则", "https://www.chatapp.example/rules", null));
        List<Integer> picked = new ArrayList<>();
        // The second argument is the dialog's title; it is asserted among the shown texts below.
        ShowBottomListDialog dialog = new ShowBottomListDialog(host, "群菜单", items, picked::add);
        dialog.show();
        // Lets the dialog's posted work and layout finish before its texts are read.
        AppDriver.settle(200);
        List<String> t = AppDriver.texts(dialog.getWindow().getDecorView());
        assertTrue(t.toString(), t.contains("群菜单"));
        assertTrue(t.toString(), t.contains("人事小助手"));
        assertTrue(t.toString(), t.contains("人事问题"));
        assertTrue(t.toString(), t.contains("https://www.chatapp.example/rules"));
        // The name of a type 2 row is not displayed.
        assertFalse(t.toString(), t.contains("考勤规则"));

        ListView list = dialog.findViewById(R.id.lv_pop);
        // Child 1 is the second row, which is the type 2 menu.
        AppDriver.tap(list.getChildAt(1));
        // Exactly one callback, carrying the zero-based row index 1.
        assertEquals(List.of(1), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeDismissesWithoutAPick() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Menus> items = new ArrayList<>();
        items.add(menu(2, "考勤规则", "https://www.chatapp.example/rules", null));
        List<Integer> picked = new ArrayList<>();
        ShowBottomListDialog dialog = new ShowBottomListDialog(host, "群菜单", items, picked::add);
        dialog.show();
        // The close control's id is colose.
        AppDriver.tap(dialog.findViewById(R.id.colose));
        assertFalse(dialog.isShowing());
        // An empty list means the pick callback never fired.
        assertTrue(picked.isEmpty());
    }
}
