package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.DocumentChangedActivity;
import com.privito.dbAppNZ4Android.model.area.AreaInfo;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CustomerRetailSaleActivityNew extends DocumentChangedActivity implements
		View.OnClickListener {
	public TextView popYSJEView, popQKView, popdisAmtView, popSHView;
	private PopupWindow popupNumWindow;
	public int numNowIndex;
	public StringBuffer editValue;
	public Double numValue = 0.0;
	private String mobil;
	public Object voValue;
	public ArrayList<DocumentFinValueObject> payFins = null;

	private AreaInfo getAreaInfo(MemberValueObject memberValue) {
		AreaInfo result = new AreaInfo();
		result.setProvinceId(memberValue.getProvinceId());
		result.setCityId(memberValue.getCityId());
		result.setCountyId(memberValue.getCountyId());
		result.setTownId(memberValue.getTownId());
		result.setVillageId(memberValue.getVillageId());
		return result;
	}

	private void setAreaInfo(AreaInfo areaInfo, MemberValueObject memberValue) {
		memberValue.setProvinceId(areaInfo.getProvinceId());
		memberValue.setCityId(areaInfo.getCityId());
		memberValue.setCountyId(areaInfo.getCountyId());
		memberValue.setTownId(areaInfo.getTownId());
		memberValue.setVillageId(areaInfo.getVillageId());
	}


	/**
	 * 显示软下盘
	 */
	public void showNumPop(View view, String info, final String item, final double minNum,
			final double maxNum, final double oldValue, final int now,
			final Object vo, final int max) {
		numValue = 0.0;
		editValue = new StringBuffer();
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.my_key_world_pop, null);
		if (popupNumWindow != null) {
			popupNumWindow.dismiss();
		}
		popupNumWindow = new PopupWindow(contentView,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		final NumberEditText resultNum = (NumberEditText) contentView
				.findViewById(R.id.resultNum);
		final TextView mobile_num = (TextView) contentView
				.findViewById(R.id.mobile_num);
		final TextView sku_info = (TextView) contentView
				.findViewById(R.id.sku_info);
		final TextView itemTag = (TextView) contentView
				.findViewById(R.id.itemTag);
		final TextView num1View = (TextView) contentView
				.findViewById(R.id.num1_btn);
		final TextView num2View = (TextView) contentView
				.findViewById(R.id.num2_btn);
		final TextView num3View = (TextView) contentView
				.findViewById(R.id.num3_btn);
		final TextView num4View = (TextView) contentView
				.findViewById(R.id.num4_btn);
		final TextView num5View = (TextView) contentView
				.findViewById(R.id.num5_btn);
		final TextView num6View = (TextView) contentView
				.findViewById(R.id.num6_btn);
		final TextView num7View = (TextView) contentView
				.findViewById(R.id.num7_btn);
		final TextView num8View = (TextView) contentView
				.findViewById(R.id.num8_btn);
		final TextView num9View = (TextView) contentView
				.findViewById(R.id.num9_btn);
		final TextView num0View = (TextView) contentView
				.findViewById(R.id.num0_btn);
		final TextView num00View = (TextView) contentView
				.findViewById(R.id.num00_btn);
		final TextView numpView = (TextView) contentView
				.findViewById(R.id.num_p_btn);
		View line_view = contentView.findViewById(R.id.line_view);
		if (now > 11) {
			line_view.setVisibility(View.GONE);
			itemTag.setVisibility(View.GONE);
			resultNum.setVisibility(View.GONE);
			contentView.findViewById(R.id.num00_btn)
					.setEnabled(false);
			contentView.findViewById(R.id.num_p_btn)
					.setEnabled(false);
			mobile_num.setText(item);
			editValue.setLength(0);
			editValue.append(item);
		} else {
			mobile_num.setVisibility(View.GONE);
			itemTag.setText(item);
			if (oldValue != -1) {
				BigDecimal bc = new BigDecimal(oldValue);
				resultNum.setText(bc.setScale(max, BigDecimal.ROUND_HALF_UP)
						+ "");
			}

			if (minNum != -1) {
				resultNum.setMinValue(minNum);
			}
			if (maxNum != -1) {
				resultNum.setMaxValue(maxNum);
			}
		}
		if (now == 10) {
			contentView.findViewById(R.id.num_p_btn)
					.setEnabled(false);
		}
		System.out.println(minNum + "最小值");
		sku_info.setText(info);
		/**
		 * 确认按钮
		 */
		contentView.findViewById(R.id.num_ok_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editValue.setLength(0);
						if (now > 11) {
							editValue.append(mobile_num.getText().toString()
									.trim());
							mobil = editValue.toString();
						} else {
							if (resultNum.getText().toString().trim()
									.equals(".")) {
								resultNum.setText("0.0");
							}
							editValue.append(resultNum.getText().toString());
							System.out.println(resultNum.getValue().toString()
									+ "输入框的值");
							System.out.println(editValue.toString() + "==="
									+ "输入最后的值");
							if (editValue.length() <= 0) {
								editValue.append(oldValue);
							}
						}
						voValue = vo;
						numNowIndex = now;
						new Thread(runNum).start();
						popupNumWindow.dismiss();
					}
				});
		contentView.findViewById(R.id.dismiss)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupNumWindow.dismiss();
					}
				});

		/**
		 * 回格
		 */
		contentView.findViewById(R.id.num_delete_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (editValue.length() > 0) {
							editValue.deleteCharAt(editValue.length() - 1);
							if (now > 11) {
								mobile_num.setText(ToolUtil
										.changeObject2String(editValue));
							} else {
								resultNum.setText(ToolUtil
										.changeObject2String(editValue));
							}
							// 小数部分
							if (editValue.toString().indexOf(".") > 0) {
								if (editValue.length()
										- editValue.toString()
												.indexOf(".") > 3) {
									editValue.deleteCharAt(editValue.length()
											- 1);
								}
							}
						} else {
							resultNum.setText("0.0");
						}
					}
				});

		/**
		 * 数字1
		 */
		contentView.findViewById(R.id.num1_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (now > 11) {
							if (editValue.length() < 11) {
								editValue.append(ToolUtil
										.changeObject2String(num1View
												.getText()));
							}
							mobile_num.setText(ToolUtil
									.changeObject2String(editValue));
						} else {
							if (true != isPoint3W(max)) {
								editValue.append(ToolUtil
										.changeObject2String(num1View
												.getText()));
							}
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
						}
					}
				});
		/**
		 * 数字2
		 */
		contentView.findViewById(R.id.num2_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (now > 11) {
							if (editValue.length() < 11) {
								editValue.append(ToolUtil
										.changeObject2String(num2View
												.getText()));
							}
							mobile_num.setText(ToolUtil
									.changeObject2String(editValue));
						} else {
							if (!isPoint3W(max)) {
								editValue.append(ToolUtil
										.changeObject2String(num2View
												.getText()));
							}
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
						}
					}
				});

		/**
		 * 数字3
		 */
		contentView.findViewById(R.id.num3_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (now > 11) {
							if (editValue.length() < 11) {
								editValue.append(ToolUtil
										.changeObject2String(num3View
												.getText()));
							}
							mobile_num.setText(ToolUtil
									.changeObject2String(editValue));
						} else {
							if (!isPoint3W(max)) {
								editValue.append(ToolUtil
										.changeObject2String(num3View
												.getText()));
							}
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
						}
					}
				});

		/**
		 * 数字4
		 */
		contentView.findViewById(R.id.num4_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (now > 11) {
							if (editValue.length() < 11) {
								editValue.append(ToolUtil
										.changeObject2String(num4View
												.getText()));
							}
							mobile_num.setText(ToolUtil
									.changeObject2String(editValue));
						} else {
							if (!isPoint3W(max)) {
								editValue.append(ToolUtil
										.changeObject2String(num4View
												.getText()));
							}
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
						}
					}
				});

		/**
		 * 数字5
		 */
		contentView.findViewById(R.id.num5_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (now > 11) {
							if (editValue.length() < 11) {
								editValue.append(ToolUtil
										.changeObject2String(num5View
												.getText()));
							}
							mobile_num.setText(ToolUtil
									.changeObject2String(editValue));
						} else {
							if (!isPoint3W(max)) {
								editValue.append(ToolUtil
										.changeObject2String(num5View
												.getText()));
							}
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
						}
					}
				});

		/**
		 * 数字6
		 */
		contentView.findViewById(R.id.num6_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (now > 11) {
							if (editValue.length() < 11) {
								editValue.append(ToolUtil
										.changeObject2String(num6View
												.getText()));
							}
							mobile_num.setText(ToolUtil
									.changeObject2String(editValue));
						} else {
							if (!isPoint3W(max)) {
								editValue.append(ToolUtil
										.changeObject2String(num6View
												.getText()));
							}
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
						}
					}
				});

		/**
		 * 数字7
		 */
		contentView.findViewById(R.id.num7_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (now > 11) {
							if (editValue.length() < 11) {
								editValue.append(ToolUtil
										.changeObject2String(num7View
												.getText()));
							}
							mobile_num.setText(ToolUtil
									.changeObject2String(editValue));
						} else {
							if (!isPoint3W(max)) {
								editValue.append(ToolUtil
										.changeObject2String(num7View
												.getText()));
							}
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
						}
					}
				});

		/**
		 * 数字8
		 */
		contentView.findViewById(R.id.num8_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (now > 11) {
							if (editValue.length() < 11) {
								editValue.append(ToolUtil
										.changeObject2String(num8View
												.getText()));
							}
							mobile_num.setText(ToolUtil
									.changeObject2String(editValue));
						} else {
							if (!isPoint3W(max)) {
								editValue.append(ToolUtil
										.changeObject2String(num8View
												.getText()));
							}
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
						}
					}
				});

		/**
		 * 数字9
		 */
		contentView.findViewById(R.id.num9_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (now > 11) {
							if (editValue.length() < 11) {
								editValue.append(ToolUtil
										.changeObject2String(num9View
												.getText()));
							}
							mobile_num.setText(ToolUtil
									.changeObject2String(editValue));
						} else {
							if (!isPoint3W(max)) {
								editValue.append(ToolUtil
										.changeObject2String(num9View
												.getText()));
							}
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
						}
					}
				});

		/**
		 * 数字0
		 */
		contentView.findViewById(R.id.num0_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (now > 11) {
							if (editValue.length() < 11) {
								editValue.append(ToolUtil
										.changeObject2String(num0View
												.getText()));
							}
							mobile_num.setText(ToolUtil
									.changeObject2String(editValue));
						} else {
							if (!isPoint3W(max)) {
								editValue.append(ToolUtil
										.changeObject2String(num0View
												.getText()));
							}
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
							// 三位小数且数值为0时改为0.001
							if (isPoint3W(3)
									&& Double
											.valueOf(resultNum.getText()
													.toString()).doubleValue() == 0) {
								editValue.setLength(0);
								editValue.append("0.001");
								resultNum.setText(ToolUtil
										.changeObject2String(editValue));
							}
						}
					}
				});

		/**
		 * 00
		 */
		contentView.findViewById(R.id.num00_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isPoint3W(max)) {
							// DO NOTHING
						} else if (!isPoint3W(max - 1)) {
							editValue.append(ToolUtil
									.changeObject2String(num00View.getText()));
						} else {
							editValue.append(ToolUtil.changeObject2String(0));
						}
						resultNum.setText(ToolUtil
								.changeObject2String(editValue));
						if (isPoint3W(3)
								&& Double.valueOf(
										resultNum.getText().toString())
										.doubleValue() == 0) {
							editValue.setLength(0);
							editValue.append("0.001");
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
						}
					}
				});

		/**
		 * 小数点
		 */
		contentView.findViewById(R.id.num_p_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!existsPoint()) {
							editValue.append(ToolUtil
									.changeObject2String(numpView.getText()));
						}
						resultNum.setText(ToolUtil
								.changeObject2String(editValue));
					}
				});

		/**
		 * 清空
		 */
		contentView.findViewById(R.id.num_clear_btn)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						editValue.setLength(0);
						if (now > 11) {
							mobile_num.setText("");
						} else {
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
						}
					}
				});

		popupNumWindow.setFocusable(true);
		popupNumWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
		popupNumWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	public boolean existsPoint() {
		boolean flg = false;
		if (editValue.indexOf(".") != -1) {
			flg = true;
		}
		return flg;
	}

	// 判断小数点后位数是否已达到max
	private boolean isPoint3W(int max) {
		boolean flg = false;
		if (existsPoint()
				&& editValue.length() - (editValue.indexOf(".") + 1) >= max) {
			flg = true;
		}
		return flg;
	}

	// 取文本框中的数值
	public Double getValue(TextView view) {
		return Double.valueOf(view.getText().toString());
	}

	/**
	 * 计算收款单明细
	 * 
	 * @param AccCode
	 */
	public void addPayfinItem(String AccCode) {
		if (payFins.size() == 0) {
			payFins = new ArrayList<DocumentFinValueObject>();
		}
		boolean flg = false;
		int now = -1;
		for (int i = 0; i < payFins.size(); i++) {
			DocumentFinValueObject fin = payFins.get(i);
			if (fin.getAccCode().equals(AccCode)) {
				flg = true;
				now = i;
			}
		}
		if (!flg) { // 不存在
			if (Double.valueOf(numValue.toString()) > 0) { // 大于零
				System.out.println("新增科目AccCode");
				DocumentFinValueObject payFin = new DocumentFinValueObject();
				payFin.setAccCode(AccCode);
				payFin.setFinAmt(numValue); // 实收金额
				payFins.add(payFin); // 添加
			}
		} else { // 存在
			DocumentFinValueObject item = payFins.get(now);// 取出
			payFins.remove(now); // 删除
			if (Double.valueOf(numValue.toString()) > 0) {
				item.setFinAmt(numValue);
				payFins.add(item);
			}
		}
	}

	/**
	 * 计算找零 和 欠款
	 */
	public void setYSAndQKView() {
		double num = getNowSalesAmt()
				- (getValue(popdisAmtView) + getValue(popSHView));
		System.out.println(num + "当前计算的实际结果");
		if (num > 0) {
			popQKView.setText((chang2BigDecimal(num)));
			popYSJEView.setText("00.00");
		} else if (num < 0) {
			popYSJEView.setText((chang2BigDecimal(-1 * num)));
			popQKView.setText("00.00");
		} else {
			popQKView.setText("00.00");
			popYSJEView.setText("00.00");
		}
	}
}
