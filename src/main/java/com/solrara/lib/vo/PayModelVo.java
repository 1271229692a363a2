/*
 * Holds the payment parameters for one order, filled from JSON by Gson and passed between
 * components either as a Serializable or a Parcelable. The @SerializedName annotations map JSON
 * keys, whose odd casing must match exactly, onto the Java fields; prePayId and id have no
 * annotation and use their own names. writeToParcel and the private Parcel constructor, reached
 * through CREATOR, form one pair that must list the eleven strings in the same order, which
 * differs from the declaration order. The getters and setters only read and write the fields.
 */
package com.solrara.lib.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayModelVo implements Serializable,Parcelable{
	/**
	 * Kept fixed so serialized instances stay readable after compatible changes to the class;
	 * changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public PayModelVo() {
	}
	/**
	 * Gson reads the JSON key "nonceStr" into this field; without the annotation it would look for
	 * "noncestr".
	 */
	@SerializedName(value="nonceStr")
	private String noncestr;
	private String prePayId;
	@SerializedName(value="timeStamp")
	private String timestamp;
	private String id;
	@SerializedName(value="apP_ID")
	private String appID;

	@SerializedName(value="apP_SECRET")
	private String appSecret;

	@SerializedName(value="paY_SIGN_KEY")
	private String paySignKey;

	@SerializedName(value="partneT_NAME")
	private String partnetName;

	@SerializedName(value="partneT_KEY")
	private String partnetKey;

	@SerializedName(value="partneR_ID")
	private String parnerID;

	@SerializedName(value = "accounT_ORIGINAL_CODE")
	private String accounTorginalCode;

	/**
	 * Reads fields in the order writeToParcel writes them, starting with prePayId. Because every
	 * field is a string, a mismatch does not fail but silently swaps values: exchanging the
	 * noncestr and timestamp reads would put the nonce into timestamp.
	 */
	private PayModelVo(Parcel source) {
		prePayId = source.readString();
		noncestr = source.readString();
		timestamp = source.readString();
		accounTorginalCode = source.readString();
		appID = source.readString();
		id = source.readString();
		parnerID = source.readString();
		partnetKey = source.readString();
		partnetName = source.readString();
		paySignKey = source.readString();
		appSecret = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order defines the layout the Parcel constructor relies on, so a new field must be
		// added at the same position on both sides.
		dest.writeString(prePayId);
		dest.writeString(noncestr);
		dest.writeString(timestamp);
		dest.writeString(accounTorginalCode);
		dest.writeString(appID);
		dest.writeString(id);
		dest.writeString(parnerID);
		dest.writeString(partnetKey);
		dest.writeString(partnetName);
		dest.writeString(paySignKey);
		dest.writeString(appSecret);
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
	 */
	public static final Creator<PayModelVo> CREATOR = new Creator<PayModelVo>() {


		@Override
		public PayModelVo[] newArray(int size) {
			return new PayModelVo[size];
		}

		@Override
		public PayModelVo createFromParcel(Parcel source) {
			return new PayModelVo(source);
		}
	};

	public String getPrePayId() {
		return prePayId;
	}
	public void setPrePayId(String prePayId) {
		this.prePayId = prePayId;
	}
	public String getNoncestr() {
		return noncestr;
	}
	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAccounTorginalCode() {
		return accounTorginalCode;
	}
	public void setAccounTorginalCode(String accounTorginalCode) {
		this.accounTorginalCode = accounTorginalCode;
	}
	public String getAppID() {
		return appID;
	}
	public void setAppID(String appID) {
		this.appID = appID;
	}
	public String getAppSecret() {
		return appSecret;
	}
	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}
	public String getPaySignKey() {
		return paySignKey;
	}
	public void setPaySignKey(String paySignKey) {
		this.paySignKey = paySignKey;
	}
	public String getPartnetName() {
		return partnetName;
	}
	public void setPartnetName(String partnetName) {
		this.partnetName = partnetName;
	}
	public String getPartnetKey() {
		return partnetKey;
	}
	public void setPartnetKey(String partnetKey) {
		this.partnetKey = partnetKey;
	}
	public String getParnerID() {
		return parnerID;
	}
	public void setParnerID(String parnerID) {
		this.parnerID = parnerID;
	}
}
