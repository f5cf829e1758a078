/*
 * Collects the fields of one crop entry, requires a crop name, and returns the values in a
 * CrmTaskItemValueObject to the calling activity under the "result" extra.
 */
package com.privito.dbAppNZ4Android.activity.member.serviceFollow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.editText.MyEditText;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.crmDocumentValueObject.crmTaskValueObject.CrmTaskItemValueObject;

/**
 * 会员作物跟踪新增
 */
public class MemberServicePlantAddActivity extends Activity {

	private TextView titleView;
	private MyEditText plantNameView;
	private NumberEditText plantSpaceView;
	private NumberEditText plantOutView;
	private MyEditText adviseView;
	private MyEditText plantInfoView;
	private MyEditText rvs1View;
	private MyEditText rvs2View;
	private Button saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindComponent, since findViewById looks up views in it and
		// would return null without it.
		setContentView(R.layout.member_service_plant_view);

		bindComponent();
		bindInfoAndListener();
	}

	private void bindInfoAndListener() {
		titleView.setText("作物新增");
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});

	}

	private void bindComponent() {
		titleView = (TextView) findViewById(R.id.headerbar_title);
		plantNameView = (MyEditText) findViewById(R.id.plant_name);
		plantSpaceView = (NumberEditText) findViewById(R.id.plant_space);
		plantOutView = (NumberEditText) findViewById(R.id.plant_out);
		plantInfoView = (MyEditText) findViewById(R.id.plant_situation);
		adviseView = (MyEditText) findViewById(R.id.advise);
		rvs1View = (MyEditText) findViewById(R.id.rvs1);
		rvs2View = (MyEditText) findViewById(R.id.rvs2);
		saveButton = (Button) findViewById(R.id.saveButton);
	}

	/**
	 * 保存
	 */
	private void save() {
		// Without a crop name, an error message is shown and the screen stays open with no result
		// set.
		if (plantNameView.isEmpty()) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "请输入\"作物名称\"");
			return;
		}

		CrmTaskItemValueObject crmTaskItem = new CrmTaskItemValueObject();
		// Each value passes through ToolUtil.changeObject2String before it is set. The output
		// field goes to outQty, the space field to cropm, and the advice field to rvs.
		crmTaskItem.setCropName(ToolUtil.changeObject2String(plantNameView.getValue()));
		crmTaskItem.setOutQty(ToolUtil.changeObject2String(plantOutView.getValue()));
		crmTaskItem.setCropm(ToolUtil.changeObject2String(plantSpaceView.getValue()));
		crmTaskItem.setRvs(ToolUtil.changeObject2String(adviseView.getValue()));
		crmTaskItem.setRvs1(ToolUtil.changeObject2String(rvs1View.getValue()));
		crmTaskItem.setRvs2(ToolUtil.changeObject2String(rvs2View.getValue()));

		// The intent only carries the extras: setResult attaches it as the data returned to the
		// activity that started this one for a result, and finish closes the screen.
		Intent intent = new Intent(this, MemberServiceFollowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("result", crmTaskItem);

		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

}
