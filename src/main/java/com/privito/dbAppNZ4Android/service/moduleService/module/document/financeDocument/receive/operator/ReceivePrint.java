/*
 * Prints a receipt slip on a Bluetooth printer. print posts the caller's params to the path of the
 * receive view operator, which it obtains from ModuleFactory. In the success callback it maps the
 * JSON result to a ReceiveValueObject and builds a fixed-width text slip: header, one line per
 * payment plus their total, print time and footer. The slip goes to BluetoothPrinterUtil, after
 * which the optional handler is sent message 0.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.receive.operator;

import android.content.Context;
import android.os.Handler;

import cn.com.huangwei.mathUtil.MathUtil;
import cn.com.huangwei.stringUtil.StringUtil;

import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.service.moduleService.ModuleFactory;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;
import com.privito.dbAppNZ4Android.service.moduleService.operator.PrintOperator;
import com.privito.dbAppNZ4Android.util.BluetoothPrinterUtil;
import com.privito.dbAppNZ4Android.util.CalendarUtil;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.financeDocumentValueObject.receiveValueObject.ReceiveValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.Date;
import java.util.Map;

/**
 * 收款打印
 * 
 */
public class ReceivePrint implements PrintOperator {

	/**
	 * print below requests the view path, not this one.
	 */
	@Override
	public String getUrl() {
		return "receivePrint.action";
	}

	/**
	 * Null counts as 0, and the pattern groups thousands with up to two decimals, so 1500 prints
	 * as 1,500.
	 */
	private static String format(Double value) {
		return StringUtil.format(value == null ? 0 : value, "#,##0.##", null);
	}

	/**
	 * 打印
	 * 
	 * @param context
	 * @param params
	 * @param overHandler
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void print(final Context context, Map params, final Handler overHandler) {
		RequestUtil.sendRequestInfo(context, ModuleFactory.getInstance()
				.getModuleOperator("receive", OperatorEnum.view, ReceiveView.class).getUrl(), params,
				new MyLoginResultCallback(context) {

					@Override
					protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
						ReceiveValueObject vo = ((JsonObject) resultObject).toBean(ReceiveValueObject.class);
						// 开始打印单据
						StringBuffer printInfo = new StringBuffer();
						printInfo.append(ToolUtil.formatStringLength(LoginUserInfo.getInstance().getCustName(), ' ', 15, 1))
								.append("\n");
						// Status 1 prints as 草稿 and any other value prints as 过账; unlike the sale
						// slip, no red flag is shown.
						printInfo.append("           收款单").append("  ").append(vo.getStatus() == 1 ? "草稿" : "过账").append("\n");
						printInfo.append("部门:").append(ToolUtil.formatStringLength(vo.getOrgName(), ' ', 6, 1)).append("  ");
						printInfo.append("业务员:").append(ToolUtil.formatStringLength(vo.getBusPsnName(), ' ', 3, 1))
								.append("\n");
						printInfo.append("客户:").append(ToolUtil.formatStringLength(vo.getConName(), ' ', 6, 1)).append("\n");
						// Only the first ten characters of the formatted document date are kept; a
						// shorter string would throw.
						printInfo.append("日期:" + CalendarUtil.toDateString(vo.getDocDate()).substring(0, 10)).append("  ");
						printInfo.append("打印人:")
								.append(ToolUtil.formatStringLength(LoginUserInfo.getInstance().getUserInfo().getUserName(),
										' ', 3, 1)).append("\n");
						printInfo.append("单号:").append(vo.getDocode()).append("\n");
						printInfo.append("******************************").append("\n");
						printInfo.append("收款信息").append("\n");
						// sumFin counts a null amount as 0, so amounts 100 and 50.25 give 150.25,
						// and an empty list gives 0.
						double sumFin = 0;
						// Payment lines come from getPayFins, not getFins as on the sale slip, and
						// use lengths 16 and 10 for the account name and the amount.
						for (DocumentFinValueObject fin : vo.getPayFins()) {
							printInfo.append(ToolUtil.formatStringLength(fin.getAccName(), ' ', 16, 1))
									.append(ToolUtil.formatStringLength(format(fin.getFinAmt()), ' ', 10, 0)).append("\n");
							sumFin = MathUtil.add(sumFin, fin.getFinAmt() == null ? 0 : fin.getFinAmt());
						}
						// The total row reuses the same lengths, 16 and 10, as the payment lines
						// above.
						printInfo.append(ToolUtil.formatStringLength("收款合计:", ' ', 16, 1))
								.append(ToolUtil.formatStringLength(format(sumFin), ' ', 10, 0)).append("\n");
						printInfo.append(CalendarUtil.toDateString(new Date())).append("\n");
						// The footer is the print.foot_info setting, or the built-in text when
						// that setting is unset.
						printInfo.append(SettingInfo.getInstance().getString("print.foot_info",
								"本技术支持由 \n示例软件公司 提供\n公司网址:www.vendor.example"));

						BluetoothPrinterUtil.print(context, printInfo.toString());
						// The optional handler receives message 0 only after
						// BluetoothPrinterUtil.print returns.
						if (overHandler != null) {
							overHandler.sendEmptyMessage(0);
						}
					}

				});
	}

}
