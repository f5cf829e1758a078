/*
 * Base screen for creating and editing one business document. It binds the shared header and
 * footer widgets and, when the launch extras carry a docode, loads that document. It submits the
 * form to URLs that ModuleFactory looks up from getModuleName(). Subclasses supply the layout,
 * title, extra fields and the conversion between form and value object through the abstract hooks.
 * Saving is a chain of network callbacks that pass results back through Handler messages: a new
 * document first fetches a docode, then is added or edited, then goes to validation, the success
 * dialog, or a prompt to force-pass failed checks. Each sender's Bundle keys must match the keys
 * its receiving handler reads.
 */
package com.privito.dbAppNZ4Android.activity.docManager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.service.moduleService.ModuleFactory;
import com.privito.dbAppNZ4Android.service.moduleService.exception.NotSupportException;
import com.privito.dbAppNZ4Android.service.moduleService.operator.AddOperator;
import com.privito.dbAppNZ4Android.service.moduleService.operator.EditOperator;
import com.privito.dbAppNZ4Android.service.moduleService.operator.FindNewDocodeOperator;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ForcePassOperator;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;
import com.privito.dbAppNZ4Android.service.moduleService.operator.PrintOperator;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ValidOperator;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ViewOperator;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.I18nUtil;
import com.privito.dbAppNZ4Android.util.MyLocationInstance;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.widget.datePick.DatePickText;
import com.privito.dbAppNZ4Android.widget.dialog.PromptCheckMessageBuilder;
import com.privito.dbAppNZ4Android.widget.dialog.ShowCheckMessageBuilder;
import com.privito.dbAppNZ4Android.widget.dialog.ShowMessageBuilder;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemUser;
import com.privito.dbAppNZ4Android.widget.helpDialog.HelpDialogEnum;
import com.privito.dbAppNZ4Android.widget.helpDialog.HelpDialogInstance;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.systemValueObject.userSystemValueObject.userValueObject.SystemUserLocationValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses provide the seven abstract hooks at the end. onCreate calls bindComponent,
 * bindInfoAndListener and receiveInfo, so overrides of those run inside super.onCreate.
 */
public abstract class AbstractDocumentActivity extends DocumentChangedActivity {
	/**
	 * Header widgets: the left header button is reused as help and the right one as print.
	 */
	protected TextView titleView;
	protected Button helpButton;
	protected Button printButton;

	/**
	 * Throughout this class, empty docode text marks an unsaved document, and a non-blank one
	 * selects the edit path when saving.
	 */
	protected TextView docodeView;
	protected DatePickText docDateView;
	protected DynamicItemChoose busPsnView;

	protected StaticItemChoose statusView;

	protected TextView yearPeriodView;

	protected EditText summaryView;
	protected EditText notesView;

	/**
	 * Server check message from the last load, already translated through I18nUtil. It stays null
	 * until a document has been loaded.
	 */
	protected String checkMessage;
	protected LinearLayout checkMessageInfoLayout;

