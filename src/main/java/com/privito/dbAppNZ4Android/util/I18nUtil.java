/*
 * Replaces each {key} in a server message with the translation LoginUserInfo holds for that key,
 * where a key is made of word characters and dots; a null message gives "".
 */
package com.privito.dbAppNZ4Android.util;

import com.privito.dbAppNZ4Android.model.LoginUserInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 国际化信息:服务器的检查信息中以{关键字}表示的文字换成登录时取得的翻译
 */
public class I18nUtil {
	private static final I18nUtil instance = new I18nUtil();
	private static final Pattern KEY = Pattern.compile("\\{([\\w.]+)\\}");

	public static I18nUtil getInstance() {
		return instance;
	}

	public String analysisI18nString(String message) {
		if (message == null) {
			return "";
		}
		Matcher matcher = KEY.matcher(message);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			// quoteReplacement makes any $ or \ in a translation appear literally instead of being
			// read as a group reference.
			matcher.appendReplacement(result, Matcher.quoteReplacement(LoginUserInfo.getInstance().getI18n(matcher.group(1))));
		}
		matcher.appendTail(result);
		return result.toString();
	}
}
