/*
 * Runs the library end to end and prints each result. It stores and removes inventory counts
 * through DatabaseHelper and UhfMDM, and flips the MDM switch in system settings. It then makes
 * reader calls through UhfManager against UhfServiceStandIn. Nothing is asserted, so the printed
 * lines are the output to read.
 */
package com.velderel;

import android.app.Application;
import android.os.Environment;
import android.provider.Settings;

import com.velderel.mdm.uhf.DatabaseHelper;
import com.velderel.mdm.uhf.UhfMDM;
import com.velderel.stubs.UhfServiceStandIn;
import com.velderel.uhf.UhfAdapter;
import com.velderel.uhf.UhfManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The library used as an app would use it, on Robolectric with the UHF service stand-in:
 * mvn -B test -Dtest=UhfMdmExample
 */
@RunWith(RobolectricTestRunner.class)
public class UhfMdmExample {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The device has Android/data on its external storage; Robolectric's new folder has not.
		new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
		// Must come before UhfAdapter.getUhfManager and mdm.enable, which look the service up by
		// this name and throw IllegalArgumentException without it.
		Shadows.shadowOf(app).setSystemService(UhfAdapter.UHF_SERVICE, new UhfServiceStandIn());

		DatabaseHelper helper = new DatabaseHelper(app);
		helper.insertOneInventory(12);
		helper.insertOneInventory(30);
		helper.insertOneInventory(8);

		UhfMDM mdm = new UhfMDM(app);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// insertOneInventory stamps the current time, so today's range holds all three: 12 + 30 +
		// 8 = 50. The removal then leaves 0, the extra count gives 5 and removeAll gives 0 again.
		System.out.println("counts today: " + mdm.getRFIDCount(today + " 00:00:00", today + " 23:59:59"));
		mdm.remove(today + " 00:00:00", today + " 23:59:59");
		System.out.println("after removing today: " + mdm.getRFIDCount("2000-01-01 00:00:00", "2100-01-01 00:00:00"));
		helper.insertOneInventory(5);
		System.out.println("after one more count: " + mdm.getRFIDCount("2000-01-01 00:00:00", "2100-01-01 00:00:00"));
		mdm.removeAll();
		System.out.println("after removeAll: " + mdm.getRFIDCount("2000-01-01 00:00:00", "2100-01-01 00:00:00"));

		mdm.start();
		// Settings.System.getInt without a default throws SettingNotFoundException for a name
		// never written, hence run's throws clause.
		System.out.println("uhf_mdm_enable after start: " + Settings.System.getInt(app.getContentResolver(), "uhf_mdm_enable"));
		mdm.stop();
		System.out.println("uhf_mdm_enable after stop: " + Settings.System.getInt(app.getContentResolver(), "uhf_mdm_enable"));

		UhfManager manager = UhfAdapter.getUhfManager(app);
		System.out.println("open: " + manager.open());
		// UhfServiceStandIn reports ready, and stores power and parameters, only once it is both
		// opened and enabled, so open comes before these calls.
		mdm.enable(true);
		System.out.println("uhf_enable: " + Settings.System.getInt(app.getContentResolver(), "uhf_enable")
				+ ", status: " + manager.getStatus() + " " + manager.getStatusDescribe());
		System.out.println("setTransmissionPower(26): " + manager.setTransmissionPower(26)
				+ ", power now " + manager.getTransmissionPower());
		byte[] rf = new byte[4];
		manager.setParameter((byte) 3, (byte) 5, 0x1F4);
		// 0x1F4 comes back high byte first, 0x01 then 0xF4. Masking with 0xFF stops the signed
		// byte 0xF4 (-12) from sign-extending, so the threshold prints 500.
		System.out.println("getParameter: " + manager.getParameter(rf) + ", mixer " + rf[0] + ", IF " + rf[1]
				+ ", threshold " + (((rf[2] & 0xFF) << 8) | (rf[3] & 0xFF)));
		mdm.enable(false);
		System.out.println("uhf_enable: " + Settings.System.getInt(app.getContentResolver(), "uhf_enable")
				+ ", status: " + manager.getStatus() + " " + manager.getStatusDescribe());
		manager.close();
	}
}
