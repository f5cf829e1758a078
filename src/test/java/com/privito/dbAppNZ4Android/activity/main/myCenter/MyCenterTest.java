/*
 * Drives the personal-centre screen reached from the main grid. Each of its rows must start a
 * specific screen, and logout must end the session and lead back to the login screen. openMyCenter
 * finds the tile by its displayed text rather than by position, taps it and returns the started
 * screen; both tests use it after startAndLogin.
 */
package com.privito.dbAppNZ4Android.activity.main.myCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.AppTestCase;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.crmTask.CrmTaskQueryActivity;
import com.privito.dbAppNZ4Android.activity.goods.collect.MyCollectionActivity;
import com.privito.dbAppNZ4Android.activity.login.AboutActivity;
import com.privito.dbAppNZ4Android.activity.login.LoginActivity;
import com.privito.dbAppNZ4Android.activity.login.MainActivity;
import com.privito.dbAppNZ4Android.activity.member.order.MemberOrderQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.order.MemberOutOrderQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.order.MemberReceiveOrderQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.order.MemberRetailOrderQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.order.MemberReturnOrderQueryActivity;
import com.privito.dbAppNZ4Android.activity.myDomain.MyDomainMainActivity;
import com.privito.dbAppNZ4Android.activity.notice.NoticeQueryActivity;
import com.privito.dbAppNZ4Android.activity.report.ReportInvoicing_summary;
import com.privito.dbAppNZ4Android.activity.report.ReportListActivity;
import com.privito.dbAppNZ4Android.activity.report.ReportSalesReconciliationStatementActivity;
import com.privito.dbAppNZ4Android.activity.signIn.SignInActivity;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import erpstub.Host;

public class MyCenterTest extends AppTestCase {

	/** The "个人中心" tile of the main grid opens My Centre. */
	private MyCenterMainActivity openMyCenter(MainActivity main) {
		// Scans every grid cell through the adapter, inflating each one, and matches the tile text
		// exactly; the first match is tapped.
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			android.view.View tile = grid.getAdapter().getView(i, null, grid);
			if ("个人中心".equals(((TextView) tile.findViewById(R.id.mainItemText)).getText().toString())) {
				Host.tap(tile);
				return Host.nextActivity(MyCenterMainActivity.class);
			}
		}
		// Reached only when no cell shows that text, so the test fails here instead of later on a
		// null screen.
		throw new AssertionError("no My Centre tile");
	}

	@Test
	public void everyRowOpensItsScreen() {
		MyCenterMainActivity center = openMyCenter(startAndLogin());
		// The header shows the display name of the logged-in user admin.
		assertEquals("管理员", ((TextView) center.findViewById(R.id.userName)).getText().toString());
		// Each pair is a clickable layout id and the screen it must start. The order does not
		// matter, because each tap is checked before the next.
		Object[][] rows = { { R.id.noticeLayout, NoticeQueryActivity.class }, { R.id.crmTaskLayout, CrmTaskQueryActivity.class },
				{ R.id.signInLayout, SignInActivity.class }, { R.id.myCollectLayout, MyCollectionActivity.class },
				{ R.id.myDomainLayout, MyDomainMainActivity.class }, { R.id.reportLayout, ReportSalesReconciliationStatementActivity.class },
				{ R.id.moreReportLayout, ReportListActivity.class }, { R.id.incoingReportsummy, ReportInvoicing_summary.class },
				{ R.id.aboutLayout, AboutActivity.class }, { R.id.memberOrder, MemberOrderQueryActivity.class },
				{ R.id.memberOrderRetail, MemberRetailOrderQueryActivity.class }, { R.id.memberSale, MemberOutOrderQueryActivity.class },
				{ R.id.memberOrderReturn, MemberReturnOrderQueryActivity.class },
				{ R.id.memberOrderReceive, MemberReceiveOrderQueryActivity.class } };
		for (Object[] row : rows) {
			Host.tap(center.findViewById((Integer) row[0]));
			// getNextStartedActivity removes the intent it returns, so each tap is compared only
			// with the intent that tap started.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
			// Screens whose class name starts with Member, five of the fourteen, must also receive
			// the user code admin as the pbuspsn extra.
			if (((Class<?>) row[1]).getSimpleName().startsWith("Member"))
				assertEquals("admin", started.getStringExtra("pbuspsn"));
		}
	}

	@Test
	public void logoutReturnsToTheLoginScreen() {
		MainActivity main = startAndLogin();
		MyCenterMainActivity center = openMyCenter(main);
		Host.tap(center.findViewById(R.id.logoutLayout));
		// Logout asks for confirmation, and the positive button of the latest dialog confirms it.
		Host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		// The screen must finish and the login state must be cleared before the result is passed
		// on.
		Host.idleUntil(center::isFinishing);
		assertFalse(LoginUserInfo.getInstance().isLogin());
		// Android hands My Centre's result back to the main screen
		shadowOf(main).receiveResult(new Intent(main, MyCenterMainActivity.class), shadowOf(center).getResultCode(),
				shadowOf(center).getResultIntent());
		// Once main has My Centre's result, it must start the login screen and pass its own class
		// name as afterLogin.
		assertEquals(MainActivity.class.getName(), Host.nextActivity(LoginActivity.class).getIntent().getStringExtra("afterLogin"));
	}
}
