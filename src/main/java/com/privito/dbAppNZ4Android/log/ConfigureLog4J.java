/*
 * Sets up log4j to write to a log file in a logs folder on external storage, with DEBUG as the
 * root level and ERROR for org.apache loggers. If any step throws, a long toast is shown and a
 * background thread ends the process three seconds later.
 */
package com.privito.dbAppNZ4Android.log;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.privito.dbAppNZ4Android.util.StaticUtil;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;

/**
 * log4j配置类
 * 
 */
public class ConfigureLog4J {
	public static final LogConfigurator logConfigurator = new LogConfigurator();

	public static void configure(Context context) {
		try {
			// The path is the external storage root, then StaticUtil.PRIVITO_FOLDER, then "logs".
			String instrumentServiceFilePath = Environment
					.getExternalStorageDirectory()
					+ File.separator
					+ StaticUtil.PRIVITO_FOLDER + File.separator + "logs";
			File fileName = new File(instrumentServiceFilePath, "my_log4j.log");
			// The folders are created first so the file appender has a directory to open the log
			// file in.
			if (!fileName.getParentFile().exists()) {
				fileName.getParentFile().mkdirs();
			}
			logConfigurator.setFileName(fileName.getAbsolutePath());
			logConfigurator.setRootLevel(Level.DEBUG);
			logConfigurator.setLevel("org.apache", Level.ERROR);
			logConfigurator.configure();
		} catch (Exception e) {
			Toast.makeText(context,
					"很抱歉,手机存储卡未加载完全或者出现问题,程序即将退出,请稍后再试。", Toast.LENGTH_LONG)
					.show();
			// The sleep gives the toast time to appear before the process is killed, and running
			// it on its own thread lets configure return at once.
			new Thread() {

				@Override
				public void run() {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException te) {
						te.printStackTrace();
					}
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(1);
				}
			}.start();
		}
	}
}
