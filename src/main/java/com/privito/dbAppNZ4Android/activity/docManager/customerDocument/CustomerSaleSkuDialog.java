/*
 * Reuses the order-line dialog for sales-document lines by converting between the two line types.
 * The constructor turns an existing sale line into an order line for the parent dialog to edit. It
 * also wraps the caller's listener, so that each saved order line comes back as a sale line
 * stamped with this document's warehouse. The conversion goes through JSON: copy serializes the
 * source, optionally overlays a second object's fields, and rebuilds the result as the target
 * class.
 */
package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import android.content.Context;

import com.privito.dbAppNZ4Android.model.document.customer.CustomerOrderItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleItemValueObjectForAndroid;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerSaleValueObject.CustomerSaleItemValueObject;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonBuilder;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.HashMap;
import java.util.Map;

// 新增修改销售单商品的弹出对话框:与订单商品对话框相同(商品、单位、价格、折扣、赠品),另记出货仓库
public class CustomerSaleSkuDialog extends CustomerOrderSkuDialog {

	/**
	 * 回调函数
	 */
	public static interface OnSaveListener {
		public void save(boolean editFlag, CustomerSaleItemValueObjectForAndroid item, int editIndex);
	}

	/**
	 * @param editFlag 为true表示修改,为false表示新增
	 * @param editIndex 修改时的列表索引
	 * @param editItem 修改时的列表项值对象
	 * @param whno 出货仓库
	 * @param whName 仓库名称
	 */
	public CustomerSaleSkuDialog(Context context, boolean clientChangeGift, boolean clientChangePrice,
			boolean editFlag, int editIndex, CustomerSaleItemValueObject editItem, String orgCode, String conno,
			String whno, String whName, Number discount, OnSaveListener onSaveListener) {
		// In add mode editItem is null, and null is passed on to the parent.
		super(context, clientChangeGift, clientChangePrice, editFlag, editIndex,
				editItem == null ? null : copy(editItem, null, CustomerOrderItemValueObjectForAndroid.class),
				orgCode, conno, discount, saveAsSaleItem(editItem, whno, whName, onSaveListener));
	}

	// 订单商品行保存为销售商品行:修改时保留原行的其它信息(订单来源、可出库数量等)
	private static CustomerOrderSkuDialog.OnSaveListener saveAsSaleItem(final CustomerSaleItemValueObject editItem,
			final String whno, final String whName, final OnSaveListener onSaveListener) {
		return new CustomerOrderSkuDialog.OnSaveListener() {
			@Override
			public void save(boolean editFlag, CustomerOrderItemValueObjectForAndroid skuData, int index) {
				// When editing, the copy starts from the original sale line and overlays the
				// dialog's fields, so sale-only fields that the order line lacks are kept. When
				// adding, only the dialog's line is copied.
				CustomerSaleItemValueObjectForAndroid item = copy(editFlag ? editItem : skuData, editFlag ? skuData : null,
						CustomerSaleItemValueObjectForAndroid.class);
				// The warehouse is always the dialog's whno and whName, which overrides any copied
				// value.
				item.setWhno(whno);
				item.setWhName(whName);
				if (onSaveListener != null) {
					onSaveListener.save(editFlag, item, index);
				}
			}
		};
	}

	private static <T> T copy(Object from, Object over, Class<T> to) {
		JsonBuilder json = ClientInstance.getInstance().getJsonBuilder();
		// Keys from over replace the same keys from from. Example: from {skuno:A, qty:1, whno:W1}
		// overlaid with {skuno:A, qty:3} gives qty 3 and keeps whno W1.
		Map<String, Object> values = new HashMap<String, Object>(((JsonObject) json.fromJson(json.toJson(from))).getValues());
		if (over != null) {
			values.putAll(((JsonObject) json.fromJson(json.toJson(over))).getValues());
		}
		return new JsonObject(values).toBean(to);
	}
}
