/*
 * Builds a main-screen tile that opens a change-password dialog, checks the entered values and
 * sends them to the server. createItemView inflates both the tile and the dialog content, and it
 * wires the tile tap and the dialog's two buttons. The AlertDialog itself is only built on the
 * first tap and is then reused. When the request succeeds, the result comes back through the
 * request callback as a Message to showSuccessHandler, which shows the server's text in a message
 * box. initItemView must supply the activity before createItemView runs.
 */
package com.privito.dbAppNZ4Android.activity.main.mainItem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.widget.dialog.ShowMessageBuilder;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordItemAdapter implements MainItemAdapter {
	private Activity mainActivity;
	/**
	 * The dialog is created lazily by showChangePasswordDialog and stays null until the tile is
	 * first tapped.
	 */
	private Dialog dialog;
	/**
	 * This is the inflated change_password layout. The sure listener reads the three password
	 * fields from it, and the dialog shows it as its content.
	 */
	private View dialogView;
	private View mainView = null;
	
	@Override
	public void initItemView(Activity mainActivity) {
		this.mainActivity = mainActivity;	
	}

	@Override
	public View createItemView() {
		View itemView = LayoutInflater.from(this.mainActivity).inflate(R.layout.main_item, null);
		
		WindowManager wm = this.mainActivity.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		LinearLayout layout = (LinearLayout)itemView.findViewById(R.id.itemArrow);
		// The tile height is a third of the screen width, so a 1080 px wide screen gives 360 px.
		layout.getLayoutParams().height = (width / 3);
		
		ImageView buttonImage = (ImageView)itemView.findViewById(R.id.mainItemImage);
		buttonImage.setImageResource(R.drawable.main_item_change_password);
		
		TextView textview = (TextView) itemView.findViewById(R.id.mainItemText);
		textview.setText("改密码");
		
		// The dialog content is inflated once for each createItemView call, so every showing of
		// the dialog uses the same field views.
		this.dialogView = LayoutInflater.from(this.mainActivity).inflate(R.layout.change_password, null);
		
		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fast repeat taps are ignored, so one tap opens the dialog only once.
				if(FastDoubleClickUtil.isFastDoubleClick() == false){//双击控制
					showChangePasswordDialog();
				}
			}
		});
		
		dialogView.findViewById(R.id.sure).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				EditText oldPasswordText = (EditText)dialogView.findViewById(R.id.oldPassword);
				EditText newPasswordText = (EditText)dialogView.findViewById(R.id.newPassword);
				EditText confirmNewPasswordText = (EditText)dialogView.findViewById(R.id.confirmNewPassword);
				
				// If any of the three fields is empty or only whitespace, such as "  ", the
				// empty-password message is shown and no request is sent.
				if(oldPasswordText.getText().toString() == null || oldPasswordText.getText().toString().trim().length() == 0
						|| newPasswordText.getText().toString() == null || newPasswordText.getText().toString().trim().length() == 0
						|| confirmNewPasswordText.getText().toString() == null || confirmNewPasswordText.getText().toString().trim().length() == 0){
					ToastRequestErrorInfoService.showErrorMessage(mainActivity, mainActivity.getText(R.string.application_message_password_null_error));
				}else{
					// The new password and its confirmation are compared exactly, without
					// trimming, so "abc" and "abc " count as a mismatch and the request is not
					// sent.
					if(!newPasswordText.getText().toString().equals(confirmNewPasswordText.getText().toString())){
						ToastRequestErrorInfoService.showErrorMessage(mainActivity, mainActivity.getText(R.string.application_message_confirm_password_error));
					}else{
						// Only the old and new passwords go to systemUserChangePassword.action.
						// The confirmation field is checked only on the device.
						Map<String, String> params = new HashMap<String, String>();
						params.put("oldPassword", oldPasswordText.getText().toString());
						params.put("newPassword", newPasswordText.getText().toString());
						
						RequestUtil.sendRequestInfo(mainActivity, "systemUserChangePassword.action", params, new MyLoginResultCallback(mainActivity){
							@Override
							protected void onSuccessComplete(RequestInfo requestInfo, TransportResult transportResult, Object obj) {
								JsonObject jo = (JsonObject)obj;
								// The success text is passed in a Message to showSuccessHandler
								// instead of being shown here. The handler then builds the message
								// box on the thread its Handler was created on.
								Message message = Message.obtain(showSuccessHandler);
								Bundle bundle = new Bundle(1);
								bundle.putString("successMessage", jo.getString("simple_success_information"));
								message.setData(bundle);
								showSuccessHandler.sendMessage(message);
							}
						});
						
						// The dialog closes as soon as the request has been handed off, without
						// waiting for the server's result.
						dialog.dismiss();
					}
				}
			}
		});
		
		dialogView.findViewById(R.id.cancel).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				// Cancel only hides the dialog, and the same dialog object is shown again on the
				// next tap.
				dialog.dismiss();
			}
		});
		
		this.mainView = itemView;
		
		return itemView;
	}

	private void showChangePasswordDialog(){
		// The dialog is built only on the first call. Later calls show the same dialog with the
		// same dialogView.
		if(dialog == null){
			dialog = new AlertDialog.Builder(mainActivity)
					   .setTitle(R.string.application_mainmenu_change_password)
					   .setView(dialogView).create();
		}
		
		dialog.show();
	}
	
	@Override
	public void refreshItemView() {
		
	}

	@Override
	public void distroyItemView() {
		this.mainActivity = null;
	}

	@Override
	public boolean isViewCreated() {
		return this.mainView != null;
	}

	@Override
	public View getView() {
		return this.mainView;
	}

	/**
	 * The no-argument Handler is bound to the looper of the thread that creates this adapter. It
	 * reads the "successMessage" key, which onSuccessComplete filled from the server's
	 * simple_success_information field.
	 */
	private Handler showSuccessHandler = new Handler(){
		@Override
		public void handleMessage(Message message){
			String successMessage = message.getData().getString("successMessage");
			
			new ShowMessageBuilder(mainActivity, successMessage).show();
		}
	};
}
