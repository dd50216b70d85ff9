/*
 * Defines the settings a database manager reads from one subclass: file name, folder, version,
 * tables to create as SQL strings or entity classes, tables and views to drop, views, alter
 * statements and column lists. The base class itself only keeps the Android Context it is given.
 */
package com.velderel.sqlite;

import android.content.Context;

import java.util.List;

public abstract class SqliteUtilAbstract {

	private Context context;

	/**
	 * The context is stored through setContext, so a subclass that overrides setContext sees it
	 * during construction.
	 */
	public SqliteUtilAbstract(Context mContext) {
		setContext(mContext);
	}

	/**
	 * 获取数据库名称
	 */
	public abstract String getDataBaseName();

	/**
	 * 获取数据的存储路径
	 */
	public abstract String getDataBasePath();

	/**
	 * 获取数据库版本
	 */
	public abstract int getDataBaseVersion();

	/**
	 * 获取创建的表<br>
	 * 返回的是String集合
	 */
	public abstract List<String> getCreateTables();

	/**
	 * 获取创建的表<br>
	 * 返回的是实体类Class的List集合
	 */
	public abstract List<Class<?>> getCreateTablesByClazz();

	/**
	 * 获取删除的表<br>
	 * 返回的是实体类Class的List集合
	 */
	public abstract List<Class<?>> getDropTablesByClazz();

	/**
	 * 获取创建的view
	 */
	public abstract List<String> getCreateViews();

	/**
	 * 获取需要删除的表名
	 */
	public abstract List<String> getTableNames();

	/**
	 * 获取需要删除的视图名
	 */
	public abstract List<String> getViewNames();
	
	/**
	 * 表字段的修改
	 */
	public abstract List<String> getAlterTables(); 
	
	/**
	 * 获取表对应的字段
	 */
	public abstract String[][] getTablesColumns(); 

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
