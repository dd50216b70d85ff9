/*
 * Wraps Android logging with a fixed marker prefix and can also append error messages to a daily
 * file. Only the e methods write to files, and only once initLoger has turned saving on; d and i
 * go to logcat alone. The static block runs at class load, before initLoger, and clears today's
 * files from the base folder. initLoger should run before any logging so that the project name and
 * folder apply.
 */
package com.velderel.sqlite.util;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class Logger {

	/**
	 * initLoger appends the project name to this path, so saved logs go into a subfolder for each
	 * project.
	 */
	static String FILE_PATH = Environment.getDataDirectory() + "/wpx_log/";

	final static SimpleDateFormat dfLogTime = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	final static SimpleDateFormat dfLogName = new SimpleDateFormat(
			"yyyy-MM-dd");
	final static long LOG_FILE_MAX_SIZE = 20910080L;

	// 是否保存log
	static boolean mIsSaveLog;

	// 工程log名字
	static String mProjectLogName;

	static {
		File f = new File(FILE_PATH);
		if (f.exists()) {
			final String todayFileName = dfLogName
					.format(new Date(System.currentTimeMillis()));
			for (File childFile : f.listFiles()) {
				// A file counts as today's only when the date appears after its first character,
				// as in the name "Log_" + date + ".log". Only files directly in the base folder
				// are checked.
				if (childFile.getName().indexOf(todayFileName) > 0) {
					childFile.delete();
				}
			}
		}

		// 默认不保存log
		mIsSaveLog = false;

		mProjectLogName = "Log";
	}

	private final static String SIGN = "*****wpx*****";

	/**
	 * 初始化LOG
	 * 
	 * @param projectLogName
	 *            工程log名字
	 * @param isSaveLog
	 *            是否保存log
	 */
	public static void initLoger(String projectLogName, boolean isSaveLog) {
		if (!"".equals(projectLogName)) {
			mProjectLogName = projectLogName;
			FILE_PATH += mProjectLogName+"/";
		}
		mIsSaveLog = isSaveLog;
	}

	public static void d(String TAG, String msg) {
		Log.d(TAG, SIGN + msg);
	}

	/**
	 * Being synchronized makes the e calls use the shared SimpleDateFormat and append to the file
	 * one at a time.
	 */
	public static synchronized void e(String TAG, String msg) {
		Log.e(TAG, SIGN + msg);
		// With saving on, the formatted line goes to saveLog, which appends it to today's log file
		// under FILE_PATH.
		if (mIsSaveLog) {
			StringBuffer log = new StringBuffer(TAG);
			log.append(" <---> ");
			log.append(dfLogTime.format(new Date(System.currentTimeMillis()))
					+ " <---> " + SIGN + msg);
			log.append("\r\n");
			saveLog(TAG, log.toString());
		}
	}

	public static synchronized void e(String TAG, String msg, Exception e) {
		Log.e(TAG, SIGN + msg, e);
		if (mIsSaveLog) {
			StringBuffer log = new StringBuffer(TAG);
			log.append(" <---> ");
			log.append(dfLogTime.format(new Date(System.currentTimeMillis()))
					+ " <---> " + SIGN + msg);
			log.append("\r\n");
			log.append(e.getMessage());
			log.append("\r\n");
			saveLog(TAG, log.toString());
		}
	}

	public static void i(String TAG, String msg) {
		Log.i(TAG, SIGN + msg);
	}

	/**
	 * 保存log到 FILE_PATH 下的 <工程log名字>_<yyyy-MM-dd>.log，文件达到 LOG_FILE_MAX_SIZE 后不再写入
	 */
	private static void saveLog(String TAG, String message) {
		File dir = new File(FILE_PATH);
		File logFile = new File(dir, mProjectLogName + "_"
				+ dfLogName.format(new Date(System.currentTimeMillis())) + ".log");
		// A missing file has length zero, so the first write of the day goes through. Once the
		// file reaches the cap, later messages that day are dropped rather than rotated.
		if (logFile.length() >= LOG_FILE_MAX_SIZE) {
			return;
		}
		dir.mkdirs();
		try (FileWriter writer = new FileWriter(logFile, true)) {
			writer.write(message);
		} catch (Exception e) {
			Log.e(TAG, "saveLog failed: " + logFile, e);
		}
	}

}
