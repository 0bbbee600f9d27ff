/*
 * Builds one new-friends row at a time by handing NewFriendAdapter a single-item list and asking
 * for position 0, then reads names, texts and visibility from that row. The signed-in user id is
 * "100". A request whose sender id is "100" is one this user sent; any other sender id is one
 * received.
 */
package com.valsalio.didi.main.contact;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.model.NewFriendsListBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The request states a row of the new-friends list shows: waiting, refused (sent or received), accepted, other. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendAdapterTest {

    @Before
    public void me() {
        SpUtil.setUserId("100");
    }

    /**
     * Every field but the sender and the status is fixed, so rows differ only in who sent them and
     * the status number: -1 waiting, 0 refused, and 1 and 2 each with their own label.
     */
    private static NewFriendsListBean request(String from, int status) {
        NewFriendsListBean b = new NewFriendsListBean();
        b.setUserId(from);
        b.setUserNickName("申请人");
        b.setFriendNickName("对方");
        b.setContent("你好");
        b.setInviteCode("AB12");
        b.setApplyStatus(status);
        return b;
    }

    private static View row(NewFriendsListBean b) {
        ArrayList<NewFriendsListBean> list = new ArrayList<>();
        list.add(b);
        // A null convertView makes the adapter inflate a fresh row; the FrameLayout is the parent
        // it is inflated against.
        return new NewFriendAdapter(AppDriver.app(), list).getView(0, null, new FrameLayout(AppDriver.app()));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void aWaitingRequestOffersTheButtonAndNoStatus() {
        View row = row(request("200", -1));
        assertEquals(View.VISIBLE, shown(row, R.id.tv_friend_add));
        assertEquals(View.GONE, shown(row, R.id.tv_friend_status));
        assertEquals("申请人", text(row, R.id.tv_friend_name));
        // The invite code is shown behind an "ID:" prefix.
        assertEquals("ID:AB12", text(row, R.id.tv_user_id));
    }

    @Test
    public void aRefusalShowsTheOtherPartyToTheSenderAndTheStatusToTheReceiver() {
        // Sender "100" is this user, so the row names the other party and replaces the content
        // with the refusal notice.
        View sent = row(request("100", 0));
        assertEquals("对方", text(sent, R.id.tv_friend_name));
        assertEquals(View.GONE, shown(sent, R.id.tv_friend_status));
        assertEquals("拒绝了你的好友申请", text(sent, R.id.tv_new_friend_content));

        View received = row(request("200", 0));
        assertEquals("申请人", text(received, R.id.tv_friend_name));
        assertEquals("已拒绝", text(received, R.id.tv_friend_status));
        assertEquals(View.GONE, shown(received, R.id.tv_friend_add));
    }

    @Test
    public void acceptedAndOtherStatesShowTheirLabel() {
        assertEquals("已添加", text(row(request("200", 1)), R.id.tv_friend_status));
        assertEquals("已过期", text(row(request("200", 2)), R.id.tv_friend_status));
    }
}
