/*
 * Edits one customer conversion document that is paid with member points: it loads the document
 * from JSON into the views, lets the user build a list of SKU lines, and collects fees, then packs
 * contact, org, points and lines into a submit object. The `items` list is the single source for
 * the lines, and `resetItems` rebuilds the adapter rows in `itemList` from it after every change.
 * Lines come from a SKU dialog, a batch chooser (request 0) or a barcode scanner (request 3). Fees
 * come back from a separate activity (request 2). `bindComponent` must run before
 * `bindInfoAndListener`, because the listeners use the bound views and the adapter.
 */
package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.privito.dbAppNZ4Android.activity.docManager.DocFeesActivity;
import com.privito.dbAppNZ4Android.activity.docManager.DocSkuChooseActivity;
import com.privito.dbAppNZ4Android.activity.zxing.ZxingProductActivity;
import com.privito.dbAppNZ4Android.model.basis.product.DocSkuChooseInfo;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerConversionValueObjectForAndroid;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Android.widget.dialog.DocumentChangeQtyDialog;
import com.privito.dbAppNZ4Android.widget.dialog.DocumentFinsBuilder;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFeeValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerConversionValueObject.CustomerConversionItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerConversionValueObject.CustomerConversionValueObject;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The line list and both fee lists are built once at construction and never reassigned. The
 * adapter and the dialogs keep references to them, so changes go through clear, add and remove.
 */
@SuppressWarnings("unchecked")
public class CustomerConversionActivity extends AbstractDocumentActivity {

	// 界面相关组件
	private DynamicItemChoose connoView;
	private StaticItemChoose orgCodeView;
	/**
	 * Warehouse chooser whose lookup is filtered by an "orgcode" basic param. That param is set
	 * from `orgCodeView` when listeners are bound and again after a load.
	 */
	private DynamicItemChoose whnoView;
	private Button addItem1Button;
	private Button addItemButton;

	private StaticItemChoose redFlagView;

	private Button addSkuBatchButton;

	private ListView itemsListView;

	private LinearLayout feesInfoLayout;
	private LinearLayout finsInfoLayout;

	/**
	 * Number of points to spend. Its maximum is capped at the contact's balance whenever a balance
	 * is known.
	 */
	private NumberEditText balIntegralPayView;
	/**
	 * Shows whatever value `resetBalIntegral` receives, which is the points typed into
	 * `balIntegralPayView`.
	 */
	private TextView balIntegralLastView;
	/**
	 * Holds the contact's point balance as text. `createSubmitInfo` parses it back to an integer
	 * to check the spend.
	 */
	private TextView balIntegralAllView;

	private ArrayList<CustomerConversionItemValueObject> items = new ArrayList<CustomerConversionItemValueObject>();
	/**
	 * Row maps shown by `MySimpleAdapter`. Each row is regenerated from `items`, so it must never
	 * be edited directly.
	 */
	private List<Map<String, Object>> itemList = new ArrayList<Map<String, Object>>();
	/**
	 * Replaced as a whole by `addFees`. It is also sent to `DocFeesActivity` and included in the
	 * submitted JSON.
	 */
	private ArrayList<DocumentFeeValueObject> fees = new ArrayList<DocumentFeeValueObject>();// 费用
	/**
	 * Filled only on load, then handed to `DocumentFinsBuilder` for display.
	 */
	private ArrayList<DocumentFinValueObject> fins = new ArrayList<DocumentFinValueObject>();// 收款

	@Override
	protected int getDocumentContentView() {
		return R.layout.customer_conversion_view;
	}

	@Override
	protected void receiveOtherInfo(Bundle data) {
	}

	@Override
	protected String getModuleName() {
		// 模块名称
		return "customerConversion";
	}

	@Override
	protected AbstractDocumentValueObject analysisLoadResult(JsonObject jo) {
		CustomerConversionValueObject vo = jo.toBean(CustomerConversionValueObject.class);
		return vo;
	}

