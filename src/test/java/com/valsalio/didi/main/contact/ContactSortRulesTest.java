/*
 * Checks the rules behind the contact lists without any server calls. The first rule is how
 * ContactFriendsDB and group beans derive an index letter from their pinyin. The second is how
 * Collections.sort and SortUtils order groups. The third is which views GroupChatAdapter and
 * MyFriendAdapter show for a row. Rows are built by calling getView on a bare FrameLayout parent,
 * so each adapter's choices are tested apart from any activity.
 */
package com.valsalio.didi.main.contact;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.db.ContactFriendsDB;
import com.valsalio.didi.model.GroupChatListBean;
import com.valsalio.didi.utils.SortUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The rules the contact lists rest on: the A–Z index letter, the order of groups, and what a list row shows. */
@RunWith(RobolectricTestRunner.class)
public class ContactSortRulesTest {

    private static GroupChatListBean.ChatListBean group(String name, String people, int groupType, int tag) {
        GroupChatListBean.ChatListBean b = new GroupChatListBean.ChatListBean();
        // The id is the name's hash masked to its low 16 bits: a hashCode of 0x12345678 gives
        // "22136". Negative hashes also become non-negative ids.
        b.setId(String.valueOf(name.hashCode() & 0xffff));
        b.setGroupName(name);
        b.setPeople(people);
        b.setGroupType(groupType);
        b.setTag(tag);
        return b;
    }

    @Test
    public void theIndexLetterIsTheUpperCaseLatinInitialElseHash() {
        ContactFriendsDB f = new ContactFriendsDB();
        f.setPinYin("alice");
        // A lower-case Latin initial is upper-cased.
        assertEquals("A", f.getFirstLetter());
        f.setPinYin("7up");
        // A digit initial falls into the # bucket.
        assertEquals("#", f.getFirstLetter());
        f.setPinYin("王五");
        // Chinese characters are not Latin letters, so they land under #.
        assertEquals("#", f.getFirstLetter());
        f.setPinYin("");
        // An empty pinyin still yields # rather than failing.
        assertEquals("#", f.getFirstLetter());
    }

    @Test
    public void groupsSortByInitialWithHashLast() {
        List<GroupChatListBean.ChatListBean> list = new ArrayList<>();
        // Three Latin names, one starting with # and one in Chinese characters; pinyin and pinyin
        // name are the raw name, so the initials come straight from it.
        for (String n : new String[]{"zeta", "#tag", "Alpha", "研发", "beta"}) {
            GroupChatListBean.ChatListBean b = group(n, "1", 1, 0);
            b.setPinYin(n);
            b.setPinyinName(n);
            list.add(b);
        }
        Collections.sort(list);
        List<String> names = new ArrayList<>();
        for (GroupChatListBean.ChatListBean b : list) {
            names.add(b.getGroupName());
        }
        // The Latin-initial groups come first in letter order; the two # groups are only checked
        // for being last, not for their order against each other.
        assertEquals(Arrays.asList("Alpha", "beta", "zeta"), names.subList(0, 3));
        assertEquals("#", list.get(3).getFirstLetter());
        assertEquals("#", list.get(4).getFirstLetter());
    }

    @Test
    public void biggerGroupsComeFirst() {
        // Sizes are strings "3", "30" and "12"; the expected order 30, 12, 3 shows a numeric
        // comparison, since a string comparison descending would give "30", "3", "12".
        ArrayList<GroupChatListBean.ChatListBean> list = new ArrayList<>(Arrays.asList(
                group("小", "3", 1, 0), group("大", "30", 1, 0), group("中", "12", 1, 0)));
        SortUtils.Companion.sortByUserSizeAndTime(list);
        assertEquals("大", list.get(0).getGroupName());
        assertEquals("中", list.get(1).getGroupName());
        assertEquals("小", list.get(2).getGroupName());
    }

    private static View row(GroupChatListBean.ChatListBean b) {
        ArrayList<GroupChatListBean.ChatListBean> list = new ArrayList<>();
        list.add(b);
        // The adapter's last argument is the group's own type, so each row renders as that type
        // would in its list.
        return new GroupChatAdapter(AppDriver.app(), list, 0, 0, 0, b.getGroupType())
                .getView(0, null, new FrameLayout(AppDriver.app()));
    }

    @Test
    public void aGroupRowShowsItsSizeAndLabelButNoExit() {
        // Group type 1 with tag 1: the name gets the member count in parentheses and the label is
        // shown.
        View r = row(group("产品群", "12", 1, 1));
        assertEquals("产品群(12)", ((TextView) r.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, r.findViewById(R.id.group_label).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.logout).getVisibility());
        // A group row heads no section here, so its index header stays hidden.
        assertEquals(View.GONE, r.findViewById(R.id.tv_index).getVisibility());
    }

    @Test
    public void aDiscussionRowOffersExitAndTheFirstQuietOneHeadsItsSection() {
        // Type 0 is a discussion group; with tag -100 as the only row, this row is the first of
        // its section and carries the section header.
        View r = row(group("午餐", "2", 0, -100));
        assertEquals(View.VISIBLE, r.findViewById(R.id.logout).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.group_label).getVisibility());
        TextView header = r.findViewById(R.id.tv_index);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("一个月内无消息的讨论组", header.getText().toString());
    }

    @Test
    public void theFriendsListHeadsFriendsAndFrequentContactsOnce() {
        ArrayList<ContactFriendsDB> list = new ArrayList<>();
        // typeD values 0, 0, 1 form two sections; only the first row of each section shows a
        // header.
        for (int typeD : new int[]{0, 0, 1}) {
            ContactFriendsDB f = new ContactFriendsDB();
            // Names come from the list size before adding, giving f0, f1 and f2.
            f.setFriendNickName("f" + list.size());
            f.setTypeD(typeD);
            list.add(f);
        }
        MyFriendAdapter a = new MyFriendAdapter(AppDriver.app(), list);
        FrameLayout parent = new FrameLayout(AppDriver.app());
        TextView h0 = a.getView(0, null, parent).findViewById(R.id.tv_index);
        TextView h1 = a.getView(1, null, parent).findViewById(R.id.tv_index);
        TextView h2 = a.getView(2, null, parent).findViewById(R.id.tv_index);
        assertEquals("我的好友", h0.getText().toString());
        assertEquals(View.GONE, h1.getVisibility());
        assertEquals("常用联系人", h2.getText().toString());
    }
}
