/*
 * Serializable holder of a keyword string, built up by addKeyWord as a run of bracketed tags.
 */
package com.privito.dbAppNZ4Server.transport.valueObject;

import java.io.Serializable;

public class LogInfoValueObject implements Serializable {
	private String keyWord;

	public LogInfoValueObject() {
	}

	public LogInfoValueObject(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	/**
	 * Appends "[k]" unless it is already present, so adding "a", "b", "a" yields "[a][b]". A null
	 * argument adds "[null]".
	 */
	public void addKeyWord(String keyWord) {
		if (this.keyWord == null) {
			this.keyWord = "[" + keyWord + "]";
		} else {
			if (this.keyWord.indexOf("[" + keyWord + "]") == -1) {
				this.keyWord += "[" + keyWord + "]";
			}
		}
	}
}
