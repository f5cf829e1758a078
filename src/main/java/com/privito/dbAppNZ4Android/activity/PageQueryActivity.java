/*
 * Base for pages whose own layout holds a list: createPageQuery builds a PageQueryAdapter for a
 * permission code and wires list taps, long presses and scrolling to it, and createMenu attaches a
 * sliding menu. createPageQuery looks the list up by ID, so it must run after the content view is
 * set. Nothing is queried until query is called on the adapter obtained from getAdapter.
 */
package com.privito.dbAppNZ4Android.activity;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privito.dbAppNZ4Android.widget.layout.SlidingMenu;
import com.privito.dbAppNZ4Android.widget.viewBinder.MyControlViewBinder;

import java.util.Map;

/**
 * 分页查询页面的基类:页面自己的布局中的列表由createPageQuery接上分页查询,createMenu创建侧边菜单
 */
public abstract class PageQueryActivity extends BaseActivity {
	private PageQueryAdapter adapter;
	private MyControlViewBinder viewBinder;
	private SlidingMenu menu;

	/**
	 * 每次查询结果装载后通知的Handler,可为null
	 */
	protected abstract Handler getRefreashHandler();

	/**
	 * 单选状态下点击行
	 */
	protected abstract void onListItemClick(Map<Integer, Object> data, AdapterView<?> adapterView, View view, int position);

	/**
	 * 长按行,返回true表示已处理
	 */
	protected boolean onListItemLongClick(Map<Integer, Object> data, AdapterView<?> adapterView, View view, int position) {
		return false;
	}

	/**
	 * 创建分页查询
	 * 
	 * @param permissionCode 权限代码
	 * @param listViewId 列表控件ID
	 * @param itemLayout 行布局
	 * @param fromIndexs 查询结果的列下标
	 * @param toIds 列值对应的控件ID
	 * @param viewBinder 单选/多选绑定器
	 */
	protected void createPageQuery(String permissionCode, int listViewId, int itemLayout, int[] fromIndexs, int[] toIds,
			MyControlViewBinder viewBinder) {
		this.viewBinder = viewBinder;
		// This is always a permission-code query (dynamicItem is false). The refresh handler comes
		// from the subclass and may be null.
		adapter = new PageQueryAdapter(this, itemLayout, fromIndexs, toIds, permissionCode, false);
		adapter.setViewBinder(viewBinder);
		adapter.setRefreshHandler(getRefreashHandler());
		ListView listView = (ListView) findViewById(listViewId);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In multi-select mode a tap flips the row's check flags instead of opening the
				// row; with no binder, every tap goes to onListItemClick.
				if (getViewBinder() != null && getViewBinder().isMulti()) {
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
				// Fires when the last row is visible, e.g. first 10 plus 10 visible >= 20 total.
				// nextPage ignores this while a page is loading or when no more pages remain, so a
				// burst of scroll events sends one request.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					adapter.nextPage();
				}
			}
		});
	}

	/**
	 * 创建侧边菜单
	 */
	protected void createMenu(int menuLayout) {
		menu = new SlidingMenu(this);
		menu.setMenu(menuLayout);
		menu.attachToActivity(this);
	}

	public SlidingMenu getMenu() {
		return menu;
	}

	public PageQueryAdapter getAdapter() {
		return adapter;
	}

	public MyControlViewBinder getViewBinder() {
		return viewBinder;
	}
}
