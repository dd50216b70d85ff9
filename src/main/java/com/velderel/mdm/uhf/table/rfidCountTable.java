/*
 * A row of UHF_rfidCountTable; the setters fill a row before SqliteDatabaseManager.insert writes
 * it, as UhfMDMTest does for its 2020 counts.
 */
package com.velderel.mdm.uhf.table;

import com.velderel.sqlite.annotation.Column;
import com.velderel.sqlite.annotation.Table;

/**
 * One inventory count and the time it was recorded, as "yyyy-MM-dd HH:mm:ss".
 */
@Table(name = "UHF_rfidCountTable")
public class rfidCountTable {
	@Column(name = "icount")
	private int icount;

	@Column(name = "date")
	private String date;

	public void setIcount(int icount) {
		this.icount = icount;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
