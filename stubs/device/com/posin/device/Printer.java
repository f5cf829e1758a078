/*
 * Stand-in for com.posin.device.Printer of the POSIN till SDK, which can't be had here.
 * 小票打印机：写给打印机的每个字节都追加到一个文件里，文件路径取系统属性 posin.printer.file，
 * 缺省为 <java.io.tmpdir>/posin-printer.bin，可供人或测试读取。
 */
package com.posin.device;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Printer {
	public static final String FILE_PROPERTY = "posin.printer.file";

	private OutputStream out;

	private Printer(OutputStream out) {
		this.out = out;
	}

	/**
	 * 打开打印机（以追加方式打开输出文件）
	 */
	public static Printer newInstance() throws IOException {
		File file = getOutputFile();
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		return new Printer(new FileOutputStream(file, true));
	}

	/**
	 * 打印输出文件
	 */
	public static File getOutputFile() {
		String path = System.getProperty(FILE_PROPERTY);
		if (path == null || path.trim().length() == 0) {
			path = new File(System.getProperty("java.io.tmpdir"), "posin-printer.bin").getPath();
		}
		return new File(path);
	}

	/**
	 * 打印机是否就绪（打开且未关闭）
	 */
	public synchronized boolean ready() {
		return out != null;
	}

	public synchronized OutputStream getOutputStream() throws IOException {
		if (out == null) {
			throw new IOException("printer closed");
		}
		return out;
	}

	public synchronized void close() {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			out = null;
		}
	}
}
