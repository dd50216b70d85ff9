/*
 * Wraps the reader service looked up on a Context in a new UhfManager on each call.
 */
package com.velderel.uhf;

import android.content.Context;

/**
 * Hands out a UhfManager bound to the device's UHF reader service.
 */
public final class UhfAdapter {
	/** Name of the UHF reader service, as passed to Context.getSystemService */
	public static final String UHF_SERVICE = "uhf";

	/**
	 * A context without the UHF service gives a null service, which UhfManager's constructor
	 * rejects with IllegalArgumentException.
	 */
	public static UhfManager getUhfManager(Context context) {
		// A registered service that is not an IUhfAdapter fails this cast with ClassCastException.
		return new UhfManager((IUhfAdapter) context.getSystemService(UHF_SERVICE));
	}
}
