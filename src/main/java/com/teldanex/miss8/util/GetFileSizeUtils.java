/*
 * Adds up byte counts recursively through directories and formats a byte count with binary units.
 */
package com.teldanex.miss8.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 计算文件（目录）大小
 */
public class GetFileSizeUtils {

	/**
	 * 文件或目录（含子目录）的字节数，不存在时为0
	 */
	public long getFileSize(File file) {
		// A missing path is not a directory, and its length() is 0, which gives the 0 promised
		// above.
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null when the directory cannot be read, and that directory then counts
		// as 0.
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	public String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Example: 1023 gives "1023B", and 1536 gives 1536 / 1024 = 1.5, printed as "1.50KB".
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024d) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024d * 1024)) + "MB";
		}
		return df.format(size / (1024d * 1024 * 1024)) + "GB";
	}
}
