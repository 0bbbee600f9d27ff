/*
 * Runtime annotation marking a method as one long-press menu entry. It carries a tag, a title or
 * its resource ids, an optional confirmation prompt and a sort priority.
 */
package com.valsalio.didi.main.im.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 消息长按菜单项，标在 ViewHolder 的方法 (View itemView, UiMessage message) 上
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MessageContextMenuItem {
    String tag();

    String title();

    /**
     * Defaults to 0, a value no Android resource id takes. This lets the entry leave it unset, as
     * with the other resource id members.
     */
    int titleResId() default 0;

    int titleImgResId() default 0;

    /**
     * 执行前是否弹出确认框
     */
    boolean confirm() default false;

    int confirmPromptResId() default 0;

    /**
     * 菜单排序，数值小的在前
     */
    int priority() default 0;
}
