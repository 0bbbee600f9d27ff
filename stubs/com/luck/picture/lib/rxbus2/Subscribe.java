// Stand-in for PictureSelector's rxbus2 (missing from the served AAR): marks a method of a registered object
// that receives the events sent with the given code (with no parameter, or one parameter taking the sent object).
package com.luck.picture.lib.rxbus2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {

    int code() default -1;

    ThreadMode threadMode() default ThreadMode.CURRENT_THREAD;
}
