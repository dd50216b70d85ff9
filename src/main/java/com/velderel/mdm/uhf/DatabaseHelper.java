/*
 * Records RFID inventory counts in a SQLite table, then sums or deletes them over time ranges. The
 * constructor builds the manager from SqliteUtilImpl and creates the rfidCountTable table before
 * any other method runs. Each insert stores a count with the current local time as text, and the
 * range queries compare that text with caller-supplied bounds.
 */
package com.velderel.mdm.uhf;

import android.content.Context;

import com.velderel.mdm.SqliteUtilImpl;
import com.velderel.mdm.uhf.table.rfidCountTable;
import com.velderel.sqlite.SqliteDatabaseManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DatabaseHelper {
	private final Context mContext;
	private SqliteDatabaseManager db; 

	public DatabaseHelper(Context context) {
		this.mContext = context;
		db = new SqliteDatabaseManager(new SqliteUtilImpl(context));
		db.createTableByClazz(rfidCountTable.class); 
	}
	
	public void insertOneInventory(int nCount) {
		if (db != null) {
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
			// The timestamps are zero-padded and fixed-width, so their text order matches time
			// order, and the BETWEEN ranges below depend on that.
			String date = sDateFormat.format(new Date()); 
			rfidCountTable model = new rfidCountTable();
			model.setIcount(nCount);  
			model.setDate(date);  
			db.insert(rfidCountTable.class, model); 
		}
	}
	
	public int getCardCountByDate(String strStar, String strEnd) {
		int nRet = -1; 
		if (db != null) {
			// BETWEEN includes both ends and compares text, so an end bound holding only a day
			// string D leaves out rows stamped later that day, because "D 08:00:00" sorts after
			// "D".
			String strSql = "select sum(icount) from UHF_rfidCountTable " + " where date between '"+escapeSql(strStar)+"' and "+"'"+escapeSql(strEnd)+"'";
			nRet = (int)db.findTableRowSum(strSql); 
		}
		return nRet; 
	}
	
	public void delectAll() {
		if (db != null) {
			String strSql = "delete from UHF_rfidCountTable";
			db.deleteBySql(strSql);
		}
	}
	
	public void delect(String strStar, String strEnd) {
		if (db != null) {
			String strSql = "delete from UHF_rfidCountTable" + " where date between '"+escapeSql(strStar)+"' and "+"'"+escapeSql(strEnd)+"'";
			db.deleteBySql(strSql);
		}
	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
