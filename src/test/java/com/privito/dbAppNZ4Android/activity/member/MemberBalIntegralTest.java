/*
 * Drives the points screen, which adds points when started with num 0 and spends them when started
 * with num 1, and checks the member's stored balance after each save. A spend is refused with a
 * toast for a wrong member password or for an amount above the balance. The screen stays open
 * until a save succeeds.
 */
package com.privito.dbAppNZ4Android.activity.member;

import android.os.Bundle;
import android.widget.EditText;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.member.balIntegral.MemberBalIntegralActivity;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberBalanceValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.dateBalanceValueObject.MemberYearBalanceValueObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import erpstub.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Adding and spending a member's points; spending asks for the member's password.
 */
public class MemberBalIntegralTest extends MemberTestCase {

	/**
	 * num selects the mode: 0 opens "增加积分" and 1 opens "消费积分", as the titles checked below show.
	 */
	private MemberBalIntegralActivity open(String memberno, int num) {
		startAndLogin();
		Bundle extras = new Bundle();
		extras.putSerializable("memberInfo", memberInfo(memberno));
		extras.putInt("num", num);
		return start(MemberBalIntegralActivity.class, extras);
	}

	@Test
	public void addedPointsReachTheMember() {
		MemberBalIntegralActivity points = open("M0002", 0);
		assertEquals("增加积分", text(points, R.id.headerbar_title));
		assertEquals("40", text(points, R.id.balIntegral));
		((EditText) points.findViewById(R.id.addBalIntegral)).setText("60");
		Host.tap(points.findViewById(R.id.saveButton));
		Host.idleUntil(points::isFinishing);
		// Reloads the member after the save: 40 + 60 = 100 points.
		MemberBalanceValueObject balance = memberInfo("M0002").getMemberBalance();
		assertEquals(100, (int) balance.getBalIntegral());
		// 本年度的积分
		MemberYearBalanceValueObject year = balance.getYearBalances().iterator().next();
		assertEquals(LocalDate.now().getYear() + " 60", year.getYear() + " " + year.getTotInIntegral());
	}

	@Test
	public void spendingChecksPasswordAndBalance() {
		MemberBalIntegralActivity points = open("M0001", 1);
		assertEquals("消费积分", text(points, R.id.headerbar_title));
		((EditText) points.findViewById(R.id.delBalIntegral)).setText("100");
		((EditText) points.findViewById(R.id.memberPassWord)).setText("123");
		ShadowToast.reset();
		Host.tap(points.findViewById(R.id.saveButton));
		Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		// A wrong password leaves the screen open, so the same form can be tried again.
		assertEquals("会员密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(points.isFinishing());

		((EditText) points.findViewById(R.id.memberPassWord)).setText("111111");
		((EditText) points.findViewById(R.id.delBalIntegral)).setText("500");
		ShadowToast.reset();
		Host.tap(points.findViewById(R.id.saveButton));
		Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		// With the correct password the amount is checked: 500 exceeds the balance of 320, and the
		// toast quotes that balance.
		assertEquals("积分不足,积分余额为320", ShadowToast.getTextOfLatestToast());

		((EditText) points.findViewById(R.id.delBalIntegral)).setText("100");
		Host.tap(points.findViewById(R.id.saveButton));
		Host.idleUntil(points::isFinishing);
		// A valid spend closes the screen, and the stored balance is 320 - 100 = 220.
		assertEquals(220, (int) memberInfo("M0001").getMemberBalance().getBalIntegral());
	}
}
