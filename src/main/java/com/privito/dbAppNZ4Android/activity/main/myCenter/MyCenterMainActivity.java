/*
 * Builds the personal-center screen: a menu of rows that each open another screen, plus
 * change-password and logout actions. onCreate inflates the layout and a reusable password view,
 * then wires every row, each skipping its action when FastDoubleClickUtil reports a fast double
 * click. Several order rows pass the logged-in user's code under "pbuspsn". The password dialog
 * checks its fields locally, sends "systemUserChangePassword.action" and shows the server's
 * success text through showSuccessHandler. Logout asks for confirmation, calls the server only if
 * a user is logged in, and every path ends in logoutHandler, which clears the session and finishes
 * with a "logout" result.
 */
package com.privito.dbAppNZ4Android.activity.main.myCenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.WaitDialog;
import com.privito.dbAppNZ4Android.activity.crmTask.CrmTaskQueryActivity;
import com.privito.dbAppNZ4Android.activity.goods.collect.MyCollectionActivity;
import com.privito.dbAppNZ4Android.activity.login.AboutActivity;
import com.privito.dbAppNZ4Android.activity.member.order.MemberOrderQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.order.MemberOutOrderQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.order.MemberReceiveOrderQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.order.MemberRetailOrderQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.order.MemberReturnOrderQueryActivity;
import com.privito.dbAppNZ4Android.activity.myDomain.MyDomainMainActivity;
import com.privito.dbAppNZ4Android.activity.notice.NoticeQueryActivity;
import com.privito.dbAppNZ4Android.activity.report.ReportInvoicing_summary;
import com.privito.dbAppNZ4Android.activity.report.ReportListActivity;
import com.privito.dbAppNZ4Android.activity.report.ReportSalesReconciliationStatementActivity;
import com.privito.dbAppNZ4Android.activity.signIn.SignInActivity;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.FindLoginOrgCallback;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.widget.dialog.ShowMessageBuilder;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.organizationValueObject.OrganizationValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的中心首界面类
 */
public class MyCenterMainActivity extends Activity {

	private TextView titleView; // 标题视图对象

	/**
	 * Inflated once in bindComponent and reused every time the dialog opens, so the sure and
	 * cancel listeners are bound a single time and typed text stays in the fields between
	 * openings.
	 */
	private View dialogView; // 弹出对话框的内容布局视图
	/**
	 * Stays null until the first showChangePasswordDialog call creates it; the sure and cancel
	 * buttons live inside dialogView, so they can only be tapped after that.
	 */
	private Dialog dialog; // 弹出对话框视图对象

