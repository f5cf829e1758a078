/*
 * Prints a customer sale slip on a Bluetooth printer. print posts the caller's params to the path
 * of the customerSale view operator, which it obtains from ModuleFactory. In the success callback
 * it maps the JSON result to a CustomerSaleValueObject and builds a fixed-width text slip: header,
 * two lines per item, totals, payment lines, print time and footer. The slip goes to
 * BluetoothPrinterUtil, after which the optional handler is sent message 0.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator;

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
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerSaleValueObject.CustomerSaleItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerSaleValueObject.CustomerSaleValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.Date;
import java.util.Map;

/**
 * 客户销售打印
 * 
 */
public class CustomerSalePrint implements PrintOperator {

	/**
	 * print below does not request this path; it asks for the view operator's path instead.
	 */
	@Override
	public String getUrl() {
		return "customerSalePrint.action";
	}

	/**
	 * 获取单据状态描述
	 * 
	 * @param vo
	 * @return
	 */
	private String getDocStatusDesc(CustomerSaleValueObject vo) {
		// Status 1 gives 未审核 and any other status gives 已审核. A redFlag of 2 appends 被冲 and a
		// redFlag of 3 appends 红冲; a null or other flag appends nothing. For example, status 2
		// with redFlag 3 gives "已审核 红冲".
		StringBuffer result = new StringBuffer(vo.getStatus() == 1 ? "未审核" : "已审核");
		if (vo.getRedFlag() != null && vo.getRedFlag() == 2) {
			result.append(" ").append("被冲");
		} else if (vo.getRedFlag() != null && vo.getRedFlag() == 3) {
			result.append(" ").append("红冲");
		}
		return result.toString();
	}

	/**
	 * Null counts as 0, and the pattern groups thousands and keeps up to two decimals, so 1234.5
	 * prints as 1,234.5 and 2.0 prints as 2.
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
		// The caller's params are posted to the customerSale view path, so they must identify the
		// document; printing proceeds only from the callback below.
		RequestUtil.sendRequestInfo(context, ModuleFactory.getInstance()
				.getModuleOperator("customerSale", OperatorEnum.view, CustomerSaleView.class).getUrl(), params,
				new MyLoginResultCallback(context) {

					@Override
					protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
						CustomerSaleValueObject vo = ((JsonObject) resultObject).toBean(CustomerSaleValueObject.class);
						// 开始打印单据
						StringBuffer printInfo = new StringBuffer();
						// formatStringLength is given the space fill character, a length and a
						// flag; text fields pass 1 and numeric fields pass 0 throughout this slip.
						printInfo.append(ToolUtil.formatStringLength(LoginUserInfo.getInstance().getCustName(), ' ', 15, 1))
								.append("\n");
						printInfo.append("           销售单").append("  ").append(getDocStatusDesc(vo)).append("\n");
						printInfo.append("部门:").append(ToolUtil.formatStringLength(vo.getOrgName(), ' ', 6, 1)).append("  ");
						printInfo.append("业务员:").append(ToolUtil.formatStringLength(vo.getBusPsnName(), ' ', 3, 1))
								.append("\n");
						printInfo.append("客户:").append(ToolUtil.formatStringLength(vo.getConName(), ' ', 6, 1)).append("\n");
						// substring(0, 10) keeps only the first ten characters of the formatted
						// document date and throws if that string is shorter.
						printInfo.append("日期:" + CalendarUtil.toDateString(vo.getDocDate()).substring(0, 10)).append("  ");
						printInfo.append("打印人:")
								.append(ToolUtil.formatStringLength(LoginUserInfo.getInstance().getUserInfo().getUserName(),
										' ', 3, 1)).append("\n");
						printInfo.append("单号:").append(vo.getDocode()).append("\n");
						printInfo.append("******************************").append("\n");
						printInfo.append("商品名称   单价   数量   金额").append("\n");
						double sumQty = 0, sumAmt = 0;
						for (CustomerSaleItemValueObject item : vo.getItems()) {
							// Each item takes two lines: first its name, with (赠) appended when
							// gift is 1, then its price, quantity and amount at lengths 14, 6 and
							// 9.
							printInfo.append(ToolUtil.formatStringLength(item.getSkuName(), ' ', 11, 1))
									.append(item.getGift() != null && item.getGift() == 1 ? "(赠)" : "").append("\n");
							printInfo.append(ToolUtil.formatStringLength(format(item.getSalesPrice()), ' ', 14, 0))
									.append(ToolUtil.formatStringLength(format(item.getQty()), ' ', 6, 0))
									.append(ToolUtil.formatStringLength(format(item.getSalesAmt()), ' ', 9, 0)).append("\n");
							sumQty = MathUtil.add(sumQty, item.getQty());
							// Both totals start at zero, and a null amount adds 0. For example,
							// items with quantities 2 and 3 and amounts 10.5 and null end with
							// sumQty 5 and sumAmt 10.5; an empty list gives 0 and 0.
							sumAmt = MathUtil.add(sumAmt, item.getSalesAmt() == null ? 0 : item.getSalesAmt());
						}
						printInfo.append("商品合计").append("       ").append(ToolUtil.formatStringLength(format(sumQty), ' ', 6, 0))
								.append(ToolUtil.formatStringLength(format(sumAmt), ' ', 9, 0)).append("\n");
						printInfo.append("******************************").append("\n");
						printInfo.append("收款信息").append("\n");
						// Payment lines use lengths 16 and 10 and are not added into any total.
						for (DocumentFinValueObject fin : vo.getFins()) {
							printInfo.append(ToolUtil.formatStringLength(fin.getAccName(), ' ', 16, 1))
									.append(ToolUtil.formatStringLength(format(fin.getFinAmt()), ' ', 10, 0)).append("\n");
						}
						printInfo.append(CalendarUtil.toDateString(new Date())).append("\n");
						// The footer is the print.foot_info setting, or the built-in text when
						// that setting has none.
						printInfo.append(SettingInfo.getInstance().getString("print.foot_info",
								"本技术支持由 \n示例软件公司 提供\n公司网址:www.vendor.example"));

						BluetoothPrinterUtil.print(context, printInfo.toString());
						// The handler is optional and receives message 0 only after
						// BluetoothPrinterUtil.print returns.
						if (overHandler != null) {
							overHandler.sendEmptyMessage(0);
						}
					}

				});
	}

}
