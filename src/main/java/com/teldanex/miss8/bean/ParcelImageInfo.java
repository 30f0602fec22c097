/*
 * Parcelable copy of ImageInfo, so the same image data can be placed in an Android Bundle. The two
 * classes convert into each other through their copy constructors. writeToParcel and the Parcel
 * constructor handle order, width, height, uri, url and url_list in that fixed order.
 */
package com.teldanex.miss8.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 为支持Bundle而定义的Parcelable ImageInfo 支持
 * 之前的ImageInfo 定义为 serializeable
 */
public class ParcelImageInfo implements Parcelable {

	public int    order;
	public int    width;
	public int    height;
	public String uri; // 本地地址
	public String url; // 网络地址
	public List<Map<String, Object>> url_list; // 一系列网络地址，当前只使用于消息推送

	public ParcelImageInfo(Parcel in) {
		this.order    = in.readInt();
		this.width    = in.readInt();
		this.height   = in.readInt();
		this.uri      = in.readString();
		this.url      = in.readString();
		// readList appends into an existing list, so a fresh ArrayList is created first. The
		// system class loader resolves the stored values.
		this.url_list = new ArrayList<Map<String,Object>>();
		in.readList(this.url_list,ClassLoader.getSystemClassLoader());
	}

	/**
	 * imageInfo must be non-null. Its url_list object is assigned as is, so both instances share
	 * one list.
	 */
	public ParcelImageInfo(ImageInfo imageInfo) {
		this.order      = imageInfo.order;
		this.width      = imageInfo.width;
		this.height     = imageInfo.height;
		this.uri        = imageInfo.uri;
		this.url        = imageInfo.url;
		this.url_list   = imageInfo.url_list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.order);
		dest.writeInt(this.width);
		dest.writeInt(this.height);
		dest.writeString(this.uri);
		dest.writeString(this.url);
		// Each map goes through Parcel's generic value writing, so its contents must be types
		// Parcel can write.
		dest.writeList(this.url_list);
	}

	public static final Parcelable.Creator<ParcelImageInfo> CREATOR = new Parcelable.Creator<ParcelImageInfo>() {
		@Override
		public ParcelImageInfo createFromParcel(Parcel source) {
			return new ParcelImageInfo(source);
		}

		@Override
		public ParcelImageInfo[] newArray(int size) {
			return new ParcelImageInfo[size];
		}
	};
}
