/*
 * Tests the change-password and logout tiles by building each against a logged-in main screen and
 * tapping its view. Logout ends the session, closes the main screen and opens login with the main
 * screen's class name as afterLogin. A password change succeeds only when both new entries match
 * and the old one is right, and a mismatch is refused before the server is asked. A successful
 * change edits admin's row in the users table, so the @After hook puts the original password back.
 */
package com.privito.dbAppNZ4Android.activity.main.mainItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.AppTestCase;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.login.LoginActivity;
import com.privito.dbAppNZ4Android.activity.login.MainActivity;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import erpstub.Host;

/** The change-password and logout tiles, hosted by the main screen as MainPagerItemCreater would. */
public class AccountItemsTest extends AppTestCase {

	@After
	public void restorePassword() {
		// JUnit runs this after every test, even one that fails partway, so later tests always log
		// in with 123456.
		server.store.find("users", "userCode", "admin").put("password", "123456");
	}

	private static View tile(MainItemAdapter item, MainActivity main) {
		// initItemView gives the item its host screen before createItemView builds the tappable
		// view.
		item.initItemView(main);
		return item.createItemView();
	}

	/** Opens the change-password dialog, fills it and presses 确定. */
	private static AlertDialog changePassword(MainActivity main, String oldPassword, String newPassword, String confirm) {
		Host.tap(tile(new ChangePasswordItemAdapter(), main));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dialog.findViewById(R.id.oldPassword)).setText(oldPassword);
		((TextView) dialog.findViewById(R.id.newPassword)).setText(newPassword);
		((TextView) dialog.findViewById(R.id.confirmNewPassword)).setText(confirm);
		// Cleared just before 确定, so checks read only this attempt's toast.
		ShadowToast.reset();
		// The dialog is returned so callers can tell it apart from the answer dialog or check that
		// it is still showing.
		Host.tap(dialog.findViewById(R.id.sure));
		return dialog;
	}

	private static LoginActivity logout(MainActivity main) {
		Host.tap(tile(new LogoutItemAdapter(), main));
		// Logout asks for confirmation, and the positive button confirms it.
		Host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		return Host.nextActivity(LoginActivity.class);
	}

	@Test
	public void logoutGoesBackToTheLoginScreen() {
		MainActivity main = startAndLogin();
		LoginActivity login = logout(main);
		assertFalse(LoginUserInfo.getInstance().isLogin());
		assertTrue(main.isFinishing());
		// afterLogin names MainActivity, so the next successful login returns to the main screen.
		assertEquals(MainActivity.class.getName(), login.getIntent().getStringExtra("afterLogin"));
		// logging in again shows the main screen
		assertTrue(submitLogin(login, "NZ001", "admin", "123456"));
		Host.nextActivity(MainActivity.class);
	}

	@Test
	public void theNewPasswordLogsInAndTheOldOneNoLonger() {
		MainActivity main = startAndLogin();
		AlertDialog dialog = changePassword(main, "123456", "654321", "654321");
		// the answer's dialog, not the wait dialog shown while the request runs
		Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("密码修改成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		LoginActivity login = logout(main);
		// The same login screen is used for both attempts: the old password now fails and the new
		// one succeeds.
		assertFalse(submitLogin(login, "NZ001", "admin", "123456"));
		assertTrue(submitLogin(login, "NZ001", "admin", "654321"));
	}

	@Test
	public void mismatchedNewPasswordsAreRefusedBeforeTheServer() {
		MainActivity main = startAndLogin();
		AlertDialog dialog = changePassword(main, "123456", "654321", "654322");
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		// The dialog stays open and the stored password is unchanged, which shows that the
		// mismatch stopped the change before any request.
		assertTrue(dialog.isShowing());
		assertEquals("123456", server.store.find("users", "userCode", "admin").get("password"));
	}

	@Test
	public void aWrongOldPasswordShowsTheServersMessage() {
		MainActivity main = startAndLogin();
		changePassword(main, "111111", "654321", "654321");
		// The server's refusal arrives later as a toast, so the test waits for it.
		Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("123456", server.store.find("users", "userCode", "admin").get("password"));
	}
}
