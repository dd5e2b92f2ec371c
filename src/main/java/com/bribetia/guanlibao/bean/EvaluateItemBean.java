/*
 * Evaluation item in which the server fields, such as score and the good and bad counts, have only
 * getters, while id, name and the local evaluate result can be written.
 */
package com.bribetia.guanlibao.bean;

/**
 * 一个考评项：接口给出的 id、名称、分数、好评/差评数与是否好评/差评；
 * evaluate 为本地记下的评价结果。
 */
public class EvaluateItemBean {
	private String id;
	private String name;
	/**
	 * Scores and counts stay strings, so parse them before doing arithmetic.
	 */
	private String score;
	private String goodcount;
	private String badcount;
	private String isgood;
	private String isbad;
	private String evaluate;

	public String getBadcount() {
		return badcount;
	}

	public String getEvaluate() {
		return evaluate;
	}

	public String getGoodcount() {
		return goodcount;
	}

	public String getId() {
		return id;
	}

	public String getIsbad() {
		return isbad;
	}

	public String getIsgood() {
		return isgood;
	}

	public String getName() {
		return name;
	}

	public String getScore() {
		return score;
	}

	public void setEvaluate(String evaluate) {
		this.evaluate = evaluate;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
