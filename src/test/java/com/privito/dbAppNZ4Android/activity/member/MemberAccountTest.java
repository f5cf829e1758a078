/*
 * Checks the member account and balance screens, each started directly with member data in its
 * extras. Amounts are compared as the screens format them, for example 1700.0 for an account
 * figure and 320 for points. A member created through the memberAdd.action request must show
 * zeros, and a missing member must close the screen with a toast.
 */
package com.privito.dbAppNZ4Android.activity.member;

import android.os.Bundle;
import android.widget.ListView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.member.account.MemberAccountActivity;
import com.privito.dbAppNZ4Android.activity.member.balance.MemberBalanceActivity;

import com.privito.dbAppRequest4Android.client.ClientInstance;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import erpstub.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The member's account amounts and balance screens, with the member the dashboard loaded.
 */
public class MemberAccountTest extends MemberTestCase {

	@Test
	public void accountShowsTheMembersAmounts() {
		startAndLogin();
		Bundle extras = new Bundle();
		extras.putSerializable("memberInfo", memberInfo("M0001"));
		MemberAccountActivity account = start(MemberAccountActivity.class, extras);
		assertEquals("账款信息", text(account, R.id.headerbar_title));
		assertEquals("1700.0", text(account, R.id.recAccBlcAmt));
		assertEquals("500.0", text(account, R.id.recAdvBlcAmt));
		assertEquals("3200.0", text(account, R.id.salesAmt));
	}

	@Test
	public void aNewMembersAccountShowsZeros() {
		startAndLogin();
		// Creates the member through the client's request so the server assigns its number, then
		// looks that number up by name in the members table.
		ClientInstance.getInstance().sendRequestInfo("memberAdd.action", Map.of("memberName", "孙小满"));
		Bundle extras = new Bundle();
		extras.putSerializable("memberInfo", memberInfo((String) server.store.find("members", "memberName", "孙小满").get("memberno")));
		MemberAccountActivity account = start(MemberAccountActivity.class, extras);
		// Joins the three amounts into one string, so a single assertion reports all of them when
		// any differs.
		assertEquals("0.0 0.0 0.0", text(account, R.id.recAccBlcAmt) + " " + text(account, R.id.recAdvBlcAmt) + " " + text(account, R.id.salesAmt));
	}

	@Test
	public void accountWithoutMemberSaysSoAndCloses() {
		startAndLogin();
		ShadowToast.reset();
		// An empty bundle: without the memberInfo extra the screen must show "信息不正确" and finish
		// itself.
		MemberAccountActivity account = start(MemberAccountActivity.class, new Bundle());
		// The toast is waited for, since it is not checked at the moment the screen starts.
		Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("信息不正确", ShadowToast.getTextOfLatestToast());
		assertTrue(account.isFinishing());
	}

	@Test
	public void balanceShowsTotalsPointsAndYears() {
		startAndLogin();
		Bundle extras = new Bundle();
		// The balance screen takes only the member's balance object, under the memberBalance key,
		// not the whole member.
		extras.putSerializable("memberBalance", memberInfo("M0001").getMemberBalance());
		MemberBalanceActivity balance = start(MemberBalanceActivity.class, extras);
		assertEquals("650.0", text(balance, R.id.balAmt));
		assertEquals("320", text(balance, R.id.balIntegral));
		assertEquals("6", text(balance, R.id.toSaleCnt));
		ListView years = (ListView) balance.findViewById(R.id.listview);
		// Two year rows, and the first is 2025.
		assertEquals(2, years.getAdapter().getCount());
		assertEquals("2025", text(years.getAdapter().getView(0, null, years), R.id.yearPeriod));
	}

	private static String text(android.view.View view, int id) {
		return ((android.widget.TextView) view.findViewById(id)).getText().toString();
	}
}
