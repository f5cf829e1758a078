/*
 * Base for edit operations that open a screen. A subclass names the Activity class and the request
 * path. toActivity builds an explicit Intent to that class, copies any parameters in as extras,
 * and starts it.
 */
package com.privito.dbAppNZ4Android.service.moduleService.operator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.Map;

/**
 * 修改操作
 * 
 */
public abstract class EditOperator implements UrlOperator {

	/**
	 * 获取修改界面
	 * 
	 * @param context
	 * @return
	 */
	public abstract <T> Class<? extends Activity> getActivity(Context context);

	/**
	 * 跳转到修改界面
	 * 
	 * @param context
	 */
	public void toActivity(Context context) {
		// Passing null means the screen starts with no extras.
		this.toActivity(context, null);
	}

	/**
	 * 跳转到修改界面
	 * 
	 * @param context
	 *            非Activity(如ApplicationContext)时以新任务启动
	 * @param params
	 *            传递给界面的参数(如docode)
	 */
	public void toActivity(Context context,
			Map<String, ? extends Serializable> params) {
		Intent intent = new Intent(context, this.getActivity(context));
		// A null map simply skips the copy, and each entry becomes one Serializable extra under
		// its key.
		if (params != null) {
			for (Map.Entry<String, ? extends Serializable> entry : params
					.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		// Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
		// context such as the application context. Without it, the call throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

}
