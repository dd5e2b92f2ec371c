/* Stand-in for the xUtils view-injection annotation: marks a field that ViewUtils.inject fills with the view of this id. */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int value();

    /** Accepted as the callers write it; it does not change how the field is filled. */
    boolean flag() default false;
}
