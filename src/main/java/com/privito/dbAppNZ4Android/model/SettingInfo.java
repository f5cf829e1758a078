package com.privito.dbAppNZ4Android.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 设置信息
 * 
 */
public class SettingInfo implements Serializable {
	/**
	 * Eager singleton. values mirrors the "Setting" preferences file, and every getter reads only
	 * from this mirror, so initInstance must run before any value is read.
	 */
	private static SettingInfo setting = new SettingInfo();

	private static final String SETTING_NAME = "Setting";

	// 上次查询通知时间
	public static final String LAST_FIND_NOTICES_TIME = "lastFindNoticesTime";

	// 最后一次签到时间
	public static final String LAST_SIGN_IN_TIME = "lastSignInTime";

	// 服务器URL
	public static final String SERVER_URL = "server.url";

	// 打印控制
	public static final String PRINT_CONTROL = "print.control";

	// 打印口
	public static final String PRINT_PORT = "print.port";
	// 默认值
	public static final String PRINT_PORT_DEFAULT_VALUE = "CBT";

	// 打印页脚
	public static final String PRINT_FOOT_INFO = "print.foot_info";
	// 默认值
	public static final String PRINT_FOOT_INFO_DEFAULT_VALUE = "本技术支持由 \n示例信息科技有限公司 提供\n"
			+ "公司网址:www.vendor.example";

	// 自动登录
	public static final String AUTO_LOGIN = "autLogin";

	// 主页最后一次进入的状态
	public static final String MAIN_LAST_STATUS = "0";

	// 主页最后一次显示的内容
	public static final String MAIN_ITEM_STRING = "mainItemString";

	// 捕获文件
	public static final String CAPTURE_FILE = "captureFile";

	// 用户代码
	public static final String USER_CODE = "userCode";

	// 用户密码
	public static final String USER_PASSWORD = "userPassword";

	// 用户客户编号
	public static final String CUST_NO = "custno";

	private Map<String, Object> values = new HashMap<String, Object>();

	private SettingInfo() {
		super();
	}

	/**
	 * 初始化单例对象。
	 * 
	 * @param context
	 * @return
	 */
	public static SettingInfo initInstance(Context context) {
		// Can be called again; keys from the file are added or overwritten, but mirror keys
		// missing from the file stay.
		setting.init(context);

		return setting;
	}

	/**
	 * 获取单例对象
	 * 
	 * @return
	 */
	public static SettingInfo getInstance() {
		return setting;
	}

