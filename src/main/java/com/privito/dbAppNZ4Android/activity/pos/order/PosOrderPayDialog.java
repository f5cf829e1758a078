/*
 * Collects payments for an order in a near full-screen dialog, taking the amount due and the
 * discount through the constructor. Each tap on a payment type opens a PosPayAmtDialog, and its
 * result is merged into payFins by account code. After each payment the rows are rebuilt from
 * payFins and the paid total is summed. setAmt then recomputes the outstanding amount and the
 * change, with the change capped at the cash paid. The sure and retail buttons first deduct the
 * change from the cash entry, then pass payFins with retail false or true to the OnResultListener
 * and close; cancelling closes without calling the listener.
 */
package com.privito.dbAppNZ4Android.activity.pos.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.pos.PosPayAmtDialog;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosOrderPayDialog extends Dialog {

	private TextView cancelView;
	private TextView recAdvAmtView;
	private TextView salesRetAmtView;
	private TextView payAmtView;
	private TextView disAmtView;
	private TextView payAccAmtView;
	private TextView recAccVldAmtView;
	private TextView payAccCapAmtView;
	private TextView toSaleAmtView;
	private TextView toSaleCntView;
	private ListView listView;
	private TextView oddChangeAmtView;
	private Button sureButton;
	private Button retailButton;
	private LinearLayout payLayout;
	private Context context;
	private TextView memberView;
	private ImageView cancelButton;

	/**
	 * Recomputed from zero in each resetPayList, so merged entries are never counted twice.
	 */
	private double payAllMoney;// 总付款
	private double money;// 需付款
	/**
	 * setAmt keeps this between 0 and cashAmt, and it is deducted from the cash entry on confirm.
	 */
	private double oddChangeAmt;// 找零
	/**
	 * Read from the entry with account code 0000100003 in resetPayList; stays 0 until such an
	 * entry exists.
	 */
	private double cashAmt;//收款金额（现金）
	private double disAmt;// 折让

	/**
	 * Holds at most one entry per account code, because a new payment is merged into any entry
	 * with a matching code.
	 */
	private ArrayList<DocumentFinValueObject> payFins = new ArrayList<DocumentFinValueObject>();

	private List<Map<String, Object>> payTypeList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> payMoneyList = new ArrayList<Map<String, Object>>();
	private MemberValueObject memberInfo;

	public interface OnResultListener {
		void onResult( ArrayList<DocumentFinValueObject> payFins,boolean retail);
	}

	private OnResultListener resultListener;

	/**
	 * payAccAmt is the amount due; no views are built here, only in onCreate when the dialog is
	 * first shown.
	 */
	public PosOrderPayDialog(Context context, 
			MemberValueObject memberInfo, 
			double payAccAmt, 
			double disAmt, 
			OnResultListener resultListener) {
		super(context);
		this.context = context;
		this.money = payAccAmt;
		this.oddChangeAmt = 0;
		this.payAllMoney=0;
		this.cashAmt=0;
		this.disAmt = disAmt;
		this.memberInfo = memberInfo;
		this.resultListener = resultListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pos_pay_dialog);
		// The window is sized after setContentView, and the views are bound before
		// bindInfoAndListener, which dereferences them.
		initDialogWindow();
		bindComponent();
		bindInfoAndListener();
		this.setCanceledOnTouchOutside(false);// 外侧不可触
		this.setCancelable(true);// 退出键可用
	}


	private void bindInfoAndListener() {
		// 会员信息
		memberView.setText("【" + memberInfo.getMemberno() + "】" + memberInfo.getMemberName());

		// The adapter holds payMoneyList itself, so resetPayList refreshes it by refilling that
		// list and notifying the adapter.
		MySimpleAdapter adapter = new MySimpleAdapter(context, payMoneyList, R.layout.pos_payamt_item, new String[] { "sno", "accName", "amt", "note" }, new int[] { R.id.sno,
				R.id.accName, R.id.accFinsAmt, R.id.notes });
		listView.setAdapter(adapter);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without calling the listener, so payments entered so far are not
				// reported.
				PosOrderPayDialog.this.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PosOrderPayDialog.this.dismiss();
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The change is deducted before reporting, so the cash entry passed on is the cash
				// kept: 120 in cash against 100 due reports 100.
				checkoddChangeAmt();
				resultListener.onResult(payFins,false);
				PosOrderPayDialog.this.dismiss();
			}
		});
		retailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkoddChangeAmt();
				// Same as confirm, except the listener gets retail set to true.
				resultListener.onResult(payFins,true);
				PosOrderPayDialog.this.dismiss();
			}
		});
		// Shows the starting state with nothing paid: the outstanding amount equals the amount due
		// and the change is 0.
		setAmt();
		setPayType();
	}

	// 刷新列表
	private void resetPayList() {
		payMoneyList.clear();
		int i = 1;
		payAllMoney=0;
		// Each entry adds to the paid total; the cash entry also sets cashAmt.
		for (DocumentFinValueObject item : payFins) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("sno", i);
			if(item.getAccCode().equals("0000100003")){//收款金额（现金）
				cashAmt=item.getFinAmt();
			}
			map.put("accName", item.getAccName());
			map.put("amt", item.getFinAmt());
			map.put("note", item.getNotes());
			payMoneyList.add(map);
			payAllMoney += item.getFinAmt();
			i++;
		}
		((MySimpleAdapter) listView.getAdapter()).notifyDataSetChanged();
		// Totals are recomputed after the rows, so the change and outstanding amount include the
		// new payment.
		setAmt();
	}
	
	//检查找零金额
	private void checkoddChangeAmt(){
		// Only the first cash entry is reduced; setAmt never lets the change exceed cashAmt, so
		// that entry does not go negative.
		if(oddChangeAmt>0){
			for (DocumentFinValueObject value : payFins) {
				if (value.getAccCode().equals(ToolUtil.changeObject2String("0000100003"))) {
					value.setFinAmt(value.getFinAmt()-oddChangeAmt);
					break ;
				}
			}
		}
	}

	

	private void setPayType() {
		// Only one payment type, cash, is offered; the list and the layout are cleared before
		// rebuilding.
		payTypeList.clear();
			
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("accCode", "0000100003");
		map.put("accName", "现    金");
		payTypeList.add(map);
		payLayout.removeAllViews();
		for (final Map<String, Object> item : payTypeList) {
			View view = LayoutInflater.from(context).inflate(R.layout.pos_paytype_item, null);
			((TextView) view.findViewById(R.id.payType)).setText(ToolUtil.changeObject2String(item.get("accName")));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new PosPayAmtDialog(context, ToolUtil.changeObject2String(item.get("accName")), // 显示的科目名称
							ToolUtil.changeObject2String(item.get("accCode")), // 科目代码
							new PosPayAmtDialog.OnResultListener() {

								@Override
								public void onResult(DocumentFinValueObject result) {
									// If an entry with the same account code exists, its amount is
									// increased (50 then 30 in cash leaves one entry of 80);
									// otherwise the result is appended.
									boolean flag = true;//判断是否需要新添加
									for (DocumentFinValueObject value : payFins) {
										System.out.println("**"+value.getAccCode()+"**&&"+result.getAccCode()+"&&");
										if (value.getAccCode().equals(ToolUtil.changeObject2String(result.getAccCode()))) {
											value.setFinAmt(value.getFinAmt() + result.getFinAmt());
											flag = false;
											break ;
										}
									}
									if (flag) {
										payFins.add(result);
									}
									resetPayList();
								}
							}).show();

				}
			});
			payLayout.addView(view);
		}
	}

	private void setAmt() {
		// The pattern prints one or two decimals, so 3 shows as 3.0 and 12.5 as 12.5.
		DecimalFormat df = new DecimalFormat("######0.0#");
		recAdvAmtView.setText(ToolUtil.changeObject2String(df.format(0)));//先设为0
		salesRetAmtView.setText(ToolUtil.changeObject2String(df.format(0)));//先设为0
		payAmtView.setText(ToolUtil.changeObject2String(df.format(0)));//先设为0
		toSaleAmtView.setText(ToolUtil.changeObject2String(df.format(0)));//先设为0
		toSaleCntView.setText(ToolUtil.changeObject2String(0));//先设为0
		disAmtView.setText(ToolUtil.changeObject2String(df.format(disAmt)));
		payAccAmtView.setText(ToolUtil.changeObject2String(df.format(money)));
		recAccVldAmtView.setText(ToolUtil.changeObject2String(df.format(payAllMoney)));
		// The outstanding amount never shows negative: with 100 due and 120 paid it shows 0.
		payAccCapAmtView.setText(ToolUtil.changeObject2String(df.format((money-payAllMoney)>0?(money-payAllMoney):0)));
		// Overpayment becomes change, limited to the cash paid: with 100 due, 120 paid and only 10
		// of it cash, the change is 10.
		oddChangeAmt =payAllMoney-money;
		if(oddChangeAmt>0){//如果有多余的额度，就作为找零
			//结算后内部消化作为付现处理，即：收款金额（现金）=收款金额（现金）-找零金额。
			if(oddChangeAmt>cashAmt){
				oddChangeAmt = cashAmt;
			}
		}else {
			oddChangeAmt = 0;
		}
		oddChangeAmtView.setText(ToolUtil.changeObject2String(df.format(oddChangeAmt)));
	}

	// 各种初始化
	private void bindComponent() {
		this.cancelView = (TextView) this.findViewById(R.id.cancel);
		this.cancelButton = (ImageView) this.findViewById(R.id.cancelButton);
		this.recAdvAmtView = (TextView) this.findViewById(R.id.recAdvAmt);
		this.disAmtView = (TextView) this.findViewById(R.id.disAmt);
		this.payAccAmtView = (TextView) this.findViewById(R.id.payAccAmt);
		this.recAccVldAmtView = (TextView) this.findViewById(R.id.recAccVldAmt);
		this.payAccCapAmtView = (TextView) this.findViewById(R.id.payAccCapAmt);
		this.salesRetAmtView = (TextView) this.findViewById(R.id.salesRetAmt);
		this.payAmtView = (TextView) this.findViewById(R.id.payAmt);
		this.toSaleAmtView = (TextView) this.findViewById(R.id.toSaleAmt);
		this.toSaleCntView = (TextView) this.findViewById(R.id.toSaleCnt);
		this.listView = (ListView) this.findViewById(R.id.listview);
		this.oddChangeAmtView = (TextView) this.findViewById(R.id.oddChangeAmt);
		this.sureButton = (Button) this.findViewById(R.id.sure);
		this.payLayout = (LinearLayout) this.findViewById(R.id.payType);
		this.memberView = (TextView) this.findViewById(R.id.memberInfo);
		this.retailButton = (Button) this.findViewById(R.id.retailButton);
	}

	// 调整dialog大小
	private void initDialogWindow() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Takes 95 percent of the screen in each direction, so 1080 by 1920 pixels gives 1026 by
		// 1824.
		p.width = (int) (dm.widthPixels * 0.95);
		p.height = (int) (dm.heightPixels * 0.95);
		getWindow().setAttributes(p);

	}

}
