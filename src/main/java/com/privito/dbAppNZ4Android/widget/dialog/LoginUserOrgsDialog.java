/*
 * Lists the logged-in user's organizations as [code]name rows. When a row is tapped, that
 * organization is stored as the login organization in the shared login info and the dialog closes.
 * Within this class, tapping a row is the only path that dismisses it.
 */
package com.privito.dbAppNZ4Android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.organizationValueObject.OrganizationValueObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择登录组织:从登录用户的组织中选择一个
 */
public class LoginUserOrgsDialog extends Dialog {

	public LoginUserOrgsDialog(Context context) {
		super(context);
		// The back key and touches outside the dialog do not close it.
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_user_orgs_dialog);
		// Copied into a list so that a tapped position indexes the same organization whose label
		// was built at that position in names.
		final List<OrganizationValueObject> orgs = new ArrayList<OrganizationValueObject>(
				LoginUserInfo.getInstance().getUserInfo().getUserOrganizations());
		List<String> names = new ArrayList<String>();
		for (OrganizationValueObject org : orgs) {
			names.add("[" + org.getOrgCode() + "]" + org.getOrgName());
		}
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LoginUserInfo.getInstance().setLoginOrg(orgs.get(position));
				dismiss();
			}
		});
	}
}
