/* Stand-in for iFlytek speech's RecognizerResult: one piece of a dictation result, as JSON text. */
package com.iflytek.cloud;

public class RecognizerResult {

	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