	/**
	 * 发送显示成功消息的处理者
	 */
	private Handler showSuccessHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The key must match the one written in the change-password success callback; a
			// missing key yields a null message.
			String message = msg.getData().getString("successMessage");
			new ShowMessageBuilder(MyCenterMainActivity.this, message).show();
		}
	};
	/**
	 * 发送登出消息的处理者
	 */
	private Handler logoutHandler = new Handler() {
		// The message's what value is ignored; all three logout paths send 0 and get the same
		// handling.
		@Override
		public void handleMessage(Message msg) {
			// 清除登录用户信息
			LoginUserInfo.getInstance().clear();
			// 设置自动登录为false
			SettingInfo.getInstance().putBoolean(MyCenterMainActivity.this, "autLogin", false);
			// 返回调用者
			Intent intent = new Intent();
			// finish hands RESULT_OK with result=logout to whichever activity started this one for
			// a result.
			intent.putExtra("result", "logout");
			MyCenterMainActivity.this.setResult(RESULT_OK, intent);
			MyCenterMainActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗口视图
		setContentView(R.layout.mycenter_main_activity);
		// Order matters: bindInfoAndListener reads titleView and dialogView, which stay null until
		// bindComponent has run.
		bindComponent();
		bindInfoAndListener();
	}

	/**
	 * 引用及绑定窗口组件，并进行相关初始化设置
	 */
	private void bindComponent(){
		titleView = (TextView) this.findViewById(R.id.headerbar_title);
		// No parent is passed, so the view is detached until the AlertDialog takes it as its
		// content.
		dialogView = LayoutInflater.from(this).inflate(R.layout.change_password, null);
	}
	/**
	 * 绑定窗口使用的数据及动作监听器等内容
	 */
	private void bindInfoAndListener() {
		// 设置标题显示内容
		titleView.setText("个人中心");
		//通知消息
		this.findViewById(R.id.noticeLayout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//防止快速双击
				if(!FastDoubleClickUtil.isFastDoubleClick()){
					MyCenterMainActivity.this.startActivity(new Intent(MyCenterMainActivity.this, NoticeQueryActivity.class));
				}
			}
		});
		//CRM任务
		this.findViewById(R.id.crmTaskLayout).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//防止快速双击
						if(!FastDoubleClickUtil.isFastDoubleClick()){
							Intent intent = new Intent(MyCenterMainActivity.this, CrmTaskQueryActivity.class);
							MyCenterMainActivity.this.startActivity(intent);
						}
					}
				});
		
		// 我的收藏
		this.findViewById(R.id.myCollectLayout).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//防止快速双击
						if(!FastDoubleClickUtil.isFastDoubleClick()){
							MyCenterMainActivity.this.startActivity(new Intent(MyCenterMainActivity.this, MyCollectionActivity.class));
						}
					}
				});
		//我的域
		this.findViewById(R.id.myDomainLayout).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//防止快速双击
						if(!FastDoubleClickUtil.isFastDoubleClick()){
							MyCenterMainActivity.this.startActivity(new Intent(MyCenterMainActivity.this, MyDomainMainActivity.class));
						}
					}
				});
		//注销登录
		this.findViewById(R.id.logoutLayout).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//防止快速双击
						if(!FastDoubleClickUtil.isFastDoubleClick()){
							showLogoutAlertDialog();
						}
					}
				});
		//关于我们
		this.findViewById(R.id.aboutLayout).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//防止快速双击
						if(!FastDoubleClickUtil.isFastDoubleClick()){
							MyCenterMainActivity.this.startActivity(new Intent(MyCenterMainActivity.this, AboutActivity.class));
						}
					}
				});
		//订单
		((LinearLayout) this.findViewById(R.id.memberOrder)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//防止快速双击
						if (!FastDoubleClickUtil.isFastDoubleClick()) {
							// Each order row launches its own query screen but passes the same
							// bundle, the logged-in user's code under the key "pbuspsn".
							Intent intent = new Intent(MyCenterMainActivity.this, MemberOrderQueryActivity.class);
							Bundle bundle = new Bundle();
							// The user code is read at tap time, not cached, so it reflects
							// whoever is logged in when the row is tapped.
							bundle.putString("pbuspsn",
									LoginUserInfo.getInstance().getUserInfo().getUserCode());
							intent.putExtras(bundle);
							MyCenterMainActivity.this.startActivity(intent);
						}
					}
				});
			((LinearLayout) this.findViewById(R.id.memberOrderRetail)).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							//防止快速双击
							if(!FastDoubleClickUtil.isFastDoubleClick()){
								Intent intent = new Intent(MyCenterMainActivity.this, MemberRetailOrderQueryActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("pbuspsn", 
										LoginUserInfo.getInstance().getUserInfo().getUserCode());
								intent.putExtras(bundle);
								MyCenterMainActivity.this.startActivity(intent);
							}
						}
					});
		((LinearLayout) this.findViewById(R.id.memberSale)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//防止快速双击
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(MyCenterMainActivity.this, MemberOutOrderQueryActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("pbuspsn",
							LoginUserInfo.getInstance().getUserInfo().getUserCode());
					intent.putExtras(bundle);
					MyCenterMainActivity.this.startActivity(intent);
				}
			}
		});

		((LinearLayout) this.findViewById(R.id.memberOrderReturn)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//防止快速双击
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(MyCenterMainActivity.this, MemberReturnOrderQueryActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("pbuspsn",
							LoginUserInfo.getInstance().getUserInfo().getUserCode());
					intent.putExtras(bundle);
					MyCenterMainActivity.this.startActivity(intent);
				}
			}
		});

		((LinearLayout) this.findViewById(R.id.memberOrderReceive)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//防止快速双击
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(MyCenterMainActivity.this, MemberReceiveOrderQueryActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("pbuspsn",
							LoginUserInfo.getInstance().getUserInfo().getUserCode());
					intent.putExtras(bundle);
					MyCenterMainActivity.this.startActivity(intent);
				}
			}
		});
		//考勤管理
		this.findViewById(R.id.signInLayout).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//防止快速双击
						if(!FastDoubleClickUtil.isFastDoubleClick()){
							MyCenterMainActivity.this.startActivity(new Intent(MyCenterMainActivity.this, SignInActivity.class));
						}
					}
				});
		//查询报表
		this.findViewById(R.id.reportLayout).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//防止快速双击
						if(!FastDoubleClickUtil.isFastDoubleClick()){
							MyCenterMainActivity.this.startActivity(new Intent(MyCenterMainActivity.this, 
									ReportSalesReconciliationStatementActivity.class));
						}
					}
				});
		//更多报表
		this.findViewById(R.id.moreReportLayout).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							//防止快速双击
							if(!FastDoubleClickUtil.isFastDoubleClick()){
								MyCenterMainActivity.this.startActivity(new Intent(MyCenterMainActivity.this, ReportListActivity.class));
							}
						}
					});
		//进销存汇总表
		this.findViewById(R.id.incoingReportsummy).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//防止快速双击
						if(!FastDoubleClickUtil.isFastDoubleClick()){
							MyCenterMainActivity.this.startActivity(new Intent(MyCenterMainActivity.this, ReportInvoicing_summary.class));
						}
					}
				});
		//修改密码
		this.findViewById(R.id.passwordLayout).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//防止快速双击
						if(!FastDoubleClickUtil.isFastDoubleClick()){
							// Opens the same dialog instance each time; its fields still hold the
							// text from the previous opening.
							showChangePasswordDialog();
						}
					}
				});
		
		//弹出的修改密码对话框确认按钮事件处理者
		dialogView.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						EditText oldPasswordText = (EditText) dialogView.findViewById(R.id.oldPassword);
						EditText newPasswordText = (EditText) dialogView.findViewById(R.id.newPassword);
						EditText confirmNewPasswordText = (EditText) dialogView.findViewById(R.id.confirmNewPassword);
						
						// Each field is trimmed before its length check, so a field holding only
						// spaces, such as "   ", counts as empty; the error toast shows and the
						// dialog stays open.
						if(oldPasswordText.getText().toString()==null|| oldPasswordText.getText().toString().trim().length()==0||
								newPasswordText.getText().toString()==null||newPasswordText.getText().toString().trim().length()==0||
								confirmNewPasswordText.getText().toString()==null||confirmNewPasswordText.getText().toString().trim().length()==0){
							ToastRequestErrorInfoService.showErrorMessage(MyCenterMainActivity.this, getText(R.string.application_message_password_null_error));
							return;
						}
						
						// The comparison uses the untrimmed text, so "abc " and "abc" do not match
						// and the confirm-password error is shown.
						if(!newPasswordText.getText().toString().equals(confirmNewPasswordText.getText().toString())){
							ToastRequestErrorInfoService.showErrorMessage(MyCenterMainActivity.this, getText(R.string.application_message_confirm_password_error));
							return;
						}
						
						// The passwords are sent untrimmed, exactly as typed; the confirm field is
						// only checked locally and never sent.
						Map<String, String> params = new HashMap<String,String>(); // 创建请求参数
						params.put("oldPassword", oldPasswordText.getText().toString());
						params.put("newPassword", newPasswordText.getText().toString());
						// 发送修改密码请求
						RequestUtil.sendRequestInfo(MyCenterMainActivity.this, "systemUserChangePassword.action", params,
								new MyLoginResultCallback(MyCenterMainActivity.this) { // 创建请求结果处理类对象

									@Override
									protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result,
											Object resultObject) {
										// The result is cast to JsonObject, and the text under
										// "simple_success_information" becomes the message shown
										// to the user.
										JsonObject jo = (JsonObject) resultObject;
										// The text goes out as a Message so the dialog is built on
										// showSuccessHandler's thread.
										Message message = Message.obtain(showSuccessHandler);
										Bundle bundle = new Bundle(1);
										bundle.putString("successMessage", jo.getString("simple_success_information"));
										message.setData(bundle);
										showSuccessHandler.sendMessage(message);
									}
								});
						
						// The dialog closes as soon as the request has been sent, without waiting
						// for the reply, and its fields are not cleared.
						dialog.dismiss();// 关闭对话框
					}
				});
		
		//弹出的修改密码对话框取消按钮事件处理者
		dialogView.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// dialog cannot be null here, because the cancel button is only reachable
						// through the dialog that showChangePasswordDialog created.
						dialog.dismiss();// 关闭对话框
					}
				});
	}

	/**
	 * 显示修改密码弹出框
	 */
	private void showChangePasswordDialog() {
		// The dialog is built once around dialogView and reused, since a view can have only one
		// parent at a time.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.application_mainmenu_change_password)
				.setView(dialogView).create();
		}
		dialog.show();
	}
	
	/**
	 * 显示注销应用的弹出框
	 */
	private void showLogoutAlertDialog(){
		// Unlike the password dialog, the confirmation dialog is built fresh on every call.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		String title = this.getString(R.string.app_tip);
		String message = this.getString(R.string.app_logout_tip);
		String sure = this.getString(R.string.logout);
		String cancel = this.getString(R.string.cancel);
		//设置描述内容,确定、取消按钮
		builder.setTitle(title)
			.setMessage(message)
			.setPositiveButton(sure,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							//防止快速双击
							if(!FastDoubleClickUtil.isFastDoubleClick()){
								// Confirming passes through the same double-click check, so a
								// quick double tap starts the logout once.
								logoutApplication(); // 注销应用
							}
						}
					})
			.setNegativeButton(cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							//防止快速双击
							if(!FastDoubleClickUtil.isFastDoubleClick()){
								// Cancelling only closes the dialog; the session is untouched.
								dialog.dismiss(); // 取消注销应用，关闭对话框
							}
						}
					}).create().show();
	}

	/**
	 * 注销应用
	 */
	public void logoutApplication(){
		// 用户登录才注销，发送用户注销请求
		if (LoginUserInfo.getInstance().isLogin()) {
			// The logged-in case sends the server logout first; the local clear then happens in
			// logoutHandler after the callback.
			RequestUtil.logout(this,new MyLoginResultCallback(this) {
				@Override
				protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
					// On success the local session is cleared and the screen closes.
					logoutHandler.sendEmptyMessage(0);
				}
				@Override
				public void onFault(RequestInfo requestInfo, RuntimeException e) {
					//隐藏等待对话框
					WaitDialog.getInstance().hide();
					// On failure the wait dialog is hidden and the local logout still happens, so
					// the user is logged out even when the server call fails.
					logoutHandler.sendEmptyMessage(0);
				}
			});
		}else{
			// With no one logged in there is nothing to tell the server, so the local state is
			// cleared straight away.
			logoutHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every return to this screen, so the user and organization labels refresh
		// after any change; if the login has been lost meanwhile, the screen closes.
		if(LoginUserInfo.getInstance().isLogin()){
			//设置用户相关显示信息
			TextView userName = (TextView) findViewById(R.id.userName);
			userName.setText(LoginUserInfo.getInstance().getUserInfo().getUserName());
			TextView userCode = (TextView) findViewById(R.id.userCode);
			userCode.setText(LoginUserInfo.getInstance().getUserInfo().getUserCode());
			final TextView orgName = (TextView)findViewById(R.id.orgName);
			// The organization name arrives through a callback rather than a return value, so
			// orgName is declared final for the anonymous class to capture.
			LoginUserInfo.getInstance().getLoginOrg(this, new FindLoginOrgCallback() {
				@Override
				public void callback(OrganizationValueObject loginOrg) {
					orgName.setText(loginOrg.getOrgName());
				}
			});
		}else{
			// Finishing here sets no result, unlike the logout path, so the caller receives no
			// "logout" extra.
			finish();
		}
	}
	
}
