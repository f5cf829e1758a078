/*
 * Runs an Android screen for entering a customer order: header fields, an item list, payment
 * records and settlement records, which createSubmitInfo turns into one submission object. Items
 * come from a single-item dialog, a barcode scan or a batch picker. Batch picks are priced one at
 * a time by a chain of server requests, and each reply posts a message that prices the next pick.
 * After most item edits, the whole item list goes to a discount calculation action. Its reply
 * replaces the items and rebuilds gift groups, where the user picks gift counts capped per group.
 * Permission flags fetched at bind time gate price, discount and discount-amount editing, and
 * decide whether a payment gap blocks the retail path.
 */
package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.huangwei.mathUtil.MathUtil;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.AbstractDocumentActivity;
import com.privito.dbAppNZ4Android.activity.docManager.DocSkuChooseActivity;
import com.privito.dbAppNZ4Android.activity.docManager.recPayFins.AbstractRecPayFinsDialog;
import com.privito.dbAppNZ4Android.activity.docManager.recPayFins.RecPayFinsForAdvRecDialog;
import com.privito.dbAppNZ4Android.activity.member.order.MemberOrderQueryActivity;
import com.privito.dbAppNZ4Android.activity.zxing.ZxingProductActivity;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.basis.product.DocSkuChooseInfo;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerOrderItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerOrderValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.customer.DiscountMotionCalRequestValueObjectForAndroid;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Android.widget.datePick.DatePickText;
import com.privito.dbAppNZ4Android.widget.dialog.CustomerChangeDisAmtDialog;
import com.privito.dbAppNZ4Android.widget.dialog.CustomerChangeDiscountDialog;
import com.privito.dbAppNZ4Android.widget.dialog.CustomerChangePriceDialog;
import com.privito.dbAppNZ4Android.widget.dialog.CustomerChangeQtyDialog;
import com.privito.dbAppNZ4Android.widget.dialog.DocumentFinsBuilder;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderValueObject.CustomerOrderItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderValueObject.CustomerOrderValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.OrganizationContactDocumentFinValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalRequestSkuValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseGiftGroupValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseGiftValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseSkuValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal.DiscountMotionCalResponseValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 预销订单功能模块 */
public class CustomerOrderActivity extends AbstractDocumentActivity {

	/** 类型 */
	private int orderFlag = 0;;

	/** 订单类型 */
	protected StaticItemChoose orderTypeView;
	/** 来单单位 */
	private DynamicItemChoose connoView;
	/** 订货单位 */
	private StaticItemChoose orgCodeView;
	/** 交货日期 */
	private DatePickText deliveryDateView;

	/** 总体折扣比 */
	private NumberEditText discountView;
	/** 销售类型 */
	private StaticItemChoose salesTypeView;

	/**
	 * 单独录入商品
	 */
	private Button addItem1Button;
	/**
	 * 扫码录入商品
	 */
	private Button addItemButton;
	/**
	 * 批量录入商品
	 */
	private Button addSkuBatchButton;
	/** 赠品列表头部 */
	private LinearLayout giftLayout1;
	/** 赠品列表 */
	private LinearLayout giftLayout2;
	/** 商品列表 */
	private ListView itemsListView;
	/** 商品总价 */
	private NumberEditText salesAmtView;

	/** 付款金额 */
	private NumberEditText payRecAmtView;
	/** 添加付款信息 */
	private Button addPayFinButton;
	/** 付款信息列表 */
	private ListView payFinsListView;
	/** 单据结算信息 */
	private LinearLayout finsInfoLayout;

	/** 零售出库按钮 */
	private Button retailButton;

	/** 是否允许修改赠品 */
	private boolean clientChangeGift = false;
	/** 是否允许修改价格 */
	private boolean clientChangePrice = false;
	/** 是否允许赊销 */
	private boolean allowSalesDebt = false;

	/** 是否返回会员订单页面 */
	private boolean comeFlag = false;;

	/** 订单商品信息集合 */
	private ArrayList<CustomerOrderItemValueObjectForAndroid> items = new ArrayList<CustomerOrderItemValueObjectForAndroid>();
	/**
	 * 赠品项信息集合
	 */
	private ArrayList<CustomerOrderItemValueObjectForAndroid> giftItems = new ArrayList<CustomerOrderItemValueObjectForAndroid>();
	/** 订单商品信息列表 */
	private List<Map<String, Object>> itemList = new ArrayList<Map<String, Object>>();
	/** 收款信息集合 */
	private ArrayList<DocumentFinValueObject> payFins = new ArrayList<DocumentFinValueObject>();
	/** 收款信息列表 */
	private List<Map<String, Object>> payFinList = new ArrayList<Map<String, Object>>();
	/** 结款信息集合 */
	private ArrayList<DocumentFinValueObject> fins = new ArrayList<DocumentFinValueObject>();

	/**
	 * Supplies the layout the base class inflates; every view id that bindComponent looks up is
	 * expected in this layout.
	 */
	@Override
	protected int getDocumentContentView() {
		return R.layout.customer_order_view;
	}

	/**
	 * 记录返回页面信息
	 */
	@Override
	protected void receiveOtherInfo(Bundle intentBundle) {
		// Pre-fills the contact unit only when the caller passed a non-blank code; a null or
		// whitespace-only code leaves the view as it is.
		String conno = intentBundle.getString("conno");
		String conName = intentBundle.getString("conName");
		if (conno != null && conno.trim().length() != 0) {
			connoView.setValue(conno, conName);
		}
		// Defaults to false when the extra is absent; cancelListener reads it to decide whether to
		// open the member order query screen.
		comeFlag = intentBundle.getBoolean("comeFlag", false);
		// Forces the save-and-validate layout whatever orderFlag holds, matching what
		// bindInfoAndListener does for orderFlag 0.
		retailButton.setVisibility(View.GONE);
		saveValidButton.setVisibility(View.VISIBLE);
		titleView.setText(getTitleName());
		// 新建单据时选择付款方式
		if (intentBundle.getString("docode") == null || intentBundle.getString("docode").trim().length() == 0) {
			// A missing or blank document code marks a new document, so the payment-mode prompt
			// appears only when creating an order, not when opening an existing one.
			firstShowDialog();
		}
	}

