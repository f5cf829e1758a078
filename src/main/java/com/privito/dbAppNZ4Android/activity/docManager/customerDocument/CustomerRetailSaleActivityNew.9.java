package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.DocumentChangedActivity;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleValueObjectForAndroid;
import com.privito.dbAppNZ4Android.util.ImageUtil;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.widget.editText.MyEditText;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.otherDocumentValueObject.RelateCateValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.otherDocumentValueObject.RelateItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalRequestSkuValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.queryValueObject.QueryResultValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonArray;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class CustomerRetailSaleActivityNew extends DocumentChangedActivity implements
		View.OnClickListener {
	private Button																		xiaojiBtn,jiesuanBtn; // 销售开关；结算开关
	private MyEditText																searchSku,keyValue;
	private String																		docode;
	private boolean																		clientChangeGift		= false;
	private boolean																		clientChangePrice		= false;
	private int																				memberPointRate			= 0;
	private int																				nowMemberNo					= 0;
	// 显示控件对应的编码
	private String[]																	searchkey						= { "skuno", "skuname", "unitdesc", "spec", "model", "unitid", "salunit", "bcd", "packageqty", "imageurl", "price", "finqty", "brandno", "brandname", "toxicity", "materialinfo", "effectinfo", "skunotes" };
	// 会员编码控件
	private int[]	memberIcon	= new int[] {R.id.memberone, R.id.membertwo, R.id.memberthree, R.id.memberfour, R.id.memberfive} ;	
	private QueryResultValueObject								queryResult;
	private String																		orgCodeValue,subCateCodeValue;
	private MemberValueObject											memberInfo 			= new MemberValueObject();
	
	public void submitSale(String url) {
		CustomerSaleValueObjectForAndroid params = getInnerState("member_"+nowMemberNo, new CustomerSaleValueObjectForAndroid());
		System.out.println("订单信息："+ClientInstance.getInstance().getJsonBuilder().toJson(params)+"==============================");
		RequestUtil.sendRequestInfo(CustomerRetailSaleActivityNew.this, url, params, new MyLoginResultCallback(
				this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo,
					TransportResult result, Object resultObject) {
					JsonObject jo = (JsonObject) resultObject;
					if(jo.getBoolean("checkSuccess")){
						Message message = Message.obtain(loginSuccess);
						message.arg1 = 1;
						loginSuccess.sendMessage(message);
					}else{
						Message message = Message.obtain(loginSuccess);
						message.arg1 = 2;
						message.obj = jo.getString("checkMessage");
						loginSuccess.sendMessage(message);
					}
			}
		});
	}
	private void getNewDocode(){
		RequestUtil.sendRequestInfo(
				CustomerRetailSaleActivityNew.this,
				"customerSaleAdd!findNewDocode.action",
				null, new MyLoginResultCallback(this) {
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						JsonObject jo = (JsonObject) resultObject;
						docode = jo.getString("newDocode");
						getNowSaleVO().setDocode(docode);
						Message message = Message.obtain(loginSuccess);
						Bundle findCates = new Bundle(2);
						findCates.putSerializable("customer", null);
						findCates.putInt("nowIndex", 8); // 回显的标志位
						message.setData(findCates);
						loginSuccess.sendMessage(message);
					}
				});
	}
		// 获取会员信息
		private void loadInfo(String memberNo)
		{Map<String, Object> params = new HashMap<String, Object>();
		params.put("memberno", memberNo);
		RequestUtil.sendRequestInfo(
				CustomerRetailSaleActivityNew.this,
				"memberView.action",
				params, new MyLoginResultCallback(this) {
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						JsonObject jo = (JsonObject) resultObject;
						memberInfo = jo.toBean(MemberValueObject.class);
						Message message = Message.obtain(loginSuccess);
						Bundle findCates = new Bundle(2);
						findCates.putSerializable("member", memberInfo);
						findCates.putInt("nowIndex", 7); // 回显的标志位
						message.setData(findCates);
						loginSuccess.sendMessage(message);
					}
				});
		}
	/** 把销售明细转换成打折计算请求的商品列表 */
	public Collection<DiscountMotionCalRequestSkuValueObject> getSkus() {
		Collection<DiscountMotionCalRequestSkuValueObject> skusDate = new ArrayList<DiscountMotionCalRequestSkuValueObject>();
		for (CustomerSaleItemValueObjectForAndroid value : getSaleList()) {
			DiscountMotionCalRequestSkuValueObject item = new DiscountMotionCalRequestSkuValueObject();
			item.setSkuno(value.getSkuno());
			item.setAmt(value.getOriSalesPrice() * value.getQty());
			item.setUnitid(value.getUnitid());
			item.setShow(0);// 默认都为0
			item.setQty(value.getQty());
			item.setDisAmt(value.getDisAmt());
			item.setGift(value.getGift());
			item.setSkuName(value.getSkuName());
			item.setUnitDesc(value.getUnitDesc());
			item.setSpec(value.getSpec());
			item.setModel(value.getModel());
			item.setSalUnit(value.getSalUnit());
			item.setBcd(value.getBcd());
			item.setPackageQty(value.getPackageQty());
			item.setNotes(value.getNotes());
			skusDate.add(item);
		}
		return skusDate;
	}
