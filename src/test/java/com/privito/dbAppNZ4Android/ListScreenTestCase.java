package com.privito.dbAppNZ4Android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.activity.login.MainActivity;
import com.privito.dbAppNZ4Android.activity.main.mainItem.MainItemAdapter;

import org.robolectric.shadows.ShadowDialog;

import erpstub.Host;

/**
 * Screens with lists, reached from the main screen's tiles: finding tiles, rows and their texts.
 */
public abstract class ListScreenTestCase extends AppTestCase {

	/** The main grid's tile showing the text. */
	protected static View gridTile(MainActivity main, String text) {
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Builds a fresh view from the adapter instead of reading the laid-out grid.
			View tile = grid.getAdapter().getView(i, null, grid);
			if (text.equals(((TextView) tile.findViewById(R.id.mainItemText)).getText().toString()))
				return tile;
		}
		// Fails naming the missing text.
		throw new AssertionError("no tile " + text);
	}

	/** Puts the tile on the main screen as the grid would, taps it and returns the screen it opens. */
	protected static <T extends Activity> T openTile(MainActivity main, MainItemAdapter item, Class<T> screen) {
		// Binds the item to the screen before its view is built and tapped.
		item.initItemView(main);
		Host.tap(item.createItemView());
		return Host.nextActivity(screen);
	}

	protected static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.listview);
	}

	/** Waits until the screen's list holds that many rows. */
	protected static ListView awaitRows(Activity activity, int count) {
		ListView list = list(activity);
		// Waits for this exact count, not for at least this many rows.
		Host.idleUntil(() -> list.getAdapter().getCount() == count);
		return list;
	}

	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The texts of a row's text views with ids (no labels, no buttons), joined by spaces. */
	protected static String rowText(ListView list, int position) {
		// Each text adds a trailing space, and empty ones add nothing. For example, "3", "" and
		// "kg" give "3 kg".
		return text(row(list, position)).trim().replaceAll(" +", " ");
	}

	private static String text(View view) {
		// Must come before the TextView check, because Button extends TextView.
		if (view instanceof Button)
			return "";
		if (view instanceof TextView)
			return view.getVisibility() == View.VISIBLE && view.getId() != View.NO_ID ? ((TextView) view).getText() + " " : "";
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				text.append(text(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}

	protected static void clickRow(ListView list, int position) {
		// Idling before and after lets the list settle and the click's work finish.
		Host.idleUntil(() -> true);
		list.performItemClick(row(list, position), position, position);
		Host.idleUntil(() -> true);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The alert dialog showing last (not the wait dialog), or null. */
	protected static AlertDialog shownAlert() {
		AlertDialog dialog = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			// ProgressDialog extends AlertDialog, so it is excluded explicitly. The last match in
			// shown order wins.
			if (shown.isShowing() && shown instanceof AlertDialog && !(shown instanceof ProgressDialog))
				dialog = (AlertDialog) shown;
		}
		return dialog;
	}
}
