/*
 * Shows the about screen: app name and version, a link to a web page, a description dialog, and a
 * check for a newer release that can download and install it. Checking sends the current version
 * through ClientInstance. The callback converts the reply to a Version and posts it in a Message
 * bundle to checkVersionHandler, which either shows a toast or calls showDialog with that bundle.
 * onCreateDialog then builds the version dialog from the bundle. Accepting starts
 * downloadNewVersion, which streams the package into a versions folder under the app's files
 * directory while updating a progress dialog, then hands the file to the package installer and
 * finishes.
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
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.log.MyLog;
import com.privito.dbAppNZ4Android.model.Version;
import com.privito.dbAppNZ4Android.util.StaticUtil;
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

public class AboutActivity extends Activity {

	private TextView titleView;
	private TextView appNameView;
	private TextView appVersionView;
	private View versionCheckView;
	private View authorityWebsiteView;
	private View descriptionInfomationView;

	private String currentVersion;
	/**
	 * Created in bindInfoAndListener without a looper argument, so it is bound to the main thread
	 * that runs onCreate, and handleMessage runs there.
	 */
	private Handler checkVersionHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindComponent();
		bindInfoAndListener();
	}

	private void bindComponent() {
		// The layout is set here, so it is in place before the findViewById calls that follow.
		setContentView(R.layout.about);
		titleView = (TextView) findViewById(R.id.headerbar_title);
		appNameView = (TextView) findViewById(R.id.appName);
		appVersionView = (TextView) findViewById(R.id.appVersion);
		versionCheckView = findViewById(R.id.versionCheck);
		authorityWebsiteView = findViewById(R.id.authorityWebsite);
		descriptionInfomationView = findViewById(R.id.descriptionInfomation);
	}

	private void bindInfoAndListener() {
		currentVersion = StaticUtil.version(getApplicationContext());
		titleView.setText(getString(R.string.about));
		appNameView.setText(R.string.app_name);
		appVersionView.setText("v" + currentVersion);
		checkVersionHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Version versionObj = (Version) msg.getData().get("versionObj");
				// A missing Version object is treated the same as "no new version" and only shows
				// the up-to-date toast.
				if (versionObj == null || !versionObj.getHasNewVersion()) {
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.version_check_result_is_latest),
							1000).show();
				} else {
					// Managed dialogs are built once per id, so onCreateDialog sees the bundle
					// from the first call; later calls with this id show that same dialog again.
					showDialog(R.id.versionCheck, msg.getData());
				}
			}
		};
		versionCheckView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkVersion(currentVersion);
			}
		});
		authorityWebsiteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent("android.intent.action.VIEW", Uri
						.parse("http://company.example/product/productwsales.aspx")));
			}
		});
		descriptionInfomationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(R.id.descriptionInfomation, null);
			}
		});
	}

	private void checkVersion(String currentVersion) {
		// The reply is not shown directly from this callback. It is posted to checkVersionHandler,
		// which shows the toast or dialog on the main thread.
		ClientInstance.getInstance().checkVersion("dbApp4NZ-Android",
				currentVersion, new DefaultResultCallback() {
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						JsonObject json = (JsonObject) resultObject;
						Version version = json.toBean(Version.class);
						Message message = Message.obtain();
						// The Version is stored as a Serializable bundle entry, which is how
						// handleMessage and buildVersionDialog read it back under "versionObj".
						message.getData().putSerializable("versionObj", version);
						checkVersionHandler.sendMessage(message);
					}
				});
	}

	@Override
	protected Dialog onCreateDialog(final int id, final Bundle args) {
		// Ids other than the two handled below fall through to the superclass result.
		Dialog dialog = super.onCreateDialog(id, args);
		switch (id) {
		case R.id.versionCheck:
			dialog = buildVersionDialog(args);
			break;
		case R.id.descriptionInfomation:
			View view = getLayoutInflater().inflate(
					R.layout.about_app_description_layout, null);
			dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.description_infomation))
					.setView(view).create();
			break;
		}
		return dialog;
	}

	private Dialog buildVersionDialog(Bundle args) {
		Dialog dialog;
		// Requires args to hold a Version with a non-null new version. The handler only calls
		// showDialog for this id when getHasNewVersion is true.
		Version versionObj = (Version) args.get("versionObj");
		final String version = versionObj.getNewVersion().getVersion();
		StringBuffer versionMessage = new StringBuffer(versionObj
				.getNewVersion().getVersionDesc());
		// The message reads: description, a blank line, the date label, then the release date on
		// its own line, with each line break written as CR LF.
		versionMessage.append('\r');
		versionMessage.append('\n');
		versionMessage.append('\r');
		versionMessage.append('\n');
		versionMessage.append(getString(R.string.new_version_date));
		versionMessage.append('\r');
		versionMessage.append('\n');
		versionMessage.append(versionObj.getNewVersion().getVersionDate());
		dialog = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(
						R.string.new_version_title_has_enabled_version, version))
				.setMessage(versionMessage.toString())
				.setNegativeButton(
						getResources().getString(
								R.string.new_version_button_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton(
						getResources().getString(
								R.string.new_version_button_sure),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								downloadNewVersion(version);
							}
						}).create();
		return dialog;
	}

	protected void downloadNewVersion(final String newVersion) {
		// The second-resolution timestamp gives each download its own file name, so repeated
		// downloads of the same version do not overwrite one another.
		final String newVersionFileName = "dbApp4Standard-Android-"
				+ newVersion + "-"
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ ".apk";
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setTitle(getResources().getString(R.string.new_version_downloading));
		// The initial maximum of 100 is replaced by the byte length once the stream arrives, after
		// which progress is counted in bytes.
		pd.setMax(100);
		pd.setProgress(0);
		pd.setIndeterminate(false);
		pd.setCancelable(true);
		pd.show();
		ClientInstance.getInstance().downloadSoftware("dbApp4NZ-Android",
				newVersion, new DefaultResultCallback() {
					@Override
					protected void onInputStreamComplete(
							RequestInfo requestInfo, TransportResult result,
							InputStream ins) {
						FileOutputStream fos = null;
						File file;
						try {
							int count = 0;
							int progress = 0;
							// The maximum becomes the content length in bytes, matching
							// setProgress(count) below. For a 2048-byte file, two full 1024-byte
							// reads bring progress to 2048, which fills the bar.
							pd.setMax((int) result.getContentLength());
							file = new File(new File(AboutActivity.this
									.getFilesDir(), "versions"),
									newVersionFileName);
							if (!file.getParentFile().exists()) {
								file.getParentFile().mkdirs();
							}
							// The folder is made executable and the finished file readable for all
							// users, so the installer, which runs outside this app, can reach a
							// file in the app's private files directory.
							file.getParentFile().setExecutable(true, false);
							fos = new FileOutputStream(file);
							byte[] buf = new byte[1024];
							int numread;
							// Copies 1024 bytes at a time and stops when read returns 0 or -1.
							while ((numread = ins.read(buf)) > 0) {
								count += numread;
								progress = (int) (((float) count / result.getContentLength()) * 100);
								pd.setProgress(count);
								fos.write(buf, 0, numread);
							}
							// The stream is closed before the install so every byte is on disk.
							// Setting fos to null keeps the finally block from closing it again.
							fos.close();
							fos = null;
							file.setReadable(true, false);
							installApplication(file);
						} catch (Exception e) {
							MyLog.e("downloadVersion", e.getMessage());
						} finally {
							if (fos != null) {
								try {
									fos.close();
								} catch (Exception e) {
									MyLog.e("downloadVersion", e.getMessage());
								}
							}
							if (ins != null) {
								try {
									ins.close();
								} catch (Exception e) {
									MyLog.e("downloadVersion", e.getMessage());
								}
							}
						}
					}
				});
	}

	private void installApplication(File file) {
		// ACTION_VIEW with the Android package MIME type opens the system installer on the file's
		// Uri. This screen then finishes.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
		finish();
	}
}
