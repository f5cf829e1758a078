/*
 * Shows a product search dialog. An on-screen keyboard fills a read-only query field, a search
 * runs a paged query for that text, and the rows found appear in a grid with one check box each.
 * Checking or unchecking a row adds or removes its skuno/tuid pair in a shared selection list.
 * Finishing on the keyboard hands that list to the caller's listener and closes the dialog.
 * onCreate sizes the window, then looks up the views, then binds data and listeners, in that
 * order, since binding uses the looked-up views.
 */
package com.privito.dbAppNZ4Android.activity.pos;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.PageQueryAdapter;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.editText.MyEditText;
import com.privito.dbAppNZ4Android.widget.layout.KeyBoardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductChoosePosDialog extends Dialog {

	private Context context;
	private OnResultListener resultListener;
	private MyEditText allView;
	private ImageView cancelView;
	private KeyBoardView keyView;
	private Button searchButton, clearButton;
	private GridView gridView;

	/**
	 * Selected rows as maps with keys "skuno" and "tuid". It is cleared on each bind, and this
	 * same list object is handed to the result listener.
	 */
	private ArrayList<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
	/**
	 * Initial query text, which may be null.
	 */
	private String value;

	public interface OnResultListener {
		void onResult(ArrayList<Map<String, Object>> result);
	}

	public ProductChoosePosDialog(Context context, String value, OnResultListener resultListener) {
		super(context);
		this.context = context;
		this.resultListener = resultListener;
		this.value = value;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pos_product_choose_dialog);

		initDialogWindow();
		bindComponent();
		bindInfoAndListener();

		setCanceledOnTouchOutside(false);
		setCancelable(true);
	}

	/**
	 * fromIndex[0] keeps its default 0, so the array reads 0, 1, 2, 4, 7, listed in the same order
	 * as the five ids returned by getToIds.
	 */
	private int[] getFromIndex() {
		int[] fromIndex = new int[5];
		fromIndex[1] = 1;
		fromIndex[2] = 2;
		fromIndex[3] = 4;
		fromIndex[4] = 7;
		return fromIndex;
	}

	private int[] getToIds() {
		return new int[] { R.id.skuno, R.id.skuName, R.id.salUnit, R.id.spec, R.id.tuid };
	}

	private void bindInfoAndListener() {
		// With no input type the system keyboard does not edit the field, so text arrives only
		// through keyView.
		allView.setInputType(InputType.TYPE_NULL);

		allView.setValue(value);
		// Seeds the keyboard's buffer with the initial text so typing continues from it; null
		// becomes an empty buffer.
		keyView.setResult(new StringBuffer(value == null ? "" : value));
		result.clear();
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		PageQueryAdapter adapter = new PageQueryAdapter(R.layout.pos_product_query_item, getFromIndex(), getToIds(), "dyndic_skumain_batch") {
			@Override
			protected Context getContext() {
				return ProductChoosePosDialog.this.context;
			}
		};
		gridView.setAdapter(adapter);

		getAdapter().setViewListener(new PageQueryAdapter.ViewListener() {
			@Override
			public void callBackViewListener(final Map<Integer, Object> data, View view, ViewGroup parent, int position) {
				CheckBox check = (CheckBox) view.findViewById(R.id.checkStatus);

				// toggle the item's skuno/tuid pair in the selection list
				check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						String skuno = ToolUtil.changeObject2String(data.get(R.id.skuno));
						String tuid = ToolUtil.changeObject2String(data.get(R.id.tuid));
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("skuno", skuno);
						map.put("tuid", tuid);
						// HashMap equality compares entries, so this fresh map matches a stored
						// pair with the same skuno and tuid. The list toggles on every change
						// rather than reading isChecked: a check adds {skuno=A, tuid=1}, and the
						// next uncheck removes it again.
						if (result.contains(map)) {
							result.remove(map);
						} else {
							result.add(map);
						}
					}
				});
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckBox check = (CheckBox) view.findViewById(R.id.checkStatus);
				// Flipping the check box fires the listener set in callBackViewListener, so
				// tapping anywhere on a row also toggles its selection.
				check.setChecked(!check.isChecked());
			}
		});

		keyView.setOnChangedListener(new KeyBoardView.OnChangedListener() {
			@Override
			public void onStringResult(String result) {
				allView.setValue(result);
				// Moves the cursor to the end of the new text.
				allView.setSelection(
						result.length());
			}

			@Override
			public void onNumberResult(Number newNum) {
			}

			@Override
			public void isFinish(Boolean resultB) {
				// Only a true finish returns the selection; a false one leaves the dialog open.
				if (resultB) {
					resultListener.onResult(result);
					dismiss();
				}
			}
		});

		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getAdapter().query(
						getQueryParams());
			}
		});

		clearButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Resets both the keyboard buffer and the shown text so the two stay in step.
				keyView.clear();
				allView.setText("");
			}
		});

		cancelView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		// Searches at once only when the initial text has a non-blank character.
		if (value != null && value.trim().length() > 0) {
			getAdapter().query(getQueryParams());
		}
	}

	protected PageQueryAdapter getAdapter() {
		return (PageQueryAdapter) gridView.getAdapter();
	}

	protected Map<String, Object> getQueryParams() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The whole query is the field's text, stored under the single key "all".
		map.put("all", ToolUtil.changeObject2String(allView.getValue()));
		return map;
	}

	private void bindComponent() {
		allView = (MyEditText) findViewById(R.id.result);
		cancelView = (ImageView) findViewById(R.id.cancelButton);
		keyView = (KeyBoardView) findViewById(R.id.keyBoard);
		searchButton = (Button) findViewById(R.id.searchButton);
		clearButton = (Button) findViewById(R.id.clearButton);
		gridView = (GridView) findViewById(R.id.gridview);
	}

	private void initDialogWindow() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Width is 95% of the screen width, truncated to int; for example, 1080 px gives 1026 px.
		params.width = (int) (dm.widthPixels * 0.95);
		getWindow().setAttributes(params);
	}
}
