/*
 * Serializable result of a version check, holding a flag and, separately, a NewVersion with the
 * version number, description and release date as strings. Nothing here ties the two fields
 * together: the flag can be true while newVersion is null, so callers should check
 * getHasNewVersion before reading newVersion.
 */
package com.privito.dbAppNZ4Android.model;

import java.io.Serializable;

/**
 * 版本检查结果
 */
public class Version implements Serializable {
	private boolean hasNewVersion;		// 是否有新版本
	/**
	 * Set independently of hasNewVersion; no setter checks the other field.
	 */
	private NewVersion newVersion;		// 新版本信息

	public Version() {
	}

	public boolean getHasNewVersion() {
		return hasNewVersion;
	}

	public void setHasNewVersion(boolean hasNewVersion) {
		this.hasNewVersion = hasNewVersion;
	}

	public NewVersion getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(NewVersion newVersion) {
		this.newVersion = newVersion;
	}

	/**
	 * 新版本信息
	 */
	public static class NewVersion implements Serializable {
		private String version;		// 版本号
		private String versionDesc;	// 版本说明
		private String versionDate;	// 发布日期

		public NewVersion() {
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getVersionDesc() {
			return versionDesc;
		}

		public void setVersionDesc(String versionDesc) {
			this.versionDesc = versionDesc;
		}

		public String getVersionDate() {
			return versionDate;
		}

		public void setVersionDate(String versionDate) {
			this.versionDate = versionDate;
		}
	}
}
