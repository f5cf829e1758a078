package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.DocumentChangedActivity;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleValueObjectForAndroid;
import com.privito.dbAppNZ4Android.util.I18nUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.editText.MyEditText;
import com.privito.dbAppNZ4Android.widget.imageView.MyImageView;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.otherDocumentValueObject.RelateCateValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.otherDocumentValueObject.RelateItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseGiftGroupValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseSkuValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseValueObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Retail sale screen for customers, holding up to five parallel member sales.
 */
public class CustomerRetailSaleActivityNew extends DocumentChangedActivity implements
												View.OnClickListener {
	private ImageView finish_retailsale,nodate;
	private PopupWindow popupWindow;
	
	
	
	private TextView salesAmt, OrgCode, qtySku, skuPrice, skuTotalAmt,nowDate;	/* 合计金额 */
	private TextView areaName, giftTextView;
	private Button member0, member1, member2, member3, member4;
	private int nowMemberNo = 0;
	private int[] memberIcon = new int[] { R.id.memberone, R.id.membertwo,
			R.id.memberthree, R.id.memberfour, R.id.memberfive };

	private LinearLayout giftLayoutView;
	private MyEditText keyValue, searchSku;
	private Button search_icon,xiaojiBtn,jiesuanBtn;
	private ListView fatherListView, productorListView;
	private GridView gridView;
	private DynamicItemChoose whnoView;
	private LinearLayout li_type_item;
	private HorizontalScrollView scroll_view;
	private MySimpleAdapter fatherAdapter, gridAdapter,
			productorAdapter;
	
	private MyImageView memberPhotoView;
	private MemberValueObject memberInfo = new MemberValueObject();
	
	private List<Map<String, Object>> fatherList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> gridList = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> childList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> productorList = new ArrayList<Map<String, Object>>();
	
	private List<Map<String, Object>> giftLists = new ArrayList<Map<String, Object>>();
	
	public ArrayList<DocumentFinValueObject> payFins = null;			/* 支付机构财务 */

	private void clearList(boolean produtor, boolean gift, boolean pay) {
		if (produtor) {
			productorList.clear();
		}
		if (gift) {
			giftLists.clear();
		}
		if (pay) {
			payFins.clear();
		}
	}
	/**
	 * Handles results posted by background requests: arg1 selects the
	 * submit/member outcome, otherwise "nowIndex" in the data selects the
	 * kind of loaded data.
	 */
	Handler loginSuccess = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == 5) {
				Button btn = (Button) findViewById(memberIcon[nowMemberNo]);
				btn.setText(getNowSaleVO().getConName());
				Toast.makeText(CustomerRetailSaleActivityNew.this, "会员新增成功",
						Toast.LENGTH_SHORT).show();
				loadInfo(getNowSaleVO().getConno());
				productorList.clear();
				setMemberIconViewAndFreshData(nowMemberNo, 0);
				popupWindow.dismiss();
			} else if (msg.arg1 == 1) {
				submitSaleValid(getNowSaleVO().getDocode());
			} else if (msg.arg1 == 2) {
				showMyDialog("检查数据失败", I18nUtil.getInstance().analysisI18nString(msg.obj.toString()),
						"强制通过", "取消", 4, -1);
			} else if (msg.arg1 == 3) {
				System.out.println(msg.obj.toString());
				Toast.makeText(CustomerRetailSaleActivityNew.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				/* 清除当前会员的销售数据 */
				((ArrayList<CustomerSaleItemValueObjectForAndroid>) getInnerState("member_"
						+ nowMemberNo + "product",
						new ArrayList<CustomerSaleItemValueObjectForAndroid>()))
						.clear();
				((ArrayList<DiscountMotionCalResponseGiftGroupValueObject>) getInnerState("member_"
						+ nowMemberNo + "productgift",
						new ArrayList<DiscountMotionCalResponseGiftGroupValueObject>()))
						.clear();
				putInnerState("member_" + nowMemberNo,
						new CustomerSaleValueObjectForAndroid());
				setMemberIconViewAndFreshData(nowMemberNo, 0);
				giftViewShowOrGone();
				((Button) findViewById(memberIcon[nowMemberNo])).setText(getNowSaleVO().getConName());
				popupWindow.dismiss();
			} else if (msg.arg1 == 4) {
				submitSaleValid(getNowSaleVO().getDocode());
			} else {
				switch (msg.getData().getInt("nowIndex")) {
				case 0:
					ArrayList<RelateCateValueObject> list = (ArrayList<RelateCateValueObject>) msg
							.getData().getSerializable("cates");
					setFatherList(list);
					break;
				case 1:
					ArrayList<RelateCateValueObject> listChild = (ArrayList<RelateCateValueObject>) msg
							.getData().getSerializable("cates");
					setChildList(listChild);
					break;
				case 2:
					ArrayList<RelateItemValueObject> gridList = (ArrayList<RelateItemValueObject>) msg
							.getData().getSerializable("cates");
					checkDate(gridList);
					setProductValue(gridList);
					break;
				case 3:
					RelateItemValueObject value = (RelateItemValueObject) msg
							.getData().getSerializable("value");
					showProductInfo(gridView, value, msg.getData().getDouble(
							"discount"));
					break;
				case 4:
					analysisQueryResult();
					break;
				case 5:
					analysisQueryResult();
					break;
				case 6:
					DiscountMotionCalResponseValueObject valueCol = (DiscountMotionCalResponseValueObject) msg
							.getData().getSerializable("value");

					/* 分离出所有的主要sku 并且循环修改 */
					Collection<DiscountMotionCalResponseSkuValueObject> mainSkus = valueCol
							.getMainSkus();
					changMainSkusDate(mainSkus);
					getSaleItemData(1);
					Collection<DiscountMotionCalResponseGiftGroupValueObject> giftGroups = valueCol
							.getGiftGroups();
					setBtnState(false);
					if (giftGroups.size() > 0) {
						showGiftsPop(xiaojiBtn, giftGroups);
					} else {
						String memberNo = getNowSaleVO().getConno();
						if (memberNo == "999999"
								|| memberNo.equals("999999")) {
							showJSPop(jiesuanBtn,
									1);
						} else {
							showJSPop(jiesuanBtn,
									0);
						}
					}
					break;
				case 7:
					getNowSaleVO().setConno(memberInfo.getMemberno());
					break;
				case 8:
					submitSale("/customerSaleAdd.action");
					break;
				case 9: /* 显示选中商品的价格与合计 */
					RelateItemValueObject vo = (RelateItemValueObject) msg
							.getData().get("value");
					skuPrice.setText(vo.getPrice() + "");
					skuTotalAmt.setText(vo.getPrice().doubleValue()
							* vo.getQty().doubleValue() + "");
					break;
				case 10:
					CustomerSaleItemValueObjectForAndroid cVo = (CustomerSaleItemValueObjectForAndroid) msg
							.getData().get("value");
					getAdapter(2).notifyDataSetChanged();
					System.out.println("将当前的价钱更改为:"
							+ cVo.getOriSalesPrice());
					break;
				default:
					break;

				}
			}
		}
	};
	/**
	 * 用来刷新会员图片
	 */
	Handler refHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(getInnerState("photoAddr", null) != null) {
				memberPhotoView.setImageURI(Uri.parse("remoteImage://"+getInnerState("photoAddr", null).toString()));
			}
		}
	};

	/**
	 * define one function to do prepare initial activity
	 * 
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pos_member_order_layout);
		bindComponent();
		bindInfoAndListener();
		bindSaleValueForFive();
	}
	
	protected void onResume() {
		super.onResume();
		loadclientChangeData();
		getFatherData();
		showChildLayout(childList);
		setMemberIconViewAndFreshData(nowMemberNo, 0);
	}

	/* 需要把5个人的bundle都给初始化 */
	private void bindSaleValueForFive() {
		for (int i = 0; i < 5; i++) {
			getInnerState("member_" + i,
					new CustomerSaleValueObjectForAndroid());
		}
	}

	/**
	 * 构建各个控件
	 */
	private void bindComponent() {
		nodate = (ImageView) findViewById(R.id.nodate);
		
		fatherListView = (ListView) findViewById(R.id.order_type_list);
		whnoView = (DynamicItemChoose) findViewById(R.id.whno);
		OrgCode = (TextView) findViewById(R.id.orgCode);
		li_type_item = (LinearLayout) findViewById(R.id.li_type_item);
		finish_retailsale = (ImageView) findViewById(R.id.finish_retailsale);
		scroll_view = (HorizontalScrollView) findViewById(R.id.scroll_view);

		gridView = (GridView) findViewById(R.id.relateitemvalueobjectView);
		search_icon = (Button) findViewById(R.id.search_icon);
		productorListView = (ListView) findViewById(R.id.productorlist);
		salesAmt = (TextView) findViewById(R.id.salesAmt);
		qtySku = (TextView) findViewById(R.id.qtySku);
		keyValue = (MyEditText) findViewById(R.id.keyValue);
		searchSku = (MyEditText) findViewById(R.id.searchSku);
		jiesuanBtn = (Button) findViewById(R.id.jiesuanBtn);
		xiaojiBtn = (Button) findViewById(R.id.xiaojiBtn);
		areaName = (TextView) findViewById(R.id.areaName);
		giftTextView = (TextView) findViewById(R.id.giftText);
		nowDate = (TextView) findViewById(R.id.nowDate);
		giftLayoutView = (LinearLayout)findViewById(R.id.giftLayoutView);
		new Thread(run).start();
		member0 = (Button) findViewById(R.id.memberone);
		member1 = (Button) findViewById(R.id.membertwo);
		member2 = (Button) findViewById(R.id.memberthree);
		member3 = (Button) findViewById(R.id.memberfour);
		member4 = (Button) findViewById(R.id.memberfive);
		this.fatherAdapter = new MySimpleAdapter(this, fatherList,
				R.layout.order_type_item,
				new String[] { "type", "typevalue" }, new int[] {
						R.id.type, R.id.type_value });
		fatherListView.setAdapter(fatherAdapter);

		this.gridAdapter = new MySimpleAdapter(this, gridList,
				R.layout.product_item_layout,
				new String[] { "price", "skuName", "finQty" }, new int[] {
						R.id.price, R.id.skuName, R.id.finQty });
		gridView.setAdapter(gridAdapter);
		this.productorAdapter = new MySimpleAdapter(this, productorList,
				R.layout.customer_sale_produtor_item, new String[] { "price",
						"qty", "discount", "skuName", "TotalAmt", "idNo" },
				new int[] { R.id.price, R.id.qty, R.id.disAmt, R.id.skuName,
						R.id.totalAmt, R.id.idNo });
		productorListView.setAdapter(productorAdapter);
	}

}
