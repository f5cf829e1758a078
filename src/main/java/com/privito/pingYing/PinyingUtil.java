/*
 * Builds a short code from text by taking the first letter of the first toneless lowercase pinyin
 * reading of each Chinese character, and keeping every other character lowercased.
 */
package com.privito.pingYing;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音首字母(助记码):汉字取其拼音的首字母,其它字符照原样(字母转小写)
 */
public class PinyingUtil {

	/**
	 * 取字符串的小写拼音首字母,如"王大山" → "wds"
	 * 
	 * @param text
	 * @return
	 */
	public static String lowerCaseHeadByString(String text) {
		// Null gives the empty string rather than an exception.
		if (text == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder result = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] pinyins = null;
			try {
				// Null or empty for characters with no reading, such as Latin letters or digits;
				// those fall through to the lowercased character.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				throw new IllegalStateException(e);
			}
			// A character with several readings always uses the first one listed.
			result.append(pinyins != null && pinyins.length > 0 ? pinyins[0].charAt(0) : Character.toLowerCase(c));
		}
		return result.toString();
	}
}
