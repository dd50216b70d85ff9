/*
 * Wraps the IUhfAdapter passed to its constructor and keeps no other state.
 */
package com.velderel.uhf.tech;

import com.velderel.uhf.IUhfAdapter;

/**
 * ISO 18000-6C tag operations over the UHF reader service.
 */
public class ISO1800_6C {
	private final IUhfAdapter mAdapter;

	public ISO1800_6C(IUhfAdapter adapter) {
		mAdapter = adapter;
	}
}
