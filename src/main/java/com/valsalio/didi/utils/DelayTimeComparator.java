package com.valsalio.didi.utils;

import android.text.TextUtils;

import com.valsalio.didi.model.Message;

import java.util.Comparator;

/**
 * Orders delayed red-packet messages by their delayTime (ms, as text in the message body), earliest
 * first; a message without a delay time sorts last.
 */
public class DelayTimeComparator implements Comparator<Message> {
    @Override
    public int compare(Message lhs, Message rhs) {
        return Long.compare(delayTime(lhs), delayTime(rhs));
    }

    private static long delayTime(Message message) {
        if (message == null || message.response == null || message.response.getMsgBody() == null) {
            return Long.MAX_VALUE;
        }
        String delayTime = message.response.getMsgBody().getDelayTime();
        if (TextUtils.isEmpty(delayTime)) return Long.MAX_VALUE;
        try {
            return Long.parseLong(delayTime.trim());
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }
}
