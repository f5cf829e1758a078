/*
 * Shared helpers for the member tests, built on AppTestCase. They fetch a member from the server
 * through the app's own request client, launch any activity with extras, and find and tap rows in
 * the chooser dialog shown last. chooseInDialog builds on chooserDialog and rowText, and it waits
 * through Host.idleUntil so that rows loaded after the dialog opens are still found.
 */
package com.privito.dbAppNZ4Android.activity.member;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.AppTestCase;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import erpstub.Host;

import static org.robolectric.Shadows.shadowOf;

/**
 * The member screens after login, opened with the extras the member dashboard passes.
 */
public abstract class MemberTestCase extends AppTestCase {

	/** The member as the dashboard loads it (memberView.action through the app's request client). */
	protected MemberValueObject memberInfo(String memberno) {
		// Sends memberView.action with the member number, then parses the JSON answer's result
		// object into a MemberValueObject.
		String answer = ClientInstance.getInstance().sendRequestInfo("memberView.action", Map.of("memberno", memberno))
				.getContentString();
		JsonObject json = (JsonObject) ClientInstance.getInstance().getJsonBuilder().fromJson(answer);
		return json.getJsonObject("result").toBean(MemberValueObject.class);
	}

	protected <T extends Activity> T start(Class<T> clazz, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), clazz);
		if (extras != null)
			intent.putExtras(extras);
		// setup() drives the activity through create, start and resume, so the returned screen is
		// visible and has begun loading.
		return Robolectric.buildActivity(clazz, intent).setup().get();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The chooser dialog showing last (not the wait dialog). */
	protected static AlertDialog chooserDialog() {
		AlertDialog dialog = null;
		// Keeps the last dialog that is still showing and is an AlertDialog but not a
		// ProgressDialog, because ProgressDialog extends AlertDialog and a wait dialog may show
		// over the chooser; returns null when none matches.
		for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown.isShowing() && shown instanceof AlertDialog && !(shown instanceof ProgressDialog))
				dialog = (AlertDialog) shown;
		}
		return dialog;
	}

	/** In the chooser dialog showing last, waits for the row showing the text and taps it. */
	protected static void chooseInDialog(String text) {
		AlertDialog dialog = chooserDialog();
		View content = shadowOf(dialog).getView();
		// The dialog's view is either the list itself or a layout that holds a listview.
		ListView list = content instanceof ListView ? (ListView) content : (ListView) content.findViewById(R.id.listview);
		// A one-element array lets the lambda record the index it found.
		int[] found = { -1 };
		Host.idleUntil(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				// Matching uses contains on the joined row text, and the first matching row wins.
				if (rowText(row).contains(text)) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		list.performItemClick(list.getAdapter().getView(found[0], null, list), found[0], found[0]);
		// A final idle pass lets the click's handlers and any next dialog run before the caller
		// goes on.
		Host.idleUntil(() -> true);
	}

	/**
	 * Joins the text of every TextView under the row depth first, each followed by a space; other
	 * views add nothing.
	 */
	private static String rowText(View row) {
		if (row instanceof TextView)
			return ((TextView) row).getText().toString();
		StringBuilder text = new StringBuilder();
		if (row instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) row).getChildCount(); i++)
				text.append(rowText(((android.view.ViewGroup) row).getChildAt(i))).append(' ');
		}
		return text.toString();
	}
}
