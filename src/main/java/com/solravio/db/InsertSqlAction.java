/*
 * Builds a SQL insert statement from an ordered list of field/value pairs. Each field name is
 * added once, and its value is set by name or by list position. toSql walks the list once, writing
 * field names into the column list and quoted values into the values list.
 */
package com.solravio.db;

import com.solravio.common.String2Struct;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * 生成插入的SQL
 *
 */
public class InsertSqlAction {
	/**
	 * List order is the column order in the SQL; s1 is the field name and s2 its value, where null
	 * becomes SQL null.
	 */
	private ArrayList<String2Struct> lsObject=new ArrayList<String2Struct> ();
	private String sTable;
	
	public InsertSqlAction(String table) {
		this.sTable=table;
	}
	
	public void setTable(String table) {
		this.sTable=table;
	}
	
	public void clear() {
		this.lsObject.clear();
	}

	public void addField(String sfield) {
		String2Struct s2S=getField(sfield);
		// A field that is already present keeps its value; only a new name is appended, with a
		// null value.
		if(s2S==null) {
			lsObject.add(new String2Struct(sfield, null));
		}
		
	}
	
	private String2Struct getField(String sfield) {
		String2Struct s2S;
		for (Iterator<String2Struct> iterator = lsObject.iterator(); iterator.hasNext();) {
			s2S = iterator.next();
			if(sfield.compareTo(s2S.s1)==0) {
				return s2S;
			}
		}
		
		return null;
	}
	
	public void addString(String field,String value) {
		String2Struct s2S=getField(field);
		if(s2S==null) {
			s2S=new String2Struct(field, value);
			lsObject.add(s2S);
		}
		else{
			s2S.s2=value;
		}
	}
	
	public void addString(int i,String value) {
		// The index follows the order in which fields were added; an out-of-range index is
		// ignored.
		if(i>=0&&i<lsObject.size()) {
			String2Struct s2S=lsObject.get(i);
			s2S.s2=value;
		}
	}
	
	public void addInt(String name,int value) {
		addString(name, String.valueOf(value));
	}
	
	public void addInt(int i,int value) {
		addString(i, String.valueOf(value));
	}
	
	
	public String toSql() {
		StringBuilder sSqlHead=new StringBuilder();
		sSqlHead.append("insert into ");
		sSqlHead.append(sTable);
		sSqlHead.append(" (");
		
		StringBuilder sSqlTail=new StringBuilder();
		sSqlTail.append("values(");
		
		boolean bNext=false;
		for (String2Struct sSub : lsObject) {
			if(bNext) {
				sSqlHead.append(",");
				sSqlTail.append(",");
			}
			else{
				bNext=true;
			}
			
			sSqlHead.append(sSub.s1);
			
			// Example: field a set to x and field b left unset give: insert into t (a,b)
			// values('x',null).
			if(sSub.s2==null) {
				sSqlTail.append("null");
			}
			else{
				sSqlTail.append("'");
				// 转义单引号,防止SQL注入
				sSqlTail.append(sSub.s2.replace("'", "''"));
				sSqlTail.append("'");
			}
		}
		sSqlHead.append(") ");
		sSqlHead.append(sSqlTail);
		sSqlHead.append(")");
		
		return sSqlHead.toString();
	}
	
}
