package com.privito.dbAppNZ4Android.activity.pos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.posin.device.CashDrawer;
import com.posin.device.Printer;
import com.posin.device.SDK;
import com.privito.dbAppNZ4Android.ListScreenTestCase;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.login.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import erpstub.Host;

/** The POS tills on a tablet: mode 3's "POS" tile, the till's dialogs, the device stand-ins. */
@Config(qualifiers = "xlarge")
public abstract class PosTestCase extends ListScreenTestCase {
	/**
	 * The temporary file stands for the printer's output. Printer.FILE_PROPERTY points the device
	 * there.
	 */
	protected File printer;
	/**
	 * How many bytes of the printer file receipt() has already returned.
	 */
	private long printed;

	/**
	 * A fresh file and a zero kick count for each test, so counts start from nothing.
	 */
	@Before
	public void emptyPrinter() throws IOException {
		printer = File.createTempFile("posin", ".bin");
		printer.deleteOnExit();
		System.setProperty(Printer.FILE_PROPERTY, printer.getPath());
		CashDrawer.resetKickCount();
	}

	/**
	 * Brings the device back for the next test after one that marked it absent.
	 */
	@After
	public void deviceBack() {
		System.clearProperty(SDK.ABSENT_PROPERTY);
	}

	/** The main screen's POS tile, then the till of that type (0 sale, 1 order, 2 return). */
	protected static <T extends Activity> T openTill(MainActivity main, int type, Class<T> till) {
		// The tile opens a list dialog. The item's position is the till type.
		Host.tap(gridTile(main, "POS"));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
		return Host.nextActivity(till);
	}

	/** The dialog showing on top (not the wait dialog). */
	protected static Dialog dialog() {
		// Keeps the last dialog in the shown list that is still showing. Returns null when none
		// is.
		Dialog top = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown.isShowing() && !(shown instanceof ProgressDialog))
				top = shown;
		}
		return top;
	}

	/** From the start to the main screen in mode 3 (极简版), where the POS tile is. */
	protected MainActivity toMode3() {
		MainActivity main = startAndLogin();
		// Each tap moves to the next mode. The loop keeps tapping until the flag reads 极简版.
		while (!"极简版".equals(text(main, R.id.flag)))
			Host.tap(main.findViewById(R.id.checkStatus));
		return main;
	}

	/** In the open member dialog: searches the text and picks the first member found. */
	protected static void pickMember(String search) {
		// The dialog is fetched before searching because the search's wait dialog opens over it.
		Dialog dialog = dialog();
		((TextView) dialog.findViewById(R.id.result)).setText(search);
		Host.tap(dialog.findViewById(R.id.searchButton));
		GridView grid = (GridView) dialog.findViewById(R.id.gridview);
		Host.idleUntil(() -> grid.getAdapter().getCount() > 0);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Host.idleUntil(() -> !dialog.isShowing());
	}

	/** Picks 王大山 and keys 10 bags of 复合肥: the promotion (95%, a gift suite per 10 bags) applies. */
	protected static void tenBagsForTheMember(Activity orderTill) {
		pickMember("王大山");
		scan(orderTill, "6901000000011");
		keyLine(orderTill, 0, R.id.skuQty, "10");
	}

	/** The gift group of the order till's gift window. */
	protected static View giftGroup(int group) {
		PopupWindow gifts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The gift window opens by itself once the promotion applies. Reading a closed one would
		// test stale views.
		assertTrue(gifts.isShowing());
		return ((ViewGroup) gifts.getContentView().findViewById(R.id.giftLayout2)).getChildAt(group);
	}

	protected static View giftLine(View group, int line) {
		GridView grid = (GridView) group.findViewById(R.id.gridview);
		return grid.getAdapter().getView(line, null, grid);
	}

	protected static ListView lines(Activity till) {
		return (ListView) till.findViewById(R.id.listView1);
	}

	/** The scanner reads the barcode into the scan box and sends Enter. */
	protected static void scan(Activity till, String barcode) {
		TextView box = (TextView) till.findViewById(R.id.skuno);
		// The lines before scanning, so a change in them shows the goods has been added.
		String before = linesText(till);
		box.setText(barcode);
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// the goods shows in the lines, or the finder opens for an unknown barcode (the wait dialog is
		// shared: another answer can close it while the goods' price is still on its way)
		Host.idleUntil(() -> box.getText().length() == 0 && (dialog() != null || !linesText(till).equals(before)));
		settle();
	}

	private static String linesText(Activity till) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < lines(till).getAdapter().getCount(); i++)
			text.append(rowText(lines(till), i)).append('\n');
		return text.toString();
	}

	/** Waits until the app waits for no answer (its wait dialog closed). */
	protected static void settle() {
		Host.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	/** Selects the line, taps the till's key (quantity, price, ...) and keys the number into its dialog. */
	protected static void keyLine(Activity till, int line, int key, String number) {
		ListView lines = lines(till);
		// The line has to be selected before the till's key acts on it.
		lines.performItemClick(row(lines, line), line, line);
		Host.tap(till.findViewById(key));
		keyIn(number);
	}

	/** Keys the number on the open dialog's keypad and confirms. */
	protected static void keyIn(String number) {
		Dialog dialog = dialog();
		int[] digits = { R.id.number0, R.id.number1, R.id.number2, R.id.number3, R.id.number4, R.id.number5, R.id.number6,
				R.id.number7, R.id.number8, R.id.number9 };
		// Only digits and '.' are accepted; any other character indexes past the keypad array. An
		// empty number only confirms.
		for (char c : number.toCharArray())
			Host.tap(dialog.findViewById(c == '.' ? R.id.numberP : digits[c - '0']));
		Host.tap(dialog.findViewById(R.id.sure1));
		settle();
	}

	/** In the open pay dialog: pays the amount with the pay type (0 cash, 1 advance). */
	protected static Dialog pay(int type, String amount) {
		Dialog dialog = dialog();
		// The pay types are the children of the payType layout, in order.
		Host.tap(((LinearLayout) dialog.findViewById(R.id.payType)).getChildAt(type));
		keyIn(amount);
		return dialog;
	}

	/** The receipt the till sends to the printer next, as GB2312 text (runs of spaces as one). */
	protected String receipt() throws IOException {
		// Waits until the file grows past what was already returned. Only the new bytes are
		// decoded, so each call yields the next receipt.
		long before = printed;
		Host.idleUntil(() -> printer.length() > before);
		byte[] bytes = Files.readAllBytes(printer.toPath());
		printed = bytes.length;
		// Collapsing spaces turns the padded "现    金" into "现 金", so receipt text can be matched
		// with single spaces.
		return new String(bytes, (int) before, bytes.length - (int) before, "GB2312").replaceAll(" +", " ");
	}

	/** The module's document saved last in the stand-in. */
	protected Map<String, Object> last(String module) {
		List<Map<String, Object>> docs = server.store.table(module);
		// Throws on a table with no documents.
		return docs.get(docs.size() - 1);
	}
}
