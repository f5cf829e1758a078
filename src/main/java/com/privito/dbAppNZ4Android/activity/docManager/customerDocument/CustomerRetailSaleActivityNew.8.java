package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.huangwei.mathUtil.MathUtil;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.DocumentChangedActivity;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleValueObjectForAndroid;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerRetailSaleActivityNew extends DocumentChangedActivity implements View.OnClickListener{

	// 提交销售单弹出窗口内部组件

	public Button saveSubmit; // 保存按钮
	public TextView poptotalAmtView; // 合计金额
	public TextView popYSJYView; // 预收金余额
	public TextView popQKYView; // 欠款余额
	public TextView popJFYView; // 积分余额
	public TextView popdisAmtView; // 整笔优惠
	public TextView popYSView; // 应收金额
	public TextView popXJView; // 现金
	public TextView popYSJView; // 预收金使用
	public TextView popDJQView; // 代金券使用
	public TextView popQTView; // 其他
	public TextView popJFView; // 积分
	public TextView popYSJEView; // 预收金多付
	public TextView popQKView; // 欠入欠款
	public TextView popSHView; // 实收金额
	public TextView popSyJF; // 本单积分
	public TextView popJF2RMB; // 积分转金额
	public ImageView finish_SK; // 关闭结算弹窗
	private PopupWindow popupWindow;
	private String orgCodeValue;
	
	private int memberPointRate = 0;
	private int nowMemberNo=0;
	private MemberValueObject memberInfo = new MemberValueObject();
	
	public ArrayList<DocumentFinValueObject> payFins=null;
	
	
	
	// 结算弹窗
	@SuppressWarnings({ "deprecation", "unchecked" })
	public void showJSPop(View view,int no){
		// 获取结算弹窗布局文件sale_submit_pop_layout.xml的视图
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.sale_submit_pop_layout, null);
		poptotalAmtView = (TextView) popupWindow_view.findViewById(R.id.poptotalAmt);
		popYSJYView = (TextView) popupWindow_view.findViewById(R.id.popYSJY);
		popQKYView = (TextView) popupWindow_view.findViewById(R.id.popQKY);
		popJFYView = (TextView) popupWindow_view.findViewById(R.id.popJFY);
		popdisAmtView = (TextView) popupWindow_view.findViewById(R.id.popdisAmt);
		popYSView = (TextView) popupWindow_view.findViewById(R.id.popYS);
		popSHView =(TextView) popupWindow_view.findViewById(R.id.popSH);
		popQKView =(TextView) popupWindow_view.findViewById(R.id.popQK);
		popYSJEView =(TextView) popupWindow_view.findViewById(R.id.popYSJE);
		popXJView =(TextView) popupWindow_view.findViewById(R.id.popXJ);
		popYSJView =(TextView) popupWindow_view.findViewById(R.id.popYSJ);
		popDJQView =(TextView) popupWindow_view.findViewById(R.id.popDJQ);
		popQTView =(TextView) popupWindow_view.findViewById(R.id.popQT);
		popJFView =(TextView) popupWindow_view.findViewById(R.id.popJF);
		finish_SK = (ImageView) popupWindow_view.findViewById(R.id.finish_SK);
		saveSubmit=(Button) popupWindow_view.findViewById(R.id.saveSubmit);
		popSyJF=(TextView) popupWindow_view.findViewById(R.id.popSyJF);
		popJF2RMB=(TextView) popupWindow_view.findViewById(R.id.popJF2RMB);
		
		poptotalAmtView.setText(""+chang2BigDecimal(getNowSalesAmt()));
		popYSView.setText(""+chang2BigDecimal(getNowSalesAmt()));
		popQKView.setText(""+chang2BigDecimal(getNowSalesAmt()));

		if(no==0){
			popQKYView.setText(memberInfo.getRecAccBlcAmt().toString());
			popYSJYView.setText(memberInfo.getRecAdvBlcAmt().toString());
			popJFYView.setText(memberInfo.getMemberBalance().getBalIntegral().toString());
		}
		// 创建PopupWindow 实例,宽度和高度均为WRAP_CONTENT
		popupWindow = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 50, 100);
		
		// 读取当前会员的内部状态信息
		final CustomerSaleValueObjectForAndroid result = getInnerState("member_"+nowMemberNo, new CustomerSaleValueObjectForAndroid());
		
		// 初始化支付信息
		payFins = new ArrayList<DocumentFinValueObject>();
		payFins.clear();
		
		// 各种监听
		finish_SK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		popdisAmtView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (getValue(popdisAmtView)>0) {
					showNumPop(view, "合计金额￥"+getValue(poptotalAmtView), "整笔优惠",0,getValue(poptotalAmtView),getValue(popdisAmtView),5,getNowSaleVO(),2);
				} else {
					showNumPop(view, "合计金额￥"+getValue(poptotalAmtView), "整笔优惠", 0, getValue(poptotalAmtView), 0, 5, getNowSaleVO(),2);
				}
			}
		});

		popXJView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getValue(popXJView)>0){
					showNumPop(view, "应收金额￥"+(getValue(popYSView)-getValue(popSHView)+getValue(popXJView)), "现金", 0, -1, getValue(popXJView),6, getNowSaleVO(),2);
				}else{
					showNumPop(view, "应收金额￥"+(getValue(popYSView)-getValue(popSHView)+getValue(popXJView)), "现金",0,-1,MathUtil.sub(getValue(popYSView), getValue(popSHView)),6, getNowSaleVO(),2);
				}
			}
		});
		popDJQView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				double max=getValue(popYSView)-getValue(popSHView)+getValue(popDJQView);
				if(max>0){
					showNumPop(view, "应收金额￥"+max, "代金券", 0, max, getValue(popDJQView),7, getNowSaleVO(),2);
				}else{
					showNumPop(view, "应收金额￥"+max, "代金券",0, 0, getValue(popDJQView),7, getNowSaleVO(),2);
				}
				
			}
		});
		popQTView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				double max=getValue(popYSView)-getValue(popSHView)+getValue(popQTView);
				if(max>0){
					showNumPop(view, "应收金额￥"+max, "其他", 0, max, getValue(popQTView),8, getNowSaleVO(),2);
				}else{
					showNumPop(view, "应收金额￥"+max, "其他",0, 0, getValue(popQTView),8, getNowSaleVO(),2);
				}
			}
		});
		popYSJView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				double max=0;
				if(getValue(popYSJYView)>0){
					max=getValue(popYSJYView);
				}
				if(max>getValue(popYSView)){
					max=getValue(popYSView);
				}
				if(getValue(popYSJEView) >0){
					// 说明已经多付了，此时不可再使用预收金
					max=0;
				}
				if(getValue(popYSJView)>0){
					showNumPop(view, "应收金额￥"+(getValue(popYSView)-getValue(popSHView)), "预收金", 0, max,max,9, getNowSaleVO(),2);
				}else{
					showNumPop(view, "应收金额￥"+(getValue(popYSView)-getValue(popSHView)), "预收金",0, max, max,9, getNowSaleVO(),2);
				}
			}
		});
		popJFView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				double max=0;
				double jf=0;
				if(getValue(popJFYView).intValue()>0){
					max=((getValue(popYSView)-getValue(popSHView))*memberPointRate)+getValue(popJFView);
					if(max>getValue(popJFYView)){
						max=getValue(popJFYView);
					}
				}
				if(getValue(popJFView).intValue()>0){
					jf=getValue(popJFView);
				}
				if(max>0){
					showNumPop(view, "积分余额："+getValue(popJFYView), "积分", 0, max+jf,getValue(popJFView),10, getNowSaleVO(),0);
				}else{
					showNumPop(view, "积分余额："+getValue(popJFYView), "积分", 0, 0, jf,10, getNowSaleVO(),0);
				}
			}
		});
		saveSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 构建商品数据结构
				ArrayList<CustomerSaleItemValueObjectForAndroid> skuList = getSaleList();
				skuList.addAll(getSaleGiftList());
				// 获取积分使用值
				Integer usePoint = 0;
				if(getValue(popJFView).doubleValue()>0){
					usePoint = getValue(popJFView).intValue();
				}
				result.setUseMemberPoint(usePoint);				
				result.setDocDate(new Date());
				result.setBusPsn(LoginUserInfo.getInstance().getUserInfo().getUserCode());
				result.setOrgCode(orgCodeValue);
				Map<String, List> subItems = new HashMap<String, List>();
				subItems.put("items", skuList);
				subItems.put("payFins", payFins);
				String jsonSubItems = ClientInstance.getInstance().getJsonBuilder().toJson(subItems);
				result.setSubItems(jsonSubItems);
				if (getValue(popYSJEView)>0) {
					Dialog dialog = new AlertDialog.Builder(CustomerRetailSaleActivityNew.this)
					.setTitle("会员"+result.getConName()+"本次销售多付：" + getValue(popYSJEView)+"元")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setNeutralButton("找零",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 使用现金找零
							if(MathUtil.sub(getValue(popXJView), getValue(popYSJEView))>=0){
								popXJView.setText(MathUtil.sub(getValue(popXJView),
										getValue(popYSJEView))+"");
							}else{
								popXJView.setText("0.00");
							}
							addPayfinItem("0000100003");
							popSHView.setText(chang2BigDecimal(
									getValue(popXJView)+getValue(popYSJView)+getValue(popDJQView)
									+getValue(popQTView)+getValue(popJFView)/memberPointRate));
							setYSAndQKView();
						}
					}).setPositiveButton("溢收",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									popdisAmtView.setText((getValue(popdisAmtView)-getValue(popYSJEView))+"");
									result.setDisAmt(getValue(popdisAmtView));
									if (result.getDocode() != null
											&& !result.getDocode().isEmpty()) {
										submitSale("/customerSaleEdit.action");
									} else {
										getNewDocode();
									}
								}
							}).show();
					dialog.setCancelable(false);
				}else{
					if (getValue(popQKView)>0) {
						Double recAccBlcAmt=0d;
						if(memberInfo.getRecAccBlcAmt()!=null)
							recAccBlcAmt=memberInfo.getRecAccBlcAmt().doubleValue();
						Double allRecAccBlcAmt=recAccBlcAmt+getValue(popQKView);
						if(result.getConno().equals("999999")){
							Toast.makeText(CustomerRetailSaleActivityNew.this, "零售会员不允许欠款！",Toast.LENGTH_SHORT).show();
						}else{
							Dialog dialog = new AlertDialog.Builder(CustomerRetailSaleActivityNew.this)
							.setTitle("会员" +result.getConName()+ "本次销售欠款：")
							.setMessage(getValue(popQKView) + "元"+"合计欠款："+allRecAccBlcAmt+"元")
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							})
							.setPositiveButton("确定",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											if (result.getDocode() != null && !result.getDocode().isEmpty()) {
												submitSale("/customerSaleEdit.action");
											} else {
												getNewDocode();
											}
										}
									}).show();
							dialog.setCancelable(false);
						}
					}else{
						if (result.getDocode() != null && !result.getDocode().isEmpty()) {
							submitSale("/customerSaleEdit.action");
						} else {
							getNewDocode();
						}
					}
				}
			}
		});
	}
}
