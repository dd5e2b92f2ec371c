/*
 * Turns an amount string into Chinese capital numerals. toChinese rounds to cents and splits the
 * amount into yuan, jiao and fen. It hands the yuan to integerPart, which cuts the number into
 * four-digit groups and spells each group with groupPart. Zeros are placed at three levels: gaps
 * inside a group in groupPart, gaps between groups in integerPart, and a zero before fen when jiao
 * is zero in toChinese.
 */
package com.bribetia.guanlibao.fee;

import java.math.BigDecimal;

/**
 * 金额的中文大写，如 1234.5 为"壹仟贰佰叁拾肆元伍角"，100 为"壹佰元整"，10.05 为"壹拾元零伍分"。
 * 四舍五入到分；空的或不是数字的金额给出空串。
 */
public class MoneyUtil {

	private static final String[] DIGITS = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };
	private static final String[] UNITS = { "", "拾", "佰", "仟" };
	private static final String[] GROUPS = { "", "万", "亿", "万亿" };

	public static String toChinese(String amount) {
		BigDecimal value;
		try {
			// Rounds half up to two places, so "1.005" becomes 1.01. A null, blank or non-numeric
			// amount throws here and returns an empty string.
			value = new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
		} catch (Exception e) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (value.signum() < 0) {
			sb.append("负");
			value = value.negate();
		}
		// "1234.5" becomes 123450 cents: 1234 yuan, 5 jiao, 0 fen.
		long cents = value.movePointRight(2).longValue();
		long yuan = cents / 100;
		int jiao = (int) (cents / 10 % 10);
		int fen = (int) (cents % 10);
		if (yuan > 0) {
			sb.append(integerPart(yuan)).append("元");
		}
		// For an amount of 0 only this branch writes anything, giving "零元整".
		if (jiao == 0 && fen == 0) {
			if (yuan == 0) {
				sb.append("零元");
			}
			sb.append("整");
			return sb.toString();
		}
		if (jiao > 0) {
			sb.append(DIGITS[jiao]).append("角");
		}
		if (fen > 0) {
			// A zero is inserted only between a non-zero yuan part and the fen: 10.05 gives
			// "壹拾元零伍分", while 0.05 gives just "伍分".
			if (jiao == 0 && yuan > 0) {
				sb.append("零");
			}
			sb.append(DIGITS[fen]).append("分");
		}
		return sb.toString();
	}

	/** 正整数的大写数字，按四位一组从高到低；组内或组间的空位读一个"零"。 */
	private static String integerPart(long n) {
		int groupCount = 0;
		long[] groups = new long[GROUPS.length];
		// Fills groups from the lowest up: 10005 gives groups [5, 1].
		while (n > 0 && groupCount < GROUPS.length) {
			groups[groupCount++] = n % 10000;
			n /= 10000;
		}
		StringBuilder sb = new StringBuilder();
		boolean zeroPending = false;
		for (int k = groupCount - 1; k >= 0; k--) {
			int g = (int) groups[k];
			if (g == 0) {
				// An empty group only marks that a zero is due, and only after something has been
				// written. 100000005 has groups [5, 0, 1] and yields "壹亿" + "零" + "伍", i.e.
				// "壹亿零伍".
				zeroPending = sb.length() > 0;
				continue;
			}
			// A lower group under 1000 has a leading zero of its own. For 10005 this gives "壹万零伍".
			if (sb.length() > 0 && (zeroPending || g < 1000)) {
				sb.append("零");
			}
			sb.append(groupPart(g)).append(GROUPS[k]);
			zeroPending = false;
		}
		return sb.toString();
	}

	/** 1 到 9999 的大写，如 1005 为"壹仟零伍"。 */
	private static String groupPart(int g) {
		StringBuilder sb = new StringBuilder();
		boolean zero = false;
		for (int pos = 3; pos >= 0; pos--) {
			// Reads the digit at position pos; for 1005 the digits come out as 1, 0, 0, 5.
			int d = g / (int) Math.pow(10, pos) % 10;
			if (d == 0) {
				// The zero flag is set only after a non-zero digit and is used only before the
				// next non-zero digit. Leading and trailing zeros therefore print nothing, and a
				// run of zeros in the middle prints one "零".
				zero = sb.length() > 0;
			} else {
				if (zero) {
					sb.append("零");
				}
				sb.append(DIGITS[d]).append(UNITS[pos]);
				zero = false;
			}
		}
		return sb.toString();
	}
}
