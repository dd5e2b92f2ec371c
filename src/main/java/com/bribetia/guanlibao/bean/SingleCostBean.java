/*
 * Holds one fee or expense record as plain string fields that are set and read only through paired
 * getters and setters, with no validation or conversion. Amounts, dates, status codes and ids are
 * all kept as text, so any arithmetic, date handling or lookup happens in the caller. By their
 * labels, some fields serve the org/com views and others the expense views. The bean does not tie
 * related fields together, so nothing keeps an id in step with its matching name.
 */
package com.bribetia.guanlibao.bean;

/**
 * 项目费用bean
 */
public class SingleCostBean {

	/**
	 * Stored as raw text with no date format check, so getPaydate returns whatever the source
	 * supplied, null included.
	 */
	private String paydate;// ":"付款日期",
	private String curstatus;// ":"当前状态码",
	/**
	 * fee and totalFee are set independently, and totalFee is never computed from fee or from the
	 * discount fields, so a caller that changes one must update the other itself.
	 */
	private String fee;// ":"费用",
	private String totalFee;// ":"合计费用",
	/**
	 * balancetype and paytypename carry the same label, and paytypeid holds the numeric form, but
	 * they are three unlinked fields, so setting one leaves the others as they were.
	 */
	private String balancetype;// ":"付款方式",
	private String creator;// ":"经办人",
	private String createtime;// ":"创建时间",
	private String memo;// ":"备注",
	private String esignature;// ":"查看签章",
	/**
	 * discount and discounttotal are also unrelated in code: discounttotal is not summed from
	 * discount.
	 */
	private String discount;// ":"金额优惠/抵用券 (org/com界面)",
	private String contractamount;// = "合同金额 (org/com界面)";
	private String balancefee;// ":"已付金额 （org/com界面）",
	private String name;// ":"合同名称  (org/com界面)",
	private String title;// ":"名称 (org/com界面)",
	private String projectname;// ":"费用名称  (org/com界面)",
	private String paytypename;// ":"付款方式",
	private String feetypename;// ":"费用类型 (org/com界面)",
	private String purchasefee;// ":"采购费用",
	private String discounttotal;// ":"合计优惠"
	/**
	 * The expense-view fields hold ids where the org/com fields hold display names, such as
	 * projectid beside projectname and feetypeid beside feetypename. A record may carry either
	 * set, and any field never set stays null.
	 */
	private String projectid;// ":"费用名称 (expense界面) ",
	private String feetypeid;// ":"费用类型 (expense界面) ",
	private String supplierid;// ":"供应商 (expense界面) ",
	private String contractid;// ":"合同 (expense界面) ",
	private String expenseid;// ":"项目费用单号",
	private String paytypeid;// ":"付款方式",//数字
	/**
	 * expensetypeid and expensetypename are the numeric and text forms of one type, and feetypeid
	 * and feetypename form a second pair, yet none of them is derived from another.
	 */
	private String expensetypeid;// ":"费用类型",//数字
	private String expensetypename;// ":"费用类型",//汉字
	
	

	/**
	 * Every accessor below simply returns or replaces its field, so a setter stores null or an
	 * empty string exactly as given.
	 */
	public String getDiscounttotal() {
		return discounttotal;
	}

	public void setDiscounttotal(String discounttotal) {
		this.discounttotal = discounttotal;
	}

	public String getPurchasefee() {
		return purchasefee;
	}

	public void setPurchasefee(String purchasefee) {
		this.purchasefee = purchasefee;
	}

	public String getExpensetypename() {
		return expensetypename;
	}

	public void setExpensetypename(String expensetypename) {
		this.expensetypename = expensetypename;
	}

	public String getPaytypename() {
		return paytypename;
	}

	public void setPaytypename(String paytypename) {
		this.paytypename = paytypename;
	}

	public String getExpensetypeid() {
		return expensetypeid;
	}

	public void setExpensetypeid(String expensetypeid) {
		this.expensetypeid = expensetypeid;
	}

	public String getExpenseid() {
		return expenseid;
	}

	public void setExpenseid(String expenseid) {
		this.expenseid = expenseid;
	}

	public String getProjectid() {
		return projectid;
	}

	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}

	public String getFeetypeid() {
		return feetypeid;
	}

	public void setFeetypeid(String feetypeid) {
		this.feetypeid = feetypeid;
	}

	public String getSupplierid() {
		return supplierid;
	}

	public void setSupplierid(String supplierid) {
		this.supplierid = supplierid;
	}

	public String getContractid() {
		return contractid;
	}

	public void setContractid(String contractid) {
		this.contractid = contractid;
	}

	public String getPaydate() {
		return paydate;
	}

	public void setPaydate(String paydate) {
		this.paydate = paydate;
	}

	public String getCurstatus() {
		return curstatus;
	}

	public void setCurstatus(String curstatus) {
		this.curstatus = curstatus;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getBalancetype() {
		return balancetype;
	}

	public void setBalancetype(String balancetype) {
		this.balancetype = balancetype;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getEsignature() {
		return esignature;
	}

	public void setEsignature(String esignature) {
		this.esignature = esignature;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContractamount() {
		return contractamount;
	}

	public void setContractamount(String contractamount) {
		this.contractamount = contractamount;
	}

	public String getBalancefee() {
		return balancefee;
	}

	public void setBalancefee(String balancefee) {
		this.balancefee = balancefee;
	}

	public String getFeetypename() {
		return feetypename;
	}

	public void setFeetypename(String feetypename) {
		this.feetypename = feetypename;
	}

	public String getProjectname() {
		return projectname;
	}

	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}

	public String getPaytypeid() {
		return paytypeid;
	}

	public void setPaytypeid(String paytypeid) {
		this.paytypeid = paytypeid;
	}

}
