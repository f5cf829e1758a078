/*
 * Plays Android's part where Robolectric leaves it to the caller: runs the main looper while the
 * app waits for the stand-in server, starts the activities and services the app asked for.
 */
package erpstub;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class Host {

	/** Runs the main looper until the condition holds (10 seconds at most). */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			runStartedServices();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for the app");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A person's tap: some time after the last one (the app ignores fast double taps). */
	public static void tap(android.view.View view) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		view.performClick();
		idleUntil(() -> true);
	}

	/** Waits for the next activity the app starts, then creates and shows it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T nextActivity(Class<T> clazz) {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] started = new Intent[1];
		idleUntil(() -> {
			Intent intent = shadowOf(app).getNextStartedActivity();
			while (intent != null && !clazz.getName().equals(intent.getComponent().getClassName()))
				intent = shadowOf(app).getNextStartedActivity();
			started[0] = intent;
			return intent != null;
		});
		ActivityController<T> controller = Robolectric.buildActivity(clazz, started[0]);
		return controller.setup().get();
	}

	/** Starts the services the app asked for (the error toasts). */
	@SuppressWarnings("unchecked")
	public static void runStartedServices() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			try {
				Class<? extends Service> clazz = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				// A new service instance is created for every intent and always gets start id 1.
				// Android reuses a service that is still running and raises the id with each
				// start.
				Robolectric.buildService(clazz, intent).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
	}
}
