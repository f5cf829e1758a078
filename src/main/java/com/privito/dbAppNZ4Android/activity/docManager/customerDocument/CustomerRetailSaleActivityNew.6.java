package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.DocumentChangedActivity;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.StaticItemsInfo;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleValueObjectForAndroid;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemSaleUnit;
import com.privito.dbAppNZ4Android.widget.imageView.MyImageView;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.otherDocumentValueObject.RelateItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseGiftGroupValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseGiftValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerRetailSaleActivityNew extends DocumentChangedActivity implements OnClickListener {

	private ListView fatherListView, productorListView;
	private GridView gridView;
	private View oldProductorItemView;
	private PopupWindow popupWindow;
	private boolean clientChangePrice = false; // 是否允许更改单价;
	private int nowMemberNo = 0;
	private int[] memberIcon = {R.id.memberone, R.id.membertwo, R.id.memberthree, R.id.memberfour, R.id.memberfive};
	
	private List<Map<String, Object>> productorList = new ArrayList<Map<String, Object>>();//商品List
	private List<Map<String, Object>> giftLists = new ArrayList<Map<String, Object>>();//赠品List
	
	private ImageView finish_retailsale;
	private String whnoValue;
	private String orgCodeValue;
	private MyImageView skuImage;
	private TextView skuName;
	private TextView skuSpec;
	private TextView skuToxiCity;
	private TextView skuModel;
	private TextView skuUnitDesc;
	private TextView skuTotalAmt;
	private TextView skuPrice;
	private TextView skuFinQty;
	private TextView skuMaterialInfo;
	private TextView skuEffectInfo;
	private TextView skuNotes;
	private DynamicItemSaleUnit skuSaleUnit;
	private TextView skuNo;
	private TextView skuBcd;
	private TextView skuQty;
	private TextView salesAmt;

	private void showProductInfo(final View view,
			final RelateItemValueObject value, final double discount) {
		
		value.setQty(1.0);

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.customer_popup_productinfo_layout, null);

		popupWindow = new PopupWindow(contentView, -2, -2, true);

		skuImage = ((MyImageView) (contentView.findViewById(R.id.imageUrl)));
		skuName = ((TextView) (contentView.findViewById(R.id.skuName)));
		skuSpec = ((TextView) (contentView.findViewById(R.id.spec)));
		skuToxiCity = ((TextView) (contentView.findViewById(R.id.toxiCity)));
		skuModel = ((TextView) (contentView.findViewById(R.id.model)));
		skuUnitDesc = ((TextView) (contentView.findViewById(R.id.unitdesc)));
		skuTotalAmt = ((TextView) (contentView.findViewById(R.id.totalAmt)));
		skuSaleUnit = ((DynamicItemSaleUnit) (contentView.findViewById(R.id.saleUnit)));
		skuPrice = ((TextView) (contentView.findViewById(R.id.price)));
		skuFinQty = ((TextView) (contentView.findViewById(R.id.finQty)));
		skuMaterialInfo = ((TextView) (contentView
				.findViewById(R.id.materialInfo)));
		skuEffectInfo = ((TextView) (contentView.findViewById(R.id.effectInfo)));
		skuNotes = ((TextView) (contentView.findViewById(R.id.skuNote)));
		skuNo = ((TextView) (contentView.findViewById(R.id.skuno)));
		skuBcd = ((TextView) (contentView.findViewById(R.id.bcd)));
		skuQty = ((TextView) (contentView.findViewById(R.id.skuQty)));

		if ((value.getImageUrl() == null)|| (value.getImageUrl().toString().trim().length() == 0)) {
			(this.skuImage).setImageResource(R.drawable.goods_icon);
		} else {
			(this.skuImage).setImageURI(Uri.parse("remoteImage://"
					+ value.getImageUrl().toString()));
		}

		if (value.getBrandName().toString().trim().length() > 0) {
			(this.skuName)
					.setText(new StringBuilder(String.valueOf(value
							.getBrandName()))
							.append("  ").append(value.getSkuName()).toString());
		} else {
			(this.skuName).setText(value.getSkuName());
		}

		(this.skuSpec)
				.setText(value.getSpec() == null ? "无"
						: new StringBuilder(String.valueOf(value.getSpec()))
								.toString());
		(this.skuToxiCity).setText(StaticItemsInfo.getInstance()
				.getItemValue("jb_skuexpand_toxicity",
						value.getToxiCity().toString()));

		if (skuToxiCity.getText().toString().trim().equals("无毒")) {
			skuToxiCity
					.setTextColor(getResources().getColor(R.color.typeitempress));
		} else {
			skuToxiCity
					.setTextColor(getResources().getColor(R.color.red_style));
		}

		(this.skuModel).setText(value.getModel());
		(this.skuUnitDesc).setText(value.getUnitDesc());
		(this.skuTotalAmt).setText(value.getPrice().toString());
		(this.skuPrice).setText(value.getPrice().toString());
		(this.skuFinQty).setText(value.getFinQty().toString());
		(this.skuMaterialInfo).setText(value.getMaterialInfo());
		(this.skuEffectInfo).setText(value.getEffectInfo());
		(this.skuNotes).setText(value.getSkuNotes());
		(this.skuNo).setText(value.getSkuno());
		(this.skuBcd).setText(value.getBcd());
		(this.skuQty).setText(value.getQty().toString());
		
		(this.skuSaleUnit).addBasicParam("skuno",value.getSkuno());
		(this.skuSaleUnit).setValue(value.getUnitid(), value.getSalUnit());

		//关闭商品信息popup
		contentView.findViewById(R.id.finish_retailsale).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});

		(this.skuPrice).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (CustomerRetailSaleActivityNew.this.clientChangePrice) {
					CustomerRetailSaleActivityNew.this.showNumPop(
							view,
							new StringBuilder(String.valueOf(value.getSkuName()))
									.toString(), "单价", 0.0d, -1.0d,
							value.getPrice(), 0, value, 2);
				}
			}
		});

		contentView.findViewById(R.id.numSubLayout).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {

				if (value.getQty() > 1) {
					value.setQty(value.getQty()-1);
				}

				BigDecimal bc = new BigDecimal(value.getQty().toString());
				(skuQty).setText(bc.setScale(3, BigDecimal.ROUND_HALF_UP).toString());
				(skuTotalAmt).setText(chang2BigDecimal(value.getPrice()
						* value.getQty()));
			}
		});

		(this.skuQty).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				CustomerRetailSaleActivityNew.this.showNumPop(view,
						new StringBuilder(String.valueOf(value.getSkuName()))
								.toString(), "数量", 0.001d, -1.0d,
						CustomerRetailSaleActivityNew.this
								.getValue(CustomerRetailSaleActivityNew.this.skuQty), 1, value, 3);
			}
		});

		contentView.findViewById(R.id.numAddLayout).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				value.setQty(value.getQty()+1);
				BigDecimal bc = new BigDecimal(value.getQty().toString());
				(CustomerRetailSaleActivityNew.this.skuQty).setText(bc.setScale(3, BigDecimal.ROUND_HALF_UP).toString());
				(CustomerRetailSaleActivityNew.this.skuTotalAmt).setText(CustomerRetailSaleActivityNew.this.chang2BigDecimal(value.getPrice()* value.getQty()));
			}
		});

		contentView.findViewById(R.id.addSkuBatchButton).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				getSaleGiftList().clear();//点添加的时候就清空赠品列表();
				giftViewShowOrGone();
				
				CustomerSaleItemValueObjectForAndroid customerValue = new CustomerSaleItemValueObjectForAndroid();

				customerValue.setSkuno(value.getSkuno());
				customerValue.setSkuName(value.getSkuName());
				customerValue.setQty(value.getQty());
				customerValue.setOriSalesPrice(value.getPrice());
				customerValue.setSalUnit(value.getSalUnit());
				customerValue.setUnitid(value.getUnitid());
				customerValue.setModel(value.getModel());
				customerValue.setNotes(value.getSkuNotes());
				customerValue.setDiscount(discount);
				customerValue.setDisAmt(0.0);
				customerValue.setSpec(value.getSpec());
				customerValue.setGift(0);
				customerValue.setOriSalesAmt(Double.parseDouble(skuTotalAmt.getText().toString()));
				customerValue.setWhno(whnoValue);

				if (CustomerRetailSaleActivityNew.this.getNowSaleVO().getConno()==null) {
					CustomerRetailSaleActivityNew.this.getNowSaleVO().setConno("999999");
					CustomerRetailSaleActivityNew.this.getNowSaleVO().setConName("零售会员");
					final List<CustomerSaleItemValueObjectForAndroid> productorListModle = CustomerRetailSaleActivityNew.this
							.getInnerState("member_"+nowMemberNo+"product",new ArrayList<CustomerSaleItemValueObjectForAndroid>());
					
					productorListModle.add(customerValue);
					((Button)CustomerRetailSaleActivityNew.this.findViewById(memberIcon[nowMemberNo])).setText(CustomerRetailSaleActivityNew.this.getNowSaleVO().getConName());
					getSaleItemData(0);
				} else {
					CustomerRetailSaleActivityNew.this.getSaleList().add(customerValue);
					getSaleItemData(1);
				}
				
				setBtnState(true);
				if (oldProductorItemView != null) {
					oldProductorItemView.setBackgroundColor(CustomerRetailSaleActivityNew.this.getResources().getColor(R.color.transparent));
					oldProductorItemView = null;
				}

					productorListView.setSelection(130);//选中列表底部
					popupWindow.dismiss();
				}
		});
		skuSaleUnit.setChooseListener(new DynamicItemChoose.OnChooseListener() {
			
			@Override
			public void onChoose(Map<Integer, Object> data) {

				value.setUnitid(data.get(R.id.unitid).toString());
				value.setSalUnit(data.get(R.id.salUnit).toString());
				
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("orgCode", orgCodeValue);
				params.put("whno", whnoValue);
				params.put("skuno", value.getSkuno());
				params.put("unitid", value.getUnitid());
				
				if (getNowSaleVO().getConno()!=null) {
					params.put("conno", getNowSaleVO().getConno());
				} else {//非会员销售;
					params.put("conno", "999999");
				}
				
				getPriceForUnitid(params,value,null);
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(view, 1, 265, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}
	//当单位改变，价格也改变
		public void getPriceForUnitid(Map<String, Object> params,final RelateItemValueObject value,final CustomerSaleItemValueObjectForAndroid vo){

				RequestUtil.sendRequestInfo(this, "getSkuPrice!findSalesPrice.action",
						params, new MyLoginResultCallback(this) {

							@Override
							protected void onSuccessComplete(RequestInfo requestInfo,
									TransportResult result, Object resultObject) {

								Message message = null;
								JsonObject jo = (JsonObject)resultObject;

								int nowIndex = 9;
								if (value != null) {
									if (jo.get("price").isNullObject()) {
										value.setPrice(0.0);
									} else {
										value.setPrice(jo.getDouble("price"));
									}
								}

								if (vo != null) {
									nowIndex = 10;
									if (jo.get("price").isNullObject())
										vo.setOriSalesPrice(0.0);
									else {
										vo.setOriSalesPrice(jo.getDouble("price"));
									}
								}
								
								message = Message.obtain(loginSuccess);
								Bundle findCates = new Bundle(3);
								findCates.putSerializable("value", nowIndex == 9 ? value : vo);
								findCates.putInt("nowIndex", nowIndex);
								findCates.putDouble("discount",jo.getDouble("discount"));
								message.setData(findCates);
								loginSuccess.sendMessage(message);
							}
						});
			}

			public void getSaleItemData(final int state) {//该方法会先清空商品列表再重新填充;
				productorList.clear();
				giftViewShowOrGone();

				if (getNowSaleVO()!=null) {


					final ArrayList<CustomerSaleItemValueObjectForAndroid> saleItemList = getSaleList();
					if(setSaleStata(saleItemList.size())){
					
					int i = 1;
						for (CustomerSaleItemValueObjectForAndroid saleItem : saleItemList) {

							Map<String,Object> map = new HashMap<String, Object>();

							if (state == 0) {
								double total = saleItem.getOriSalesAmt();
								double discountNum = (total -((saleItem.getDiscount()/100)*total));
								saleItem.setDisAmt(discountNum);
							}
							
								map.put("idNo", i+".");
								map.put("skuName", saleItem.getSkuName());
								map.put("sale", saleItem);
								map.put("ifgift", saleItem.getGift());
								map.put("price", chang2BigDecimal(saleItem.getOriSalesPrice()));
								map.put("qty", chang2BigDecimal(saleItem.getQty()));
								map.put("discount", chang2BigDecimal(saleItem.getDisAmt()));
								map.put("TotalAmt", chang2BigDecimal((saleItem.getQty()*saleItem.getOriSalesPrice()-saleItem.getDisAmt())));
								System.out.println(chang2BigDecimal(saleItem.getOriSalesPrice()));

								productorList.add(map);
								i++;

						}
						getAdapter(2).notifyDataSetChanged();

				}
			}

		salesAmt.setText(chang2BigDecimal(getNowSalesAmt())+"");
	}

		//根据商品列表是否有数据，切换空数据提示与商品列表的显示;
		public boolean setSaleStata(int dateSize){
			boolean  z = false;
			if(dateSize>0){
				findViewById(R.id.noSaledate).setVisibility(View.GONE);
				productorListView.setVisibility(View.VISIBLE);
				z = true;
			}else{
				findViewById(R.id.noSaledate).setVisibility(View.VISIBLE);
				productorListView.setVisibility(View.GONE);
			}
			return z;
		}
		public ArrayList<CustomerSaleItemValueObjectForAndroid> getSaleList() {
			return getInnerState("member_"+nowMemberNo+"product",new ArrayList<CustomerSaleItemValueObjectForAndroid>());
		}
		
		public ArrayList<CustomerSaleItemValueObjectForAndroid> getSaleGiftList() {
			return getInnerState("member_"+nowMemberNo+"productgift",new ArrayList<CustomerSaleItemValueObjectForAndroid>());
		}

		public CustomerSaleValueObjectForAndroid getNowSaleVO() {
			return getInnerState("member_"+nowMemberNo, new CustomerSaleValueObjectForAndroid());
		}

		/**
		 * ListView 类型	0:--fatherlistview ,1:gridViewadapter,2:productorListviewadapter
		 */
		
		public MySimpleAdapter getAdapter(int no){
			MySimpleAdapter adapter = null;
			switch(no){
			case 0 : adapter = (MySimpleAdapter) fatherListView.getAdapter();
					 break;
			case 1 : adapter = (MySimpleAdapter) gridView.getAdapter();
					 break;
			case 2 : adapter = (MySimpleAdapter) productorListView.getAdapter();
					 break;
			}
			return adapter;
		}

		/**
		 * 强制审核
		 */
		public  void  submitforcePass(String docode) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("docode", docode);
			
			RequestUtil.sendRequestInfo(this, "/customerSaleAdd!forcePass.action",params, new MyLoginResultCallback(this) {
				
				@Override
				protected void onSuccessComplete(RequestInfo requestInfo,
						TransportResult result, Object resultObject) {

					JsonObject jo = (JsonObject)resultObject;
					Message msg = new Message();
					msg.arg1 = 4;
					msg.obj = jo.getString("simple_success_information");
					loginSuccess.sendMessage(msg);
				}
			});

		}

		
		//校验单据
		public void submitSaleValid(String docode) {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("docode", docode);
			
			RequestUtil.sendRequestInfo(this, "/customerSaleValid.action",params, new MyLoginResultCallback(this) {
				
				@Override
				protected void onSuccessComplete(RequestInfo requestInfo,
						TransportResult result, Object resultObject) {

					JsonObject jo = (JsonObject)resultObject;
					Message msg = new Message();
					msg.arg1 = 3;
					msg.obj = jo.getString("simple_success_information");
					loginSuccess.sendMessage(msg);
				}
			});
		}

		public void setGiftDate(Collection<DiscountMotionCalResponseGiftGroupValueObject> giftGroups) {
			giftLists.clear();
			int groupno = 1;
			
			
			for (DiscountMotionCalResponseGiftGroupValueObject valueItem : giftGroups) {
				int giftNo = 1;
				
				for (DiscountMotionCalResponseGiftValueObject giftItem : valueItem.getGifts()) {
					Map<String, Object> map = new HashMap<String, Object>();
					CustomerSaleItemValueObjectForAndroid customerValue = new CustomerSaleItemValueObjectForAndroid();
					
					customerValue.setSkuno(giftItem.getSkuno());
					customerValue.setSkuName(giftItem.getSkuName());
					customerValue.setQty(0.0);
					customerValue.setOriSalesPrice(giftItem.getSalesPrice());
					customerValue.setSalUnit(giftItem.getSalUnit());
					customerValue.setUnitid(giftItem.getUnitid());
					customerValue.setModel(giftItem.getModel());
					customerValue.setDiscount(0.0);
					customerValue.setDisAmt(0.0);
					customerValue.setSpec(giftItem.getSpec());
					customerValue.setGift(1);
					
					map.put("skuno",new StringBuilder(String.valueOf(giftNo))
							.append(".[").append(customerValue.getSkuno())
							.append("]").toString());
					
					map.put("skuName", customerValue.getSkuName());
					map.put("qty", 0);
					map.put("salesPrice", customerValue.getOriSalesPrice());
					map.put("maxSuiteQty", new StringBuilder(String.valueOf(groupno))
							.append(".本组您可以领取的赠品数为："+valueItem.getMaxSuiteQty()
									.intValue()).append("组").toString());
					map.put("maxQty", valueItem.getMaxSuiteQty()
							.intValue());
					map.put("discountCode", giftItem.getDiscountCode());
					map.put("muliQty", " X " + giftItem.getQty());
					map.put("groupNo",groupno);
					map.put("giftNo", giftNo);
					map.put("salUnit", giftItem.getSalUnit());
					map.put("vo", customerValue);
					map.put("mQty", giftItem.getQty().intValue());
					
					giftLists.add(map);
					giftNo++;
				}
				groupno++;
			}
		}
/*
 * 总 - 已
 */
		public int getMaxQty(int groupNo) {
			int maxQty = 0;
			int usedSuiteQty = 0;
			for (Map<String, Object> customerValue : giftLists) {
				int groupNoNow = Double.valueOf(
						customerValue.get("groupNo").toString()).intValue();
				if (groupNoNow == groupNo) {
					maxQty = Double.valueOf(
							customerValue.get("maxQty").toString()).intValue();
					usedSuiteQty +=Double.valueOf(((CustomerSaleItemValueObjectForAndroid)(customerValue
								.get("vo"))).getQty()).intValue();
				}
			}
			return maxQty - usedSuiteQty;
		}


	}
