package com.solravio.os.xml;

import com.solravio.global.LogGlobal;
import com.solravio.string.StringAction;
import com.solravio.xml.XmlNode;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/**
 * 用系统的XmlPullParser把XML字符串解析成XmlNode树
 *
 */
public class XmlParser {

	/**
	 * Returns the root element with its attributes, text and children; null for null input or
	 * XML that fails to parse. Whitespace between child elements is dropped.
	 */
	public static XmlNode parse(String sXml, String sCharset) {
		if(sXml==null) {
			return null;
		}
		XmlNode root=null;
		try {
			XmlPullParser parser=XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new ByteArrayInputStream(sXml.getBytes(sCharset)), sCharset);
			
			ArrayList<XmlNode> lsStack=new ArrayList<XmlNode>();
			ArrayList<StringBuilder> lsText=new ArrayList<StringBuilder>();
			int iEvent=parser.getEventType();
			while(iEvent!=XmlPullParser.END_DOCUMENT) {
				if(iEvent==XmlPullParser.START_TAG) {
					XmlNode node=new XmlNode(parser.getName());
					for(int i=0;i<parser.getAttributeCount();i++) {
						node.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
					}
					if(lsStack.isEmpty()) {
						root=node;
					} else {
						lsStack.get(lsStack.size()-1).addChild(node);
					}
					lsStack.add(node);
					lsText.add(new StringBuilder());
				} else if(iEvent==XmlPullParser.TEXT) {
					if(!lsText.isEmpty()) {
						lsText.get(lsText.size()-1).append(parser.getText());
					}
				} else if(iEvent==XmlPullParser.END_TAG) {
					XmlNode node=lsStack.remove(lsStack.size()-1);
					String sText=lsText.remove(lsText.size()-1).toString();
					// Text that is only layout between child elements is not kept.
					if(sText.length()>0&&!(node.getChildren().size()>0&&sText.trim().length()==0)) {
						node.setText(sText);
					}
				}
				iEvent=parser.next();
			}
		} catch (Exception e) {
			LogGlobal.logClass(StringAction.trim(e.getMessage()));
			root=null;
		}
		return root;
	}
}
