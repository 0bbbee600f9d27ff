/*
 * Builds the share sheet and the image preview dialogs on a Robolectric activity, shows them, and
 * drives them through AppDriver taps. Each test then checks which callback fired, with what
 * argument, and whether the dialog is still showing. Where views are inspected, the main looper is
 * idled after show, so that work posted while showing has run before the grid or buttons are read.
 */
package com.valsalio.didi.view;

import android.app.Activity;
import android.widget.GridView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The share sheet (a row of share targets) and the image preview shown before sharing: a picked
 * target reaches the caller by its index and closes the sheet; the preview hands itself to the
 * caller on "share" (the caller decides when it closes) and closes on its close button.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogsTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void pickingAShareTargetReportsItsIndexAndClosesTheSheet() {
        // A one-element array is used because a lambda may only capture effectively final locals.
        // The value -1 matches no position, so it remains -1 only if the callback never fires.
        final int[] picked = {-1};
        // Three targets, with each icon paired to the label at the same index.
        Integer[] icons = {R.drawable.buubble_send_bg, R.drawable.buubble_receive_bg, R.drawable.buubble_send_bg_normal};
        Integer[] labels = {R.string.views_add_friend, R.string.views_add_group, R.string.views_one_click_share};
        // With 60 and 10 as the two size arguments and three targets, the sheet is expected to
        // give one column per target and a grid width of 3 × (60 + 10) = 210.
        MyGridShareDialog sheet = new MyGridShareDialog(activity, 60, 10, icons, labels, position -> picked[0] = position);
        sheet.show();
        ShadowLooper.idleMainLooper();

        GridView grid = sheet.findViewById(R.id.grid_view);
        assertEquals(3, grid.getNumColumns());
        assertEquals(3 * (60 + 10), grid.getLayoutParams().width);
        // Collects the texts under the dialog's decor view. The list is used as the failure
        // message, so a miss shows everything that was on screen.
        List<String> texts = AppDriver.texts(sheet.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.views_add_group)));

        // Tapping the third grid child reports 2, because positions are zero-based.
        AppDriver.tap(grid.getChildAt(2));
        assertEquals(2, picked[0]);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void cancellingTheSheetPicksNothing() {
        final int[] picked = {-1};
        // A single target with a spacing of 0; only the cancel path is exercised here.
        MyGridShareDialog sheet = new MyGridShareDialog(activity, 60, 0, new Integer[]{R.drawable.buubble_send_bg},
                new Integer[]{R.string.views_add_friend}, position -> picked[0] = position);
        sheet.show();
        AppDriver.tap(sheet.findViewById(R.id.tv_cancel));
        assertFalse(sheet.isShowing());
        // The sentinel is unchanged, so cancelling never reached the pick callback.
        assertEquals(-1, picked[0]);
    }

    @Test
    public void previewHandsItselfToTheCallerOnShareAndClosesOnClose() {
        final ShareImgAlertDialog[] shared = {null};
        // The image path points to no file. The dialog must still show, and its buttons must still
        // work, when the image cannot be loaded.
        ShareImgAlertDialog preview = new ShareImgAlertDialog(activity, "file:///nonexistent.png", dialog -> shared[0] = dialog);
        preview.show();
        ShadowLooper.idleMainLooper();

        AppDriver.tap(preview.findViewById(R.id.btn_one_click_share));
        assertSame(preview, shared[0]);
        // Share hands the dialog over without dismissing it.
        assertTrue("share leaves closing to the caller", preview.isShowing());

        // The close button dismisses the dialog without any caller involvement.
        AppDriver.tap(preview.findViewById(R.id.iv_close));
        assertFalse(preview.isShowing());
    }
}
