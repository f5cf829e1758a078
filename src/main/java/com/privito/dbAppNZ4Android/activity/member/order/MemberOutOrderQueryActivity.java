/*
 * Lists a member's customer-sale documents, with the member and order details taken from the
 * starting intent, and filters them by a three-way status toggle. The overridden hooks give the
 * inherited report screen its title, layouts, column-to-view mapping, query parameters and sort
 * order, and queryData is called again after every change. Tapping a row opens a menu to view,
 * approve, delete, red-reverse or print that document. Each action looks up an operator for the
 * row's document type through ModuleFactory, runs it as a batch request, and reloads the list when
 * the batch handler reports back.
 */
package com.privito.dbAppNZ4Android.activity.member.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.activity.docManager.customerDocument.CustomerSaleActivity;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.service.moduleService.ModuleFactory;
import com.privito.dbAppNZ4Android.service.moduleService.exception.NotSupportException;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;
import com.privito.dbAppNZ4Android.service.moduleService.operator.PrintOperator;
import com.privito.dbAppNZ4Android.service.moduleService.operator.UrlOperator;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.util.batchRequestUtil.BatchRequestRecord;
import com.privito.dbAppNZ4Android.util.batchRequestUtil.BatchRequestResult;
import com.privito.dbAppNZ4Android.util.batchRequestUtil.BatchRequestUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberOutOrderQueryActivity extends ReportQueryActivity {
	/**
	 * Filled by receiveValue from the starting intent; stays null when the intent has no extras,
	 * and is then sent as a null query parameter.
	 */
	private String memberNo;
	private String memberName;
	private String pbuspsn;
	private Button addButton;
	private String ordercode;
	/**
	 * Status filter sent as the "status" parameter, always 0, 1 or 2; tabs 1, 2 and 3 in
	 * swicthStatus set it to 0, 1 and 2.
	 */
	private int statusFlag = 0;
	private TextView statusView1;
	private TextView statusView2;
	private TextView statusView3;

	/**
	 * Highlights the chosen tab in slategray, greys the other two, stores the matching status
	 * value and re-queries; for example flag 2 sets statusFlag to 1. A flag outside 1 to 3 changes
	 * nothing and does not query.
	 */
	private void swicthStatus(int flag) {
		switch (flag) {
			case 1:
				statusView1.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.shape_rect_left_corner_slategray));
				statusView2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.darkgray));
				statusView3.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.shape_rect_right_corner_grey));
				statusFlag = 0;
				queryData();
				break;
			case 2:
				statusView1.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.shape_rect_left_corner_grey));
				statusView2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.slategray));
				statusView3.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.shape_rect_right_corner_grey));
				statusFlag = 1;
				queryData();
				break;
			case 3:
				statusView1.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.shape_rect_left_corner_grey));
				statusView2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.darkgray));
				statusView3.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.shape_rect_right_corner_slategray));
				statusFlag = 2;
				queryData();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent values must be read before the first query so that its parameters carry the
		// member number, pbuspsn and order code.
		receiveValue();
		queryData();
	}

	/**
	 * 绑定组件
	 */
	@Override
	protected void bindComponent() {
		super.bindComponent();
		addButton = (Button) findViewById(R.id.btn_right);
		statusView1 = (TextView) findViewById(R.id.orderStatus1);
		statusView2 = (TextView) findViewById(R.id.orderStatus2);
		statusView3 = (TextView) findViewById(R.id.orderStatus3);
	}

	/**
	 * 绑定初始化信息
	 */
	@Override
	protected void bindInfoAndListener() {
		super.bindInfoAndListener();
		addButton.setVisibility(View.VISIBLE);
		addButton.setText("添加");
		// Opens the sale screen with the current member filled in and orderFlag 0; it is started
		// for a result so that onActivityResult reloads the list on return.
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MemberOutOrderQueryActivity.this, CustomerSaleActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("conno", memberNo);
				bundle.putString("conName", memberName);
				bundle.putInt("orderFlag", 0);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		});
		statusView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				swicthStatus(1);
			}
		});
		statusView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				swicthStatus(2);
			}
		});
		statusView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				swicthStatus(3);
			}
		});
	}

	/**
	 * 接收上个页面传递的数据
	 */
	private void receiveValue() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			ordercode = bundle.getString("ordercode");
			memberNo = bundle.getString("memberno");
			memberName = bundle.getString("memberName");
			pbuspsn = bundle.getString("pbuspsn");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whatever the request or result code, so returning from the add screen or any
		// other activity started for a result refreshes the list.
		queryData();
	}

	@Override
	protected boolean isNeedSearchLayout() {
		return true;
	}

	@Override
	protected String getReportTitle() {
		return "送货单查询";
	}

	@Override
	protected int getReportContentView() {
		return R.layout.member_out_order_query_list;
	}

	@Override
	protected int getReportConditionMenuView() {
		return 0;
	}

	@Override
	protected boolean isNeedLeftMenu() {
		return false;
	}

	@Override
	protected void setReportConditionDefaultValue() {
	}

	@Override
	protected String getPermissionCode() {
		return "dyndic_dj_memberdocument";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.member_out_order_query_list_item;
	}

	@Override
	protected int[] getFromIndex() {
		// Pairs by position with getToIds, so both arrays must keep the same length of fourteen
		// and the same order; for example result column 0 fills docode and column 27 fills
		// docStatus.
		return new int[]{0, 27, 3, 17, 5, 6, 1, 15, 24, 28, 29, 14, 26, 25};
	}

	@Override
	protected int[] getToIds() {
		return new int[]{R.id.docode, R.id.docStatus, R.id.docTypeno, R.id.orderTotalAmt, R.id.memberNo,
				R.id.memberName, R.id.docDate, R.id.oprName, R.id.userName, R.id.payaccAmt, R.id.recaccAmt,
				R.id.orgName, R.id.mobile, R.id.address};
	}

	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> map = new HashMap<String, Object>();
		// Free text from the search box is sent under "all" and combined with the member, status
		// and document-type filters below.
		map.put("all", ToolUtil.changeObject2String(getSearchEdit().getText()));
		map.put("conno", memberNo);
		map.put("status", statusFlag);
		map.put("pdoctype", "customerSale");
		map.put("pbuspsn", pbuspsn);
		map.put("ordercode", ordercode);
		// Fixed lower bound on document date; the constant matches the pattern, so bDate is set,
		// and it would only stay null if parsing failed.
		String date = "2013-01-01";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date bDate = null;
		try {
			bDate = simpleDateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		map.put("bdate", bDate);
		return map;
	}

	@Override
	protected String getOrderField() {
		return "docdate";
	}

	@Override
	protected String getOrderFlag() {
		return "DESC";
	}

	@Override
	protected void onListItemClick(final Map<Integer, Object> data,
								   AdapterView<?> parent,
								   final View view,
								   int position) {
		// Menu positions 0 to 4 map to which: view, approve (valid), delete, red and print.
		Dialog dialog =
				new AlertDialog.Builder(parent.getContext())
						.setItems(new String[]{"查看", "审核单据", "删除单据", "红冲单据", "打印单据"}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									Intent intent = new Intent(getApplicationContext(), CustomerSaleActivity.class);
									Bundle bundle = new Bundle();
									// Viewing reads the code, member number and name from the
									// row's own TextViews, while the other actions use the data
									// map keyed by the same view ids.
									bundle.putString("docode", ToolUtil.changeObject2String(((TextView) view.findViewById(R.id.docode)).getText()));
									bundle.putString("conno", ToolUtil.changeObject2String(((TextView) view.findViewById(R.id.memberNo)).getText()));
									bundle.putString("conName", ToolUtil.changeObject2String(((TextView) view.findViewById(R.id.memberName)).getText()));
									intent.putExtras(bundle);
									startActivity(intent);
								} else if (which == 1) {
									dialog.dismiss();
									singleRequest(data, OperatorEnum.valid);
								} else if (which == 2) {
									dialog.dismiss();
									singleRequest(data, OperatorEnum.delete);
								} else if (which == 3) {
									dialog.dismiss();
									singleRequest(data, OperatorEnum.red);
								} else if (which == 4) {
									dialog.dismiss();
									print(data);
								}
							}
						}).create();
		dialog.show();
	}

	/**
	 * 打印单据
	 */
	public void print(Map<Integer, Object> data) {
		// The row map is keyed by view ids, so these entries hold the values bound to the type and
		// code views.
		String docType = data.get(R.id.docTypeno).toString();
		String docode = data.get(R.id.docode).toString();

		// Printing needs a PrintOperator registered for this document type; both a missing
		// operator and a NotSupportException show the same unsupported message.
		if (ModuleFactory.getInstance().hasModuleOperator(docType, OperatorEnum.print, PrintOperator.class)) {
			try {
				Map<String, Serializable> params = new HashMap<String, Serializable>();
				params.put("docode", docode);
				ModuleFactory.getInstance().getModuleOperator(
						docType, OperatorEnum.print, PrintOperator.class
				).print(this, params, null);
			} catch (NotSupportException e) {
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "暂不支持此功能");
			}
		} else {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "暂不支持此功能");
		}
	}

	/**
	 * 单条记录请求
	 */
	public void singleRequest(Map<Integer, Object> data, OperatorEnum operator) {
		// Wraps the one row in a list so that single actions go through the same batch path as
		// multi-row actions.
		List<Map<Integer, Object>> datas = new ArrayList<Map<Integer, Object>>();
		datas.add(data);
		batchRequest(datas, operator);
	}

	public void batchRequest(List<Map<Integer, Object>> datas, OperatorEnum operator) {
		List<BatchRequestRecord> params = new ArrayList<BatchRequestRecord>();

		// Builds one record per row, each carrying its docode; when no UrlOperator exists for the
		// row's type, the record is disabled with a failed result preset but still added, so every
		// row keeps an entry in the batch.
		for (Map<Integer, Object> data : datas) {
			String docType = data.get(R.id.docTypeno).toString();
			BatchRequestRecord param = new BatchRequestRecord();
			param.addParam("docode", data.get(R.id.docode).toString());
			if (ModuleFactory.getInstance().hasModuleOperator(docType, operator, UrlOperator.class)) {
				param.setUrl(ModuleFactory.getInstance().getModuleOperator(docType, operator, UrlOperator.class).getUrl());
			} else {
				param.setRequestEnable(false);
				param.setResult(new BatchRequestResult(false, "暂不支持此功能"));
			}
			params.add(param);
		}

		// When the handler passed to BatchRequestUtil gets a message, it leaves multi-select mode
		// if the view binder is in it and then re-queries, so the list reflects approved, deleted
		// or reversed documents.
		BatchRequestUtil.
				build(this, params, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (getViewBinder().isMulti()) {
							disableMultiStatus();
						}
						queryData();
					}
				}).
				batchRequest();
	}
}