	/**
	 * 初始化设置信息
	 * 
	 * @param context
	 */
	private synchronized void init(Context context) {
		SharedPreferences pre = context.getSharedPreferences(SETTING_NAME,
				Context.MODE_PRIVATE);

		// 将设置同步到该单例类中
		if (pre.getAll() != null) {
			// getAll() is called again for every key; each call returns the entries currently in
			// the preferences file.
			Iterator<String> iterator = pre.getAll().keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();

				values.put(key, pre.getAll().get(key));
			}
		}
	}

	/**
	 * 保存键值对信息
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public void putObject(Context context, String key, Object value) {
		// Only String, Integer, Long, Float and Boolean are saved; null and any other type are
		// ignored without notice.
		if (value instanceof String) {
			putString(context, key, (String) value);
		} else if (value instanceof Integer) {
			putInt(context, key, (Integer) value);
		} else if (value instanceof Long) {
			putLong(context, key, (Long) value);
		} else if (value instanceof Float) {
			putFloat(context, key, (Float) value);
		} else if (value instanceof Boolean) {
			putBoolean(context, key, (Boolean) value);
		}
	}

	/**
	 * 保存键值对信息
	 * 
	 * @param context
	 * @param values
	 */
	public void putObjects(Context context, Map<String, ?> values) {
		if (values != null) {
			Iterator<String> iterator = values.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();

				putObject(context, key, values.get(key));
			}
		}
	}

	/**
	 * 保存键值对信息
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public void putString(Context context, String key, String value) {
		SharedPreferences pre = context.getSharedPreferences(SETTING_NAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pre.edit();
		editor.putString(key, value);
		// commit() writes synchronously and reports success. The mirror is updated only on
		// success, so after a failed write the old value is still returned.
		boolean result = editor.commit();// 提交刷新数据

		// 将设置同步到该单例类中
		if (result) {
			values.put(key, value);
		}
	}

	/**
	 * 保存键值对信息
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public void putInt(Context context, String key, Integer value) {
		SharedPreferences pre = context.getSharedPreferences(SETTING_NAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pre.edit();
		editor.putInt(key, value);
		boolean result = editor.commit();// 提交刷新数据

		// 将设置同步到该单例类中
		if (result) {
			values.put(key, value);
		}
	}

	/**
	 * 保存键值对信息
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public void putLong(Context context, String key, Long value) {
		SharedPreferences pre = context.getSharedPreferences(SETTING_NAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pre.edit();
		editor.putLong(key, value);
		boolean result = editor.commit();// 提交刷新数据

		// 将设置同步到该单例类中
		if (result) {
			values.put(key, value);
		}
	}

	/**
	 * 保存键值对信息
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public void putFloat(Context context, String key, Float value) {
		SharedPreferences pre = context.getSharedPreferences(SETTING_NAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pre.edit();
		editor.putFloat(key, value);
		boolean result = editor.commit();// 提交刷新数据

		// 将设置同步到该单例类中
		if (result) {
			values.put(key, value);
		}
	}

	/**
	 * 保存键值对信息
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public void putBoolean(Context context, String key, Boolean value) {
		SharedPreferences pre = context.getSharedPreferences(SETTING_NAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pre.edit();
		editor.putBoolean(key, value);
		boolean result = editor.commit();// 提交刷新数据

		// 将设置同步到该单例类中
		if (result) {
			values.put(key, value);
		}
	}

	/**
	 * 根据键值移除信息
	 * 
	 * @param context
	 * @param key
	 */
	public void remove(Context context, String key) {
		SharedPreferences pre = context.getSharedPreferences(SETTING_NAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pre.edit();
		editor.remove(key);
		boolean result = editor.commit();// 提交刷新数据

		// 将设置同步到该单例类中
		if (result) {
			// After a failed commit the key stays in the mirror, and contains still reports it.
			values.remove(key);
		}
	}

	/**
	 * Clear all of the contents of the Settings.
	 * 
	 * @param context
	 */
	public void clear(Context context) {
		// Removes every key in the file, including those written by LoginUserInfo, CategorysInfo
		// and MyCollectionInfo, but not their in-memory copies.
		SharedPreferences pre = context.getSharedPreferences(SETTING_NAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pre.edit();
		editor.clear();
		boolean result = editor.commit();// 提交刷新数据

		// 将设置同步到该单例类中
		if (result) {
			values.clear();
		}
	}

	/**
	 * 根据键值从设置信息中获取设置信息
	 * 
	 * @param key
	 *            键值
	 * @param defValue
	 *            默认值
	 * @return
	 */
	public Object getObject(String key, Object defValue) {
		// contains checks the mirror, not the preferences file.
		if (contains(key)) {
			return values.get(key);
		} else {
			return defValue;
		}
	}

	/**
	 * 根据键值从设置信息中获取设置信息
	 * 
	 * @param key
	 *            键值
	 * @param defValue
	 *            默认值
	 * @return
	 */
	public String getString(String key, String defValue) {
		if (contains(key)) {
			// Values of other types come back as their text, so an Integer 100 is returned as
			// "100".
			return values.get(key).toString();
		} else {
			return defValue;
		}
	}

	/**
	 * 根据键值从设置信息中获取设置信息
	 * 
	 * @param key
	 *            键值
	 * @param defValue
	 *            默认值
	 * @return
	 */
	public Integer getInt(String key, Integer defValue) {
		Integer value = defValue;

		if (contains(key)) {
			Object result = values.get(key);
			if (result instanceof Integer) {
				value = (Integer) result;
			} else if (result instanceof String) {
				// Text is parsed, so "12" gives 12, while non-numeric text throws
				// NumberFormatException. A value of another type, such as a Long, gives defValue.
				value = new Integer((String) result);
			}
		}

		return value;
	}

	/**
	 * 根据键值从设置信息中获取设置信息
	 * 
	 * @param key
	 *            键值
	 * @param defValue
	 *            默认值
	 * @return
	 */
	public Long getLong(String key, Long defValue) {
		Long value = defValue;

		if (contains(key)) {
			Object result = values.get(key);
			if (result instanceof Long) {
				value = (Long) result;
			} else if (result instanceof String) {
				// Text is parsed, so non-numeric text throws NumberFormatException. Values that
				// are neither Long nor String give defValue.
				value = new Long((String) result);
			}
		}

		return value;
	}

	/**
	 * 根据键值从设置信息中获取设置信息
	 * 
	 * @param key
	 *            键值
	 * @param defValue
	 *            默认值
	 * @return
	 */
	public Float getFloat(String key, Float defValue) {
		Float value = defValue;

		if (contains(key)) {
			Object result = values.get(key);
			if (result instanceof Float) {
				value = (Float) result;
			} else if (result instanceof String) {
				// Text is parsed, so unparsable text throws NumberFormatException. Values that are
				// neither Float nor String give defValue.
				value = new Float((String) result);
			}
		}

		return value;
	}

	/**
	 * 根据键值从设置信息中获取设置信息
	 * 
	 * @param key
	 *            键值
	 * @param defValue
	 *            默认值
	 * @return
	 */
	public Boolean getBoolean(String key, Boolean defValue) {
		Boolean value = defValue;

		if (contains(key)) {
			Object result = values.get(key);
			if (result instanceof Boolean) {
				value = (Boolean) result;
			} else if (result instanceof String) {
				// Text gives true only for "true" in any letter case; any other text gives false.
				value = new Boolean((String) result);
			}
		}

		return value;
	}

	/**
	 * Returns true if the preference exists in the settings.
	 * 
	 * @param key
	 *            Name of the preference to check.
	 * @return Returns true if the preference exists, false otherwise.
	 */
	public boolean contains(String key) {
		return values.containsKey(key);
	}
}
