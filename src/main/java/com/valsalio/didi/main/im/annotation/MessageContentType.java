/*
 * Runtime annotation on a type listing the content classes it shows. value() may name several
 * classes for one type.
 */
package com.valsalio.didi.main.im.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 消息内容 ViewHolder 所显示的消息内容类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageContentType {
    Class<?>[] value();
}
