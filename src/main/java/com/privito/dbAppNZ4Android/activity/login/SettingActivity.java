/*
 * Printer settings screen built from the setting preference XML. Each of the three preferences has
 * a change listener that copies accepted values into SettingInfo. showValues reads the values back
 * from SettingInfo, with defaults of printing off, port "CBT" and a fixed footer text, both after
 * creation and after state restore.
 */
package com.privito.dbAppNZ4Android.activity.login;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;

public class SettingActivity extends PreferenceActivity {
	
	private CheckBoxPreference printControlPre;

	/**
	 * Printer port text, which may not be blank. Its summary shows the current value.
	 */
	private EditTextPreference printPortPre;
	/*
	 * 打印底部附加文字
	 */
	private EditTextPreference printFootInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting);
		//是否支持打印
		printControlPre = (CheckBoxPreference)findPreference("print.control");
		//打印机对应的端口号
		printPortPre = (EditTextPreference)findPreference("print.port");
		//增加额外的底部文字
		printFootInfo = (EditTextPreference)findPreference("print.foot_info");

		// Listeners are attached before the values are filled in. setChecked and setText do not
		// call preference change listeners, so showValues writes nothing back.
		initListeners();
		showValues();
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		showValues();
	}
	
	private void initListeners() {
		printControlPre.setOnPreferenceChangeListener((new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference,Object newValue) {
				// The checkbox value is stored through its string form, and returning true accepts
				// the change.
				SettingInfo.getInstance().putBoolean(
						getApplicationContext(),
						"print.control", 
						Boolean.valueOf(newValue.toString()));
				return true;
			}
		}));
		printPortPre.setOnPreferenceChangeListener((new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference,Object newValue) {
				// A blank or null port is refused: a toast appears, and returning false keeps the
				// old value in both the widget and SettingInfo.
				if (newValue != null && newValue.toString().trim().length() != 0) {
					preference.setSummary(newValue.toString());
					SettingInfo.getInstance().putString(getApplicationContext(),"print.port",newValue.toString());
					return true;
				}
				else {
					ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "此项输入不能为空");
					return false;
				}
			}
		}));
		printFootInfo.setOnPreferenceChangeListener((new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference,Object newValue) {
				// A non-blank footer is stored and shown as the summary. A blank one writes the
				// default footer into SettingInfo but returns false, so the widget keeps its
				// previous text until showValues runs again.
				if (newValue != null && newValue.toString().trim().length() != 0) {
					preference.setSummary(newValue.toString());
					SettingInfo.getInstance().putString(getApplicationContext(),"print.foot_info",newValue.toString());
					return true;
				}
				else {
					SettingInfo.getInstance().putString(getApplicationContext(),"print.foot_info","本技术支持由 \n示例公司 提供\n公司网址:www.company.example");
					return false;
				}
			}
		}));
		
	}
	
	private void showValues(){
		//打印控制(默认不打印)
		printControlPre.setChecked(
				SettingInfo.getInstance().
					getBoolean("print.control",false)
					);
		
		//打印机端口(默认CBT)
		printPortPre.setText(
				SettingInfo.getInstance().
					getString("print.port","CBT")
					);
		// The summary and the dialog message also show the saved port, defaulting to CBT like the
		// text field.
		printPortPre.setSummary(
				SettingInfo.getInstance().
					getString("print.port","CBT")
					);
		printPortPre.setDialogMessage(
				SettingInfo.getInstance().
					getString("print.port","CBT")
					);
		
		//底部信息
		printFootInfo.setText(
				SettingInfo.getInstance().
					getString("print.foot_info","本技术支持由 \n示例公司 提供\n公司网址:www.company.example")
					);
		printFootInfo.setSummary(
				SettingInfo.getInstance().
					getString("print.foot_info","本技术支持由 \n示例公司 提供\n公司网址:www.company.example")
					);
		
	}
	
}
