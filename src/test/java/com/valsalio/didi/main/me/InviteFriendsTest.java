/*
 * Robolectric tests cover the invitation screen, reached two ways. From a group's detail screen it
 * shows the group's code and a QR of the group invite link. From the home drawer it is the user's
 * own invite page, with its share sheet, reward screen and ranking screen. Setup resets the
 * contact and group stubs, logs in one user with a fixed invite code, and creates a group owned by
 * a second user. QR contents are checked by decoding the shown bitmap with ZXing, and share
 * targets by inspecting the intents Robolectric recorded.
 */
package com.valsalio.didi.main.me;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.contact.RelayContactFriendsActivity;
import com.valsalio.didi.main.im.groupchat.EnterGroupChatActivity;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import stubserver.ContactEndpointsAccess;
import stubserver.GroupEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting friends to a group by its poster: the group's detail screen opens the invite card with the group's code and a QR of the invite link. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

    private Store.User me;
    /**
     * Id of the group created in setup, owned by the second user.
     */
    private String groupId;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        // Both stubs are reset so that each test starts with only the group created below.
        ContactEndpointsAccess.reset();
        GroupEndpoints.reset();
        me = user("13900000391", "邀请人");
        Store.User owner = user("13900000392", "群主");
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
        com.valsalio.didi.model.UserBean bean = new com.valsalio.didi.model.UserBean();
        bean.setUserId(me.userId);
        bean.setNickName(me.nickName);
        // This stored invite code is what the personal invite link and the shared card must carry.
        bean.setInviteCode("ZY7Q2K");
        SpUtil.writeUserBean(bean);
        // Creates 读书会 with the second user as owner; the first test finds the group by its code.
        groupId = ContactEndpointsAccess.group("读书会", 1, owner);
    }

    private static Store.User user(String mobile, String name) {
        // The mobiles are fixed, so an existing store entry is reused rather than added twice, and
        // the nickname is set again in either case.
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        return u;
    }

    private static String decode(ImageView qr) throws Exception {
        // Expects the QR view to hold a BitmapDrawable; its ARGB pixels feed ZXing's luminance
        // source and binarizer, and decode throws if no QR is found.
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void theGroupPosterCarriesTheGroupsCodeAndLink() throws Exception {
        // The group is looked up by its code on the enter-group screen, as a user would type it.
        String code = GroupEndpoints.info(groupId).groupCode;
        Activity enter = AppDriver.start(new Intent(AppDriver.app(), EnterGroupChatActivity.class));
        ((EditText) enter.findViewById(R.id.et_msg_search)).setText(code);
        AppDriver.tap(enter.findViewById(R.id.tv_add_group));
        AppDriver.settle(1500);
        // The search opens the group detail screen, whose QR icon then opens the invitation
        // screen.
        Activity detail = AppDriver.start(shadowOf(AppDriver.app()).getNextStartedActivity());
        AppDriver.settle(1500);

        AppDriver.tap(detail.findViewById(R.id.iv_group_qr));
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNotNull(next);
        Activity invite = AppDriver.start(next);
        AppDriver.settle(1000);
        assertEquals(InvitationFriendActivity.class, invite.getClass());
        assertEquals(code, ((TextView) invite.findViewById(R.id.tv_invitation_code)).getText().toString());
        String link = decode(invite.findViewById(R.id.iv_invitation_qr));
        // The link must start with the base URL and the group-invite path, and it must carry
        // groupId, groupCode and userId in any order.
        assertTrue(link, link.startsWith(com.valsalio.didi.http.HttpUrl.base_url + "/#/invite/groups?"));
        assertTrue(link, link.contains("groupId=" + groupId) && link.contains("groupCode=" + code) && link.contains("userId=" + me.userId));
    }

    /** My own invite page as a user opens it: the home screen's drawer, 邀请好友. */
    private static Activity invitePage() {
        // Both storage permissions are granted before the page opens so no permission prompt comes
        // up.
        shadowOf(AppDriver.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Reuses SideDrawerTest's helpers to open the drawer and tap its 邀请好友 item.
        Activity main = SideDrawerTest.drawer();
        SideDrawerTest.tapItem(main, "邀请好友");
        Activity invite = AppDriver.start(AppDriver.started(InvitationFriendActivity.class));
        AppDriver.settle(1000);
        return invite;
    }

    /** Taps the cell of the share sheet on top that shows the label. */
    private static void tapSheet(String label) {
        // Finds the label in the top dialog, then climbs the parents to the view whose parent is
        // an AdapterView, that is, the cell, because the item tap goes to the cell rather than the
        // label.
        android.view.View v = AppDriver.findText(AppDriver.dialog().getWindow().getDecorView(), label);
        assertNotNull("the sheet offers " + label, v);
        while (!(v.getParent() instanceof android.widget.AdapterView)) {
            v = (android.view.View) v.getParent();
        }
        AppDriver.tapItem(v);
        AppDriver.settle(500);
    }

    @Test
    public void theInvitePagesShareSheetHandsTheLinkToOtherApps() {
        Activity invite = invitePage();
        assertTrue(AppDriver.tap(invite, "一键分享"));
        AppDriver.settle(500);
        tapSheet("更多应用");
        Intent chooser = shadowOf(AppDriver.app()).getNextStartedActivity();
        // The chooser wraps the send intent under EXTRA_INTENT, and that intent's EXTRA_TEXT
        // carries the personal invite link.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String code = com.valsalio.didi.utils.SpUtil.readUserBean().getInviteCode();
        // The link carries the stored invite code and the user's id.
        assertTrue(text, text.contains("/#/invite/personal?inviteCode=" + code + "&userId=" + me.userId));
    }

    @Test
    public void sharingMyCardFromTheInvitePageHandsTheCardToTheFriendPicker() {
        Activity invite = invitePage();
        assertTrue(AppDriver.tap(invite, "分享"));
        AppDriver.settle(500);
        tapSheet("指云好友");
        // The card share hands the friend picker the share_card flag, the user's id and the invite
        // code.
        Intent picker = AppDriver.started(RelayContactFriendsActivity.class);
        assertNotNull(picker);
        assertTrue(picker.getBooleanExtra("share_card", false));
        assertEquals(me.userId, picker.getStringExtra("share_card_id"));
        assertEquals(com.valsalio.didi.utils.SpUtil.readUserBean().getInviteCode(), picker.getStringExtra("share_card_invite_code"));
    }

    @Test
    public void theDailyRewardCaptionsItsNumbers() {
        Activity invite = invitePage();
        assertTrue(AppDriver.tap(invite, "每日邀请奖励"));
        Activity daily = AppDriver.follow(invite);
        java.util.List<String> texts = AppDriver.texts(daily.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("已邀请人数") && texts.contains("累计奖励"));
        // A fresh user has invited nobody, so a 0 appears among the figures.
        assertTrue(texts.toString(), texts.contains("0"));
    }

    @Test
    public void theTalentRankingCountsDownToTheEndOfThePeriod() {
        Activity invite = invitePage();
        assertTrue(AppDriver.tap(invite, "达人榜"));
        Activity talent = AppDriver.follow(invite);
        AppDriver.settle(2500);
        // The pattern accepts 05, 12:05 or 03:12:05: up to two two-digit groups, each followed by
        // a colon, before the last two digits.
        String left = ((TextView) talent.findViewById(R.id.timerTextView)).getText().toString();
        // the day's ranking ends at midnight: hours, minutes and seconds left
        assertTrue(left, left.matches("(\\d\\d:){0,2}\\d\\d"));
    }
}