	@Override
	protected void insertViewByLoaded(AbstractDocumentValueObject vo) {
		// 页面初始化 将传递过来数据对象 填充到界面
		CustomerConversionValueObject result = (CustomerConversionValueObject) vo;
		connoView.setValue(result.getConno(), result.getConName());
		orgCodeView.setValue(result.getOrgCode());
		// The warehouse filter must be reset here because the org code has just changed from the
		// loaded document.
		whnoView.addBasicParam("orgcode", orgCodeView.getValue());
		redFlagView.setValue(result.getRedFlag());
		// Cleared first so that loading twice does not duplicate the lines.
		items.clear();
		for (CustomerConversionItemValueObject item : result.getItems()) {
			items.add(item);
		}
		resetItems();// 重设物品清单界面
		// 填充费用
		addFees(result.getFees());
		// 填充回款数据
		fins.clear();
		fins.addAll(result.getFins());
		// Only a member contact carries a balance. For any other contact the balance text and the
		// spend limit are left untouched.
		if (result.getContact() instanceof MemberValueObject) {
			int bal = ((MemberValueObject) result.getContact()).getMemberBalance().getBalIntegral();
			balIntegralAllView.setText(ToolUtil.changeObject2String(bal));
			balIntegralPayView.setMaxValue(bal);
		}
		// The stored points spend is restored, and the echo view is refreshed to match it.
		balIntegralPayView.setValue(result.getUseMemberPoint());
		resetBalIntegral(result.getUseMemberPoint());
	}