	/**
	 * Opens the member order query screen only when the caller set comeFlag, and passes it an
	 * empty extras bundle; otherwise this override starts nothing.
	 */
	@Override
	protected void cancelListener() {
		System.out.println("comeFlag == " + comeFlag);
		if (comeFlag) {
			Intent intent = new Intent(this, MemberOrderQueryActivity.class);
			Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 选择付款方式
	 */
	private void firstShowDialog() {
		// The dialog cannot be cancelled, so the user must choose. Index 0 (full payment) stores
		// sales type 0 and index 1 (deposit) stores sales type 1. Later price lookups and discount
		// requests send this sales type.
		Dialog dialog = new AlertDialog.Builder(CustomerOrderActivity.this).setTitle("请选择付款方式").setCancelable(false)
				.setItems(new String[] { "全款", "定金" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							salesTypeView.setValue(0);
							dialog.dismiss();
						} else if (which == 1) {
							salesTypeView.setValue(1);
							dialog.dismiss();
						}
					}
				}).create();
		dialog.show();
	}

	/**
	 * 加载修改赠品、价格及赊销权限
	 */
	private void loadclientChangeData() {
		// Fetches three boolean permissions asynchronously. Until the reply arrives all three stay
		// false, so price and discount edits are ignored and any payment gap blocks the retail
		// button. On failure the flags keep their false defaults.
		RequestUtil.sendRequestInfo(this, "getSystemCustomerConfig.action", null, new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				clientChangeGift = jo.getBoolean("clientChangeGift");
				clientChangePrice = jo.getBoolean("clientChangePrice");
				allowSalesDebt = jo.getBoolean("allowSalesDebt");
			}

			@Override
			public void onFault(RequestInfo requestInfo, RuntimeException e) {
				super.onFault(requestInfo, e);
			}
		});
	}

	@Override
	protected String getModuleName() {
		return "customerOrder";
	}

	@Override
	protected AbstractDocumentValueObject analysisLoadResult(JsonObject json) {
		// Binds the JSON to the server order object, then refills its items and fins lists from
		// the raw arrays as Android item objects and contact fin objects. insertViewByLoaded
		// relies on this when it casts each item to the Android subclass.
		CustomerOrderValueObject result = json.toBean(CustomerOrderValueObject.class);
		// 明细转换为 Android 端对象
		result.getItems().clear();
		result.getItems().addAll(json.getJsonArray("items").toArray(CustomerOrderItemValueObjectForAndroid.class));
		result.getFins().clear();
		result.getFins().addAll(json.getJsonArray("fins").toArray(OrganizationContactDocumentFinValueObject.class));
		return result;
	}

	@Override
	protected void insertViewByLoaded(AbstractDocumentValueObject value) {
		CustomerOrderValueObject result = (CustomerOrderValueObject) value;
		// 1.赋值订单信息
		// 赋值销售类型和订单类型
		salesTypeView.setValue(result.getSalesType());
		// Header values are pushed into the views first. The total set a few lines below is later
		// overwritten by resetItems with the sum of the item sales amounts.
		orderTypeView.setValue(result.getOrderType());
		// 赋值来单单位
		connoView.setValue(result.getConno(), result.getConName());
		// 赋值订货单位
		orgCodeView.setValue(result.getOrgCode());
		// 赋值交货日期
		deliveryDateView.setValue(result.getDeliveryDate());
		// 总价
		salesAmtView.setValue(result.getTotalAmt());
		// 2.赋值商品信息列表
		items.clear();
		// Each loaded item is cast to the Android subclass. This only holds for value objects
		// produced by analysisLoadResult, which rebuilt the list with that type.
		for (CustomerOrderItemValueObject item : result.getItems()) {
			items.add((CustomerOrderItemValueObjectForAndroid) item);
		}
		// 赋值界面
		resetItems();
		// 3.赋值收款信息列表
		payFins.clear();
		// resetPayFins recomputes the paid total from these records, so the payment amount shown
		// is always the sum of the loaded records.
		payFins.addAll(result.getPayFins());
		resetPayFins();
		// 赋值结款信息列表
		fins.clear();
		// Settlement records are kept only for the fins dialog; createSubmitInfo does not put them
		// in the submission.
		fins.addAll(result.getFins());
		// 清空赠品
		giftItems.clear();
		// Gift groups come only from a discount calculation, which loading does not run, so the
		// gift area starts empty. Saved gift lines stay in items with gift flag 1 and show the
		// gift marker.
		giftLayout2.removeAllViews();
		giftLayout1.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the batch picker opened by chooseBatchItem(0), and 1 is the barcode
		// scanner. Both return a serializable chooseDatas list and start the pricing chain at
		// index 0. An empty list starts nothing.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
			ArrayList<DocSkuChooseInfo> chooseDatas = (ArrayList<DocSkuChooseInfo>) data.getExtras().getSerializable(
					"chooseDatas");
			if (chooseDatas.size() > 0) {
				addBatchItem(chooseDatas, 0);
			}
		} else if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			ArrayList<DocSkuChooseInfo> chooseDatas = (ArrayList<DocSkuChooseInfo>) data.getExtras().getSerializable(
					"chooseDatas");
			if (!chooseDatas.isEmpty()) {
				addBatchItem(chooseDatas, 0);
			}
		}
	}

	/**
	 * 批量录入商品
	 */
	private Handler addBatchItemsHandler = new Handler() {
		// Runs on the thread that created the activity after each priced item is appended. It
		// redraws the list and marks the document changed, then prices the next pick by index.
		// Once the index passes the end, it sends a single discount request for the whole batch.
		// Example: three picks are priced at indices 0, 1 and 2 in order, followed by one discount
		// request.
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			@SuppressWarnings("unchecked")
			ArrayList<DocSkuChooseInfo> chooseDatas = (ArrayList<DocSkuChooseInfo>) bundle.getSerializable("infos");
			int nowIndex = bundle.getInt("nowIndex");
			resetItems();
			dateChanged();
			if (nowIndex < chooseDatas.size()) {
				addBatchItem(chooseDatas, nowIndex);
			} else {
				// 更新赠品信息
				requestSkuGiftValue();
			}
		}
	};

	/**
	 * Rebuilds the display rows from items in order, numbering them from 1, and sums the sales
	 * amounts with MathUtil.add into the header total. Row positions therefore equal indices in
	 * items, which the row listeners depend on.
	 */
	private void resetItems() {
		double amt = 0.0;
		itemList.clear();
		int sno = 1;
		for (CustomerOrderItemValueObjectForAndroid skuItem : items) {
			amt = MathUtil.add(amt, skuItem.getSalesAmt());
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("sno", sno);
			item.put("skuno", skuItem.getSkuno());
			item.put("skuName", skuItem.getSkuName());
			item.put("salUnit", skuItem.getSalUnit());
			item.put("qty", skuItem.getQty());

			// Marker column: gift lines show the gift mark. Non-gift lines with a discount below
			// 100 show the promotion mark, and lines at 100 or above show nothing.
			if (skuItem.getGift() == 1) {
				item.put("discountDisplay", "赠");
			} else {
				if (skuItem.getDiscount() < 100) {
					item.put("discountDisplay", "促");
				} else {
					item.put("discountDisplay", "");
				}
			}
			item.put("price", skuItem.getSalesPrice());
			item.put("oriPrice", skuItem.getOriSalesPrice());

			// The pattern drops trailing zeros: a discount of 85.0 shows as "85" and 85.25 shows
			// as "85.25".
			item.put("discount", new DecimalFormat("#,##0.##").format(skuItem.getDiscount()));
			item.put("disAmt", skuItem.getDisAmt());
			// The pattern keeps at least one decimal: 1234.5 shows as "1,234.5" and 12 shows as
			// "12.0".
			item.put("amt", new DecimalFormat("#,##0.0#").format(skuItem.getSalesAmt()));

			itemList.add(item);
			sno++;
		}
		((MySimpleAdapter) itemsListView.getAdapter()).notifyDataSetChanged();
		autoListHeight(itemsListView);
		// The header total is always the item sum, so any total shown before, such as the loaded
		// one, is replaced here.
		salesAmtView.setValue(amt);
	}

	/**
	 * Sums finAmt into the paid total. The retail button compares this total with the sales total,
	 * and addPayFinDialog subtracts it to prefill new payment amounts.
	 */
	private void resetPayFins() {
		double amt = 0.0;
		payFinList.clear();
		for (DocumentFinValueObject payFin : payFins) {
			amt = MathUtil.add(amt, payFin.getFinAmt());
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("accCode", payFin.getAccCode());
			item.put("accName", payFin.getAccName());
			item.put("finAmt", payFin.getFinAmt());
			item.put("notes", payFin.getNotes());
			payFinList.add(item);
		}
		((MySimpleAdapter) payFinsListView.getAdapter()).notifyDataSetChanged();
		autoListHeight(payFinsListView);
		payRecAmtView.setValue(amt);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void bindComponent() {
		// Base binding runs first. The permission request is only issued here; its callback writes
		// only the three flags and touches no view.
		super.bindComponent();
		loadclientChangeData();
		// 订单信息
		// 1.销售类型、订单类型
		salesTypeView = ((StaticItemChoose) findViewById(R.id.salesType));
		orderTypeView = (StaticItemChoose) findViewById(R.id.orderType);
		// 2.客户
		connoView = (DynamicItemChoose) findViewById(R.id.conno);

		// 3.订货单位
		orgCodeView = (StaticItemChoose) findViewById(R.id.orgCode);
		// 4.客户折扣
		discountView = (NumberEditText) findViewById(R.id.discount);
		// 5.交货日期
		deliveryDateView = (DatePickText) findViewById(R.id.deliveryDate);
		// 商品列表
		addItem1Button = (Button) findViewById(R.id.addSkuBatch1Button);
		addItemButton = (Button) findViewById(R.id.addSkuButton);
		addSkuBatchButton = ((Button) findViewById(R.id.addSkuBatchButton));
		giftLayout1 = ((LinearLayout) findViewById(R.id.giftLayout1));
		giftLayout2 = ((LinearLayout) findViewById(R.id.giftLayout2));
		itemsListView = ((ListView) findViewById(R.id.skuListView));
		// The key and id arrays pair up by position, so the map keys written in resetItems must
		// match these names. The adapter holds itemList itself, which is why resetItems clears and
		// refills that list instead of replacing it.
		MySimpleAdapter adapter = new MySimpleAdapter(getApplicationContext(), itemList,
				R.layout.customer_order_sku_item, new String[] { "sno", "skuno", "skuName", "salUnit", "discountDisplay",
						"qty", "price", "amt", "oriPrice", "discount", "disAmt" }, new int[] { R.id.sno, R.id.skuno,
						R.id.skuName, R.id.salUnit, R.id.discountDisplay, R.id.qty, R.id.price, R.id.amt, R.id.oriPrice,
						R.id.discount, R.id.disAmt });
		itemsListView.setAdapter(adapter);
		salesAmtView = ((NumberEditText) findViewById(R.id.salesAmt));

		// 7.收款信息列表
		payRecAmtView = (NumberEditText) findViewById(R.id.payRecAmt);
		addPayFinButton = ((Button) findViewById(R.id.addPayFinButton));
		payFinsListView = (ListView) findViewById(R.id.payFinListView);
		// Pairs the payment row keys written by resetPayFins with the row view ids. This adapter
		// uses the activity context, while the item adapter uses the application context.
		MySimpleAdapter adapter1 = new MySimpleAdapter(this, payFinList, R.layout.recpay_fins_item, new String[] {
				"accCode", "accName", "finAmt", "notes" }, new int[] { R.id.accCode, R.id.accName, R.id.finAmt,
				R.id.notes });
		payFinsListView.setAdapter(adapter1);

		// 结款信息
		finsInfoLayout = (LinearLayout) findViewById(R.id.finsInfo);

		// 10.零售出库按钮
		retailButton = (Button) findViewById(R.id.retailButton);
	}

	@Override
	protected String getTitleName() {
		return "预销订单";
	}

	@Override
	protected void bindInfoAndListener() {
		// Base listeners are attached first; the rest wires item entry, row editing, payments,
		// settlements and the two submit buttons.
		super.bindInfoAndListener();

		// 单独录入商品
		addItem1Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the item dialog in add mode, with no item to edit.
				addItemDialog(false, 0, null);
			}
		});
		// 二维码扫描
		addItemButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The scanner requires a contact unit and an ordering unit because addBatchItem
				// prices the returned picks against both. Its result comes back under request code
				// 1. With both fields empty, only the contact unit toast appears, because the
				// checks short-circuit.
				if (!FastDoubleClickUtil.isFastDoubleClick() && checkConno() && checkOrgCode()) {
					Intent intent = new Intent();
					intent.setClass(CustomerOrderActivity.this, ZxingProductActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 1);
				}
			}
		});
		// 批量录入商品
		addSkuBatchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the batch picker under request code 0, which onActivityResult uses to
				// start pricing.
				chooseBatchItem(0);
			}
		});

		// 商品编辑列表事件：添加菜单项
		itemsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// The long-press menu offers add, edit and delete. The row position indexes items
				// directly, because resetItems builds rows from items in order.
				Dialog dialog = new AlertDialog.Builder(parent.getContext()).setTitle("请操作")
						.setItems(new String[] { "新增", "编辑", "删除" }, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									dialog.dismiss();
									addItemDialog(false, 0, null);
								} else if (which == 1) {
									dialog.dismiss();
									addItemDialog(true, position, items.get(position));
								} else if (which == 2) {
									dialog.dismiss();
									// This menu deletes at once, without the confirmation that the
									// row's delete button asks for. The list is redrawn locally at
									// once, and the discount reply later replaces items again.
									items.remove(position);
									requestSkuGiftValue();
									resetItems();
								}
							}
						}).create();
				dialog.show();
				return true;
			}
		});

		((MySimpleAdapter) itemsListView.getAdapter()).setViewListener(new MySimpleAdapter.ViewListener() {
			// Called for each row as it is bound. It wires that row's controls to the item at the
			// same position, and every edit follows the same steps: change the item, request a
			// discount calculation, redraw.
			@Override
			public void callBackViewListener(final Map<String, ?> data, View view, ViewGroup parent, final int position) {
				view.findViewById(R.id.deleteSkuButton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteItemDialog(position, 1);
					}
				});
				// 减少数量
				view.findViewById(R.id.numSubLayout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The local redraw shows the new quantity at once. When the discount reply
						// arrives, loadResultInfoHandler replaces the whole items list with the
						// lines the server computed.
						items.get(position).subItemQty();
						requestSkuGiftValue();
						resetItems();
					}
				});
				view.findViewById(R.id.qty).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog gets the original price, current quantity and discount. Only
						// a positive result is applied, so zero or a negative value leaves the
						// item unchanged.
						new CustomerChangeQtyDialog(CustomerOrderActivity.this, items.get(position).getOriSalesPrice(), items.get(position).getQty(), items.get(position).getDiscount(),new CustomerChangeQtyDialog.OnResultListener() {
							
							@Override
							public void onResult(double skuQty) {
								if (skuQty > 0) {
									items.get(position).setItemQty(skuQty);
									requestSkuGiftValue();
									resetItems();
								}
							}
						}).show();
					}
				});
				view.findViewById(R.id.numAddLayout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						items.get(position).addItemQty();
						requestSkuGiftValue();
						resetItems();
					}
				});
				view.findViewById(R.id.oriPrice).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Gift lines keep their price. Price editing also needs clientChangePrice,
						// and while it is false a tap does nothing.
						if (items.get(position).getGift() == 1) {
							return;
						}
						if (clientChangePrice) {
							new CustomerChangePriceDialog(CustomerOrderActivity.this, items.get(position).getOriSalesPrice(), items.get(position).getQty(), items.get(position).getDiscount(), new CustomerChangePriceDialog.OnResultListener() {
								
								@Override
								public void onResult(double price) {
									items.get(position).setItemOriPrice(price);
									requestSkuGiftValue();
									resetItems();
								}
							}).show();
						}
					}
				});
				view.findViewById(R.id.discount).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// clientChangePrice is checked before the dialog opens and again on its
						// result. Unlike the price and discount-amount edits, this path does not
						// exclude gift lines.
						if (clientChangePrice) {
							new CustomerChangeDiscountDialog(CustomerOrderActivity.this, items.get(position).getOriSalesPrice(), items.get(position).getQty(), items.get(position).getDiscount(), new CustomerChangeDiscountDialog.OnResultListener() {
								@Override
								public void onResult(double discount) {
									if (clientChangePrice) {
										items.get(position).setItemDiscount(discount);
										requestSkuGiftValue();
										resetItems();
									}
								}
							}).show();
						}
					}
				});
				view.findViewById(R.id.disAmt).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (items.get(position).getGift() == 1) { // 赠品不能修改优惠
							return;
						}
						// The discount-amount dialog gets the current discount amount, original
						// amount, original price, quantity and discount, so it can relate the new
						// amount to the others.
						if (clientChangePrice) {
							new CustomerChangeDisAmtDialog(CustomerOrderActivity.this, items.get(position).getDisAmt(), items.get(position).getOriSalesAmt(), items.get(position).getOriSalesPrice(), items.get(position).getQty(), items.get(position).getDiscount(), new CustomerChangeDisAmtDialog.OnResultListener() {
								@Override
								public void onResult(double disAmt) {
									items.get(position).setItemDisAmt(disAmt);
									requestSkuGiftValue();
									resetItems();
								}
							}).show();
						}
					}
				});
			}
		});

		// 9.收款信息列表
		// 添加收款信息
		addPayFinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the payment dialog in add mode; same-account entries are merged in
				// addPayFinDialog.
				addPayFinDialog(false, 0, null);
			}
		});
		// 长按收款信息列表
		payFinsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// Same menu as the item list, but for payFins. Delete removes the record at once
				// and only recomputes the paid total, with no discount request.
				Dialog dialog = new AlertDialog.Builder(parent.getContext()).setTitle("请操作")
						.setItems(new String[] { "新增", "编辑", "删除" }, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									dialog.dismiss();
									addPayFinDialog(false, 0, null);
								} else if (which == 1) {
									dialog.dismiss();
									addPayFinDialog(true, position, payFins.get(position));
								} else if (which == 2) {
									dialog.dismiss();
									payFins.remove(position);
									resetPayFins();
								}
							}
						}).create();
				dialog.show();
				return true;
			}
		});
		// 点击编辑
		payFinsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// A plain tap goes straight to editing the record at that position.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				addPayFinDialog(true, position, payFins.get(position));
			}
		});
		// 收款信息编辑列表事件
		((MySimpleAdapter) payFinsListView.getAdapter()).setViewListener(new MySimpleAdapter.ViewListener() {
			// The payment row reuses the delete button id but passes kind 2, so deleteItemDialog
			// removes from payFins instead of items.
			@Override
			public void callBackViewListener(final Map<String, ?> data, View view, ViewGroup parent, final int position) {
				// 删除收款信息
				view.findViewById(R.id.deleteSkuButton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteItemDialog(position, 2);
					}
				});
			}
		});

		// 10.结款信息
		TextView infoTextView = (TextView) finsInfoLayout.findViewById(R.id.textView);
		// The settlement dialog is given the fins list itself, the one that insertViewByLoaded
		// fills.
		infoTextView.setText(R.string.fins_info_label_text);
		finsInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DocumentFinsBuilder(CustomerOrderActivity.this, fins).show();
			}
		});

		retailButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses exact double comparison of the paid and sales totals. Example: sales 100.0
				// and paid 60.0 show the blocking alert when allowSalesDebt is false, and submit
				// when it is true. Equal totals always submit.
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					// 付款金额与订单金额不一致且不允许赊销时不能出库
					if (payRecAmtView.getValue().doubleValue() != salesAmtView.getValue().doubleValue()&&!allowSalesDebt) {
						showRetailAlertDialog();
					}else{
						sendInfo(false, true,true);
					}
				}
			}
		});
		saveValidButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Compares the contact code with a fixed literal before submitting through the
				// two-argument sendInfo; a matching code only shows the error toast.
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					// 零售会员不能作为往来单位
					if (connoView.getValue().equals("999999")) {
						ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "预销订单的往来单位不可以是零售会员！");
					} else {
						sendInfo(false, true);
					}
				}
			}
		});
		// With orderFlag 0 the save-and-validate button is used. Any other value shows the retail
		// button instead, sets the order type to 9 and makes it read-only.
		if (orderFlag == 0) {
			retailButton.setVisibility(View.GONE);
			saveValidButton.setVisibility(View.VISIBLE);
			titleView.setText(getTitleName());
		} else {
			retailButton.setVisibility(View.VISIBLE);
			saveValidButton.setVisibility(View.GONE);
			titleView.setText(getTitleName());
			// 零售出库订单类型
			orderTypeView.setValue(9);
			orderTypeView.setReadOnly(true);
		}
	}

	/** 零售出库错误提示框 */
	private void showRetailAlertDialog() {
		// The alert is informational only; its button does nothing, so the user has to add
		// payments and press the button again.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("付款未完成，不能直接出库！！！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/** 数据删除确认框 */
	public void deleteItemDialog(final int position, final int x) {
		// x picks the list: 1 removes from items, then requests a discount calculation and
		// redraws; 2 removes from payFins and recomputes the paid total. Any other value does
		// nothing after confirmation, and Cancel closes the dialog.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要删除吗？").setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (x) {
						case 1:
							items.remove(position);
							requestSkuGiftValue();
							resetItems();
							break;
						case 2:
							payFins.remove(position);
							resetPayFins();
							break;
						}

					}
				}).show();
	}

	/**
	 * 获取提交的信息
	 */
	@Override
	protected AbstractDocumentValueObject createSubmitInfo() {
		// Returns null when the contact or ordering unit is missing, with each check showing its
		// own toast, or when there are no items. A non-null result always has header fields and
		// serialized sub-items set.
		CustomerOrderValueObjectForAndroid sendInfo = null;
		if (checkConno() && checkOrgCode()) {
			// 判断商品列表是否为空！ 为空不让提交
			if (items.size() < 1) {
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),
						getResources().getText(R.string.skuNullError2));
				return sendInfo;
			}
			sendInfo = new CustomerOrderValueObjectForAndroid();
			sendInfo.setOrderType(ToolUtil.changeObject2Integer(orderTypeView.getValue()));
			sendInfo.setConno(connoView.getValue());
			sendInfo.setOrgCode(orgCodeView.getValue());
			sendInfo.setDeliveryDate(deliveryDateView.getValue());
			sendInfo.setSalesType(ToolUtil.changeObject2Integer(salesTypeView.getValue()));
			// 将赠品最终结果添加到提交的商品列表
			ArrayList<CustomerOrderItemValueObjectForAndroid> submitItems = new ArrayList<CustomerOrderItemValueObjectForAndroid>(items);
			for (CustomerOrderItemValueObjectForAndroid item:giftItems) {
				if (item.getQty() > 0.0) {
					submitItems.add(item);
				}
			}
			// Items and payments travel as one JSON string under the keys "items" and "payFins",
			// while header fields are set as properties.
			Map<String, List<?>> subItems = new HashMap<String, List<?>>();
			subItems.put("items", submitItems);
			subItems.put("payFins", payFins);
			sendInfo.setSubItems(ClientInstance.getInstance().getJsonBuilder().toJson(subItems));
		}
		return sendInfo;
	}

	/**
	 * 判断来单单位
	 */
	private boolean checkConno() {
		// Shows the toast and returns false when the contact unit is empty; callers test it before
		// checkOrgCode, so only one toast appears at a time.
		boolean flage = true;
		if (connoView.isEmpty()) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),
					getResources().getText(R.string.connoNullError));
			flage = false;
		}
		return flage;
	}

	/**
	 * 判断订货单位
	 */
	private boolean checkOrgCode() {
		// Same pattern for the ordering unit, with its own error text.
		boolean flage = true;
		if (orgCodeView.isEmpty()) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),
					getResources().getText(R.string.orgCodeNullError));
			flage = false;
		}
		return flage;
	}

	/**
	 * 动态加载赠品信息
	 */
	private void requestSkuGiftValue() {
		// Sends the current items, built by getDiscountRequestValue, for discount calculation. The
		// reply is handed to loadResultInfoHandler through a message, so the list updates run in
		// that handler's thread. This callback has no fault override, so on failure the items keep
		// their local values.
		RequestUtil.sendRequestInfo(this, "discountMotionCal.action", getDiscountRequestValue(),
				new MyLoginResultCallback(this) {
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
						JsonObject jo = (JsonObject) resultObject;
						DiscountMotionCalResponseValueObject resultValue = jo.toBean(DiscountMotionCalResponseValueObject.class);
						Message message = Message.obtain(loadResultInfoHandler);
						Bundle addBatchItemsBundle = new Bundle(2);
						addBatchItemsBundle.putSerializable("result", resultValue);
						message.setData(addBatchItemsBundle);
						loadResultInfoHandler.sendMessage(message);
					}
				});
	}

	/**
	 * 接收动态加载数据
	 */
	private Handler loadResultInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replaces items wholesale with the main SKUs from the reply. Local lines are
			// discarded, so the server's list becomes the order's items.
			DiscountMotionCalResponseValueObject result = (DiscountMotionCalResponseValueObject) msg.getData().getSerializable("result");
			// 动态加载后重置商品信息
			items.clear();
			for (DiscountMotionCalResponseSkuValueObject item:result.getMainSkus()) {
				System.out.println("MainSkus  item    "+item);
				CustomerOrderItemValueObjectForAndroid value = new CustomerOrderItemValueObjectForAndroid();
				value.setSkuno(item.getSkuno());
				value.setSkuName(item.getSkuName());
				value.setUnitDesc(item.getUnitDesc());
				value.setSpec(item.getSpec());
				value.setModel(item.getModel());
				value.setUnitid(item.getUnitid());
				value.setSalUnit(item.getSalUnit());
				value.setBcd(item.getBcd());
				value.setPackageQty(item.getPackageQty());
				value.setQty(item.getQty());
				// Prices are derived from the server amounts. Example: amt 200, qty 4 and disAmt
				// 30 give an original price of 50, a discount of 100 × 170 / 200 = 85, a sales
				// amount of 170 and a sales price of 42.5. An amount of 0 sets the discount to 0
				// instead of dividing by zero.
				value.setOriSalesPrice(MathUtil.div(item.getAmt().doubleValue(), item.getQty().doubleValue()));
				if (item.getAmt().doubleValue() == 0.0) {
					value.setDiscount(0.0);
				} else {
					value.setDiscount(MathUtil.mul(100.0, MathUtil.div(MathUtil.sub(item.getAmt().doubleValue(), item.getDisAmt().doubleValue()),item.getAmt().doubleValue())));
				}
				value.setDisAmt(item.getDisAmt());
				value.setGift(item.getGift());
				value.setShow(item.getShow());
				value.setOriSalesAmt(item.getAmt());
				value.setSalesAmt(MathUtil.sub(item.getAmt(), item.getDisAmt()));
				value.setSalesPrice(MathUtil.div(MathUtil.sub(item.getAmt().doubleValue(), item.getDisAmt().doubleValue()), item.getQty().doubleValue()));
				items.add(value);
			}
			resetItems();
			
			// Clears and rebuilds every gift group, so earlier gift picks are lost and every gift
			// restarts at 0. Each group receives giftItems.size() before its gifts are added as
			// its offset into the flat list. Example: group 1 with three gifts gets offset 0 and
			// fills indices 0 to 2, and group 2 gets offset 3. flag numbers the groups from 1.
			if (result.getGiftGroups().size() > 0) {
				giftLayout1.setVisibility(View.VISIBLE);
				giftLayout2.removeAllViews();
				giftItems.clear();
				int flag = 1;
				for (DiscountMotionCalResponseGiftGroupValueObject item : result.getGiftGroups()) {
					giftLayout2.addView(getGiftData(item, giftItems.size(), flag));
					flag++;
				}
			} else {
				// No groups: hide the gift header and drop every gift line, so none reaches the
				// submission.
				giftLayout1.setVisibility(View.GONE);
				giftLayout2.removeAllViews();
				giftItems.clear();
			}
		}
	};

	/**
	 * 设置赠品数据
	 */
	private View getGiftData(final DiscountMotionCalResponseGiftGroupValueObject value,final int length, int flag) {
		// Builds one gift group view. Each gift gets a display row and a matching giftItems entry
		// at offset length plus its row index; both start at 0 chosen, with gift flag 1 and no
		// discount amount.
		View view = LayoutInflater.from(this).inflate(R.layout.customer_order_gift_group, null);
		TextView textView = (TextView) view.findViewById(R.id.giftGroupText);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		// maxSuiteQty caps the sum of the chosen counts ("skuQty") over this group's rows. The
		// quantity stored on the order line is the chosen count times the gift's own qty.
		final double maxSuiteQty = value.getMaxSuiteQty();
		textView.setText(flag+". 本组您可以领取赠品的总数量为："+maxSuiteQty);
		final ArrayList<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
		int sno = 1;
		for (DiscountMotionCalResponseGiftValueObject item : value.getGifts()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("sno", sno);
			map.put("skuno", item.getSkuno());
			map.put("skuName", item.getSkuName());
			map.put("qty", item.getQty());
			map.put("salUnit", item.getSalUnit());
			// 用户选择的赠品数量 0
			map.put("skuQty", 0);
			map.put("oriPrice", item.getSalesPrice());
			lists.add(map);
			sno ++;
			// 赠品集合
			CustomerOrderItemValueObjectForAndroid giftValue = new CustomerOrderItemValueObjectForAndroid();
			giftValue.setSkuno(item.getSkuno());
			giftValue.setSkuName(item.getSkuName());
			giftValue.setUnitDesc(item.getUnitDesc());
			giftValue.setSpec(item.getSpec());
			giftValue.setModel(item.getModel());
			giftValue.setUnitid(item.getUnitid());
			giftValue.setSalUnit(item.getSalUnit());
			giftValue.setBcd(item.getBcd());
			giftValue.setPackageQty(item.getPackageQty());
			giftValue.setQty(0.0);
			giftValue.setOriSalesPrice(item.getSalesPrice());
			giftValue.setDisAmt(0.0);
			giftValue.setGift(1);
			giftValue.setShow(0);
			giftValue.setDiscount(0.0);//赠品没有折扣 所以为0
			giftItems.add(giftValue);
		}
		MySimpleAdapter adapter = new MySimpleAdapter(this, lists, R.layout.customer_order_gift_item, new String[] {
				"sno", "skuno", "skuName", "qty", "salUnit", "skuQty" }, new int[] { R.id.sno, R.id.skuno,
				R.id.skuName, R.id.qty, R.id.salUnit, R.id.skuQty },new MySimpleAdapter.ViewListener() {
					@Override
					public void callBackViewListener(final Map<String, ?> data, View view, ViewGroup parent, final int position) {
						final TextView qtyView = (TextView) view.findViewById(R.id.skuQty);
						//自减
						view.findViewById(R.id.numSubLayout).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								double mQty = ToolUtil.changeObject2Double(lists.get(position).get("skuQty"));//获取用户选择的赠品数
								//限制赠品赠送数量
								if (mQty >= 1) {
									// Example: chosen 2 with a per-suite qty of 3 gives a line
									// quantity of (2 − 1) × 3 = 3 and a display of 1. Below 1,
									// nothing changes.
									double qty = MathUtil.mul(MathUtil.sub(mQty, 1d), value.getGifts().get(position).getQty());
									giftItems.get(length + position).setItemQty(qty);
									qtyView.setText(ToolUtil.changeObject2String(MathUtil.sub(mQty, 1d)));
									lists.get(position).put("skuQty", MathUtil.sub(mQty, 1d));
								}
							}
						});
						qtyView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The dialog's limit is the cap minus the group total plus this
								// gift's current count. Example: cap 5 and group total 4, of which
								// this gift has 1, gives a limit of 2.
								new CustomerChangeQtyDialog(CustomerOrderActivity.this, giftItems.get(length + position).getOriSalesPrice(), MathUtil.add(MathUtil.sub(maxSuiteQty, giftCanUseNum(lists)), ToolUtil.changeObject2Double(lists.get(position).get("skuQty"))), 0, new CustomerChangeQtyDialog.OnResultListener() {
									@Override
									public void onResult(double qty) {
										double mQty = ToolUtil.changeObject2Double(lists.get(position).get("skuQty"));//获取之前选取的赠品数量
										//用户选择的数量与赠品数量限制
										//能选的最大值 = 赠品分组最大数量 - 除这个商品之外的其他赠品数量 + 这个商品选择的数量
										if (qty <= MathUtil.add(MathUtil.sub(maxSuiteQty, giftCanUseNum(lists)), mQty)) {
											// Within the limit, the chosen count is stored and
											// multiplied into the line quantity. Above it, the
											// else branch stores the limit instead. Example:
											// choosing 3 with a limit of 2 stores 2.
											giftItems.get(length + position).setItemQty(MathUtil.mul(qty, value.getGifts().get(position).getQty()));
											qtyView.setText(ToolUtil.changeObject2String(qty));
											lists.get(position).put("skuQty", qty);
										}else {//超出赠品分组限制最大赠品数量的时候，用户选择的赠品总数不能超过预定
											// All three limit computations run before the map is
											// updated, so the line quantity, the display and the
											// stored count agree.
											giftItems.get(length + position).setItemQty(MathUtil.mul( 
													MathUtil.add(MathUtil.sub(maxSuiteQty, giftCanUseNum(lists)), mQty), value.getGifts().get(position).getQty())); 
											qtyView.setText(ToolUtil.changeObject2String(MathUtil.add(MathUtil.sub(maxSuiteQty, giftCanUseNum(lists)), mQty)));
											lists.get(position).put("skuQty", MathUtil.add(MathUtil.sub(maxSuiteQty, giftCanUseNum(lists)), mQty));
										}
									}
								}).show();
							}
						});
						//自增
						view.findViewById(R.id.numAddLayout).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								double mQty = ToolUtil.changeObject2Double(lists.get(position).get("skuQty"));//获取用户选择的赠品数
								//限制赠品赠送数量
								if (maxSuiteQty >= giftCanUseNum(lists) + 1) {
									double qty = MathUtil.mul(MathUtil.add(mQty, 1d), value.getGifts().get(position).getQty());
									giftItems.get(length + position).setItemQty(qty);
									qtyView.setText(ToolUtil.changeObject2String(MathUtil.add(mQty, 1d)));
									lists.get(position).put("skuQty", MathUtil.add(mQty, 1d));
								}
							}
						});
					}
				});
		listView.setAdapter(adapter);
		// Sizes the gift list to its rows after the adapter is set.
		ToolUtil.autoListHeight(listView);// 设置list高度
		return view;
	}
	
	/**
	 * 计算list中已经添加的赠品总数
	 */
	private double giftCanUseNum(List<Map<String, Object>> list){
		// Sums chosen suite counts, not line quantities, over one group's rows; the limits in
		// getGiftData are computed from this sum.
		double num = 0.0;
		for (Map<String, Object> map:list) {
			num += ToolUtil.changeObject2Double(map.get("skuQty"));
		}
		return num;
	}

	/**
	 * 优惠计算请求信息封装
	 */
	private DiscountMotionCalRequestValueObjectForAndroid getDiscountRequestValue() {
		// Builds one request SKU per item, gift lines included. The amount sent is original price
		// × quantity, so the server sees the undiscounted amount alongside the current discount
		// amount. Example: price 50, qty 4 and disAmt 30 send amt 200 with disAmt 30. The list
		// goes as JSON under "skus"; the ordering unit and sales type are set directly.
		DiscountMotionCalRequestValueObjectForAndroid dmcrValue = new DiscountMotionCalRequestValueObjectForAndroid();
		dmcrValue.setOrgCode(orgCodeView.getValue());
		ArrayList<DiscountMotionCalRequestSkuValueObject> skus = new ArrayList<DiscountMotionCalRequestSkuValueObject>();
		for (CustomerOrderItemValueObjectForAndroid item:items) {
			DiscountMotionCalRequestSkuValueObject value = new DiscountMotionCalRequestSkuValueObject();
			value.setSkuno(item.getSkuno());
			value.setSkuName(item.getSkuName());
			value.setUnitDesc(item.getUnitDesc());
			value.setSpec(item.getSpec());
			value.setModel(item.getModel());
			value.setUnitid(item.getUnitid());
			value.setSalUnit(item.getSalUnit());
			value.setBcd(item.getBcd());
			value.setPackageQty(item.getQty());
			value.setQty(item.getQty());
			value.setAmt(item.getOriSalesPrice()*item.getQty());
			value.setDisAmt(item.getDisAmt());
			value.setGift(item.getGift());
			value.setShow(item.getShow());
			skus.add(value);
		}
		Map<String, List<?>> subItems = new HashMap<String, List<?>>();
		subItems.put("skus", skus);
		dmcrValue.setSalesType(ToolUtil.changeObject2Integer(salesTypeView.getValue()));
		System.out.println("获取优惠商品salesTypeView == "+salesTypeView.getValue());
		dmcrValue.setSubItems(ClientInstance.getInstance().getJsonBuilder().toJson(subItems));
		return dmcrValue;
	}

	/**
	 * 批量录入商品 请求商品价格信息
	 */
	private void addBatchItem(final ArrayList<DocSkuChooseInfo> chooseDatas, final int nowIndex) {
		System.out.println("获取价格  salesTypeView == "+salesTypeView.getValue());
		// Prices the pick at nowIndex using the ordering unit, contact unit, SKU and current sales
		// type, with a blank unit id.
		final DocSkuChooseInfo nowInfo = chooseDatas.get(nowIndex);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgCode", orgCodeView.getValue());
		params.put("conno", connoView.getValue());
		params.put("skuno", nowInfo.getSkuno());
		params.put("unitid", "");
		params.put("salesType", salesTypeView.getValue()); // 定金/全款
		RequestUtil.sendRequestInfo(this, "getSkuPrice!findSalesPrice.action", params, new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				HashMap resultMap = jo.toBean(HashMap.class);

				// A missing price becomes 0.
				Double price = resultMap.get("price") == null ? new Double(0) : ((Number) resultMap.get("price")).doubleValue();
				// 折扣：编辑框为100时，取商品的折扣；否则，取100为折扣。
				Double discount = (Double.valueOf(discountView.getValue().doubleValue()).compareTo(Double.valueOf(100d)) == 0) ? ((Number) resultMap.get("discount")).doubleValue(): discountView.getValue().doubleValue();
				CustomerOrderItemValueObjectForAndroid item = new CustomerOrderItemValueObjectForAndroid();
				item.setSkuno(nowInfo.getSkuno());
				item.setSkuName(nowInfo.getSkuName());
				item.setSpec(nowInfo.getSpec());
				item.setModel(nowInfo.getModel());
				item.setBcd(nowInfo.getBcd());
				item.setUnitid("");
				item.setSalUnit(nowInfo.getSalUnit());
				// A pick without a quantity defaults to 1.
				item.setQty(nowInfo.getQty() == null ? 1d : nowInfo.getQty().doubleValue());
				item.setOriSalesPrice(price);
				item.setDiscount(discount);
				item.setGift(0);
				item.setShow(0);
				// 计算优惠金额
				item.calAmt();
				item.setOutTax(nowInfo.getOutTax());
				item.setNotes("");
				// 加入订单商品列表
				items.add(item);
				// 调用处理函数
				Message message = Message.obtain(addBatchItemsHandler);
				// Posts the same list with index plus one, so the handler continues the chain. If
				// a request does not succeed, no message is posted: the chain stops, earlier picks
				// stay added and no discount request is sent.
				Bundle addBatchItemsBundle = new Bundle(2);
				addBatchItemsBundle.putSerializable("infos", chooseDatas);
				addBatchItemsBundle.putInt("nowIndex", nowIndex + 1);
				message.setData(addBatchItemsBundle);
				addBatchItemsHandler.sendMessage(message);
			}
		});
	}

	/**
	 * 批量录入商品 选择商品
	 */
	private void chooseBatchItem(final int requestCode) {
		// Passes the ordering unit to the picker; the request code chooses the onActivityResult
		// branch.
		if (!FastDoubleClickUtil.isFastDoubleClick() && checkConno() && checkOrgCode()) {
			Intent intent = new Intent(this, DocSkuChooseActivity.class);
			intent.putExtra("orgCode", orgCodeView.getValue());
			startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 录入商品信息
	 */
	private void addItemDialog(boolean editFlag, int editIndex, CustomerOrderItemValueObjectForAndroid editItem) {
		// Captures the header values when the dialog opens; edits made to the header while it is
		// open do not reach it.
		if (!FastDoubleClickUtil.isFastDoubleClick() && checkConno() && checkOrgCode()) {
			// 获取orgCode、conno、discount、salesType
			final String orgCode = orgCodeView.getValue();
			final String conno = connoView.getValue();
			final Number discount = discountView.getValue();
			new CustomerOrderSkuDialog(this, clientChangeGift, clientChangePrice, editFlag, editIndex, editItem, orgCode, conno, discount, ToolUtil.changeObject2Integer(salesTypeView.getValue()), new CustomerOrderSkuDialog.OnSaveListener() {

				@Override
				public void save(boolean editFlag, CustomerOrderItemValueObjectForAndroid item, int editIndex) {
					// Editing replaces the item at its index, which keeps its row position; adding
					// appends. Both then request discounts, redraw and mark the document changed.
					if (editFlag) {
						items.remove(editIndex);
						items.add(editIndex, item);
					} else {
						items.add(item);
					}
					// 更新赠品信息
					requestSkuGiftValue();
					// 更新显示
					resetItems();
					dateChanged();
				}
			}).show();
		}
	}

	/**
	 * 添加付款信息
	 */
	private void addPayFinDialog(boolean editFlag, int editIndex, DocumentFinValueObject editItem) {
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			// Prefills the outstanding amount, floored at zero. Example: sales 300 and paid 120
			// prefill 180; paid 350 prefills 0.
			double initAmt = MathUtil.sub(salesAmtView.getValue().doubleValue() , payRecAmtView.getValue().doubleValue());
			new RecPayFinsForAdvRecDialog(this, editFlag, editIndex, editItem, (initAmt < 0.0) ? 0.0 : initAmt, new AbstractRecPayFinsDialog.OnSaveListener() {
				@Override
				public void save(boolean editFlag, DocumentFinValueObject item, int editIndex) {
					if (!editFlag) {
						// 新增收款信息，同一账户合并金额
						boolean exist = false;
						for (DocumentFinValueObject fin:payFins) {
							if (fin.getAccCode().equals(item.getAccCode())) {
								exist = true;
								fin.setFinAmt(MathUtil.add(fin.getFinAmt(), item.getFinAmt()));
								break;
							}
						}
						if (!exist) {
							payFins.add(item);
						}
					} else { // 修改收款信息
						// Editing replaces the record at its index without merging, so two records
						// can end up with the same account code.
						payFins.remove(editIndex);
						payFins.add(editIndex, item);
					}
					// 重新加载页面
					resetPayFins();
					dateChanged();
				}
			}).show();
		}
	}

}
