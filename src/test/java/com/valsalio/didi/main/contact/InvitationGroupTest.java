/*
 * Drives the group-invitation screen through AppDriver. One test starts it with name, profile and
 * code extras, checks all three appear, and checks the copy button puts the code on the system
 * clipboard. The other starts it with no extras, checks nothing reads "null", and checks the back
 * button finishes it.
 */
package com.valsalio.didi.main.contact;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.valsalio.didi.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 18: a group's invite code is shown and copied. */
@RunWith(RobolectricTestRunner.class)
public class InvitationGroupTest {

    @Test
    public void showsTheGroupAndCopiesItsCode() {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), InvitationGroupActivity.class)
                .putExtra("groupName", "产品部").putExtra("groupProfile", "每周例会").putExtra("groupCode", "G7Q2X9"));
        List<String> texts = AppDriver.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("群邀请码", "产品部", "每周例会", "G7Q2X9")));
        assertTrue(AppDriver.tap(a, "复制邀请码"));
        ClipboardManager cm = (ClipboardManager) AppDriver.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, so the copy must leave the code alone as that
        // item's text.
        assertEquals("G7Q2X9", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void missingExtrasShowEmptyFieldsAndBackCloses() {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), InvitationGroupActivity.class));
        List<String> texts = AppDriver.texts(a.getWindow().getDecorView());
        // With no extras the fields still render; this check only rules out the literal text
        // "null" anywhere in the window.
        assertTrue(texts.toString(), !texts.contains("null"));
        AppDriver.tap(a.findViewById(com.vonechain.zhiyun.R.id.img_btn_back));
        assertTrue(a.isFinishing());
    }
}
