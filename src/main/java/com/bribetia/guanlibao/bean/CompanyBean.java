/*
 * Company record that can travel inside an Android Parcel. writeToParcel writes the five strings
 * in a fixed order, and the protected Parcel constructor reads them back in that same order.
 * CREATOR ties the two together so the framework can rebuild objects on the receiving side.
 */
package com.bribetia.guanlibao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A company the account belongs to (SearchCompany). Parcelable, so the login screen can hand the
 * list to the company list screen.
 */
public class CompanyBean implements Parcelable {

	private String companyCode;
	private String companyName;
	private String provinceName;
	private String cityName;
	private String boss;

	public CompanyBean() {
	}

	/**
	 * Reads must follow the exact order of writeToParcel; a new field has to be added at the same
	 * position in both, or every later value lands in the wrong field.
	 */
	protected CompanyBean(Parcel in) {
		companyCode = in.readString();
		companyName = in.readString();
		provinceName = in.readString();
		cityName = in.readString();
		boss = in.readString();
	}

	/**
	 * The framework looks up this public static CREATOR by name to rebuild single instances and
	 * arrays.
	 */
	public static final Creator<CompanyBean> CREATOR = new Creator<CompanyBean>() {
		@Override
		public CompanyBean createFromParcel(Parcel in) {
			return new CompanyBean(in);
		}

		@Override
		public CompanyBean[] newArray(int size) {
			return new CompanyBean[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero, because no file descriptors are carried.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(companyCode);
		dest.writeString(companyName);
		dest.writeString(provinceName);
		dest.writeString(cityName);
		dest.writeString(boss);
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getBoss() {
		return boss;
	}

	public void setBoss(String boss) {
		this.boss = boss;
	}
}
