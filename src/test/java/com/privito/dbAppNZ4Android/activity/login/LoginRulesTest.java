/*
 * Covers login outcomes against the server. A wrong password keeps the login screen and toasts the
 * server's message. A customer of another software is refused with the app's own string. A newer
 * server version is offered when the app starts again, and its package is downloaded. The version
 * test edits the store's version row and restores it in finally.
 */
package com.privito.dbAppNZ4Android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.privito.dbAppNZ4Android.AppTestCase;
import com.privito.dbAppNZ4Android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import erpstub.Host;

public class LoginRulesTest extends AppTestCase {

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() {
		LoginActivity login = startToLogin();
		// NZ001 is the customer and 654321 is not admin's password, so the expected toast is the
		// server's own wording.
		assertFalse(submitLogin(login, "NZ001", "admin", "654321"));
		assertEquals("用户代码或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void customerOfAnotherSoftwareIsRefused() {
		LoginActivity login = startToLogin();
		// The expected text is the app's resource application_login_message_softno_error.
		assertFalse(submitLogin(login, "OT001", "admin", "123456"));
		assertEquals(login.getString(R.string.application_login_message_softno_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		// an installed app that has logged in before knows its server
		startAndLogin();
		Map<String, Object> version = server.store.find("versions", "softwareType", "dbApp4NZ-Android");
		version.put("version", "1.1");
		try {
			// Starting LogoActivity afresh runs the version check against the raised server
			// version.
			Robolectric.buildActivity(LogoActivity.class).setup();
			// the version dialog, not the login's wait dialog
			Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Intent[] install = new Intent[1];
			Host.idleUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
			// The installer is started with ACTION_VIEW, and its data URI names the downloaded
			// file.
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			File apk = new File(Uri.parse(install[0].getDataString()).getPath());
			assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("dbApp4NZ 1.1"));
		} finally {
			version.put("version", "1.0");
		}
	}
}
