/*
 * Lists the rows a PageQueryAdapter loads from "dyndic_dj_salesorder" for the given conno, in a
 * title-less dialog 95% of the screen wide. onCreate sets the layout, sizes the window and looks
 * up the views before it wires the adapter and listeners, because those steps use the fields that
 * bindComponent fills. Tapping a row opens PosOrderProductChooseDialog for that row's order code.
 * The items picked there go to this dialog's OnResultListener, and then this dialog closes. The
 * cancel views close it without calling the listener.
 */
package com.privito.dbAppNZ4Android.activity.pos.sale;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.PageQueryAdapter;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PosCustomerOrderChooseDialog extends Dialog {

	private ListView listView;
	private TextView cancelButton;
	private ImageView cancelView;
	private String conno;
	private Context context;// 上下文对象
	private OnResultListener resultListener;
	
	public PosCustomerOrderChooseDialog(Context context,String conno,OnResultListener resultListener){
		super(context);
		this.context = context;
		this.resultListener = resultListener;
		this.conno = conno;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android throws otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pos_customer_order_choose_dialog);
		initDialogWindow();
		bindComponent();
		bindInfoAndListener();
		// A touch outside the window does not close the dialog, but the back key still does.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(true);
	}
	
	/**
	 * Column positions are paired by index with the 7 view ids from getToIds; slot 3, lined up
	 * with the orderCode view, keeps Java's default of 0.
	 */
	private int[] getFromIndex(){
		
		int[] fromIndex = new int[7];
		fromIndex[0] = 10;  //org
		fromIndex[1] = 2;  //docDate
		fromIndex[2] = 17;  //doctype
		
		fromIndex[4] = 12;  //totalAmt
		fromIndex[5] = 19;  //accPayAmt
		fromIndex[6] = 15;  //remark
		
		return fromIndex;
	}
	
	private int[] getToIds(){
		int[] toIds = new int[]{R.id.orgName,R.id.docDate,R.id.docTypeName,R.id.orderCode,
				R.id.totalAmt,R.id.accFinsAmt,R.id.summary,};
		return toIds;
	}
	@SuppressWarnings({ "deprecation", "unchecked" })
	private void bindInfoAndListener() {
		//取消
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PosCustomerOrderChooseDialog.this.dismiss();
			}
		});
		
		//列表查询
		PageQueryAdapter adapter = new PageQueryAdapter(R.layout.customer_order_choose_list_item, getFromIndex(), getToIds(), "dyndic_dj_salesorder") {
			@Override
			protected Context getContext() {
				return PosCustomerOrderChooseDialog.this.context;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The order code is read back from the row's displayed text rather than from the
				// adapter data, so the row layout must keep an orderCode view.
				new PosOrderProductChooseDialog(PosCustomerOrderChooseDialog.this.context, 
						ToolUtil.changeObject2String(((TextView)view.findViewById(R.id.orderCode)).getText()), new PosOrderProductChooseDialog.OnResultListener() {
							
							@Override
							public void onResult(ArrayList<CustomerSaleItemValueObjectForAndroid> result) {
								// Items picked in the product dialog pass straight to this
								// dialog's caller; the product dialog dismisses itself after this
								// callback returns, so both dialogs end up closed.
								PosCustomerOrderChooseDialog.this.resultListener.onResult(result);
								PosCustomerOrderChooseDialog.this.dismiss();
							}
						}).show();
				
			}
		});
		// 取消按钮事件绑定
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PosCustomerOrderChooseDialog.this.dismiss();
			}
		});
		
		// 取消按钮事件绑定
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PosCustomerOrderChooseDialog.this.dismiss();
			}
		});
		
		// A null or blank conno, such as "  ", skips the query and leaves the list empty.
		if(conno!=null && conno.trim().length() > 0){
			getAdapter().query(getQueryParams());
		}
	}

	protected PageQueryAdapter getAdapter(){
		// Only valid after bindInfoAndListener has set the adapter; before that the ListView has
		// no adapter to return.
		return ((PageQueryAdapter)listView.getAdapter());
	}
	
	protected Map<String, Object> getQueryParams() {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("conno", conno);
		return map;
	}
	private void bindComponent() {
		cancelView = (ImageView) findViewById(R.id.cancelButton);
		listView = (ListView)findViewById(R.id.listview);
		cancelButton = (TextView)findViewById(R.id.cancel);
	}
	
	/** 设置dialog界面的窗口大小 **/
	private void initDialogWindow() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// For example, a screen 1080 pixels wide gives (int)(1080 * 0.95) = 1026 pixels; the
		// height is left unchanged.
		p.width = (int) (dm.widthPixels * 0.95); // 宽度为屏幕宽度的0.95
		getWindow().setAttributes(p);
	}
	
	public static interface OnResultListener{
		
		public void onResult(ArrayList<CustomerSaleItemValueObjectForAndroid> result);
	}
	
}
