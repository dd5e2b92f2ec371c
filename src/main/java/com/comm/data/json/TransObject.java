/*
 * Stores the code and message that BaseTransmission's getResult and getMsg report; callers fill
 * both through the setters.
 */
package com.comm.data.json;

/**
 * 传输结果对象：结果码(见BaseTransmission.result)和提示信息
 */
public class TransObject extends BaseTransmission {
	/**
	 * Starts as BaseTransmission.result.failed (0) with no message.
	 */
	private int result = BaseTransmission.result.failed;
	private String msg = null;

	@Override
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	@Override
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
