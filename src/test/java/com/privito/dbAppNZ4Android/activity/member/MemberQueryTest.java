/*
 * Drives the member screens through their UI in Robolectric. openQuery logs in, finds the
 * main-grid tile labelled 会员 and taps it, and each test then works from the resulting
 * MemberQueryActivity. The list and cell helpers poll the host's idle loop until the adapter holds
 * the wanted rows, then read a TextView from a freshly bound row, so assertions only run after the
 * asynchronous load. Child screens are collected with Host.nextActivity. When a child finishes,
 * the test either hands its result code back to the query screen or calls backTo, and then waits
 * for the dashboard's refreshed values.
 */
package com.privito.dbAppNZ4Android.activity.member;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowInstrumentation;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.login.MainActivity;
import com.privito.dbAppNZ4Android.activity.member.account.MemberAccountActivity;
import com.privito.dbAppNZ4Android.activity.member.balIntegral.MemberBalIntegralActivity;
import com.privito.dbAppNZ4Android.activity.member.info.MemberAddActivity;
import com.privito.dbAppNZ4Android.activity.member.info.MemberEditActivity;
import com.privito.dbAppNZ4Android.widget.imageView.MyImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import erpstub.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the "会员" tile: the member search, its conditions, add, and the member dashboard's tiles.
 */
public class MemberQueryTest extends MemberTestCase {

