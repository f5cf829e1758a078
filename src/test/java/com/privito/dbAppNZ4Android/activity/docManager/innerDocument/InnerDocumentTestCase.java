package com.privito.dbAppNZ4Android.activity.docManager.innerDocument;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.activity.login.LoginActivity;
import com.privito.dbAppNZ4Android.activity.login.MainActivity;
import com.privito.dbAppNZ4Android.activity.main.mainItem.MainItemAdapter;
import com.privito.dbAppNZ4Android.activity.member.MemberTestCase;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import erpstub.Host;

/** The inner documents reached from the main screen's tiles, and what their tests share. */
public abstract class InnerDocumentTestCase extends MemberTestCase {

	/** From the launcher to the main screen as the user, in the user's first organisation. */
	protected MainActivity loginAs(String userCode, String password) {
		// Place 0 is the first entry of the organisation dialog shown after login.
		return loginAs(userCode, password, 0);
	}

	/** From the launcher to the main screen as the user, in the user's organisation at that place of the list. */
	protected MainActivity loginAs(String userCode, String password, int org) {
		LoginActivity login = startToLogin();
		if (!submitLogin(login, "NZ001", userCode, password))
			throw new AssertionError("login failed");
		MainActivity main = Host.nextActivity(MainActivity.class);
		// After login the main screen asks for an organisation; the test picks it and waits for
		// the dialog to close before returning the screen.
		Dialog orgs = ShadowDialog.getLatestDialog();
		ListView list = (ListView) orgs.findViewById(R.id.listview);
		// performItemClick needs the row's view, so it is built from the adapter.
		list.performItemClick(list.getAdapter().getView(org, null, list), org, org);
		Host.idleUntil(() -> !orgs.isShowing());
		return main;
	}

	/** Puts the tile on the main screen, taps it and returns the screen it opens. */
	protected static <T extends Activity> T openTile(MainActivity main, MainItemAdapter tile, Class<T> screen) {
		tile.initItemView(main);
		Host.tap(tile.createItemView());
		return Host.nextActivity(screen);
	}

	/** The list's rows once the query answered with that many. */
	protected static ListView rows(ReportQueryActivity screen, int count) {
		// The count must match exactly; a query that answers with more rows never ends the wait.
		Host.idleUntil(() -> screen.getAdapter().getCount() == count);
		return (ListView) screen.findViewById(R.id.listview);
	}

	/** The place of the row showing the document number, once the list shows it. */
	protected static int rowOf(ReportQueryActivity screen, Object docode) {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// An array so the lambda can write the result; -1 means not shown yet.
		int[] found = { -1 };
		Host.idleUntil(() -> {
			// Every poll rescans all rows; if the number shows twice, the last row wins.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (docode.equals(text(list.getAdapter().getView(i, null, list), R.id.docode)))
					found[0] = i;
			}
			return found[0] >= 0;
		});
		return found[0];
	}

	/** The stock of the goods in the warehouse, as the stand-in keeps it. */
	protected static Object stock(String whno, String skuno) {
		// findFirst().get() throws NoSuchElementException when the store has no row for that
		// warehouse and goods.
		return server.store.table("stocks").stream().filter(row -> whno.equals(row.get("whno")) && skuno.equals(row.get("skuno")))
				.findFirst().get().get("qty");
	}

	/** Long-presses the row and picks the item of its menu. */
	protected static void rowMenu(ReportQueryActivity screen, int row, String item) {
		// Waits until the list has the row, since the query answers after the screen opens.
		Host.idleUntil(() -> screen.getAdapter().getCount() > row);
		ListView list = (ListView) screen.findViewById(R.id.listview);
		View view = list.getAdapter().getView(row, null, list);
		// The listener is called directly rather than through a touch.
		list.getOnItemLongClickListener().onItemLongClick(list, view, row, row);
		Host.idleUntil(() -> true);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(menu).getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].toString().equals(item)) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
				shadowOf(menu).clickOnItem(i);
				settle();
				return;
			}
		}
		// A menu without that item fails the test and names the item.
		throw new AssertionError("no " + item);
	}

	/** Adds goods one by one in the goods dialog, each in 袋, then closes it. */
	protected static void addOneByOne(Activity document, String... names) {
		Host.tap(document.findViewById(R.id.addSkuBatch1Button));
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (String name : names) {
			Host.tap(dialog.findViewById(R.id.skuno).findViewById(R.id.display));
			chooseInDialog(name);
			settle();
			Host.tap(dialog.findViewById(R.id.unitid).findViewById(R.id.display));
			chooseInDialog("袋");
			settle();
			Host.tap(dialog.findViewById(R.id.saveButton));
		}
		Host.tap(dialog.findViewById(R.id.cancelButton));
	}

	/** Waits until the app no longer shows its wait dialog. */
	protected static void settle() {
		// Every shown dialog is checked, because an earlier wait dialog can still be showing under
		// a newer one.
		Host.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	/** Taps the button and waits for the alert dialog the app answers with. */
	protected static AlertDialog tapForDialog(View button) {
		// The alert shown before the tap is remembered so it isn't returned again; ProgressDialog
		// is itself an AlertDialog, hence its exclusion.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Host.tap(button);
		Host.idleUntil(() -> {
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			return latest != before && latest.isShowing() && !(latest instanceof ProgressDialog);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	protected static View line(Activity document, int position) {
		ListView list = (ListView) document.findViewById(R.id.skuListView);
		return list.getAdapter().getView(position, null, list);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The document as the stand-in keeps it, by the number the screen shows. */
	protected static Map<String, Object> saved(String module, Activity document) {
		// The number appears only once the save answers; reading it earlier would look the
		// document up with no number.
		Host.idleUntil(() -> text(document, R.id.docode).length() > 0);
		return server.store.find(module, "docode", text(document, R.id.docode));
	}

	@SuppressWarnings("unchecked")
	protected static List<Map<String, Object>> items(Map<String, Object> doc) {
		// Unchecked cast: the elements are only checked when they are used.
		return (List<Map<String, Object>>) doc.get("items");
	}
}
