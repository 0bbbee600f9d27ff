package com.valsalio.didi.view;

import android.content.Context;

import com.valsalio.didi.R;
import com.valsalio.didi.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom list of what one may do with a bot of a group: 0 view its detail, 1 add it to other groups, 2 remove it
 * from this group. Removing is offered to the bot's maker, whoever added it, the group's owner and admins
 * (authStatus 1 or 2) and anyone in a discussion group (groupType 0); a member muted in a group (forbiddenWordsStatus
 * 1) gets neither adding nor removing. The listener gets the action's number, not the row.
 */
public class MyListDiv1Dialog extends MyListDialog {

    public interface OnClick {
        void onClick(int data);
    }

    public MyListDiv1Dialog(Context context, String botCreatorId, String botInviterId, int groupType, int authStatus,
                            int forbiddenWordsStatus, OnClick onClick) {
        this(context, actions(botCreatorId, botInviterId, groupType, authStatus, forbiddenWordsStatus), onClick);
    }

    private MyListDiv1Dialog(Context context, List<Integer> actions, OnClick onClick) {
        super(context, labels(context, actions), position -> onClick.onClick(actions.get(position)));
    }

    static List<Integer> actions(String botCreatorId, String botInviterId, int groupType, int authStatus,
                                 int forbiddenWordsStatus) {
        String me = SpUtil.getUserId();
        List<Integer> out = new ArrayList<>();
        out.add(0);
        boolean muted = groupType != 0 && forbiddenWordsStatus == 1;
        if (!muted) {
            out.add(1);
            if (me.equals(botCreatorId) || me.equals(botInviterId) || groupType == 0 || authStatus == 1 || authStatus == 2) {
                out.add(2);
            }
        }
        return out;
    }

    private static String[] labels(Context context, List<Integer> actions) {
        String[] all = {context.getString(R.string.bot_action_detail), context.getString(R.string.bot_action_add_other),
                context.getString(R.string.bot_action_remove)};
        String[] out = new String[actions.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = all[actions.get(i)];
        }
        return out;
    }
}
