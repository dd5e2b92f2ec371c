/*
 * Holds a table name and an ordered list of column name and type pairs, and builds SQL text from
 * them. It produces a CREATE TABLE statement, a SELECT of the first column filtered on leading
 * columns, and a positional INSERT. Values are quoted with single quotes, and embedded quotes are
 * doubled.
 */
package com.solravio.os.db;

import com.solravio.common.String2Struct;

import java.util.ArrayList;

public class RecordStatusAction {
    private String sTable="";
    private ArrayList<String2Struct> lsObj = new ArrayList<String2Struct>();
    
    public RecordStatusAction(String s) {
        sTable = s;
    }
   
    public void add(String s1, String s2) {
        lsObj.add(new String2Struct(s1, s2));
    }
    
    public void clear() {
        lsObj.clear();
    }
    
    public String getTableName() {
        return sTable;
    }
    
    /**
     * Names go in brackets and types are appended as given. For example, columns (id, INTEGER) and
     * (name, TEXT) give CREATE TABLE [t] ([id] INTEGER,[name] TEXT).
     */
    public String getCreateTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE [");
        sb.append(sTable);
        sb.append("] (");
        boolean bNotFirstTime=false;
        for(String2Struct obj:lsObj) {
            if(bNotFirstTime) {
                sb.append(',');
            } else {
                bNotFirstTime=true;
            }
            sb.append("[");
            sb.append(obj.s1);
            sb.append("] ");
            sb.append(obj.s2);
        }
        sb.append(")");
        return sb.toString();
    }
    
    /**
     * Needs at least one column. Columns are paired with values by position up to the shorter
     * list, so columns id, name with the single value 5 give select id from t where id='5'.
     */
    public String getSelectSql(ArrayList<String> lsValue) {
        StringBuilder sb = new StringBuilder();
        sb.append("select ");
        sb.append(lsObj.get(0).s1);
        sb.append(" from ");
        sb.append(sTable);
        sb.append(" where ");
        int iMax = lsObj.size();
        if(iMax > lsValue.size()) {
            iMax = lsValue.size();
        }
        for(int i=0;i<iMax;i++) {
            if(i != 0) {
                sb.append(" and ");
            }
            sb.append(lsObj.get(i).s1);
            sb.append("='");
            sb.append(escapeLiteral(lsValue.get(i)));
            sb.append("'");
        }
        return sb.toString();
    }
    
    /**
     * Values are written in list order, stopping at the shorter of the column and value lists.
     */
    public String getInsertSql(ArrayList<String> lsValue) {
        StringBuilder sb = new StringBuilder();
        sb.append("insert into ");
        sb.append(sTable);
        sb.append(" values (");
        int iMax = lsObj.size();
        if(iMax > lsValue.size()) {
            iMax = lsValue.size();
        }
        for(int i=0;i<iMax;i++) {
            if(i != 0) {
                sb.append(",");
            }
            sb.append("'");
            sb.append(escapeLiteral(lsValue.get(i)));
            sb.append("'");
        }
        sb.append(")");
        return sb.toString();
    }
    
    /**
     * A null value becomes the text null through String.valueOf.
     */
    private static String escapeLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }
}
