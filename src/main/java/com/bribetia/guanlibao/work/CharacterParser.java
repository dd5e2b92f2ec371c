/*
 * Converts text to lowercase pinyin without tone marks through one shared instance, whose pinyin4j
 * output format is set once in the private constructor. getSelling walks the string one char at a
 * time, replacing each Han character with its first reading and copying every other char
 * unchanged.
 */
package com.bribetia.guanlibao.work;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（交给 pinyin4j）：getSelling("张三") 为 "zhangsan"，小写、不带声调；
 * 非汉字的字符原样保留。
 */
public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// The letter ü is written as v.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/** 把一段文字转成拼音，多音字取第一个读音。 */
	public String getSelling(String chs) {
		if (chs == null) {
			// A null input gives an empty string rather than an exception.
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] pinyins = null;
			// Each UTF-16 char is tested on its own, so a character outside the Basic Multilingual
			// Plane is seen as two surrogate halves and copied through.
			if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
				try {
					pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					// A format error counts as having no reading, so the character is kept as it
					// is.
					pinyins = null;
				}
			}
			if (pinyins != null && pinyins.length > 0) {
				// For a character with several readings, only the first one returned is used.
				buffer.append(pinyins[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
