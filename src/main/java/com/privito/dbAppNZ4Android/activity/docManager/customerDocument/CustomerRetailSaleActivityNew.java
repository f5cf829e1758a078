package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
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
import com.privito.dbAppNZ4Android.model.FindLoginOrgCallback;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.model.StaticItemsInfo;
import com.privito.dbAppNZ4Android.model.area.AreaInfo;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleValueObjectForAndroid;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.I18nUtil;
import com.privito.dbAppNZ4Android.util.ImageUtil;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Android.widget.addrAreaDialog.AddrAreaBuilder;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemMemberGradeInfo;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemSaleUnit;
import com.privito.dbAppNZ4Android.widget.editText.MyEditText;
import com.privito.dbAppNZ4Android.widget.imageView.MyImageView;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.organizationValueObject.OrganizationValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.otherDocumentValueObject.RelateCateValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.otherDocumentValueObject.RelateItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalRequestSkuValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseGiftGroupValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseGiftValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseSkuValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.queryValueObject.QueryResultValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonArray;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;
import com.privito.pingYing.PinyingUtil;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * Activity for retail customer sales. Holds the clock and number-entry
 * runnables and the message handler that applies entered values to prices,
 * quantities, discounts, payment amounts and member details.
 */
public class CustomerRetailSaleActivityNew extends DocumentChangedActivity implements View.OnClickListener {
    
	
	/**
	 * Warehouse value sent as "whno" in price and product queries and copied onto each new sale
	 * line; it is refreshed from whnoView each time a subcategory is tapped, so before the first
	 * tap it is still null.
	 */
	private String whnoValue; // 员工仓位值
	private String userCodeValue;
	private String userNameValue;
	private String orgCodeValue;
	/**
	 * Warehouse chooser; getLoginDate passes it the login organization code as a base parameter,
	 * and its current value is read into whnoValue when a subcategory is tapped.
	 */
	private DynamicItemChoose whnoView;
	private TextView nowDate;
	private String orgNameValue;
	private TextView OrgCode;
	private TextView areaName;
	/**
	 * Document code returned by the new-code request; getNewDocode also stores it on the current
	 * slot's sale object before the add request is sent.
	 */
	private String docode;
	private TextView qtySku;
	private TextView salesAmt;
	/**
	 * Result of the last keyword search; analysisQueryResult turns its rows into grid items, and
	 * isLoaded only checks that it is not null.
	 */
	private QueryResultValueObject queryResult;
	/**
	 * Shared by the add-member, product, gift and checkout popups; each one overwrites this field,
	 * so a later dismiss() call closes whichever popup was created most recently.
	 */
	private PopupWindow popupWindow;
	/**
	 * Keypad popup from showNumPop; an open keypad is dismissed before a new one is created, so
	 * only one keypad shows at a time.
	 */
	private PopupWindow popupNumWindow;
	/**
	 * Subtotal button; setBtnState keeps it enabled only while the checkout button is disabled,
	 * and the reverse.
	 */
	private Button xiaojiBtn;
	public ImageView finish_SK;
	private ImageView finish_retailsale;
	/**
	 * Checkout button; it is enabled only after a discount calculation has been requested, and any
	 * edit to a sale line disables it again through setSaleItemState.
	 */
	private Button jiesuanBtn;
	private Button member0;
	private Button member1;
	private Button member2;
	private Button member3;
	private Button member4;
	private MyImageView memberPhotoView;
	public Button saveSubmit;
	private MyEditText keyValue;
	private EditText mobileView;
	private EditText introView;
	private MyEditText searchSku;
	private Button search_icon;
	private ImageView nodate;
	private LinearLayout giftLayoutView;
	private LinearLayout li_type_item;
	private TextView giftTextView;
	public MySimpleAdapter giftPopAdapter;
	/**
	 * Last highlighted row of the sale list, kept so its background can be reset when another row
	 * is touched or the list is rebuilt.
	 */
	private View oldProductorItemView;
	/**
	 * Last highlighted product tile in the grid; its background is reset on the next tap and
	 * whenever the grid is refilled.
	 */
	private View oldGridItemView;
	/**
	 * Last highlighted category row on the left; its text colour is reset when another category is
	 * tapped or a keyword search starts.
	 */
	private View oldListItemView;
	// 商品子类
	private ListView fatherListView;
	private MySimpleAdapter fatherAdapter;
	private MyImageView skuImage;
	private TextView skuName;
	private TextView skuNo;
	private TextView skuSpec;
	private TextView skuModel;
	private TextView skuBcd;
	private TextView skuPrice;
	private TextView skuQty;
	private TextView skuTotalAmt;
	private TextView skuUnitDesc;
	private DynamicItemSaleUnit skuSaleUnit;
	public TextView txtQty;
	private TextView skuMaterialInfo; // 原材料
	private TextView skuToxiCity; // 毒性
	private TextView skuEffectInfo; // 功效
	private TextView skuFinQty; // 库存
	private TextView skuNotes; // 禁忌
	// 数据源
	private List<Map<String, Object>> fatherList = new ArrayList<Map<String, Object>>();
	/**
	 * Code of the tapped category; it is sent again together with the subcategory code when the
	 * product grid is requested.
	 */
	private String cateCodeValue;
	private GridView gridView;
	private MySimpleAdapter gridAdapter;
	// 商品
	private String subCateCodeValue;
	/**
	 * Rows for the product grid; each map carries display strings plus "value", the
	 * RelateItemValueObject that a tap copies and prices.
	 */
	private List<Map<String, Object>> gridList = new ArrayList<Map<String, Object>>();
	// 商品规格
	private ListView productorListView;

	private MySimpleAdapter productorAdapter;
	/**
	 * Subcategory entries with "cateName" and "cateCode", rebuilt by setChildList and rendered as
	 * a horizontal strip by showChildLayout.
	 */
	private ArrayList<Map<String, Object>> childList = new ArrayList<Map<String, Object>>();
	private HorizontalScrollView scroll_view;
	/**
	 * Server setting loaded on each resume; when false, tapping a sale line's discount amount does
	 * nothing.
	 */
	private boolean clientChangeGift=false;//手动修改明细 时间
	/**
	 * Server setting loaded on each resume; when false, tapping a unit price, in the sale list or
	 * in the product popup, does nothing.
	 */
	private boolean clientChangePrice=false;
	/**
	 * Points per currency unit used when paying with points; getJFAmt divides points by it, so 500
	 * points at a rate of 100 are worth 5.0, and a rate of 0 makes points worth nothing.
	 */
	private int memberPointRate=0;//积分兑换比例

	/**
	 * Rows shown in the middle sale list; getSaleItemData rebuilds them from getSaleList in the
	 * same order, so a row position is also an index into the current slot's sale list.
	 */
	private List<Map<String, Object>> productorList = new ArrayList<Map<String, Object>>();
	/**
	 * Rows for the gift selection popup; each map holds the gift line under "vo" plus its group
	 * number, the group's suite limit "maxQty" and the per-suite multiplier "mQty".
	 */
	private List<Map<String, Object>> giftLists = new ArrayList<Map<String, Object>>();

	/**
	 * Column order of keyword search results; analysisQueryResult walks this array only for its
	 * length and maps each index to a setter, so the order here must match the order of columns in
	 * each returned row.
	 */
	private String[] searchkey = { "skuno", "skuname", "unitdesc", "spec", "model", "unitid", "salunit", "bcd","packageqty", "imageurl","price","finqty", "brandno", "brandname", "toxicity", "materialinfo","effectinfo", "skunotes" };

	/**
	 * Slot button ids in slot order, so memberIcon[nowMemberNo] is the button that shows the
	 * current slot's member name.
	 */
	private int[] memberIcon ={R.id.memberone,R.id.membertwo,R.id.memberthree,R.id.memberfour,R.id.memberfive};
	/**
	 * Member details loaded by loadInfo; checkout reads its receivable, prepaid and points
	 * balances and its existing debt.
	 */
	private MemberValueObject memberInfo=new MemberValueObject();
	/**
	 * Current slot, 0 to 4; getSaleList, getSaleGiftList and getNowSaleVO all build their keys
	 * from it, so changing it switches every one of them to another order.
	 */
	private int nowMemberNo=0;//当前用的哪个会员
	/**
	 * Field index the keypad is editing; runNum uses it to decide between text and number and
	 * passes it as the restart handler's case.
	 */
	public int numNowIndex;
	/**
	 * Text result of the keypad in phone mode (index above 11), applied to the new member's mobile
	 * or introducer field.
	 */
	private String mobil;
	/**
	 * Checkout popup views are assigned each time showJSPop runs; restart cases 5 to 10 write into
	 * them, so those cases only work after a checkout popup has been built.
	 */
	public TextView popYSView;
	public TextView popYSJView;
	public TextView popYSJYView;
	public TextView popYSJEView;
	public TextView popXJView;
	public TextView popDJQView;
	public TextView popJFView;
	public TextView popQTView;
	public TextView popSHView;
	public TextView popdisAmtView;
	public TextView poptotalAmtView;
	public TextView popJFYView;
	public TextView popQKView;
	public TextView popQKYView;
	public TextView popSyJF;
	public TextView popJF2RMB;

	/**
	 * Number parsed from the keypad; reset to 0.0 when the keypad opens, read by the restart cases
	 * and by addPayfinItem as the new amount.
	 */
	public Double numValue=0.0d;
	
	/**
	 * Object the keypad result applies to; stored by the OK button and sent to the restart handler
	 * as msg.obj.
	 */
	public Object voValue;

	/**
	 * Clock thread started in bindComponent and interrupted in onDestroy.
	 */
	private Thread clockThread;

