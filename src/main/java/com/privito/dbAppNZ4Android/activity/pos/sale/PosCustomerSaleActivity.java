/*
 * Runs a point-of-sale screen that builds a customer sale from scanned barcodes, a product chooser
 * or an imported order, then takes payment, saves the document on the server, validates it, and
 * prints a receipt or hands printing to a print operator. Sale lines live in items; each edit
 * changes an item and then calls resetItems, which rebuilds both list adapters and recomputes the
 * totals. Server replies arrive in callbacks that pass their results in Bundles to main-thread
 * Handlers, so each stage (product lookup, price lookup, save, validation, print) continues inside
 * a Handler. When a sale finishes or is abandoned, clearData resets all state and reopens member
 * selection.
 */
package com.privito.dbAppNZ4Android.activity.pos.sale;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.huangwei.mathUtil.MathUtil;
import cn.com.huangwei.stringUtil.StringUtil;

import com.baidu.location.BDLocation;
import com.posin.device.CashDrawer;
import com.posin.device.Printer;
import com.posin.device.SDK;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.DocumentChangedActivity;
import com.privito.dbAppNZ4Android.activity.notice.NoticeQueryActivity;
import com.privito.dbAppNZ4Android.activity.pos.PosDisAmtDialog;
import com.privito.dbAppNZ4Android.activity.pos.PosMemberSelectDialog;
import com.privito.dbAppNZ4Android.activity.pos.PosPayDialog;
import com.privito.dbAppNZ4Android.activity.pos.ProductChoosePosDialog;
import com.privito.dbAppNZ4Android.activity.pos.ProductDiscountPosDialog;
import com.privito.dbAppNZ4Android.activity.pos.ProductQtyPosDialog;
import com.privito.dbAppNZ4Android.activity.pos.ProductUnitPricePosDialog;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.FindLoginOrgCallback;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.model.basis.product.DocSkuChooseInfo;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleValueObjectForAndroid;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.service.moduleService.ModuleFactory;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator.CustomerSaleAdd;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator.CustomerSaleEdit;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator.CustomerSaleValid;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator.CustomerSaleView;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;
import com.privito.dbAppNZ4Android.service.moduleService.operator.PrintOperator;
import com.privito.dbAppNZ4Android.util.CalendarUtil;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.I18nUtil;
import com.privito.dbAppNZ4Android.util.MyLocationInstance;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Android.widget.dialog.PromptCheckMessageBuilder;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.editText.MyEditText;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.organizationValueObject.OrganizationValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerSaleValueObject.CustomerSaleItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerSaleValueObject.CustomerSaleValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.queryValueObject.QueryResultValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.systemValueObject.userSystemValueObject.userValueObject.SystemUserLocationValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PosCustomerSaleActivity extends DocumentChangedActivity {
	private ListView listView1;
	private ListView listView2;
	private MyEditText skunoView;// 扫描显示框
	private NumberEditText disAmtView;// 折扣
	private TextView numCountView;// 商品数量
	private TextView amtCountView;// 应收合计
	private TextView userCodeView;// 人员
	private TextView userNameView;// 人员
	private TextView orgNameView;// 部门
	private TextView wareHouseView;// 显示仓库
	private DynamicItemChoose whnoView;// 仓库
	private MyEditText connoView;// 客户

	/**
	 * Whole-document discount amount, kept apart from the line amounts; it is subtracted from
	 * amtCount only for display and payment, and it is set only through the discount dialog.
	 */
	private double disAmt = 0d;// 优惠额
	private double numCount = 0d;// 商品数量初始
	/**
	 * Sum of every line's salesAmt before the document discount; resetItems recomputes it from
	 * zero on each call.
	 */
	private double amtCount = 0d;// 应收合计初始
	private String busPsnCode;// 业务员
	private String busPsnName;
	private String orgCode;// 部门
	/**
	 * Code of the imported order; while it is set, only lines from that same order can be
	 * imported, and resetItems sets it back to null once items is empty.
	 */
	private String orderCode;// 订单
	/**
	 * Starts as the default retail member in setDefaultFirstData; its number is sent as conno in
	 * price lookups and in the saved document.
	 */
	private MemberValueObject memberInfo = new MemberValueObject();// 会员
	private Date docDate;
	/**
	 * Null until a save succeeds; setDocodeViewValueHandler then stores the saved number, and
	 * getPrintValue reads it to fetch the document for printing.
	 */
	private String doCode;// 单据编号
	/**
	 * Collects every looked-up product across scans until clearData; addBatchItem is given the
	 * index of the newest entry, so each lookup prices only that product.
	 */
	private ArrayList<DocSkuChooseInfo> infos = new ArrayList<DocSkuChooseInfo>();
	/**
	 * The sale lines themselves; list1 is rebuilt from them, and they are serialized into the
	 * saved document.
	 */
	private ArrayList<CustomerSaleItemValueObjectForAndroid> items = new ArrayList<CustomerSaleItemValueObjectForAndroid>();
	private ArrayList<DocumentFinValueObject> payFins = new ArrayList<DocumentFinValueObject>();
	/**
	 * list1 holds one map per item, keyed by the adapter's column names; list2 holds blank
	 * numbered filler rows so that the two lists together show at least ten rows.
	 */
	private List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();
	/**
	 * Queue of product numbers left over from the chooser after merging; skunoIndex is the entry
	 * being looked up, and -1 means no chooser batch is running.
	 */
	private ArrayList<String> skunoList = new ArrayList<String>();
	private int skunoIndex = -1;
	/**
	 * Index into items of the selected row, or -1 for none; the adapter highlights it, and the
	 * price, quantity, discount, gift and delete actions act on it.
	 */
	private int choosePosition = -1;
	private CashDrawer cashDrawer = null;

	/**
	 * Both flags stay false until loadclientChangeData gets its reply, so gift and price edits are
	 * refused until then.
	 */
	private boolean clientChangeGift = false;// 是否可以调整商品赠品状态
	private boolean clientChangePrice = false;// 是否可以调整商品价格、折扣信息

	/**
	 * Asks the server for the customer configuration and copies its two booleans into
	 * clientChangeGift and clientChangePrice; the reply is asynchronous and touches no views.
	 */
	private void loadclientChangeData() {
		RequestUtil.sendRequestInfo(PosCustomerSaleActivity.this, "getSystemCustomerConfig.action", null, new MyLoginResultCallback(
				PosCustomerSaleActivity.this) {
			public void onFault(RequestInfo requestInfo, RuntimeException exception) {
				super.onFault(requestInfo, exception);
			}

			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				// 设置赠品状态可以调整
				clientChangeGift = jo.getBoolean("clientChangeGift");
				// 设置商品单价可以调整
				clientChangePrice = jo.getBoolean("clientChangePrice");
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pos_customer_sale_activity);
		// Sent before any views are bound; this is possible because the reply handler only sets
		// the two flags.
		loadclientChangeData();
		// 绑定组件
		bindComponent();
		// 绑定信息和监听器
		bindInfoAndListener();
	}

	private void bindComponent() {
		listView1 = (ListView) this.findViewById(R.id.listView1);
		listView2 = (ListView) this.findViewById(R.id.listView2);
		skunoView = (MyEditText) findViewById(R.id.skuno);
		disAmtView = (NumberEditText) findViewById(R.id.disAmt);
		numCountView = (TextView) findViewById(R.id.numCount);
		amtCountView = (TextView) findViewById(R.id.amtCount);
		userCodeView = (TextView) findViewById(R.id.userCode);
		userNameView = (TextView) findViewById(R.id.userName);
		orgNameView = (TextView) findViewById(R.id.orgName);
		wareHouseView = (TextView) findViewById(R.id.wareHouse);
		whnoView = (DynamicItemChoose) findViewById(R.id.whno);
		connoView = (MyEditText) findViewById(R.id.conno);
	}

	/**
	 * Must run after bindComponent, because every adapter and listener here uses the view fields
	 * that bindComponent fills.
	 */
	private void bindInfoAndListener() {
		// 设置默认首数据
		setDefaultFirstData();
		// 商品
		MySimpleAdapter adapter1 = new MySimpleAdapter(getApplicationContext(), list1, R.layout.pos_product_item, new String[] {
				"sno", "skuName", "bcd", "salUnit", "spec", "oriPrice", "skuQty", "amt", "discount", "salesCnt" }, new int[] {
				R.id.sno, R.id.skuName, R.id.bcd, R.id.salUnit, R.id.spec, R.id.oriPrice, R.id.skuQty, R.id.amt, R.id.discount,
				R.id.salesCnt }, new MySimpleAdapter.ViewListener() {
			@Override
			public void callBackViewListener(Map<String, ?> data, View view, ViewGroup parent, int position) {
				// Sets a color on both branches so that a row that was selected earlier is painted
				// white again when the selection moves.
				if (position == choosePosition) {
					view.setBackgroundResource(R.color.palegreen);
				} else {
					view.setBackgroundResource(R.color.white);
				}
			}
		});
		listView1.setAdapter(adapter1);
		ToolUtil.autoListHeight(listView1);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Redrawing the adapter moves the highlight to the tapped row; autoListHeight then
				// measures the list again.
				choosePosition = position;
				((MySimpleAdapter) listView1.getAdapter()).notifyDataSetChanged();
				ToolUtil.autoListHeight(listView1);
			}
		});
		// The filler list binds only the row number column, so its rows read as empty numbered
		// lines below the real items.
		MySimpleAdapter adapter2 = new MySimpleAdapter(getApplicationContext(), list2, R.layout.pos_product_item_blank,
				new String[] { "sno", }, new int[] { R.id.sno, });
		listView2.setAdapter(adapter2);
		ToolUtil.autoListHeight(listView2);
		// Has to follow both setAdapter calls, since resetItems casts each list's adapter and
		// notifies it; with no items it draws ten blank rows and zero totals.
		resetItems();
		// del
		findViewById(R.id.delLayout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// FastDoubleClickUtil drops rapid repeat taps so a dialog is not opened twice; the
				// order-import and product-chooser buttons skip this check.
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					deleteItemDialog();
				}
			}
		});
		// 返回
		findViewById(R.id.backButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					exitDialogShow();
				}
			}
		});
		// 消息通知
		findViewById(R.id.noticeTitle).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(PosCustomerSaleActivity.this, NoticeQueryActivity.class);
					PosCustomerSaleActivity.this.startActivity(intent);
				}
			}
		});
		// 引入订单
		findViewById(R.id.orderCheck).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				orderChooseDialog();
			}
		});
		// 更改商品单价
		findViewById(R.id.skuSalesPrice).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					unitPriceDialog();
				}
			}
		});
		// 更改数量
		findViewById(R.id.skuQty).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					productQtyDialog();
				}
			}
		});
		// 商品折扣率
		findViewById(R.id.discount).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					productDiscountDialog();
				}
			}
		});
		// 商品折扣率一次性全部更改
		findViewById(R.id.discountDisplay).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					productAllDiscountDialog();
				}
			}
		});
		// 是否赠品
		findViewById(R.id.give).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					productGiveDialog();
				}
			}
		});
		// 弹出付款界面
		findViewById(R.id.saveButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					showPayDialog();
				}
			}
		});
		// 取消
		findViewById(R.id.cancelButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					clearDataDialog();
				}
			}
		});
		// 更改会员
		findViewById(R.id.editButton1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					showMemberSelectDialog(true);
				}
			}
		});
		// 开窗查找商品
		findViewById(R.id.editButton2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the chooser with empty search text; a failed scan instead opens it filled
				// with the scanned text.
				showProductChooseDialog("");
			}
		});
		// 客户不智能弹出键盘
		connoView.setInputType(InputType.TYPE_NULL);
		// With the line above, TYPE_NULL on the customer, discount and scan fields stops the soft
		// keyboard from opening, so text reaches them only from hardware key events.
		disAmtView.setInputType(InputType.TYPE_NULL);
		skunoView.setInputType(InputType.TYPE_NULL);
		// 起始聚焦为扫描框
		skunoView.setFocusable(true);
		skunoView.setFocusableInTouchMode(true);
		skunoView.requestFocus();
		skunoView.findFocus();
		// 扫描框 回车监听
		skunoView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Acts only on the key-up of Enter (ACTION_UP has the value 1), so one scan is
				// handled once rather than on both key-down and key-up; both branches return true,
				// so every editor action is consumed.
				if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == 1)) {
					ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),
							"本次扫描：" + ToolUtil.changeObject2String(skunoView.getValue()));
					// flag stays true when no line already has the scanned barcode, and the server
					// is then asked for the product; a matching line gains one unit instead, so
					// scanning one barcode three times gives a single line with quantity 3.
					boolean flag = true;
					for (CustomerSaleItemValueObjectForAndroid item : items) {
						if (item.getBcd().equals(ToolUtil.changeObject2String(skunoView.getValue()))) {
							item.setItemQty(item.getQty() + 1);
							skunoView.setValue("");
							flag = false;
							resetItems();
							break;
						}
					}
					if (flag) {
						getProduct(ToolUtil.changeObject2String(skunoView.getValue()));
					}
					// Focus goes back to the scan box, ready for the next scan.
					skunoView.requestFocus();
					skunoView.findFocus();
					return true;
				} else {
					return true;
				}
			}
		});
		// Hides any open keyboard once at startup; the flag value 2 is
		// InputMethodManager.HIDE_NOT_ALWAYS.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if (isOpen) {
			// 隐藏软键盘
			imm.hideSoftInputFromWindow(skunoView.getWindowToken(), 2);
		}
		// Both branches request focus back, so a focus change anywhere pulls focus back to the
		// scan box, and the keyboard is hidden on each change.
		skunoView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (imm.isActive()) {
					// 隐藏软键盘
					imm.hideSoftInputFromWindow(skunoView.getWindowToken(), 2);
				}
				if (hasFocus) {
					skunoView.setFocusable(true);
					skunoView.setFocusableInTouchMode(true);
					skunoView.requestFocus();
					skunoView.findFocus();
				} else {
					skunoView.setFocusable(true);
					skunoView.setFocusableInTouchMode(true);
					skunoView.requestFocus();
					skunoView.findFocus();
				}
			}
		});
		// The warehouse chooser was made unfocusable in setDefaultFirstData and loses focus here,
		// so it cannot take input away from the scan box.
		whnoView.clearFocus();
		findViewById(R.id.disAmtLayout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDisAmtDialog();
			}
		});
	}

	// 折扣弹出界面
	private void showDisAmtDialog() {
		// Opens only when there are items; the dialog starts at the displayed discount, and the
		// result goes into disAmt and the totals without rebuilding the lists. It is not checked
		// against the total here; showPayDialog refuses a discount larger than the total.
		if (items.size() > 0) {
			new PosDisAmtDialog(PosCustomerSaleActivity.this, "", disAmtView.getValue().doubleValue(),
					new PosDisAmtDialog.OnResultListener() {
						@Override
						public void onResult(double price) {
							disAmt = price;
							setAmtViewData();
						}
					}).show();
		}
	}

	// 设置默认数据
	private void setDefaultFirstData() {
		// The logged-in user becomes the salesman shown and saved on the document.
		busPsnCode = LoginUserInfo.getInstance().getUserInfo().getUserCode();
		busPsnName = LoginUserInfo.getInstance().getUserInfo().getUserName();
		// The organization arrives through a callback, so orgCode is filled only when that
		// callback runs; checkOrgCode blocks saving while it is empty.
		LoginUserInfo.getInstance().getLoginOrg(PosCustomerSaleActivity.this, new FindLoginOrgCallback() {
			@Override
			public void callback(OrganizationValueObject loginOrg) {
				orgCode = loginOrg.getOrgCode();
				orgNameView.setText(loginOrg.getOrgName());
			}
		});
		// Each call, including the one from clearData, resets the member to the default retail
		// member, even after the user picked another member.
		memberInfo.setMemberno("000000000");// 默认零售会员
		memberInfo.setMemberName("零售会员");
		whnoView.addBasicParam("orgcode", orgCode);
		whnoView.setFocusable(false);
		whnoView.setFocusableInTouchMode(false);
		docDate = new Date();
		// Opens member selection on start and after each clearData; dataChanged shows the default
		// member until the user picks one.
		showMemberSelectDialog(true);
		dataChanged();
	}

	/** "开窗查找商品"弹出框 */
	private void showProductChooseDialog(String value) {
		// Chooser results that match an existing line on both skuno and unit (tuid) add one unit
		// to that line and are removed from the result. Any rows left are queued in skunoList and
		// looked up one at a time, and each lookup chain ends in getNextProduceSkuno, which moves
		// the queue on.
		ProductChoosePosDialog dialog = new ProductChoosePosDialog(this, value, new ProductChoosePosDialog.OnResultListener() {
			@Override
			public void onResult(ArrayList<Map<String, Object>> value) {
				if ((value != null) && (!value.isEmpty())) {
					boolean flag = true;// item不添加新行,合并属性
					for (CustomerSaleItemValueObjectForAndroid item : items) {
						for (Map<String, Object> values : value) {
							if (item.getSkuno().equals(ToolUtil.changeObject2String(values.get("skuno")))) {
								if (item.getUnitid().equals(ToolUtil.changeObject2String(values.get("tuid")))) {
									item.setItemQty(item.getQty() + 1);
									value.remove(values);
									flag = false;
									break;
								}
							}
						}
					}
					// Lists are redrawn here only when something merged; queued products redraw
					// later, once they are priced.
					if (flag == false) {
						resetItems();
					}
					if (value != null && !value.isEmpty()) {
						skunoList.clear();
						for (Map<String, Object> map : value) {
							skunoList.add(ToolUtil.changeObject2String(map.get("skuno")));
						}
						// Sending index 0 through queryProductHandler sets skunoIndex to 0 before
						// the first lookup, which marks a chooser batch as running;
						// queryRefreashHandler uses skunoIndex < 0 to tell a direct scan from a
						// batch.
						Message msg = Message.obtain(queryProductHandler);
						Bundle bundle = new Bundle();
						bundle.putInt("index", 0);
						msg.setData(bundle);
						queryProductHandler.sendMessage(msg);
					}
				}
			}
		});
		dialog.show();
	}

	/** 选择会员弹出框 */
	private void showMemberSelectDialog(boolean cancle) {
		// The boolean is passed to PosMemberSelectDialog unchanged, and both calls here pass true;
		// a picked member replaces the number and name and refreshes the header, and onFinish does
		// nothing.
		PosMemberSelectDialog dialog = new PosMemberSelectDialog(PosCustomerSaleActivity.this, cancle,
				new PosMemberSelectDialog.OnResultListener() {
					@Override
					public void onResult(String value, String memberName) {
						memberInfo.setMemberno(value);
						memberInfo.setMemberName(memberName);
						dataChanged();
					}

					@Override
					public void onFinish(boolean newCustomerFlag) {

					}
				});
		dialog.show();
	}

	/**
	 * Shows the salesman's code and name and the member as 【number】name, for example a member 1001
	 * named Ann displays as 【1001】Ann.
	 */
	protected void dataChanged() {
		userCodeView.setText(busPsnCode);
		userNameView.setText(busPsnName);
		connoView.setText("【" + memberInfo.getMemberno() + "】" + memberInfo.getMemberName());
	}

	/**
	 * Stores the index from the message as skunoIndex and looks up that queued product number.
	 */
	private Handler queryProductHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			skunoIndex = bundle.getInt("index");
			if (skunoList != null) {
				getProduct(skunoList.get(skunoIndex));
			}
		}
	};

	// 查找扫描的编号信息
	private void getProduct(String all) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("all", all);
		params.put("dynamicItemCode", "dyndic_skumain_batch");
		RequestUtil.sendRequestInfo(this, "loadDynamicItems.action", params, new MyLoginResultCallback(this) {
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				QueryResultValueObject queryResult = jo.toBean(QueryResultValueObject.class);
				Message msg = Message.obtain(queryRefreashHandler);
				Bundle bundle = new Bundle();
				bundle.putSerializable("result", queryResult);
				msg.setData(bundle);
				queryRefreashHandler.sendMessage(msg);
			}
		});
	}

	private Handler queryRefreashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			QueryResultValueObject queryResult = (QueryResultValueObject) bundle.getSerializable("result");
			boolean isSuccess = true;
			if ((queryResult != null)) {
				// 只取第一条查询结果
				Iterator<List> ita = queryResult.getResult().iterator();
				if (ita.hasNext()) {
					List queryProduct = (List) ita.next();
					DocSkuChooseInfo info = new DocSkuChooseInfo();
					info.setSkuno(ToolUtil.changeObject2String(queryProduct.get(0)));
					info.setSkuName(ToolUtil.changeObject2String(queryProduct.get(1)));
					info.setSalUnit(ToolUtil.changeObject2String(queryProduct.get(2)));
					info.setBcd(ToolUtil.changeObject2String(queryProduct.get(3)));
					info.setSpec(ToolUtil.changeObject2String(queryProduct.get(4)));
					info.setModel(ToolUtil.changeObject2String(queryProduct.get(5)));
					info.setUnitDesc(ToolUtil.changeObject2String(queryProduct.get(6)));
					info.setQty(ToolUtil.changeObject2Double(new Double(1)));
					info.setInTax(ToolUtil.changeObject2Double(queryProduct.get(8)));
					info.setOutTax(ToolUtil.changeObject2Double(queryProduct.get(9)));
					info.setShelfLife(ToolUtil.changeObject2Integer(queryProduct.get(11)));
					// The new product is added to the end of infos, and only that last index is
					// priced by addBatchItem.
					infos.add(info);
					System.out.println("   info    ");
					addBatchItem(infos, (infos.size() - 1));
				} else {
					isSuccess = false;
					ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "本次查找商品信息不存在！！！");
				}
			} else {
				isSuccess = false;
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "本次查找商品信息不存在！！！");
			}

			// Only a direct scan (no chooser batch running) that finds nothing opens the chooser
			// with the scanned text; this runs before the scan box is cleared below, so the text
			// is still there to pass.
			if (skunoIndex < 0 && !isSuccess) {
				skunoView.requestFocus();
				skunoView.findFocus();
				showProductChooseDialog(ToolUtil.changeObject2String(skunoView.getValue()));
			}
			// A failed lookup moves the queue on here; after a direct scan the index goes from -1
			// to 0, skunoList is empty, and getNextProduceSkuno resets it to -1. Successful
			// lookups move on through addBatchItemsHandler.
			if (!isSuccess) {// 如果不存在，则查找下一个商品的信息
				getNextProduceSkuno();
			}
			skunoView.setValue("");// 最后清空当前扫描的Editable
		}
	};

	/**
	 * Rebuilds list1 from items with numbers starting at 1 and pads list2 up to row 10. For
	 * example, 3 items leave sno at 4, so filler rows 4 to 10 (seven rows) are added; 10 or more
	 * items add none.
	 */
	private void resetItems() {
		// 商品
		double amt = 0.0D;
		list1.clear();
		list2.clear();
		int sno = 1;
		numCount = 0d;// 商品数量初始
		amtCount = 0d;// 应收合计初始
		// Once the sale is empty, the imported order is released so that a different order can be
		// imported.
		if (items.isEmpty() || items.size() <= 0) {
			orderCode = null;
		}
		for (CustomerSaleItemValueObject skuItem : items) {
			amt = MathUtil.add(amt, skuItem.getSalesAmt());
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("sno", sno);
			item.put("bcd", skuItem.getBcd());
			item.put("skuName", skuItem.getSkuName());
			item.put("salUnit", skuItem.getSalUnit());
			item.put("skuQty", skuItem.getQty());
			item.put("spec", skuItem.getSpec());
			item.put("price", skuItem.getSalesPrice());
			item.put("oriPrice", skuItem.getOriSalesPrice());
			item.put("disAmt", skuItem.getDisAmt());
			// Formats with thousands separators and one or two decimals: 1234.5 shows as "1,234.5"
			// and 3 shows as "3.0".
			item.put("amt", new DecimalFormat("#,##0.0#").format(skuItem.getSalesAmt()));
			item.put("discount", skuItem.getDiscount() + "%");
			// The gift column stays blank unless the line's gift value is nonzero.
			item.put("salesCnt", skuItem.getGift().intValue() == 0 ? "" : "赠");
			list1.add(item);
			// numCount sums quantities and amtCount sums line amounts; the document discount is
			// applied later, in setAmtViewData.
			numCount += skuItem.getQty();
			amtCount += skuItem.getSalesAmt();
			sno++;
		}
		System.out.println("  setInfo");
		((MySimpleAdapter) listView1.getAdapter()).notifyDataSetChanged();
		ToolUtil.autoListHeight(listView1);
		for (int i = sno; i <= 10; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("sno", i);
			list2.add(map);
		}
		((MySimpleAdapter) listView2.getAdapter()).notifyDataSetChanged();
		ToolUtil.autoListHeight(listView2);
		setAmtViewData();
	}

	/**
	 * Shows the discount, the net amount due and the item count; for example amtCount 120 with
	 * disAmt 20 displays 100.
	 */
	private void setAmtViewData() {
		disAmtView.setText(ToolUtil.changeObject2String(disAmt));
		amtCountView.setText(ToolUtil.changeObject2String(amtCount - disAmt));
		numCountView.setText(ToolUtil.changeObject2String(numCount));
	}

	/**
	 * Runs after each product is priced: it selects the last line, redraws, then prices the next
	 * entry of infos or moves the skunoList queue on. When called from queryRefreashHandler with
	 * the last index, nowIndex here equals infos.size(), so control passes to getNextProduceSkuno.
	 */
	private Handler addBatchItemsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			ArrayList<DocSkuChooseInfo> infos = (ArrayList<DocSkuChooseInfo>) bundle.getSerializable("infos");
			int nowIndex = bundle.getInt("nowIndex");
			choosePosition = items.size() - 1;
			resetItems();
			dateChanged();
			if (nowIndex < infos.size()) {
				addBatchItem(infos, nowIndex);
			} else {
				getNextProduceSkuno();
			}
		}
	};

	/**
	 * Looks up the sales price for this product, member, warehouse and organization with an empty
	 * unit id, then builds a line at discount 100 and not a gift, and lets calAmt work out its
	 * amount.
	 */
	private void addBatchItem(final ArrayList<DocSkuChooseInfo> infos, final int nowIndex) {
		final DocSkuChooseInfo nowInfo = infos.get(nowIndex);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgCode", orgCode);
		params.put("conno", memberInfo.getMemberno());
		params.put("whno", whnoView.getValue());
		params.put("skuno", nowInfo.getSkuno());
		params.put("unitid", "");
		RequestUtil.sendRequestInfo(this, "getSkuPrice!findSalesPrice.action", params, new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				HashMap resultMap = ((JsonObject) resultObject).toBean(HashMap.class);
				// A reply with no price gives the line a price of 0 instead of failing.
				Double price = resultMap.get("price") != null ? ((Number) resultMap.get("price")).doubleValue() : new Double(0.00d)
						.doubleValue();
				Double discount = 100d;
				CustomerSaleItemValueObjectForAndroid item = new CustomerSaleItemValueObjectForAndroid();
				item.setSkuno(nowInfo.getSkuno());
				item.setSkuName(nowInfo.getSkuName());
				item.setSpec(nowInfo.getSpec());
				item.setModel(nowInfo.getModel());
				item.setWhno((String) whnoView.getValue());
				item.setBcd(nowInfo.getBcd());
				item.setWhName(ToolUtil.changeObject2String(whnoView.getDisplayValue()));
				item.setUnitid("");
				item.setSalUnit(nowInfo.getSalUnit());
				// Uses the looked-up quantity, or 1 when it is null.
				item.setQty((nowInfo.getQty() != null ? nowInfo.getQty() : Double.valueOf(1d)).doubleValue());
				item.setOriSalesPrice(price.doubleValue());
				item.setDiscount(discount.doubleValue());
				item.setGift(0);
				item.setShow(0);
				item.calAmt();
				item.setOutTax(nowInfo.getOutTax());
				item.setNotes("");
				item.setMatuDate(null);
				// Merges on skuno only, whereas the chooser merges on skuno and unit and a scan
				// merges on barcode. A merged line adds the quantity and recomputes price × qty ×
				// discount / 100; for example price 5, qty 2 plus 1 at discount 100 gives 15.
				boolean flag = true;// item不添加新行
				for (CustomerSaleItemValueObjectForAndroid co : items) {
					if (co.getSkuno().equals(item.getSkuno())) {
						co.setQty(co.getQty() + item.getQty());
						co.setSalesAmt((co.getOriSalesPrice() * co.getQty()) * co.getDiscount() / 100);
						flag = false;
						break;
					}
				}
				if (flag) {
					items.add(item);
				}
				System.out.println("  item   ");
				// The chain goes on through addBatchItemsHandler, which receives infos back in the
				// Bundle along with the next index.
				Message message = Message.obtain(addBatchItemsHandler);
				Bundle bundle = new Bundle(2);
				bundle.putSerializable("infos", infos);
				bundle.putInt("nowIndex", nowIndex + 1);
				message.setData(bundle);
				addBatchItemsHandler.sendMessage(message);
			}
		});
	}

	/**
	 * Moves to the next queued product number; with a queue of 3, indices 0, 1 and 2 are looked
	 * up, and after that 3 is not below the size, so the queue is cleared and the index goes back
	 * to -1.
	 */
	private void getNextProduceSkuno() {
		skunoIndex++;
		if (skunoList.size() > skunoIndex) {
			System.out.println("skunoIndex     " + skunoIndex);
			getProduct(skunoList.get(skunoIndex));
		} else {
			skunoList.clear();
			skunoIndex = -1;
		}
	}

	/**
	 * 清理所有数据
	 */
	public void clearDataDialog() {
		// Asks for confirmation and then calls clearData, which drops every line, payment and
		// document number.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要清楚所有数据吧吗？").setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clearData();
					}
				}).show();
	}

	/**
	 * 删除商品
	 */
	public void deleteItemDialog() {
		// Does nothing when no row is selected; after a delete, the selection moves to the last
		// line, or to -1 when the sale becomes empty.
		if (choosePosition >= 0) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要删除吗？").setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							items.remove(choosePosition);
							resetItems();
							choosePosition = items.size() - 1;
						}
					}).show();
		}
	}

	/**
	 * 设置是否为赠品
	 */
	public void productGiveDialog() {
		// Refused unless the server allows gift changes. A normal line becomes a gift with
		// discount, price and amount all set to 0; a gift line can only be deleted, since its
		// price is now 0 and adding the product again looks the price up anew.
		if (!clientChangeGift) {
			ToastRequestErrorInfoService.showErrorMessage(this, "不能设置商品是否为赠品!!!");
			return;
		}
		if (choosePosition >= 0 && clientChangeGift) {
			CustomerSaleItemValueObject skuItem = items.get(choosePosition);
			if (skuItem.getGift() == 0) {
				new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要将 " + items.get(choosePosition).getSkuName() + " 设为赠品吗？")
						.setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								items.get(choosePosition).setGift(1);
								items.get(choosePosition).setDiscount(0d);
								items.get(choosePosition).setOriSalesPrice(0d);
								items.get(choosePosition).setSalesAmt(0d);
								resetItems();
							}
						}).show();
			} else if (skuItem.getGift() == 1) {
				new AlertDialog.Builder(this).setTitle("提示")
						.setMessage(items.get(choosePosition).getSkuName() + " 为赠品\n若想改为非赠品，需删除后再添加此商品\n\n是否删除？")
						.setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								items.remove(choosePosition);
								resetItems();
								choosePosition = items.size() - 1;
							}
						}).show();
			}
		}
	}

	/**
	 * 订单弹出框
	 */
	private void orderChooseDialog() {
		// The dialog is filtered by the current member number. The returned lines merge by skuno,
		// adding quantity, and new lines take the current warehouse; an import is accepted only
		// when no order is held or the first returned line has the same order code.
		PosCustomerOrderChooseDialog dialog = new PosCustomerOrderChooseDialog(this, memberInfo.getMemberno(),
				new PosCustomerOrderChooseDialog.OnResultListener() {
					@Override
					public void onResult(ArrayList<CustomerSaleItemValueObjectForAndroid> value) {
						if (value.size() > 0) {
							if (orderCode == null || value.get(0).getOrderCode().equals(orderCode)) {
								for (CustomerSaleItemValueObjectForAndroid values : value) {
									orderCode = values.getOrderCode();
									boolean flag = true;// item不添加新行,相同商品数量相加
									for (CustomerSaleItemValueObjectForAndroid item : items) {
										if (item.getSkuno().equals(values.getSkuno())) {
											item.setItemQty(item.getQty() + values.getQty());
											flag = false;
											break;
										}
									}
									if (flag) {
										values.setWhno(ToolUtil.changeObject2String(whnoView.getValue()));
										values.setWhName(ToolUtil.changeObject2String(whnoView.getDisplayValue()));
										items.add(values);
									}
								}
								choosePosition = items.size() - 1;
								resetItems();
							} else {
								ToastRequestErrorInfoService.showErrorMessage(
										getApplicationContext(),
										"先前已引入订单，此次引入的订单与原来引入的订单不是同一个订单\n" + "无法完成操作");
							}
						} else {
							ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "引入订单商品为空");
						}
					}
				});
		dialog.show();
	}

	/**
	 * "更改商品单价"弹出框
	 */
	private void unitPriceDialog() {
		// Needs clientChangePrice; the new price is stored through setItemOriPrice and the amount
		// is recomputed, for example qty 2 at price 12.5 with discount 80 gives 20.
		if (!clientChangePrice) {
			ToastRequestErrorInfoService.showErrorMessage(this, "不能修改商品的价格!!!");
			return;
		}
		if (choosePosition >= 0) {
			new ProductUnitPricePosDialog(PosCustomerSaleActivity.this, items.get(choosePosition).getSkuName(), items.get(
					choosePosition).getOriSalesPrice(), new ProductUnitPricePosDialog.OnResultListener() {
				@Override
				public void onResult(double price) {
					CustomerSaleItemValueObjectForAndroid skuItem = items.get(choosePosition);
					skuItem.setItemOriPrice(price);
					skuItem.setSalesAmt((skuItem.getQty() * price) * skuItem.getDiscount() / 100);
					resetItems();
				}
			}).show();
		}
	}

	/**
	 * "更改数量"弹出框
	 */
	private void productQtyDialog() {
		// Unlike price and discount, quantity changes are not gated by a server flag; the amount
		// is recomputed from the original price, the new quantity and the line's discount.
		if (choosePosition >= 0) {
			new ProductQtyPosDialog(PosCustomerSaleActivity.this, items.get(choosePosition).getSkuName(), items
					.get(choosePosition).getQty(), new ProductQtyPosDialog.OnResultListener() {
				@Override
				public void onResult(double qty) {
					CustomerSaleItemValueObjectForAndroid skuItem = items.get(choosePosition);
					skuItem.setItemQty(qty);
					skuItem.setSalesAmt((skuItem.getOriSalesPrice() * qty) * skuItem.getDiscount() / 100);
					resetItems();
				}
			}).show();
		}
	}

	/**
	 * "商品折扣率"弹出框
	 */
	private void productDiscountDialog() {
		// The discount is a percentage of the original price, where 100 means full price; the line
		// amount is recomputed from it.
		if (!clientChangePrice) {
			ToastRequestErrorInfoService.showErrorMessage(this, "不能修改商品的打折率!!!");
			return;
		}
		if (choosePosition >= 0) {
			new ProductDiscountPosDialog(PosCustomerSaleActivity.this, items.get(choosePosition).getSkuName(), items.get(
					choosePosition).getDiscount(), new ProductDiscountPosDialog.OnResultListener() {
				@Override
				public void onResult(double discount) {
					CustomerSaleItemValueObjectForAndroid skuItem = items.get(choosePosition);
					skuItem.setItemDiscount(discount);
					skuItem.setSalesAmt((skuItem.getOriSalesPrice() * skuItem.getQty()) * skuItem.getDiscount() / 100);
					resetItems();
				}
			}).show();
		}
	}

	/**
	 * "商品折扣率一次性全部更改"弹出框
	 */
	private void productAllDiscountDialog() {
		// Applies one discount to every line, but still needs a selected row before it opens; the
		// dialog starts at 100, and each line amount is recomputed.
		if (!clientChangePrice) {
			ToastRequestErrorInfoService.showErrorMessage(this, "不能修改商品的打折率!!!");
			return;
		}
		if (choosePosition >= 0) {
			new ProductDiscountPosDialog(PosCustomerSaleActivity.this, "", 100, new ProductDiscountPosDialog.OnResultListener() {
				@Override
				public void onResult(double discount) {
					for (CustomerSaleItemValueObjectForAndroid skuItem : items) {
						skuItem.setItemDiscount(discount);
						skuItem.setSalesAmt((skuItem.getOriSalesPrice() * skuItem.getQty()) * skuItem.getDiscount() / 100);
					}
					resetItems();
				}
			}).show();
		}
	}

	/**
	 * 发送轨迹
	 */
	private void sendLocation() {
		// Takes one location fix and stops location updates in both callbacks; on failure an empty
		// location object is sent, and the server reply is ignored.
		MyLocationInstance.getInstance().requestLocation(this, new MyLocationInstance.MyLocationListener() {
			public void onReceiveLocation(double currentLongitude, double currentLatitude, BDLocation location) {
				MyLocationInstance.getInstance().stopLocation();
				SystemUserLocationValueObject param = new SystemUserLocationValueObject();
				param.setGis_lat(currentLatitude);
				param.setGis_lng(currentLongitude);
				sendLocationInfo(param);
			}

			public void onFaultReceiveLocation(BDLocation location) {
				MyLocationInstance.getInstance().stopLocation();
				sendLocationInfo(new SystemUserLocationValueObject());
			}

			private void sendLocationInfo(SystemUserLocationValueObject param) {
				RequestUtil.sendRequestInfo(PosCustomerSaleActivity.this.getApplicationContext(),
						"systemUserLocationSave.action", param, new MyLoginResultCallback(PosCustomerSaleActivity.this
								.getApplicationContext()) {
							protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
							}
						});
			}
		});

	}

	/**
	 * Does nothing when getInfo returns null. A document with no number (or copyAdd) first gets a
	 * new number from the server and is then saved through the add operator in
	 * saveCustomerSaleHandler; otherwise it is saved through the edit operator. The only call
	 * passes (false, true), so each save is then validated.
	 */
	private void sendCustomerSale(final boolean copyAdd, final boolean needValid) {
		final CustomerSaleValueObjectForAndroid params = getInfo();
		if (params != null) {
			if ((params.getDocode() == null) || (params.getDocode().trim().length() == 0) || copyAdd) {
				RequestUtil.sendRequestInfo(PosCustomerSaleActivity.this, "customerSaleAdd!findNewDocode.action", null,
						new MyLoginResultCallback(PosCustomerSaleActivity.this) {
							@Override
							protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
								JsonObject jo = (JsonObject) resultObject;
								params.setDocode(jo.getString("newDocode"));
								Message message = Message.obtain(saveCustomerSaleHandler);
								Bundle bundle = new Bundle(2);
								bundle.putSerializable("customerSaleValueObject", params);
								bundle.putBoolean("needValid", needValid);
								message.setData(bundle);
								saveCustomerSaleHandler.sendMessage(message);
							}
						});
			} else {
				saveOrEditCustomerSale(params, ModuleFactory.getInstance()
						.getModuleOperator("customerSale", OperatorEnum.edit, CustomerSaleEdit.class).getUrl(), needValid);
			}
			// Sent right after the save request goes out, whatever the result of the save.
			sendLocation();
		}
	}

	/**
	 * Checks member, organization and date in that order, and the first failure shows its message;
	 * with no items it also fails. Any failure returns null.
	 */
	private CustomerSaleValueObjectForAndroid getInfo() {
		CustomerSaleValueObjectForAndroid result = null;
		if (checkConno() && checkOrgCode() && checkDocDate()) {
			if (items.size() < 1) {
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), getResources().getText(R.string.skuNullError2));
			} else if (disAmtView.getValue().doubleValue() > disAmtView.getValue().doubleValue()) {
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),
						getResources().getText(R.string.application_message_document_disamt_error));
			} else {
				result = new CustomerSaleValueObjectForAndroid();
				// doCode is null for a new sale, which leads sendCustomerSale to fetch a new
				// number.
				result.setDocode(doCode);

				result.setDocDate(docDate);
				result.setConno(memberInfo.getMemberno());
				result.setBusPsn(busPsnCode);
				result.setOrgCode(orgCode);
				result.setNotes("");
				result.setDisAmt(disAmtView.getValue().doubleValue());
				result.setOrderCode(orderCode);
				Map<String, List> subItems = new HashMap<String, List>();
				subItems.put("items", items);
				subItems.put("payFins", payFins);
				// The lines and payments are sent together as one JSON string, under the keys
				// "items" and "payFins".
				result.setSubItems(ClientInstance.getInstance().getJsonBuilder().toJson(subItems));
			}
		}
		return result;
	}

	private void saveOrEditCustomerSale(final CustomerSaleValueObjectForAndroid params, String url, final boolean needValid) {
		RequestUtil.sendRequestInfo(PosCustomerSaleActivity.this, url, params,
				Arrays.asList(new String[] { "items", "exts", "fees", "payFins", "fins", "operatorLogs" }),
				new MyLoginResultCallback(this) {
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
						JsonObject jo = (JsonObject) resultObject;
						// This message is queued on the main looper before any showSuccessHandler
						// message that follows, so doCode already holds the saved number when
						// getPrintValue reads it.
						Message setDocodeMessage = Message.obtain(setDocodeViewValueHandler);
						Bundle setDocodeBundle = new Bundle(1);
						setDocodeBundle.putString("docode", params.getDocode());
						setDocodeMessage.setData(setDocodeBundle);
						setDocodeViewValueHandler.sendMessage(setDocodeMessage);
						initChanged();
						// If the server check passes, the flow goes on to validation or straight
						// to the success step; otherwise the check message is shown so the user
						// can force the document through.
						if (jo.getBoolean("checkSuccess")) {
							if (needValid) {
								Message message = Message.obtain(validHandler);
								Bundle bundle = new Bundle(1);
								bundle.putString("docode", params.getDocode());
								message.setData(bundle);
								validHandler.sendMessage(message);
							} else {
								Message message = Message.obtain(showSuccessHandler);
								Bundle bundle = new Bundle(2);
								bundle.putString("successMessage", jo.getString("checkMessage"));
								bundle.putString("docode", params.getDocode());
								message.setData(bundle);
								showSuccessHandler.sendMessage(message);
							}
						} else {
							Message message = Message.obtain(sureCheckMessageHandler);
							Bundle bundle = new Bundle(3);
							bundle.putBoolean("needValid", needValid);
							bundle.putString("checkMessage", jo.getString("checkMessage"));
							bundle.putString("docode", params.getDocode());
							message.setData(bundle);
							sureCheckMessageHandler.sendMessage(message);
						}
					}
				}, true, null, null);
	}

	/**
	 * Returns true only on a tablet where device SDK init, cash drawer creation and
	 * kickOutPin2(100) all succeed; a Throwable at any step returns false. The result picks the
	 * local printer path over the module print operator.
	 */
	private boolean isPrint() {
		boolean flag = false;
		if (ToolUtil.isTablet(this)) {
			try {
				SDK.init(this);
			} catch (Throwable e) {
				e.printStackTrace();
				return flag;
			}
			try {
				cashDrawer = CashDrawer.newInstance();
			} catch (Throwable e) {
				e.printStackTrace();
				return flag;
			}
			try {
				cashDrawer.kickOutPin2(100);
				flag = true;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	private Handler setDocodeViewValueHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			doCode = bundle.getString("docode");
		}
	};

	/**
	 * Runs once a new document number has been fetched and saves the sale through the add
	 * operator's URL.
	 */
	private Handler saveCustomerSaleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			CustomerSaleValueObjectForAndroid params = (CustomerSaleValueObjectForAndroid) bundle
					.getSerializable("customerSaleValueObject");
			boolean needValid = bundle.getBoolean("needValid");
			saveOrEditCustomerSale(params, ModuleFactory.getInstance()
					.getModuleOperator("customerSale", OperatorEnum.add, CustomerSaleAdd.class).getUrl(), needValid);
		}
	};

	/**
	 * Prints locally when the cash drawer opened; otherwise it gives the document number to the
	 * module print operator, whose callback handler clears the screen.
	 */
	private Handler showSuccessHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String successMessage = bundle.getString("successMessage");
			String docode = bundle.getString("docode");

			if (isPrint()) {
				getPrintValue();
			} else {
				Map<String, Serializable> params = new HashMap<String, Serializable>();
				params.put("docode", docode);
				ModuleFactory.getInstance().getModuleOperator("customerSale", OperatorEnum.print, PrintOperator.class).print(
						PosCustomerSaleActivity.this, params, new Handler() {
							@Override
							public void handleMessage(Message msg) {
								clearData();
							}
						});
			}
		}
	};

	/**
	 * Validates the saved document on the server, and on success passes the server's message and
	 * the document number on to showSuccessHandler.
	 */
	private Handler validHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final String docode = msg.getData().getString("docode");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("docode", docode);
			RequestUtil.sendRequestInfo(PosCustomerSaleActivity.this, ModuleFactory.getInstance()
					.getModuleOperator("customerSale", OperatorEnum.valid, CustomerSaleValid.class).getUrl(), params,
					new MyLoginResultCallback(PosCustomerSaleActivity.this) {
						@Override
						protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
							JsonObject jo = (JsonObject) resultObject;
							Message message = Message.obtain(showSuccessHandler);
							Bundle bundle = new Bundle(2);
							bundle.putString("successMessage", jo.getString("simple_success_information"));
							bundle.putString("docode", docode);
							message.setData(bundle);
							showSuccessHandler.sendMessage(message);
						}
					});
		}
	};

	/**
	 * Shows the server's check message after running it through I18nUtil. Confirming calls
	 * forcePass and then goes on to validation or success as needValid says; declining or
	 * cancelling the dialog clears the local sale.
	 */
	private Handler sureCheckMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			final boolean needValid = bundle.getBoolean("needValid");
			String checkMessage = I18nUtil.getInstance().analysisI18nString(bundle.getString("checkMessage"));
			final String docode = bundle.getString("docode");
			PromptCheckMessageBuilder builder = new PromptCheckMessageBuilder(PosCustomerSaleActivity.this, checkMessage);
			builder.setOnPositiveListener(new PromptCheckMessageBuilder.OnPositiveListener() {
				@Override
				public void next() {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("docode", docode);
					RequestUtil.sendRequestInfo(PosCustomerSaleActivity.this, "customerSaleAdd!forcePass.action", params,
							new MyLoginResultCallback(PosCustomerSaleActivity.this) {
								@Override
								protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
									JsonObject jo = (JsonObject) resultObject;
									if (needValid) {
										Message message = Message.obtain(validHandler);
										Bundle bundle = new Bundle(1);
										bundle.putString("docode", docode);
										message.setData(bundle);
										validHandler.sendMessage(message);
									} else {
										Message message = Message.obtain(showSuccessHandler);
										Bundle bundle = new Bundle(2);
										bundle.putString("docode", docode);
										bundle.putString("successMessage", jo.getString("simple_success_information"));
										message.setData(bundle);
										showSuccessHandler.sendMessage(message);
									}
								}
							});
				}
			});
			builder.setOnNegativeListener(new PromptCheckMessageBuilder.OnNegativeListener() {
				@Override
				public void next() {
					clearData();
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					clearData();
				}
			});
			builder.show();
		}
	};

	/**
	 * Writes each byte block to the printer and checks that it is ready before and after writing.
	 * The finally block closes the printer and clears the sale only when Printer.newInstance
	 * succeeded, so if that call throws, the screen keeps its data.
	 */
	private Handler printHandler = new Handler() {
		public void handleMessage(Message msg) {
			CustomerSaleValueObject vo = (CustomerSaleValueObject) msg.getData().getSerializable("value");
			List<byte[]> bytes = getprintPage(vo);
			Printer prt = null;
			try {
				prt = Printer.newInstance();
				if (prt.ready()) {
					for (int i = 0; i < bytes.size(); i++) {
						prt.getOutputStream().write(bytes.get(i));
					}
					if (prt.ready()) {
						Toast.makeText(getApplicationContext(), "打印机完成", Toast.LENGTH_SHORT).show();
					} else {
						ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "错误:打印机未准备就绪!！！！");
					}
				} else {
					ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "错误:打印机未准备就绪!！！！");
				}
			} catch (Throwable e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "错误 : " + e.getMessage(), Toast.LENGTH_SHORT).show();
			} finally {
				if (prt != null) {
					prt.close();
					clearData();
				}
			}
		};
	};

	/**
	 * Fetches the saved document by doCode through the view operator, so the receipt shows server
	 * values such as names, totals and payments, not local state.
	 */
	private void getPrintValue() {
		Map<String, Serializable> params = new HashMap<String, Serializable>();
		params.put("docode", doCode);
		RequestUtil.sendRequestInfo(PosCustomerSaleActivity.this, ModuleFactory.getInstance()
				.getModuleOperator("customerSale", OperatorEnum.view, CustomerSaleView.class).getUrl(), params,
				new MyLoginResultCallback(PosCustomerSaleActivity.this) {
					protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
						JsonObject jo = (JsonObject) resultObject;
						CustomerSaleValueObject vo = jo.toBean(CustomerSaleValueObject.class);
						Message message = Message.obtain(printHandler);
						Bundle bundle = new Bundle(2);
						bundle.putSerializable("value", vo);
						message.setData(bundle);
						printHandler.sendMessage(message);
					};
				});
	}

	/**
	 * Builds the receipt as an ordered list of byte blocks, one per line or control sequence, that
	 * printHandler writes in order.
	 */
	private static List<byte[]> getprintPage(CustomerSaleValueObject vo) {
		List<byte[]> olst = new ArrayList<byte[]>();
		List<byte[]> printList = new ArrayList<byte[]>();
		Date d = new Date();
		d.toLocaleString();
		byte[] a = { 0x11, 0x22 };
		printList.add(a);
		try {
			// Each text line is encoded as GB2312 before it is added.
			printList.add((ToolUtil.formatStringLength(LoginUserInfo.getInstance().getCustName(), ' ', 15, 1) + "\n")
					.getBytes("gb2312"));
			printList.add(("                     销售单\n").getBytes("gb2312"));
			printList.add(("部门:" + ToolUtil.formatStringLength(vo.getOrgName(), ' ', 10, 1)
					+ "业务员:" + ToolUtil.formatStringLength(vo.getBusPsnName(), ' ', 6, 1) + "\n").getBytes("gb2312"));
			printList.add(("客户:" + ToolUtil.formatStringLength(vo.getConName(), ' ', 10, 1) + "\n").getBytes("gb2312"));
			printList.add(("日期:" + CalendarUtil.toDateString(vo.getDocDate()).substring(0, 10) + "  打印人:"
					+ ToolUtil.formatStringLength(LoginUserInfo.getInstance().getUserInfo().getUserName(), ' ', 6, 1) + "\n")
					.getBytes("gb2312"));
			printList.add(("单号:" + vo.getDocode() + "\n").getBytes("gb2312"));
			printList.add(("************************************************\n").getBytes("gb2312"));
			printList.add(("商品名称       单价         数量         金额\n").getBytes("gb2312"));
			{
				double sumQty = 0;
				double sumAmt = 0;
				// Each item prints its name and barcode, an optional due date, then a gift marker
				// padded to 7 columns followed by the price, quantity with unit, and amount,
				// padded to 12, 10 and 14 columns.
				for (CustomerSaleItemValueObject item : vo.getItems()) {
					// 商品名字、单价、数量、金额
					printList.add((ToolUtil.formatStringLength(item.getSkuName(), ' ', 15, 1) + " " + item.getBcd() + "\n")
							.getBytes("gb2312"));
					if (item.getMatuDate() != null) {
						printList.add(("到期日期:" + CalendarUtil.toDateString(item.getMatuDate()).substring(0, 10) + "\n").getBytes("gb2312"));
					}
					if (item.getGift() == 1) {
						printList.add(ToolUtil.formatStringLength("赠", ' ', 7, 1).getBytes("gb2312"));
					} else {
						printList.add(ToolUtil.formatStringLength("", ' ', 7, 1).getBytes("gb2312"));
					}
					printList.add((ToolUtil.formatStringLength(
							StringUtil.format(item.getSalesPrice(), "#,##0.##", null), ' ', 12, 0)
							+ ToolUtil.formatStringLength(StringUtil.format(item.getQty(), "#,##0.##", null), ' ', 10, 0)
							+ item.getSalUnit() + ToolUtil.formatStringLength(
							StringUtil.format(item.getSalesAmt(), "#,##0.##", null), ' ', 14, 0) + "\n").getBytes("gb2312"));
					sumQty = MathUtil.add(sumQty, item.getQty());
					sumAmt = MathUtil.add(sumAmt, item.getSalesAmt());
				}
				printList.add(("商品合计              " + ToolUtil.formatStringLength(
						StringUtil.format(sumQty, "#,##0.##", null), ' ', 8, 0) + ToolUtil.formatStringLength(
						StringUtil.format(sumAmt, "#,##0.##", null), ' ', 15, 0) + "\n").getBytes("gb2312"));
				printList.add(("************************************************\n").getBytes("gb2312"));
				printList.add(("优惠:  " + ToolUtil.formatStringLength(
						StringUtil.format(vo.getDisAmt(), "#,##0.##", null), ' ', 12, 1) + "应收合计:" + ToolUtil.formatStringLength(
						StringUtil.format(vo.getTotalAmt(), "#,##0.##", null), ' ', 12, 0) + "\n").getBytes("gb2312"));
				printList.add(("************************************************\n").getBytes("gb2312"));
			}
			printList.add(("收款信息\n").getBytes("gb2312"));
			printList.add((ToolUtil.formatStringLength("科目", ' ', 26, 0) + ToolUtil.formatStringLength("金额", ' ', 16, 0) + "\n")
					.getBytes("gb2312"));
			double recAmt = 0;
			// One line per payment account and amount; recAmt adds up what was received.
			for (DocumentFinValueObject fin : vo.getPayFins()) {
				printList.add((ToolUtil.formatStringLength(fin.getAccName().trim(), ' ', 25, 0) + ToolUtil.formatStringLength(
						StringUtil.format(fin.getFinAmt(), "#,##0.##", null), ' ', 18, 0) + "\n").getBytes("gb2312"));
				recAmt = MathUtil.add(recAmt, fin.getFinAmt());
			}
			printList.add((ToolUtil.formatStringLength("收款合计:", ' ', 24, 0) + ToolUtil.formatStringLength(
					StringUtil.format(recAmt, "#,##0.##", null), ' ', 18, 0) + "\n").getBytes("gb2312"));

			// The difference between the document total and the received amount is printed only
			// when it is positive; for example total 100 and received 80 prints 20.
			double q = vo.getTotalAmt() - recAmt;// 欠款
			if (q > 0) {
				printList.add((ToolUtil.formatStringLength("欠款合计:", ' ', 24, 0) + ToolUtil.formatStringLength(
						StringUtil.format(q, "#,##0.##", null), ' ', 18, 0) + "\n").getBytes("gb2312"));
			}
			printList.add((CalendarUtil.toDateString(new Date()) + "\n").getBytes("gb2312"));
			// The footer text comes from settings under print.foot_info, with a built-in default.
			printList.add((SettingInfo.getInstance().getString("print.foot_info",
					"本技术支持由 \n示例软件 提供\n公司网址:www.pos-vendor.example")).getBytes("gb2312"));
		} catch (UnsupportedEncodingException e) {
			// If GB2312 is not supported, the remaining text lines are skipped, but the feed lines
			// and cut command below are still added.
			e.printStackTrace();
		}
		// These are only newlines, so the platform default encoding is enough for them.
		printList.add(("\n\n\n\n\n\n").getBytes());
		// 切纸命令
		byte[] cutPaper = { 0x1d, 0x56, 0x01 };
		printList.add(cutPaper);
		return printList;
	}

	/**
	 * Resets every piece of sale state; with items empty, resetItems zeros the totals and draws
	 * ten blank rows, and setDefaultFirstData then restores the default member and reopens member
	 * selection.
	 */
	private void clearData() {
		amtCount = 0d;// 总额初始
		numCount = 0d;// 商品数量
		disAmt = 0d;// 优惠额
		doCode = null;
		skunoView.setValue("");// 扫描显示框
		skunoIndex = -1;
		choosePosition = -1;
		skunoList.clear();
		orderCode = null;// 订单
		infos.clear();
		items.clear();
		payFins.clear();
		resetItems();
		setDefaultFirstData();
	}

	/**
	 * 付款弹出框
	 */
	private void showPayDialog() {
		// Refuses payment when the discount is larger than the total, for example a total of 50
		// with a discount of 60 gives -10. Otherwise the dialog gets the net amount, and its
		// result replaces payFins before the sale is saved and validated.
		if (amtCount - disAmt < 0) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "真淘气，优惠额是不可以大于合计额的哟！！！");
		} else {
			if (items.size() > 0) {
				PosPayDialog dialog = new PosPayDialog(PosCustomerSaleActivity.this, memberInfo, amtCount - disAmt, disAmt,
						new PosPayDialog.OnResultListener() {
							@Override
							public void onResult(ArrayList<DocumentFinValueObject> value) {
								payFins.clear();
								payFins.addAll(value);
								sendCustomerSale(false, true);
							}
						});
				dialog.show();
			} else {
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "无商品，不能进行下单！！！");
			}
		}
	}

	/**
	 * 检查”往来（会员卡）“编辑框
	 * 
	 * @return
	 */
	private boolean checkConno() {
		boolean z;
		// A null or blank member number fails with an error message.
		if ((this.memberInfo.getMemberno() == null) || (this.memberInfo.getMemberno().trim().length() <= 0)) {
			z = false;
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), getResources().getText(
					R.string.connoNullError));
		} else {
			z = true;
		}
		return z;
	}

	/**
	 * 检查”部门“编辑框
	 * 
	 * @return
	 */
	private boolean checkOrgCode() {
		boolean z;
		// orgCode comes from the login organization callback, so this fails if the callback has
		// not run yet.
		if ((this.orgCode == null) || (this.orgCode.trim().length() <= 0)) {
			z = false;
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), getResources().getText(
					R.string.orgCodeNullError));
		} else {
			z = true;
		}
		return z;
	}

	/**
	 * 检查”日期“编辑框
	 * 
	 * @return
	 */
	private boolean checkDocDate() {
		boolean z = true;
		// docDate is set in setDefaultFirstData, so it is null only if that method has not run.
		if (this.docDate == null) {
			z = false;
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), getResources().getText(
					R.string.docDateNullError));
		}
		return z;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key opens the exit confirmation instead of closing the screen straight away.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitDialogShow();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 显示退出弹出对话框
	 */
	private void exitDialogShow() {
		// Confirming calls finish, which drops the unsaved sale; cancelling only closes the
		// dialog.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("现在处于POS系统，退出会删除修改数据，是否确认退出?")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
