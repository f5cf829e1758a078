/*
 * Edits a list of document fees on a page of its own. It starts from the fees passed in as
 * savedFees, lets the user add rows from the input fields and delete rows, and returns the whole
 * list as saveFees with RESULT_OK when saved. fees holds the real objects, and feeList mirrors
 * them as maps for MySimpleAdapter. resetFees rebuilds the mirror after every change, which keeps
 * list positions equal to indexes in fees. Leaving without saving sets no result.
 */
package com.privito.dbAppNZ4Android.activity.docManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFeeValueObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单据费用:传入已有费用(savedFees),增删费用行,保存时返回 saveFees
 */
public class DocFeesActivity extends Activity {
	private ArrayList<DocumentFeeValueObject> fees = new ArrayList<DocumentFeeValueObject>();
	private List<Map<String, Object>> feeList = new ArrayList<Map<String, Object>>();
	private ListView listView;
	private DynamicItemChoose feeAccView;
	private DynamicItemChoose feeConnoView;
	private NumberEditText feeAmtView;
	private EditText notesView;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doc_fees_activity);
		((TextView) findViewById(R.id.headerbar_title)).setText(R.string.fees_info_label_text);
		listView = (ListView) findViewById(R.id.listview);
		feeAccView = (DynamicItemChoose) findViewById(R.id.feeAcc);
		feeConnoView = (DynamicItemChoose) findViewById(R.id.feeConno);
		feeAmtView = (NumberEditText) findViewById(R.id.feeAmt);
		notesView = (EditText) findViewById(R.id.notes);
		Bundle bundle = getIntent().getExtras();
		// The incoming fees are copied into the page's own list, so adds and removals here do not
		// change the caller's list object.
		if (bundle != null && bundle.getSerializable("savedFees") != null)
			fees.addAll((Collection<DocumentFeeValueObject>) bundle.getSerializable("savedFees"));

		MySimpleAdapter adapter = new MySimpleAdapter(this, feeList, R.layout.doc_fees_item, new String[] { "accName",
				"feeConName", "feeAmt", "notes" }, new int[] { R.id.accName, R.id.feeConName, R.id.feeAmt, R.id.notes },
				new MySimpleAdapter.ViewListener() {
					@Override
					public void callBackViewListener(Map<String, ?> data, View view, ViewGroup parent, final int position) {
						view.findViewById(R.id.deleteButton).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// position is the row index, which matches the fee's index in fees
								// because feeList is rebuilt in the same order.
								fees.remove(position);
								resetFees();
							}
						});
					}
				});
		listView.setAdapter(adapter);
		// This must come after setAdapter, because resetFees reaches the adapter through listView.
		resetFees();

		findViewById(R.id.addButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addFee();
			}
		});
		Button saveButton = (Button) findViewById(R.id.btn_right);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText(R.string.doc_fees_save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The full current list is returned, including fees that came in and were not
				// deleted.
				intent.putExtra("saveFees", fees);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void addFee() {
		// Only the account is required; feeConno and the notes may be left empty.
		if (feeAccView.isEmpty()) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), getString(R.string.doc_fees_acc_null));
			return;
		}
		// Zero and negative amounts are rejected, so every added fee is positive.
		if (feeAmtView.getValue().doubleValue() <= 0) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), getString(R.string.doc_fees_amt_error));
			return;
		}
		DocumentFeeValueObject fee = new DocumentFeeValueObject();
		fee.setAccCode(feeAccView.getValue());
		fee.setAccName(feeAccView.getDisplayValue());
		fee.setFeeConno(feeConnoView.getValue());
		fee.setFeeConName(feeConnoView.getDisplayValue());
		fee.setFeeAmt(feeAmtView.getValue().doubleValue());
		fee.setNotes(notesView.getText().toString().trim());
		fees.add(fee);
		// The inputs are reset after a successful add so the next fee starts empty.
		feeAccView.clearValue();
		feeConnoView.clearValue();
		feeAmtView.setValue(0);
		notesView.setText("");
		resetFees();
	}

	private void resetFees() {
		// The mirror is rebuilt from scratch each time rather than patched, so adds and deletes
		// need no index bookkeeping.
		feeList.clear();
		for (DocumentFeeValueObject fee : fees) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("accName", fee.getAccName());
			map.put("feeConName", fee.getFeeConName());
			map.put("feeAmt", fee.getFeeAmt());
			map.put("notes", fee.getNotes());
			feeList.add(map);
		}
		((MySimpleAdapter) listView.getAdapter()).notifyDataSetChanged();
	}
}
