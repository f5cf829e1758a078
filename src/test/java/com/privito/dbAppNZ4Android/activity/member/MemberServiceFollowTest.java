/*
 * Tests the service follow-up screen by starting MemberServiceFollowActivity directly with the
 * member extras the dashboard would pass. Descriptions with photos and crops are then added
 * through their child screens. Each child is opened by a tap, filled in and saved, and its result
 * is forwarded by returnTo. Photos come from answering the album or camera intent with a small
 * in-memory bitmap. After the record is saved, the test checks the stub server's crmTasks table
 * and images map, then follows the record into the visit-record list, its view screen and the
 * member's crop list.
 */
package com.privito.dbAppNZ4Android.activity.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.member.crmTask.MemberCrmTaskRecodeViewActivity;
import com.privito.dbAppNZ4Android.activity.member.crmTask.MemberCrmTaskRecordQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.plant.MemberPlantQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.serviceFollow.MemberServiceFollowActivity;
import com.privito.dbAppNZ4Android.activity.member.serviceFollow.MemberServiceFollowAddActivity;
import com.privito.dbAppNZ4Android.activity.member.serviceFollow.MemberServicePlantAddActivity;
import com.privito.dbAppNZ4Android.activity.photoShow.PhotoShowActivity;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.crmDocumentValueObject.crmTaskValueObject.CrmTaskDescValueObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import erpstub.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The member's service follow-up (dashboard tile): descriptions with photos chosen or taken, crops, saved as a
 * visit record.
 */
public class MemberServiceFollowTest extends MemberTestCase {

	private MemberServiceFollowActivity openFollow() {
		startAndLogin();
		// Loads M0001 through the same request the dashboard uses, so the serialized memberInfo
		// extra matches what the server holds; the number and name also go along as separate
		// strings.
		MemberValueObject member = memberInfo("M0001");
		Bundle extras = new Bundle();
		extras.putString("memberno", member.getMemberno());
		extras.putString("memberName", member.getMemberName());
		extras.putSerializable("memberInfo", member);
		return start(MemberServiceFollowActivity.class, extras);
	}

	/** The parent gets what the child screen set as its result when it closed. */
	private static void returnTo(Activity parent, Activity child) {
		// Waits until the child finishes so its result code and result intent are final, then
		// delivers them to the parent, using the child's own intent to name the request.
		Host.idleUntil(child::isFinishing);
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		// An always-true idle pass lets the parent handle the result before the caller continues.
		Host.idleUntil(() -> true);
	}

