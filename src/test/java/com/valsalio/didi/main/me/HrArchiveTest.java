/*
 * Robolectric tests cover the archive page inside the personal-information pager and the screens
 * it opens, running against the stub server. Setup seeds the stub's archive map for a fresh user.
 * Each test opens the file, moves the pager to the archive page and taps a row. It then launches
 * the screen that tap requested and afterwards reads the same map to see what was saved. Launched
 * intents come from Robolectric's record of started activities and are started by hand.
 */
package com.valsalio.didi.main.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.me.userinfo.DangAnInfoFragment;
import com.valsalio.didi.main.me.userinfo.PersonalInfoActivity;
import com.valsalio.didi.main.me.userinfo.PoliticalLandscapeActivity;
import com.valsalio.didi.main.me.userinfo.UpdateInfoActivity;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.MeEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The HR file's archive page: the record as the server keeps it, editing the contact fields and picking political and marital status. */
@RunWith(RobolectricTestRunner.class)
public class HrArchiveTest {
    private Store.User user;
    /**
     * The stub's archive record for this user; the tests read saves back from it, so it must be
     * the map the stub updates.
     */
    private Map<String, String> archive;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void loggedIn() {
        // Clears state from earlier tests before the new user's archive is fetched.
        MeEndpoints.reset();
        user = StubServer.STORE.addUser("137" + (10000000 + (int) (Math.random() * 89999999)), "Start1234");
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, user);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(user.userId);
        // Seeds the fields the page shows: maritalStatus 2 is expected to read as 已婚, while
        // politicalStatus keeps the stub's value, which the tests expect to show as 群众.
        archive = MeEndpoints.archive(user);
        archive.put("emergencyContact", "王五");
        archive.put("emergencyContactPhone", "13800000000");
        archive.put("currentResidence", "上海市浦东新区");
        archive.put("maritalStatus", "2");
    }

    /** Opens the HR file on its archive page; returns the page's view. */
    private static View openArchive() {
        Activity file = AppDriver.start(new Intent(AppDriver.app(), PersonalInfoActivity.class));
        AppDriver.settle(1500);
        ((ViewPager2) file.findViewById(R.id.contentViewPager)).setCurrentItem(5, false);
        AppDriver.settle(2000);
        // The pager's fragments are searched by type, not by position; if no DangAnInfoFragment is
        // attached, the helper fails with an AssertionError.
        for (Fragment f : ((FragmentActivity) file).getSupportFragmentManager().getFragments()) {
            if (f instanceof DangAnInfoFragment) {
                return f.requireView();
            }
        }
        throw new AssertionError("no archive page");
    }

    @Test
    public void archivePageShowsTheRecordAndEditsTheEmergencyContact() {
        View page = openArchive();
        List<String> texts = AppDriver.texts(page);
        assertTrue(texts.toString(), texts.contains("王五"));
        assertTrue(texts.toString(), texts.contains("已婚"));
        assertTrue(texts.toString(), texts.contains("群众"));

        // Robolectric records the started intent instead of launching it, so the test checks its
        // target and then starts it itself.
        AppDriver.tap(page.findViewById(R.id.ll_jjlxr));
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(UpdateInfoActivity.class.getName(), next.getComponent().getClassName());
        Activity edit = AppDriver.start(next);
        // The edit box is prefilled with the current value from the archive.
        EditText box = edit.findViewById(R.id.tv_pass);
        assertEquals("王五", box.getText().toString());
        box.setText("李四");
        AppDriver.tap(edit.findViewById(R.id.confirm_text));
        AppDriver.settle(1500);
        // The new value lands in the archive map and the edit screen finishes.
        assertEquals("李四", archive.get("emergencyContact"));
        assertTrue("saved: the screen closes", edit.isFinishing());
    }

    @Test
    public void rejectedPhoneKeepsTheEditScreenOpen() {
        View page = openArchive();
        AppDriver.tap(page.findViewById(R.id.ll_lxrdh));
        Activity edit = AppDriver.start(shadowOf(AppDriver.app()).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.tv_pass)).setText("abc");
        AppDriver.tap(edit.findViewById(R.id.confirm_text));
        AppDriver.settle(1500);
        assertEquals("13800000000", archive.get("emergencyContactPhone"));
        assertFalse("not saved: the user may correct it", edit.isFinishing());
    }

    @Test
    public void residenceIsEditedInItsOwnBox() {
        View page = openArchive();
        AppDriver.tap(page.findViewById(R.id.ll_xjzd));
        Activity edit = AppDriver.start(shadowOf(AppDriver.app()).getNextStartedActivity());
        // Residence uses the other layout: ll_sa1 is shown, ll_sa is hidden, and the box is
        // tv_pass1 rather than tv_pass.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_sa1).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.ll_sa).getVisibility());
        ((EditText) edit.findViewById(R.id.tv_pass1)).setText("北京市海淀区");
        // The counter shows length against a limit: 北京市海淀区 has 6 characters, so it reads 6/260.
        assertEquals("6/260", ((TextView) edit.findViewById(R.id.tv_text_num)).getText().toString());
        AppDriver.tap(edit.findViewById(R.id.confirm_text));
        AppDriver.settle(1500);
        assertEquals("北京市海淀区", archive.get("currentResidence"));
    }

    @Test
    public void politicalStatusIsPickedFromTheServersChoices() {
        View page = openArchive();
        AppDriver.tap(page.findViewById(R.id.ll_zzmm));
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(PoliticalLandscapeActivity.class.getName(), next.getComponent().getClassName());
        Activity pick = AppDriver.start(next);
        AppDriver.settle(1500);
        // The list holds political choices only, so a marital value such as 已婚 must not appear.
        RecyclerView list = pick.findViewById(R.id.organ_list);
        List<String> texts = AppDriver.texts(list);
        assertTrue(texts.toString(), texts.contains("群众") && texts.contains("中共党员") && !texts.contains("已婚"));
        // the current choice is marked
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_space_file_upload).getVisibility());
        // Row 0 is the current status, 群众, so only its tick shows; row 2 is unmarked.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.iv_space_file_upload).getVisibility());

        // Tapping row 2 stores status 3; the saved code is the row index plus one, as row 1 gives
        // 2 in the next test.
        AppDriver.tap(list.getChildAt(2));
        AppDriver.settle(1500);
        assertEquals("3", archive.get("politicalStatus"));
        assertTrue("picked: the screen closes", pick.isFinishing());
        // The tick moves to the picked row before the screen closes.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.iv_space_file_upload).getVisibility());
    }

    @Test
    public void politicalStatusCanBeSetWhenTheRecordHasNone() {
        archive.remove("politicalStatus"); // a new employee's record, as the server sends it
        View page = openArchive();
        AppDriver.tap(page.findViewById(R.id.ll_zzmm));
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(PoliticalLandscapeActivity.class.getName(), next.getComponent().getClassName());
        // With no status in the record, the picker is opened with id 0.
        assertEquals(0, next.getIntExtra("id", -1));
        Activity pick = AppDriver.start(next);
        AppDriver.settle(1500);
        RecyclerView list = pick.findViewById(R.id.organ_list);
        // no choice is marked yet
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_space_file_upload).getVisibility());

        // Row 1 stores 2, by the same index-plus-one mapping.
        AppDriver.tap(list.getChildAt(1));
        AppDriver.settle(1500);
        assertEquals("2", archive.get("politicalStatus"));
        assertTrue("picked: the screen closes", pick.isFinishing());
    }
}
