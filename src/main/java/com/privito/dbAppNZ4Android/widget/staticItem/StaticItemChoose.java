/*
 * Form field that shows one or several entries picked from a static data dictionary, holding a
 * submit value and a display text side by side. The attribute constructor reads the dictionary
 * code, columns, mode and initial value from styled attributes. It turns dictionary rows into maps
 * keyed value, display and checkStatus, and hands that same list to a SimpleAdapter inside an
 * AlertDialog. A row click picks one entry, or in multi mode toggles a flag until confirm joins
 * the checked rows with commas. Every value change passes through the private two-string setValue,
 * and listeners are called after it.
 */
package com.privito.dbAppNZ4Android.widget.staticItem;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.model.StaticItemsInfo;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.widget.viewBinder.CheckedViewBinder;
import com.privito.dbAppNZ4Android.widget.viewBinder.MyControlViewBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 *         功能：公共静态数据字典选择器
 *         
 */
public class StaticItemChoose extends LinearLayout{
	
	//显示提交用值
	private TextView valueView;
	
	//显示给用户看的名称
	private TextView displayView;
	
	//按钮
	private ImageButton imageButton;
	
	//弹出框
	private Dialog dialog;
	
	//列表弹出框布局对象
	private View listLayout;
	
	//列表对象
	private ListView listView;
	
	//静态数据的组件名称
	private String staticItemCode;
	
	//静态数据提交用值的下标
	private int staticItemValueIndex;
	
	//静态数据用来显示名称的下标
	private int[] staticItemShowIndexs;
	
	//组件值
	private String value = "";
	
	//显示的值
	private String displayValue = "";
	
	//是否只读
	private boolean readOnly = false;
	
	//是否禁用
	private boolean disabled = false;
	
	//选项数据
	private List<Map<String, Object>> resultList = new ArrayList<Map<String,Object>>();
	
	//点击多选监听
	private OnMultiChooseListener multiChooseListener;
	
	//选中单条数据回调监听器
	private OnChooseListener chooseListener;
	
	//点击清空回调监听器
	private OnClearListener clearListener;
	
	//自定义的ListView数据绑定器
	private MyControlViewBinder viewBinder;
	
	/**
	 * 多选监听器
	 * 
	 */
	public interface OnMultiChooseListener {
		//多选都监听事件
		public void onChoose(List<Map<String, Object>> resultList);
	}
	
	/**
	 * 选中单条数据监听器
	 * 
	 *
	 */
	public interface OnChooseListener {
		//选中单条数据回调接口
		public void onChoose(Map<String, Object> data);
	}
	
	
	/**
	 * 清空值监听器
	 * 
	 *
	 */
	public interface OnClearListener {
		//清空值回调接口
		public void onClear();
	}
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public StaticItemChoose(Context context) {
		// Creates the bare layout only; views, binder and rows are prepared solely by the
		// attribute constructor, and the other methods depend on them.
		super(context);
	}
	
