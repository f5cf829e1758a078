/*
 * Feeds a ListView from a server query sent in pages: query resets the rows and asks for the first
 * page, nextPage appends the next one, and each reply row is turned into a map keyed by view ID
 * that getView binds to the row layout. The loading and hasMore flags allow only one page request
 * at a time for the current query, and querySeq drops replies that belong to an older query. When
 * a MyControlViewBinder is set, check flags are stored in the same row maps under its check IDs,
 * which is how multi-select works.
 */
package com.privito.dbAppNZ4Android.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.viewBinder.MyControlViewBinder;
import com.privito.dbAppNZ4Server.transport.valueObject.queryValueObject.QueryResultValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分页查询适配器:按权限代码(dynamicReport.action)或动态数据代码(loadDynamicItems.action)查询,
 * 查询结果每行按getFromIndex的列下标取值,以getToIds的控件ID为键保存并显示
 */
public class PageQueryAdapter extends BaseAdapter {
	/** 每页条数 */
	public static final int PAGE_SIZE = 20;

	/**
	 * 查询结果格式化
	 */
	public interface ResultFormat {
		/**
		 * @param value 列值
		 * @param position 行号
		 * @param data 该行的全部列值
		 */
		Object formatResult(Object value, int position, List data);
	}

	/**
	 * 行显示监听器
	 */
	public interface ViewListener {
		/**
		 * Called at the end of getView for every row shown, after values and check flags are
		 * bound, so it can override them or attach listeners.
		 */
		void callBackViewListener(Map<Integer, Object> data, View view, ViewGroup parent, int position);
	}

	private Context context;
	private int itemLayout;
	/**
	 * These are parallel arrays: fromIndex[i] is the reply column whose value is stored and shown
	 * under view ID toIds[i], so fromIndex must be at least as long as toIds.
	 */
	private int[] fromIndex;
	private int[] toIds;
	// 权限代码或动态数据代码
	private String code;
	// 是否动态数据查询
	private boolean dynamicItem;
	private String orderField;
	private String orderFlag;
	private int pageSize = PAGE_SIZE;
	// 当前查询条件
	private Map<String, Object> params = new HashMap<String, Object>();
	private List<Map<Integer, Object>> datas = new ArrayList<Map<Integer, Object>>();
	private Map<Integer, ResultFormat> formats = new HashMap<Integer, ResultFormat>();
	private ViewListener viewListener;
	private MyControlViewBinder viewBinder;
	private Handler refreshHandler;
	/**
	 * hasMore records that the last page came back full; loading blocks nextPage while a request
	 * is out.
	 */
	private boolean hasMore;
	private boolean loading;
	// 查询序号,丢弃过期的查询结果
	private int querySeq;

	/**
	 * 按权限代码查询(dynamicReport.action),上下文由getContext()提供
	 */
	public PageQueryAdapter(int itemLayout, int[] fromIndex, int[] toIds, String permissionCode) {
		// Passes a null context, so requests use whatever getContext returns; a subclass using
		// this constructor supplies the context by overriding getContext.
		this(null, itemLayout, fromIndex, toIds, permissionCode, false);
	}

	/**
	 * @param dynamicItem true:按动态数据代码查询(loadDynamicItems.action),false:按权限代码查询(dynamicReport.action)
	 */
	public PageQueryAdapter(Context context, int itemLayout, int[] fromIndex, int[] toIds, String code, boolean dynamicItem) {
		this.context = context;
		this.itemLayout = itemLayout;
		this.fromIndex = fromIndex;
		this.toIds = toIds;
		this.code = code;
		this.dynamicItem = dynamicItem;
	}

	protected Context getContext() {
		return context;
	}

