// Stand-in for the LitePal library (not served): column options read by the table builder.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** True keeps the field out of the table. */
    boolean ignore() default false;

    /** The column's DEFAULT value in the table definition; empty means none. */
    String defaultValue() default "";
}
