/*
 * A searchable member picker dialog that pages through "query_jbmember_base" results in a grid and
 * hands the chosen member number and name back through OnResultListener. onCreate builds the
 * window, looks up the views, then wires the adapter and listeners, in that order, because the
 * wiring reads the fields that the lookup fills. A search sends the text field's value as the
 * "all" parameter. When isSelect is true, the dialog runs one query straight away and the
 * adapter's refresh handler picks the member by itself if exactly one row comes back.
 */
package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.PageQueryAdapter;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.editText.MyEditText;

import java.util.HashMap;
import java.util.Map;

public class SaleMemberSelectDialog extends Dialog {

	private boolean cancle = true;
	private boolean isSelect = false;
	private MyEditText phoneView;
	private ImageView cancelView;
	private Button searchButton, clearButton;
	private GridView gridView;
	private Context context;
	private OnResultListener resultListener;
	private String keyValue;

	public SaleMemberSelectDialog(Context context, boolean cancle,
			OnResultListener resultListener, String keyValue) {
		super(context);
		this.context = context;
		this.cancle = cancle;
		this.resultListener = resultListener;
		this.keyValue = keyValue;
	}

	public SaleMemberSelectDialog(Context context, boolean cancle,
			OnResultListener resultListener, String keyValue, boolean isSelect) {
		super(context);
		this.context = context;
		this.cancle = cancle;
		this.resultListener = resultListener;
		this.keyValue = keyValue;
		this.isSelect = isSelect;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sale_member_select_dialog);
		initDialogWindow();
		bindComponent();
		bindInfoAndListener();
		
		setCanceledOnTouchOutside(false); // 点击非对话框区域，不能取消选择框
		setCancelable(true); // 可以用“返回键”取消
	}

	/**
	 * Source column indexes, paired by array position with getToIds, so column 19 feeds R.id.tel
	 * and column 20 feeds R.id.mobile.
	 */
	private int[] getFromIndex() {
		int[] fromIndex = new int[4];
		fromIndex[0] = 0;
		fromIndex[1] = 1;
		fromIndex[2] = 19;
		fromIndex[3] = 20;
		return fromIndex;
	}

	private int[] getToIds() {
		int[] toIds = new int[4];
		toIds[0] = R.id.memberNo;
		toIds[1] = R.id.memberName;
		toIds[2] = R.id.tel;
		toIds[3] = R.id.mobile;
		return toIds;
	}

	private void bindInfoAndListener() {
		phoneView.setInputType(InputType.TYPE_NULL);
		PageQueryAdapter adapter = new PageQueryAdapter(
				R.layout.pos_member_query_item, getFromIndex(), getToIds(),
				"query_jbmember_base") {
			@Override
			protected Context getContext() {
				return SaleMemberSelectDialog.this.context;
			}
		};
		gridView.setAdapter(adapter);
		
		// Runs after each adapter refresh. It acts only while isSelect is still set from the
		// constructor: one row reports that row and closes, zero rows report an empty number with
		// a not-found message and close, and two or more rows leave the grid open for a manual
		// pick.
		adapter.setRefreshHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (isSelect) {
					if (adapter.getCount() == 1) {
						resultListener.onResult(ToolUtil
								.changeObject2String(adapter.getItem(0).get(
										R.id.memberNo)), ToolUtil
								.changeObject2String(adapter.getItem(0).get(
										R.id.memberName)));
						dismiss();
					} else if (adapter.getCount() == 0) {
						resultListener.onResult("",
								ToolUtil.changeObject2String("会员信息不存在"));
						dismiss();
					}
				}
				// Cleared after the first refresh, so later searches made by hand never auto-pick
				// or auto-close.
				isSelect = false;
			}
		});
		
		// Auto-search with the preset keyValue; the handler above must already be attached before
		// this query runs.
		if (isSelect) {
			getAdapter().query(getQueryParams());
		}

		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When cancle is false, this button refuses to close until a member is picked;
				// cancelView below and the back key still dismiss.
				if (cancle) {
					dismiss();
				} else {
					ToastRequestErrorInfoService.showErrorMessage(context,"请务必首先选择一个会员！！！");
				}
			}
		});

		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getAdapter().query(getQueryParams());
			}
		});

		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phoneView.setText("");
			}
		});

		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Reads number and name from the clicked cell's rendered TextViews rather than
				// from the adapter row.
				resultListener.onResult(
						ToolUtil.changeObject2String(((TextView) view
								.findViewById(R.id.memberNo)).getText()),
						ToolUtil.changeObject2String(((TextView) view
								.findViewById(R.id.memberName)).getText()));
				dismiss();
			}
		});
		
		// 监听键盘的动作
		phoneView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Searches on ENTER key-up only; returning true consumes every editor action,
				// including the key-down.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					getAdapter().query(getQueryParams());
				}

				return true;
			}
		});
	}

	protected PageQueryAdapter getAdapter() {
		return (PageQueryAdapter) gridView.getAdapter();
	}

	/**
	 * "valid" is always sent as 1 alongside the typed text.
	 */
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("all", ToolUtil.changeObject2String(phoneView.getValue()));
		map.put("valid", 1);
		return map;
	}

	private void bindComponent() {
		phoneView = (MyEditText) findViewById(R.id.result);
		cancelView = (ImageView) findViewById(R.id.cancelButton);
		searchButton = (Button) findViewById(R.id.searchButton);
		clearButton = (Button) findViewById(R.id.clearButton);

		gridView = (GridView) findViewById(R.id.gridview);

		phoneView.setValue(keyValue);
	}

	private void initDialogWindow() {

		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

		WindowManager.LayoutParams params = getWindow().getAttributes();

		// On a 1080-pixel-wide screen this gives (int)(1080 * 0.95) = 1026 pixels.
		params.width = (int) (dm.widthPixels * 0.95); // 宽度为屏幕的0.95

		getWindow().setAttributes(params);
	}

	public interface OnResultListener {
		/**
		 * 搜索结果回调
		 */
		void onResult(String memberNo, String memberName);

		void onFinish(boolean in);
	}

}
