/*
 * Declares the reader calls that UhfManager forwards to the object Context.getSystemService
 * returns for UhfAdapter.UHF_SERVICE. Every call may throw RemoteException, which UhfManager turns
 * into false, null or -1, as UhfManagerTest shows.
 */
package com.velderel.uhf;

import android.os.RemoteException;

/**
 * The device's UHF reader service, as UhfManager calls it. See UhfManager for what each call means.
 */
public interface IUhfAdapter {
	boolean open() throws RemoteException;

	void close() throws RemoteException;

	void reset() throws RemoteException;

	void enable(boolean bEnable) throws RemoteException;

	int getStatus() throws RemoteException;

	String getStatusDescribe() throws RemoteException;

	int query() throws RemoteException;

	int setQuery(int parameter) throws RemoteException;

	int setFrequency(byte region) throws RemoteException;

	int setChannel(byte channel) throws RemoteException;

	int getChannel() throws RemoteException;

	int setAutoFrequencyHopping(byte auto) throws RemoteException;

	int getTransmissionPower() throws RemoteException;

	int setTransmissionPower(int nPower) throws RemoteException;

	int setContinuousCarrier(byte bOn) throws RemoteException;

	/**
	 * The service writes its answer into bufout, so the caller supplies the array; the tests pass
	 * four bytes.
	 */
	int getParameter(byte[] bufout) throws RemoteException;

	int setParameter(byte bMixer, byte bIF, int nThrd) throws RemoteException;

	int scanJammer(byte[] bufout) throws RemoteException;

	int testRssi(byte[] bufout) throws RemoteException;

	int setIOParameter(byte param1, byte param2, byte param3, byte[] bufout) throws RemoteException;
}
