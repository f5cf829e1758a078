/*
 * Shows the startup logo animation, then decides where the app goes next. With a network
 * connection it asks the server whether a newer build exists. The callback either posts the
 * version details to checkVersionHandler, which opens a dialog, or posts to toLoginHandler, which
 * moves to the login screen. Accepting the dialog downloads the package into private storage,
 * launches the installer and closes the app. Declining, a failed check and a failed download all
 * fall back to login. Without a network it shows an error toast and closes after a delay.
 */
package com.privito.dbAppNZ4Android.activity.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.log.MyLog;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.SampleSizeUtil;
import com.privito.dbAppNZ4Android.util.StaticUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppRequest2.request.callback.DefaultResultCallback;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 启动LOGO页
 */
public class LogoActivity extends Activity {

	/**
	 * Bundle keys that carry the server's version fields from the check callback to
	 * showDownloadVersionDialog.
	 */
	private static final String NEW_VERSION = "version";
	private static final String NEW_VERSION_DESC = "versionDesc";
	private static final String NEW_VERSION_DATE = "versionDate";

	/**
	 * Handler created as a field while the activity is built on the main thread, so the dialog it
	 * opens is built on that thread rather than inside the request callback.
	 */
	private Handler checkVersionHandler = new Handler() {
		public void handleMessage(Message msg) {
			LogoActivity.this.showDownloadVersionDialog(msg.getData());
		}
	};
	
