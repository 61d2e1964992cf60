package com.garrinor.shijia.framework.common.utils;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * 汉字取拼音首字母。GB2312 一级汉字按拼音排序，由区位码所在的区间得到首字母。
 */
public class HanziToPinyin {
	private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();
	/** 每个首字母的第一个区位码，最后一项为一级汉字的结束 */
	private static final int[] BOUNDS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};

	/**
	 * 每个汉字取拼音首字母，字母和数字转为小写保留，其它字符（及二级汉字）略去。
	 */
	public static String getFirstLetterLowCase(char[] chars) {
		StringBuilder sb = new StringBuilder();
		Charset gb2312 = Charset.forName("GB2312");
		for (char c : chars) {
			if (c < 128) {
				if (Character.isLetterOrDigit(c)) {
					sb.append(Character.toLowerCase(c));
				}
				continue;
			}
			byte[] bytes = String.valueOf(c).getBytes(gb2312);
			if (bytes.length != 2) {
				continue;
			}
			int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
			for (int i = 0; i < LETTERS.length; i++) {
				if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
					sb.append(LETTERS[i]);
					break;
				}
			}
		}
		return sb.toString().toLowerCase(Locale.US);
	}
}
