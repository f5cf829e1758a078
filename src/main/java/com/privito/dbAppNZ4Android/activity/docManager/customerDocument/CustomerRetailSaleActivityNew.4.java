package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.DocumentChangedActivity;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.FindLoginOrgCallback;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.model.area.AreaInfo;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.ImageUtil;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Android.widget.addrAreaDialog.AddrAreaBuilder;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemMemberGradeInfo;
import com.privito.dbAppNZ4Android.widget.editText.MyEditText;
import com.privito.dbAppNZ4Android.widget.imageView.MyImageView;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.organizationValueObject.OrganizationValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.otherDocumentValueObject.RelateCateValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.otherDocumentValueObject.RelateItemValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonArray;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;
import com.privito.pingYing.PinyingUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Retail sale screen: product and category lists, the member-adding popup,
 * and the request callbacks that feed them.
 */
public class CustomerRetailSaleActivityNew extends DocumentChangedActivity implements View.OnClickListener{
	private DynamicItemChoose whnoView;					// 仓库
	private String whnoValue;
	private String orgCodeValue;
	private EditText mobileView;
	private EditText introView;
	private MyImageView memberPhotoView;
	private String orgNameValue;
	private String userNameValue;
	private String userCodeValue;
	private HorizontalScrollView scroll_view;		//产品分类选择滚动条
	private LinearLayout li_type_item;
	
	private GridView gridView;
	private ImageView nodate;

	private PopupWindow popupWindow;
	private List<Map<String , Object>> fatherList = new ArrayList<Map<String , Object>>();
	private List<Map<String , Object>> gridList = new ArrayList<Map<String , Object>>();
	private ArrayList<Map<String , Object>> childList = new ArrayList<Map<String , Object>>();
	
	private MySimpleAdapter fatherAdapter;
	private MySimpleAdapter gridAdapter;
	
	private View oldGridItemView;
	private View oldProductorItemView;
	
	private String cateCodeValue;
	private String subCateCodeValue;
	