/*切换选择客户的对话框事件 的方法*/
protected void showMemberSelectDialog(boolean flg,final String isCardValue) {
		new SaleMemberSelectDialog(this, flg, new SaleMemberSelectDialog.OnResultListener() {

			@Override
			public void onResult(String memberNo, String memberName) {
				if (memberNo.trim().length() > 0) {
					getSaleList().clear();
					getSaleGiftList().clear();
					getNowSaleVO().setConno(memberNo);
					getNowSaleVO().setConName(memberName);
					loadInfo(memberNo);
					((Button)findViewById(memberIcon[nowMemberNo])).setText(getNowSaleVO().getConName());
					getSaleItemData(0); // 重刷新列表
					((MyEditText) findViewById(R.id.keyValue)).setValue("");
				} else {			
					Toast.makeText(CustomerRetailSaleActivityNew.this, memberName, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFinish(boolean isFinish) {
				if(isFinish){
					CustomerRetailSaleActivityNew.this.finish();
				}
			}
		}, isCardValue, true).show();
	}
	// ////////////////////////////////////商品搜索/////////////////////////////////////////////////////////////////////
	/*显示搜索商品执行方法*/
	public void searchSkuData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("dynamicItemCode", "dyndic_skumain_pad");
		params.put("porgcode", orgCodeValue);
		params.put("pwhno", subCateCodeValue);
		params.put("all", searchSku.getValue().toString().trim());
		RequestUtil.sendRequestInfo(this, "/loadDynamicItems.action", params, new MyLoginResultCallback(this){
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				queryResult = jo.toBean(QueryResultValueObject.class);
				Message message = Message.obtain(loginSuccess);
				Bundle findCates = new Bundle(2);
				findCates.putSerializable("cates", queryResult);

				findCates.putInt("nowIndex", 5); // 回显的标志位
				message.setData(findCates);
				loginSuccess.sendMessage(message);
			}
		});
	}
	/**
	 * 解析后台返回的数据成商品列表并显示
	 */
	private void analysisQueryResult() {
		ArrayList<RelateItemValueObject> gridReList = new ArrayList<RelateItemValueObject>();
		if (isLoaded()) {
			Iterator<List> ita = queryResult.getResult().iterator();
			while (ita.hasNext()) {
				List resultList = ita.next();
				RelateItemValueObject value = new RelateItemValueObject();
				for (int i = 0; i < searchkey.length; i++) {
					switch (i) {
					case 0:
						value.setSkuno(resultList.get(i).toString());
						break;
					case 1:
						value.setSkuName(resultList.get(i).toString());
						break;
					case 2:
						value.setUnitDesc(resultList.get(i).toString());
						break;
					case 3:
						value.setSpec(resultList.get(i).toString());
						break;
					case 4:
						value.setModel(resultList.get(i).toString());
						break;
					case 5:
						value.setUnitid(resultList.get(i).toString());
						break;
					case 6:
						value.setSalUnit(resultList.get(i).toString());
						break;
					case 7:
						value.setBcd(resultList.get(i).toString());
						break;
					case 8:
						value.setPackageQty(Double.valueOf(resultList.get(i).toString()));
						break;
					case 9:
						value.setImageUrl(resultList.get(i).toString());
						break;
					case 10:
						if(resultList.get(i) != null && !"".equals(resultList.get(i).toString())){
							value.setPrice(Double.parseDouble(resultList.get(i).toString()));
						}else{
							value.setPrice(0.00);
						}
						break;
					case 11:
						value.setFinQty(Double.valueOf(resultList.get(i).toString()));
						break;
					case 12:
						value.setBrandno(resultList.get(i).toString());
						break;
					case 13:
						value.setBrandName(resultList.get(i).toString());
						break;
					case 14:
						value.setToxiCity(Double.valueOf(resultList.get(i).toString()).intValue());
						break;
					case 15:
						value.setMaterialInfo(resultList.get(i).toString());
						break;
					case 16:
						value.setEffectInfo(resultList.get(i).toString());
						break;
					case 17:
						value.setSkuNotes(resultList.get(i).toString());
						break;
					default:
						break;
					}
				}
				gridReList.add(value);
			}
			setProductValue(gridReList);
		}
	}
	/**
	 * 后台是否有返回数据
	 * 
	 * @return true 有值 false 没值
	 */
	public boolean isLoaded() {
		return queryResult != null;
	}
	/**
	 * 类别界面的数据表
	 */
	public void getFatherData() {
		RequestUtil.sendRequestInfo(this, "/getSkuCateRelate!findCates.action", null,
				new MyLoginResultCallback(this) {

					@Override
					protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result,
							Object resultObject) {
						JsonArray jo = (JsonArray) resultObject;
						ArrayList<RelateCateValueObject> cates = new ArrayList<RelateCateValueObject>();
							cates.addAll(jo.toArray(RelateCateValueObject.class));
						Message message = Message.obtain(loginSuccess);
						Bundle findCates = new Bundle(2);
						findCates.putSerializable("cates", cates);
						findCates.putInt("nowIndex", 0); // 回显的标志位
						message.setData(findCates);
						loginSuccess.sendMessage(message);
					}
				});
	}
	public void enterLightsOutMode(Window window) {
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showMyDialog("提示", "还有未完成的单据，退出将清空单据,是否确认退出？", "确认", "取消", -1, -1);
		}
		return super.onKeyDown(keyCode, event);
	}
	public void setBtnState(boolean flg){
		if(flg){
			jiesuanBtn.setBackgroundColor(this.getResources().getColor(R.color.gray_style));
			xiaojiBtn.setBackgroundColor(this.getResources().getColor(R.color.red_style));
			jiesuanBtn.setEnabled(false);
			xiaojiBtn.setEnabled(true);
		}else{
			xiaojiBtn.setBackgroundColor(this.getResources().getColor(R.color.gray_style));
			jiesuanBtn.setBackgroundColor(this.getResources().getColor(R.color.red_style));
			jiesuanBtn.setEnabled(true);
			xiaojiBtn.setEnabled(false);
		}
	}
	/*系统配置*/
	private void loadclientChangeData(){
		RequestUtil.sendRequestInfo(CustomerRetailSaleActivityNew.this, "getSystemCustomerConfig.action", null,
				new MyLoginResultCallback(this) {
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						 JsonObject jo = (JsonObject) resultObject;
						 clientChangeGift = jo.getBoolean("clientChangeGift");
						 clientChangePrice = jo.getBoolean("clientChangePrice");
						 memberPointRate = jo.getInt("memberPointRate");
					}
					@Override
					public void onFault(RequestInfo requestInfo,
							RuntimeException e) {
						super.onFault(requestInfo, e);
						CustomerRetailSaleActivityNew.this.finish();
					}
				});
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ImageUtil.returnImage(this, requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String saveImageAddr = bundle.getString("saveImageAddr");
				if (saveImageAddr != null && saveImageAddr.trim().length() != 0) {
					putInnerState("photoAddr", saveImageAddr);
					refHandler.sendEmptyMessage(0);
				}
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();	
		timeHandler.removeCallbacks(run);
		removeAllInnerStates();
	}
	Handler	timeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String date = (String) msg.obj;
			nowDate.setText(date);
		};
	};
}
