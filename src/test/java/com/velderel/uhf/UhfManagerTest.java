/*
 * Checks two things about UhfManager. It hands back the service's answers unchanged. When every
 * service call throws RemoteException, it returns fallback values instead of throwing.
 */
package com.velderel.uhf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.RemoteException;

import com.velderel.stubs.UhfServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class UhfManagerTest {

	@Test
	public void handsOnWhatTheServiceAnswers() {
		Application app = RuntimeEnvironment.getApplication();
		Shadows.shadowOf(app).setSystemService(UhfAdapter.UHF_SERVICE, new UhfServiceStandIn());
		UhfManager manager = UhfAdapter.getUhfManager(app);

		// open and enable come first. UhfServiceStandIn stores settings only while powered and
		// enabled; otherwise the set calls below would answer a status code and change nothing.
		assertTrue(manager.open());
		manager.enable(true);
		assertEquals(0, manager.setTransmissionPower(26));
		assertEquals(26, manager.getTransmissionPower());
		assertEquals(0, manager.setChannel((byte) 5));
		assertEquals(5, manager.getChannel());
		assertEquals(0, manager.setParameter((byte) 3, (byte) 5, 0x01F4));
		byte[] bufout = new byte[4];
		assertEquals(0, manager.getParameter(bufout));
		// 0x01F4 comes back high byte first.
		assertArrayEquals(new byte[] { 3, 5, 0x01, (byte) 0xF4 }, bufout);
	}

	@Test
	public void aFailedServiceCallGivesTheFallbackValues() {
		// A dynamic proxy that throws on every method, so each UhfManager method takes its failure
		// path.
		IUhfAdapter failing = (IUhfAdapter) Proxy.newProxyInstance(IUhfAdapter.class.getClassLoader(),
				new Class<?>[] { IUhfAdapter.class }, (proxy, method, args) -> {
					throw new RemoteException("service died");
				});
		// Built directly rather than through UhfAdapter, so no registered service is needed.
		UhfManager manager = new UhfManager(failing);
		byte[] bufout = new byte[4];

		// These void calls must return normally despite the exception.
		manager.close();
		manager.reset();
		manager.enable(true);
		assertFalse(manager.open());
		assertNull(manager.getStatusDescribe());
		int[] results = { manager.getStatus(), manager.query(), manager.setQuery(1),
				manager.setFrequency((byte) 1), manager.setChannel((byte) 1), manager.getChannel(),
				manager.setAutoFrequencyHopping((byte) 0), manager.getTransmissionPower(),
				manager.setTransmissionPower(20), manager.setContinuousCarrier((byte) 1),
				manager.getParameter(bufout), manager.setParameter((byte) 1, (byte) 1, 1),
				manager.scanJammer(bufout), manager.testRssi(bufout),
				manager.setIOParameter((byte) 1, (byte) 1, (byte) 1, bufout) };
		for (int result : results) {
			// Every int call falls back to -1, which lies outside the codes 0 to 2 that
			// UhfServiceStandIn answers.
			assertEquals(-1, result);
		}
	}
}
