/*
 * Describes one material alteration record for a project. It holds the supplier and spec, the
 * alteration type, count, price, carriage, discount, payment type, deposit and status, plus
 * display names for supplier, spec, material, unit and payment type. All values are text, and
 * total and difference are stored as given rather than computed from count, price or discount. The
 * material names appear twice, once in the flat fields and once inside the embedded MaterialDTO,
 * and the two are not kept in step.
 */
package com.bribetia.guanlibao.bean;

/**
 * With no constructor declared, the no-argument one leaves every field null, including
 * materialdto. Callers must check for null before reading names through it.
 */
public class PjMaterialAlterationEntity {
    private String alterationid;
    private String projectid;
    private String companycode;
    private String supplierid;
    private String specid;

    /**
     * The type value is free text, so which kinds of alteration are allowed is decided by whoever
     * fills it, not by this class.
     */
    private String alterationtype;
    /**
     * Count, price, carriage, discount and deposit are Strings. Convert them before any
     * arithmetic, since an empty or malformed value is accepted silently.
     */
    private String count;
    private String price;
    private String carriage;
    private String discount;
    private String paytype;
    private String deposit;
    private String memo;

    /**
     * Status, creator and the time fields are plain strings, with no fixed format or value set
     * enforced here.
     */
    private String curstatus;
    private String creator;
    private String createtime;
    private String stockdate;
    private String balanceid;
    private String difference;
    private String esignature;

    private String specname;
    private String suppliername;
    /**
     * Total is held separately from count and price. For example, a count of "2" and a price of
     * "5" do not make this "10" unless a caller sets it.
     */
    private String total;
    /**
     * The names inside this embedded object may differ from the flat materialname, specname and
     * unittypename fields below, since setting one side never updates the other.
     */
    private MaterialDTO materialdto;
    private String materialname;
    private String paytypename;
    private String unittypename;

    public String getPaytypename() {
        return paytypename;
    }

    public void setPaytypename(String paytypename) {
        this.paytypename = paytypename;
    }

    public String getEsignature() {
        return esignature;
    }

    public void setEsignature(String esignature) {
        this.esignature = esignature;
    }

    public String getUnittypename() {
        return unittypename;
    }

    public void setUnittypename(String unittypename) {
        this.unittypename = unittypename;
    }

    public String getAlterationid() {
        return alterationid;
    }

    public void setAlterationid(String alterationid) {
        this.alterationid = alterationid;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getCompanycode() {
        return companycode;
    }

    public void setCompanycode(String companycode) {
        this.companycode = companycode;
    }

    public String getSupplierid() {
        return supplierid;
    }

    public void setSupplierid(String supplierid) {
        this.supplierid = supplierid;
    }

    public String getSpecid() {
        return specid;
    }

    public void setSpecid(String specid) {
        this.specid = specid;
    }

    public String getAlterationtype() {
        return alterationtype;
    }

    public void setAlterationtype(String alterationtype) {
        this.alterationtype = alterationtype;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCarriage() {
        return carriage;
    }

    public void setCarriage(String carriage) {
        this.carriage = carriage;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCurstatus() {
        return curstatus;
    }

    public void setCurstatus(String curstatus) {
        this.curstatus = curstatus;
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

    public String getStockdate() {
        return stockdate;
    }

    public void setStockdate(String stockdate) {
        this.stockdate = stockdate;
    }

    public String getBalanceid() {
        return balanceid;
    }

    public void setBalanceid(String balanceid) {
        this.balanceid = balanceid;
    }

    public String getDifference() {
        return difference;
    }

    public void setDifference(String difference) {
        this.difference = difference;
    }

    public String getSpecname() {
        return specname;
    }

    public void setSpecname(String specname) {
        this.specname = specname;
    }

    public String getSuppliername() {
        return suppliername;
    }

    public void setSuppliername(String suppliername) {
        this.suppliername = suppliername;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getMaterialname() {
        return materialname;
    }

    public void setMaterialname(String materialname) {
        this.materialname = materialname;
    }

    public MaterialDTO getMaterialdto() {
        return materialdto;
    }

    /**
     * Stores the reference as given. A null argument clears the embedded names while the flat name
     * fields keep their values.
     */
    public void setMaterialdto(MaterialDTO materialdto) {
        this.materialdto = materialdto;
    }
}
