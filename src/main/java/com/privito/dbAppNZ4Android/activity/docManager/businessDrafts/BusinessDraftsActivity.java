/*
 * Shows the logged-in user's drafts by reusing the pending-approval list under the title 草稿. It
 * keeps the parent's search parameters and adds the user code as "pbuspsn".
 */
package com.privito.dbAppNZ4Android.activity.docManager.businessDrafts;

import com.privito.dbAppNZ4Android.activity.docManager.noSuredDoc.NoSuredDocActivity;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;

import java.util.Map;

/**
 * 草稿:当前用户保存而未审核的单据,点击打开单据
 */
public class BusinessDraftsActivity extends NoSuredDocActivity {

	@Override
	protected String getReportTitle() {
		return "草稿";
	}

	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> params = super.getQueryParams();
		params.put("pbuspsn", LoginUserInfo.getInstance().getUserInfo().getUserCode());
		return params;
	}
}
