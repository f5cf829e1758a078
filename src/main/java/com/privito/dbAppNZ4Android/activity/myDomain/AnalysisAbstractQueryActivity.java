/*
 * Base screen for analysis reports that keeps a begin/end date range in bdate and edate and calls
 * queryData whenever that range changes. Three text tabs (today, this month, cumulative since
 * 2013-01-01) and a date-range popup each set the range, update the tab highlight through
 * selectTextColor, and then call queryData. getQueryParams packs the current range together with
 * the logged-in user's code and organisation code. Subclasses must still supply the remaining
 * report behaviour.
 */
package com.privito.dbAppNZ4Android.activity.myDomain;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.widget.datePick.DatePickText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 抽象分析报表
 */
public abstract class AnalysisAbstractQueryActivity extends ReportQueryActivity {

	/**
	 * Non-null only while a custom-range popup exists; every close path sets it back to null so
	 * the date button's toggle treats it as closed.
	 */
	private PopupWindow popupWindow;
	private ImageView dateView;
	private TextView todayView;
	private TextView monthView;
	private TextView totalView;
	/**
	 * Current query range, read by getQueryParams and replaced by each tab click and by the
	 * popup's confirm button.
	 */
	private Date bdate;
	private Date edate;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 调用原始查询方法
		queryData();
	}

	@Override
	protected void bindComponent() {
		super.bindComponent();
		// 绑定组件对象
		todayView = (TextView)findViewById(R.id.today);
		monthView = (TextView)findViewById(R.id.month);
		totalView = (TextView)findViewById(R.id.total);
		dateView = (ImageView)findViewById(R.id.dateButton);
	}

	@Override
	protected void bindInfoAndListener() {
		super.bindInfoAndListener();
		// 绑定事件监听器
		
		try {
			// The default is the cumulative range, which matches tab 3 being highlighted below; if
			// parsing fails, bdate keeps its previous value, which is null on the first bind.
			bdate = new SimpleDateFormat("yyyy-MM-dd").parse("2013-01-01");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		edate = new Date();
		
		selectTextColor(3);
		
		dateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second tap on the date button closes an open popup instead of opening another.
				if(popupWindow!=null&&popupWindow.isShowing()){
					popupWindow.dismiss();
					popupWindow = null;
				}else{
					initmPopupWindowView();
					// The negative x offset moves the 600-pixel popup left so its right edge sits
					// 25 pixels past the button's right edge; for a 50-pixel button the offset is
					// -(600-50-25) = -525.
					popupWindow.showAsDropDown(v, -(600-v.getWidth()-25), 23);
				}
			}
		});
		
		// 今日统计
		todayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTextColor(1);
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					// Formatting and then re-parsing drops the time of day, so bdate becomes today
					// at midnight while edate is the current instant.
					bdate = sdf.parse(sdf.format(new Date()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				edate = new Date();
				
				queryData();
			}
		});
		// 本月统计
		monthView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTextColor(2);
				
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
				Calendar calendar = Calendar.getInstance();
				Date theDate = calendar.getTime();

				//第一天   
				GregorianCalendar gcLast = (GregorianCalendar)Calendar.getInstance();   
				gcLast.setTime(theDate);   
				// Setting the day to 1 and then formatting and parsing gives midnight on the first
				// day of the current month; on the 17th, for example, the range covers days 1
				// through 17.
				gcLast.set(Calendar.DAY_OF_MONTH, 1);   
				String day_first = df.format(gcLast.getTime()); 
				
				try {
					bdate = df.parse(day_first);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				edate = new Date();
				
				queryData();
			}
		});
		// 累计统计
		totalView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTextColor(3);
				
				try {
					// The same range as the default set in bindInfoAndListener.
					bdate = new SimpleDateFormat("yyyy-MM-dd").parse("2013-01-01");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				edate = new Date();
				queryData();
			}
		});
	}
	
	/**
	 *  创建popupWindow
	 */
	public void initmPopupWindowView() {

		View customView = getLayoutInflater().inflate(R.layout.date_choose_popupwindow, null,false); // 加载弹出窗口布局
		
		final DatePickText bdateView = (DatePickText)customView.findViewById(R.id.bdate);

		final DatePickText edateView = (DatePickText)customView.findViewById(R.id.edate);
		
		Button sureButton = (Button)customView.findViewById(R.id.saveButton); // 保存
		Button cancelButton = (Button) customView.findViewById(R.id.cancelButton); // 取消
		// 创建PopupWindow实例,宽度600,高度自适应
		popupWindow = new PopupWindow(customView, 600, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that touches outside the popup can close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setOutsideTouchable(true);

		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flag 0 falls to the default case and clears every highlight, because a custom
				// range matches none of the tabs.
				selectTextColor(0);
				
				bdate = bdateView.getValue();
				edate = edateView.getValue();
				
				queryData();
				
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Cancel leaves the range and the highlight unchanged.
				 popupWindow.dismiss();
				 popupWindow = null;
			}
		});
	}
	
	/**
	 * 选择框字体颜色
	 * @param flag 1今日,2本月,3累计,其他均不选中
	 */
	private void selectTextColor(int flag){
		// Each case sets all three colours, so at most one tab is ever orange.
		switch (flag){
			case 1:
				todayView.setTextColor(getResources().getColor(R.color.orange));
				monthView.setTextColor(getResources().getColor(R.color.black));
				totalView.setTextColor(getResources().getColor(R.color.black));
				break;
			case 2:
				todayView.setTextColor(getResources().getColor(R.color.black));
				monthView.setTextColor(getResources().getColor(R.color.orange));
				totalView.setTextColor(getResources().getColor(R.color.black));
				break;
			case 3:
				todayView.setTextColor(getResources().getColor(R.color.black));
				monthView.setTextColor(getResources().getColor(R.color.black));
				totalView.setTextColor(getResources().getColor(R.color.orange));
				break;
			default:
				todayView.setTextColor(getResources().getColor(R.color.black));
				monthView.setTextColor(getResources().getColor(R.color.black));
				totalView.setTextColor(getResources().getColor(R.color.black));
				break;
		}
	}

	@Override
	protected boolean isNeedSearchLayout() {
		// This screen uses no search layout, no left menu and no condition menu (0 means none).
		return false;
	}

	@Override
	protected int getReportContentView() {
		return R.layout.analysis_sku_query_activity;
	}

	@Override
	protected boolean isNeedLeftMenu() {
		return false;
	}

	@Override
	protected int getReportConditionMenuView() {
		return 0;
	}

	@Override
	protected void setReportConditionDefaultValue() {
	
	}

	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String,Object> params = new HashMap<String,Object>();
		
		// User and organisation codes come from the login singleton, and the dates are passed as
		// Date objects rather than strings.
		params.put("pbuspsn", LoginUserInfo.getInstance().getUserInfo().getUserCode());
		params.put("porgcode", LoginUserInfo.getInstance().getUserInfo().getOrgCode());
		params.put("bdate", bdate);
		params.put("edate", edate);
		
		return params;
	}
}
