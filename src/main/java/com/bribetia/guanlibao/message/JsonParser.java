/*
 * Joins the first candidate word of each ws entry into one string. A missing ws array gives "",
 * and a parse error returns whatever had been joined before the error.
 */
package com.bribetia.guanlibao.message;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读取语音听写结果的 JSON：{"sn":1,"ls":true,"bg":0,"ed":0,"ws":[{"cw":[{"w":"词"}]},...]}，
 * 取每个词的第一个候选连成文字。
 */
public class JsonParser {

	public static String parseIatResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONObject joResult = new JSONObject(json);
			JSONArray words = joResult.optJSONArray("ws");
			if (words == null) {
				return "";
			}
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).optJSONArray("cw");
				// An entry with no candidates is skipped and does not stop the loop.
				if (items != null && items.length() > 0) {
					ret.append(items.getJSONObject(0).optString("w"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
