/*
 * Finds products by barcode, entered either by a scanner acting as keyboard input or by hand. The
 * done or Enter key and the confirm button both call findProduct. It sends a
 * loadDynamicItems.action query with dynamicItemCode "dyndic_skumain_info" and bcd set to the
 * barcode, and toInfo turns each result row into a DocSkuChooseInfo. A non-empty list goes back to
 * the caller as the "chooseDatas" extra with RESULT_OK and the screen finishes. An empty result
 * shows an error and selects the text for the next scan.
 */
package com.privito.dbAppNZ4Android.activity.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.basis.product.DocSkuChooseInfo;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Server.transport.valueObject.queryValueObject.QueryResultValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码录入商品:扫码枪读入或手工输入条码,按条码查询商品,返回 chooseDatas(DocSkuChooseInfo 列表)
 */
public class ZxingProductActivity extends Activity {
	private EditText barcodeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxing_product_activity);
		((TextView) findViewById(R.id.headerbar_title)).setText(R.string.zxing_title);
		barcodeView = (EditText) findViewById(R.id.barcode);
		barcodeView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// && binds tighter than ||, so this means the done action, or a non-null Enter
				// key-down; the Enter key-up that follows does not search again. Returning true
				// consumes every editor action, including ones that do not search.
				if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN)
					findProduct();
				return true;
			}
		});
		findViewById(R.id.sureButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findProduct();
			}
		});
	}

	/**
	 * 按条码查询商品
	 */
	private void findProduct() {
		String barcode = barcodeView.getText().toString().trim();
		// Empty or whitespace-only input is rejected before any request is sent.
		if (barcode.length() == 0) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), getString(R.string.zxing_barcode_null));
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("dynamicItemCode", "dyndic_skumain_info");
		params.put("bcd", barcode);
		RequestUtil.sendRequestInfo(this, "loadDynamicItems.action", params, new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				// Each result row is a list of columns in the order given above toInfo.
				QueryResultValueObject queryResult = ((JsonObject) resultObject).toBean(QueryResultValueObject.class);
				ArrayList<DocSkuChooseInfo> chooseDatas = new ArrayList<DocSkuChooseInfo>();
				for (List<?> row : queryResult.getResult())
					chooseDatas.add(toInfo(row));
				if (chooseDatas.isEmpty()) {
					ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), getString(R.string.zxing_not_found));
					// Selecting the text lets the next scan or typed barcode replace the one that
					// was not found.
					barcodeView.selectAll();
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("chooseDatas", chooseDatas);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/** 商品查询(dyndic_skumain_info)的列:编号、名称、类型、条码、规格、型号、单位、单位描述、库存、进项税、销项税、保质期、单位ID */
	private DocSkuChooseInfo toInfo(List<?> row) {
		// Reads 13 columns by position, so a shorter row throws IndexOutOfBoundsException. Columns
		// 8 to 10 become doubles, column 11 an integer, and the rest strings.
		DocSkuChooseInfo info = new DocSkuChooseInfo();
		info.setSkuno(ToolUtil.changeObject2String(row.get(0)));
		info.setSkuName(ToolUtil.changeObject2String(row.get(1)));
		info.setSkuTypeDisplay(ToolUtil.changeObject2String(row.get(2)));
		info.setBcd(ToolUtil.changeObject2String(row.get(3)));
		info.setSpec(ToolUtil.changeObject2String(row.get(4)));
		info.setModel(ToolUtil.changeObject2String(row.get(5)));
		info.setSalUnit(ToolUtil.changeObject2String(row.get(6)));
		info.setUnitDesc(ToolUtil.changeObject2String(row.get(7)));
		info.setFinQty(ToolUtil.changeObject2Double(row.get(8)));
		info.setInTax(ToolUtil.changeObject2Double(row.get(9)));
		info.setOutTax(ToolUtil.changeObject2Double(row.get(10)));
		info.setShelfLife(ToolUtil.changeObject2Integer(row.get(11)));
		info.setUnitid(ToolUtil.changeObject2String(row.get(12)));
		return info;
	}
}
