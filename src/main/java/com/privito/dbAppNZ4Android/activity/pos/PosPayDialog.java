/*
 * Handles checkout payment for a member. It shows the amount due, the discount and the member, and
 * offers fixed payment methods, each of which opens a PosPayAmtDialog when tapped. Each returned
 * entry is merged into payFins by account code. resetPayList then rebuilds the visible list and
 * totals, and setAmt recomputes the outstanding amount and the change. On confirm, the change is
 * taken off the cash entry and the whole payFins list goes to OnResultListener; cancelling returns
 * nothing.
 */
package com.privito.dbAppNZ4Android.activity.pos;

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
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosPayDialog extends Dialog {
	private Context context;
	private OnResultListener resultListener;
	private TextView cancelView;
	private ImageView cancelButton;
	private TextView recAdvAmtView;// 预付款余额
	private TextView disAmtView;// 优惠金额
	private TextView payAccAmtView;// 应付
	private TextView recAccVldAmtView;// 已付
	private TextView payAccCapAmtView;// 还需付
	private TextView salesRetAmtView;// 退货
	private TextView payAmtView;// 现金支付
	private TextView toSaleAmtView;// 应退 金额
	private TextView toSaleCntView;// 应退 数量
	private TextView oddChangeAmtView;//找零
	private ListView listView;
	private Button sureButton;
	private LinearLayout payLayout;
    private TextView memberView;
	/**
	 * The amount due, passed in as payAccAmt; setAmt compares the payments against it.
	 */
	private double money;
	private double disAmt;
	/**
	 * Change to give back, derived in setAmt and never more than the cash paid.
	 */
	private double oddChangeAmt;
	/**
	 * Sum of all payFins amounts, rebuilt from zero in each resetPayList.
	 */
	private double payAllMoney;
	/**
	 * Amount of the cash entry (account code 0000100003), used to cap the change.
	 */
	private double cashAmt;//现金支付
	private MemberValueObject memberInfo;
	/**
	 * Holds one entry per account code, because a new payment for an existing code is added to
	 * that entry's amount.
	 */
	private ArrayList<DocumentFinValueObject> payFins = new ArrayList<DocumentFinValueObject>();
	private List<Map<String, Object>> payTypeList = new ArrayList<Map<String, Object>>();// 支付方式列表
	private List<Map<String, Object>> payMoneyList = new ArrayList<Map<String, Object>>();// 已付款明细列表
	public interface OnResultListener {
		public void onResult(ArrayList<DocumentFinValueObject> payFins);
	}

	public PosPayDialog(Context context,MemberValueObject memberInfo, double payAccAmt,double disAmt,
			OnResultListener resultListener) {
		super(context);
		this.context = context;
		this.money = payAccAmt;
		this.oddChangeAmt=0.0;
		this.payAllMoney=0.0;
		this.cashAmt=0.0;
		this.disAmt=disAmt;
		this.memberInfo=memberInfo;
		this.resultListener = resultListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉Dialog的标题
		setContentView(R.layout.pos_pay_dialog);// 设置布局
		initDialogWindow();
		bindComponent();
		bindInfoAndListener();
		this.setCanceledOnTouchOutside(false);// 禁止点击dialog外部取消dialog
		this.setCancelable(true);
	}

	// 绑定事件
	private void bindInfoAndListener() {
		// memberInfo must be non-null; the header shows the member number in brackets, followed by
		// the name.
		memberView.setText("【"+memberInfo.getMemberno()+"】"+memberInfo.getMemberName());
		// 已付款明细列表Adapter
		MySimpleAdapter numListAdapter = new MySimpleAdapter(
				context, payMoneyList, R.layout.pos_payamt_item,
				new String[] { "sno", "accName", "amt","note" }, new int[] { R.id.sno,R.id.accName,R.id.accFinsAmt,R.id.notes });
		// payMoneyList is refilled in place by resetPayList, which then notifies this adapter.
		listView.setAdapter(numListAdapter);// 列表信息

		cancelView.setOnClickListener(new View.OnClickListener() { // 取消

					@Override
					public void onClick(View v) {
						PosPayDialog.this.dismiss();
					}
				});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PosPayDialog.this.dismiss();
			}
		});
		
		sureButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Change is taken off the cash entry before payFins is handed over, so the cash
				// entry reports the amount kept; e.g. due 100 and cash 120 give change 20 and a
				// cash entry of 100.
				checkoddChangeAmt();
				resultListener.onResult(payFins);
				PosPayDialog.this.dismiss();
				
			}
		});
		
		// The first pass shows the amount due and the discount with zero paid, before any payment
		// exists.
		setAmt();
		setPayType();
	}
	
	/**
	 * Rebuilds the display rows from payFins, numbered from 1, re-sums payAllMoney and refreshes
	 * cashAmt, then calls setAmt, which needs both totals to be current.
	 */
	private void resetPayList(){
		payMoneyList.clear();
		int i = 1;
		payAllMoney=0.0;
		for (DocumentFinValueObject item : payFins) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("sno", i);
			if(item.getAccCode().equals("0000100003")){
				cashAmt=item.getFinAmt();
			}
			map.put("accName", item.getAccName());
			map.put("amt",item.getFinAmt());
			map.put("note", item.getNotes());
			payMoneyList.add(map);
			payAllMoney+=item.getFinAmt();
			i++;
		}
		((MySimpleAdapter) listView.getAdapter()).notifyDataSetChanged();
		setAmt();
	}
	
	//在有零钱是、扣除现金部分
	private void checkoddChangeAmt(){
		// Only the first cash entry is adjusted; without a cash entry cashAmt stays 0, so setAmt
		// has already capped the change at zero.
		if(oddChangeAmt>0){
			for(DocumentFinValueObject item:payFins){
				if(item.getAccCode().equals(ToolUtil.changeObject2String("0000100003"))){
					item.setFinAmt(item.getFinAmt()-oddChangeAmt);
					break;
				}
			}
		}
	}
	
	/**
	 * Offers two methods, cash and prepaid account, each as an inflated row in payLayout that
	 * opens PosPayAmtDialog with its name and code.
	 */
	private void setPayType() {
		payTypeList.clear();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("accCode", "0000100003");
		map.put("accName", "现    金");
		payTypeList.add(map);
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("accCode", "0000100009");
		map1.put("accName", "预付账款");
		payTypeList.add(map1);
		// The layout is cleared first so that a second call does not duplicate the rows.
		payLayout.removeAllViews();
		for (final Map<String, Object> item : payTypeList) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.pos_paytype_item, null);
			((TextView) (view.findViewById(R.id.payType)))
					.setText(ToolUtil.changeObject2String(item.get("accName")));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new PosPayAmtDialog(context,ToolUtil.changeObject2String(item.get("accName")),ToolUtil.changeObject2String(item.get("accCode")),  new PosPayAmtDialog.OnResultListener() {
						@Override
						public void onResult(DocumentFinValueObject result) {
							// An entry whose account code is already in payFins is added onto that
							// entry; only new codes are appended, e.g. cash 50 then cash 30 leave
							// one cash entry of 80.
							boolean isExit = true;
							for (DocumentFinValueObject item : payFins) {
								System.out.println("**"+item.getAccCode()+"**&&"+result.getAccCode()+"&&");
								if (item.getAccCode().equals(
										ToolUtil.changeObject2String(result.getAccCode()))) {
									item.setFinAmt(item.getFinAmt()+result.getFinAmt());
									isExit = false;
									break;
								}
							}
							if (isExit) {
								payFins.add(result);
							}
							resetPayList();
						}
					}
					).show();
				}
			});
			payLayout.addView(view);
		}
	}

	//刷新金额显示
	private void setAmt() {
		// The pattern prints at least one and at most two decimals, e.g. 12 as 12.0 and 3.456 as
		// 3.46.
		DecimalFormat df=new DecimalFormat("######0.0#");
		// The advance balance, returns, cash and refund fields are always shown as zero here.
		recAdvAmtView.setText(ToolUtil.changeObject2String(df.format(0.00)));
		salesRetAmtView.setText(ToolUtil.changeObject2String(df.format(0.00)));
		payAmtView.setText(ToolUtil.changeObject2String(df.format(0.00)));
		toSaleAmtView.setText(ToolUtil.changeObject2String(df.format(0.00)));
		toSaleCntView.setText(ToolUtil.changeObject2String(0));
		
		disAmtView.setText(ToolUtil.changeObject2String(df.format(disAmt)));//优惠
		payAccAmtView.setText(ToolUtil.changeObject2String(df.format(money)));//应付
		recAccVldAmtView.setText(ToolUtil.changeObject2String(df.format(payAllMoney)));//实收
		// The outstanding amount floors at zero once payments reach the amount due.
		payAccCapAmtView.setText(ToolUtil.changeObject2String(df.format(money-payAllMoney>0?money-payAllMoney:0.00)));//剩余应付
		// Change is the overpayment, capped at the cash paid, and zero when there is no
		// overpayment; e.g. due 100 with cash 5 and prepaid 110 is 15 over but gives change 5.
		oddChangeAmt=payAllMoney-money;//找零
		if(oddChangeAmt>0){//有零钱
			if(oddChangeAmt>cashAmt){//零钱大于现金情况
				oddChangeAmt=cashAmt;
			}
		}else{
			oddChangeAmt=0.0;
		}
		
		oddChangeAmtView.setText(ToolUtil.changeObject2String(df.format(oddChangeAmt)));//零钱
	}

	// 页面对象绑定
	private void bindComponent() {
		cancelView = (TextView) findViewById(R.id.cancel);// 点击取消对象
		cancelButton=(ImageView) findViewById(R.id.cancelButton);
		recAdvAmtView = (TextView) findViewById(R.id.recAdvAmt);// 预付款金额
		disAmtView = (TextView) findViewById(R.id.disAmt);// 优惠金额
		payAccAmtView = (TextView) findViewById(R.id.payAccAmt);// 应付
		recAccVldAmtView = (TextView) findViewById(R.id.recAccVldAmt);// 已付
		payAccCapAmtView = (TextView) findViewById(R.id.payAccCapAmt);// 还需付
		salesRetAmtView = (TextView) findViewById(R.id.salesRetAmt);// 退货
		payAmtView = (TextView) findViewById(R.id.payAmt);// 付款
		toSaleAmtView = (TextView) findViewById(R.id.toSaleAmt);// 应退 金额
		toSaleCntView = (TextView) findViewById(R.id.toSaleCnt);// 应退 数量
		listView = (ListView) findViewById(R.id.listview);
		oddChangeAmtView=(TextView) findViewById(R.id.oddChangeAmt);
		sureButton=(Button) findViewById(R.id.sure);
		payLayout = (LinearLayout) findViewById(R.id.payType);
		memberView = (TextView) findViewById(R.id.memberInfo);
	}

	// 设置窗口显示
	private void initDialogWindow() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// The dialog fills 95% of the screen in both directions, e.g. 1216 by 760 pixels on a 1280
		// by 800 display.
		p.width = (int) (dm.widthPixels * 0.95); // 宽度设置(0-1)*屏幕宽度
		p.height = (int) (dm.heightPixels * 0.95); // 高度设置(0-1)*屏幕高度
		getWindow().setAttributes(p);
	}
}
