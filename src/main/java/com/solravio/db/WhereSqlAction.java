package com.solravio.db;

import com.solravio.common.String3Struct;

import java.util.ArrayList;

/**
 * ###处理WHERE之后的SQL语句
 *
 */
public class WhereSqlAction {
	private ArrayList<String3Struct> lsWhere=new ArrayList<String3Struct> ();
	
	public void add(String s1,String s2,String s3) {
		lsWhere.add(new String3Struct(s1,s2,s3));
	}
	
	public void clear() {
		this.lsWhere.clear();
	}
	
	/**
	 * Example: add("id","=","5") gives where id='5'; further conditions are joined with " and ".
	 * s2 is put between column and value with no added spaces. A null value is tested with
	 * "is null" for "=" and "is not null" for "<>" or "!=".
	 */
	public String toSql() {
		if(lsWhere.size()>0) {
			boolean bNotFirstTime=false;
			StringBuilder sSql=new StringBuilder();
			sSql.append("where ");
			for (String3Struct sWhere : lsWhere) {
				if(bNotFirstTime) {
					sSql.append(" and ");
				}
				else{
					bNotFirstTime=true;
				}
				sSql.append(sWhere.s1);
				if(sWhere.s3==null) {
					String sOp=sWhere.s2==null?"":sWhere.s2.trim();
					sSql.append("=".equals(sOp)?" is null":("<>".equals(sOp)||"!=".equals(sOp))?" is not null":sWhere.s2+"NULL");
					continue;
				}
				sSql.append(sWhere.s2);
				sSql.append("'");
				// 转义单引号,防止SQL注入
				sSql.append(sWhere.s3.replace("'", "''"));
				sSql.append("'");
			}
			
			
			return sSql.toString();
		}
		
		
		// Empty string when there are no conditions, so callers can append the result
		// unconditionally.
		return "";
	}
	
}
