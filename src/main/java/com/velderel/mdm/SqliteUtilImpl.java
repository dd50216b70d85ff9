/*
 * Configures the database that holds the RFID counts: a file named olc.m in an olc folder under
 * external storage, at schema version 1. Its only declared table comes from the rfidCountTable
 * entity class. Every other hook returns null, so no string DDL, drops, views, renames or column
 * arrays are supplied.
 */
package com.velderel.mdm;

import android.content.Context;
import android.os.Environment;

import com.velderel.mdm.uhf.table.rfidCountTable;
import com.velderel.sqlite.SqliteUtilAbstract;

import java.util.ArrayList;
import java.util.List;

public class SqliteUtilImpl extends SqliteUtilAbstract {

	public SqliteUtilImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public String getDataBaseName() {
		return "olc.m";
	}

	@Override
	public String getDataBasePath() {
		// The directory ends in a slash, so the database name can be appended to it directly.
		return Environment.getExternalStorageDirectory().toString() + "/Android/data/olc/";
	}

	@Override
	public int getDataBaseVersion() {
		return 1;
	}

	@Override
	public List<String> getCreateTables() {
		return null;
	}

	@Override
	public List<Class<?>> getCreateTablesByClazz() {
		List<Class<?>> list = new ArrayList<Class<?>>();
		list.add(rfidCountTable.class);
		return list;
	}


	@Override
	public List<Class<?>> getDropTablesByClazz() {
		return null;
	}

	@Override
	public List<String> getCreateViews() {
		return null;
	}

	@Override
	public List<String> getTableNames() {
		return null;
	}

	@Override
	public List<String> getViewNames() {
		return null;
	}

	@Override
	public List<String> getAlterTables() {
		return null;
	}

	@Override
	public String[][] getTablesColumns() {
		return null;
	}

}
