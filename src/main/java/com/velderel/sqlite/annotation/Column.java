package com.velderel.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解列名、类型、长度。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	/** 对应数据库的列名 */
	String name();

	/** 字段类型 */
	String type() default "";

	/** 字段长度，0 表示不指定 */
	int length() default 0;
}
