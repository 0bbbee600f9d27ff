/*
 * Runtime annotation read from a list item class. ConversationListAdapter compares its type() with
 * a conversation's type to choose the view holder.
 */
package com.valsalio.didi.main.im.annotation;

import com.valsalio.didi.model.Conversation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 会话列表项对应的会话类型和线路
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConversationInfoType {
    Conversation.ConversationType type();

    int line();
}
