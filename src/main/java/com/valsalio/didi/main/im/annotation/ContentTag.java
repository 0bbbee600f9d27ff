package com.valsalio.didi.main.im.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a message content class with its message type, its optional fromType and how it is kept.
 * Read at run time (view holder and content registration), so it is retained at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentTag {
    int type();

    /**
     * -1 when the content class does not name a fromType.
     */
    int fromType() default -1;

    PersistFlag flag() default PersistFlag.No_Persist;
}
