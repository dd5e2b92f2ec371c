package com.solravio.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * XML的一个节点：名称、属性、文本和子节点，可生成XML字符串
 *
 */
public class XmlNode {
	private String sName;
	private String sText=null;
	/**
	 * Attributes keep the order they were added in.
	 */
	private LinkedHashMap<String, String> mapAttr=new LinkedHashMap<String, String>();
	private ArrayList<XmlNode> lsChild=new ArrayList<XmlNode>();
	
	public XmlNode(String _sName) {
		sName=_sName;
	}
	
	public String getName() {
		return sName;
	}
	
	public String getText() {
		return sText;
	}
	
	public void setText(String _sText) {
		sText=_sText;
	}
	
	/**
	 * Setting a name again replaces its value.
	 */
	public void setAttribute(String sKey, String sValue) {
		mapAttr.put(sKey, sValue);
	}
	
	/**
	 * Null when the attribute is not set.
	 */
	public String getAttribute(String sKey) {
		return mapAttr.get(sKey);
	}
	
	public void addChild(XmlNode node) {
		if(node!=null) {
			lsChild.add(node);
		}
	}
	
	public ArrayList<XmlNode> getChildren() {
		return lsChild;
	}
	
	/**
	 * The whole tree as one XML document without line breaks, starting with a declaration naming
	 * sCharset; text and attribute values are escaped. Null when this node has no name.
	 */
	public String createXML(String sCharset) {
		if(sName==null||sName.length()==0) {
			return null;
		}
		StringBuilder sb=new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"").append(sCharset).append("\"?>");
		append(sb);
		return sb.toString();
	}
	
	private void append(StringBuilder sb) {
		sb.append('<').append(sName);
		for (Map.Entry<String, String> attr : mapAttr.entrySet()) {
			sb.append(' ').append(attr.getKey()).append("=\"");
			sb.append(escape(attr.getValue()==null?"":attr.getValue())).append('"');
		}
		// An element with neither text nor children is written as <name/>.
		if((sText==null||sText.length()==0)&&lsChild.isEmpty()) {
			sb.append("/>");
			return;
		}
		sb.append('>');
		if(sText!=null) {
			sb.append(escape(sText));
		}
		for (XmlNode node : lsChild) {
			node.append(sb);
		}
		sb.append("</").append(sName).append('>');
	}
	
	private static String escape(String s) {
		StringBuilder sb=new StringBuilder(s.length());
		for(int i=0;i<s.length();i++) {
			char c=s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
