/*
 * Checks Logger's file saving. The log goes to FILE_PATH under the logger name, an underscore,
 * today's date and .log.
 */
package com.velderel.sqlite.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

	@Test
	public void errorsAreSavedOnceEachOnlyWhileSavingIsOn() throws Exception {
		// A name taken from nanoTime keeps a file from an earlier run from being found.
		String name = "LoggerTest" + System.nanoTime();
		Logger.initLoger(name, false);
		File logFile = new File(Logger.FILE_PATH, name + "_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log");
		try {
			Logger.e("TAG", "not saved");
			assertFalse(logFile.exists());

			// The empty name keeps the earlier one, since the file read below still carries it.
			Logger.initLoger("", true);
			Logger.e("TAG", "first entry");
			Logger.e("TAG", "second entry", new Exception("cause"));

			String saved = new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8);
			// A split with limit -1 keeps trailing empty parts, so parts minus one counts
			// occurrences; 1 means written once.
			assertEquals(1, saved.split("first entry", -1).length - 1);
			assertEquals(1, saved.split("second entry", -1).length - 1);
			assertEquals(1, saved.split("cause", -1).length - 1);
		} finally {
			// Saving is switched off again so later tests write no files.
			Logger.initLoger("", false);
		}
	}
}
