/*
 * A LinearLayout widget that holds an organization code and name, reads its setup from styled
 * attributes and lets the user pick an organization from a tree dialog. The constructor starts an
 * asynchronous request for the organization tree and keeps the parsed map in resultData. The
 * button opens UserOrgsChooseDialog with whatever resultData holds at that moment. A confirmed
 * choice writes code and name into value and displayValue, refreshes both text views and passes
 * orgCode and orgName to the OnChooseListener. readOnly blocks the dialog, disabled hides the
 * button, and the default flag fills in the login organization once that lookup calls back.
 */
package com.privito.dbAppNZ4Android.widget.staticItem;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.FindLoginOrgCallback;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.viewBinder.CheckedViewBinder;
import com.privito.dbAppNZ4Android.widget.viewBinder.MyControlViewBinder;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.organizationValueObject.OrganizationValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带有tree的用户组织查询
 */
public class AllLoginUserOrgsChoose extends LinearLayout {
	private TextView valueView;
	private TextView displayView;
	private ImageButton imageButton;
	private View listLayout;
	private Dialog dialog;
	
	private MyControlViewBinder viewBinder;
	
	private String value = "";
	private String displayValue = "";
	
	private boolean readOnly = false;		// 只读属性
	private boolean disabled = false;		// 禁用属性
	private boolean defaultabled = false;
		
	/**  静态项目项编码  **/
	private String staticItemCode;
	/**  显示值索引值 - 从0开始  **/
	private int staticItemValueIndex;
	/**  显示索引值 - 从0开始  **/
	private int[] staticItemShowIndexs;
	
	private ListView listView;
	
	private Context context;
	
	/**
	 * Starts as an empty map, so a dialog opened before the tree request succeeds receives an
	 * empty map; the success callback replaces the reference rather than filling this map.
	 */
	private Map<String, Object> resultData = new HashMap<String, Object>();
	
	/** 单选页面用户选择完毕之后的事件监听器  **/
	private OnChooseListener chooseListener;
	/** 点击清空按钮之后的事件监听器  **/
	private OnClearListener clearListener;
	/** 多选时的选择监听器  **/
	private OnMultiChooseListener multiChooseListener;
	
	/**
	 * 
	 * <li>说明：多选时选择监听器集合
	 */
	public interface OnMultiChooseListener {
		/**
		 * 
		 * <li>说明：界面多选操作时候会回调该方法，让用户自己处理
		 * @param chooseDataList 选择的信息LIST
		 */
		public void onChoose(List<Map<String,Object>> chooseDataList);
	}
	
	public interface OnChooseListener {
		/**
		 * 
		 * <li>说明：界面单选操作时候会回调该方法，让用户自己处理
		 * @param chooseData 选择的信息
		 * 包含信息 orgCode、orgName
		 */
		public void onChoose(Map<String,Object> chooseData);
	}
	
	public interface OnClearListener {
		/**
		 * 
		 * <li>说明：点击清空按钮之后回调该方法
		 */
		public void onClear();
	}

	public AllLoginUserOrgsChoose(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating first is required, because the findViewById calls below look inside the
		// inflated layout.
		li.inflate(R.layout.dynamic_item_choose, this);	//填充自定义的布局管理器的布局

		valueView = (TextView)findViewById(R.id.value);
		displayView = (TextView)findViewById(R.id.display);
		imageButton = (ImageButton)findViewById(R.id.imageButton);

		//得到所有的自定义属性
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.myAttr);

		initStaticItemInfo(typeArray);
		
		// The boolean at attribute index 8 (default false) sets the binder's multi mode, and
		// isMulti() below decides how the initial value at index 6 is parsed.
		viewBinder = new CheckedViewBinder(typeArray.getBoolean(8, false), R.id.checkStatus);
		// Each message delivered here makes the list's SimpleAdapter redraw; getAdapter reads
		// listView, which is only assigned when processUi runs further down.
		viewBinder.initDefaultHandler(new Handler(){
			public void handleMessage(Message msg) {
				getAdapter().notifyDataSetChanged();
			};
		});
		
		// Resets value and display to empty and refreshes both views, so a null or blank attribute
		// 6 leaves the widget empty.
		clearValue();
		if(viewBinder.isMulti()) {
			String values = typeArray.getString(6);
			if(values != null && values.trim().length() !=0 ) {
				// In multi mode a comma list such as "A01,B02" becomes the array {"A01","B02"}
				// before it is stored as a string by setValue(Object).
				setValue(values.split(","));
			}
		} else {
			setValue(typeArray.getString(6));
		}
		processUi(context);
		
		// These run after the initial value is set, so a true default flag later overwrites it
		// with the login organization when that callback arrives.
		setReadOnly(typeArray.getBoolean(2, false));
		setDisabled(typeArray.getBoolean(3, false));
		setDefaultAbled(typeArray.getBoolean(4, false));
		// Recycled only after every attribute read, including the three just above.
		typeArray.recycle();
		
