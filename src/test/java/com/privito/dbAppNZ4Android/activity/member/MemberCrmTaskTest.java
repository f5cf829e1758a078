/*
 * Checks visit records and tasks: a member's record list, the record view with its service photos
 * and the member's plants, the user's task list opened from the 回访 tile, and a member's delivery
 * addresses. listOf waits for a list to reach an exact row count. cell reads one field from a row
 * built by the adapter. open clicks a row and waits until the record view has its document code.
 */
package com.privito.dbAppNZ4Android.activity.member;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.crmTask.CrmTaskQueryActivity;
import com.privito.dbAppNZ4Android.activity.login.MainActivity;
import com.privito.dbAppNZ4Android.activity.main.mainItem.CrmTaskItemAdapter;
import com.privito.dbAppNZ4Android.activity.member.address.MemberAddressQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.crmTask.MemberCrmTaskRecodeViewActivity;
import com.privito.dbAppNZ4Android.activity.member.crmTask.MemberCrmTaskRecordQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.plant.MemberPlantQueryActivity;
import com.privito.dbAppNZ4Android.activity.member.serviceFollow.MemberServicePhotoShowActivity;
import com.privito.dbAppNZ4Android.widget.imageView.MyImageView;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;

import org.junit.Test;

import erpstub.Host;

import static org.junit.Assert.assertEquals;

/**
 * Visit records of a member (dashboard tile) and the visit tasks of the user (回访 tile), the record view with
 * its photos and the member's plants; the member's delivery addresses.
 */
public class MemberCrmTaskTest extends MemberTestCase {

	private static ListView listOf(android.app.Activity activity, int rows) {
		ListView list = (ListView) activity.findViewById(R.id.listview);
		Host.idleUntil(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	private static String cell(ListView list, int row, int id) {
		return text(list.getAdapter().getView(row, null, list), id);
	}

	private static String text(View view, int id) {
		return ((android.widget.TextView) view.findViewById(id)).getText().toString();
	}

	private static MemberCrmTaskRecodeViewActivity open(ListView list, int row) {
		// Passes the row index as both the position and the id of the click.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		MemberCrmTaskRecodeViewActivity view = Host.nextActivity(MemberCrmTaskRecodeViewActivity.class);
		// Waits for a non-empty document code, which shows the record has been filled in before
		// any field is read.
		Host.idleUntil(() -> text(view.getWindow().getDecorView(), R.id.documentCode).length() > 0);
		return view;
	}

	@Test
	public void aMembersVisitRecordShowsItsPhotosAndThePlants() {
		startAndLogin();
		Bundle extras = new Bundle();
		extras.putString("memberno", "M0001");
		MemberCrmTaskRecordQueryActivity records = start(MemberCrmTaskRecordQueryActivity.class, extras);
		// Member M0001 has exactly one visit record.
		ListView list = listOf(records, 1);
		assertEquals("电话回访", cell(list, 0, R.id.taskType));
		assertEquals("是", cell(list, 0, R.id.memberCheck));
		assertEquals("已审核", cell(list, 0, R.id.taskStatus));

		MemberCrmTaskRecodeViewActivity view = open(list, 0);
		assertEquals("HF20261118001", text(view, R.id.documentCode));
		assertEquals("王大山", text(view, R.id.memberName));
		assertEquals("已追肥,长势良好", text(view, R.id.taskBackInfo));
		// payType is a chooser widget, so its value is read through getDisplayValue rather than as
		// text.
		assertEquals("现金", ((StaticItemChoose) view.findViewById(R.id.payType)).getDisplayValue());
		ListView descs = (ListView) view.findViewById(R.id.serviceListView);
		View desc = descs.getAdapter().getView(0, null, descs);
		// The first service row's image is expected to hold the remote path of the record's first
		// photo.
		assertEquals("crmTask/HF20261118001-1.png", ((MyImageView) desc.findViewById(R.id.image01)).getRemoteAddress());

		// Clicking the service row opens the photo viewer with its description and one page per
		// photo, here one.
		descs.performItemClick(desc, 0, 0);
		MemberServicePhotoShowActivity photos = Host.nextActivity(MemberServicePhotoShowActivity.class);
		assertEquals("小麦返青,长势均匀", text(photos, R.id.describe));
		assertEquals(1, ((ViewPager) photos.findViewById(R.id.mainViewPager)).getAdapter().getCount());

		// The record view links to the member's plants: two crop rows, "小麦" first and the second
		// showing "10亩".
		Host.tap(view.findViewById(R.id.memberPlant));
		ListView plants = listOf(Host.nextActivity(MemberPlantQueryActivity.class), 2);
		assertEquals("小麦", cell(plants, 0, R.id.cropName));
		assertEquals("10亩", cell(plants, 1, R.id.cropArea));
	}

	@Test
	public void theVisitTasksTileListsTheUsersTasks() {
		MainActivity main = startAndLogin();
		// Builds the tile by hand and taps its view without calling refreshItemView, unlike
		// ShellItemsTest.tile.
		CrmTaskItemAdapter tile = new CrmTaskItemAdapter();
		tile.initItemView(main);
		Host.tap(tile.createItemView());
		// Exactly one row: the list holds only the logged-in user's tasks.
		ListView list = listOf(Host.nextActivity(CrmTaskQueryActivity.class), 1);
		// zhangsan's task is not admin's
		assertEquals("HF20261118001", cell(list, 0, R.id.documentCode));
		assertEquals("王大山", cell(list, 0, R.id.memberName));
		assertEquals("已处理", cell(list, 0, R.id.handlestatus));
		// The record view opened from the task list must show the task's remarks.
		assertEquals("询问小麦追肥情况", text(open(list, 0), R.id.remarks));
	}

	@Test
	public void theMembersDeliveryAddressesDefaultFirst() {
		startAndLogin();
		Bundle extras = new Bundle();
		extras.putSerializable("memberInfo", memberInfo("M0001"));
		ListView list = listOf(start(MemberAddressQueryActivity.class, extras), 2);
		// The default address comes first, and the second row holds a different consignee and
		// address.
		assertEquals("是", cell(list, 0, R.id.defaultFlag));
		assertEquals("王小川", cell(list, 1, R.id.consignee));
		assertEquals("河南省郑州市中牟县城关镇东风村农资仓库", cell(list, 1, R.id.address));
	}
}
