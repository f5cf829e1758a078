/*
 * Shows a chosen crop name and, when tapped, drops down a popup listing crops grouped by type in
 * grids; picking one stores its name and number. Crop data is fetched from the server through
 * RequestUtil and turned into value objects with an integer type index. loadSuccessHandler then
 * groups them into the static cropValues list, and setDataHandler renders the groups into the
 * popup. cropValues and cropTypes are static and shared by every instance, so a later popup reuses
 * loaded groups instead of fetching again. setDataHandler reads popupWindow, and showPopupWindow
 * creates it before it either loads data or posts to that handler.
 */
package com.privito.dbAppNZ4Android.widget.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.cropValueObject.MemberCropValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.queryValueObject.QueryResultValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlantChooseView extends LinearLayout {
	private String displayValue;//显示值
	/**
	 * Holds the cropno of the chosen grid item; it is set only by an item click or by setValue,
	 * never by setDisplayValue.
	 */
	private String value;//存储值
	private TextView nameView;
	/**
	 * Created on a click that finds no popup or no loaded groups; later clicks reuse it while
	 * cropValues is non-empty.
	 */
	private PopupWindow popupWindow =null;
	private Context context;
	// 按作物类型分组的作物列表，所有实例共享
	public static ArrayList<ArrayList<MemberCropValueObject>> cropValues = new ArrayList<ArrayList<MemberCropValueObject>>();
	/**
	 * Distinct crop type strings in first-seen order; a crop's cropType is its index here, and
	 * getCropView reads the section title back by that index. Example: rows typed A, B, A give [A,
	 * B] and indices 0, 1, 0.
	 */
	public static ArrayList<String> cropTypes = new ArrayList<String>();
    /**
     * Leaves the layout uninflated, nameView null and no click listener; only the AttributeSet
     * constructor below sets these up.
     */
    public PlantChooseView(Context context) {
        super(context);
        this.context = context;
    }
    public PlantChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.plant_choose_view, this);
        // 组件绑定
        bindComponent();
       // 组件信息绑定
        bindInfoAndListener();
    }
    	// 组件绑定
		private void bindComponent() {
			nameView = (TextView) findViewById(R.id.cropName);
		}
		// 组件信息绑定
		private void bindInfoAndListener() { 
			setOnClickListener(new OnClickListener(){
				public void onClick(View view){
					// Drops a tap that FastDoubleClickUtil reports as coming too soon after the
					// previous one.
					if(FastDoubleClickUtil.isFastDoubleClick())
						return;
					// A click while the popup is open closes it, so the view toggles the popup.
					if(popupWindow!=null && popupWindow.isShowing())
						popupWindow.dismiss();
					else if(!cropValues.isEmpty() && popupWindow!=null){
						System.out.println("showAsDropDown +  2");
						popupWindow.showAsDropDown(nameView);
					}else {
						System.out.println("showPopupWindow() +  1");
						showPopupWindow(nameView);
					}
				}
	    	});
		}
		/**
		 * Created with no Looper argument, so it runs on the thread that built this view; it takes
		 * the flat crop list from the request callback and groups it into cropValues by cropType.
		 */
		@SuppressLint("HandlerLeak")
		private Handler loadSuccessHandler = new Handler (){
			@SuppressWarnings("unchecked")
		public void handleMessage(Message msg){
				ArrayList<MemberCropValueObject> cropValueObjects = (ArrayList<MemberCropValueObject>)msg.getData().getSerializable("loadResult");
				for (MemberCropValueObject cropValueObject : cropValueObjects) {
					boolean flag = true;
					// A crop joins the first group whose element 0 has the same cropType,
					// otherwise it starts a new group; types 0, 1, 0 give [[first, third],
					// [second]].
					for (ArrayList<MemberCropValueObject> arrayList : cropValues) {
						if(cropValueObject.getCropType()==arrayList.get(0).getCropType()){
							arrayList.add(cropValueObject);
							flag = false;
							break;
						}
					}
					if(flag){
						ArrayList<MemberCropValueObject> newarrayList = new ArrayList<MemberCropValueObject>();
						newarrayList.add(cropValueObject);
						cropValues.add(newarrayList);
					}
				}
				// Rendering is handed to setDataHandler only after every crop is grouped, so the
				// popup gets complete groups.
				setDataHandler.sendEmptyMessage(0);
			} 
		};

		
		/**
		 * Requests the dyndic_customercrop_info item from loadDynamicItems.action ordered by sno
		 * ascending; the success callback converts each result row and posts the list to
		 * loadSuccessHandler.
		 */
		private void getCropInfo(){
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("dynamicItemCode", "dyndic_customercrop_info");
			map.put("order", true);
			map.put("orderField", "sno");
			map.put("orderFlag", "asc");
			RequestUtil.sendRequestInfo(getContext(), "loadDynamicItems.action", map, new MyLoginResultCallback(context) {
				@SuppressWarnings({ "rawtypes" })
				@Override
				protected void onSuccessComplete(RequestInfo requestInfo, TransportResult transportResult, Object object) {
					JsonObject jsonObject = (JsonObject) object;
					System.out.println("静态字典   :    " + jsonObject);
					QueryResultValueObject resultValueObjects = (QueryResultValueObject) jsonObject.toBean(QueryResultValueObject.class);
					Iterator<List> it = resultValueObjects.getResult().iterator();
					ArrayList<MemberCropValueObject> cropValueObjects = new ArrayList<MemberCropValueObject>();
					// cropTypes is rebuilt for each response, so type indices start again from 0.
					cropTypes.clear();
					while(it.hasNext()) {
						List temp = it.next();
						MemberCropValueObject memberCropValueObject = new MemberCropValueObject();
						// Rows are read by position: column 0 is the crop number, column 1 the
						// name and column 3 the type text; column 2 is not read.
						memberCropValueObject.setCropno(ToolUtil.changeObject2String(temp.get(0)));
						memberCropValueObject.setCropName(ToolUtil.changeObject2String(temp.get(1)));
						String cropType = ToolUtil.changeObject2String(temp.get(3));
						// A type seen before reuses its index; a new type is appended, so its
						// index equals the list's former size.
						if(cropTypes.contains(cropType))
							memberCropValueObject.setCropType(cropTypes.indexOf(cropType));
						else {
							cropTypes.add(cropType);
							memberCropValueObject.setCropType(cropTypes.indexOf(cropType));
						}
						cropValueObjects.add(memberCropValueObject);
					}
					
					// Message.obtain targets loadSuccessHandler, and the list travels as a
					// Serializable under loadResult, the key handleMessage reads back.
					Message message = Message.obtain(loadSuccessHandler);
					Bundle bundle = new Bundle(1);
					bundle.putSerializable("loadResult", cropValueObjects);
					message.setData(bundle);
					loadSuccessHandler.sendMessage(message);
				}});
		}
		
		/**
		 * Adds one section per group to the popup's layout container, then hides handlestatus,
		 * which showPopupWindow makes visible while loading.
		 */
		@SuppressWarnings("unchecked")
		@SuppressLint("HandlerLeak")
		private Handler setDataHandler = new Handler (){
				public void handleMessage(Message msg){
					LinearLayout layout = (LinearLayout) popupWindow.getContentView().findViewById(R.id.layout);
					for(ArrayList<MemberCropValueObject> value : cropValues){
						layout.addView(getCropView(value));
					}
					popupWindow.getContentView().findViewById(R.id.handlestatus).setVisibility(View.GONE);
				} 
		};
		
		@SuppressLint("InflateParams")
		private View getCropView(ArrayList<MemberCropValueObject> values){
			ArrayList<Map<String,Object>> cropList = new ArrayList<Map<String,Object>>();
			View view = LayoutInflater.from(context).inflate(R.layout.plant_choose_popuwindow_crop_type,null);
			TextView cropType = ((TextView) view.findViewById(R.id.cropType));
			cropType.setText(cropTypes.get(values.get(0).getCropType()));
			GridView gridview = (GridView) view.findViewById(R.id.gridview);
			for (MemberCropValueObject memberCropValueObject: values) {
				Map<String,Object> map = new HashMap<String, Object>();
				map.put("cropno", memberCropValueObject.getCropno());
				map.put("cropName", memberCropValueObject.getCropName());
				cropList.add(map);
			}
			// The adapter maps each row map's cropno and cropName keys onto the item's cropno and
			// cropName TextViews, in that order.
			MySimpleAdapter adapter = new MySimpleAdapter(context,cropList,
					R.layout.plant_choose_popuwindow_crop_name_item,
					new String[]{"cropno","cropName"},
					new int[]{R.id.cropno,R.id.cropName});
			gridview.setAdapter(adapter);
			ToolUtil.autoGridHeight(gridview, 4);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
						// The choice is read back from the tapped item's TextViews, not from
						// cropList, so both values are the text the adapter bound.
						displayValue = ToolUtil.changeObject2String(((TextView) view.findViewById(R.id.cropName)).getText());
						value = ToolUtil.changeObject2String(((TextView) view.findViewById(R.id.cropno)).getText());
						nameView.setText(displayValue);
						popupWindow.dismiss();
				}
			});
			return view;
		}
		
		@SuppressLint("InflateParams")
		private void showPopupWindow(View parent) {
			View contentView = null;
		    contentView = LayoutInflater.from(context).inflate(R.layout.plant_choose_popuwindow, null);
		    LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.layout);
		    contentView.findViewById(R.id.handlestatus).setVisibility(View.VISIBLE);
		    // The final true makes the popup focusable.
		    popupWindow = new PopupWindow(contentView, getWidth(),LayoutParams.WRAP_CONTENT, true);
		    // 设置PopupWindow可触摸
		    popupWindow.setTouchable(true);
		    // Returning false lets every touch go on to the popup's normal handling.
		    popupWindow.setTouchInterceptor(new View.OnTouchListener() {
		        public boolean onTouch(View v, MotionEvent event) {
		            return false;
		        }
		    });
		    // 设置PopupWindow的背景
		    popupWindow.setBackgroundDrawable(new BitmapDrawable());
		    // 显示PopupWindow
		    popupWindow.showAsDropDown(parent);
		    // Fetches only when no groups are loaded; otherwise the cached groups are rendered
		    // into this new popup at once.
		    if(cropValues.size()<=0){
				getCropInfo();
		    }else {
		    	setDataHandler.sendEmptyMessage(0);
			}
		}
		public String getDisplayValue() {
			return displayValue;
		}
	
	
		/**
		 * Also updates the visible text, unlike setValue, which only stores the number.
		 */
		public void setDisplayValue(String displayValue) {
			this.displayValue = displayValue;
			nameView.setText(displayValue);
		}
	
	
		public String getValue() {
			return value;
		}
	
	
		public void setValue(String value) {
			this.value = value;
		}
		/**
		 * True for a null, empty or whitespace-only value; for example "  " trims to length 0.
		 */
		public boolean isEmpty(){
			return value == null || value.trim().length() == 0;
		}
  
	}
