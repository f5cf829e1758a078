package com.privito.dbAppNZ4Android.widget.helpDialog;

/**
 * 帮助对话框的类型
 */
public enum HelpDialogEnum {
	/** 文字说明 */
	str
}
