/*
 * Turns a document's settlement lines into a single message, with one account name and amount per
 * line plus a total line. The message is shown in the plain message dialog under the settlement
 * title.
 */
package com.privito.dbAppNZ4Android.widget.dialog;

import android.content.Context;

import cn.com.huangwei.mathUtil.MathUtil;
import cn.com.huangwei.stringUtil.StringUtil;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;

import java.util.Collection;

/**
 * 显示单据结算信息(科目与金额)的提示框
 */
public class DocumentFinsBuilder extends ShowMessageBuilder {

	public DocumentFinsBuilder(Context context, Collection<? extends DocumentFinValueObject> fins) {
		super(context, toText(context, fins));
		setTitle(R.string.fins_info_label_text);
	}

	/**
	 * Static because it runs before the superclass constructor. Null or empty input yields only
	 * the blank text, with no total line.
	 */
	private static String toText(Context context, Collection<? extends DocumentFinValueObject> fins) {
		if (fins == null || fins.isEmpty())
			return context.getString(R.string.blank_text);
		StringBuilder text = new StringBuilder();
		double sum = 0;
		for (DocumentFinValueObject fin : fins) {
			// A missing amount is printed as 0 and adds 0 to the total.
			double amt = fin.getFinAmt() == null ? 0 : fin.getFinAmt();
			sum = MathUtil.add(sum, amt);
			text.append(fin.getAccName()).append(": ").append(StringUtil.format(amt, "#,##0.00", null)).append('\n');
		}
		return text.append(context.getString(R.string.fins_sum)).append(": ").append(StringUtil.format(sum, "#,##0.00", null))
				.toString();
	}
}
