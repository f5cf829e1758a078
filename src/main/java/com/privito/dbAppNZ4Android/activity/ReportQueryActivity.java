/*
 * Builds a complete report page from one fixed layout. onCreate sets report_query_activity;
 * bindComponent then finds the views, inflates the subclass content and the optional condition
 * menu, and creates the PageQueryAdapter; the subclass then fills in condition defaults; and
 * bindInfoAndListener wires the buttons, list taps and paging. This order matters, because the
 * defaults need the inflated condition views and the listeners need the adapter and the menu. No
 * query runs by itself: a subclass or a button calls queryData, which pushes the current order and
 * conditions into the adapter and restarts from the first page.
 */
package com.privito.dbAppNZ4Android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.widget.layout.SlidingMenu;
import com.privito.dbAppNZ4Android.widget.viewBinder.CheckedViewBinder;
import com.privito.dbAppNZ4Android.widget.viewBinder.MyControlViewBinder;

import java.util.List;
import java.util.Map;

/**
 * 查询报表页面的基类:标题、搜索框、查询条件菜单、分页列表(排序字段/方向)、多选及底部批量操作栏。
 * 子类提供布局、权限代码、列下标与控件ID的对应关系和查询条件。
 */
public abstract class ReportQueryActivity extends BaseActivity {
	private TextView titleView;
	private Button menuButton;
	private Button titleRightButton;
	private LinearLayout searchLayout;
	private EditText searchEdit;
	private LinearLayout footerLayout;
	private ListView listView;
	private SlidingMenu menu;
	private View menuView;
	private PageQueryAdapter adapter;
	private MyControlViewBinder viewBinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_query_activity);
		bindComponent();
		setReportConditionDefaultValue();
		bindInfoAndListener();
	}

	/**
	 * 绑定组件:页面内容、查询条件菜单和列表适配器
	 */
	protected void bindComponent() {
		titleView = (TextView) findViewById(R.id.headerbar_title);
		menuButton = (Button) findViewById(R.id.btn_menu);
		titleRightButton = (Button) findViewById(R.id.btn_right);
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		searchEdit = (EditText) findViewById(R.id.searchtext_content);
		footerLayout = (LinearLayout) findViewById(R.id.footer_bar);
		FrameLayout contentLayout = (FrameLayout) findViewById(R.id.report_content);
		// The subclass content is attached into report_content, so the list is looked up inside
		// that container.
		LayoutInflater.from(this).inflate(getReportContentView(), contentLayout, true);
		listView = (ListView) contentLayout.findViewById(R.id.listview);

		// Without the left menu, menu and menuView stay null; later code checks menu for null and
		// hides the menu button.
		if (isNeedLeftMenu()) {
			menu = new SlidingMenu(this);
			menu.setMenu(R.layout.report_query_menu);
			menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			// A condition layout of 0 means there are no conditions, so menuView stays null while
			// the menu itself is still created.
			if (getReportConditionMenuView() != 0) {
				menuView = LayoutInflater.from(this).inflate(getReportConditionMenuView(),
						(ViewGroup) menu.findViewById(R.id.condition_content), true);
			}
			menu.attachToActivity(this);
		}

		// There is one binder per page. The adapter stores check flags under its check IDs, and
		// the tap handler asks it whether multi-select is on.
		viewBinder = new CheckedViewBinder(false, R.id.checkStatus);
		// The subclass getters for layout, code and column mapping are read once here, so their
		// values are fixed for the life of the page.
		adapter = new PageQueryAdapter(this, getReportItemView(), getFromIndex(), getToIds(), getPermissionCode(), getDynamicItem());
		adapter.setViewBinder(viewBinder);
		listView.setAdapter(adapter);
	}

	/**
	 * 绑定信息和监听器
	 */
	protected void bindInfoAndListener() {
		titleView.setText(getReportTitle());
		searchLayout.setVisibility(isNeedSearchLayout() ? View.VISIBLE : View.GONE);
		// The menu button is hidden when there is no menu, so its handler only toggles a menu that
		// exists.
		menuButton.setVisibility(menu != null ? View.VISIBLE : View.GONE);
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
			}
		});
		if (menu != null) {
			menu.findViewById(R.id.btn_query).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The menu is closed before the query so the list is showing while the results
					// load.
					menu.showContent();
					queryData();
				}
			});
		}
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryData();
			}
		});
		findViewById(R.id.searchtext_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text does not re-query; the next search sends the empty text.
				searchEdit.setText("");
			}
		});
		footerLayout.findViewById(R.id.btn_left2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disableMultiStatus();
			}
		});
		footerLayout.findViewById(R.id.btn_right2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the rows whose check flag is true to the subclass. Multi-select stays on
				// until it is cancelled.
				batchOperator(adapter.getChooseDatas());
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In multi-select a tap toggles the row; otherwise the subclass handles the tap.
				if (viewBinder.isMulti()) {
					adapter.toggleChoose(position);
				} else {
					onListItemClick(adapter.getItem(position), parent, view, position);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return onListItemLongClick(adapter.getItem(position), parent, view, position);
			}
		});
		// 滚动到底部时装载下一页
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Paging trigger: when the last row becomes visible, e.g. 15 + 5 >= 20, nextPage
				// is asked for the next page. It does nothing if no page remains or one is already
				// loading.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					adapter.nextPage();
				}
			}
		});
	}

	/**
	 * 按当前条件、排序从第一页查询
	 */
	protected void queryData() {
		// The order is set before query because query sends the first page at once with whatever
		// order is current.
		adapter.setOrder(getOrderField(), getOrderFlag());
		adapter.query(getQueryParams());
	}

	/**
	 * 进入多选状态,显示底部批量操作栏
	 */
	protected void enableMultiStatus() {
		viewBinder.enableMulti();
		// The visible footer is also what the back key checks to leave multi-select.
		footerLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 退出多选状态,清除选中并隐藏底部栏
	 */
	protected void disableMultiStatus() {
		// Flags are cleared before leaving multi mode, so no row stays marked when the page
		// returns to single-tap use.
		adapter.clearChoose();
		viewBinder.disabledMulti();
		footerLayout.setVisibility(View.GONE);
	}

	public PageQueryAdapter getAdapter() {
		return adapter;
	}

	public SlidingMenu getMenu() {
		return menu;
	}

	/**
	 * 查询条件布局(getReportConditionMenuView)
	 */
	public View getMenuView() {
		return menuView;
	}

	public EditText getSearchEdit() {
		return searchEdit;
	}

	public Button getTitleRightButton() {
		return titleRightButton;
	}

	public LinearLayout getFooterLayout() {
		return footerLayout;
	}

	public MyControlViewBinder getViewBinder() {
		return viewBinder;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back first closes an open menu, then leaves multi-select; the default back handling runs
		// only when neither applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menu != null && menu.isMenuShowing()) {
				menu.toggle();
				return true;
			} else if (footerLayout.getVisibility() == View.VISIBLE) {
				disableMultiStatus();
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/** 是否显示搜索框 */
	protected abstract boolean isNeedSearchLayout();

	/** 标题 */
	protected abstract String getReportTitle();

	/** 页面内容布局,须含列表 @id/listview */
	protected abstract int getReportContentView();

	/** 查询条件布局,0为无 */
	protected abstract int getReportConditionMenuView();

	/** 设置查询条件默认值(条件布局装载后调用) */
	protected abstract void setReportConditionDefaultValue();

	/** 权限代码(getDynamicItem()为true时为动态数据代码) */
	protected abstract String getPermissionCode();

	/** 列表行布局 */
	protected abstract int getReportItemView();

	/** 查询结果的列下标 */
	protected abstract int[] getFromIndex();

	/** 列值对应的控件ID */
	protected abstract int[] getToIds();

	/** 查询条件 */
	protected abstract Map<String, Object> getQueryParams();

	/** 单选状态下点击行 */
	protected abstract void onListItemClick(Map<Integer, Object> data, AdapterView<?> parent, View view, int position);

	/** 长按行,返回true表示已处理 */
	protected boolean onListItemLongClick(Map<Integer, Object> data, AdapterView<?> parent, View view, int position) {
		return false;
	}

	/** 是否需要左侧查询条件菜单 */
	protected boolean isNeedLeftMenu() {
		return true;
	}

	/** true:按动态数据代码查询(loadDynamicItems.action) */
	protected boolean getDynamicItem() {
		return false;
	}

	/** 排序字段 */
	protected String getOrderField() {
		return null;
	}

	/** 排序方向 ASC/DESC */
	protected String getOrderFlag() {
		return null;
	}

	/** 多选状态下底部"确定"按钮的批量操作 */
	protected void batchOperator(List<Map<Integer, Object>> chooseDatas) {
	}
}
