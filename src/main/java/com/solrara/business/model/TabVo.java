package com.solrara.business.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TabVo implements Parcelable {

	public int id;
	/**
	 * Also the tab tag, matched by name in ActHome.
	 */
	public String name;                     // 名
	public String normal_img;                // 未点击图标的path
	public String selected_img;               // 点击后图标的path
	public int normal_res;                // 未点击图标的resource
	public int selected_res;               // 点击后图标的resource
	/**
	 * Fully qualified class name, resolved with Class.forName.
	 */
	public String fragmentName;             // 放置Fragment名

	public TabVo() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The write order here must match the read order in TabVo(Parcel). normal_res and
		// selected_res are not written, so a copy read back has both as 0.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(normal_img);
		dest.writeString(selected_img);
		dest.writeString(fragmentName);
	}

	public static final Parcelable.Creator<TabVo> CREATOR = new Parcelable.Creator<TabVo>() {
		@Override
		public TabVo createFromParcel(Parcel source) {
			return new TabVo(source);
		}

		@Override
		public TabVo[] newArray(int size) {
			return new TabVo[size];
		}
	};

	/**
	 * Reads the fields in the same order writeToParcel wrote them.
	 */
	protected TabVo(Parcel in) {
		id = in.readInt();
		name = in.readString();
		normal_img = in.readString();
		selected_img = in.readString();
		fragmentName = in.readString();
	}
}
