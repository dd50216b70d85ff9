/*
 * Wraps the IUhfAdapter passed to its constructor and keeps no other state.
 */
package com.velderel.uhf.tech;

import com.velderel.uhf.IUhfAdapter;

/**
 * ISO 18000-6B tag operations over the UHF reader service.
 */
public class ISO1800_6B {
	private final IUhfAdapter mAdapter;

	public ISO1800_6B(IUhfAdapter adapter) {
		mAdapter = adapter;
	}
}
