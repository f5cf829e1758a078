package com.privito.dbAppNZ4Android;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.activity.login.LoginActivity;
import com.privito.dbAppNZ4Android.activity.login.LogoActivity;
import com.privito.dbAppNZ4Android.activity.login.MainActivity;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.model.SettingInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import erpstub.ErpStubServer;
import erpstub.Host;

/**
 * Runs the app from its launcher against a fresh ERP server stand-in per test class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Static: one server serves all tests of a subclass. It starts before the class and stops
	 * after it.
	 */
	protected static ErpStubServer server;
	/**
	 * Never reset, so each test advances the clock one hour more than the test before.
	 */
	private static int testsRun;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ErpStubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void forgetLogin() {
		// the singletons outlive Robolectric's per-test application, and its clock restarts:
		// keep the uptime moving forward from test to test as on a device
		if (LoginUserInfo.getInstance() != null)
			LoginUserInfo.getInstance().clear();
		// Cleared against the current test's application, since the singleton outlives the
		// previous one.
		SettingInfo.getInstance().clear(RuntimeEnvironment.getApplication());
		testsRun++;
		// Test n starts n hours on, so each test starts later than the one before.
		ShadowSystemClock.advanceBy(Duration.ofHours(testsRun));
	}

	/** Starts the launcher and waits for the login screen. */
	protected LoginActivity startToLogin() {
		Robolectric.buildActivity(LogoActivity.class).setup();
		return Host.nextActivity(LoginActivity.class);
	}

	/** Fills the login screen and presses login; true when the login screen closed. */
	protected boolean submitLogin(LoginActivity login, String custno, String userCode, String password) {
		((TextView) login.findViewById(R.id.custno)).setText(custno);
		((TextView) login.findViewById(R.id.userCode)).setText(userCode);
		((TextView) login.findViewById(R.id.userPassword)).setText(password);
		((TextView) login.findViewById(R.id.serverUrl)).setText(server.mainUrl());
		// Cleared so that a toast from an earlier step is not taken as this login's answer.
		ShadowToast.reset();
		Host.tap(login.findViewById(R.id.loginButton));
		// Either outcome ends the wait: the screen closes on success, and a toast explains a
		// failure.
		Host.idleUntil(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return login.isFinishing();
	}

	/** From the launcher to the main screen as the seeded admin, picking the first organisation. */
	protected MainActivity startAndLogin() {
		if (!submitLogin(startToLogin(), "NZ001", "admin", "123456"))
			throw new AssertionError("login failed: " + ShadowToast.getTextOfLatestToast());
		MainActivity main = Host.nextActivity(MainActivity.class);
		// The organisation chooser is expected to be the latest dialog once the main screen is up.
		Dialog orgs = ShadowDialog.getLatestDialog();
		ListView list = (ListView) orgs.findViewById(R.id.listview);
		// The click needs a real row view; position 0 is the first organisation.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Callers then start on the main screen with the chooser closed.
		Host.idleUntil(() -> !orgs.isShowing());
		return main;
	}
}
