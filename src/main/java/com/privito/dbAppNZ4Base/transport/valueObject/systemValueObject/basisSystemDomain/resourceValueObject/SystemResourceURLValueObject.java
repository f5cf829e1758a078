/*
 * One parsed URL rule: an action pattern, a method name, an optional keyword and a description,
 * fixed at construction. The match check needs three things in turn. The stored action pattern
 * must match, the method name must equal the trimmed argument, and the keyword test must pass.
 * checkActionName turns the stored pattern into an anchored regex where '*' and '?' act as
 * wildcards.
 */
package com.privito.dbAppNZ4Base.transport.valueObject.systemValueObject.basisSystemDomain.resourceValueObject;

import java.io.Serializable;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * 资源安全URL
 */
public class SystemResourceURLValueObject implements Serializable {
	/**
	 * 动作
	 */
	private String actionName;
	/**
	 * 函数方法
	 */
	private String methodName;
	/**
	 * 关键字
	 */
	private String keyWord;
	/**
	 * 函数方法描述
	 */
	private String methodDesc;

	public String getActionName() {
		return actionName;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public String getMethodDesc() {
		return methodDesc;
	}

	public String getMethodName() {
		return methodName;
	}

	public SystemResourceURLValueObject(String actionName, String methodName, String keyWord, String methodDesc) {
		this.actionName = actionName;
		this.methodName = methodName;
		this.keyWord = keyWord;
		this.methodDesc = methodDesc;
	}

	public boolean checkActionNameAndMethodNameAndKeyWord(String fullActionName, String methodName, String keyWord) {
		boolean result = false;
		// The argument methodName is trimmed but the stored one is not. When the action matches, a
		// null methodName argument throws NullPointerException.
		if (checkActionName(fullActionName) && this.methodName.equals(methodName.trim())) {
			// A blank stored keyword matches any caller keyword, including null. Otherwise the
			// trimmed caller keyword must equal the stored one exactly, and a null caller keyword
			// gives false.
			if (this.keyWord == null || this.keyWord.trim().length() == 0) {
				result = true;
			} else if (keyWord != null && this.keyWord.trim().length() != 0) {
				result = this.keyWord.equals(keyWord.trim());
			}
		}
		return result;
	}

	/**
	 * 判断URL表达式是不是匹配指定的fullActionName
	 */
	private boolean checkActionName(String fullActionName) {

		final String PATTERN_LINE_START = "^";
		final String PATTERN_LINE_END = "$";

		final char META_CHARACTERS[] = { '$', '^', '[', ']', '(', ')', '{', '}', '|', '+', '.', '\\' };
		// binarySearch needs a sorted array, hence the sort on every call.
		Arrays.sort(META_CHARACTERS);

		String pattern = PATTERN_LINE_START;
		// Example: "com.x.*Action" becomes "^com\.x\..*Action$", which matches "com.x.UserAction".
		for (char c : actionName.toCharArray()) {
			if (Arrays.binarySearch(META_CHARACTERS, c) >= 0) {// 元字符加斜杠\
				pattern += "\\" + c;
				continue;
			}
			switch (c) {
			case '*':// 长度任意 ,并且可以为0
				pattern += ".*";
				break;
			case '?':// 长度只能为 0或者 1
				// At most one arbitrary character, so "a?b" matches both "ab" and "axb".
				pattern += ".{0,1}";
				break;
			default:
				pattern += c;
				break;
			}
		}
		pattern += PATTERN_LINE_END;
		return Pattern.matches(pattern, fullActionName);
	}
}
