/*
 * Carries an image's id, file path and the time it was taken, and can travel in a Parcel.
 * writeToParcel and the private constructor, which is reached through CREATOR, must handle the
 * three fields in the same order.
 */
package com.solrara.lib.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageInfoVo implements Parcelable {

	public String imageId;
	public String imagePath;
	public long dateTaken;

	public ImageInfoVo() {
	}

	/**
	 * Reads string, string, long in exactly the order writeToParcel wrote them; reordering either
	 * side shifts every value into the wrong field.
	 */
	private ImageInfoVo(Parcel source) {
		imageId = source.readString();
		imagePath = source.readString();
		dateTaken = source.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imageId);
		dest.writeString(imagePath);
		dest.writeLong(dateTaken);
	}

	public static final Creator<ImageInfoVo> CREATOR = new Creator<ImageInfoVo>() {

		@Override
		public ImageInfoVo createFromParcel(Parcel source) {
			return new ImageInfoVo(source);
		}

		@Override
		public ImageInfoVo[] newArray(int size) {
			return new ImageInfoVo[size];
		}
	};
}
