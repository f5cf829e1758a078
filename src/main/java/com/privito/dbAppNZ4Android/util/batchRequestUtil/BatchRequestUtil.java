/*
 * Sends a list of BatchRequestRecords one at a time. Each request's callback starts the next, so
 * only one request is in flight and results land on the records in order. After the last record,
 * finish either notifies the handler at once or shows a numbered summary and notifies when it is
 * dismissed. It shows the summary if any record failed or has no result. The records are read from
 * the caller's list while the batch runs, and an empty list finishes at once.
 */
package com.privito.dbAppNZ4Android.util.batchRequestUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;

import java.util.List;

/**
 * 批量请求:依次发送各条请求,全部完成后有失败的显示各条结果,然后通知Handler
 */
public class BatchRequestUtil {
	private Context context;
	private List<BatchRequestRecord> records;
	private Handler resultHandler;

	private BatchRequestUtil(Context context, List<BatchRequestRecord> records, Handler resultHandler) {
		this.context = context;
		this.records = records;
		this.resultHandler = resultHandler;
	}

	public static BatchRequestUtil build(Context context, List<BatchRequestRecord> records, Handler resultHandler) {
		return new BatchRequestUtil(context, records, resultHandler);
	}

	public void batchRequest() {
		send(0);
	}

	private void send(final int index) {
		if (index >= records.size()) {
			finish();
			return;
		}
		final BatchRequestRecord record = records.get(index);
		if (!record.isRequestEnable()) {
			// A disabled record is skipped by a direct call, so a run of them recurses with no
			// network wait.
			send(index + 1);
			return;
		}
		RequestUtil.sendRequestInfo(context, record.getUrl(), record.getParams(), new MyLoginResultCallback(context) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				record.setResult(new BatchRequestResult(true, "成功"));
				send(index + 1);
			}

			@Override
			public void onFault(RequestInfo requestInfo, RuntimeException e) {
				// A failed request does not stop the batch: the superclass reports the fault, it
				// is recorded, and the next request is sent.
				super.onFault(requestInfo, e);
				record.setResult(new BatchRequestResult(false, e.getMessage()));
				send(index + 1);
			}
		});
	}

	private void finish() {
		StringBuilder message = new StringBuilder();
		boolean failed = false;
		for (int i = 0; i < records.size(); i++) {
			BatchRequestResult result = records.get(i).getResult();
			// Example: three records where the second is disabled with no result set give failed =
			// true and the line "2. 未处理".
			failed |= result == null || !result.isSuccess();
			message.append(i + 1).append(". ").append(result == null ? "未处理" : result.getMessage()).append("\n");
		}
		if (!failed) {
			notifyHandler();
			return;
		}
		new AlertDialog.Builder(context).setTitle("处理结果").setMessage(message.toString())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Notifying on dismiss covers both the OK button and a back press; the
						// context must be one that can host a dialog.
						notifyHandler();
					}
				}).show();
	}

	private void notifyHandler() {
		if (resultHandler != null) {
			resultHandler.sendEmptyMessage(0);
		}
	}
}
