/*
 * One selectable option that travels between components as a Parcel. writeToParcel writes title,
 * value and isSelected in that order, and CREATOR reads them back in the same order into a new
 * object.
 */
package com.bribetia.guanlibao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提醒设置里可选的一项：显示文字 title、取值 value、是否选中 isSelected（"1" 选中，默认 "0"）。
 * 以 Parcelable 列表传给选择对话框。
 */
public class AlramDataBean implements Parcelable {
	private String title;
	private String value;
	/**
	 * Starts as "0", but createFromParcel replaces it with whatever was written, so an item read
	 * back from a Parcel keeps the selection it had.
	 */
	private String isSelected = "0";

	public String getIsSelected() {
		return isSelected;
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}

	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order and the read order in createFromParcel must stay the same; a new field
		// has to go in the same place in both.
		dest.writeString(title);
		dest.writeString(value);
		dest.writeString(isSelected);
	}

	public static final Parcelable.Creator<AlramDataBean> CREATOR = new Parcelable.Creator<AlramDataBean>() {
		@Override
		public AlramDataBean createFromParcel(Parcel source) {
			AlramDataBean bean = new AlramDataBean();
			bean.title = source.readString();
			bean.value = source.readString();
			bean.isSelected = source.readString();
			return bean;
		}

		@Override
		public AlramDataBean[] newArray(int size) {
			return new AlramDataBean[size];
		}
	};
}
