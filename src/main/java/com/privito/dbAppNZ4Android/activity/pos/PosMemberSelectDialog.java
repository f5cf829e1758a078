/*
 * Lets the cashier find and pick a member. Text typed on the KeyBoardView is mirrored into the
 * search field. The keyboard's finish signal, the search button or an Enter key release each run a
 * paged query with that text under the key "all". Tapping a result row reads its member number and
 * name, passes them to OnResultListener.onResult and closes the dialog. The cancle flag decides
 * whether the dialog can be left without a choice; when it is false, back is blocked and the close
 * icon asks for confirmation and reports onFinish(true) instead.
 */
package com.privito.dbAppNZ4Android.activity.pos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.privito.dbAppNZ4Android.widget.layout.KeyBoardView;

import java.util.HashMap;
import java.util.Map;

public class PosMemberSelectDialog extends Dialog {
	private Context context;
	private GridView gridView;
	private MyEditText phoneView;
	private ImageView cancelView;
	private KeyBoardView keyView;
	private Button searchButton;
	private Button clearButton;
	private OnResultListener resultListener;
	/**
	 * When false, neither the back key nor the cancel controls close the dialog directly, so the
	 * user must choose a member or confirm an exit.
	 */
	private boolean cancle=true;
	public interface OnResultListener {
		public void onResult(String memberNo,String memberName);
		public void onFinish(boolean result);
	}

	public PosMemberSelectDialog(Context context,boolean cancle,
			OnResultListener resultListener) {
		super(context);
		this.context = context;
		this.cancle=cancle;
		this.resultListener = resultListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉Dialog的标题
		setContentView(R.layout.pos_member_select_dialog);// 设置布局
		initDialogWindow();
		bindComponent();
		bindInfoAndListener();
		
	     this.setCanceledOnTouchOutside( false );//禁止点击dialog外部取消dialog  
	     // With cancle false the back key is ignored as well as outside taps.
	     this.setCancelable( cancle );	
	}
	/**
	 * Query column indexes paired by position with getToIds: column 0 (left at Java's default)
	 * fills memberNo, 1 memberName, 19 tel and 20 mobile.
	 */
	private int[] getFromIndex(){
		int [] fromIndexs=new int[4];
		fromIndexs[1]=1;
		fromIndexs[2]=19;
		fromIndexs[3]=20;
		return fromIndexs;
	}
	private int[] getToIds(){
		int[] toIds = { R.id.memberNo, R.id.memberName, R.id.tel,R.id.mobile };
		return toIds;
	}
	
	//绑定事件
	private void bindInfoAndListener() {
		phoneView.setInputType(InputType.TYPE_NULL);
		// The adapter is given the named query, the row layout and the column-to-view pairs;
		// getContext is overridden to hand it this dialog's context.
		PageQueryAdapter gridApdapter=new PageQueryAdapter(R.layout.pos_member_query_item, getFromIndex(),getToIds(),"query_jbmember_base") {
			@Override
			protected Context getContext() {
				return PosMemberSelectDialog.this.context;
			}
		};
		gridView.setAdapter(gridApdapter);
		
		findViewById(R.id.cancel).setOnClickListener(
			new View.OnClickListener() { // 取消
	
				@Override
				public void onClick(View v) {
					// The text cancel only closes the dialog when that is allowed; otherwise it
					// shows an error toast and keeps the dialog open.
					if(cancle){
						PosMemberSelectDialog.this.dismiss();
					}else{
						ToastRequestErrorInfoService.showErrorMessage(context,"请务必首先选择一个会员！！！");
					}
				}
	
		});
		
		keyView.setOnChangedListener(new KeyBoardView.OnChangedListener() {

			@Override
			public void onStringResult(String result) {
				// Each keyboard change sends the whole current string, so the field is replaced
				// rather than appended to, and the cursor is moved to its end.
				phoneView.setValue(result);
				phoneView.setSelection(result.length());//设置光标在最后  
			}

			@Override
			public void onNumberResult(Number newNum) {
			}

			@Override
			public void isFinish(Boolean result) {
				// A finish signal from the keyboard runs the same search as the search button.
				if (result){
					getAdapter().query(getQueryParams());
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
				// Both the keyboard's buffer and the field are cleared, so the next key press
				// starts from empty.
				keyView.clear();
				phoneView.setText("");
			}
		});
		
		cancelView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(cancle){
					PosMemberSelectDialog.this.dismiss();
				}else{
					// Unlike the text cancel, the close icon offers a confirmed exit when a choice
					// is required.
					exitDialogShow();
				}
			}
		});
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Member number and name are read back from the tapped row's own views, so they
				// are whatever the adapter bound into that row.
				resultListener.onResult(ToolUtil.changeObject2String(((TextView) view.findViewById(R.id.memberNo)).getText()), ToolUtil.changeObject2String(((TextView) view.findViewById(R.id.memberName)).getText()));
				PosMemberSelectDialog.this.dismiss();
			}
		});
		
		phoneView.setOnEditorActionListener(new TextView.OnEditorActionListener() {		
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				int keyCode = event.getKeyCode();
				if (keyCode == KeyEvent.KEYCODE_ENTER ) {
					// Only the key release triggers the query, so one Enter press searches once;
					// returning true marks every editor action as handled.
					if (event.getAction() == KeyEvent.ACTION_UP) {
						getAdapter().query(getQueryParams());
					}
				}
				return true;
			}
		});
		
		
		
	}
	
	/**
	 * Returns the PageQueryAdapter installed in bindInfoAndListener; all callers are listeners
	 * that run after it is set.
	 */
	protected PageQueryAdapter  getAdapter(){
		return (PageQueryAdapter) gridView.getAdapter();
	}
	
	protected Map<String, Object> getQueryParams(){
		Map<String, Object> initParams = new HashMap<String, Object>();
		// The search text, converted with ToolUtil, is the only query parameter.
		initParams.put("all", ToolUtil.changeObject2String(phoneView.getValue()));
		return initParams;
	}

	//页面对象绑定
	private void bindComponent() {
		phoneView=(MyEditText) findViewById(R.id.result);//结果
		cancelView =(ImageView) findViewById(R.id.cancelButton);//点击取消对象
		keyView=(KeyBoardView) findViewById(R.id.keyBoard);
		searchButton=(Button) findViewById(R.id.searchButton);
		clearButton=(Button) findViewById(R.id.clearButton);
        gridView=(GridView) findViewById(R.id.gridview);
	}
   // 设置窗口显示
	private void initDialogWindow() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Width is 95% of the screen, e.g. 1216 pixels on a 1280-pixel-wide display.
		p.width = (int) (dm.widthPixels * 0.95); // 宽度设置(0-1)*屏幕宽度
		getWindow().setAttributes(p);
	}
	//确认退出窗口
	private void exitDialogShow() {
		new AlertDialog.Builder(context).setTitle("提示")
			.setMessage("现在处于POS系统，退出会删除修改数据，是否确认退出?")
			.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// Confirming reports onFinish(true) before closing; the negative button
						// has no listener and only closes the alert, leaving this dialog open.
						resultListener.onFinish(true);
						PosMemberSelectDialog.this.dismiss();
					}
				}).setNegativeButton("取消", null).show();
	
	}
}
