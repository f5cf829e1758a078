package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.huangwei.mathUtil.MathUtil;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.DocumentChangedActivity;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleValueObjectForAndroid;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Android.widget.editText.MyEditText;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalRequestSkuValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseGiftGroupValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseSkuValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerRetailSaleActivityNew extends DocumentChangedActivity implements View.OnClickListener{

	private ImageView finish_retailsale;

	private MyEditText keyValue,searchSku;

	private int nowMemberNo = 0;
	private TextView qtySku, salesAmt, skuQty, skuName;
	public TextView txtQty;

	private int[] memberIcon = new int[] { R.id.memberone, R.id.membertwo,
			R.id.memberthree, R.id.memberfour, R.id.memberfive };
	private ArrayList<Map<String, Object>> childList = new ArrayList<Map<String, Object>>();


	private Button xiaojiBtn, jiesuanBtn,search_icon;

	private List<Map<String, Object>> productorList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> giftLists = new ArrayList<Map<String, Object>>();
	private View oldListItemView, oldProductorItemView;

	private LinearLayout giftLayoutView;
	private TextView giftTextView;
	private String orgCodeValue;
	private PopupWindow popupWindow;
	public MySimpleAdapter giftPopAdapter;

	private void showGiftsPop(final View parent, Collection<DiscountMotionCalResponseGiftGroupValueObject> giftValue) {
		setGiftDate(giftValue);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.sale_gifts_pop_layout, null);														
		
		ListView giftListView = (ListView) contentView.findViewById(R.id.giftListView);
		Button saveGiftInfo = (Button)contentView.findViewById(R.id.saveGiftInfo);
		giftPopAdapter = new MySimpleAdapter(this, giftLists, R.layout.order_submit_product_gift, new String[]{"skuno","skuName","qty","salesPrice","giftno","maxSuiteQty","muliQty","groupNo","salUnit","mQty"},
				new int[]{R.id.skuno,R.id.skuName,R.id.skuQty,R.id.skuSalesPrice,R.id.giftno,R.id.giftInfoPrefix,R.id.muliQty,R.id.groupNo,R.id.salUnit,R.id.mQty});
		giftListView.setAdapter(giftPopAdapter);

		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 143, 100);
		
		giftPopAdapter.setViewListener(
				new MySimpleAdapter.ViewListener() {
					
					@Override
					public void callBackViewListener(final Map<String, ?> data, View item, ViewGroup parent, int position) {
						txtQty = (TextView)item.findViewById(R.id.skuQty);
						if(Integer.parseInt(data.get("giftNo").toString()) > 1)
						{
							item.findViewById(R.id.li_show_group_title).setVisibility(View.GONE);
						} else {
							item.findViewById(R.id.li_show_group_title).setVisibility(View.VISIBLE);
						}
						final CustomerSaleItemValueObjectForAndroid customerValue = (CustomerSaleItemValueObjectForAndroid)data.get("vo");
						((TextView) item.findViewById(R.id.skuSalesPrice)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						//数量
								System.out.println(customerValue.getQty() + "已选中赠品数量");
								BigDecimal bc = new BigDecimal(customerValue
										.getQty());
								txtQty.setText("" + bc.setScale(3, BigDecimal.ROUND_HALF_UP));
						
						//减少数量
						item.findViewById(R.id.numSubLayout)
						.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (!FastDoubleClickUtil.isFastDoubleClick() && customerValue.getQty() - 1 >= 0)
										{
											customerValue.setQty(customerValue.getQty() - 1);
											giftPopAdapter.notifyDataSetChanged();
										}
									}
								});
						item.findViewById(R.id.numAddLayout)
						.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if(!FastDoubleClickUtil.isFastDoubleClick() && getMaxQty(Double.valueOf(data.get("groupNo").toString()).intValue())>0)
										{
											customerValue.setQty(customerValue.getQty() + 1);
											giftPopAdapter.notifyDataSetChanged();
										}
									}
								});
						item.findViewById(R.id.skuQtyLayout)
						.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										int max = getMaxQty(Double.valueOf(data.get("groupNo").toString()).intValue());
										showNumPop(jiesuanBtn, "可选赠品数量  X" + (max+customerValue.getQty()),
												"数量", 0.001, max+getValue(txtQty), customerValue.getQty(),
												11, customerValue, 3);
									}
								});
					}
				});
		saveGiftInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getSaleGiftList().clear();
				for (Map<String, Object> map : giftLists) {
					CustomerSaleItemValueObjectForAndroid c = (CustomerSaleItemValueObjectForAndroid)map.get("vo");
					if(c.getQty()>0){//商品数量
						c.setQty(c.getQty()*Double.valueOf(map.get("mQty").toString()));
						getSaleGiftList().add(c);
					}
				}
				System.out.println("选中的商品数量"+getSaleGiftList().size());
				giftViewShowOrGone();
				popupWindow.dismiss();
			}
		});
	}
	/**
	 * 显示页面赠品信息
	 * 商品编号  商品名称  商品数量
	 * @return spanable值
	 */
	private SpannableStringBuilder showGiftView() {
		giftLists.clear();
		/** 商品赠品 **/
		ArrayList<CustomerSaleItemValueObjectForAndroid> gLists = getInnerState("member_"
				+ nowMemberNo + "productgift",
				new ArrayList<CustomerSaleItemValueObjectForAndroid>());
		SpannableStringBuilder lText = new SpannableStringBuilder();
		String temp = "<html><head><title>赠品信息</title></head><body>";
		lText.append(temp);
		String mian = "</body></html>";
		
		if (gLists.size() > 0) {
			int no = 1;
			for (CustomerSaleItemValueObjectForAndroid csVo : gLists) {
				//页面显示赠品
				String item = "<p><font color=\"##888888\">" + no + ".["+csVo.getSkuno()+"]" + csVo.getSkuName() + "    X "
						+ csVo.getQty() + "</p>";
				lText.append(item);
				no++;
			}
			lText.append(mian);
			return lText;
		}else {
			return lText;
		}
	}
	/**
	 * 处理赠品更换情况
	 */
	private void giftViewShowOrGone(){
		if(getSaleGiftList().size()>0){
			giftLayoutView.setVisibility(View.VISIBLE);
			giftTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
			giftTextView.setText(Html.fromHtml(showGiftView().toString()));
		}else {
			giftLayoutView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * data change 切换主商品数据
	 * @param mainSkus
	 */
	public void changMainSkusDate(
			Collection<DiscountMotionCalResponseSkuValueObject> mainSkus) {
		/** 商品购买 **/
		ArrayList<CustomerSaleItemValueObjectForAndroid> saleLists = new ArrayList<CustomerSaleItemValueObjectForAndroid>();
		/** main sku data change **/
		for (DiscountMotionCalResponseSkuValueObject v : mainSkus) {
			CustomerSaleItemValueObjectForAndroid item = new CustomerSaleItemValueObjectForAndroid();
			item.setSkuno(v.getSkuno());
			item.setSkuName(v.getSkuName());
			item.setUnitDesc(v.getUnitDesc().toString());
			item.setSpec(v.getSpec().toString());
			item.setModel(v.getModel().toString());
			item.setUnitid(v.getUnitid().toString());
			item.setSalUnit(v.getSalUnit().toString());
			item.setBcd(v.getBcd().toString());
			item.setPackageQty(v.getPackageQty());
			item.setQty(v.getQty());
			item.setOriSalesAmt(v.getAmt());
			item.setDiscountCode(v.getDiscountCode());
			item.setDisAmt(v.getDisAmt());
			item.setDiscount(100.0);
			item.setOriSalesPrice(MathUtil.div(v.getAmt().doubleValue(),v.getQty().doubleValue()));
			item.setGift(v.getGift());
			saleLists.add(item);
		}
		getSaleList().clear();
		getSaleList().addAll(saleLists);
	}
	/**
	 * 切换会员id后处理
	 * @param nowStata  0 - 4
	 * @param now 传给getSaleItemData的状态
	 */
	
	@SuppressLint("NewApi")
	private void setMemberIconViewAndFreshData(int nowStata, int now) {
		setBtnState(true);
		productorList.clear();
		if (oldProductorItemView != null) {
			oldProductorItemView.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			oldProductorItemView = null;
		}
		BigDecimal bc = new BigDecimal(getNowSalesTotal());
		qtySku.setText("共 " + bc.setScale(3, BigDecimal.ROUND_HALF_UP)	+ " 件");
		salesAmt.setText(chang2BigDecimal(getNowSalesAmt()));
		for (int i = 0; i < memberIcon.length; i++) {

			if (nowStata == i) {
				findViewById(memberIcon[i]).setBackground(
						getResources().getDrawable(
								R.drawable.customer_retail_member_bg));
			} else {
				findViewById(memberIcon[i]).setBackground(
						getResources().getDrawable(
								R.drawable.customer_retail_member_bg_default));
			}
		}
		getSaleItemData(now);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.memberone:
			nowMemberNo = 0;
			setMemberIconViewAndFreshData(nowMemberNo, 1);
			break;
		case R.id.membertwo:
			nowMemberNo = 1;
			setMemberIconViewAndFreshData(nowMemberNo, 1);
			break;
		case R.id.memberthree:
			nowMemberNo = 2;
			setMemberIconViewAndFreshData(nowMemberNo, 1);
			break;
		case R.id.memberfour:
			nowMemberNo = 3;
			setMemberIconViewAndFreshData(nowMemberNo, 1);
			break;
		case R.id.memberfive:
			nowMemberNo = 4;
			setMemberIconViewAndFreshData(nowMemberNo, 1);
			break;
		case R.id.finish_retailsale:
			showMyDialog("提示", "还有未完成的单据，退出将清空单据,是否确认退出？", "确认", "取消", -1, -1);
			break;

		case R.id.addMember:
			/**
			 * 当前单据已有会员信息时先确认是否覆盖，否则直接添加会员
			 */

			if (!FastDoubleClickUtil.isFastDoubleClick()) {
				if (getNowSaleVO().getConno() == null
						|| getNowSaleVO().getConno() == null) {
					showAddMemberPop(findViewById(R.id.addMember));
				} else {
					showMyDialog("提示",
							"确定覆盖 " + getNowSaleVO().getConName() + " 的订单吗？",
							"确认", "取消", 3, -1);
				}
			} else {
				Toast.makeText(this, "请输入搜索的内容", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.delete_member_value:
			keyValue.setText("");
			break;
		case R.id.search_member:
			if (!FastDoubleClickUtil.isFastDoubleClick()) {
				if (((MyEditText) findViewById(R.id.keyValue)).getValue()
						.toString().trim().length() > 0) {
					if (getNowSaleVO().getConno() == null
							|| getNowSaleVO().getConno() == null) {
						showMemberSelectDialog(true,
								((MyEditText) findViewById(R.id.keyValue))
										.getValue().toString().trim());
					} else {
						showMyDialog(
								"提示",
								"确定覆盖 "
										+ getInnerState(
												"member_" + nowMemberNo,
												new CustomerSaleValueObjectForAndroid())
												.getConName() + " 的订单吗？",
								"确认", "取消", 2, -1);
					}
				} else {
					Toast.makeText(this, "请输入搜索的内容", Toast.LENGTH_SHORT).show();
				}
			
			
			}
			break;
		case R.id.xiaojiBtn:
			/**
			 * 商品小计
			 */
			giftLists.clear();
			getSaleGiftList().clear();
			giftViewShowOrGone();
			if (getSaleList().size() > 0) {
				setBtnState(false);
				Collection<DiscountMotionCalRequestSkuValueObject> skus = getSkus();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("orgCode", orgCodeValue);
				HashMap<String, Collection<DiscountMotionCalRequestSkuValueObject>> skuMap = new HashMap<String, Collection<DiscountMotionCalRequestSkuValueObject>>();
				skuMap.put("skus", skus);
				params.put("subItems", ClientInstance.getInstance()
						.getJsonBuilder().toJson(skuMap));

				RequestUtil
						.sendRequestInfo(this, "/discountMotionCal.action",
								params,
								new MyLoginResultCallback(
										this) {
									@Override
									protected void onSuccessComplete(
											RequestInfo requestInfo,
											TransportResult result,
											Object resultObject) {
										JsonObject jo = (JsonObject) resultObject;
										DiscountMotionCalResponseValueObject value = jo
												.toBean(DiscountMotionCalResponseValueObject.class);
										Message message = Message.obtain(loginSuccess);
										Bundle findCates = new Bundle(2);
										findCates.putSerializable("value", value);
										findCates.putInt("nowIndex", 6);
										 message.setData(findCates);
										 loginSuccess.sendMessage(message);
									}
								});
			} else {
				Toast.makeText(this, "当前单据无任何商品数据，请添加商品后再做此操作！！！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.jiesuanBtn:
			System.out.println("正在点击结算");
			String memberNo = getNowSaleVO().getConno();
			if(memberNo != "999999" && !memberNo.equals("999999")){
				showJSPop(jiesuanBtn, 0);
			}else{
				showJSPop(jiesuanBtn, 1);
			}
			break;
			case R.id.delete_sales:
				//如果页面上有会员的情况下
				if(getNowSaleVO().getConno()!=null && !getNowSaleVO().getConno().equals(null)){
					showMyDialog("提示",
							"确定删除 " + getNowSaleVO().getConName() + " 的订单吗？",
							"确认", "取消", 1, -1);
				}else{
					Toast.makeText(this, "当前单据没有任何数据", Toast.LENGTH_SHORT).show();
				}
				break;
			/** 查询输入框 **/
			case R.id.delete_sale_value:
				searchSku.setText("");
				break;
			case R.id.search_icon:
				if (searchSku.getValue().toString().trim().length()>0) {
					childList.clear();
					if (oldListItemView != null) {
						((TextView) oldListItemView.findViewById(R.id.type))
								.setTextColor(getResources().getColor(
										R.color.typeitemblack));
					}
					showChildLayout(childList);
					searchSkuData();
					
				} else {
					Toast.makeText(this, "请输入要查询的商品名称或者编号", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			
		}
	}
}