	public void checkIsGift(double disAmt,View view,String discountCode){
		if(disAmt>0||discountCode!=null){
			view.findViewById(R.id.isGift).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.isGift).setVisibility(View.GONE);
		}
	}
	
	public void setSaleItemState(View view){
		setBtnState(true);
		if(oldProductorItemView!=null){
			oldProductorItemView.setBackgroundColor( getResources().getColor(R.color.transparent));
		}
		View scView = view.findViewById(R.id.father_layout);
		scView.setBackgroundColor(getResources().getColor(R.color.item_bg));
		oldProductorItemView = view;
	}
	
	public void getPrictDada(final RelateItemValueObject value){
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("orgCode", this.orgCodeValue);
		params.put("whno", this.whnoValue);
		params.put("skuno", value.getSkuno());
		params.put("unitid", value.getUnitid());
		if(getNowSaleVO().getConno()!=null){
			params.put("conno", getNowSaleVO().getConno());//会员编号
		}else{
			params.put("conno", "999999");
		}
		RequestUtil.sendRequestInfo(this, "getSkuPrice!findSalesPrice.action", params,  new MyLoginResultCallback(this){
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo,TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				if(jo.get("price").isNullObject()){
					value.setPrice(0.0);
				}else{
					value.setPrice(jo.getDouble("price"));
				}
				Message message = Message.obtain(loginSuccess);
				Bundle findCates = new Bundle(3);
				findCates.putSerializable("value",value);
				findCates.putInt("nowIndex", 3);
				findCates.putDouble("discount", jo.getDouble("discount"));//商品折扣比例
				message.setData(findCates);
				loginSuccess.sendMessage(message);
			}
		});
	}
	
	public void getChildData(HashMap<String,Object> map){
		RequestUtil.sendRequestInfo(this, "/getSkuCateRelate!findSubCates.action", map, new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo,TransportResult result, Object resultObject) {
				JsonArray jo = (JsonArray)resultObject;
				ArrayList<RelateCateValueObject> cates = new ArrayList<RelateCateValueObject>();
				cates.addAll(jo.toArray(RelateCateValueObject.class));
				Message message = Message.obtain(loginSuccess);
				Bundle findCates = new Bundle(2);
				findCates.putSerializable("cates",cates);
				findCates.putInt("nowIndex", 1);
				message.setData(findCates);
				loginSuccess.sendMessage(message);
			}
		});
	}
	
	public void getGridData(HashMap<String,Object> map){
		RequestUtil.sendRequestInfo(this, "/getSkuCateRelate!findRelates.action", map, new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo,TransportResult result, Object resultObject) {
				JsonArray jo = (JsonArray)resultObject;
				ArrayList<RelateItemValueObject> cates = new ArrayList<RelateItemValueObject>();
				cates.addAll(jo.toArray(RelateItemValueObject.class));
				Message message = Message.obtain(loginSuccess);
				Bundle findCates = new Bundle(2);
				findCates.putSerializable("cates",cates);
				findCates.putInt("nowIndex", 2);
				message.setData(findCates);
				loginSuccess.sendMessage(message);
			}
		});
	}
	
	/**
	 * 组合产品分类需要的数据
	 * @param list
	 */
	public void setFatherList(ArrayList<RelateCateValueObject> list){
		fatherList.clear();
		Map<String,Object> listItem;
		for(RelateCateValueObject vo : list){
			listItem = new HashMap<String, Object>();
			listItem.put("type", vo.getCateName());
			listItem.put("typevalue", vo.getCateCode());
			fatherList.add(listItem);
		}
		fatherAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 组合子产品分类需要的数据
	 * @param list
	 */
	public void setChildList(ArrayList<RelateCateValueObject> list){
		childList.clear();
		Map<String,Object> listItem;
		for(RelateCateValueObject vo : list){
			listItem = new HashMap<String, Object>();
			listItem.put("cateName", vo.getCateName());
			listItem.put("cateCode", vo.getCateCode());
			childList.add(listItem);
		}
		showChildLayout(childList);
	}
	
	/**
	 * 展示子产品分类布局
	 * @param childList
	 */
	private void showChildLayout(ArrayList<Map<String , Object>> childList){
		li_type_item.removeAllViews();
		if(childList.size()==0){
			scroll_view.setVisibility(View.GONE);
		}
		for(int i=0;i<childList.size();i++){
			scroll_view.setVisibility(View.VISIBLE);
			final View view = LayoutInflater.from(this).inflate(R.layout.order_type_item , null);
			((TextView)view.findViewById(R.id.type_item)).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.type)).setVisibility(View.GONE);
			view.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.type_item)).setText(childList.get(i).get("cateName").toString());
			((TextView)view.findViewById(R.id.type_item_value)).setText(childList.get(i).get("cateCode").toString());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView txt = (TextView)view.findViewById(R.id.type_item_value);
					subCateCodeValue = txt.getText().toString().trim();
					chooseSkuClass(subCateCodeValue);
					whnoValue = whnoView.getValue();
					HashMap<String,Object> map = new HashMap<String, Object>();
					map.put("cateCode", cateCodeValue);
					map.put("orgCode", orgCodeValue);
					map.put("subCateCode", subCateCodeValue);
					map.put("whno", whnoValue);
					getGridData(map);
				}
			});
			li_type_item.addView(view);
		}
		li_type_item.setVisibility(View.VISIBLE);
	}

	private void chooseSkuClass(String valueNo){
		int count = li_type_item.getChildCount();
		for(int i=0;i<count;i++){
			View view = li_type_item.getChildAt(i);
			TextView valueView = (TextView)view.findViewById(R.id.type_item_value);
			TextView displayView = (TextView)view.findViewById(R.id.type_item);
			if(valueView.getText().toString().equals(valueNo)){
				displayView.setTextColor(this.getResources().getColor(R.color.typeitempress));
			}else{
				displayView.setTextColor(this.getResources().getColor(R.color.typeitemblack));
			}
		}
	}
	
	private void setProductValue(ArrayList<RelateItemValueObject> gridReList) {
		if(oldGridItemView!=null){
			oldGridItemView.setBackgroundResource(R.drawable.product_selector_bg);
		}
		gridList.clear();
		Map<String,Object> map;
		for(RelateItemValueObject value : gridReList){
			map = new HashMap<String, Object>();
			map.put("skuName", value.getBrandName()+" "+value.getSkuName());
			map.put("price", "\uffe5"+value.getPrice());
			map.put("finQty", "库存:"+value.getFinQty());
			map.put("imageUrl",value.getImageUrl());
			map.put("skuno", value.getSkuno());
			map.put("unitDesc", value.getUnitDesc());
			map.put("spec", value.getSpec());
			System.out.println(value.getSpec()+"商品规格");
			map.put("model", value.getModel());
			map.put("unitid", value.getUnitid());
			map.put("salUnit", value.getSalUnit());
			map.put("bcd", value.getBcd());
			map.put("packageQty", value.getPackageQty());
			map.put("brandno", value.getBrandno());
			map.put("brandName", value.getBrandName());
			map.put("toxiCity", value.getToxiCity());
			map.put("materialInfo", value.getMaterialInfo());
			map.put("effectInfo", value.getEffectInfo());
			map.put("skuNotes", value.getSkuNotes());
			value.setQty(1.0);
			map.put("value", value);
			gridList.add(map);
		}
		gridAdapter.notifyDataSetChanged();
		checkDate(gridReList);
	}

	public void checkDate(ArrayList<RelateItemValueObject> gridList){
		if(gridList.size()<=0){
			nodate.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}else{
			nodate.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
		}
		
	}

	    private void getLoginDate(){
	    	LoginUserInfo.getInstance().getLoginOrg(this, new FindLoginOrgCallback() {
				@Override
				public void callback(OrganizationValueObject loginOrg) {
					orgCodeValue = loginOrg.getOrgCode();	
					orgNameValue = loginOrg.getOrgName();
					userNameValue = LoginUserInfo.getInstance().getUserInfo().getUserName();
					userCodeValue = LoginUserInfo.getInstance().getUserInfo().getUserCode();
					whnoView.addBasicParam("orgcode", loginOrg.getOrgCode());
				}
			});
	    }

	/**
	 * 弹出新增会员的弹窗
	 * @param v
	 */
	@SuppressWarnings("static-access")
	private void showAddMemberPop(View v){
		final MemberValueObject memberValue = new MemberValueObject();
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		//	加载布局
		View contentView = inflater.inflate(R.layout.add_member_layout, null); 
		final MyEditText memberNameView = (MyEditText)contentView.findViewById(R.id.memberName);
		final TextView areaAddressView = (TextView) contentView.findViewById(R.id.areaAddress);
		final MyEditText addressView = (MyEditText) contentView.findViewById(R.id.memberFullAddress);
		final LinearLayout areaLayout = (LinearLayout)contentView.findViewById(R.id.areaLayout);
		Button saveButton = (Button) contentView.findViewById(R.id.saveButton);
		ImageView finish_add = (ImageView)contentView.findViewById(R.id.finish_add);
		final DynamicItemMemberGradeInfo memberGradeNameView = (DynamicItemMemberGradeInfo) contentView.findViewById(R.id.memberGradeName);
	    final DynamicItemMemberGradeInfo chooseGradeView = (DynamicItemMemberGradeInfo) contentView.findViewById(R.id.gradeValue);
		
		mobileView = (EditText)contentView.findViewById(R.id.mobile);
		introView = (EditText)contentView.findViewById(R.id.introMemberText);
		memberPhotoView = (MyImageView)contentView.findViewById(R.id.memberPhoto);
		if(popupWindow != null ){
			popupWindow.dismiss();
		} 
		popupWindow = new PopupWindow( contentView , -2, -2, true);
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(v ,-60, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				
			}
		});
		
		mobileView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		introView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		areaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AddrAreaBuilder addrAreaBuilder = new AddrAreaBuilder(CustomerRetailSaleActivityNew.this,getAreaInfo(memberValue), new AddrAreaBuilder.OnChooseAreaListener() {
					@Override
					public void onChooseArea(AreaInfo areaInfo) {
						areaAddressView.setText(areaInfo.getAreaAddress());
						setAreaInfo(areaInfo, memberValue);
					}
				});
				addrAreaBuilder.show();
			}
		});

		memberPhotoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(which == 0){
							ImageUtil.chooseImage(CustomerRetailSaleActivityNew.this);
						}else if(which == 1){
							ImageUtil.photoImage(CustomerRetailSaleActivityNew.this);
						}
					}
				};
				Dialog dialog = new AlertDialog.Builder(CustomerRetailSaleActivityNew.this)
				.setItems(new String[]{"相册选取" , "拍照" }, listener).create();
				dialog.show();
			}
		});
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if(chooseGradeView.getValue()!=null&&chooseGradeView.getValue().toString().isEmpty()){
					Toast.makeText(CustomerRetailSaleActivityNew.this,"请选择会员等级",Toast.LENGTH_SHORT).show();
				}else{
					if(!memberNameView.valid()){
						memberNameView.setBackground(getResources().getDrawable(R.drawable.shape_solid_red));
					}else{
						memberNameView.setBackground(getResources().getDrawable(R.drawable.shape_solid));
						String mobileValue = mobileView.getText().toString().trim();
						if(mobileValue.equals("")){
							Toast.makeText(CustomerRetailSaleActivityNew.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
							mobileView.setBackground(getResources().getDrawable(R.drawable.shape_solid_red));
						}else{
							mobileView.setBackground(getResources().getDrawable(R.drawable.shape_solid));
							
							if(ToolUtil.changeObject2String(areaAddressView.getText()).trim().length()==0){
								ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "\"所在地区\"不能为空");
								areaLayout.setBackground(getResources().getDrawable(R.drawable.shape_solid_red));
							}else{
								areaLayout.setBackground(getResources().getDrawable(R.drawable.shape_solid));
								if(!ToolUtil.isMobile(mobileView.getText().toString().trim())){
									ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "手机号码验证错误,请输入正确的手机号.");
									mobileView.setBackground(getResources().getDrawable(R.drawable.shape_solid_red));
								}else{
									mobileView.setBackground(getResources().getDrawable(R.drawable.shape_solid));
									
									memberValue.setMemberName(memberNameView.getValue());
									memberValue.setAreaName(ToolUtil.changeObject2String(areaAddressView.getText()));
									memberValue.setMobile(mobileView.getText().toString().trim());
									memberValue.setIntroMember(introView.getText().toString().trim());
									memberValue.setOrgCode(orgCodeValue);
									memberValue.setOrgName(orgNameValue);
									System.out.println(orgCodeValue+"[会员所属部门]"+orgNameValue);
									memberValue.setBusPsn(userCodeValue);
									memberValue.setGradeno(memberGradeNameView.getValue());
									memberValue.setGradeName(memberGradeNameView.getDisplayValue());
									System.out.println(memberGradeNameView.getValue()+"[会员等级]"+memberGradeNameView.getDisplayValue());
									if(memberValue.getPyCode()==null || memberValue.getPyCode().trim().length()==0 ){
										memberValue.setPyCode(PinyingUtil.lowerCaseHeadByString(memberValue.getMemberName()));
									}
									memberValue.setAddress(addressView.getValue());
									memberValue.setFullAddress(ToolUtil.changeObject2String(areaAddressView.getText())+addressView.getValue());
									memberValue.setGradeno(chooseGradeView.getValue());
									memberValue.setImageUrl((String)getInnerState("photoAddr",null));
									
									RequestUtil.sendRequestInfo(CustomerRetailSaleActivityNew.this, "memberAdd.action", memberValue, new MyLoginResultCallback(CustomerRetailSaleActivityNew.this) {
											@Override
											protected void onSuccessComplete(RequestInfo requestInfo,TransportResult result, Object resultObject) {
												JsonObject object = (JsonObject) resultObject;
												//清空现放的商品信息
												getSaleList().clear();
												getSaleGiftList().clear();
												//会员信息
												getNowSaleVO().setConName(memberValue.getMemberName());
												getNowSaleVO().setConno(memberValue.getMobile());
												Message msg = new Message();
												msg.arg1 = 5;
												loginSuccess.sendMessage(msg);
											}
										}
									);
									
								}
							}
						}
					} 
				}
			}
		});
		finish_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	
}