	/**
	 * Posts the current time formatted as year-month-day hours:minutes:seconds to timeHandler once
	 * a second; an interrupt while sleeping throws, which leaves the loop and ends the thread.
	 */
	Runnable run = new Runnable() {
		@Override
		public void run() {
			try {
				while (true) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String str = sdf.format(new Date());
					timeHandler.sendMessage(timeHandler.obtainMessage(100, str));
					Thread.sleep(1000);
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Created while the activity is constructed on the main thread, so the time text is set on the
	 * main thread even though the clock loop runs on its own thread.
	 */
	Handler timeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			nowDate.setText((String) msg.obj);
		};
	};
	/**
	 * 输入后的值
	 */
	public StringBuffer editValue;

	/**
	 * Runs on a new thread per OK press, reading editValue, the StringBuffer that collects keypad
	 * presses and is recreated by every showNumPop; indexes above 11 keep the text, others parse
	 * it as a number, so a buffer of "12.5" gives 12.5. The result is then handed to the restart
	 * handler so the views change on the main thread.
	 */
	Runnable runNum = new Runnable() {
		@Override
		public void run() {
			if(numNowIndex > 11)
				mobil = editValue.toString().trim();
			else
				numValue=Double.parseDouble(ToolUtil.changeObject2String(editValue));
			Message msg = new Message();
			msg.arg1 = numNowIndex;
			msg.obj=voValue;
			
			restart.sendMessage(msg);
		}
	};

	/**
	 * 0改价格 ， 1改数量 ， 2改大礼包数量 3 改折扣 4 改原价 5改订单折扣 ， 6 改现金 ， 7 改代金券 ，8 改其他 ，9
	 * 改银商券 ，10 改积分 ， 11 改赠礼数量 ，12改当前会员号码 13.改介绍销售员
	 */
	Handler restart = new Handler() {
		// Each case casts msg.obj to the type that its index expects, so a keypad opened with one
		// index must be given the matching target object in showNumPop.
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			// Product popup price: the new price updates the popup's price and its total; price
			// 12.5 with quantity 2 shows 25.00.
			case 0://改 商品单价
				RelateItemValueObject rivo = (RelateItemValueObject) msg.obj;
				rivo.setPrice(numValue);
				skuPrice.setText(chang2BigDecimal(rivo.getPrice()));
				skuTotalAmt.setText(chang2BigDecimal(rivo.getPrice() * rivo.getQty()));
				break;
			// Product popup quantity: the quantity shows with three decimals and the total is
			// recomputed from the stored price.
			case 1://改数量
				rivo = (RelateItemValueObject) msg.obj;
				rivo.setQty(numValue);
				BigDecimal bc = new BigDecimal(rivo.getQty().toString());
				skuQty.setText(bc.setScale(3, BigDecimal.ROUND_HALF_UP).toString());
				skuTotalAmt.setText(chang2BigDecimal(rivo.getPrice() * rivo.getQty()));
				break;
			// Sale line edits only change the item object; notifying the list adapter rebinds the
			// rows, and the row binder recomputes line totals and the order totals.
			case 2://改 大礼包数量
				CustomerSaleItemValueObjectForAndroid csVo = (CustomerSaleItemValueObjectForAndroid) msg.obj;
				csVo.setQty(numValue);
				getAdapter(2).notifyDataSetChanged();
				break;
			case 3:
				csVo = (CustomerSaleItemValueObjectForAndroid) msg.obj;
				csVo.setDisAmt(numValue);
				getAdapter(2).notifyDataSetChanged();
				break;
			case 4:
				csVo = (CustomerSaleItemValueObjectForAndroid) msg.obj;
				csVo.setOriSalesPrice(numValue);
				getAdapter(2).notifyDataSetChanged();
				break;

			// Order discount: receivable becomes sales amount minus discount, so 100 with a
			// discount of 10 shows 90.00, and the value is stored on the slot's sale object for
			// submission.
			case 5:
				CustomerSaleValueObjectForAndroid obj = (CustomerSaleValueObjectForAndroid) msg.obj;
				popdisAmtView.setText(chang2BigDecimal(numValue));
				popYSView.setText(chang2BigDecimal(getNowSalesAmt() - numValue));
				getNowSaleVO().setDisAmt(numValue);
				setYSAndQKView();
				break;
			// Cash: addPayfinItem records the payment line from numValue, then received is
			// recomputed as cash plus prepaid plus voucher plus other plus the points value; cash
			// 50 and voucher 20 with no points gives 70.00.
			case 6:
				popXJView.setText(chang2BigDecimal(numValue));
				addPayfinItem("0000100003");//修改现金时添加 支付明细
				popSHView.setText(chang2BigDecimal(getValue(popXJView)+getValue(popYSJView)+getValue(popDJQView)+getValue(popQTView)+getJFAmt()));  //修改了实收
				setYSAndQKView();
				break;
			// Voucher: same steps as cash with its own account code, so received and the owed or
			// change figures stay consistent.
			case 7:
				popDJQView.setText(chang2BigDecimal(numValue));
				addPayfinItem("008");//代金券 添加 支付明细
				popSHView.setText(chang2BigDecimal(getValue(popXJView)+getValue(popYSJView)+getValue(popDJQView)+getValue(popQTView)+getJFAmt()));  //修改了实收
				setYSAndQKView();
				break;
			// Other payment: same steps as cash with its own account code.
			case 8:
				popQTView.setText(chang2BigDecimal(numValue));
				addPayfinItem("000010000400005");//其他 添加 支付明细
				popSHView.setText(chang2BigDecimal(getValue(popXJView)+getValue(popYSJView)+getValue(popDJQView)+getValue(popQTView)+getJFAmt()));  //修改了实收
				setYSAndQKView();
				break;
			// Prepaid balance payment: same steps as cash with its own account code; showJSPop
			// limits this entry to the member's prepaid balance.
			case 9:
				popYSJView.setText(chang2BigDecimal(numValue));
				addPayfinItem("0000200005");//银商 添加 支付明细
				popSHView.setText(chang2BigDecimal(getValue(popXJView)+getValue(popYSJView)+getValue(popDJQView)+getValue(popQTView)+getJFAmt()));  //修改了实收
				setYSAndQKView();
				break;
			// Points: shown as a whole number and converted to money by getJFAmt for the received
			// total; no payment line is added, the points go out through setUseMemberPoint on
			// submit.
			case 10:
				popJFView.setText(numValue.intValue()+"");
				popSHView.setText(chang2BigDecimal(getValue(popXJView)+getValue(popYSJView)+getValue(popDJQView)+getValue(popQTView)+getJFAmt()));  //修改了实收
				System.out.println(memberPointRate+"积分兑换比例");
				popJF2RMB.setText(getJFAmt()+"");//积分折现
				popSyJF.setText(getValue(popJFView)+"");
				setYSAndQKView();
				
				break;
			// Gift quantity from the gift popup; refreshing giftPopAdapter re-renders the row and
			// the remaining-suite checks use the new value.
			case 11:
				csVo = (CustomerSaleItemValueObjectForAndroid) msg.obj;
				csVo.setQty(numValue);
				giftPopAdapter.notifyDataSetChanged();
				break;
			// Phone mode result: mobil is written onto the member object and into the add-member
			// form's mobile field.
			case 12:
				MemberValueObject mVo=(MemberValueObject) msg.obj;
				mVo.setMobile(mobil);
				System.out.println(mobil+"当前号码");
				mobileView.setText(mVo.getMobile());
				break;
			// Phone mode result for the introducer: mobil is written onto the member object and
			// into the form's introducer field.
			case 13:
				mVo=(MemberValueObject) msg.obj;
				mVo.setIntroMember(mobil);
				System.out.println(mobil+"当前号码");
				introView.setText(mVo.getIntroMember());
				break;
				
			}

		};
	};
	/**
	 * 支付信息
	 */
	public ArrayList<DocumentFinValueObject> payFins=null;
			/* 支付机构财务 */

	private void clearList(boolean produtor, boolean gift, boolean pay) {
		// Clears any of the product rows, gift rows and payment lines; payFins is first created by
		// showJSPop, so clearing payments before a checkout popup has been opened meets a null
		// list.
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
		// Messages built with Message.obtain(loginSuccess) and no arg1 have arg1 0 and fall
		// through to the "nowIndex" switch; only the submit and member-add callbacks set arg1.
		public void handleMessage(Message msg) {
			// Member added: the slot button shows the new name, the member details are fetched,
			// the list is refreshed with state 0, and the add-member popup is closed.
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
				// Discount result: the server lines replace the slot's lines, the list is rebuilt
				// with state 1 so the server discount amounts are kept, checkout is enabled, and
				// either the gift picker or the checkout popup opens.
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
						// The retail member number opens checkout in mode 1, which skips the
						// member balance fields; any other number uses mode 0.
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
				// Member details arrived: the slot's member number is replaced with the one from
				// the loaded record, which matters after adding a member, where the mobile had
				// been stored as the number.
				case 7:
					getNowSaleVO().setConno(memberInfo.getMemberno());
					break;
				// A new document code is on the slot's sale object, so the order is sent to the
				// add action.
				case 8:
					submitSale("/customerSaleAdd.action");
					break;
				// Unit price reply for the product popup: price and price times quantity are shown
				// without rounding.
				case 9: /* 显示选中商品的价格与合计 */
					RelateItemValueObject vo = (RelateItemValueObject) msg
							.getData().get("value");
					skuPrice.setText(vo.getPrice() + "");
					skuTotalAmt.setText(vo.getPrice().doubleValue()
							* vo.getQty().doubleValue() + "");
					break;
				// Unit price reply for a sale line: the new price is already on the item, so
				// rebinding the list recomputes its total.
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
		// Shows the photo stored by onActivityResult under "photoAddr" in the add-member form;
		// nothing changes when no photo has been stored.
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
		// bindComponent must come first because bindInfoAndListener uses the views it looks up;
		// the five slot sale objects are requested last.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pos_member_order_layout);
		bindComponent();
		bindInfoAndListener();
		bindSaleValueForFive();
	}
	
	protected void onResume() {
		// The configuration flags, categories and subcategory strip are reloaded on every resume,
		// and the current slot is rebuilt with state 0, which recalculates each line's discount
		// amount from its discount percentage.
		super.onResume();
		loadclientChangeData();
		getFatherData();
		showChildLayout(childList);
		setMemberIconViewAndFreshData(nowMemberNo, 0);
	}

	/* 需要把5个人的bundle都给初始化 */
	private void bindSaleValueForFive() {
		// Requests the sale object of each of the five slots with a new empty one as the default,
		// the same lookup getNowSaleVO uses.
		for (int i = 0; i < 5; i++) {
			getInnerState("member_" + i,
					new CustomerSaleValueObjectForAndroid());
		}
	}

	/**
	 * 构建各个控件
	 */
	private void bindComponent() {
		// Finds the views, starts the clock thread and binds the three adapters, each mapping map
		// keys to row view ids in the same order as its arrays.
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
		clockThread = new Thread(run);
		clockThread.start();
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

	//初始化组件
	private void bindInfoAndListener(){
		// Loads the login organization and user, resets totals and the empty-grid state, and
		// attaches click handlers and row binders; the binders registered here run whenever the
		// grid or sale list adapters render a row.
		getLoginDate();
		salesAmt.setText("0.0");
		qtySku.setText("共 "+productorList.size()+"件");
		checkDate(new ArrayList<RelateItemValueObject>());
		OrgCode.setText(orgNameValue);
		areaName.setText(userNameValue);
		member0.setOnClickListener(this);
		member1.setOnClickListener(this);
		member2.setOnClickListener(this);
		member3.setOnClickListener(this);
		member4.setOnClickListener(this);
		finish_retailsale.setOnClickListener(this);
		search_icon.setOnClickListener(this);
		jiesuanBtn.setOnClickListener(this);
		xiaojiBtn.setOnClickListener(this);
		findViewById(R.id.delete_sales).setOnClickListener(this);
		findViewById(R.id.search_member).setOnClickListener(this);
		findViewById(R.id.addMember).setOnClickListener(this);
		findViewById(R.id.delete_sale_value).setOnClickListener(this);
		findViewById(R.id.delete_member_value).setOnClickListener(this);
		//商品搜索框
		searchSku.addTextChangedListener(new TextWatcher(){
			// Shows the clear button only while the product search box holds non-blank text.
			public void onTextChanged(CharSequence s, int start, int before,int count){
				//有内容时显示清除按钮，否则隐藏
				if(s.toString().trim().length() != 0){
					findViewById(R.id.delete_sale_value).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.delete_sale_value).setVisibility(View.GONE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after){

			}
			public void afterTextChanged(Editable s){

			}
		});
		//抬头输入框
		keyValue.addTextChangedListener(new TextWatcher(){
			// Shows the clear button only while the member keyword box holds non-blank text.
			public void onTextChanged(CharSequence s, int start, int before,int count){
				//有内容时显示清除按钮，否则隐藏
				if(s.toString().trim().length() != 0){
					findViewById(R.id.delete_member_value).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.delete_member_value).setVisibility(View.GONE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after){

			}
			public void afterTextChanged(Editable s){
			}
		});
		//left侧分类的点击
		fatherListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			// Highlights the tapped category, asks for its subcategories, clears the search box
			// and empties the grid; the empty placeholder stays until a subcategory is tapped and
			// its products arrive.
			public void onItemClick(AdapterView<?> parent,View view,int position,long id){
				//点击了，则先把原来改之
				if(oldListItemView != null){
					((TextView)oldListItemView.findViewById(R.id.type)).setTextColor(getResources().getColor(R.color.typeitemblack));
				}
				//点击项目变色
				((TextView)view.findViewById(R.id.type)).setTextColor(getResources().getColor(R.color.typeitempress));
				oldListItemView = view;
				HashMap<String,Object> map = new HashMap<String,Object>();
				//点击了某一项，则得到这项商品小类的号
				TextView txt = ((TextView)view.findViewById(R.id.type_value));
				cateCodeValue = txt.getText().toString().trim();
				map.put("cateCode",cateCodeValue);
				map.put("orgCode",orgCodeValue);
				//根据传递过来的cateCode去查出商品列表
				getChildData(map);
				gridList.clear();
				searchSku.setText("");//清空搜索框
				getAdapter(1).notifyDataSetChanged();
				nodate.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
			}
		});
		//商品列表的点击
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			// Fast repeat taps are ignored; the tapped item's fields are copied into a new object
			// so that quantity, price or unit changes in the popup do not alter the grid's item,
			// and that copy is then priced.
			public void onItemClick(AdapterView<?> parent,View view,int position,long id){
				if(!FastDoubleClickUtil.isFastDoubleClick()){
					if(oldGridItemView != null){
						oldGridItemView.setBackgroundResource(R.drawable.product_selector_bg);
					}
					view.setBackgroundResource(R.drawable.product_selector_bg_press);
					oldGridItemView = view;
					RelateItemValueObject value = (RelateItemValueObject)gridList.get(position).get("value");
					RelateItemValueObject vo = new RelateItemValueObject();
					vo.setBcd(value.getBcd());
					vo.setBrandName(value.getBrandName());
					vo.setBrandno(value.getBrandno());
					vo.setEffectInfo(value.getEffectInfo());
					vo.setFinQty(value.getFinQty());
					vo.setImageUrl(value.getImageUrl());
					vo.setMaterialInfo(value.getMaterialInfo());
					vo.setModel(value.getModel());
					vo.setNotes(value.getNotes());
					vo.setPackageQty(value.getPackageQty());
					vo.setPkuid(value.getPkuid());
					vo.setPrice(value.getPrice());
					vo.setQty(value.getQty());
					vo.setSalUnit(value.getSalUnit());
					vo.setSkuName(value.getSkuName());
					vo.setSkuno(value.getSkuno());
					vo.setSkuNotes(value.getSkuNotes());
					vo.setSno(value.getSno());
					vo.setSpec(value.getSpec());
					vo.setToxiCity(value.getToxiCity());
					vo.setUnitDesc(value.getUnitDesc());
					vo.setUnitid(value.getUnitid());
					getPrictDada(vo);
				}
			}
		});
		/**商品列表的填充*/
		((MySimpleAdapter)getAdapter(1)).setViewListener(new MySimpleAdapter.ViewListener(){
			// Loads the tile picture from its "imageUrl" entry; setProductValue always puts that
			// key, and a blank value clears the image so a reused tile does not keep an old one.
			public void callBackViewListener(Map<String,?> data,View view,ViewGroup parent,int position){
				MyImageView pImg = (MyImageView)view.findViewById(R.id.imageUrl);
				if(data.get("imageUrl").toString().trim().length() != 0 && !data.get("imageUrl").toString().trim().equals("")){
					pImg.setImageURI(Uri.parse("remoteImage://"+data.get("imageUrl").toString()));
				}else{
					pImg.setImageURI(null);
				}
			}
		});

		/**中间商品列表的填充*/
		((MySimpleAdapter)getAdapter(2)).setViewListener(new MySimpleAdapter.ViewListener(){
			// Runs for every rendered row of the sale list; it rebinds the listeners and rewrites
			// the texts from the item, so all edits made here act on the item object and are
			// redrawn from it.
			public void callBackViewListener(Map<String,?> data,final View view,ViewGroup parent,final int position){
				// The "sale" entry is the same object held in getSaleList, so changes to it change
				// the order directly without copying back.
				final CustomerSaleItemValueObjectForAndroid value = (CustomerSaleItemValueObjectForAndroid)data.get("sale");
				((DynamicItemChoose)view.findViewById(R.id.saleUnit)).addBasicParam("skuno",value.getSkuno());
				((DynamicItemChoose)view.findViewById(R.id.saleUnit)).setValue(value.getUnitid(),value.getSalUnit());
				// The promotion marker shows for lines that have a discount amount above zero or a
				// discount code from the server.
				checkIsGift(value.getDisAmt(),view,value.getDiscountCode());
				final TextView disAmtView = (TextView)view.findViewById(R.id.disAmt);//折扣
				final TextView priceView = (TextView)view.findViewById(R.id.price);//实售
				final TextView totalAmtView = (TextView)view.findViewById(R.id.totalAmt);//原售金额
				final TextView qtyView = (TextView)view.findViewById(R.id.qty);//数量
				/**点父布局，或许其他组件点击则关闭*/
				view.findViewById(R.id.father_layout).setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						setSaleItemState(view);
					}
				});
				//选择单位
				((DynamicItemChoose)view.findViewById(R.id.saleUnit)).setChooseListener(new DynamicItemChoose.OnChooseListener(){
					// Changing the unit stores the new unit on the line and asks for its price;
					// with no member on the order the retail number is sent, and the reply comes
					// back as nowIndex 10.
					public void onChoose(Map<Integer, Object> data){
						value.setUnitid(data.get(R.id.unitid).toString());
						value.setSalUnit(data.get(R.id.salUnit).toString());
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("orgCode",orgCodeValue);
						params.put("whno",whnoValue);
						params.put("skuno",value.getSkuno());
						params.put("unitid",value.getUnitid());
						if(getNowSaleVO().getConno() != null){
							params.put("conno",getNowSaleVO().getConno());
						}else{
							params.put("conno","999999");
						}
						getPriceForUnitid(params,null,value);
					}
				});
				/**点击数量弹出对话框*/
				qtyView.setOnClickListener(new View.OnClickListener(){
					// Opens the keypad for quantity with a minimum of 0.001, no maximum and three
					// decimals, editing this line through index 2.
					public void onClick(View v){
						setSaleItemState(view);
						showNumPop(view, value.getSkuName(), "数量", 0.001, -1, getValue(qtyView), 2, value, 3);
					}
				});
				/**点击折扣额弹出对话框*/
				disAmtView.setOnClickListener(new View.OnClickListener(){
					// Opens the keypad for the discount amount, index 3, only when allowed by
					// configuration; the maximum is the line's gross value, quantity times price.
					public void onClick(View v){
						setSaleItemState(view);
						if(clientChangeGift){
							showNumPop(view, value.getSkuName(), "折扣额", 0.0, value.getQty()*value.getOriSalesPrice(), value.getDisAmt(), 3, value, 2);
						}
					}
				});
				/**点击单价弹出对话框*/
				priceView.setOnClickListener(new View.OnClickListener(){
					// Opens the keypad for the unit price, index 4, only when allowed by
					// configuration; there is no upper limit.
					public void onClick(View v){
						setSaleItemState(view);
						if(clientChangePrice){
							showNumPop(view, value.getSkuName(), "单价", 0.0, -1, value.getOriSalesPrice(), 4, value, 2);
						}
					}
				});
				//点加号数量+1
				view.findViewById(R.id.numAddLayout).setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						setSaleItemState(view);
						value.setQty(value.getQty()+1);
						if(value.getDisAmt() > value.getQty()*value.getOriSalesPrice()){
							value.setDisAmt(value.getQty()*value.getOriSalesPrice());
						}
						value.setOriSalesAmt(value.getQty()*value.getOriSalesPrice() -value.getDisAmt());
						disAmtView.setText(chang2BigDecimal(value.getDisAmt()));
						totalAmtView.setText(chang2BigDecimal(value.getQty()*value.getOriSalesPrice() -value.getDisAmt()));
						BigDecimal bc = new  BigDecimal(value.getQty()); 
						qtyView.setText(""+bc.setScale(3,BigDecimal.ROUND_HALF_UP)+"");
					}
				});
				//点减号数量-1
				view.findViewById(R.id.numSubLayout).setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						setSaleItemState(view);
						if(value.getQty() > 1){
							value.setQty(value.getQty()-1);
						}
						if(value.getDisAmt() > value.getQty()*value.getOriSalesPrice()){
							value.setDisAmt(value.getQty()*value.getOriSalesPrice());
						}
						value.setOriSalesAmt(value.getQty()*value.getOriSalesPrice() -value.getDisAmt());
						disAmtView.setText(chang2BigDecimal(value.getDisAmt()));
						totalAmtView.setText(chang2BigDecimal(value.getQty()*value.getOriSalesPrice() -value.getDisAmt()));
						BigDecimal bc = new  BigDecimal(value.getQty()); 
						qtyView.setText(""+bc.setScale(3,BigDecimal.ROUND_HALF_UP)+"");
					}
				});
				/**赠品的点击*/
				((CheckBox)view.findViewById(R.id.check_agreement)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
					// Marking a line as a gift sets its gift flag and shows zero price, discount
					// and total; getNowSalesAmt skips gift lines. Unmarking restores the stored
					// price and discount. The listener is attached before the binding below calls
					// setChecked, so that call also runs it when the state changes.
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
						if(isChecked){
							priceView.setEnabled(false);
							disAmtView.setEnabled(false);
							getSaleList().get(position).setGift(1);
							priceView.setText("0.0");
							disAmtView.setText("0.0");
							totalAmtView.setText("0.0");
							BigDecimal bc = new  BigDecimal(value.getQty()); 
							qtyView.setText(""+bc.setScale(3,BigDecimal.ROUND_HALF_UP)+"");
						}else{
							priceView.setEnabled(true);
							disAmtView.setEnabled(true);
							getSaleList().get(position).setGift(0);
							value.setOriSalesAmt(value.getQty()*value.getOriSalesPrice());
							priceView.setText(chang2BigDecimal(value.getOriSalesPrice()));
							disAmtView.setText(chang2BigDecimal(value.getDisAmt()));
							totalAmtView.setText(chang2BigDecimal(value.getQty()*value.getOriSalesPrice() -value.getDisAmt()));
							BigDecimal bc = new  BigDecimal(value.getQty()); 
							qtyView.setText(""+bc.setScale(3,BigDecimal.ROUND_HALF_UP)+"");
						}

					}
				});
				/**删除当前项*/
				view.findViewById(R.id.delete_sale_item).setOnClickListener(new View.OnClickListener(){
					// Deleting asks first; dialog id 0 removes the row and the sale line at this
					// position.
					public void onClick(View v){
						setSaleItemState(view);
						showMyDialog("温馨提示","确定要删除 "+value.getSkuName()+" 商品吗？","确定","取消",0,position);
					}
				});
				/**刷新总数量和总金额**/
				BigDecimal bc1 = new  BigDecimal(getNowSalesTotal()); 
				qtySku.setText("共 "+bc1.setScale(3,BigDecimal.ROUND_HALF_UP)+" 件");
				salesAmt.setText(chang2BigDecimal(getNowSalesAmt())+"");
				// Gift lines display zeros and lock price and discount; other lines show price,
				// discount and price times quantity minus discount.
				if(getSaleList().get(position).getGift().intValue() == 0){
					//不是赠品
					((CheckBox)view.findViewById(R.id.check_agreement)).setChecked(false);
					priceView.setEnabled(true);
					disAmtView.setEnabled(true);
					priceView.setText(chang2BigDecimal(value.getOriSalesPrice()));
					disAmtView.setText(chang2BigDecimal(value.getDisAmt()));
					totalAmtView.setText(chang2BigDecimal(value.getQty()*value.getOriSalesPrice() -value.getDisAmt()));
					BigDecimal bc = new  BigDecimal(value.getQty()); 
					qtyView.setText(""+bc.setScale(3,BigDecimal.ROUND_HALF_UP)+"");
				}else{
					((CheckBox)view.findViewById(R.id.check_agreement)).setChecked(true);
					priceView.setEnabled(false);
					disAmtView.setEnabled(false);
					priceView.setText("0.0");
					disAmtView.setText("0.0");
					totalAmtView.setText("0.0");
					BigDecimal bc = new  BigDecimal(value.getQty()); 
					qtyView.setText(""+bc.setScale(3,BigDecimal.ROUND_HALF_UP)+"");
				}
				// A discount larger than the gross value is capped and the list rebound; the
				// second bind finds the discount within range, so it does not loop.
				if(value.getDisAmt() > value.getQty()*value.getOriSalesPrice()){
					value.setDisAmt(value.getQty()*value.getOriSalesPrice());
					getAdapter(2).notifyDataSetChanged();
				}
			}
		});
	}
	//格式化金额
	public String chang2BigDecimal(Object value){
		// Goes through the value's text form and rounds half up to two places, so 2.345 gives
		// "2.35" and 1 gives "1.00".
		BigDecimal bc = new  BigDecimal(value.toString()); 
		bc = bc.setScale(2,BigDecimal.ROUND_HALF_UP);
		return bc+"";
	}
	//获取当前销售总金额
	public double getNowSalesAmt(){
		double aml = 0.0;
		for(CustomerSaleItemValueObjectForAndroid value : getSaleList()){
			if(value.getGift().intValue() == 0){
				aml+=(value.getQty()*value.getOriSalesPrice() -value.getDisAmt());
			}			
		}
		return aml;
	}
	//获取当前数量总数
	public double getNowSalesTotal(){
		// Adds up quantity over all lines, gift lines included.
		double total = 0.0;
		for(CustomerSaleItemValueObjectForAndroid value : getSaleList()){
			total+= value.getQty();
		}
		return total;
	}
	/**显示自定义弹框*/
	public void showMyDialog(String title,String msg,String positive,String negative,final int id,final int location){
		// Non-cancellable confirmation; the negative button does nothing, and the positive button
		// acts by id: 0 deletes the row at location, 1 clears the slot, 2 opens member search, 3
		// opens the add-member form, 4 force-passes the document, anything else closes the
		// activity.
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg).
		setNegativeButton(negative,null).setPositiveButton(positive,new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				switch (id){
				case 0:
					// Removes the same position from both lists, which relies on getSaleItemData
					// keeping rows in sale-list order; chosen gifts are dropped because the order
					// they were based on has changed.
					productorList.remove(location);
					getSaleList().remove(location);
					setMemberIconViewAndFreshData(nowMemberNo,1);
					getSaleGiftList().clear();
					giftViewShowOrGone();
					break;
				// Clears the slot's lines and gifts, stores a new empty sale object and blanks the
				// slot button.
				case 1:
					getSaleList().clear();
					productorList.clear();
					getSaleList();
					getSaleGiftList().clear();
					giftViewShowOrGone();
					putInnerState("member_"+nowMemberNo, new CustomerSaleValueObjectForAndroid());
					((TextView)findViewById(memberIcon[nowMemberNo])).setText("");
					setMemberIconViewAndFreshData(nowMemberNo,0);
					break;
				case 2:
					setBtnState(true);
					showMemberSelectDialog(true,((MyEditText)findViewById(R.id.keyValue)).getValue().toString().trim());
					break;
				case 3:
					setBtnState(true);
					showAddMemberPop(findViewById(R.id.addMember));
					break;	
				case 4:
					submitforcePass(getNowSaleVO().getDocode());
					break;
				default:
					finish();
					break;				
				}
			}
		}).show().setCancelable(false);
	}
	
	/**
	 * Shows the promotion marker on a row when it has a positive discount amount or a discount
	 * code.
	 */
	public void checkIsGift(double disAmt,View view,String discountCode){
		if(disAmt>0||discountCode!=null){
			view.findViewById(R.id.isGift).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.isGift).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Any touch on a sale row disables checkout and re-enables subtotal, so a new discount
	 * calculation must run before checking out; the touched row is highlighted and the previous
	 * one cleared.
	 */
	public void setSaleItemState(View view){
		setBtnState(true);
		if(oldProductorItemView!=null){
			oldProductorItemView.setBackgroundColor( getResources().getColor(R.color.transparent));
		}
		View scView = view.findViewById(R.id.father_layout);
		scView.setBackgroundColor(getResources().getColor(R.color.item_bg));
		oldProductorItemView = view;
	}
	
	/**
	 * Asks for the sales price of the selected product for the current member, or the retail
	 * number when none is set; a missing price becomes 0, and the reply goes to nowIndex 3 with
	 * the discount percentage.
	 */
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
				if(jo.get("price") == null){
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
	
	/**
	 * Fetches subcategories for the given category and posts them as nowIndex 1.
	 */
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
	
	/**
	 * Fetches the products of a category, subcategory and warehouse and posts them as nowIndex 2.
	 */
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
		// Rebuilds the category list from the server categories, replacing all earlier rows.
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
		// Replaces the subcategory entries and redraws the strip.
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
		// Rebuilds the strip from scratch; with no entries the scroll view is hidden, otherwise
		// each entry gets a view whose tap highlights it, reads the warehouse and requests its
		// products.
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
			// The code is read back from the hidden value view inside this entry's own view, so
			// each entry sends its own subcategory code.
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

	/**
	 * Colours the entry whose hidden code equals the chosen code as pressed and every other entry
	 * as normal.
	 */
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
	
	/**
	 * Refills the grid with display strings plus the item itself; each item's quantity is set to 1
	 * so a tap starts at one unit; the empty placeholder is updated at the end.
	 */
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

	/**
	 * Shows the empty placeholder instead of the grid when the list has no items.
	 */
	public void checkDate(ArrayList<RelateItemValueObject> gridList){
		if(gridList.size()<=0){
			nodate.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}else{
			nodate.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
		}
		
	}

	    /**
	     * Stores the login organization code and name and the user's name and code, and gives the
	     * warehouse chooser the organization code as a base parameter.
	     */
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
		// Builds a fresh member object and the form; the shared mobile, introducer and photo
		// fields are reassigned to this form's views, so restart cases 12 and 13 and refHandler
		// write into the current form.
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
		// Any open shared popup is closed just above, and the new one replaces it in the shared
		// field.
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
		
		// Checks in order grade, name, mobile not empty, area chosen and mobile format, marking
		// the failing field in red and stopping there; only when all pass is the member built and
		// sent.
		saveButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Only a grade value that is non-null and empty is rejected here; a null value
				// passes on to the next check.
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
									// Grade number is set here from the member grade view and
									// again below from the grade chooser; the later assignment is
									// the one sent.
									memberValue.setGradeno(memberGradeNameView.getValue());
									memberValue.setGradeName(memberGradeNameView.getDisplayValue());
									System.out.println(memberGradeNameView.getValue()+"[会员等级]"+memberGradeNameView.getDisplayValue());
									// A missing short code is derived from the member name through
									// PinyingUtil.
									if(memberValue.getPyCode()==null || memberValue.getPyCode().trim().length()==0 ){
										memberValue.setPyCode(PinyingUtil.lowerCaseHeadByString(memberValue.getMemberName()));
									}
									memberValue.setAddress(addressView.getValue());
									memberValue.setFullAddress(ToolUtil.changeObject2String(areaAddressView.getText())+addressView.getValue());
									memberValue.setGradeno(chooseGradeView.getValue());
									// Photo path saved by onActivityResult, or null when no
									// picture was chosen.
									memberValue.setImageUrl((String)getInnerState("photoAddr",null));
									
									// On success the slot's lines and gifts are cleared, the new
									// name and mobile become the slot's customer, and arg1 5
									// finishes the flow on the main thread.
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

	/**
	 * Copies the member's five area level ids into an AreaInfo so the area picker opens at the
	 * current choice.
	 */
	private AreaInfo getAreaInfo(MemberValueObject memberValue) {
		AreaInfo result = new AreaInfo();
		result.setProvinceId(memberValue.getProvinceId());
		result.setCityId(memberValue.getCityId());
		result.setCountyId(memberValue.getCountyId());
		result.setTownId(memberValue.getTownId());
		result.setVillageId(memberValue.getVillageId());
		return result;
	}

	/**
	 * Copies the five area level ids chosen in the picker back onto the member.
	 */
	private void setAreaInfo(AreaInfo areaInfo, MemberValueObject memberValue) {
		memberValue.setProvinceId(areaInfo.getProvinceId());
		memberValue.setCityId(areaInfo.getCityId());
		memberValue.setCountyId(areaInfo.getCountyId());
		memberValue.setTownId(areaInfo.getTownId());
		memberValue.setVillageId(areaInfo.getVillageId());
	}


	/**
	 * 显示软下盘
	 */
	public void showNumPop(View view, String info, final String item, final double minNum,
			final double maxNum, final double oldValue, final int now,
			final Object vo, final int max) {
		// Parameters: min and max of -1 mean no limit, an old value of -1 leaves the field blank,
		// now is the restart index, vo is the target and max is the number of decimals; indexes
		// above 11 switch to phone mode, where item is the starting text.
		numValue = 0.0;
		editValue = new StringBuffer();
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.my_key_world_pop, null);
		if (popupNumWindow != null) {
			popupNumWindow.dismiss();
		}
		popupNumWindow = new PopupWindow(contentView,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		final NumberEditText resultNum = (NumberEditText) contentView
				.findViewById(R.id.resultNum);
		final TextView mobile_num = (TextView) contentView
				.findViewById(R.id.mobile_num);
		final TextView sku_info = (TextView) contentView
				.findViewById(R.id.sku_info);
		final TextView itemTag = (TextView) contentView
				.findViewById(R.id.itemTag);
		final TextView num1View = (TextView) contentView
				.findViewById(R.id.num1_btn);
		final TextView num2View = (TextView) contentView
				.findViewById(R.id.num2_btn);
		final TextView num3View = (TextView) contentView
				.findViewById(R.id.num3_btn);
		final TextView num4View = (TextView) contentView
				.findViewById(R.id.num4_btn);
		final TextView num5View = (TextView) contentView
				.findViewById(R.id.num5_btn);
		final TextView num6View = (TextView) contentView
				.findViewById(R.id.num6_btn);
		final TextView num7View = (TextView) contentView
				.findViewById(R.id.num7_btn);
		final TextView num8View = (TextView) contentView
				.findViewById(R.id.num8_btn);
		final TextView num9View = (TextView) contentView
				.findViewById(R.id.num9_btn);
		final TextView num0View = (TextView) contentView
				.findViewById(R.id.num0_btn);
		final TextView num00View = (TextView) contentView
				.findViewById(R.id.num00_btn);
		final TextView numpView = (TextView) contentView
				.findViewById(R.id.num_p_btn);
		View line_view = contentView.findViewById(R.id.line_view);
		// Phone mode hides the number field and disables the "00" and point keys, and the buffer
		// starts with the passed text, so digits append to it.
		if (now > 11) {
			line_view.setVisibility(View.GONE);
			itemTag.setVisibility(View.GONE);
			resultNum.setVisibility(View.GONE);
			contentView.findViewById(R.id.num00_btn)
					.setEnabled(false);
			contentView.findViewById(R.id.num_p_btn)
					.setEnabled(false);
			mobile_num.setText(item);
			editValue.setLength(0);
			editValue.append(item);
		} else {
			mobile_num.setVisibility(View.GONE);
			itemTag.setText(item);
			// The old value is only displayed, rounded to the given decimals (2.5 with 3 decimals
			// shows 2.500); the buffer stays empty, so the first key starts a new number.
			if (oldValue != -1) {
				BigDecimal bc = new BigDecimal(oldValue);
				resultNum.setText(bc.setScale(max, BigDecimal.ROUND_HALF_UP)
						+ "");
			}

			if (minNum != -1) {
				resultNum.setMinValue(minNum);
			}
			if (maxNum != -1) {
				resultNum.setMaxValue(maxNum);
			}
		}
		// Points, index 10, are whole numbers, so the point key is disabled.
		if (now == 10) {
			contentView.findViewById(R.id.num_p_btn)
					.setEnabled(false);
		}
		System.out.println(minNum + "最小值");
		sku_info.setText(info);
		/**
		 * 确认按钮
		 */
		contentView.findViewById(R.id.num_ok_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The buffer is rebuilt from what is displayed, so confirming without
						// typing submits the displayed old value.
						editValue.setLength(0);
						if (now > 11) {
							editValue.append(mobile_num.getText().toString()
									.trim());
							mobil = editValue.toString();
						} else {
							// A lone point would not parse, so it is turned into 0.0 before the
							// text is read.
							if (resultNum.getText().toString().trim()
									.equals(".")) {
								resultNum.setText("0.0");
							}
							editValue.append(resultNum.getText().toString());
							System.out.println(resultNum.getValue().toString()
									+ "输入框的值");
							System.out.println(editValue.toString() + "==="
									+ "输入最后的值");
							// An empty display falls back to the old value, so the worker thread
							// always has text to parse.
							if (editValue.length() <= 0) {
								editValue.append(oldValue);
							}
						}
						// Target and index are stored before the thread starts because runNum
						// reads them from these fields.
						voValue = vo;
						numNowIndex = now;
						new Thread(runNum).start();
						popupNumWindow.dismiss();
					}
				});
		contentView.findViewById(R.id.dismiss)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupNumWindow.dismiss();
					}
				});

		/**
		 * 回格
		 */
		contentView.findViewById(R.id.num_delete_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removes the last character and shows the rest; if three or more digits
						// still follow the point, one more is dropped from the buffer, which the
						// display picks up on the next key. An empty buffer shows 0.0 and stays
						// empty.
						if (editValue.length() > 0) {
							editValue.deleteCharAt(editValue.length() - 1);
							if (now > 11) {
								mobile_num.setText(ToolUtil
										.changeObject2String(editValue));
							} else {
								resultNum.setText(ToolUtil
										.changeObject2String(editValue));
							}
							// 小数部分
							if (editValue.toString().indexOf(".") > 0) {
								if (editValue.length()
										- editValue.toString()
												.indexOf(".") > 3) {
									editValue.deleteCharAt(editValue.length()
											- 1);
								}
							}
						} else {
							resultNum.setText("0.0");
						}
					}
				});

		/**
		 * 数字1
		 */
		contentView.findViewById(R.id.num1_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Phone mode accepts at most 11 digits; number mode ignores digits once
						// the allowed decimals are full, so with 2 decimals "3.45" takes no more
						// digits.
						if (now > 11) {
							if (editValue.length() < 11) {
								editValue.append(ToolUtil
										.changeObject2String(num1View
												.getText()));
							}
							mobile_num.setText(ToolUtil
									.changeObject2String(editValue));
						} else {
							if (true != isPoint3W(max)) {
								editValue.append(ToolUtil
										.changeObject2String(num1View
												.getText()));
							}
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
						}
					}
				});
		/**
		 * 数字2
		 */
		contentView.findViewById(R.id.num2_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (now > 11) {
							if (editValue.length() < 11) {
								editValue.append(ToolUtil
										.changeObject2String(num2View
												.getText()));
							}
							mobile_num.setText(ToolUtil
									.changeObject2String(editValue));
						} else {
							if (!isPoint3W(max)) {
								editValue.append(ToolUtil
										.changeObject2String(num2View
												.getText()));
							}
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
						}
					}
				});

		/**
		 * 数字3
		 */
		contentView.findViewById(R.id.num3_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (now > 11) {
							if (editValue.length() < 11) {
								editValue.append(ToolUtil
										.changeObject2String(num3View
												.getText()));
							}
							mobile_num.setText(ToolUtil
									.changeObject2String(editValue));
						} else {
							if (!isPoint3W(max)) {
								editValue.append(ToolUtil
										.changeObject2String(num3View
												.getText()));
							}
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
						}
					}
				});

		/**
		 * 数字4
		 */
		contentView.findViewById(R.id.num4_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (now > 11) {
							if (editValue.length() < 11) {
								editValue.append(ToolUtil
										.changeObject2String(num4View
												.getText()));
							}
							mobile_num.setText(ToolUtil
									.changeObject2String(editValue));
						} else {
							if (!isPoint3W(max)) {
								editValue.append(ToolUtil
										.changeObject2String(num4View
												.getText()));
							}
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
						}
					}
				});

		/**
		 * 数字5
		 */
		contentView.findViewById(R.id.num5_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (now > 11) {
							if (editValue.length() < 11) {
								editValue.append(ToolUtil
										.changeObject2String(num5View
												.getText()));
							}
							mobile_num.setText(ToolUtil
									.changeObject2String(editValue));
						} else {
							if (!isPoint3W(max)) {
								editValue.append(ToolUtil
										.changeObject2String(num5View
												.getText()));
							}
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
						}
					}
				});

		/**
		 * 数字6
		 */
		contentView.findViewById(R.id.num6_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (now > 11) {
							if (editValue.length() < 11) {
								editValue.append(ToolUtil
										.changeObject2String(num6View
												.getText()));
							}
							mobile_num.setText(ToolUtil
									.changeObject2String(editValue));
						} else {
							if (!isPoint3W(max)) {
								editValue.append(ToolUtil
										.changeObject2String(num6View
												.getText()));
							}
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
						}
					}
				});

		/**
		 * 数字7
		 */
		contentView.findViewById(R.id.num7_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (now > 11) {
							if (editValue.length() < 11) {
								editValue.append(ToolUtil
										.changeObject2String(num7View
												.getText()));
							}
							mobile_num.setText(ToolUtil
									.changeObject2String(editValue));
						} else {
							if (!isPoint3W(max)) {
								editValue.append(ToolUtil
										.changeObject2String(num7View
												.getText()));
							}
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
						}
					}
				});

		/**
		 * 数字8
		 */
		contentView.findViewById(R.id.num8_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (now > 11) {
							if (editValue.length() < 11) {
								editValue.append(ToolUtil
										.changeObject2String(num8View
												.getText()));
							}
							mobile_num.setText(ToolUtil
									.changeObject2String(editValue));
						} else {
							if (!isPoint3W(max)) {
								editValue.append(ToolUtil
										.changeObject2String(num8View
												.getText()));
							}
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
						}
					}
				});

		/**
		 * 数字9
		 */
		contentView.findViewById(R.id.num9_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (now > 11) {
							if (editValue.length() < 11) {
								editValue.append(ToolUtil
										.changeObject2String(num9View
												.getText()));
							}
							mobile_num.setText(ToolUtil
									.changeObject2String(editValue));
						} else {
							if (!isPoint3W(max)) {
								editValue.append(ToolUtil
										.changeObject2String(num9View
												.getText()));
							}
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
						}
					}
				});

		/**
		 * 数字0
		 */
		contentView.findViewById(R.id.num0_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (now > 11) {
							if (editValue.length() < 11) {
								editValue.append(ToolUtil
										.changeObject2String(num0View
												.getText()));
							}
							mobile_num.setText(ToolUtil
									.changeObject2String(editValue));
						} else {
							if (!isPoint3W(max)) {
								editValue.append(ToolUtil
										.changeObject2String(num0View
												.getText()));
							}
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
							// 三位小数且数值为0时改为0.001
							if (isPoint3W(3)
									&& Double
											.valueOf(resultNum.getText()
													.toString()).doubleValue() == 0) {
								// When three decimals are present and the value is still zero, the
								// entry becomes 0.001, so "0.00" followed by 0 gives 0.001; this
								// check uses three decimals whatever max is.
								editValue.setLength(0);
								editValue.append("0.001");
								resultNum.setText(ToolUtil
										.changeObject2String(editValue));
							}
						}
					}
				});

		/**
		 * 00
		 */
		contentView.findViewById(R.id.num00_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Appends nothing when the decimals are full, a single 0 when one decimal
						// place is left, otherwise "00"; with 2 decimals "1.2" becomes "1.20".
						if (isPoint3W(max)) {
							// DO NOTHING
						} else if (!isPoint3W(max - 1)) {
							editValue.append(ToolUtil
									.changeObject2String(num00View.getText()));
						} else {
							editValue.append(ToolUtil.changeObject2String(0));
						}
						resultNum.setText(ToolUtil
								.changeObject2String(editValue));
						if (isPoint3W(3)
								&& Double.valueOf(
										resultNum.getText().toString())
										.doubleValue() == 0) {
							editValue.setLength(0);
							editValue.append("0.001");
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
						}
					}
				});

		/**
		 * 小数点
		 */
		contentView.findViewById(R.id.num_p_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A second point is ignored, so the buffer holds at most one.
						if (!existsPoint()) {
							editValue.append(ToolUtil
									.changeObject2String(numpView.getText()));
						}
						resultNum.setText(ToolUtil
								.changeObject2String(editValue));
					}
				});

		/**
		 * 清空
		 */
		contentView.findViewById(R.id.num_clear_btn)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						editValue.setLength(0);
						if (now > 11) {
							mobile_num.setText("");
						} else {
							resultNum.setText(ToolUtil
									.changeObject2String(editValue));
						}
					}
				});

		popupNumWindow.setFocusable(true);
		popupNumWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
		popupNumWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * True when the keypad buffer contains a decimal point.
	 */
	public boolean existsPoint() {
		boolean flg = false;
		if (editValue.indexOf(".") != -1) {
			flg = true;
		}
		return flg;
	}

	// 判断小数点后位数是否已达到max
	private boolean isPoint3W(int max) {
		// Counts the digits after the point; "1.25" has 2, so it returns true for max 2 and false
		// for max 3, and a buffer with no point returns false.
		boolean flg = false;
		if (existsPoint()
				&& editValue.length() - (editValue.indexOf(".") + 1) >= max) {
			flg = true;
		}
		return flg;
	}

	// 取文本框中的数值
	public Double getValue(TextView view) {
		// Parses the view's text as a number, so it needs numeric text in the view.
		return Double.valueOf(view.getText().toString());
	}

	// 积分折现金额
	private double getJFAmt() {
		// A rate of 0 gives 0 instead of dividing by zero; otherwise points over rate, so 500
		// points at 100 give 5.0.
		if (memberPointRate == 0) {
			return 0;
		}
		return getValue(popJFView) / memberPointRate;
	}

	/**
	 * 计算收款单明细
	 * 
	 * @param AccCode
	 */
	public void addPayfinItem(String AccCode) {
		// Keeps at most one payment line per account code, amounts taken from numValue; an empty
		// list is replaced with a new empty list.
		if (payFins.size() == 0) {
			payFins = new ArrayList<DocumentFinValueObject>();
		}
		// Finds the position of the line with this code; with codes kept unique there is at most
		// one.
		boolean flg = false;
		int now = -1;
		for (int i = 0; i < payFins.size(); i++) {
			DocumentFinValueObject fin = payFins.get(i);
			if (fin.getAccCode().equals(AccCode)) {
				flg = true;
				now = i;
			}
		}
		// A new code gets a line only when the amount is above zero.
		if (!flg) { // 不存在
			if (Double.valueOf(numValue.toString()) > 0) { // 大于零
				System.out.println("新增科目AccCode");
				DocumentFinValueObject payFin = new DocumentFinValueObject();
				payFin.setAccCode(AccCode);
				payFin.setFinAmt(numValue); // 实收金额
				payFins.add(payFin); // 添加
			}
		} else { // 存在
			// An existing line is taken out and re-added at the end with the new amount only when
			// it is above zero, so entering 0 removes that payment.
			DocumentFinValueObject item = payFins.get(now);// 取出
			payFins.remove(now); // 删除
			if (Double.valueOf(numValue.toString()) > 0) {
				item.setFinAmt(numValue);
				payFins.add(item);
			}
		}
	}

	/**
	 * 计算找零 和 欠款
	 */
	public void setYSAndQKView() {
		// Remaining is sales amount minus order discount and received; positive shows as debt,
		// negative as change, so 100 minus 10 and 95 gives -5, shown as change 5.00 with debt
		// 00.00.
		double num = getNowSalesAmt()
				- (getValue(popdisAmtView) + getValue(popSHView));
		System.out.println(num + "当前计算的实际结果");
		if (num > 0) {
			popQKView.setText((chang2BigDecimal(num)));
			popYSJEView.setText("00.00");
		} else if (num < 0) {
			popYSJEView.setText((chang2BigDecimal(-1 * num)));
			popQKView.setText("00.00");
		} else {
			popQKView.setText("00.00");
			popYSJEView.setText("00.00");
		}
	}

	/**
	 * Builds the product popup for a priced item; the sku view fields are reassigned to this
	 * popup, which is what restart cases 0 and 1 update.
	 */
	private void showProductInfo(final View view,
			final RelateItemValueObject value, final double discount) {
		
		// Every popup starts at one unit regardless of the item's earlier quantity.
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

		// The brand name is read with toString, so the item needs a non-null brand name; blank
		// brand names show the product name alone.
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

		// The toxicity label from the static items table is compared with the non-toxic label to
		// pick the text colour.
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

				// Price editing opens the keypad with index 0 and two decimals, only when allowed
				// by configuration.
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

				// Quantity drops by one only while above 1; the total is price times the new
				// quantity.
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
				
				// The keypad for quantity, index 1, starts from the displayed quantity with a
				// minimum of 0.001 and three decimals.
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

		// Adding a product drops any chosen gifts, since they came from a calculation on the old
		// lines.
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
				// The discount percentage from the price reply is kept; the discount amount starts
				// at 0 and state 0 below computes it from the percentage.
				customerValue.setDiscount(discount);
				customerValue.setDisAmt(0.0);
				customerValue.setSpec(value.getSpec());
				customerValue.setGift(0);
				// The net value is read from the displayed total, which is price times quantity
				// after any change in this popup.
				customerValue.setOriSalesAmt(Double.parseDouble(skuTotalAmt.getText().toString()));
				customerValue.setWhno(whnoValue);

				// With no member on the slot, the order becomes a retail one with the retail
				// number and name, the line is added and the list rebuilt with state 0, which sets
				// discount amounts from percentages, for example total 25 at 80 percent gives a
				// discount of 5.
				if (CustomerRetailSaleActivityNew.this.getNowSaleVO().getConno()==null) {
					CustomerRetailSaleActivityNew.this.getNowSaleVO().setConno("999999");
					CustomerRetailSaleActivityNew.this.getNowSaleVO().setConName("零售会员");
					final List<CustomerSaleItemValueObjectForAndroid> productorListModle = CustomerRetailSaleActivityNew.this
							.getInnerState("member_"+nowMemberNo+"product",new ArrayList<CustomerSaleItemValueObjectForAndroid>());
					
					productorListModle.add(customerValue);
					((Button)CustomerRetailSaleActivityNew.this.findViewById(memberIcon[nowMemberNo])).setText(CustomerRetailSaleActivityNew.this.getNowSaleVO().getConName());
					getSaleItemData(0);
				} else {
					// With a member already set, the line is added and the list rebuilt with state
					// 1, so existing discount amounts are kept.
					CustomerRetailSaleActivityNew.this.getSaleList().add(customerValue);
					getSaleItemData(1);
				}
				
				setBtnState(true);
				if (oldProductorItemView != null) {
					oldProductorItemView.setBackgroundColor(CustomerRetailSaleActivityNew.this.getResources().getColor(R.color.transparent));
					oldProductorItemView = null;
				}

					// A large fixed position is used to move the list to its last rows, where the
					// new line appears.
					productorListView.setSelection(130);//选中列表底部
					popupWindow.dismiss();
				}
		});
		skuSaleUnit.setChooseListener(new DynamicItemChoose.OnChooseListener() {
			
			@Override
			public void onChoose(Map<Integer, Object> data) {

				// Unit changes in the popup store the unit on the popup's item and ask for its
				// price; the reply comes back as nowIndex 9.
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

				// Prices one item for a new unit; only one of value and vo is expected, value
				// answers as nowIndex 9 and vo as nowIndex 10, and if both are passed vo decides
				// the index; a missing price becomes 0.
				RequestUtil.sendRequestInfo(this, "getSkuPrice!findSalesPrice.action",
						params, new MyLoginResultCallback(this) {

							@Override
							protected void onSuccessComplete(RequestInfo requestInfo,
									TransportResult result, Object resultObject) {

								Message message = null;
								JsonObject jo = (JsonObject)resultObject;

								int nowIndex = 9;
								if (value != null) {
									if (jo.get("price") == null) {
										value.setPrice(0.0);
									} else {
										value.setPrice(jo.getDouble("price"));
									}
								}

								if (vo != null) {
									nowIndex = 10;
									if (jo.get("price") == null)
										vo.setOriSalesPrice(0.0);
									else {
										vo.setOriSalesPrice(jo.getDouble("price"));
									}
								}
								
								message = Message.obtain(loginSuccess);
								Bundle findCates = new Bundle(3);
								// Index 9 sends the popup item, index 10 the sale line.
								findCates.putSerializable("value", nowIndex == 9 ? value : vo);
								findCates.putInt("nowIndex", nowIndex);
								findCates.putDouble("discount",jo.getDouble("discount"));
								message.setData(findCates);
								loginSuccess.sendMessage(message);
							}
						});
			}

			/**
			 * Rebuilds the rows from the slot's lines; state 0 recomputes each discount amount as
			 * net value minus percentage times net value, so 200 at 90 percent gives 20, while
			 * state 1 keeps the stored amounts. Lines from a discount calculation carry 100
			 * percent, so state 0 sets their discount to 0.
			 */
			public void getSaleItemData(final int state) {//该方法会先清空商品列表再重新填充;
				productorList.clear();
				giftViewShowOrGone();

				if (getNowSaleVO()!=null) {


					final ArrayList<CustomerSaleItemValueObjectForAndroid> saleItemList = getSaleList();
					// With no lines the placeholder shows, the list is hidden and the adapter is
					// not notified.
					if(setSaleStata(saleItemList.size())){
					
					int i = 1;
						for (CustomerSaleItemValueObjectForAndroid saleItem : saleItemList) {

							Map<String,Object> map = new HashMap<String, Object>();

							// Only the initial refresh paths pass state 0; switching slots and
							// applying a discount result pass 1.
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

		// The order amount is refreshed whether or not any rows were built.
		salesAmt.setText(chang2BigDecimal(getNowSalesAmt())+"");
	}

		//根据商品列表是否有数据，切换空数据提示与商品列表的显示;
		public boolean setSaleStata(int dateSize){
			// Shows the placeholder for an empty order and the list otherwise, returning whether
			// the list has items.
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
		/**
		 * Lines of the current slot under "member_<slot>product".
		 */
		public ArrayList<CustomerSaleItemValueObjectForAndroid> getSaleList() {
			return getInnerState("member_"+nowMemberNo+"product",new ArrayList<CustomerSaleItemValueObjectForAndroid>());
		}
		
		/**
		 * Chosen gifts of the current slot under "member_<slot>productgift".
		 */
		public ArrayList<CustomerSaleItemValueObjectForAndroid> getSaleGiftList() {
			return getInnerState("member_"+nowMemberNo+"productgift",new ArrayList<CustomerSaleItemValueObjectForAndroid>());
		}

		/**
		 * Sale header of the current slot under "member_<slot>", holding customer, document code
		 * and discount.
		 */
		public CustomerSaleValueObjectForAndroid getNowSaleVO() {
			return getInnerState("member_"+nowMemberNo, new CustomerSaleValueObjectForAndroid());
		}

		/**
		 * ListView 类型	0:--fatherlistview ,1:gridViewadapter,2:productorListviewadapter
		 */
		
		public MySimpleAdapter getAdapter(int no){
			// 0 is the category list, 1 the product grid, 2 the sale list; any other number
			// returns null.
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
			// Asks the server to pass the document despite its check failure; the reply becomes
			// arg1 4, which runs validation.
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

			// Validates the saved document; the reply becomes arg1 3, which shows the server
			// message and resets the slot.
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

		/**
		 * Flattens the gift groups into popup rows with 1-based group and gift numbers; each gift
		 * starts at quantity 0 and carries its group's suite limit and its per-suite quantity.
		 */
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
			// Suites still free in a group are its limit minus the quantities already chosen
			// across its gifts; a limit of 3 with two gifts at 1 each leaves 1.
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
			// Zero or less means the group is full.
			return maxQty - usedSuiteQty;
		}

	/**
	 * Shows the gift picker for the discount result; rows edit the quantities on their gift
	 * objects, and saving copies the chosen gifts into the slot's gift list.
	 */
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
						// The group heading shows only on the first gift of each group.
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
										// Quantity can go down to 0 but not below.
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
										// Quantity goes up only while the gift's group still has a
										// free suite.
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
										// The keypad allows up to the free suites plus this gift's
										// current quantity, so the amount already given to this
										// gift can be reassigned.
										int max = getMaxQty(Double.valueOf(data.get("groupNo").toString()).intValue());
										showNumPop(jiesuanBtn, "可选赠品数量  X" + (max+customerValue.getQty()),
												"数量", 0.001, max+customerValue.getQty(), customerValue.getQty(),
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
					// Gifts at 0 are left out; chosen suites are multiplied by the per-suite
					// quantity, so 2 suites of a gift given 3 at a time become 6.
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
		// Builds HTML lines "n.[sku number]name X quantity" from the slot's gifts; the gift popup
		// rows are cleared first, and with no gifts only the opening tags are returned.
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
		// Shows the gift area rendered from showGiftView when the slot has gifts and hides it
		// otherwise.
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
			// Each server line becomes a sale line with the server quantity, amount, discount
			// amount, discount code and gift flag.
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
			// Discount percentage is set to 100, so a later state 0 rebuild turns the discount
			// amount into 0.
			item.setDiscount(100.0);
			// Unit price is amount over quantity, so 30 for 3 units gives 10.
			item.setOriSalesPrice(MathUtil.div(v.getAmt().doubleValue(),v.getQty().doubleValue()));
			item.setGift(v.getGift());
			saleLists.add(item);
		}
		// The slot's lines are replaced as a whole by the calculated lines.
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
		// Enables subtotal, resets row highlight, refreshes totals, marks the active slot button
		// and rebuilds the list with the given state.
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
		// The five slot buttons only change nowMemberNo and refresh with state 1; the other slots
		// keep their orders untouched.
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
		// Close asks for confirmation with id -1, which finishes the activity.
		case R.id.finish_retailsale:
			showMyDialog("提示", "还有未完成的单据，退出将清空单据,是否确认退出？", "确认", "取消", -1, -1);
			break;

		case R.id.addMember:
			/**
			 * 当前单据已有会员信息时先确认是否覆盖，否则直接添加会员
			 */

			if (!FastDoubleClickUtil.isFastDoubleClick()) {
				// With no customer on the slot the form opens directly, otherwise dialog id 3 asks
				// before replacing the order.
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
		// A keyword is required; with a customer already on the slot, dialog id 2 asks before
		// opening the member search.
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
		// Subtotal drops chosen gifts and sends the lines as JSON shaped {"skus": [...]} under
		// "subItems"; the reply is posted as nowIndex 6.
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
		// The retail number opens checkout in mode 1 without member balances; any other customer
		// uses mode 0.
		case R.id.jiesuanBtn:
			System.out.println("正在点击结算");
			String memberNo = getNowSaleVO().getConno();
			if(memberNo != "999999" && !memberNo.equals("999999")){
				showJSPop(jiesuanBtn, 0);
			}else{
				showJSPop(jiesuanBtn, 1);
			}
			break;
			// Deletion is offered only when the slot has a customer; dialog id 1 clears the slot.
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
			// A keyword search clears the subcategory strip and category highlight so the grid
			// shows only search results.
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
	
	
	
	// 结算弹窗
	@SuppressWarnings({ "deprecation", "unchecked" })
	public void showJSPop(View view,int no){
		// 获取结算弹窗布局文件sale_submit_pop_layout.xml的视图
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.sale_submit_pop_layout, null);
		// Builds the checkout popup: total, receivable and debt all start at the sales amount;
		// mode 0 fills member balances; each payment field opens the keypad with its own index and
		// limits, and save submits the order.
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

		// Member balances come from "member_<slot>info", which loadInfo fills for the slot.
		if(no==0){
			memberInfo = getInnerState("member_"+nowMemberNo+"info", new MemberValueObject());
			popQKYView.setText(ToolUtil.changeObject2String(memberInfo.getRecAccBlcAmt()));
			popYSJYView.setText(ToolUtil.changeObject2String(memberInfo.getRecAdvBlcAmt()));
			popJFYView.setText(ToolUtil.changeObject2String(memberInfo.getMemberBalance().getBalIntegral()));
		}
		// 创建PopupWindow 实例,宽度和高度均为WRAP_CONTENT
		popupWindow = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 50, 100);
		
		// 读取当前会员的内部状态信息
		final CustomerSaleValueObjectForAndroid result = getInnerState("member_"+nowMemberNo, new CustomerSaleValueObjectForAndroid());
		
		// 初始化支付信息
		payFins = new ArrayList<DocumentFinValueObject>();
		// Payments start empty for each checkout popup, so lines from an earlier popup are not
		// sent.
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
				// The order discount may range from 0 to the total.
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
				// Cash has no upper limit, so overpaying gives change; with no cash yet the keypad
				// starts at receivable minus received, so 90 and 20 give 70.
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
				// Voucher limit is what is still owed plus the voucher already entered; when
				// nothing is owed the limit is 0.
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
				// Prepaid limit is the member's prepaid balance capped at the receivable, and 0
				// once change is showing; the keypad starts at that limit.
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
					// Points limit is what is still owed in points plus those already entered,
					// capped at the balance; owing 5 at a rate of 100 with a balance of 300 allows
					// 300.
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
				ArrayList<CustomerSaleItemValueObjectForAndroid> skuList = new ArrayList<CustomerSaleItemValueObjectForAndroid>(getSaleList());
				// Items sent are the sale lines followed by the chosen gifts.
				skuList.addAll(getSaleGiftList());
				// 获取积分使用值
				Integer usePoint = 0;
				// Points used go out as a whole number; 0 when none were entered.
				if(getValue(popJFView).doubleValue()>0){
					usePoint = getValue(popJFView).intValue();
				}
				result.setUseMemberPoint(usePoint);				
				result.setDocDate(new Date());
				result.setBusPsn(LoginUserInfo.getInstance().getUserInfo().getUserCode());
				result.setOrgCode(orgCodeValue);
				// Lines and payments are sent as one JSON string shaped {"items": [...],
				// "payFins": [...]}.
				Map<String, List> subItems = new HashMap<String, List>();
				subItems.put("items", skuList);
				subItems.put("payFins", payFins);
				String jsonSubItems = ClientInstance.getInstance().getJsonBuilder().toJson(subItems);
				result.setSubItems(jsonSubItems);
				// Three outcomes: overpaid asks whether to give change or keep the excess, owed
				// asks to confirm the debt unless it is a retail order, and balanced submits at
				// once.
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
								// Change is taken from cash, not going below 0; cash 100 with 10
								// overpaid becomes 90, and the cash payment line is updated with
								// that amount.
								popXJView.setText(MathUtil.sub(getValue(popXJView),
										getValue(popYSJEView))+"");
							}else{
								popXJView.setText("0.00");
							}
							numValue = getValue(popXJView);
							addPayfinItem("0000100003");
							popSHView.setText(chang2BigDecimal(
									getValue(popXJView)+getValue(popYSJView)+getValue(popDJQView)
									+getValue(popQTView)+getJFAmt()));
							setYSAndQKView();
						}
					}).setPositiveButton("溢收",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Keeping the excess lowers the order discount by the overpaid
									// amount, so a discount of 0 with 10 overpaid becomes -10, and
									// the order is submitted.
									popdisAmtView.setText((getValue(popdisAmtView)-getValue(popYSJEView))+"");
									result.setDisAmt(getValue(popdisAmtView));
									// An order that already has a document code is edited;
									// otherwise a new code is fetched, which leads to the add
									// action.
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
						// The debt shown adds the member's existing receivable balance, 0 when
						// unknown, to this order's debt.
						Double allRecAccBlcAmt=recAccBlcAmt+getValue(popQKView);
						// Retail orders under the retail number may not leave a debt, so nothing
						// is submitted.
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
	
	/**
	 * Sends the slot's sale header to the given action; a passed check continues with validation
	 * as arg1 1, a failed one shows the server message as arg1 2.
	 */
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
	/**
	 * Gets a new document code, stores it on the slot's sale header and posts nowIndex 8, which
	 * submits to the add action.
	 */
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
		// The slot is captured when the request starts, so the details are stored for the slot
		// that asked even if another slot is current when the reply arrives.
		params.put("memberno", memberNo);
		final int memberSlot = nowMemberNo;
		RequestUtil.sendRequestInfo(
				CustomerRetailSaleActivityNew.this,
				"memberView.action",
				params, new MyLoginResultCallback(this) {
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						JsonObject jo = (JsonObject) resultObject;
						memberInfo = jo.toBean(MemberValueObject.class);
						// The nowIndex 7 step that follows writes the member number into whichever
						// slot is current when it runs.
						putInnerState("member_"+memberSlot+"info", memberInfo);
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
		// Converts each sale line into a discount request line with amount price times quantity,
		// so 12.5 for 2 units gives 25.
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
		// Opens the member picker for the keyword; picking a member clears the slot's lines and
		// gifts, sets the customer, loads details and rebuilds with state 0.
		new SaleMemberSelectDialog(this, flg, new SaleMemberSelectDialog.OnResultListener() {

			@Override
			public void onResult(String memberNo, String memberName) {
				// An empty member number means no member was picked, and the name argument is
				// shown as a message.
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
				// The picker can ask to close the whole screen.
				if(isFinish){
					CustomerRetailSaleActivityNew.this.finish();
				}
			}
		}, isCardValue, true).show();
	}
	// ////////////////////////////////////商品搜索/////////////////////////////////////////////////////////////////////
	/*显示搜索商品执行方法*/
	public void searchSkuData() {
		// Searches products by keyword with the organization and the current subcategory code; the
		// reply is posted as nowIndex 5.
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
		// Turns each search row into an item by column position and shows the items in the grid;
		// nothing changes when there is no result.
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
						// A null or empty price column becomes 0, while the other columns are read
						// as text directly.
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
		// True once a keyword search has returned a result.
		return queryResult != null;
	}
	/**
	 * 类别界面的数据表
	 */
	public void getFatherData() {
		// Fetches the top-level categories; the reply is posted as nowIndex 0 for the left list.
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
		// Back asks for confirmation with id -1 instead of leaving at once.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showMyDialog("提示", "还有未完成的单据，退出将清空单据,是否确认退出？", "确认", "取消", -1, -1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * true enables subtotal and disables checkout; false does the reverse, so exactly one of the
	 * two is usable.
	 */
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
		// Loads the price, discount and points settings; if the request fails the screen closes,
		// since those settings are required.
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
		// ImageUtil handles the picture result first; request code 100 with a saved path stores it
		// as "photoAddr" for the new member and shows it.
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
		// Interrupting the clock thread ends its loop, and removing all inner states discards the
		// five orders.
		timeHandler.removeCallbacks(run);
		clockThread.interrupt();
		removeAllInnerStates();
	}
}
