/*
 * Exercises tiles of the main screen against the test server: notices and the notice timer,
 * sign-in with and without a device location, the customer list with its search, and the operation
 * history. DocumentListsTest shares the static helpers. tile builds a tile the way the main screen
 * does, open taps it and returns the started screen, rows waits for a query screen's list to reach
 * a row count, and text reads one cell of a row. Tests seed or read the server's tables directly
 * and compare them with what the screens show.
 */
package com.privito.dbAppNZ4Android.activity.main.mainItem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.AppTestCase;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.ReportQueryActivity;
import com.privito.dbAppNZ4Android.activity.contact.ContactListActivity;
import com.privito.dbAppNZ4Android.activity.docManager.operatingHistory.OperatingHistoryActivity;
import com.privito.dbAppNZ4Android.activity.login.MainActivity;
import com.privito.dbAppNZ4Android.activity.notice.NoticeQueryActivity;
import com.privito.dbAppNZ4Android.activity.signIn.SignInActivity;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.util.myTimer.NoticeNotifyTimer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import erpstub.Host;

/** The shell's tiles: notices, sign-in, customers, history (hosted as in AccountItemsTest). */
public class ShellItemsTest extends AppTestCase {

	/** The tile as its host shows it (created, then refreshed). */
	static View tile(MainItemAdapter item, MainActivity main) {
		// initItemView hands the tile its main activity before createItemView builds the view, and
		// refreshItemView runs afterwards, so the returned view reflects the refresh.
		item.initItemView(main);
		View view = item.createItemView();
		item.refreshItemView();
		// The condition is already true, so this call waits on no particular state.
		Host.idleUntil(() -> true);
		return view;
	}

	static <T extends Activity> T open(MainItemAdapter item, MainActivity main, Class<T> screen) {
		// A new tile is built and refreshed on every call, then tapped; the screen it starts must
		// be of the given class.
		Host.tap(tile(item, main));
		return Host.nextActivity(screen);
	}

	/** The list's rows once the query answered with the given count. */
	static ListView rows(ReportQueryActivity screen, int count) {
		// Compares the adapter's count with the expected one exactly, so callers pass the row
		// count the query should return, not a minimum.
		Host.idleUntil(() -> screen.getAdapter().getCount() == count);
		return (ListView) screen.findViewById(R.id.listview);
	}