		getUserOrgs();
	}
	
	/**
	 * Sends the request with innerDocOrgPermissionControl set to true; only the success path is
	 * handled here, where the JsonObject result is converted to a HashMap and replaces resultData.
	 */
	private void getUserOrgs() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("innerDocOrgPermissionControl", true);
		RequestUtil.sendRequestInfo(context, "getOrganization!getTree.action", params, new MyLoginResultCallback(context) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult transportResult, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				System.out.println("部门 ：  " +jo);
				resultData = jo.toBean(HashMap.class);
			}
		});
		
	}

	/**
	 * 
	 * <li>说明：静态显示项相关属性的初始化
	 * @param typeArray
	 */
	protected void initStaticItemInfo(TypedArray typeArray) {
		// Attribute 9 is the item code, 10 the value index (default 0) and 11 a comma list of show
		// indexes. A blank list becomes {1}, and "0,2" becomes {0,2}. Entries are not trimmed one
		// by one, so "0, 2" makes parseInt throw NumberFormatException.
		this.staticItemCode = typeArray.getString(9);
		this.staticItemValueIndex = typeArray.getInt(10, 0);

		String showIndexs = typeArray.getString(11);
		if(showIndexs == null || showIndexs.trim().length() == 0) {
			showIndexs = "1";
		} else {
			showIndexs = showIndexs.trim();
		}

		String[] temps = showIndexs.split(",");
		staticItemShowIndexs = new int[temps.length];
		for (int i = 0; i < temps.length; i++) {
			staticItemShowIndexs[i] = Integer.parseInt(temps[i]);
		}
	}

	/**
	 * 
	 * <li>说明：初始化界面控件
	 * @param context
	 */
	private void processUi(final Context context) {
		// The list layout is inflated without a parent and is not attached to this widget; it only
		// supplies listView.
		listLayout = createListLayout(context);
		listView = (ListView)listLayout.findViewById(R.id.listview);

		imageButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDialog(context);
			}
		});

		displayView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 
	 * <li>说明：显示列表选择对话框
	 * @param context
	 */
	private void showDialog(Context context) {
		// Only readOnly is checked here; a disabled widget cannot reach this because its button is
		// hidden.
		if(!readOnly) {
			buildDialog(context, resultData);
		} else {
			ToastRequestErrorInfoService.showErrorMessage(context, "此控件不可编辑！！！");
		}
	}

	/**
	 * 
	 * <li>说明：构建
	 * @param context
	 * @param data
	 */
	private void buildDialog(Context context, Map<String, Object> data) {
		UserOrgsChooseDialog dialog = new UserOrgsChooseDialog(context, data, new UserOrgsChooseDialog.OnResultListener() {
			@Override
			public void onResult(boolean result, String value, String display) {
				// A false result leaves value, display and listeners untouched.
				if(result) {
					setValue(value, display);	//给控件赋值
					if(chooseListener != null) {
						Map<String,Object> rData = new HashMap<String,Object>();
						rData.put("orgCode", value);
						rData.put("orgName", display);
						chooseListener.onChoose(rData);
					}
				}
			}
		});
		dialog.show();
		dialog.setBackButtonText("取消");
	}

	protected View createListLayout(Context context) {
		return (LinearLayout)LayoutInflater.from(context).inflate(R.layout.static_item_list, null);
	}

	protected SimpleAdapter getAdapter() {
		return (SimpleAdapter)listView.getAdapter();
	}

	/**
	 * A null argument is ignored. Otherwise only value is set, through
	 * ToolUtil.changeObject2String; displayValue and the text views are not refreshed.
	 */
	public void setValue(Object _value) {
		if(_value != null ) {
			value = ToolUtil.changeObject2String(_value);
		}
	}

	/**
	 * Nulls become empty strings, so getValue and getDisplayValue never return null after this
	 * call.
	 */
	public void setValue(String _value, String _displayValue) {
		this.value = _value == null ? "" : _value;
		this.displayValue = _displayValue ==null ? "" : _displayValue;
		
		setViewValue();
	}

	private void setViewValue() {
		valueView.setText(value);
		// For value "A01" and display "Sales" the view shows "[A01]Sales"; an empty value blanks
		// the display even when a name is set.
		displayView.setText( ( value == null || value.length() <= 0 ) ? "" : ("[" + value + "]" + displayValue) );
	}

	/**
	 * A null, empty or blank value gives an empty list; "A01,B02" gives [A01, B02], and trailing
	 * empty parts are dropped by split.
	 */
	public List<String> getValueList() {
		List<String> result = new ArrayList<String>();
		if(getValue() != null && getValue().trim().length() != 0) {
			result.addAll(Arrays.asList(getValue().split(",")));
		}
		return result;
	}

	public String getValue() {
		return value;
	}

	public String getDisplayValue() {
		return displayValue;
	}


	/**
	 * A value holding only whitespace also counts as empty.
	 */
	public boolean isEmpty() {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * 判断是否为只读属性
	 * @return
	 */
	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * 判断是否为禁用属性
	 * @return
	 */
	public boolean isDisabled() {
		return disabled;
	}

	/**
	 * 设置成只读属性
	 * @param readOnly
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * 设置成禁用属性
	 * @param disabled
	 */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
		if (this.disabled) {
			imageButton.setVisibility(View.GONE);
		} else {
			imageButton.setVisibility(View.VISIBLE);
		}
	}

	public void setDefaultAbled(boolean isDefaultAbled) {
		this.defaultabled = isDefaultAbled;
		if (this.defaultabled) {
			// Asynchronous: the callback sets both code and name and refreshes the views,
			// replacing any value set earlier.
			LoginUserInfo.getInstance().getLoginOrg(context, new FindLoginOrgCallback() {
				@Override
				public void callback(OrganizationValueObject loginOrg) {
					setValue(loginOrg.getOrgCode(), loginOrg.getOrgName());
				}
			});
		}
	}

	/**
	 * 清空控件显示值
	 */
	public void clearValue() {
		setValue("", "");
	}

	public void setMultiChooseListener(OnMultiChooseListener multiChooseListener) {
		this.multiChooseListener = multiChooseListener;
	}

	public void setChooseListener(OnChooseListener chooseListener) {
		this.chooseListener = chooseListener;
	}

	public void setClearListener(OnClearListener clearListener) {
		this.clearListener = clearListener;
	}

	/**
	 * Delegates with a null attribute set, so the attribute reads get nothing from a layout file.
	 */
	public AllLoginUserOrgsChoose(Context context) {
		this(context, null);
	}
}
