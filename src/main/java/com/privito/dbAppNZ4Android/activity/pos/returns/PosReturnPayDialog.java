/*
 * A refund dialog for a point-of-sale return. It shows the member and the amount due, lets the
 * user split that amount across payment types, and returns the collected entries when confirmed.
 * Two hard-coded payment types become tappable rows. Each tap opens a PosReturnPayAmtDialog capped
 * at the remaining amount. Each result merges into payFins by account code. resetPayList then
 * rebuilds the rows and the total paid, and setAmt refreshes the summary figures and the remaining
 * cap. The sure button hands payFins to the listener, and the cancel view and cancel button only
 * dismiss.
 */
package com.privito.dbAppNZ4Android.activity.pos.returns;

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

public class PosReturnPayDialog extends Dialog {
 
	private TextView cancelView,  recAdvAmtView, disAmtView, payAccAmtView, recAccVldAmtView, payAccCapAmtView, 
	salesRetAmtView, payAmtView, toSaleAmtView, toSaleCntView, memberView;
	private ImageView cancelButton;
	private Button sureButton;
	private LinearLayout payLayout;
	private ListView listView;

	/**
	 * payFins holds the entries returned, at most one per account code. payMoneyList mirrors them
	 * as adapter rows, and payTypeList holds the selectable types.
	 */
	private ArrayList<DocumentFinValueObject> payFins = new ArrayList<DocumentFinValueObject>();
	private List<Map<String, Object>> payTypeList = new ArrayList<Map<String, Object>>(),
			payMoneyList = new ArrayList<Map<String, Object>>();

	private MemberValueObject memberInfo;
	
	/**
	 * money is the amount due and payAllMoney the sum of payFins amounts. payAccCapAmt is money
	 * minus payAllMoney, recomputed in setAmt.
	 */
	private double payAllMoney, money, disAmt, payAccCapAmt;
	private OnResultListener resultListener;
	
	private Context context;

	public PosReturnPayDialog(Context context, MemberValueObject memberInfo, double shldAmt, double disAmt,
			OnResultListener resultListener) {
		super(context);
		this.context = context;
		this.money = shldAmt;
		this.payAllMoney = 0.0;
		// payAllMoney is zero here, so the first cap equals shldAmt.
		this.payAccCapAmt = shldAmt - payAllMoney;
		this.disAmt = disAmt;
		this.memberInfo = memberInfo;
		this.resultListener = resultListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pos_return_pay_dialog);

		initDialogWindow();
		bindComponent();
		bindInfoAndListener();

