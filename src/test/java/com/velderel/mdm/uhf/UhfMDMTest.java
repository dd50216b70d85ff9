/*
 * Checks UhfMDM against a real SQLite file and Robolectric's settings and service registry. It
 * covers count totals and deletions by time range, the uhf_mdm_enable switch, and both effects of
 * enable: the uhf_enable setting and the service call. Rows come from DatabaseHelper, stamped now,
 * and from insertIn2020, so each range can pick out one group. The totals assume the table starts
 * empty in each test.
 */
package com.velderel.mdm.uhf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Environment;
import android.provider.Settings;

import com.velderel.mdm.SqliteUtilImpl;
import com.velderel.mdm.uhf.table.rfidCountTable;
import com.velderel.sqlite.SqliteDatabaseManager;
import com.velderel.uhf.IUhfAdapter;
import com.velderel.uhf.UhfAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UhfMDMTest {
	/**
	 * Bounds wide enough to take in every stamp, both now and in 2020.
	 */
	private static final String FROM = "2000-01-01 00:00:00";
	private static final String TO = "2100-01-01 00:00:00";

	private Application app;
	private UhfMDM mdm;
	private DatabaseHelper helper;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// SqliteUtilImpl's folder lies under Android/data, which the device's external storage has.
		new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
		mdm = new UhfMDM(app);
		helper = new DatabaseHelper(app);
	}

	/** A count recorded in 2020, which insertOneInventory would have stamped then. */
	private void insertIn2020(int count) {
		rfidCountTable row = new rfidCountTable();
		row.setIcount(count);
		row.setDate("2020-05-01 10:00:00");
		// The totals below include this row, so this manager reaches the same UHF_rfidCountTable
		// that DatabaseHelper writes.
		new SqliteDatabaseManager(new SqliteUtilImpl(app)).insert(rfidCountTable.class, row);
	}

	@Test
	public void countsAreTotalledOverADateRange() {
		helper.insertOneInventory(3);
		helper.insertOneInventory(4);
		insertIn2020(100);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

		// Only 3 + 4, stamped today, fall inside today's bounds; adding the 2020 row gives 107.
		assertEquals(7, mdm.getRFIDCount(today + " 00:00:00", today + " 23:59:59"));
		assertEquals(107, mdm.getRFIDCount(FROM, TO));
		// A quote in a bound stays inside its SQL literal: "2100'" sorts after every stamp.
		assertEquals(107, mdm.getRFIDCount(FROM, "2100'"));
	}

	@Test
	public void removeDeletesOnlyTheRange() {
		helper.insertOneInventory(3);
		insertIn2020(100);

		// Only the 2020 row of 100 lies in this range, so the 3 stamped now is what remains.
		mdm.remove("2020-01-01 00:00:00", "2020-12-31 23:59:59");

		assertEquals(3, mdm.getRFIDCount(FROM, TO));
	}

	@Test
	public void removeAllDeletesEveryCount() {
		helper.insertOneInventory(3);
		insertIn2020(100);

		mdm.removeAll();

		assertEquals(0, mdm.getRFIDCount(FROM, TO));
	}

	@Test
	public void startAndStopWriteTheMdmSwitch() throws Exception {
		mdm.start();
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), "uhf_mdm_enable"));
		mdm.stop();
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), "uhf_mdm_enable"));
	}

	@Test
	public void enableWritesTheSettingAndCallsTheService() throws Exception {
		final List<String> calls = new ArrayList<String>();
		IUhfAdapter service = (IUhfAdapter) Proxy.newProxyInstance(IUhfAdapter.class.getClassLoader(),
				new Class<?>[] { IUhfAdapter.class }, (proxy, method, args) -> {
					calls.add(method.getName() + Arrays.toString(args));
					return null;
				});
		Shadows.shadowOf(app).setSystemService(UhfAdapter.UHF_SERVICE, service);

		mdm.enable(true);
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), "uhf_enable"));
		mdm.enable(false);
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), "uhf_enable"));

		// The exact list shows that enable forwards its flag and makes no other service call, not
		// even open.
		assertEquals(Arrays.asList("enable[true]", "enable[false]"), calls);
	}

	@Test
	public void enableWithoutTheServiceThrowsAfterWritingTheSetting() throws Exception {
		try {
			mdm.enable(true);
			fail("no UHF service is registered");
		} catch (IllegalArgumentException expected) {
			assertEquals(1, Settings.System.getInt(app.getContentResolver(), "uhf_enable"));
		}
	}
}
