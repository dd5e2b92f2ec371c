/*
 * Holds the display names of one material: its material name, spec name and unit type name, each
 * as text that defaults to null. Both material entities below embed this type beside their own
 * flat copies of the same three names.
 */
package com.bribetia.guanlibao.bean;

public class MaterialDTO {
    private String materialname;
    private String specname;
    private String unittypename;

    public String getMaterialname() {
        return materialname;
    }

    public void setMaterialname(String materialname) {
        this.materialname = materialname;
    }

    public String getSpecname() {
        return specname;
    }

    public void setSpecname(String specname) {
        this.specname = specname;
    }

    public String getUnittypename() {
        return unittypename;
    }

    public void setUnittypename(String unittypename) {
        this.unittypename = unittypename;
    }
}
