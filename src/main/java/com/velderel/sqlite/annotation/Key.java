package com.velderel.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解键名、类型。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Key {
	/** 对应数据库的键名 */
	String name();

	/** 字段类型 */
	String type() default "";

	/** 是否自增量 */
	boolean isAutoincrement() default false;
}
