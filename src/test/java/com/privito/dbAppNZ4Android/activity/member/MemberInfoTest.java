/*
 * Tests the member add and edit forms. It covers filling fields, the area chooser stepped through
 * five levels, the grade chooser with a search, and a camera photo uploaded before saving. It also
 * covers the check for a missing name and an edit that saves a changed phone number. Results are
 * checked in the server's members table and image store, or by reloading the member.
 */
package com.privito.dbAppNZ4Android.activity.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.member.info.MemberAddActivity;
import com.privito.dbAppNZ4Android.activity.member.info.MemberEditActivity;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import erpstub.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Member add and edit: the form, the area and grade choosers, the save.
 */
public class MemberInfoTest extends MemberTestCase {

	@Test
	public void addSavesTheNewMemberWithAreaAndGrade() {
		startAndLogin();
		MemberAddActivity add = start(MemberAddActivity.class, null);
		assertEquals("新增会员", text(add, R.id.headerbar_title));
		((EditText) add.findViewById(R.id.memberName)).setText("孙小满");
		((EditText) add.findViewById(R.id.mobile)).setText("13603710009");
		((EditText) add.findViewById(R.id.introMember)).setText("王大山");
		Host.tap(add.findViewById(R.id.areaLayout));
		// Each level is picked in the dialog the previous pick leads to, from province down to
		// village, and the form then joins the five names.
		for (String area : new String[] { "河南省", "郑州市", "中牟县", "城关镇", "西湖村" })
			chooseInDialog(area);
		assertEquals("河南省郑州市中牟县城关镇西湖村", text(add, R.id.areaAddress));
		((EditText) add.findViewById(R.id.memberFullAddress)).setText("五组");
		// The grade field is a chooser, and its display child is what opens the selection dialog.
		Host.tap(add.findViewById(R.id.memberGradeName).findViewById(R.id.display));
		// 选择器的搜索条件
		EditText search = (EditText) chooserDialog().findViewById(R.id.searchtext_content);
		search.setText("金");
		// Searching "金" must leave one grade, which is waited for before it is picked.
		Host.tap(chooserDialog().findViewById(R.id.btn_search));
		ListView grades = (ListView) chooserDialog().findViewById(R.id.listview);
		Host.idleUntil(() -> grades.getAdapter().getCount() == 1);
		chooseInDialog("金卡会员");
		// 照片:拍照,上传后显示
		Host.tap(add.findViewById(R.id.memberPhoto));
		// Item 1 of the photo dialog is the camera choice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(add).getNextStartedActivity();
		// The camera intent is taken from the shadow and answered by hand with an 8x8 bitmap in
		// the data extra, the form a camera app uses to return a thumbnail.
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, photo);
		// Saving waits until the upload has stored a .jpg entry, so the member can refer to the
		// image.
		Host.idleUntil(() -> server.store.value("images").toString().contains(".jpg"));

		Host.tap(add.findViewById(R.id.saveButton));
		Host.idleUntil(add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		Map<String, Object> saved = server.store.find("members", "memberName", "孙小满");
		// The new member gets the number M0004. pyCode holds the initials of the name's pinyin, so
		// sun xiao man gives sxm, and fullAddress is the area path followed by "五组".
		assertEquals("M0004", saved.get("memberno"));
		assertEquals("02", saved.get("gradeno"));
		assertEquals("4101220102", saved.get("villageId"));
		assertEquals("河南省郑州市中牟县城关镇西湖村五组", saved.get("fullAddress"));
		assertEquals("01", saved.get("orgCode"));
		assertEquals("sxm", saved.get("pyCode"));
		// The member's imageUrl must be a key of the uploaded images map.
		assertTrue(((Map<?, ?>) server.store.value("images")).containsKey(saved.get("imageUrl")));
	}

	@Test
	public void addWithoutNameIsRefusedWithTheFormsMessage() {
		startAndLogin();
		MemberAddActivity add = start(MemberAddActivity.class, null);
		((EditText) add.findViewById(R.id.mobile)).setText("13603710009");
		ShadowToast.reset();
		Host.tap(add.findViewById(R.id.saveButton));
		// Checked right after the tap with no wait: the missing name is refused at once and the
		// form stays open.
		assertEquals("会员名称不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void editShowsTheMemberAndSavesTheChange() {
		startAndLogin();
		Bundle extras = new Bundle();
		extras.putSerializable("memberInfo", memberInfo("M0002"));
		MemberEditActivity edit = start(MemberEditActivity.class, extras);
		assertEquals("李春花", text(edit, R.id.memberName));
		assertEquals("普通会员", text(edit.findViewById(R.id.memberGradeName), R.id.display));
		assertEquals("河南省郑州市中牟县城关镇西湖村", text(edit, R.id.areaAddress));

		((EditText) edit.findViewById(R.id.mobile)).setText("13903719999");
		Host.tap(edit.findViewById(R.id.saveButton));
		Host.idleUntil(edit::isFinishing);
		// Reloaded from the server: the new mobile is stored, the name is kept, and the points
		// stay at 40, so saving the form leaves the balance unchanged.
		MemberValueObject changed = memberInfo("M0002");
		assertEquals("13903719999", changed.getMobile());
		assertEquals("李春花", changed.getMemberName());
		assertTrue(changed.getMemberBalance().getBalIntegral() == 40);
	}

	private static String text(android.view.View view, int id) {
		return ((android.widget.TextView) view.findViewById(id)).getText().toString();
	}
}
