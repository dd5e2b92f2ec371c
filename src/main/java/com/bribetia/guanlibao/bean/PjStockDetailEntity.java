/*
 * Holds one stock detail row: opening, incoming, outgoing and current stock, who created it, a
 * memo and a date, plus supplier, spec and material identifiers and display names. Every value is
 * text and none is derived from another, so the current stock is not recalculated from the
 * opening, in and out figures.
 */
package com.bribetia.guanlibao.bean;

/**
 * The implicit no-argument constructor leaves all fields null, including materialdto.
 */
public class PjStockDetailEntity {
    /**
     * These four quantities are independent strings. For example, a start of "10", an in of "5"
     * and an out of "3" leave stock at whatever was set, not "12".
     */
    private String startstock;
    private String instock;
    private String outstock;
    private String stock;
    /**
     * Creator and creator name are separate, and changing one through its setter does not change
     * the other.
     */
    private String creator;
    private String creatorname;
    private String memo;
    private String stockdate;

    private String companycode;
    private String supplierid;
    private String specid;
    private String specname;
    private String suppliername;
    private String unittypename;
    private String materialname;
    /**
     * Total is stored as given, not computed from any quantity field.
     */
    private String total;
    /**
     * Carries its own copy of the material, spec and unit names, which may disagree with the flat
     * fields above since nothing synchronizes them.
     */
    private MaterialDTO materialdto;

    public MaterialDTO getMaterialdto() {
        return materialdto;
    }

    public void setMaterialdto(MaterialDTO materialdto) {
        this.materialdto = materialdto;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUnittypename() {
        return unittypename;
    }

    public void setUnittypename(String unittypename) {
        this.unittypename = unittypename;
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

    public String getInstock() {
        return instock;
    }

    public void setInstock(String instock) {
        this.instock = instock;
    }

    public String getOutstock() {
        return outstock;
    }

    public void setOutstock(String outstock) {
        this.outstock = outstock;
    }

    public String getStockdate() {
        return stockdate;
    }

    public void setStockdate(String stockdate) {
        this.stockdate = stockdate;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getSuppliername() {
        return suppliername;
    }

    public void setSuppliername(String suppliername) {
        this.suppliername = suppliername;
    }

    public String getSpecname() {
        return specname;
    }

    public void setSpecname(String specname) {
        this.specname = specname;
    }

    public String getMaterialname() {
        return materialname;
    }

    public void setMaterialname(String materialname) {
        this.materialname = materialname;
    }

    public String getStartstock() {
        return startstock;
    }

    public void setStartstock(String startstock) {
        this.startstock = startstock;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatorname() {
        return creatorname;
    }

    public void setCreatorname(String creatorname) {
        this.creatorname = creatorname;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
