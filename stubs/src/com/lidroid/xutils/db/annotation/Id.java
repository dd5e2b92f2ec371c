/* Stand-in for xUtils' @Id: marks a bean's primary-key field, optionally with its column name
   (without it DbUtils takes a field named "id" or "_id"; an int or long key is autoincrement). */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    String column() default "";
}
