/*
 * Runtime annotation for UIMapping: on a class, value is the layout to inflate; on a field, it is
 * the view id to bind.
 */
package com.renrimex.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *    这是一个注解<br>
 *    可以用在类或域成员上<br>
 *    声明此类型注解，供UIMapping使用来进行布局文件与java的绑定
 *    
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD,ElementType.TYPE })
public @interface ViewMapping {
	int value() default -1;
}
