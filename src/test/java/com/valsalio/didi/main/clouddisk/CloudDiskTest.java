/*
 * Tests the cloud disk tab and the screens it opens by tapping through the UI, then inspects the
 * disk endpoints' node tables directly. Setup logs a fixed account in with a fresh token and
 * writes a user bean for company "1". It also empties the cached disk list, resets the disk
 * endpoints, and makes the user the default user and an admin before adding one space that holds
 * one folder and one file. openSpace is the common entry point to the space screen; tapRow, rowOf,
 * find and input locate views by text or type and fill dialogs. Assertions compare node parents,
 * names, members and ranks with what each action should have changed.
 */
package com.valsalio.didi.main.clouddisk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.MainActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import stubserver.DiskEndpoints;
import stubserver.MainPartEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud disk tab (MainActivity): a company space, its folders and files, and the changes made from the "more" sheet. */
@RunWith(RobolectricTestRunner.class)
public class CloudDiskTest {

    /**
     * The three seeded nodes are held by reference. Later assertions read their fields after UI
     * actions, which relies on the endpoints changing these same objects in place.
     */
    private DiskEndpoints.Node space;
    private DiskEndpoints.Node folder;
    private DiskEndpoints.Node file;
    /** The logged-in user's id. */
    private String me;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        // Log in as LoginPresenter does: the server knows a user by the token the app sends, and an earlier test's
        // token stays in the app's preferences (SpUtil keeps its SharedPreferences in a static) unless replaced.
        Store.User user0 = StubServer.STORE.usersByMobile.get("13900000451");
        if (user0 == null) {
            user0 = StubServer.STORE.addUser("13900000451", "secret123");
        }
        // This id is used as the owner of every seeded node, the endpoints' default user, an admin
        // and the user id in preferences.
        me = user0.userId;
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, user0);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me);
        UserBean user = new UserBean();
        user.setSubCompanyId("1");
        user.setNickName("张三");
        SpUtil.writeUserBean(user);
        // Starts the tab with an empty cached space list, so nothing saved by an earlier test is
        // shown.
        SpUtil.setDiskList(new java.util.ArrayList<>());
        DiskEndpoints.reset();
        DiskEndpoints.defaultUser = me;
        DiskEndpoints.ADMINS.add(me);
        // Parent 0 makes this a top-level space. Type 0 is used here for spaces, 1 for folders and
        // 2 for files, as the new-folder test checks with nodeType 1.
        space = DiskEndpoints.add(0, "1", "研发部", 0, 0, me);
        folder = DiskEndpoints.add(space.id, "1", "设计稿", 1, 0, me);
        file = DiskEndpoints.add(space.id, "1", "需求.pdf", 2, 0, me);
        // Only the file gets a download path and a size (2048).
        file.actualPath = "https://didi-media.oss-cn-shanghai.aliyuncs.com/disk/req.pdf";
        file.size = 2048;
    }

    /** Opens the disk tab and the company space; returns the space's screen. */
    private Activity openSpace() {
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        assertTrue("disk tab", AppDriver.tap(main, "云盘"));
        AppDriver.settle(2000);
        // Seeing the space name confirms the tab's list has loaded before its row is tapped.
        assertTrue(AppDriver.texts(main.getWindow().getDecorView()).contains("研发部"));
        assertTrue(tapRow(main, "研发部"));
        Activity detail = AppDriver.follow(main);
        assertEquals(SpaceDetailActivity.class, detail.getClass());
        AppDriver.settle(1500);
        return detail;
    }

    /** Taps a text as a finger would: the touch goes to the innermost clickable view holding it (a list row). */
    private static boolean tapRow(Activity activity, String text) {
        // Climbs from the matching label through its parents to the first view with a click
        // listener. For example, a name label climbs to its list row; the result is false when the
        // text is absent or no ancestor is clickable.
        View v = rowOf(activity.getWindow().getDecorView(), text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            return false;
        }
        AppDriver.tap(v);
        AppDriver.settle(300);
        return true;
    }

    private static View rowOf(View root, String text) {
        // Depth-first in child order: the first TextView whose whole text equals the string wins,
        // so partial matches never count and a duplicate text resolves to the earliest view.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View f = rowOf(((ViewGroup) root).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Types into the input dialog on top and confirms it. */
    private static void input(Activity activity, String text) {
        Dialog d = AppDriver.dialog();
        assertNotNull("input dialog", d);
        // The first EditText in the dialog's tree receives the text.
        EditText edit = find(d.getWindow().getDecorView(), EditText.class);
        edit.setText(text);
        assertTrue(AppDriver.tap(activity, "确定"));
        AppDriver.settle(1500);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        // The same depth-first walk as rowOf, matching by class instead of text; it returns null
        // when nothing matches.
        if (type.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static DiskEndpoints.Node named(String name) {
        // A linear scan that returns the first node with exactly this name, so a name must be
        // unique among the nodes for the lookup to be meaningful.
        for (DiskEndpoints.Node n : DiskEndpoints.NODES.values()) {
            if (n.name.equals(name)) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void spaceListsItsFoldersFirstThenFiles() {
        Activity detail = openSpace();
        java.util.List<String> texts = AppDriver.texts(detail.getWindow().getDecorView());
        // indexOf gives -1 when a text is missing, so this needs the folder present and the file's
        // name after it.
        assertTrue(texts.toString(), texts.indexOf("设计稿") >= 0 && texts.indexOf("需求.pdf") > texts.indexOf("设计稿"));
    }

    @Test
    public void newFolderIsMadeOnTheServerAndListed() {
        Activity detail = openSpace();
        // The push_ button opens the menu that holds the new-folder action.
        AppDriver.tap(detail.findViewById(R.id.push_));
        assertTrue(AppDriver.tap(detail, "新建文件夹"));
        input(detail, "周报");
        DiskEndpoints.Node made = named("周报");
        assertNotNull(made);
        // The new folder sits directly under the space and has folder type 1.
        assertEquals(space.id, made.parentId);
        assertEquals(1, made.nodeType);
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("周报"));
    }

    @Test
    public void renameFromTheMoreSheet() {
        Activity detail = openSpace();
        View row = rowOf(detail.getWindow().getDecorView(), "设计稿");
        // A folder row's more button is a sibling of its name label, so it is found from the
        // label's parent.
        AppDriver.tap(((View) row.getParent()).findViewById(R.id.img_right));
        AppDriver.settle(300);
        assertTrue(AppDriver.tap(detail, "重命名"));
        input(detail, "设计终稿");
        assertEquals("设计终稿", folder.name);
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("设计终稿"));
    }

    @Test
    public void deleteFromTheMoreSheetRemovesTheFile() {
        Activity detail = openSpace();
        View row = rowOf(detail.getWindow().getDecorView(), "需求.pdf");
        // In a file row the name label sits three levels below the view holding the more button,
        // unlike the one level in a folder row.
        View fileRow = (View) row.getParent().getParent().getParent();
        AppDriver.tap(fileRow.findViewById(R.id.img_right1));
        AppDriver.settle(300);
        assertTrue(AppDriver.tap(detail, "删除"));
        assertTrue(AppDriver.tap(detail, "确定|确认"));
        AppDriver.settle(1500);
        // A delete removes the node from NODES by its id.
        assertNull(DiskEndpoints.NODES.get(file.id));
    }

    @Test
    public void moveAFileIntoAFolder() {
        Activity detail = openSpace();
        View row = rowOf(detail.getWindow().getDecorView(), "需求.pdf");
        View fileRow = (View) row.getParent().getParent().getParent();
        AppDriver.tap(fileRow.findViewById(R.id.img_right1));
        AppDriver.settle(300);
        assertTrue(AppDriver.tap(detail, "移动"));
        Activity move = AppDriver.follow(detail);
        assertEquals(MoveSpaceActivity.class, move.getClass());
        AppDriver.settle(1500);
        // In the move screen, tapping a folder opens it, so "move here" then targets that folder.
        assertTrue(tapRow(move, "设计稿"));
        AppDriver.settle(1000);
        assertTrue(AppDriver.tap(move, "移动到此处"));
        AppDriver.settle(1500);
        assertEquals(folder.id, file.parentId);
        // A successful move finishes the move screen.
        assertTrue(move.isFinishing());
    }

    @Test
    public void aFolderCannotMoveIntoItself() {
        // A folder inside the folder being moved; the test opens it as the destination.
        DiskEndpoints.Node inner = DiskEndpoints.add(folder.id, "1", "子目录", 1, 0, me);
        Activity detail = openSpace();
        View row = rowOf(detail.getWindow().getDecorView(), "设计稿");
        AppDriver.tap(((View) row.getParent()).findViewById(R.id.img_right));
        AppDriver.settle(300);
        assertTrue(AppDriver.tap(detail, "移动"));
        Activity move = AppDriver.follow(detail);
        AppDriver.settle(1500);
        assertTrue(tapRow(move, "设计稿"));
        AppDriver.settle(1000);
        assertTrue(tapRow(move, "子目录"));
        AppDriver.settle(1000);
        assertTrue(AppDriver.tap(move, "移动到此处"));
        AppDriver.settle(1500);
        // The refused move leaves the folder under the space, the move screen open and the inner
        // folder still inside the folder.
        assertEquals(space.id, folder.parentId);
        assertFalse(move.isFinishing());
        assertEquals(folder.id, inner.parentId);
    }

    @Test
    public void aFolderOpensAsALevelThatCoversTheSpaceBelowIt() {
        Activity detail = openSpace();
        assertTrue(tapRow(detail, "设计稿"));
        AppDriver.settle(1500);
        ViewGroup levels = detail.findViewById(R.id.container);
        // The last child of the container is the level drawn on top.
        View top = levels.getChildAt(levels.getChildCount() - 1);
        assertEquals(levels.getHeight(), top.getHeight());
        // Full container height and a colour background with alpha 255 mean the level fully covers
        // the space list under it.
        assertTrue(top.getBackground() instanceof ColorDrawable && ((ColorDrawable) top.getBackground()).getAlpha() == 255);
    }

    @Test
    public void aSearchHitNamesItsCompanyBeforeItsCreator() {
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        assertTrue("disk tab", AppDriver.tap(main, "云盘"));
        AppDriver.settle(2000);
        // The search icon is tapped on whichever attached fragment is the disk fragment.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof CloudDiskFragment) {
                AppDriver.tap(f.requireView().findViewById(R.id.iv_title_right));
            }
        }
        Activity search = AppDriver.follow(main);
        ((EditText) search.findViewById(R.id.search_edit)).setText("需求");
        java.util.List<String> texts = null;
        // Polls up to 20 times at 250 each and stops early once the file appears. If it never
        // does, the assertion below prints the texts seen last.
        for (int i = 0; i < 20 && (texts == null || !texts.contains("需求.pdf")); i++) {
            AppDriver.settle(250);
            texts = AppDriver.texts(search.getWindow().getDecorView());
        }
        // A hit's subtitle must begin with the company name, then "user" and the creator's id,
        // then a " · " separator.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("指云科技user" + me + " · ")));
    }

    /** The stand-in's account of this mobile (made on first use). */
    private static Store.User account(String mobile) {
        // Reuses the store's account for the mobile or adds one with a fixed password.
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        return u != null ? u : StubServer.STORE.addUser(mobile, "secret123");
    }

    @Test
    public void aPersonPickedForANewSharedSpaceStartsAtDownload() {
        Store.User li = account("13900000452");
        // With the organisation list cleared, the added person is the only one the picker can
        // offer; ids are parsed to int for this table.
        MainPartEndpoints.ORGANS.clear();
        MainPartEndpoints.addOrgan(Integer.parseInt(li.userId), 2, "李四", 0, "1", "工程师");
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        assertTrue("disk tab", AppDriver.tap(main, "云盘"));
        AppDriver.settle(2000);
        assertTrue(tapRow(main, "创建共享空间"));
        Activity create = AppDriver.follow(main);
        assertEquals(CreateShareSpaceActivity.class, create.getClass());
        ((EditText) create.findViewById(R.id.tv_create_name)).setText("市场部");
        AppDriver.tap(create.findViewById(R.id.rl_renyuan));
        Activity pick = AppDriver.follow(create);
        assertTrue(AppDriver.texts(pick.getWindow().getDecorView()).toString(), tapRow(pick, "李四"));
        assertTrue(AppDriver.tap(pick, "确定"));
        java.util.List<String> texts = AppDriver.texts(create.getWindow().getDecorView());
        // The picked person appears with the download permission label before the space is saved.
        assertTrue(texts.toString(), texts.contains("李四") && texts.contains("可下载"));
        assertTrue(AppDriver.tap(create, "确定"));
        AppDriver.settle(1500);
        // The test expects the picked person at index 1 of the new space's members, with
        // permission code 50 alongside the download label asserted above.
        DiskEndpoints.Member member = named("市场部").members.get(1);
        assertEquals(Integer.parseInt(li.userId), member.memberId);
        assertEquals(50, member.permissionCode);
    }

    @Test
    public void aRefusedNewSharedSpaceLeavesNoLoadingDialog() {
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        assertTrue("disk tab", AppDriver.tap(main, "云盘"));
        AppDriver.settle(2000);
        assertTrue(tapRow(main, "创建共享空间"));
        Activity create = AppDriver.follow(main);
        ((EditText) create.findViewById(R.id.tv_create_name)).setText("研发部");   // the name is taken
        assertTrue(AppDriver.tap(create, "确定"));
        AppDriver.settle(1500);
        // A refused create keeps the screen open, and no loading dialog may remain over it.
        assertFalse(create.isFinishing());
        assertNull("loading dialog", AppDriver.dialog());
    }

    @Test
    public void aSharedSpaceNamesItsMembersAndCountsItsPeople() throws Exception {
        Store.User li = account("13900000452");
        Store.User wang = account("13900000453");
        wang.nickName = "王五"; // an account outside the organisation
        MainPartEndpoints.ORGANS.clear();
        MainPartEndpoints.addOrgan(Integer.parseInt(me), 2, "张三", 0, "1", "经理");
        MainPartEndpoints.addOrgan(Integer.parseInt(li.userId), 2, "李四", 0, "1", "工程师");
        // Creates a space straight through the server as the logged-in account. Its two members
        // use codes 50 and 40: one is in the organisation list and one exists only as an account
        // with a nickname. HTTP 200 is expected.
        assertEquals(200, AppDriver.postAs(account("13900000451"), "https://pan.appserver.example/api/fileNode/addNode", "application/json",
                "{\"companyId\":\"1\",\"name\":\"市场部\",\"nodeType\":0,\"parentId\":0,\"isPrivate\":0,\"list\":["
                        + "{\"memberId\":" + li.userId + ",\"memberType\":30,\"permissionCode\":50},"
                        + "{\"memberId\":" + wang.userId + ",\"memberType\":30,\"permissionCode\":40}]}"));
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        assertTrue("disk tab", AppDriver.tap(main, "云盘"));
        AppDriver.settle(2000);
        View row = rowOf(main.getWindow().getDecorView(), "市场部");
        AppDriver.tap(((View) row.getParent()).findViewById(R.id.img_right));
        Activity edit = AppDriver.follow(main);
        assertEquals(EditShareSpaceActivity.class, edit.getClass());
        org.greenrobot.eventbus.EventBus.getDefault().unregister(edit); // never destroyed here: it would take later tests' picks
        java.util.List<String> texts = AppDriver.texts(edit.getWindow().getDecorView());
        // Names come from the organisation list or, for the outside account, from its nickname.
        // Three people are counted: the logged-in user and the two members.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("张三", "李四", "王五", "共3人")));
    }

    @Test
    public void aSpaceOrderInWordsKeepsTheOldOrder() {
        // A known rank is set before the edit screen is opened.
        space.rank = 3;
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        assertTrue("disk tab", AppDriver.tap(main, "云盘"));
        AppDriver.settle(2000);
        View row = rowOf(main.getWindow().getDecorView(), "研发部");
        AppDriver.tap(((View) row.getParent()).findViewById(R.id.img_right));
        Activity edit = AppDriver.follow(main);
        assertEquals(EditShareSpaceActivity.class, edit.getClass());
        org.greenrobot.eventbus.EventBus.getDefault().unregister(edit); // never destroyed here: it would take later tests' picks
        AppDriver.settle(1500);
        // This view opens the order input dialog.
        AppDriver.tap(edit.findViewById(R.id.qmu_grjj1));
        AppDriver.settle(300);
        input(edit, "一");
        // An order written as a word instead of digits leaves the rank at 3 and keeps the edit
        // screen open.
        assertEquals(3, space.rank);
        assertFalse(edit.isFinishing());
    }
}