	static String text(ReportQueryActivity screen, int row, int id) {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// Inflates the row through the adapter with no recycled view instead of reading the list's
		// children, so the row does not need to be laid out on screen.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	private static void toldOfNewNotices(String toast) {
		ShadowToast.reset();
		// Restarting the shared timer instance, after earlier toasts are cleared, is what the test
		// relies on to produce the notice toast it then waits for.
		NoticeNotifyTimer.getInstance(RuntimeEnvironment.getApplication()).stop();
		NoticeNotifyTimer.getInstance(RuntimeEnvironment.getApplication()).start();
		Host.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void noticesSinceTheLastLookAreToldAndShown() {
		// A last-look time of 0 puts every stored notice after the last look, and the first check
		// is expected to count 2.
		SettingInfo.getInstance().putLong(RuntimeEnvironment.getApplication(), SettingInfo.LAST_FIND_NOTICES_TIME, 0L);
		MainActivity main = startAndLogin();
		toldOfNewNotices("您有2条新公告");
		NoticeQueryActivity notices = open(new NoticeItemAdapter(), main, NoticeQueryActivity.class);
		rows(notices, 2);
		assertEquals("农药安全销售提醒", text(notices, 0, R.id.title));
		// Opening the list is expected to record a last-look time above 0, which later notices are
		// measured against.
		Host.idleUntil(() -> SettingInfo.getInstance().getLong(SettingInfo.LAST_FIND_NOTICES_TIME, 0L) > 0);

		// two more after the look: the timer's next check tells of them
		for (int i = 0; i < 2; i++) {
			// Copies notice 0 into a new map so the stored original is not changed. The copy gets
			// a publish time one minute ahead, which is newer than the recorded last look.
			Map<String, Object> later = new HashMap<String, Object>(server.store.table("notices").get(0));
			later.put("pubTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new Date().getTime() + 60000)));
			server.store.table("notices").add(later);
		}
		ShadowToast.reset();
		// Advances the main looper by ten simulated minutes, so the timer's scheduled check can
		// run without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		Host.idleUntil(() -> "您有2条新公告".equals(ShadowToast.getTextOfLatestToast()));
		rows(open(new NoticeItemAdapter(), main, NoticeQueryActivity.class), 2);
	}

	@Test
	public void signInSendsTheLocationAndTheTileShowsTheTime() {
		// Sets a GPS fix, timestamped now, as the shadow LocationManager's last known location
		// before login, so the sign-in screen has a location to show.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(34.75);
		here.setLongitude(113.62);
		here.setTime(new Date().getTime());
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		MainActivity main = startAndLogin();
		SignInActivity signIn = open(new SignInItemAdapter(), main, SignInActivity.class);
		// Waits until the fix is shown before tapping. The next test shows that a tap without a
		// location is refused.
		Host.idleUntil(() -> ((TextView) signIn.findViewById(R.id.signInLocation)).getText().toString().startsWith("经度"));
		Host.tap(signIn.findViewById(R.id.signInButton));
		Host.idleUntil(signIn::isFinishing);
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		// Reads the last row of signIns, the one this sign-in appended. The latitude is stored as
		// the string "34.75".
		Map<String, Object> stored = server.store.table("signIns").get(server.store.table("signIns").size() - 1);
		assertEquals("admin", stored.get("userCode"));
		assertEquals("34.75", stored.get("gis_lat"));
		// LAST_SIGN_IN_TIME holds epoch milliseconds as a string. Formatted as HH:mm it is what
		// the tile must show; a sign-in at 09:05, for example, gives "签到(09:05)".
		String time = new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(
				SettingInfo.getInstance().getString(SettingInfo.LAST_SIGN_IN_TIME, null))));
		View tile = tile(new SignInItemAdapter(), main);
		assertEquals("签到(" + time + ")", ((TextView) tile.findViewById(R.id.mainItemText)).getText().toString());
	}

	@Test
	public void withoutALocationTheSignInIsRefused() {
		// Counts sign-ins first, so the refusal can be checked as adding no row.
		int signIns = server.store.table("signIns").size();
		SignInActivity signIn = open(new SignInItemAdapter(), startAndLogin(), SignInActivity.class);
		Host.idleUntil(() -> "定位失败".equals(((TextView) signIn.findViewById(R.id.signInLocation)).getText().toString()));
		Host.tap(signIn.findViewById(R.id.signInButton));
		// The toast is read right after the tap with no wait, so the refusal must be shown during
		// the tap itself.
		assertEquals("未获取到位置,请稍后再签到", ShadowToast.getTextOfLatestToast());
		assertEquals(signIns, server.store.table("signIns").size());
	}

	@Test
	public void customersAreListedAndSearched() {
		ContactListActivity contacts = open(new ContactManagerItemAdapter(), startAndLogin(), ContactListActivity.class);
		// With no search text every stored member is listed. Searching one name narrows the list
		// to the single member M0001.
		rows(contacts, server.store.table("members").size());
		contacts.getSearchEdit().setText("王大山");
		Host.tap(contacts.findViewById(R.id.btn_search));
		rows(contacts, 1);
		assertEquals("M0001", text(contacts, 0, R.id.conno));
	}

	@Test
	public void historyShowsTheUsersOwnOperations() {
		// A log entry of another user, added before the screen opens, must stay out of the list.
		Map<String, Object> other = new HashMap<String, Object>(Map.of("operPsn", "zhangsan", "operPsnName", "张三",
				"operDate", "2026-12-01 08:00:00", "operDesc", "登录"));
		server.store.table("operatorLogs").add(other);
		OperatingHistoryActivity history = open(new OperatingHistoryItemAdapter(), startAndLogin(), OperatingHistoryActivity.class);
		// The expected count is taken from the store after login, so any admin entries written
		// during login are included. Only rows whose operPsn is admin are counted.
		long own = server.store.table("operatorLogs").stream().filter(row -> "admin".equals(row.get("operPsn"))).count();
		rows(history, (int) own);
		assertEquals("管理员", text(history, 0, R.id.operPsnName));
	}
}