		setCanceledOnTouchOutside(false);
		setCancelable(true);
	}

	private void bindInfoAndListener() {
		memberView.setText("【" + memberInfo.getMemberno() + "】" + memberInfo.getMemberName());
		
		// The adapter keeps this same payMoneyList, so resetPayList refills it in place and
		// notifies the adapter instead of replacing it.
		MySimpleAdapter adapter = new MySimpleAdapter(context, payMoneyList, R.layout.pos_payamt_item,
				new String[] { "sno", "accName", "amt", "note" }, new int[] { R.id.sno, R.id.accName, R.id.accFinsAmt, R.id.notes });
		listView.setAdapter(adapter);
		
		PosReturnPayDialog.this.cancelView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PosReturnPayDialog.this.dismiss();
			}
		});
		PosReturnPayDialog.this.cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PosReturnPayDialog.this.dismiss();
			}
		});
		this.sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Passes the dialog's own payFins list, which is empty if no amount was confirmed.
				resultListener.onResult(payFins);
				dismiss();
			}
		});
		
		// The first setAmt shows the full amount due, zero paid and the full remainder.
		setAmt();
		setPayType();

	}
	
	/**
	 * Rebuilds rows from payFins, numbered from 1, and recomputes payAllMoney from zero, so a
	 * merged entry counts once. Example: entries of 30 and 20 against money 80 give rows 1 and 2,
	 * payAllMoney 50, and a cap of 30 from setAmt.
	 */
	private void resetPayList(){
		payMoneyList.clear();
		int sno = 1;
		payAllMoney = 0.0;
		for(DocumentFinValueObject value : payFins){
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("sno",sno);
			map.put("accName",value.getAccName());
			map.put("amt",value.getFinAmt());
			map.put("note",value.getNotes());
			
			payMoneyList.add(map);
			payAllMoney += value.getFinAmt();
			sno++;
		}
		
		((MySimpleAdapter)listView.getAdapter()).notifyDataSetChanged();
		
		setAmt();
		
	}
	
	//添加支付方式列表
	private void setPayType() {
		// Clearing first keeps the types from piling up if this runs again.
		payTypeList.clear();
		{
			Map<String, Object> accountType = new HashMap<String, Object>();
			accountType.put("accCode", "0000100003");
			accountType.put("accName", "退现金");

			payTypeList.add(accountType);
		}

		{
			Map<String, Object> accountType = new HashMap<String, Object>();
			accountType.put("accCode", "0000100009");
			accountType.put("accName", "退预付账款");

			payTypeList.add(accountType);
		}

		// Clearing the layout keeps one row per entry in payTypeList.
		payLayout.removeAllViews();
		for(final Map<String, Object> item : payTypeList){
			final View pay = LayoutInflater.from(context).inflate(R.layout.pos_paytype_item, null);
			final TextView payType = (TextView)pay.findViewById(R.id.payType);
			
			payType.setText(ToolUtil.changeObject2String(item.get("accName")));
			pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cap is read when the row is tapped, so the amount dialog only allows
					// what is still unpaid. Once everything is paid the cap is 0.
					PosReturnPayAmtDialog dialog = new PosReturnPayAmtDialog(context,
							ToolUtil.changeObject2String(item.get("accName")),
							ToolUtil.changeObject2String(item.get("accCode")),
							payAccCapAmt, new PosReturnPayAmtDialog.OnResultListener() {
								@Override
								public void onResult(DocumentFinValueObject valueObject) {

									// If an entry with the same account code exists, its amount
									// grows and nothing is appended; otherwise the new entry is
									// added. Example: cash 30 then cash 20 gives one cash entry of
									// 50.
									boolean flag = true;
									for(DocumentFinValueObject value : payFins){
										System.out.println("**" + value.getAccCode() + "**&&" + valueObject.getAccCode() + "&&");
										if (value.getAccCode().equals(ToolUtil.changeObject2String(valueObject.getAccCode()))){
											value.setFinAmt(value.getFinAmt() + valueObject.getFinAmt());
											flag = false;
											break;
										}
									}
									if(flag){
										payFins.add(valueObject);
									}
									PosReturnPayDialog.this.resetPayList();
								}
							});
					dialog.show();
				}
			});
			payLayout.addView(pay);
		}
	}

	//设置支付方式金额
	private void setAmt(){
		// Deriving the cap here keeps it in step with every rebuild of payAllMoney.
		payAccCapAmt = money - payAllMoney;

		// Shows at least one integer digit and one or two decimals, e.g. 12 becomes "12.0" and
		// 3.456 becomes "3.46".
		DecimalFormat df = new DecimalFormat("######0.0#");

		// These four amounts and the count are always shown as zero.
		recAdvAmtView.setText(ToolUtil.changeObject2String(df.format(0.0d)));
		salesRetAmtView.setText(ToolUtil.changeObject2String(df.format(0.0d)));
		payAmtView.setText(ToolUtil.changeObject2String(df.format(0.0d)));
		toSaleAmtView.setText(ToolUtil.changeObject2String(df.format(0.0d)));
		toSaleCntView.setText(ToolUtil.changeObject2String(0));

		disAmtView.setText(ToolUtil.changeObject2String(df.format(disAmt)));

		payAccAmtView.setText(ToolUtil.changeObject2String(df.format(money)));
		recAccVldAmtView.setText(ToolUtil.changeObject2String(df.format(payAllMoney)));
		payAccCapAmtView.setText(ToolUtil.changeObject2String(df.format(payAccCapAmt)));
	}
	
	//绑定控件
	private void bindComponent() {
		cancelView = ((TextView)findViewById(R.id.cancel));
		cancelButton = ((ImageView)findViewById(R.id.cancelButton));
		
		recAdvAmtView = ((TextView)findViewById(R.id.recAdvAmt));
		disAmtView = ((TextView)findViewById(R.id.disAmt));
		payAccAmtView = ((TextView)findViewById(R.id.payAccAmt));
		recAccVldAmtView = ((TextView)findViewById(R.id.recAccVldAmt));
		payAccCapAmtView = ((TextView)findViewById(R.id.payAccCapAmt));
		
		salesRetAmtView = ((TextView)findViewById(R.id.salesRetAmt));
		payAmtView = ((TextView)findViewById(R.id.payAmt));
		toSaleAmtView = ((TextView)findViewById(R.id.toSaleAmt));
		toSaleCntView = ((TextView)findViewById(R.id.toSaleCnt));
		
		listView = (ListView)findViewById(R.id.listview);
		
		sureButton = ((Button)findViewById(R.id.sure));
		payLayout = (LinearLayout)findViewById(R.id.payType);

		memberView = ((TextView)findViewById(R.id.memberInfo));
	}

	private void initDialogWindow() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Fills 95% of the screen in each direction, e.g. 1026x1824 on a 1080x1920 screen.
		p.width = (int)(dm.widthPixels * .95d);
		p.height = (int)(dm.heightPixels * .95d);
		getWindow().setAttributes(p);
	}

	public static interface OnResultListener {
		/**
		 * Receives payFins when the sure button is tapped.
		 */
		public void onResult(ArrayList<DocumentFinValueObject> valueObject);
	}

}
