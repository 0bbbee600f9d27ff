package com.valsalio.didi.main.im.Ait;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.valsalio.didi.model.GroupMembersBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracks the @-mentions typed into a group chat's input: typing "@" opens AitSelectActivity, the chosen
 * member (or everyone, id "all") is inserted as "@name " and remembered with its position; editing the text
 * moves or drops the mentions it touches. getAitMembers() gives the mentions (user id to name) for sending.
 */
public class AitManager implements TextWatcher {

    /** The input the mentions are written into (the chat's input panel). */
    public interface AitTextChangeListener {
        void onTextAdd(String content, int start, int length);

        void onTextDelete(int start, int length);
    }

    /** One mention: the text "@name " at [start, start + text.length()). */
    private static class AitBlock {
        final String id;
        final String text;
        int start;

        AitBlock(String id, String text, int start) {
            this.id = id;
            this.text = text;
            this.start = start;
        }

        int end() {
            return start + text.length();
        }
    }

    private final Context context;
    private final String groupId;
    private final boolean robot;
    private final int authStatus;
    private final int groupType;
    private final List<AitBlock> blocks = new ArrayList<>();
    private AitTextChangeListener listener;
    /** Set while this manager writes into the text itself, so its own edits are not taken as typing. */
    private boolean ignoreTextChange = false;
    /** Where the "@" that opened the member list was typed. */
    private int curPos;

    public AitManager(Context context, String groupId, boolean robot, int authStatus, int groupType) {
        this.context = context;
        this.groupId = groupId;
        this.robot = robot;
        this.authStatus = authStatus;
        this.groupType = groupType;
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        this.listener = listener;
    }

    /** The mentions in the text, user id to name ("all" for everyone), in the order they appear. */
    public Map<String, Object> getAitMembers() {
        Map<String, Object> map = new LinkedHashMap<>();
        for (AitBlock block : blocks) {
            map.put(block.id, block.text.substring(1).trim());
        }
        return map;
    }

    public HashMap<String, Object> getAitMembersMap() {
        return new HashMap<>(getAitMembers());
    }

    public void reset() {
        blocks.clear();
        ignoreTextChange = false;
        curPos = 0;
    }

    /** Inserts "@name " at the end of the text and remembers it as a mention of id. */
    public void insertAitMember(String id, String name) {
        insertAitMemberInner(id, name, -1, true);
    }

    /** Puts text into the input at start without treating it as typing (no member list opens). */
    public void insertAitMemberInner2(String text, int start) {
        if (listener == null || text == null) {
            return;
        }
        ignoreTextChange = true;
        listener.onTextAdd(text, start, text.length());
        ignoreTextChange = false;
    }

    /** Removes length characters at start (e.g. a plain "@name " about to be replaced by a mention). */
    public void deletes(int start, int length) {
        if (listener == null || start < 0 || length <= 0) {
            return;
        }
        ignoreTextChange = true;
        listener.onTextDelete(start, length);
        ignoreTextChange = false;
    }

    /**
     * start -1 appends; withAt false means the "@" is in the text already (typed by the user), so only the
     * name follows it.
     */
    private void insertAitMemberInner(String id, String name, int start, boolean withAt) {
        if (listener == null) {
            return;
        }
        String content = (withAt ? "@" : "") + name + " ";
        ignoreTextChange = true;
        listener.onTextAdd(content, start, content.length());
        ignoreTextChange = false;
        int blockStart = start < 0 ? lastTextLength - content.length() : (withAt ? start : start - 1);
        blocks.add(new AitBlock(id, "@" + name + " ", Math.max(blockStart, 0)));
    }

    /** The length of the text after the last change (kept by the watcher). */
    private int lastTextLength;

    /** The member list's answer: type 1 is everyone, type 2 one member. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != AitSelectActivity.Companion.getREQUEST_CODE() || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        int type = data.getIntExtra(AitSelectActivity.Companion.getRESULT_TYPE(), 0);
        if (type == 1) {
            insertAitMemberInner("all", "所有人", curPos + 1, false);
        } else if (type == 2) {
            GroupMembersBean member = (GroupMembersBean) data.getSerializableExtra(AitSelectActivity.Companion.getRESULT_DATA());
            if (member != null) {
                insertAitMemberInner(member.getUserId(), member.getNickName(), curPos + 1, false);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastTextLength = s.length();
        shift(start, before, count);
        if (ignoreTextChange) {
            return;
        }
        // a single "@" typed in a group opens the member list
        if (count == 1 && before == 0 && s.charAt(start) == '@' && context instanceof Activity) {
            curPos = start;
            AitSelectActivity.Companion.start(context, groupId, groupType, authStatus);
        }
    }

    /** Moves the mentions after an edit at start (before chars replaced by count); drops those it cut into. */
    private void shift(int start, int before, int count) {
        int delta = count - before;
        List<AitBlock> dropped = new ArrayList<>();
        for (AitBlock block : blocks) {
            if (block.end() <= start) {
                continue;
            }
            if (before > 0 && block.start < start + before) {
                dropped.add(block);
            } else if (block.start >= start) {
                block.start += delta;
            } else {
                dropped.add(block);
            }
        }
        blocks.removeAll(dropped);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
