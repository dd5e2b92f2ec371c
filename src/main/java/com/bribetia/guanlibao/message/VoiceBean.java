/*
 * Serializable holder for one voice entry: its name, creation time and length, all kept as strings
 * with plain getters and setters.
 */
package com.bribetia.guanlibao.message;

import java.io.Serializable;

public class VoiceBean implements Serializable {

	private String voicename;
	/**
	 * Time and length are stored as already formatted text, so nothing here parses or checks them.
	 */
	private String creattime;
	private String voicelength;

	public VoiceBean(String voicename, String creattime, String voicelength) {
		this.voicename = voicename;
		this.creattime = creattime;
		this.voicelength = voicelength;
	}

	public String getVoicename() {
		return voicename;
	}

	public void setVoicename(String voicename) {
		this.voicename = voicename;
	}

	public String getCreattime() {
		return creattime;
	}

	public void setCreattime(String creattime) {
		this.creattime = creattime;
	}

	public String getVoicelength() {
		return voicelength;
	}

	public void setVoicelength(String voicelength) {
		this.voicelength = voicelength;
	}

}