	private static Bitmap bitmap(int color) {
		// A tiny one-colour bitmap stands in for a photo; album and camera images get different
		// colours.
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/** Taps the grid's slot, picks album (0) or camera (1), answers the picker like Android would. */
	private static void addPhoto(MemberServiceFollowAddActivity add, int slot, int source) {
		GridView grid = (GridView) add.findViewById(R.id.gridview);
		// The count is taken before the click because a successful pick adds one grid slot, and
		// the final wait expects count + 1.
		int count = grid.getAdapter().getCount();
		grid.performItemClick(grid.getAdapter().getView(slot, null, grid), slot, slot);
		// The slot click opens a chooser dialog; clicking an item by index picks the source, and
		// the intent that the screen then starts is read back.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
		Intent asked = shadowOf(add).getNextStartedActivity();
		Intent answer = new Intent();
		if (source == 0) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			bitmap(0xFF00AA00).compress(Bitmap.CompressFormat.PNG, 100, png);
			// The slot number makes each URI distinct; the PNG bytes are registered with the
			// shadow content resolver under that URI, so the screen can read the image back from
			// it.
			Uri uri = Uri.parse("content://media/external/images/media/" + slot);
			shadowOf(add.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
			answer.setData(uri);
			assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
		} else {
			// The camera answer carries the bitmap in the data extra, the form
			// ACTION_IMAGE_CAPTURE returns when no output URI is given.
			answer.putExtra("data", bitmap(0xFFAA0000));
			assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
		}
		// Delivers RESULT_OK with the prepared answer to the add screen, as the picker would on
		// return.
		shadowOf(add).receiveResult(asked, Activity.RESULT_OK, answer);
		Host.idleUntil(() -> grid.getAdapter().getCount() == count + 1);
	}

	/**
	 * Each value in sources fills the next slot, so describe(follow, text, 0, 1) adds an album
	 * photo, then a camera photo; btn_right saves the description, and returnTo passes it back to
	 * the follow-up screen.
	 */
	private static void describe(MemberServiceFollowActivity follow, String text, int... sources) {
		Host.tap(follow.findViewById(R.id.addDescribe));
		MemberServiceFollowAddActivity add = Host.nextActivity(MemberServiceFollowAddActivity.class);
		((TextView) add.findViewById(R.id.describe)).setText(text);
		for (int i = 0; i < sources.length; i++)
			addPhoto(add, i, sources[i]);
		Host.tap(add.findViewById(R.id.btn_right));
		returnTo(follow, add);
	}

	private static MemberServicePlantAddActivity openPlant(MemberServiceFollowActivity follow) {
		Host.tap(follow.findViewById(R.id.addPlant));
		return Host.nextActivity(MemberServicePlantAddActivity.class);
	}

	/**
	 * Name, area and output are entered as text; saving and returnTo add the crop to the
	 * follow-up's plant list.
	 */
	private static void plant(MemberServiceFollowActivity follow, String name, String space, String out) {
		MemberServicePlantAddActivity plant = openPlant(follow);
		((TextView) plant.findViewById(R.id.plant_name)).setText(name);
		((TextView) plant.findViewById(R.id.plant_space)).setText(space);
		((TextView) plant.findViewById(R.id.plant_out)).setText(out);
		Host.tap(plant.findViewById(R.id.saveButton));
		returnTo(follow, plant);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aRecordWithTwoDescriptionsPhotosAndTwoCropsIsSavedAndListed() {
		MemberServiceFollowActivity follow = openFollow();
		((TextView) follow.findViewById(R.id.remarks)).setText("春季田间服务");
		// Two descriptions, one with two photos and one with one, plus two crops, give two rows in
		// each list.
		describe(follow, "小麦叶片发黄", 0, 1);
		describe(follow, "玉米苗期长势好", 1);
		plant(follow, "玉米", "12", "600");
		plant(follow, "大豆", "5", "300");
		assertEquals(2, ((ListView) follow.findViewById(R.id.serviceListView)).getAdapter().getCount());
		assertEquals(2, ((ListView) follow.findViewById(R.id.plantListView)).getAdapter().getCount());
		// Counting before saving lets the new record be taken as the one appended at the end of
		// the table.
		int before = server.store.table("crmTasks").size();
		Host.tap(follow.findViewById(R.id.btn_right));
		Host.idleUntil(follow::isFinishing);
		// The screen finishing and the 保存成功 toast both mark a successful save.
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		List<Map<String, Object>> tasks = server.store.table("crmTasks");
		assertEquals(before + 1, tasks.size());
		Map<String, Object> task = tasks.get(tasks.size() - 1);
		assertEquals("M0001", task.get("memberno"));
		// busPsn holds the logged-in user, admin, and notes holds the remarks text.
		assertEquals("admin", task.get("busPsn"));
		assertEquals("服务跟进", task.get("taskTypeName"));
		assertEquals("春季田间服务", task.get("notes"));
		List<Map<String, Object>> descs = (List<Map<String, Object>>) task.get("descs");
		assertEquals("小麦叶片发黄", descs.get(0).get("dsc"));
		Map<String, Object> images = (Map<String, Object>) server.store.value("images");
		// Each photo URL of a description must be a key in the server's images map; the second
		// description had only one photo, so its photoUrl2 is null.
		assertTrue(images.containsKey(descs.get(0).get("photoUrl1")));
		assertTrue(images.containsKey(descs.get(0).get("photoUrl2")));
		assertTrue(images.containsKey(descs.get(1).get("photoUrl1")));
		assertNull(descs.get(1).get("photoUrl2"));
		List<Map<String, Object>> items = (List<Map<String, Object>>) task.get("items");
		assertEquals("大豆", items.get(1).get("cropName"));
		// outQty is stored as the string of a double, so 300 entered becomes 300.0.
		assertEquals("300.0", items.get(1).get("outQty"));

		// the member's visit records list it
		Bundle extras = new Bundle();
		extras.putString("memberno", "M0001");
		MemberCrmTaskRecordQueryActivity records = start(MemberCrmTaskRecordQueryActivity.class, extras);
		ListView list = (ListView) records.findViewById(R.id.listview);
		// Two rows are expected for M0001: the new record and one already stored. Row order is not
		// relied on, so the new docode's index is looked up.
		Host.idleUntil(() -> list.getAdapter().getCount() == 2);
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < 2; i++)
			codes.add(text(list.getAdapter().getView(i, null, list), R.id.documentCode));
		int at = codes.indexOf(task.get("docode"));
		assertTrue(at >= 0);
		// 打开记录,作物成为会员的种植作物
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		MemberCrmTaskRecodeViewActivity view = Host.nextActivity(MemberCrmTaskRecodeViewActivity.class);
		// Waits until the view screen shows the saved document code, which confirms that this
		// record has loaded.
		Host.idleUntil(() -> task.get("docode").equals(text(view.getWindow().getDecorView(), R.id.documentCode)));
		assertEquals(2, ((ListView) view.findViewById(R.id.serviceListView)).getAdapter().getCount());
		Host.tap(view.findViewById(R.id.memberPlant));
		ListView plants = (ListView) Host.nextActivity(MemberPlantQueryActivity.class).findViewById(R.id.listview);
		// The member's crop list is expected to hold three rows, one already stored plus the two
		// from this record at positions 1 and 2; the area cell reads 12亩 for the 12 entered.
		Host.idleUntil(() -> plants.getAdapter().getCount() == 3);
		assertEquals("玉米 12亩", text(plants.getAdapter().getView(1, null, plants), R.id.cropName) + " "
				+ text(plants.getAdapter().getView(1, null, plants), R.id.cropArea));
		assertEquals("大豆", text(plants.getAdapter().getView(2, null, plants), R.id.cropName));
	}

	@Test
	public void aCropWithoutANameIsRefused() {
		MemberServiceFollowActivity follow = openFollow();
		MemberServicePlantAddActivity plant = openPlant(follow);
		((TextView) plant.findViewById(R.id.plant_space)).setText("5");
		Host.tap(plant.findViewById(R.id.saveButton));
		assertEquals("请输入\"作物名称\"", ShadowToast.getTextOfLatestToast());
		assertFalse(plant.isFinishing());
	}

	@Test
	public void aPhotoIsViewedOrDeletedByALongPress() {
		MemberServiceFollowActivity follow = openFollow();
		Host.tap(follow.findViewById(R.id.addDescribe));
		MemberServiceFollowAddActivity add = Host.nextActivity(MemberServiceFollowAddActivity.class);
		addPhoto(add, 0, 1);
		GridView grid = (GridView) add.findViewById(R.id.gridview);
		// The grid item is a map; its photoAddr is kept to compare with the list the viewer
		// receives.
		String photo = ((Map<?, ?>) grid.getAdapter().getItem(0)).get("photoAddr").toString();

		// The long-click listener is called directly; item 0 of its dialog opens PhotoShowActivity
		// with a one-photo list and the title 1/1.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		PhotoShowActivity show = Host.nextActivity(PhotoShowActivity.class);
		assertEquals("查看图片(1/1)", text(show, R.id.headerbar_title));
		assertEquals(List.of(photo), show.getIntent().getSerializableExtra("photos"));

		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Item 1 deletes the photo: the slot stays, but its photoAddr becomes an empty string.
		assertEquals("", ((Map<?, ?>) grid.getAdapter().getItem(0)).get("photoAddr"));
		Host.tap(add.findViewById(R.id.btn_right));
		Host.idleUntil(add::isFinishing);
		// Saving after the deletion gives a result whose first photo URL is null.
		assertNull(((CrmTaskDescValueObject) shadowOf(add).getResultIntent().getSerializableExtra("result")).getPhotoUrl1());
	}

	/**
	 * Takes any View, so it serves list rows and the decor view, where the Activity overload does
	 * not fit.
	 */
	private static String text(android.view.View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
