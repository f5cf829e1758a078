/*
 * Tests the About screen's version check. When the server's version equals the app's, it shows a
 * "latest" toast. When the server has a newer one, it offers a dialog whose confirm button
 * downloads the package, starts its installer and closes About. The nested shadow is registered
 * through @Config so that showDialog(id, args) reaches the two-argument onCreateDialog. The
 * server's version row is changed for the second half and set back to 1.0 in finally.
 */
package com.privito.dbAppNZ4Android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.AppTestCase;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.main.mainItem.AboutItemAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import erpstub.Host;

/**
 * Registering the shadow here applies it to every activity started in this class's tests, not only
 * About.
 */
@Config(shadows = AboutActivityTest.ShadowActivityDialogArgs.class)
public class AboutActivityTest extends AppTestCase {

	/** Android's showDialog(id, args) asks onCreateDialog(id, args); Robolectric's shadow asks only onCreateDialog(id). */
	@Implements(Activity.class)
	public static class ShadowActivityDialogArgs extends ShadowActivity {
		/**
		 * The real activity behind this shadow, injected by Robolectric.
		 */
		@RealObject
		private Activity activity;

		@Implementation
		@Override
		protected boolean showDialog(int id, Bundle args) {
			// onCreateDialog is protected, so it is reached by reflection. The dialog it builds is
			// shown, and true reports that showDialog succeeded.
			Dialog dialog = ReflectionHelpers.callInstanceMethod(activity, "onCreateDialog",
					ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
			dialog.show();
			return true;
		}
	}

	@Test
	public void checkVersionSaysLatestThenDownloadsANewerOne() throws Exception {
		MainActivity main = startAndLogin();
		AboutItemAdapter item = new AboutItemAdapter();
		// The tile is built against the main screen and its view tapped, which opens About.
		item.initItemView(main);
		Host.tap(item.createItemView());
		AboutActivity about = Host.nextActivity(AboutActivity.class);
		assertEquals("v1.0", ((TextView) about.findViewById(R.id.appVersion)).getText().toString());

		// Reset so the wait sees only this tap's toast.
		ShadowToast.reset();
		Host.tap(about.findViewById(R.id.versionCheck));
		Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

		Map<String, Object> version = server.store.find("versions", "softwareType", "dbApp4NZ-Android");
		// find returns the live row map, so this put is what the next version check reads.
		version.put("version", "1.2");
		try {
			// Reset so the wait ignores dialogs from earlier steps.
			ShadowAlertDialog.reset();
			Host.tap(about.findViewById(R.id.versionCheck));
			Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本 1.2", shadowOf(dialog).getTitle().toString());
			Host.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
			// A single-element array lets the lambda keep the intent it polled.
			Intent[] install = new Intent[1];
			Host.idleUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			File apk = new File(Uri.parse(install[0].getDataString()).getPath());
			// The package is saved under the app's files/versions directory, and its content
			// starts with the name and version the server served.
			assertTrue(apk.getParent().endsWith("files/versions"));
			assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("dbApp4NZ 1.2"));
			assertTrue(about.isFinishing());
		} finally {
			version.put("version", "1.0");
		}
	}
}
