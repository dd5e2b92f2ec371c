package com.comm.data.json;

import org.json.JSONObject;

/**
 * 带JSON数据的传输结果对象
 */
public class TransJsonObject extends TransObject {
	/**
	 * The returned data; null until set, as when HttpUtils reports no network.
	 */
	private JSONObject jsonObject = null;

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}
}
