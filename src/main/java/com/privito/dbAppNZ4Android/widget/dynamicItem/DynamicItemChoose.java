/*
 * A compound view that shows a chosen value and its display name. Tapping the name or the button
 * opens a searchable list dialog backed by a paging adapter. Subclasses supply the dynamic item
 * code and the mapping from result columns to row views. A tapped row's value and display entries
 * are stored, and the whole row goes to the listener. The dialog is built once and reused, and
 * every open re-runs the query with the current search text plus the basic parameters.
 */
package com.privito.dbAppNZ4Android.widget.dynamicItem;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.PageQueryAdapter;
import com.privito.dbAppNZ4Android.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态数据选择器:弹出框按动态数据代码(loadDynamicItems.action)分页查询,选中一行后保存其值和显示名称。
 * 子类指定动态数据代码、行布局、列下标与控件ID,以及值和名称所在的控件ID。
 */
public abstract class DynamicItemChoose extends LinearLayout {
	/**
	 * valueView shows the raw value. displayView shows the name and, like imageButton, opens the
	 * dialog when tapped.
	 */
	private TextView valueView;
	private TextView displayView;
	private ImageButton imageButton;
	/**
	 * Built lazily by buildDialog on the first open; listView, searchEdit and adapter stay null
	 * until then.
	 */
	private Dialog dialog;
	private ListView listView;
	private EditText searchEdit;
	private PageQueryAdapter adapter;

	/**
	 * Never null, because setValue maps null to an empty string.
	 */
	private String value = "";
	private String displayValue = "";
	/**
	 * Either flag makes showDialog return without opening anything; neither flag changes how the
	 * view looks.
	 */
	private boolean readOnly;
	private boolean disabled;
	private String dialogTitle = "请选择";
	// 每次查询都带上的参数(如组织、商品)
	private Map<String, Object> basicParams = new HashMap<String, Object>();
	private OnChooseListener chooseListener;

	/**
	 * 选中一行的监听器,数据以行布局的控件ID为键
	 */
	public interface OnChooseListener {
		void onChoose(Map<Integer, Object> data);
	}

	public DynamicItemChoose(Context context) {
		super(context);
		init(context);
	}

	public DynamicItemChoose(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.myAttr);
		// 属性下标2为只读,3为禁用,20为无值提示,21为弹出框标题
		readOnly = typeArray.getBoolean(2, false);
		disabled = typeArray.getBoolean(3, false);
		// When these attributes are left unset, the view keeps its default hint and the default
		// dialog title.
		if (typeArray.getString(20) != null) {
			displayView.setHint(typeArray.getString(20));
		}
		if (typeArray.getString(21) != null) {
			dialogTitle = typeArray.getString(21);
		}
		typeArray.recycle();
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.dynamic_item_choose, this);
		valueView = (TextView) findViewById(R.id.value);
		displayView = (TextView) findViewById(R.id.display);
		imageButton = (ImageButton) findViewById(R.id.imageButton);
		OnClickListener showListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		};
		imageButton.setOnClickListener(showListener);
		displayView.setOnClickListener(showListener);
	}

	/** 动态数据代码 */
	protected abstract String getDynamicItemCode();

	/** 弹出框列表的行布局 */
	protected abstract int getItemLayout();

	/** 查询结果的列下标 */
	protected abstract int[] getFromIndex();

	/** 列值对应的控件ID */
	protected abstract int[] getToIds();

	/** 值所在的控件ID */
	protected abstract int getValueId();

	/** 显示名称所在的控件ID */
	protected abstract int getDisplayId();

	private void showDialog() {
		if (readOnly || disabled) {
			return;
		}
		if (dialog == null) {
			buildDialog();
		}
		// The dialog is shown before querying, so loading happens while it is already visible.
		// Search text left from the previous open is reused.
		dialog.show();
		query();
	}

	private void buildDialog() {
		View layout = LayoutInflater.from(getContext()).inflate(R.layout.dynamic_item_list, null);
		listView = (ListView) layout.findViewById(R.id.listview);
		searchEdit = (EditText) layout.findViewById(R.id.searchtext_content);
		adapter = new PageQueryAdapter(getContext(), getItemLayout(), getFromIndex(), getToIds(), getDynamicItemCode(), true);
		listView.setAdapter(adapter);
		layout.findViewById(R.id.btn_search).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				query();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row map is keyed by the view IDs from getToIds, so getValueId and
				// getDisplayId must be among those IDs for the lookups to find data.
				Map<Integer, Object> data = adapter.getItem(position);
				dialog.dismiss();
				setValue(ToolUtil.changeObject2String(data.get(getValueId())),
						ToolUtil.changeObject2String(data.get(getDisplayId())));
				if (chooseListener != null) {
					chooseListener.onChoose(data);
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// This is true whenever the last row is visible, so every scroll callback at the
				// bottom calls nextPage, not only the first one. The totalItemCount > 0 check
				// keeps an empty list from asking for a page.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					adapter.nextPage();
				}
			}
		});
		// Cancel only closes the dialog. Clear empties the value and display text before closing.
		// Neither button calls the choose listener.
		dialog = new AlertDialog.Builder(getContext()).setTitle(dialogTitle).setView(layout)
				.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setNegativeButton("清空", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						clearValue();
						dialog.dismiss();
					}
				}).create();
	}

	private void query() {
		// Copied so the per-call search key never lands in basicParams. A basic parameter named
		// all would be overwritten by the search text.
		Map<String, Object> params = new HashMap<String, Object>(basicParams);
		params.put("all", searchEdit.getText().toString().trim());
		adapter.query(params);
	}

	/**
	 * 添加每次查询都带上的参数
	 */
	public void addBasicParam(String name, Object value) {
		// Using the same name again replaces the earlier value. Nothing here removes a parameter,
		// so each one applies to every later query.
		basicParams.put(name, value);
	}

	public void setChooseListener(OnChooseListener chooseListener) {
		this.chooseListener = chooseListener;
	}

	public String getValue() {
		return value;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	/**
	 * 设置值,显示名称与值相同
	 */
	public void setValue(String value) {
		setValue(value, value);
	}

	/**
	 * Does not call the choose listener; only a row tap does.
	 */
	public void setValue(String value, String displayValue) {
		this.value = value == null ? "" : value;
		this.displayValue = displayValue == null ? "" : displayValue;
		valueView.setText(this.value);
		displayView.setText(this.displayValue);
	}

	public void clearValue() {
		setValue("", "");
	}

	public boolean isEmpty() {
		// A value that is only whitespace counts as empty.
		return value.trim().length() == 0;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
}