	protected Button copyAddButton;
	protected Button saveButton;
	protected Button saveValidButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views must be found before listeners are attached, and receiveInfo may
		// start a load that overwrites the defaults. initChanged runs last so it sees the filled
		// form; a load calls it again when its data arrives.
		super.onCreate(savedInstanceState);
		this.bindComponent();
		this.bindInfoAndListener();
		this.receiveInfo();
		this.initChanged();
	}

	/**
	 * Only a non-blank docode extra triggers a load. receiveOtherInfo gets the bundle either way,
	 * but neither runs when the activity was started without extras.
	 */
	protected void receiveInfo() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String docode = bundle.getString("docode");
			if (docode != null && docode.trim().length() != 0)
				this.loadData(docode);
			this.receiveOtherInfo(bundle);
		}
	}

	/**
	 * Sizes a ListView so every row shows without inner scrolling. Each adapter row view is built
	 * and measured with unspecified specs (0, 0), the heights are summed, and count minus one
	 * dividers are added. For example, three 40px rows with a 1px divider give 120 + 2 = 122px. An
	 * adapter must already be set.
	 */
	protected void autoListHeight(ListView listView) {
		int totalHeight = 0;
		for (int i = 0; i < listView.getAdapter().getCount(); ++i) {
			View listItem = listView.getAdapter().getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * (listView.getAdapter().getCount() - 1);
		listView.setLayoutParams(params);
	}

	protected void bindComponent() {
		// The layout comes from the subclass. It must contain every id looked up below with the
		// matching widget type, because each result is cast directly.
		this.setContentView(this.getDocumentContentView());
		this.titleView = (TextView) this.findViewById(R.id.headerbar_title);
		this.helpButton = (Button) this.findViewById(R.id.btn_left);
		this.printButton = (Button) this.findViewById(R.id.btn_right);
		this.docodeView = (TextView) this.findViewById(R.id.docode);
		this.docDateView = (DatePickText) this.findViewById(R.id.docDate);
		this.busPsnView = (DynamicItemChoose) this.findViewById(R.id.busPsn);
		this.statusView = (StaticItemChoose) this.findViewById(R.id.status);
		this.yearPeriodView = (TextView) this.findViewById(R.id.yearPeriod);
		this.summaryView = (EditText) this.findViewById(R.id.summary);
		this.notesView = (EditText) this.findViewById(R.id.notes);
		this.checkMessageInfoLayout = (LinearLayout) this.findViewById(R.id.checkMessageInfo);
		this.copyAddButton = (Button) this.findViewById(R.id.copyAddButton);
		this.saveButton = (Button) this.findViewById(R.id.saveButton);
		this.saveValidButton = (Button) this.findViewById(R.id.saveValidButton);
	}

	protected void bindInfoAndListener() {
		this.titleView.setText(this.getTitleName());
		// The date defaults to today and is replaced when a document loads.
		this.docDateView.setValue(new Date());
		((DynamicItemUser) this.busPsnView).setParamOfValid();
		this.helpButton.setVisibility(View.VISIBLE);
		this.helpButton.setText("帮助");
		this.helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The help dialog shows a fixed text; nothing module-specific is added.
				StringBuffer info = new StringBuffer();
				info.append("正在写作当中:").append('\r').append('\n');
				HelpDialogInstance.findDialog(AbstractDocumentActivity.this, HelpDialogEnum.str, info.toString()).show();
			}
		});
		this.printButton.setText("打印");
		this.printButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Printing needs a saved document; a blank docode only shows an error toast.
				// Otherwise the module's PrintOperator prints with no completion handler. A
				// NotSupportException from the lookup or the print is shown as a toast.
				String docode = docodeView.getText().toString();
				if (docode != null && docode.trim().length() != 0) {
					Map<String, Serializable> params = new HashMap<String, Serializable>();
					params.put("docode", docode);
					try {
						ModuleFactory
								.getInstance()
								.getModuleOperator(AbstractDocumentActivity.this.getModuleName(), OperatorEnum.print, PrintOperator.class)
								.print(AbstractDocumentActivity.this, params, null);
					}
					catch (NotSupportException e) {
						ToastRequestErrorInfoService.showErrorMessage(AbstractDocumentActivity.this.getApplicationContext(), "暂不支持此功能");
					}
				}
				else
					ToastRequestErrorInfoService.showErrorMessage(AbstractDocumentActivity.this.getApplicationContext(), "单据还未保存");
			}
		});
		((TextView) this.checkMessageInfoLayout.findViewById(R.id.textView)).setText(R.string.checkMessage_info_label_text);
		this.checkMessageInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the check message from the last load, which is null until a document has
				// been loaded.
				new ShowCheckMessageBuilder(AbstractDocumentActivity.this, checkMessage).show();
			}
		});
		// All three footer buttons go through sendInfo with a double-tap guard. Copy-add forces a
		// new docode, save keeps the current one, and save-and-validate runs validation after a
		// passing save.
		this.copyAddButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick())
					AbstractDocumentActivity.this.sendInfo(true, false);
			}
		});
		this.saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick())
					AbstractDocumentActivity.this.sendInfo(false, false);
			}
		});
		this.saveValidButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick())
					AbstractDocumentActivity.this.sendInfo(false, true);
			}
		});
	}

	/**
	 * Fetches a document from the module's view URL. The Handler is created here, so this must be
	 * called on a thread with a Looper, normally the UI thread. The widgets are filled on that
	 * thread when the message arrives.
	 */
	protected void loadData(String docode) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				AbstractDocumentValueObject vo = (AbstractDocumentValueObject) msg.getData().getSerializable("loadResult");
				docodeView.setText(vo.getDocode());
				docDateView.setValue(vo.getDocDate());
				busPsnView.setValue(vo.getBusPsn(), vo.getBusPsnName());
				statusView.setValue(vo.getStatus());
				yearPeriodView.setText(vo.getYearPeriod());
				summaryView.setText(vo.getSummary());
				notesView.setText(vo.getNotes());
				// The check text is translated before it is stored for the check-message dialog.
				checkMessage = I18nUtil.getInstance().analysisI18nString(vo.getCheckMessage().getCheckMessage());
				// Subclass fields are filled after the common ones, and initChanged is called only
				// once the whole form holds the loaded values.
				AbstractDocumentActivity.this.insertViewByLoaded(vo);
				AbstractDocumentActivity.this.initChanged();
				// The print button is made visible here, once a document has been loaded.
				printButton.setVisibility(View.VISIBLE);
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("docode", docode);
		RequestUtil.sendRequestInfo(this, ModuleFactory.getInstance()
				.getModuleOperator(this.getModuleName(), OperatorEnum.view, ViewOperator.class).getUrl(), params, new MyLoginResultCallback(
				this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				// Parsing runs in the callback. Only the resulting value object crosses to the
				// handler, which is why it travels as a Serializable in the Bundle.
				AbstractDocumentValueObject vo = AbstractDocumentActivity.this.analysisLoadResult(jo);
				Message message = Message.obtain(handler);
				Bundle bundle = new Bundle(1);
				bundle.putSerializable("loadResult", vo);
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Returns null, and callers then skip the submit, when the date is empty (a toast is shown) or
	 * when createSubmitInfo returns null. Otherwise the common header fields are copied onto the
	 * subclass object; an empty docode string is kept as is and means a new document.
	 */
	private AbstractDocumentValueObject getSubmitInfo() {
		AbstractDocumentValueObject result;
		if (!this.checkDocDate())
			result = null;
		else {
			result = this.createSubmitInfo();
			if (result != null) {
				result.setDocode(this.docodeView.getText().toString());
				result.setDocDate(this.docDateView.getValue());
				result.setBusPsn(this.busPsnView.getValue());
				result.setNotes(this.notesView.getText().toString());
				result.setSummary(this.summaryView.getText().toString());
			}
		}
		return result;
	}

	/**
	 * Requests a location fix and posts it to systemUserLocationSave.action. Both listener paths
	 * stop location updates first. On failure an empty location object is still posted. The server
	 * reply is ignored, and the application context is used for the request.
	 */
	private void sendLocation() {
		MyLocationInstance.getInstance().requestLocation(this, new MyLocationInstance.MyLocationListener() {
			@Override
			public void onReceiveLocation(double longitude, double latitude, BDLocation location) {
				MyLocationInstance.getInstance().stopLocation();
				SystemUserLocationValueObject param = new SystemUserLocationValueObject();
				param.setGis_lat(latitude);
				param.setGis_lng(longitude);
				this.sendLocationInfo(param);
			}

			@Override
			public void onFaultReceiveLocation(BDLocation location) {
				MyLocationInstance.getInstance().stopLocation();
				this.sendLocationInfo(new SystemUserLocationValueObject());
			}

			private void sendLocationInfo(SystemUserLocationValueObject param) {
				RequestUtil.sendRequestInfo(AbstractDocumentActivity.this.getApplicationContext(), "systemUserLocationSave.action", param,
						new MyLoginResultCallback(AbstractDocumentActivity.this.getApplicationContext()) {
							@Override
							protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
							}
						});
			}
		});
	}

	/**
	 * Submits the form. A blank docode, or copyAdd, means a new document: a fresh docode is
	 * fetched, then saveInfoHandler posts to the add URL. Otherwise the edit URL is used with the
	 * existing docode. For example, copy-add on a saved document still fetches a new code, so the
	 * copy gets a different number. The location post starts right after the save request is
	 * issued, not after its reply.
	 */
	protected void sendInfo(final boolean copyAdd, final boolean needValid) {
		final AbstractDocumentValueObject params = this.getSubmitInfo();
		if (params != null) {
			if (params.getDocode() == null || params.getDocode().trim().length() == 0 || copyAdd) {
				// 新增单据
				RequestUtil.sendRequestInfo(this,
						ModuleFactory.getInstance()
								.getModuleOperator(this.getModuleName(), OperatorEnum.findNewDocode, FindNewDocodeOperator.class).getUrl(), null,
						new MyLoginResultCallback(this) {
							@Override
							protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
								JsonObject jo = (JsonObject) resultObject;
								// Overwrites the docode taken from the form, so a copy no longer
								// refers to the document it came from.
								params.setDocode(jo.getString("newDocode"));
								// The add request is not started here. The object is forwarded
								// through saveInfoHandler, and because retail is not put, that
								// handler reads false.
								Message message = Message.obtain(saveInfoHandler);
								Bundle bundle = new Bundle(2);
								bundle.putSerializable("valueObject", params);
								bundle.putBoolean("needValid", needValid);
								message.setData(bundle);
								saveInfoHandler.sendMessage(message);
							}
						});
			}
			else
				// 保存单据
				this.saveOrEditInfo(params,
						ModuleFactory.getInstance().getModuleOperator(this.getModuleName(), OperatorEnum.edit, EditOperator.class).getUrl(),
						needValid, false);
			// 发送位置信息
			this.sendLocation();
		}
	}

	/**
	 * Same flow as the two-argument form, but it carries retail through add, edit, force-pass and
	 * validation. With retail true, a successful validation also triggers the stock-out request in
	 * retailHandler.
	 */
	protected void sendInfo(final boolean copyAdd, final boolean needValid, final boolean retail) {
		final AbstractDocumentValueObject params = this.getSubmitInfo();
		if (params != null) {
			if (params.getDocode() == null || params.getDocode().trim().length() == 0 || copyAdd) {
				// 新增单据
				RequestUtil.sendRequestInfo(this,
						ModuleFactory.getInstance()
								.getModuleOperator(this.getModuleName(), OperatorEnum.findNewDocode, FindNewDocodeOperator.class).getUrl(), null,
						new MyLoginResultCallback(this) {
							@Override
							protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
								JsonObject jo = (JsonObject) resultObject;
								params.setDocode(jo.getString("newDocode"));
								Message message = Message.obtain(saveInfoHandler);
								Bundle bundle = new Bundle(2);
								bundle.putSerializable("valueObject", params);
								bundle.putBoolean("needValid", needValid);
								bundle.putBoolean("retail", retail);
								message.setData(bundle);
								saveInfoHandler.sendMessage(message);
							}
						});
			}
			else
				// 保存单据
				this.saveOrEditInfo(params,
						ModuleFactory.getInstance().getModuleOperator(this.getModuleName(), OperatorEnum.edit, EditOperator.class).getUrl(),
						needValid, retail);
			// 发送位置信息
			this.sendLocation();
		}
	}

	/**
	 * Posts the value object to the given add or edit URL. The list of property names and the
	 * trailing arguments are passed to RequestUtil as given. After any successful reply the shown
	 * docode is updated and initChanged is called; the outcome then depends on the server's
	 * checkSuccess flag.
	 */
	protected void saveOrEditInfo(final AbstractDocumentValueObject params, String url, final boolean needValid, final boolean retail) {
		RequestUtil.sendRequestInfo(this, url, params, Arrays.asList("items", "exts", "fees", "payFins", "fins", "operatorLogs"),
				new MyLoginResultCallback(this) {
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
						JsonObject jo = (JsonObject) resultObject;
						// 更新主界面时将单据编号加入默认值
						Message setDocodeMessage = Message.obtain(setDocodeViewValueHandler);
						Bundle setDocodeBundle = new Bundle(1);
						setDocodeBundle.putString("docode", params.getDocode());
						setDocodeMessage.setData(setDocodeBundle);
						setDocodeViewValueHandler.sendMessage(setDocodeMessage);
						// 更新改动
						AbstractDocumentActivity.this.initChanged();
						// 如果校验成功
						if (jo.getBoolean("checkSuccess"))
							if (needValid) {
								Message message = Message.obtain(validHandler);
								Bundle bundle = new Bundle(1);
								bundle.putString("docode", params.getDocode());
								bundle.putBoolean("retail", retail);
								message.setData(bundle);
								validHandler.sendMessage(message);
							}
							else {
								Message message = Message.obtain(showSuccessHandler);
								Bundle bundle = new Bundle(2);
								// The server's check message is passed to the success dialog
								// untranslated.
								bundle.putString("successMessage", jo.getString("checkMessage"));
								bundle.putString("docode", params.getDocode());
								message.setData(bundle);
								showSuccessHandler.sendMessage(message);
							}
						else {
							Message message = Message.obtain(sureCheckMessageHandler);
							Bundle bundle = new Bundle(4);
							bundle.putBoolean("needValid", needValid);
							bundle.putBoolean("retail", retail);
							bundle.putString("checkMessage", jo.getString("checkMessage"));
							bundle.putString("docode", params.getDocode());
							message.setData(bundle);
							sureCheckMessageHandler.sendMessage(message);
						}
					}
				}, true, null, null);
	}

	/**
	 * Second step of adding a document. It posts the value object, which now holds its new docode,
	 * to the module's add URL. The keys valueObject, needValid and retail must match what both
	 * sendInfo overloads write; a missing retail reads as false.
	 */
	private Handler saveInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			AbstractDocumentValueObject params = (AbstractDocumentValueObject) bundle.getSerializable("valueObject");
			boolean needValid = bundle.getBoolean("needValid");
			boolean retail = bundle.getBoolean("retail");
			AbstractDocumentActivity.this.saveOrEditInfo(params, ModuleFactory.getInstance()
					.getModuleOperator(AbstractDocumentActivity.this.getModuleName(), OperatorEnum.add, AddOperator.class).getUrl(), needValid,
					retail);
		}
	};

	/**
	 * Writes the saved docode into the header field on the handler's thread.
	 */
	private Handler setDocodeViewValueHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			docodeView.setText(bundle.getString("docode"));
		}
	};

	/**
	 * Final step of every successful path, and also available to subclasses. Dismissing the dialog
	 * or pressing its negative button calls cancelListener and closes the screen. The neutral
	 * button prints the saved docode, and the screen closes only when the print operator signals
	 * through the passed Handler. A module without a print operator gets a toast and the screen
	 * stays open.
	 */
	protected Handler showSuccessHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String message = bundle.getString("successMessage");
			final String docode = bundle.getString("docode");
			ShowMessageBuilder builder = new ShowMessageBuilder(AbstractDocumentActivity.this, message);
			builder.setOnNegativeListener(new ShowMessageBuilder.OnNegativeListener() {
				@Override
				public void next() {
					AbstractDocumentActivity.this.cancelListener();
					AbstractDocumentActivity.this.finish();
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					AbstractDocumentActivity.this.cancelListener();
					AbstractDocumentActivity.this.finish();
				}
			});
			builder.setNeutralButton(R.string.application_button_print, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Map<String, Serializable> params = new HashMap<String, Serializable>();
					params.put("docode", docode);
					if (ModuleFactory.getInstance().hasModuleOperator(AbstractDocumentActivity.this.getModuleName(), OperatorEnum.print,
							PrintOperator.class))
						try {
							ModuleFactory
									.getInstance()
									.getModuleOperator(AbstractDocumentActivity.this.getModuleName(), OperatorEnum.print, PrintOperator.class)
									.print(AbstractDocumentActivity.this, params, new Handler() {
										@Override
										public void handleMessage(Message msg) {
											AbstractDocumentActivity.this.cancelListener();
											AbstractDocumentActivity.this.finish();
										}
									});
						}
						catch (NotSupportException e) {
							ToastRequestErrorInfoService.showErrorMessage(AbstractDocumentActivity.this.getApplicationContext(), "暂不支持此功能");
						}
					else
						ToastRequestErrorInfoService.showErrorMessage(AbstractDocumentActivity.this.getApplicationContext(), "暂不支持此功能");
				}
			});
			builder.show();
		}
	};

	private boolean checkDocDate() {
		boolean result;
		// Only an empty date blocks submission at this level; the toast text comes from a string
		// resource.
		if (this.docDateView.isEmpty()) {
			ToastRequestErrorInfoService.showErrorMessage(this.getApplicationContext(), this.getResources().getText(R.string.docDateNullError));
			result = false;
		}
		else
			result = true;
		return result;
	}

	/**
	 * Posts the docode to the module's valid URL. It is reached from a passing save and from a
	 * force-pass. When retail is set, the stock-out step runs next and shows its own message;
	 * otherwise the reply's simple_success_information goes to the success dialog.
	 */
	private Handler validHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			final String docode = bundle.getString("docode");
			final boolean retail = bundle.getBoolean("retail");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("docode", docode);
			RequestUtil.sendRequestInfo(AbstractDocumentActivity.this,
					ModuleFactory.getInstance().getModuleOperator(AbstractDocumentActivity.this.getModuleName(), OperatorEnum.valid, ValidOperator.class)
							.getUrl(), params, new MyLoginResultCallback(AbstractDocumentActivity.this) {
						@Override
						protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
							JsonObject jo = (JsonObject) resultObject;
							if (retail) {
								Message message = Message.obtain(retailHandler);
								Bundle bundle = new Bundle(2);
								bundle.putString("docode", docode);
								message.setData(bundle);
								retailHandler.sendMessage(message);
							}
							else {
								Message message = Message.obtain(showSuccessHandler);
								Bundle bundle = new Bundle(2);
								bundle.putString("successMessage", jo.getString("simple_success_information"));
								bundle.putString("docode", docode);
								message.setData(bundle);
								showSuccessHandler.sendMessage(message);
							}
						}
					});
		}
	};

	/**
	 * Extra step for retail saves after validation. It posts the docode to the fixed
	 * customerOrderOutStock.action URL rather than a module operator URL, then shows that reply's
	 * success message.
	 */
	private Handler retailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final String docode = msg.getData().getString("docode");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("docode", docode);
			RequestUtil.sendRequestInfo(AbstractDocumentActivity.this, "customerOrderOutStock.action", params, new MyLoginResultCallback(
					AbstractDocumentActivity.this) {
				@Override
				protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
					JsonObject jo = (JsonObject) resultObject;
					Message message = Message.obtain(showSuccessHandler);
					Bundle bundle = new Bundle(2);
					bundle.putString("successMessage", jo.getString("simple_success_information"));
					bundle.putString("docode", docode);
					message.setData(bundle);
					showSuccessHandler.sendMessage(message);
				}
			});
		}
	};

	/**
	 * Handles a save whose server checks failed; the document is already stored under docode.
	 * Confirming posts to the module's force-pass URL and then continues as a passing save would,
	 * to validation or the success dialog. Declining or cancelling reloads the document, so the
	 * form shows what was stored along with its check message.
	 */
	private Handler sureCheckMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			final boolean needValid = bundle.getBoolean("needValid");
			final boolean retail = bundle.getBoolean("retail");
			String checkMessage = bundle.getString("checkMessage");
			// The raw message from the save reply is translated here before the prompt shows it.
			checkMessage = I18nUtil.getInstance().analysisI18nString(checkMessage);
			final String docode = bundle.getString("docode");
			PromptCheckMessageBuilder builder = new PromptCheckMessageBuilder(AbstractDocumentActivity.this, checkMessage);
			builder.setOnPositiveListener(new PromptCheckMessageBuilder.OnPositiveListener() {
				@Override
				public void next() {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("docode", docode);
					RequestUtil
							.sendRequestInfo(AbstractDocumentActivity.this,
									ModuleFactory
											.getInstance()
											.getModuleOperator(AbstractDocumentActivity.this.getModuleName(), OperatorEnum.forcePass,
													ForcePassOperator.class).getUrl(), params, new MyLoginResultCallback(
											AbstractDocumentActivity.this) {
										@Override
										protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
											JsonObject jo = (JsonObject) resultObject;
											if (needValid) {
												Message message = Message.obtain(validHandler);
												Bundle bundle = new Bundle(2);
												bundle.putString("docode", docode);
												bundle.putBoolean("retail", retail);
												message.setData(bundle);
												validHandler.sendMessage(message);
											}
											else {
												Message message = Message.obtain(showSuccessHandler);
												Bundle bundle = new Bundle(2);
												bundle.putString("docode", docode);
												bundle.putString("successMessage", jo.getString("simple_success_information"));
												message.setData(bundle);
												showSuccessHandler.sendMessage(message);
											}
										}
									});
				}
			});
			builder.setOnNegativeListener(new PromptCheckMessageBuilder.OnNegativeListener() {
				@Override
				public void next() {
					AbstractDocumentActivity.this.loadData(docode);
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					AbstractDocumentActivity.this.loadData(docode);
				}
			});
			builder.show();
		}
	};

	/**
	 * Layout resource set in bindComponent; it must include every id looked up there.
	 */
	protected abstract int getDocumentContentView();

	/**
	 * Key passed to ModuleFactory for each module operator lookup: view, add, edit, valid,
	 * forcePass, findNewDocode and print.
	 */
	protected abstract String getModuleName();

	/**
	 * Header title, set once while listeners are bound.
	 */
	protected abstract String getTitleName();

	/**
	 * Receives the launch extras after any load has been started. It is called only when extras
	 * exist.
	 */
	protected abstract void receiveOtherInfo(Bundle bundle);

	/**
	 * Builds the subclass value object from its own fields. Returning null cancels the submit
	 * without any message from this class.
	 */
	protected abstract AbstractDocumentValueObject createSubmitInfo();

	/**
	 * Fills subclass fields from a loaded document, after the common fields and before
	 * initChanged.
	 */
	protected abstract void insertViewByLoaded(AbstractDocumentValueObject vo);

	/**
	 * Converts the view reply into a value object. It runs inside the network callback before any
	 * handler, so view updates belong in insertViewByLoaded.
	 */
	protected abstract AbstractDocumentValueObject analysisLoadResult(JsonObject jo);
}
