/*
 * Shows the document types that have an add operation, and opens the add screen of the type the
 * user taps. onCreate reads two parallel resource arrays, one of module names and one of display
 * titles. It keeps only the modules for which ModuleFactory reports an AddOperator under
 * OperatorEnum.add, and fills a simple list with the matching titles. The modules field stores the
 * kept names in row order, so a tapped position maps straight to its module name.
 */
package com.privito.dbAppNZ4Android.activity.docManager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.service.moduleService.ModuleFactory;
import com.privito.dbAppNZ4Android.service.moduleService.operator.AddOperator;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单据管理:列出有新增操作的单据类型,点击后由模块的新增操作打开单据界面
 */
public class DocMangerActivity extends Activity {
	/**
	 * Names of the shown modules, in the same order as the adapter's rows; it is filled once in
	 * onCreate.
	 */
	private final List<String> modules = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doc_manger_activity);
		((TextView) findViewById(R.id.headerbar_title)).setText(R.string.doc_manger_title);
		String[] names = getResources().getStringArray(R.array.doc_manger_modules);
		String[] titles = getResources().getStringArray(R.array.doc_manger_titles);
		List<String> items = new ArrayList<String>();
		// The arrays are read in parallel, so titles[i] labels names[i] and titles must be at
		// least as long as names. Example: for names a, b, c where only b has an add operator,
		// modules becomes [b] and the one row shows titles[1].
		for (int i = 0; i < names.length; i++) {
			if (ModuleFactory.getInstance().hasModuleOperator(names[i], OperatorEnum.add, AddOperator.class)) {
				modules.add(names[i]);
				items.add(titles[i]);
			}
		}
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A fast second tap is ignored, so the add screen does not open twice.
				if (!FastDoubleClickUtil.isFastDoubleClick())
					ModuleFactory.getInstance().getModuleOperator(modules.get(position), OperatorEnum.add, AddOperator.class)
							.toActivity(DocMangerActivity.this);
			}
		});
	}
}
