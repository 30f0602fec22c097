/*
 * Builds URI strings that name local drawable resources by id.
 */
package com.teldanex.miss8.util;

public class ImageLoaderUtil {

	/**
	 * 本地drawable资源的图片地址
	 */
	public static String obtainResImageUri(int resId) {
		return "res://package/" + resId;
	}
}
