/*
 * Prints a customer conversion document on a Bluetooth printer. print sends params to the view
 * operator's URL and, on success, maps the JSON reply onto a CustomerConversionValueObject. It
 * then builds a text receipt line by line in one buffer and hands it to BluetoothPrinterUtil.
 * Last, if a handler was given, it signals that handler with message 0. getDocStatusDesc supplies
 * the status text for the title line.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerConversion.operator;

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
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerConversionValueObject.CustomerConversionItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerConversionValueObject.CustomerConversionValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.Date;
import java.util.Map;

/**
 * 客户转换打印
 * 
 */
public class CustomerConversionPrint implements PrintOperator {

	@Override
	public String getUrl() {
		return "customerConversionPrint.action";
	}

	/**
	 * 获取单据状态描述
	 * 
	 * @param vo
	 * @return
	 */
	private String getDocStatusDesc(CustomerConversionValueObject vo) {
		// Builds the label from two independent parts: status 1 or 2 picks the first word, and
		// redFlag 2 or 3 adds a second word after a space. For example, status 2 with redFlag 3
		// gives "过账 红冲", and status 1 with redFlag 1 gives just "草稿". Other values add nothing, so
		// the result can be empty or can start with a space.
		StringBuffer result = new StringBuffer("");
		if (vo.getStatus() == 1) {
			result.append("草稿");
		} else if (vo.getStatus() == 2) {
			result.append("过账");
		}
		if (vo.getRedFlag() == 2) {
			result.append(" ").append("被冲");
		} else if (vo.getRedFlag() == 3) {
			result.append(" ").append("红冲");
		}
		return result.toString();
	}

	/**
	 * 打印
	 * 
	 * @param context
	 * @param params
	 * @param overHandler
	 */
	@Override
	public void print(final Context context, Map params,
			final Handler overHandler) {
		// The document is loaded from the server through the view operator registered under
		// "customerConversion", so the printout shows what the server returns for params.
		RequestUtil.sendRequestInfo(context, ModuleFactory.getInstance()
				.getModuleOperator("customerConversion", OperatorEnum.view,
						CustomerConversionView.class).getUrl(), params,
				new MyLoginResultCallback(context) {

					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						JsonObject jo = (JsonObject) resultObject;
						// The reply is cast to a JsonObject, and its fields are mapped onto the
						// value object that feeds every line below.
						CustomerConversionValueObject vo = jo.toBean(CustomerConversionValueObject.class);
						// 开始打印单据
						StringBuffer printInfo = new StringBuffer();
						printInfo.append(
								ToolUtil.formatStringLength(LoginUserInfo
										.getInstance().getCustName(), ' ', 15, 1))
								.append("\n");
						printInfo.append("           销售单").append("  ").append(getDocStatusDesc(vo))
								.append("\n");
						printInfo.append("部门:")
								.append(ToolUtil.formatStringLength(
										vo.getOrgName(), ' ', 6, 1)).append(
										"  ");
						printInfo.append("业务员:")
								.append(ToolUtil.formatStringLength(
										vo.getBusPsnName(), ' ', 3, 1)).append(
										"\n");
						printInfo.append("客户:")
								.append(ToolUtil.formatStringLength(
										vo.getConName(), ' ', 6, 1)).append(
										"  ");
						printInfo.append("\n");
						// Only the first ten characters of the formatted document date are kept.
						printInfo.append(
								"日期:"
										+ CalendarUtil.toDateString(
												vo.getDocDate()).substring(0,
												10)).append("  ");
						printInfo.append("打印人:")
								.append(ToolUtil.formatStringLength(
										LoginUserInfo.getInstance()
												.getUserInfo().getUserName(),
										' ', 3, 1)).append("\n");
						printInfo.append("单号:").append(vo.getDocode())
								.append("\n");
						printInfo.append("******************************")
								.append("\n");
						printInfo.append("商品名称   单价   数量   金额").append("\n");
						// sumQty adds up the item quantities for the totals line.
						double sumQty = 0, sumAmt = 0;
						for (CustomerConversionItemValueObject item : vo
								.getItems()) {
							// Each item line shows the item name, then a space and the tail of the
							// barcode. A barcode longer than six characters keeps its last seven,
							// so a 13-character code keeps characters 7 to 13. A shorter barcode
							// prints in full.
							printInfo.append(
									ToolUtil.formatStringLength(
											item.getSkuName(), ' ', 11, 1))
									.append(" ").append(
											item.getBcd().substring(
													item.getBcd().length() > 6 ? item
															.getBcd().length() - 7
															: 0));
							printInfo.append("\n");
							if (item.getMatuDate()!=null) {		//到期日期有值时,打印出该行
								printInfo
								.append("到期日期:" + CalendarUtil.toDateString(
										item.getMatuDate()).substring(0, 10));
								printInfo.append("\n");
							}
							
							sumQty = MathUtil.add(sumQty, item.getQty());

						}
						// The total quantity uses the pattern #,##0.##, which groups thousands and
						// keeps at most two decimals, so 1234.5 reads as 1,234.5.
						printInfo
								.append("商品合计")
								.append("       ")
								.append(ToolUtil
										.formatStringLength(StringUtil.format(
												sumQty, "#,##0.##", null), ' ',
												6, 0))
								.append(ToolUtil.formatStringLength(StringUtil
										.format(sumAmt, "#,##0.##", null), ' ',
										9, 0)).append("\n");
						printInfo.append("******************************")
								.append("\n");
						printInfo.append("收款信息").append("\n");
						printInfo
								.append(ToolUtil.formatStringLength("科目", ' ',
										16, 0))
								.append(ToolUtil.formatStringLength("积分", ' ',
										10, 0)).append("\n");
						// The payment block reports the member points used on the document,
						// formatted with the same pattern.
						printInfo
								.append(ToolUtil.formatStringLength("收款积分合计:", ' ',
										14, 0))
								.append(ToolUtil.formatStringLength(StringUtil
										.format(vo.getUseMemberPoint(), "#,##0.##",
												null), ' ', 10, 0));
						printInfo.append("\n");

						// The print time comes from the device clock at the moment of printing,
						// not from a document date.
						printInfo.append(
								CalendarUtil.toDateString(new Date())).append(
								"\n");

						// The footer comes from the print.foot_info setting, and the built-in text
						// is used when that setting is not set.
						printInfo.append(SettingInfo.getInstance().getString(
								"print.foot_info", "本技术支持由 \n示例软件公司 提供\n公司网址:www.vendor.example"
								));

						BluetoothPrinterUtil.print(context, printInfo
								.toString());
						// Completion is signalled only from this success callback, after
						// BluetoothPrinterUtil.print returns. Callers that pass null get no
						// notification.
						if (overHandler != null) {
							overHandler.sendEmptyMessage(0);
						}
					}

				});
	}

}