	/**
	 * Common exit to the login screen. LoginActivity is given MainActivity as the screen to open
	 * after login, with needRequestLogin false. This activity then finishes, so Back does not
	 * return to the logo.
	 */
	private Handler toLoginHandler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent(LogoActivity.this,LoginActivity.class);
			intent.putExtra("afterLogin", MainActivity.class.getName());
			intent.putExtra("needRequestLogin", false);
			LogoActivity.this.startActivity(intent);
			LogoActivity.this.finish();
		}
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo);
        
        //显示动画
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.logo_anim);
        findViewById(R.id.logo_panel).startAnimation(anim);
        
        //检验屏幕尺寸
        SampleSizeUtil.calWindowPixels(this);
        
        //检查网络连接状态
        if (ToolUtil.isNetworkConnected(this)) {//CONNECTED
        	//检查版本更新
        	ClientInstance.getInstance().
        	checkVersion("dbApp4NZ-Android", 
        			StaticUtil.version(getApplicationContext()), 
        			new DefaultResultCallback() {

				// A request failure ends in the login screen, the same as having no update, so a
				// failed check does not stop startup.
				@Override			
				public void onFault(RequestInfo requestInfo, RuntimeException e) {
					MyLog.e("FaultError","Request Fault Error",e);
					//检查版本更新发生异常时直接进入登陆页面
					toLoginHandler.sendEmptyMessage(0);
				}

				@Override			
				protected void onSuccessComplete(RequestInfo requestInfo,
						TransportResult result, Object resultObject) {
					
					// The result is read as a JSON object with a boolean hasNewVersion and, when
					// true, a newVersion object holding version, versionDesc and versionDate
					// strings.
					JsonObject jo = (JsonObject)resultObject;
					//有新版本更新
					if (jo.getBoolean("hasNewVersion")) {
						JsonObject newVersion = jo.getJsonObject("newVersion");
				       	// Message.obtain binds the message to checkVersionHandler. The three
				       	// strings travel in a Bundle sized for exactly three entries.
				       	Message message = Message.obtain(checkVersionHandler);
				    	Bundle bundle = new Bundle(3);
				    	bundle.putString(NEW_VERSION, newVersion.getString("version"));
				    	bundle.putString(NEW_VERSION_DESC, newVersion.getString("versionDesc"));
				    	bundle.putString(NEW_VERSION_DATE, newVersion.getString("versionDate"));
				    	message.setData(bundle);
				    	checkVersionHandler.sendMessage(message);
					} else {//无新版本检查登陆
			        	toLoginHandler.sendEmptyMessage(0);
					}
				}
				 
			 });
        }
        else {
			// With no connection there is no version check and no login: the message is shown and
			// the activity finishes after the delay in closeApplication.
			closeApplication(this.getString(R.string.application_message_network_not_work));
        }
    }
 
    /**
     * 显示下载新版本对话框
     * 
     * @param bundle
     */
    private void showDownloadVersionDialog(Bundle bundle) {
    	
        final String newVersion = bundle.getString(NEW_VERSION);
        String newVersionDesc = bundle.getString(NEW_VERSION_DESC);
        String newVersionDate = bundle.getString(NEW_VERSION_DATE);
        
        // The body is the description, a blank line (two CRLF pairs), the date label on its own
        // line, then the date itself.
        StringBuffer versionMessage = new StringBuffer();
        versionMessage.append(newVersionDesc);
        versionMessage.append('\r').append('\n').append('\r').append('\n');
        versionMessage.append(getResources().getString(R.string.new_version_date)).append('\r').append('\n');
        versionMessage.append(newVersionDate);
    	
		// Cancel goes on to login with the installed build. OK starts the download, and newVersion
		// is kept final so the listener can use it in the file name.
		Dialog dialog = new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.new_version_title_has_enabled_version,newVersion))
			.setMessage(versionMessage.toString())
			.setNegativeButton(getResources().getString(R.string.new_version_button_cancel), new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					toLoginHandler.sendEmptyMessage(0);
				}
			})
			.setPositiveButton(getResources().getString(R.string.new_version_button_sure), new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					downloadNewVersion(newVersion);
				}
			})
			.create();
		dialog.show();
    }
    
    /**
     * 从服务器下载新版本
     * @param newVersion
     */
    protected void downloadNewVersion(String newVersion) {
 	   
 	   // The file name joins the version and a yyyyMMddHHmmss timestamp. For example, version 2.1
 	   // gives dbApp4Standard-Android-2.1-yyyyMMddHHmmss.apk with the current time filled in, so
 	   // repeated downloads of one version get different names.
 	   SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

 	   final String newVersionFileName = "dbApp4Standard-Android-"+newVersion+"-"+sdf.format(new Date())+".apk";

 	   // Horizontal progress bar. Its max of 100 is only a starting value and is replaced by the
 	   // content length once the stream arrives.
 	   final ProgressDialog pd = new ProgressDialog(this);
 	   pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
 	   pd.setTitle(getResources().getString(R.string.new_version_downloading));
 	   pd.setMax(100);
 	   pd.setProgress(0);
 	   pd.setIndeterminate(false);
 	   pd.setCancelable(true);
 	   pd.show();
         
 	   //调用下载方法
 	   ClientInstance.getInstance().
     	downloadSoftware("dbApp4NZ-Android",newVersion, 
     	 new DefaultResultCallback() { 

   		@Override
			protected void onInputStreamComplete(RequestInfo requestInfo,
					TransportResult result, InputStream ins) {
           	   
   			// Progress is counted in bytes, so the max becomes the response length cast to int.
   			pd.setMax((int) result.getContentLength());
   			
   			FileOutputStream fos = null;
   			try {
   				int count = 0;
   				// The package is written to a versions folder under the app's private files
   				// directory, and the folder is created on first use.
   				File file = new File(new File(getFilesDir(), "versions"),newVersionFileName);
   				if (!file.getParentFile().exists()) {
   					file.getParentFile().mkdirs();
   				}
   				// The folder is made executable and the file readable for all users so the
   				// installer, which runs outside this app, can open a file kept in private storage.
   				file.getParentFile().setExecutable(true, false);

   				fos = new FileOutputStream(file);

   				// Copies in 1 KB chunks. A read of -1 marks the end of the stream and ends the
   				// loop, and each chunk moves the bar forward by its byte count.
   				byte[] buf = new byte[1024];
   				while (true) {
   					int numread;
   					numread = ins.read(buf);
   					if (numread <= 0) {
   						break;
   					}
   					count += numread;
   					int i = (int) ((float) count / result.getContentLength() * 100);
   					pd.setProgress(count);
   					fos.write(buf, 0, numread);
   				}
   				file.setReadable(true, false);
   				// 安装下载的新版本
   				Intent intent = new Intent(Intent.ACTION_VIEW);
   				// Hands the finished file to the system package installer through an ACTION_VIEW
   				// intent with the APK MIME type, then closes this app without a toast after the
   				// delay.
   				intent.setDataAndType(Uri.fromFile(file),  
   						    "application/vnd.android.package-archive");
   				LogoActivity.this.startActivity(intent);
   				//关闭应用
				LogoActivity.this.closeApplication(null);
   			} catch (Exception e) {
   				// Any error while writing or launching the installer closes the progress dialog
   				// and falls back to login. The finally block closes the output and the response
   				// stream whichever way the copy ends, logging any close error.
   				MyLog.e("downloadVersion", e.getMessage());
   				pd.dismiss();
   				toLoginHandler.sendEmptyMessage(0);
   			} finally {
   				try {
   					if (fos != null)
   						fos.close();
   				} catch (Exception e) {
   					MyLog.e("downloadVersion", e.getMessage());
   				}
   				try {
   					if (ins != null)
   						ins.close();
   				} catch (Exception e) {
                                   MyLog.e("downloadVersion", e.getMessage());
   				}
   			}
           }

			});
    }
    
    /**
     * 在休眠4秒后关闭应用退出APK
     * 
     * @param closeAlertString
     */
    private void closeApplication(String closeAlertString) {
    	// A null or blank message skips the toast. In every case a background thread sleeps 4000
    	// ms and then finishes the activity, which leaves time for the toast to show. An
    	// interrupted sleep just finishes sooner.
    	if (closeAlertString != null
    			&& closeAlertString.trim().length() != 0) {
    		ToastRequestErrorInfoService.showErrorMessage(this, closeAlertString);
    	}
		new Thread() {
			public void run() {
				try {
					Thread.sleep(4000);
				} catch (InterruptedException e) {
				}
				LogoActivity.this.finish();
			}
		}.start();
    }
    

}