	/**
	 * 初始化构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public StaticItemChoose(final Context context, AttributeSet attrs) {
		// The steps run in a fixed order: columns are read before getData builds rows, the binder
		// exists before setValue asks for the mode, and resultList is filled before processUi
		// gives it to the adapter.
		super(context, attrs);
		
		//初始化自定义布局
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.dynamic_item_choose, this);
		//初始化页面
		valueView = (TextView) findViewById(R.id.value);
		displayView = (TextView) findViewById(R.id.display);
		imageButton = (ImageButton) findViewById(R.id.imageButton);
		
		//设置属性
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.myAttr);
		//静态数据信息
		initStaticItemInfo(typeArray);
		//adapter绑定方法，属性下标8为是否多选
		viewBinder = new CheckedViewBinder(typeArray.getBoolean(8, false), R.id.checkStatus);
		//刷新adapter回调函数
		viewBinder.initDefaultHandler(new Handler(){
			// The binder refreshes the list through this handler; getAdapter works only after
			// processUi, later in this constructor, has set the ListView.
			@Override
			public void handleMessage(Message msg) {
				getAdapter().notifyDataSetChanged();
			}
		});
		// resultList is replaced before any adapter exists; the adapter keeps this list object,
		// and later changes go into its maps instead of replacing it.
		resultList = getData();
		//初始化值，属性下标6为初始值
		if(viewBinder.isMulti()){
			String values = typeArray.getString(6);
			// A missing or blank initial value leaves the field empty; "01,03" becomes
			// {"01","03"}, and entries with no matching row are dropped by setValue(String[]).
			if(values != null && values.trim().length() != 0){
				String[] vals = values.split(",");
				setValue(vals);
			}
		}else{
			// In single mode a null or unknown initial value matches no row, so the value stays
			// empty.
			setValue(typeArray.getString(6));
		}
		
		//初始化界面交互事件
		processUi(context);
		
		//初始化只读，禁用状态
		setReadOnly(typeArray.getBoolean(2, false));
		// Disabling also hides the image button, so the dialog cannot be opened from the field.
		setDisabled(typeArray.getBoolean(3, false));
		
		typeArray.recycle();
	}
	
	/**
	 * 初始化页面点击事件监听器
	 * 
	 */
	private void processUi(final Context context) {
		//生成弹出框列表
		listLayout = createListLayout(context);
		listView = (ListView) listLayout.findViewById(R.id.listview);
		// The adapter wraps resultList itself, so flag changes made in its maps show after
		// notifyDataSetChanged.
		SimpleAdapter adapter = new SimpleAdapter(context, resultList, R.layout.static_item_list_item, new String[]{"value", "display", "checkStatus"}, new int[]{R.id.value, R.id.display, R.id.checkStatus});
		adapter.setViewBinder(viewBinder);
		listView.setAdapter(adapter);
		
		//事件，点击按钮时，弹出对话框
		imageButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDialog(context);
			}
		});
		
		//点击显示框时不做处理
		displayView.setOnClickListener(new OnClickListener() {
			// The display text gets an empty click handler, so only the image button opens the
			// dialog.
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/**
	 * 显示弹出框 
	 * 
	 */
	private void showDialog(final Context context) {
		// The dialog is built once and reused with its buttons and row click handler; only the
		// show listener below is set again on each call.
		if(null == dialog){
			buildDialog(context);
		}
		//弹出框显示事件
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			// On every show the flags are rebuilt from the current value, so rows toggled and then
			// cancelled appear unchecked again.
			@Override
			public void onShow(DialogInterface dialog) {
				//设置选中的值
				restoreChooseValue();
				//判断是否只读
				if (!isReadOnly()) {
					((AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
					if(viewBinder.isMulti()){
						((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
					}
				} else {
					((AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
					// Read-only hides clear and, in multi mode, confirm, leaving only cancel;
					// multi rows can still be toggled, but without confirm the value does not
					// change.
					if(viewBinder.isMulti()){
						((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).setVisibility(View.GONE);
					}
				}
			}
		});
		//如果组件未禁用则显示
		if(!isDisabled()){
			// A disabled field never shows the dialog, though it has already been built above.
			dialog.show();
		}
	}
	
	/**
	 * 弹出框生成方法
	 * 
	 */
	private void buildDialog(final Context context) {
		// Cancel closes without touching the value or the flags; clear empties both.
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
			.setTitle("请选择")
			.setView(listLayout)
			.setNeutralButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					//取消按钮事件
					dialog.dismiss();
				}
			})
			.setNegativeButton("清空 ", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					//清空按钮事件
					clearValue();
					dialog.dismiss();
					// onClear runs only after value and flags are cleared, so the listener sees an
					// empty field.
					if(clearListener != null){
						clearListener.onClear();
					}
				}
			});
		
		//如果为多选，增加多选确认按钮
		if(viewBinder.isMulti()){
			// The confirm button exists only in multi mode; the mode is read once here because the
			// dialog is built once.
			builder.setPositiveButton("确认选择", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					//处理多选
					StringBuffer chooseValue = new StringBuffer("");
					StringBuffer chooseDisplay = new StringBuffer("");
					// i counts rows from 1 so no comma follows the last one: checked values 01, 02
					// and 03 become 01,02,03, and the display texts join the same way.
					int i = 1;
					List<Map<String, Object>> chooseDatas = getChooseDatas();
					for (Map<String, Object> data : chooseDatas) {
						chooseValue.append(findValueString(data));
						chooseDisplay.append(findDisplayString(data));
						if(chooseDatas.size() != i){
							chooseValue.append(",");
							chooseDisplay.append(",");
						}
						i++;
					}
					//设置改组件的值
					setValue(chooseValue.toString(), chooseDisplay.toString());
					//触发多选事件
					if(multiChooseListener != null){
						// The listener receives the checked row maps themselves, in list order.
						multiChooseListener.onChoose(chooseDatas);
					}
				}
			});
		}
		
		//创建弹出框
		dialog = builder.create();
		
		//列表项点击事件，单选查询单条数据，多选进行复选框状态变更
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In multi mode a click only flips the row's flag, even when read-only; the value
				// changes only when confirm is pressed.
				if(viewBinder.isMulti()){
					//多选
					Map<String, Object> data = resultList.get(position);
					// The cast needs a Boolean in every row, and getData, clearValue,
					// restoreChooseValue and this handler only ever store Booleans.
					if((Boolean)data.get("checkStatus")){
						data.put("checkStatus", false);
					}else{
						data.put("checkStatus", true);
					}
					getAdapter().notifyDataSetChanged();
				}else if(!isReadOnly()){
					//单选，如果为只读，不可进行选择
					dialog.dismiss();
					// Single mode: the dialog closes first, then the clicked row becomes the value
					// and is passed to chooseListener.
					Map<String, Object> data = resultList.get(position);
					//触发单选事件
					setValue(findValueString(data), findDisplayString(data));
					if(chooseListener != null){
						chooseListener.onChoose(data);
					}
				}else{
					// A read-only single-choice field shows a toast and keeps its value.
					ToastRequestErrorInfoService.showErrorMessage(context, "此组件不可编辑");
				}
			}
		});
	}
	
	/**
	 * 读取配置属性，获得静态数据名称、值列与显示列的下标
	 * 
	 */
	protected void initStaticItemInfo(TypedArray typeArray) {
		// Attribute 9 names the dictionary, 10 is the column holding the submit value (default 0),
		// and 11 is a comma list of columns joined for display (default 1).
		staticItemCode = typeArray.getString(9);
		staticItemValueIndex = typeArray.getInt(10, 0);
		String myAttr_staticItemShowIndexs = typeArray.getString(11);
		// Only the whole string is trimmed, so each entry must parse as an int alone: " 1,2 "
		// gives {1, 2}, while "1, 2" makes parseInt throw NumberFormatException.
		String[] temps = (myAttr_staticItemShowIndexs != null && myAttr_staticItemShowIndexs.trim().length() != 0 ? myAttr_staticItemShowIndexs.trim() : "1").split(",");
		staticItemShowIndexs = new int[temps.length];
		for (int i = 0; i < temps.length; i++) {
			staticItemShowIndexs[i] = Integer.parseInt(temps[i]);
		}
	}
	
	/**
	 * 初始化数据
	 * 
	 * @return
	 */
	protected List<Map<String, Object>> getData(){
		List<Map<String, Object>> result = new ArrayList<Map<String,Object>>();
		// Each dictionary row is a list of strings; its staticItemValueIndex column becomes value
		// and the staticItemShowIndexs columns form display, so every index must lie inside the
		// row.
		for (List<String> list : StaticItemsInfo.getInstance().getItem(staticItemCode)) {
			Map<String, Object> item = new HashMap<String, Object>();
			String value = list.get(staticItemValueIndex);
			item.put("value", value);
			StringBuffer display = new StringBuffer();
			for (int i : staticItemShowIndexs) {
				display.append(list.get(i));
				// The caret is added when the column index, not the loop position, is below the
				// number of display columns: with 1,2 and row columns A and B the text is A^B;
				// with the default 1 it is just A.
				if (i < staticItemShowIndexs.length) {
					display.append("^");
				}
			}
			item.put("display", display.toString());
			// Every row starts unchecked.
			item.put("checkStatus", false);
			result.add(item);
		}
		return result;
	}
	
	/**
	 * 获得选中的数据内容
	 * 
	 * @return
	 */
	public List<Map<String, Object>> getChooseDatas() {
		List<Map<String, Object>> result = new ArrayList<Map<String,Object>>();
		for(Map<String, Object> data : resultList){
			// Returns the checked row maps in list order, or an empty list when none is checked.
			if ((Boolean) data.get("checkStatus")) {
				result.add(data);
			}
		}
		return result;
	}
	
	/**
	 * ListView控件内容生成
	 * 
	 */
	protected View createListLayout(Context context){
		// Inflated without a parent; buildDialog later places it in the AlertDialog through
		// setView.
		LinearLayout list = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.static_item_list, null);
		return list;
	}
	
	/**
	 * 获得列表适配器
	 * 
	 * @return
	 */
	protected SimpleAdapter getAdapter(){
		return (SimpleAdapter) listView.getAdapter();
	}
	
	/**
	 * 获得一条数据的提交值
	 * 
	 * @return
	 */
	private String findValueString(Map<String, Object> data){
		return data.get("value").toString();
	}
	
	/**
	 * 获得一条数据的显示名称
	 * 
	 * @return
	 */
	private String findDisplayString(Map<String, Object> data){
		return data.get("display").toString();
	}
	
	/**
	 * 根据提交值得到组件行对象
	 * 
	 * @param value
	 * @return
	 */
	private Map<String, Object> findResultByValue(String value){
		// The given value is trimmed but stored values are not; a null or blank value returns
		// null, and with duplicate values the last matching row wins because the loop never stops
		// early.
		Map<String, Object> result = null;
		if(value != null &&  value.trim().length() != 0){
			for(Map<String, Object> data : resultList){
				if(data.get("value").toString().equals(value.trim())){
					result = data;
				}
			}
		}
		return result;
	}
	
	/**
	 * 无法判断类型的设置
	 * 
	 * @param value
	 */
	public void setValue(Object value) {
		// A null value is ignored, leaving the current value unchanged.
		if(value != null){
			setValue(value.toString());
		}
	}
	
	/**
	 * 单选设置方法
	 * 
	 * @param value
	 */
	public void setValue(String value) {
		// An unknown or blank value leaves the current value untouched; in multi mode the whole
		// string becomes one entry, so "01,03" is not split here.
		if(!viewBinder.isMulti()){
			Map<String, Object> data = findResultByValue(value);
			if(data != null){
				setValue(findValueString(data), findDisplayString(data));
			}			
		}else{
			setValue(new String[]{value});
		}
	}
	
	/**
	 * 数组未定类型的设置
	 * 
	 * @param values
	 */
	public void setValue(Object[] values) {
		// Null entries are skipped, and an array without any non-null entry changes nothing.
		if(values != null){
			List<String> result = new ArrayList<String>();
			for(Object value : values){
				if(value != null){
					result.add(value.toString());
				}
			}
			if(result.size() > 0){
				setValue(result.toArray(new String[result.size()]));
			}
		}
	}
	
	/**
	 * 字符串数组多选设置
	 * 
	 * @param values
	 */
	public void setValue(String[] values) {
		if(!viewBinder.isMulti()){
			// Arrays are accepted only in multi mode.
			throw new RuntimeException("Please Call setValue(String)");
		}
		//处理多选
		if(values != null){
			StringBuffer chooseValue = new StringBuffer("");
			StringBuffer chooseDisplay = new StringBuffer("");
			for (String value : values) {
				Map<String, Object> data = findResultByValue(value);
				if(data != null){
					chooseValue.append(findValueString(data));
					chooseDisplay.append(findDisplayString(data));
					chooseValue.append(",");
					chooseDisplay.append(",");
				}
			}
			String value = chooseValue.toString();
			String display = chooseDisplay.toString();
			// Each matched row leaves a trailing comma that is cut here: {01, x, 03} with no row
			// for x gives 01,03. If nothing matches, value and display become empty, clearing the
			// field.
			if(value.length() != 0 && value.charAt(value.length() - 1) == ','){
				value = value.substring(0, value.length() - 1);
			}
			if(display.length() != 0 && display.charAt(display.length() - 1) == ','){
				display = display.substring(0, display.length() - 1);
			}
			//设置改组件的值
			setValue(value, display);
		}
	}
	
	/**
	 * 根据提交值和显示值进行设置
	 * 
	 * @param value
	 * @param displayValue
	 */
	private void setValue(String value, String displayValue) {
		// The only place both fields are assigned; null becomes an empty string, and both text
		// views are refreshed.
		this.value = (value == null ? "" : value);
		this.displayValue = (displayValue == null ? "" : displayValue);
		
		setViewValue();
	}
	
	/**
	 * 设置显示框的值
	 * 
	 */
	private void setViewValue(){
		valueView.setText(value);
		displayView.setText(displayValue);
	}
	
	/**
	 * 获取多选值
	 * 
	 * @return
	 */
	public List<String> getValueList(){
		List<String> result = new ArrayList<String>();
		if(getValue() != null && getValue().trim().length() != 0){
			// Splits the stored comma list; an empty value gives an empty list.
			result.addAll(Arrays.asList(getValue().split(",")));
		}
		return result;
	}
	
	/**
	 * 获得值
	 * 
	 * @return
	 */
	public String getValue(){
		return value;
	}
	
	/**
	 * 获得显示值
	 * 
	 * @return
	 */
	public String getDisplayValue(){
		return displayValue;
	}
	
	/**
	 * 判断组件是否为空
	 * 
	 * @return
	 */
	public boolean isEmpty() {
		// A value of only whitespace counts as empty.
		return (value == null || value.trim().length() == 0);
	}
	
	/**
	 * 选择数据时根据设置的值，进行每一行数据选中的复选框状态选中
	 * 
	 */
	public void restoreChooseValue(){
		// Rows whose value is in the comma-split current value are checked and all others
		// unchecked, then the list redraws; in single mode this marks the one selected row.
		List<String> compareValue = getValueList();
		for (Map<String, Object> data : resultList) {
			Object value = data.get("value");
			if(value != null){
				if(compareValue != null){
					if(compareValue.contains(value.toString())){
						data.put("checkStatus", true);
					}else{
						data.put("checkStatus", false);
					}
				}else{
					data.put("checkStatus", false);
				}
			}else{
				if(compareValue == null){
					data.put("checkStatus", true);
				}else{
					data.put("checkStatus", false);
				}
			}
		}
		getAdapter().notifyDataSetChanged();
	}
	
	/**
	 * 清空所有值，包括界面和数据部分
	 * 
	 */
	public void clearValue() {
		// Needs the adapter, so it works only after the attribute constructor has run processUi.
		for (Map<String, Object> map : resultList) {
			map.put("checkStatus", false);
		}
		getAdapter().notifyDataSetChanged();
		setValue("", "");
	}
	
	/**
	 * 组件是否只读
	 * 
	 * @return
	 */
	public boolean isReadOnly(){
		return readOnly;
	}
	
	/**
	 * 组件是否禁用
	 * 
	 * @return
	 */
	public boolean isDisabled(){
		return disabled;
	}
	
	/**
	 * 设置只读或可编辑
	 * 
	 */
	public void setReadOnly(boolean readOnly){
		// Read-only is only checked when the dialog opens or a row is clicked; the field itself
		// does not change.
		this.readOnly = readOnly;
	}
	
	/**
	 * 设置组件禁用或不禁用
	 * 
	 */
	public void setDisabled(boolean disabled){
		this.disabled = disabled;
		// Hiding the button is the only way the field stops users from opening the dialog.
		if(this.disabled){
			imageButton.setVisibility(View.GONE);
		}else{
			imageButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 多选监听器
	 * 
	 * @param multiChooseListener
	 */
	public void setMultiChooseListener(OnMultiChooseListener multiChooseListener){
		this.multiChooseListener = multiChooseListener;
	}
	
	/**
	 * 设置选择单条数据监听器
	 * 
	 * @param chooseListener
	 */
	public void setChooseListener(OnChooseListener chooseListener){
		this.chooseListener = chooseListener;
	}
	
	/**
	 * 设置清空监听器
	 * 
	 * @param clearListener
	 */
	public void setClearListener(OnClearListener clearListener){
		this.clearListener = clearListener;
	}
	
	/**
	 * 持久化保存组件
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		// Only the submit value is saved, and only when the field is not empty; an empty field
		// saves just the parent state.
		if (!isEmpty()) {
			SavedState ss = new SavedState(superState);
			ss.text = getValue();
			return ss;
		}
		return superState;
	}

	/**
	 * 恢复持久化组件
	 */
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Make sure we aren't trying to recycle a different class
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		// Restore the saved component value
		final SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// The display text is not saved; setValue looks the value up in the current rows again to
		// rebuild it.
		if (ss.text != null && ss.text.toString().trim().length() != 0) {
			setValue(ss.text);
		}
	}

	/**
	 * 持久化保存自定义组件内容类
	 * 
	 *
	 */
	public static class SavedState extends BaseSavedState {
		// Saved component value
		CharSequence text;

		SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			// Written after the parent state; the Parcel constructor reads in the same order.
			TextUtils.writeToParcel(text, out, flags);
		}

		/**
		 * Android rebuilds saved state from a Parcel through this CREATOR.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);

			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		private SavedState(Parcel in) {
			super(in);
			text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
		}
	}
}
