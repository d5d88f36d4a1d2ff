/*
 * Runtime annotation read by UIMapping: target names a method taking one String, eventType is an
 * EventType constant, and arg is the string passed to that method.
 */
package com.renrimex.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *    这是一个注解<br>
 *    可以用在域成员或方法上<br>
 *    声明此类型注解，供UIMapping使用来进行布局文件与java的绑定
 *    
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD,ElementType.METHOD })
public @interface EventMapping {
	String target();
	int eventType();
	String arg();
}
