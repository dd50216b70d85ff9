/*
 * Provides RFID usage counts and on/off switches for device management. Counts and deletions go to
 * DatabaseHelper by time range. start, stop and enable write integer flags into system settings,
 * and enable also passes its state to the UHF manager.
 */
package com.velderel.mdm.uhf;

import android.content.Context;
import android.provider.Settings;

import com.velderel.uhf.UhfAdapter;

public class UhfMDM {
	private final Context mContext;
	DatabaseHelper helper; 

	public UhfMDM(Context context) {
		this.mContext = context;
		helper = new DatabaseHelper(context);
	}

	public int getRFIDCount(String strStar, String strEnd) {
		return helper.getCardCountByDate(strStar, strEnd);
	}

	public void removeAll() {
		helper.delectAll(); 
	}
	
	public void remove(String strStar, String strEnd) {
		helper.delect(strStar, strEnd); 
	}


	public void start() {
		Settings.System.putInt(mContext.getContentResolver(), "uhf_mdm_enable", 1);
	}

	public void stop() {
		Settings.System.putInt(mContext.getContentResolver(), "uhf_mdm_enable", 0);
	}

	public void enable(boolean bEnable) {
    	// The system flag is written before the hardware call, so it keeps the requested state
    	// even when the manager call fails and only prints its exception.
    	Settings.System.putInt(mContext.getContentResolver(), "uhf_enable", bEnable ? 1 : 0);
		UhfAdapter.getUhfManager(mContext).enable(bEnable);
	}
	
	public int getReadCount() {
		return -1;
	}

	public int getWriteCount() {
		return -1;
	}

	public int getMultiInventoryCount() {
		return -1;
	}

	public int getInventoryCount() {
		return -1;
	}

	public int getReadTIDCount() {
		return -1;
	}

	public int getReadTIDFunctionCount() {
		return -1;
	}
}