	public void setOrder(String orderField, String orderFlag) {
		this.orderField = orderField;
		this.orderFlag = orderFlag;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void addFormat(int toId, ResultFormat format) {
		formats.put(toId, format);
	}

	public void setViewListener(ViewListener viewListener) {
		this.viewListener = viewListener;
	}

	public void setViewBinder(MyControlViewBinder viewBinder) {
		this.viewBinder = viewBinder;
		if (viewBinder != null) {
			// Lets the binder redraw the list by sending any message. A Handler built without a
			// Looper runs on the creating thread's looper.
			viewBinder.initDefaultHandler(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * 每次查询结果装载后通知的Handler
	 */
	public void setRefreshHandler(Handler refreshHandler) {
		this.refreshHandler = refreshHandler;
	}

	/**
	 * 按条件从第一页重新查询
	 */
	public void query(Map<String, Object> params) {
		// A null map is replaced by an empty one so load can iterate it. The caller's map is kept,
		// not copied, so later changes to it affect the following pages.
		this.params = params == null ? new HashMap<String, Object>() : params;
		// Bumping querySeq makes replies to earlier requests be ignored. loading is cleared so the
		// new first page is sent even if an old request is still out.
		querySeq++;
		datas.clear();
		hasMore = false;
		loading = false;
		notifyDataSetChanged();
		load();
	}

	/**
	 * 装载下一页
	 */
	public void nextPage() {
		if (hasMore && !loading) {
			load();
		}
	}

	public boolean hasMore() {
		return hasMore;
	}

	private void load() {
		Map<String, Object> sendParams = new HashMap<String, Object>();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			// Null condition values are dropped rather than sent.
			if (entry.getValue() != null) {
				sendParams.put(entry.getKey(), entry.getValue());
			}
		}
		sendParams.put(dynamicItem ? "dynamicItemCode" : "permissionCode", code);
		// The offset is the number of rows already held, e.g. after two full pages start=40 and
		// limit=20.
		sendParams.put("start", datas.size());
		sendParams.put("limit", pageSize);
		// Ordering is sent only for a non-blank field, and a null direction defaults to ASC.
		if (orderField != null && orderField.trim().length() != 0) {
			sendParams.put("order", true);
			sendParams.put("orderField", orderField);
			sendParams.put("orderFlag", orderFlag == null ? "ASC" : orderFlag);
		}
		loading = true;
		// Captured so the callback can tell whether a newer query has started since this request
		// was sent.
		final int seq = querySeq;
		RequestUtil.sendRequestInfo(getContext(), dynamicItem ? "loadDynamicItems.action" : "dynamicReport.action", sendParams,
				new MyLoginResultCallback(getContext()) {
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
						// A stale reply is dropped without touching loading, which query has
						// already reset.
						if (seq != querySeq) {
							return;
						}
						loading = false;
						QueryResultValueObject queryResult = ((JsonObject) resultObject).toBean(QueryResultValueObject.class);
						for (List row : queryResult.getResult()) {
							// Each row's position is its index in datas, and that position is
							// passed on to the formatters.
							datas.add(toData(row, datas.size()));
						}
						// A full page means there may be more, e.g. 20 of 20, while a short page
						// such as 13 ends paging. A last page of exactly 20 costs one more
						// request, which returns 0 rows.
						hasMore = queryResult.getResult().size() >= pageSize;
						notifyDataSetChanged();
						if (refreshHandler != null) {
							refreshHandler.sendEmptyMessage(0);
						}
					}

					@Override
					public void onFault(RequestInfo requestInfo, RuntimeException e) {
						super.onFault(requestInfo, e);
						// Only a failure of the current query clears loading, so a later scroll
						// can retry the same page.
						if (seq == querySeq) {
							loading = false;
						}
					}
				});
	}

	private Map<Integer, Object> toData(List row, int position) {
		Map<Integer, Object> data = new HashMap<Integer, Object>();
		for (int i = 0; i < toIds.length; i++) {
			// A column index past the end of the row yields null, e.g. index 9 on a 7-column row.
			Object value = fromIndex[i] < row.size() ? row.get(fromIndex[i]) : null;
			ResultFormat format = formats.get(toIds[i]);
			data.put(toIds[i], format == null ? value : format.formatResult(value, position, row));
		}
		return data;
	}

	/**
	 * 多选状态下选中的行
	 */
	public ArrayList<Map<Integer, Object>> getChooseDatas() {
		ArrayList<Map<Integer, Object>> result = new ArrayList<Map<Integer, Object>>();
		if (viewBinder != null) {
			for (Map<Integer, Object> data : datas) {
				// A row counts as chosen if any of its check IDs holds Boolean.TRUE.
				for (int id : viewBinder.getCheckIds()) {
					if (Boolean.TRUE.equals(data.get(id))) {
						result.add(data);
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 清除全部选中标志
	 */
	public void clearChoose() {
		if (viewBinder != null) {
			for (Map<Integer, Object> data : datas) {
				for (int id : viewBinder.getCheckIds()) {
					// The keys are removed rather than set to false, which leaves each row as if
					// it had never been toggled.
					data.remove(id);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 切换一行的选中标志
	 */
	public void toggleChoose(int position) {
		if (viewBinder != null) {
			Map<Integer, Object> data = getItem(position);
			for (int id : viewBinder.getCheckIds()) {
				// A missing flag counts as false, so the first toggle sets it to true.
				data.put(id, !Boolean.TRUE.equals(data.get(id)));
			}
			notifyDataSetChanged();
		}
	}

	public List<Map<Integer, Object>> getDatas() {
		return datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Map<Integer, Object> getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Recycled row views are reused, so every bound view is set on each call, including
			// views whose value is empty.
			view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
		}
		Map<Integer, Object> data = getItem(position);
		for (int id : toIds) {
			View child = view.findViewById(id);
			if (child != null) {
				bindView(child, data.get(id));
			}
		}
		if (viewBinder != null) {
			for (int id : viewBinder.getCheckIds()) {
				View child = view.findViewById(id);
				if (child != null) {
					viewBinder.setViewValue(child, data.get(id), null);
				}
			}
		}
		if (viewListener != null) {
			viewListener.callBackViewListener(data, view, parent, position);
		}
		return view;
	}

	private void bindView(View view, Object value) {
		String text = value == null ? "" : ToolUtil.changeObject2String(value);
		// A binder that returns true has drawn the view itself, and the default handling is
		// skipped.
		if (viewBinder != null && viewBinder.setViewValue(view, value, text)) {
			return;
		}
		// The order of the checks matters: a view that is both Checkable and a TextView, such as a
		// CheckBox, is treated as Checkable.
		if (view instanceof Checkable) {
			((Checkable) view).setChecked(Boolean.TRUE.equals(value) || "1".equals(text) || "true".equals(text));
		} else if (view instanceof TextView) {
			((TextView) view).setText(text);
		} else if (view instanceof ImageView) {
			// An Integer is taken as a drawable resource ID and non-empty text as a URI; an empty
			// value clears the image.
			if (value instanceof Integer) {
				((ImageView) view).setImageResource((Integer) value);
			} else if (text.length() != 0) {
				((ImageView) view).setImageURI(Uri.parse(text));
			} else {
				((ImageView) view).setImageDrawable(null);
			}
		}
	}
}
