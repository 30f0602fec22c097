/*
 * Stores and reads text files by name in the app's private storage, encoding UTF-8 on write and
 * decoding UTF-8 on read. writeFile replaces the whole file, and readFile throws an IOException
 * when the file does not exist.
 */
package com.teldanex.miss8.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用私有目录下的文本缓存文件
 */
public class FileUtils {

	public static void writeFile(Context context, String fileName, String content) throws IOException {
		FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	public static String readFile(Context context, String fileName) throws IOException {
		FileInputStream in = context.openFileInput(fileName);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The chunks are collected as raw bytes and decoded only once at the end, so a
			// multi-byte character split across two chunks is still decoded correctly.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
