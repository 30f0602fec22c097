/*
 * Describes one image with its order, size, local and network addresses. It uses Java
 * serialization and can be built from its Parcelable counterpart, ParcelImageInfo.
 */
package com.teldanex.miss8.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ImageInfo implements Serializable {

	private static final long serialVersionUID = -728736294813409170L;
	public int    order;
	public int    width;
	public int    height;
	public String uri; // 本地地址
	public String url; // 网络地址
	public List<Map<String, Object>> url_list; // 一系列网络地址，当前只使用于消息推送

	/**
	 * Returns null for a null argument and an empty array when url_list is null. Otherwise it
	 * returns the "url" value of each map cast to String; a map without that key gives a null
	 * entry.
	 */
	public static String[] parseImageUrl(ImageInfo imageInfo) {
		if (null == imageInfo) {
			return null;
		}
		List<Map<String, Object>> imageUrls = imageInfo.url_list;
		int imageLength = imageUrls == null ? 0 : imageUrls.size();
		String[] result = new String[imageLength];
		for (int j = 0; j < imageLength; j++) {
			result[j] = (String) imageUrls.get(j).get("url");
		}
		return result;
	}
	public ImageInfo() {}
	/**
	 * Assigns the source's url_list object itself, so both instances share one list.
	 */
	public ImageInfo(ParcelImageInfo parcelImageInfo) {
		this.order  = parcelImageInfo.order;
		this.width  = parcelImageInfo.width;
		this.height = parcelImageInfo.height;
		this.uri    = parcelImageInfo.uri;
		this.url    = parcelImageInfo.url;
		this.url_list = parcelImageInfo.url_list;
	}
}
