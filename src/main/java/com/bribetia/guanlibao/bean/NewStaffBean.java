/*
 * Holds two parallel lists, one of selected names and one of selected numbers, passed in together
 * through the constructor.
 */
package com.bribetia.guanlibao.bean;

import java.util.ArrayList;

public class NewStaffBean {
    private ArrayList<String> selectedNames;
    private ArrayList<String> selectNumbers;

    /**
     * Both lists are stored by reference, and nothing checks that they have the same length or
     * that neither is null.
     */
    public NewStaffBean(ArrayList<String> selectedNames, ArrayList<String> selectNumbers) {
        this.selectedNames = selectedNames;
        this.selectNumbers = selectNumbers;
    }

    public ArrayList<String> getSelectedNames() {
        return selectedNames;
    }

    public void setSelectedNames(ArrayList<String> selectedNames) {
        this.selectedNames = selectedNames;
    }

    public ArrayList<String> getSelectNumbers() {
        return selectNumbers;
    }

    public void setSelectNumbers(ArrayList<String> selectNumbers) {
        this.selectNumbers = selectNumbers;
    }
}