	private MemberQueryActivity openQuery() {
		MainActivity main = startAndLogin();
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		// Walks every adapter position and builds each tile with a null convertView, so labels are
		// read from the adapter's binding rather than from laid-out children; the first tile whose
		// label is 会员 is tapped.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			TextView label = (TextView) tile.findViewById(R.id.mainItemText);
			if (label != null && "会员".equals(label.getText().toString())) {
				Host.tap(tile);
				return Host.nextActivity(MemberQueryActivity.class);
			}
		}
		// Reached only when no tile matched, so the test fails here instead of getting a null
		// screen.
		throw new AssertionError("no 会员 tile");
	}

	/** The list once it shows the given number of rows (0: any number but none). */
	private static ListView list(Activity activity, int rows) {
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// getAdapter() is called again on every poll, so an adapter replaced by a new search is
		// seen; for example, list(query, 1) after a search returns only once that search's single
		// row is there.
		Host.idleUntil(() -> rows == 0 ? list.getAdapter().getCount() > 0 : list.getAdapter().getCount() == rows);
		return list;
	}

	private static String cell(ListView list, int position, int id) {
		// Binds a fresh row for the position, so the text comes from the adapter whether or not
		// that row is on screen; the id must name a TextView in the row.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** The host brings the screen back to the front after the one it started closed. */
	private static void backTo(Activity activity) {
		// Only the restart and start callbacks are replayed, not resume, so whatever the screen
		// reloads in those two runs before the caller waits on its fields.
		ShadowInstrumentation.getInstrumentation().callActivityOnRestart(activity);
		ShadowInstrumentation.getInstrumentation().callActivityOnStart(activity);
	}

	@Test
	public void searchListsTheLoginOrgsMembersAndOpensTheDashboard() {
		MemberQueryActivity query = openQuery();
		// Waits for the first load without search text to bring any rows; row 0 is expected to be
		// member M0001.
		ListView list = list(query, 0);
		assertEquals("M0001", cell(list, 0, R.id.memberNo));
		assertEquals("13803710001", cell(list, 0, R.id.mobile));
		MyImageView photo = (MyImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.memberPhoto);
		// The photo arrives asynchronously, so the test waits until the freshly bound row's image
		// view has a drawable.
		Host.idleUntil(() -> photo.getDrawable() != null);

		((EditText) query.findViewById(R.id.searchtext_content)).setText("lch");
		// Searching for lch narrows the list; list(query, 1) waits for that single row so the
		// click below lands on the filtered result.
		Host.tap(query.findViewById(R.id.btn_search));
		list(query, 1);
		// performItemClick fires the list's item listener as a tap would, which opens the member
		// dashboard.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		MemberManageActivity dashboard = Host.nextActivity(MemberManageActivity.class);
		// The dashboard fills in after a request, so the member number M0002 is awaited before the
		// title, grade and points are read.
		Host.idleUntil(() -> text(dashboard, R.id.memberNo).equals("M0002"));
		assertEquals("李春花", text(dashboard, R.id.headerbar_title));
		assertEquals("普通会员", text(dashboard, R.id.memberGradeName));
		assertEquals("40", text(dashboard, R.id.balIntegral));
	}

	@Test
	public void conditionMenuSendsItsParameters() {
		MemberQueryActivity query = openQuery();
		list(query, 0);
		// The name field is found through getMenuView while the query button is found through
		// getMenu; the name 王 is expected to leave one row, M0001.
		Host.tap(query.findViewById(R.id.btn_menu));
		((EditText) query.getMenuView().findViewById(R.id.memberName)).setText("王");
		Host.tap(query.getMenu().findViewById(R.id.btn_query));
		ListView list = list(query, 1);
		assertEquals("M0001", cell(list, 0, R.id.memberNo));

		// 城东门店的无效会员
		Host.tap(query.findViewById(R.id.btn_menu));
		((EditText) query.getMenuView().findViewById(R.id.memberName)).setText("");
		// The name is cleared first, so only org and validity filter; each condition's imageButton
		// opens a chooser dialog that chooseInDialog answers by row text.
		Host.tap(query.getMenuView().findViewById(R.id.orgCode).findViewById(R.id.imageButton));
		chooseInDialog("城东门店");
		Host.tap(query.getMenuView().findViewById(R.id.valid).findViewById(R.id.imageButton));
		chooseInDialog("否");
		Host.tap(query.getMenu().findViewById(R.id.btn_query));
		list(query, 1);
		assertEquals("赵铁柱", cell(list, 0, R.id.memberName));
	}

	@Test
	public void addFromTheListShowsTheNewMember() {
		MemberQueryActivity query = openQuery();
		// The count before adding is kept because the new member is expected at index before, the
		// end of the longer list.
		int before = list(query, 0).getAdapter().getCount();
		Host.tap(query.findViewById(R.id.btn_right));
		MemberAddActivity add = Host.nextActivity(MemberAddActivity.class);
		((EditText) add.findViewById(R.id.memberName)).setText("钱多多");
		((EditText) add.findViewById(R.id.mobile)).setText("13503710005");
		// The area picker asks one level after another; each chooseInDialog call takes the chooser
		// showing last and waits for its rows to contain the text, from province down to village.
		Host.tap(add.findViewById(R.id.areaLayout));
		for (String area : new String[] { "河南省", "郑州市", "中牟县", "城关镇", "东风村" })
			chooseInDialog(area);
		Host.tap(add.findViewById(R.id.memberGradeName).findViewById(R.id.display));
		chooseInDialog("普通会员");
		Host.tap(add.findViewById(R.id.saveButton));
		// Waiting for the add screen to finish makes sure its result code is set before it is
		// forwarded.
		Host.idleUntil(add::isFinishing);
		// Results are not delivered by themselves here: the intent the list started for a result
		// is paired with the add screen's result code, and the list is then expected to grow by
		// one row.
		Intent started = shadowOf(query).peekNextStartedActivityForResult().intent;
		shadowOf(query).receiveResult(started, shadowOf(add).getResultCode(), null);
		ListView list = list(query, before + 1);
		assertEquals("钱多多", cell(list, before, R.id.memberName));
	}

	@Test
	public void dashboardTilesShowEditsPointsAndAccounts() {
		MemberQueryActivity query = openQuery();
		ListView list = list(query, 0);
		// Row 0 opens the dashboard for M0001, whose number and photo are awaited as in the list.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		MemberManageActivity dashboard = Host.nextActivity(MemberManageActivity.class);
		Host.idleUntil(() -> text(dashboard, R.id.memberNo).equals("M0001"));
		Host.idleUntil(() -> ((MyImageView) dashboard.findViewById(R.id.memberPhoto)).getDrawable() != null);

		Host.tap(dashboard.findViewById(R.id.memberInfo));
		MemberEditActivity edit = Host.nextActivity(MemberEditActivity.class);
		Host.tap(edit.findViewById(R.id.memberGradeName).findViewById(R.id.display));
		chooseInDialog("普通会员");
		Host.tap(edit.findViewById(R.id.saveButton));
		Host.idleUntil(edit::isFinishing);
		// After the edit screen saves and finishes, the dashboard is brought back so it refreshes,
		// and the new grade label is awaited.
		backTo(dashboard);
		Host.idleUntil(() -> text(dashboard, R.id.memberGradeName).equals("普通会员"));

		Host.tap(dashboard.findViewById(R.id.headerbar_right_btn));
		// The header's right button opens a popup window; the application shadow's latest popup
		// gives its content view, where addLayout opens the points screen.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Host.tap(menu.findViewById(R.id.addLayout));
		MemberBalIntegralActivity points = Host.nextActivity(MemberBalIntegralActivity.class);
		((EditText) points.findViewById(R.id.addBalIntegral)).setText("80");
		Host.tap(points.findViewById(R.id.saveButton));
		Host.idleUntil(points::isFinishing);
		backTo(dashboard);
		// Entering 80 and saving is expected to change the dashboard figure to 400, read after the
		// dashboard is brought back.
		Host.idleUntil(() -> text(dashboard, R.id.balIntegral).equals("400"));

		Host.tap(dashboard.findViewById(R.id.memberAccountInfo));
		MemberAccountActivity account = Host.nextActivity(MemberAccountActivity.class);
		// The balance shows as the string of a double, hence the trailing .0.
		assertEquals("1700.0", text(account, R.id.recAccBlcAmt));
	}
}