	// Activity 回执 监听
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 0 is the batch SKU chooser, 2 is the fee editor, and 3 is the barcode
		// scanner. Choosers and the scanner return `"chooseDatas"`, while the fee editor returns
		// `"saveFees"`.
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			@SuppressWarnings("unchecked")
			ArrayList<DocSkuChooseInfo> infos = (ArrayList<DocSkuChooseInfo>) data.getExtras().getSerializable(
					"chooseDatas");
			// An empty selection adds nothing and leaves the list as it was.
			if (infos.size() > 0) {
				addBatchItem(infos);
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			Object object = data.getExtras().getSerializable("saveFees");
			// The returned fee list replaces the current fees entirely instead of being appended
			// to them.
			addFees((ArrayList<DocumentFeeValueObject>) object);

		} else if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
			@SuppressWarnings("unchecked")
			ArrayList<DocSkuChooseInfo> infos = (ArrayList<DocSkuChooseInfo>) data.getExtras().getSerializable(
					"chooseDatas");
			if (infos.size() > 0) {
				addBatchItem(infos);
			}
		}
	}

	/**
	 * Numbers the rows from 1 in list order. For example, three lines give sno 1, 2 and 3, and
	 * after the second is deleted the remaining two become 1 and 2.
	 */
	private void resetItems() {
		itemList.clear();
		int sno = 1;
		for (CustomerConversionItemValueObject skuItem : items) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("sno", sno);
			item.put("skuno", skuItem.getSkuno());
			item.put("skuName", skuItem.getSkuName());
			item.put("whno", skuItem.getWhno());
			item.put("whName", skuItem.getWhName());
			item.put("salUnit", skuItem.getSalUnit());
			item.put("qty", skuItem.getQty());
			itemList.add(item);
			sno++;
		}
		((MySimpleAdapter) itemsListView.getAdapter()).notifyDataSetChanged();
		autoListHeight(itemsListView);
	}

	// 添加费用
	private void addFees(Collection<DocumentFeeValueObject> saveFees) {

		// The new fee list replaces the old one before the summary is worked out.
		fees.clear();
		fees.addAll(saveFees);
		
		// Summary text is the first fee's contact name, then " 等" when there are several fees,
		// then ":" and the summed `feeAmt` as a double. For example, fees of 10.5 and 4.5 from
		// contact A show "A 等:15.0". An empty list clears the text.
		if (fees.size() != 0) {
			DocumentFeeValueObject firstFee = fees.get(0);
			double amt = 0;
			for (DocumentFeeValueObject fee : fees) {
				amt = MathUtil.add(amt, fee.getFeeAmt());
			}
			((TextView) feesInfoLayout.findViewById(R.id.textView2)).setText(new StringBuilder(String.valueOf(firstFee
					.getFeeConName()))
					.append(fees.size() > 1 ? " 等" : "").append(":").append(amt)
					.toString());
		} else {
			((TextView) feesInfoLayout.findViewById(R.id.textView2)).setText("");
		}

	}

	@Override
	protected void bindComponent() {
		// The superclass binds its own views first. The lookups below assume the activity's layout
		// is already set.
		super.bindComponent();
		connoView = (DynamicItemChoose) findViewById(R.id.conno);
		orgCodeView = (StaticItemChoose) findViewById(R.id.orgCode);
		whnoView = (DynamicItemChoose) findViewById(R.id.whno);
		redFlagView = (StaticItemChoose) findViewById(R.id.redFlag);
		addItem1Button = (Button) findViewById(R.id.addSkuBatch1Button);
		addItemButton = (Button) findViewById(R.id.addSkuButton);
		addSkuBatchButton = (Button) findViewById(R.id.addSkuBatchButton);
		itemsListView = (ListView) findViewById(R.id.skuListView);
		// 数据适配器 用于显示 物品明细
		MySimpleAdapter adapter = new MySimpleAdapter(getApplicationContext(), itemList, R.layout.customer_conversion_sku_item,
				new String[] { "sno", "skuno", "skuName", "whName", "salUnit", "qty" }, new int[] { R.id.sno,
						R.id.skuno, R.id.skuName, R.id.whName, R.id.salUnit, R.id.qty });
		itemsListView.setAdapter(adapter);
		feesInfoLayout = (LinearLayout) findViewById(R.id.feesInfo);
		finsInfoLayout = (LinearLayout) findViewById(R.id.finsInfo);
		balIntegralPayView = (NumberEditText) findViewById(R.id.balIntegralPay);
		balIntegralLastView = (TextView) findViewById(R.id.balIntegralLast);
		balIntegralAllView = (TextView) findViewById(R.id.balIntegralAll);
	}

	@Override
	protected String getTitleName() {
		return "积分兑换单管理";
	}

	@Override
	protected void bindInfoAndListener() {
		super.bindInfoAndListener();
		whnoView.addBasicParam("orgcode", orgCodeView.getValue());
		addItem1Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addItemDialog(false, 0, null);

			}
		});
		addItemButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fast double tap is ignored. Scanning also requires both a contact and an org,
				// and each check shows its own error toast.
				if (!FastDoubleClickUtil.isFastDoubleClick() && checkConno() && checkOrgCode()) {
					Intent intent = new Intent();
					intent.setClass(CustomerConversionActivity.this, ZxingProductActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 3);
				}
			}
		});
		addSkuBatchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseBatchItem(0);

			}
		});

		// Long-press menu: entry 0 opens an empty SKU dialog, entry 1 edits the pressed line, and
		// entry 2 deletes it at once, without the confirmation the row's delete button asks for.
		itemsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				final Dialog popMenu = new AlertDialog.Builder(parent.getContext()).setTitle("请操作").setItems(
						new String[] { "新增", "编辑", "删除" }, new DialogInterface.OnClickListener() {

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
									items.remove(position);
									resetItems();
								}
							}
						}).create();
				popMenu.show();
				// Returning true consumes the long press, so no normal click follows it.
				return true;

			}
		});
		((MySimpleAdapter) itemsListView.getAdapter()).setViewListener(new MySimpleAdapter.ViewListener() {

			@Override
			public void callBackViewListener(Map<String, ?> data, View view, ViewGroup vg, final int position) {
				// Runs for each row view the adapter builds. The captured `position` indexes
				// `items` directly, which holds because `itemList` mirrors `items` row for row.
				view.findViewById(R.id.deleteSkuButton).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						deleteItemDialog(position, 1);
					}
				});
				view.findViewById(R.id.numSubLayout).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						CustomerConversionItemValueObject item = items.get(position);
						// Minus subtracts 1 only when the quantity is above 1. For example, 2.5
						// becomes 1.5 and 1.5 becomes 0.5, but 1 stays 1.
						if (item.getQty() > 1) {
							items.get(position).setQty(MathUtil.sub(items.get(position).getQty(), 1));
						}
						resetItems();
					}
				});
				view.findViewById(R.id.qty).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Opens with the current quantity. Whatever value the dialog returns is
						// stored as it is.
						new DocumentChangeQtyDialog(CustomerConversionActivity.this, items.get(position).getQty(),
								new DocumentChangeQtyDialog.OnResultListener() {

									@Override
									public void onResult(double newValue) {
										items.get(position).setQty(newValue);
										resetItems();
									}
								}).show();
					}
				});
				view.findViewById(R.id.numAddLayout).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Plus always adds 1, with no upper bound.
						items.get(position).setQty(MathUtil.add(items.get(position).getQty(), 1));
						resetItems();
					}
				});
			}
		});

		((TextView) feesInfoLayout.findViewById(R.id.textView)).setText(R.string.fees_info_label_text);

		feesInfoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the current fees as `"savedFees"`. Saved results come back through
				// `onActivityResult` with request 2.
				Intent intent = new Intent(getApplicationContext(), DocFeesActivity.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("savedFees", fees);
				intent.putExtras(bundle);
				startActivityForResult(intent, 2);
			}
		});

		((TextView) finsInfoLayout.findViewById(R.id.textView)).setText(R.string.fins_info_label_text);

		finsInfoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DocumentFinsBuilder(CustomerConversionActivity.this, fins).show();
			}
		});

		balIntegralPayView.setOnChangedListener(new NumberEditText.OnChangedListener() {

			@Override
			public void onChanged(Number oldValue, Number newValue) {
				// Fractional input is truncated by `intValue` before it is echoed.
				resetBalIntegral(newValue.intValue());
			}
		});
		connoView.setChooseListener(new DynamicItemChoose.OnChooseListener() {

			@Override
			public void onChoose(Map<Integer, Object> param) {
				// Only a chosen contact whose data includes a balance under the `balIntegralAll`
				// id updates the balance. The new limit is then parsed back from the text just
				// set.
				if (param.get(R.id.balIntegralAll) != null) {
					balIntegralAllView.setText(ToolUtil.changeObject2String(param.get(R.id.balIntegralAll)));
					balIntegralPayView.setMaxValue(ToolUtil.changeObject2Double(balIntegralAllView.getText()));
				}
			}
		});
	}

	/**
	 * `x` selects what is deleted after the user confirms: 1 removes the line at `position`, and
	 * any other value does nothing.
	 */
	public void deleteItemDialog(final int position, final int x) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要删除吗？").setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (x) {

						case 1:
							items.remove(position);
							resetItems();// 重设物品清单界面
							break;
						default:
							break;
						}
					}
				}).show();
	}

	@Override
	protected AbstractDocumentValueObject createSubmitInfo() {

		CustomerConversionValueObjectForAndroid result = null;
		// A contact code containing "999999" is refused with an error toast, and null is returned
		// so nothing is submitted.
		if(connoView.getValue().trim().contains("999999")){
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),"零售会员不允许积分兑换");
			return result;
		}
		// Compares whole numbers. For example, a balance of 100 and a spend of 150 shows the
		// insufficient-points toast and returns null.
		if (ToolUtil.changeObject2Integer(balIntegralAllView.getText()) < ToolUtil.changeObject2Integer(balIntegralPayView
				.getValue())) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "积分不足！！！");
		} else if (!checkConno() || !checkOrgCode()) {
		} else if (items.size() < 1) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), getResources().getText(
					R.string.skuNullError2));
		} else {
			result = new CustomerConversionValueObjectForAndroid();

			result.setUseMemberPoint(ToolUtil.changeObject2Integer(balIntegralPayView.getValue()));
			result.setConno(connoView.getValue());
			result.setOrgCode(orgCodeView.getValue());
			// Lines and fees travel together as one JSON string. Collections are added under the
			// keys "items" and "fees".
			Map<String, List> subItems = new HashMap<String, List>();
			subItems.put("items", items);
			subItems.put("fees", fees);
			result.setSubItems(ClientInstance.getInstance().getJsonBuilder().toJson(subItems));
		}
		return result;

	}

	/**
	 * Shows the contact-missing toast and returns false when no contact is chosen.
	 */
	private boolean checkConno() {
		if (connoView.isEmpty()) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),
					getResources().getText(R.string.connoNullError));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same pattern as `checkConno`, but for the org code.
	 */
	private boolean checkOrgCode() {
		if (orgCodeView.isEmpty()) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),
					getResources().getText(R.string.orgCodeNullError));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Each chosen SKU becomes a new line appended after the existing ones. The unit id is blank,
	 * and no warehouse is set on the line.
	 */
	private void addBatchItem(ArrayList<DocSkuChooseInfo> infos) {
		for (DocSkuChooseInfo info : infos) {
			CustomerConversionItemValueObject item = new CustomerConversionItemValueObject();
			item.setSkuno(info.getSkuno());
			item.setSkuName(info.getSkuName());
			item.setUnitid("");
			item.setSalUnit(info.getSalUnit());
			item.setUnitDesc(info.getUnitDesc());
			// A chooser entry with no quantity defaults to 1.
			if (info.getQty() == null) {
				item.setQty(1d);
			} else {
				item.setQty(info.getQty());
			}
			item.setBcd(info.getBcd());
			items.add(item);
		}
		resetItems();// 重设物品清单界面
	}

	/**
	 * Passes the org code, and the warehouse code or "" when none is chosen. The result returns
	 * under the given request code.
	 */
	private void chooseBatchItem(int requestCode) {
		// 判断有没有设置往来单位 制单单位
		if (!FastDoubleClickUtil.isFastDoubleClick() && checkConno() && checkOrgCode()) {
			Intent intent = new Intent(CustomerConversionActivity.this, DocSkuChooseActivity.class);
			intent.putExtra("orgCode", orgCodeView.getValue());
			intent.putExtra("whno", whnoView.isEmpty() ? "" : whnoView.getValue());
			startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * With `editFlag` true, the saved line replaces the line at `editIndex`. Otherwise it is
	 * appended. The dialog also receives the org, contact and current warehouse as defaults.
	 */
	private void addItemDialog(boolean editFlag, int editIndex, CustomerConversionItemValueObject editItem) {
		if (!FastDoubleClickUtil.isFastDoubleClick() && checkConno() && checkOrgCode()) {
			String orgCode = orgCodeView.getValue();
			String conno = connoView.getValue();
			String whno = whnoView.isEmpty() ? "" : whnoView.getValue();
			String whName = whnoView.isEmpty() ? "" : whnoView.getDisplayValue();
			CustomerConversionSkuDialog itemD = new CustomerConversionSkuDialog(this, editFlag, editIndex, editItem,
					orgCode, conno, whno, whName, new CustomerConversionSkuDialog.OnSaveListener() {

				@Override
				public void save(boolean editFlag, CustomerConversionItemValueObject item, int editIndex) {
					if (editFlag) {
						// Remove and then insert at the same index keeps the edited line in its
						// original row position.
						items.remove(editIndex);
						items.add(editIndex, item);
					} else {
						items.add(item);
					}
					resetItems();
					// After the list is redrawn, the inherited `dateChanged` is called.
					dateChanged();
				}
			});
			itemD.show();
		}
	}

	/**
	 * Shows the given points value as text, with no arithmetic against the balance.
	 */
	private void resetBalIntegral(int newValue) {
		balIntegralLastView.setText(ToolUtil.changeObject2String(newValue));
	}
}
