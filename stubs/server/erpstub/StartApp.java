/*
 * The program's start under Robolectric (the host): starts the ERP server stand-in, launches the
 * launcher activity, logs in on the login screen as a person would and prints the main screen.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * (-Dcustno=, -DuserCode=, -Dpassword= choose another seeded login).
 */
package erpstub;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.login.LoginActivity;
import com.privito.dbAppNZ4Android.activity.login.LogoActivity;
import com.privito.dbAppNZ4Android.activity.login.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ErpStubServer server = ErpStubServer.start();
		try {
			Robolectric.buildActivity(LogoActivity.class).setup();
			LoginActivity login = Host.nextActivity(LoginActivity.class);
			((TextView) login.findViewById(R.id.custno)).setText(System.getProperty("custno", "NZ001"));
			((TextView) login.findViewById(R.id.userCode)).setText(System.getProperty("userCode", "admin"));
			((TextView) login.findViewById(R.id.userPassword)).setText(System.getProperty("password", "123456"));
			((TextView) login.findViewById(R.id.serverUrl)).setText(server.mainUrl());
			Host.tap(login.findViewById(R.id.loginButton));
			Host.idleUntil(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
			if (!login.isFinishing()) {
				System.out.println("登录失败: " + ShadowToast.getTextOfLatestToast());
				return;
			}
			MainActivity main = Host.nextActivity(MainActivity.class);
			Dialog orgs = ShadowDialog.getLatestDialog();
			if (orgs != null && orgs.isShowing()) {
				ListView list = (ListView) orgs.findViewById(R.id.listview);
				list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			}
			Host.idleUntil(() -> true);
			System.out.println(describe(main));
		} finally {
			server.stop();
		}
	}

	/** The main screen as text: its header and its tiles. */
	static String describe(MainActivity main) {
		StringBuilder text = new StringBuilder("主页面\n");
		for (int id : new int[] { R.id.userName, R.id.userCode, R.id.orgName, R.id.custName, R.id.flag })
			text.append(((TextView) main.findViewById(id)).getText()).append('\n');
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView tile = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.mainItemText);
			text.append("[").append(tile.getText()).append("] ");
		}
		return text.toString();
	}
}
