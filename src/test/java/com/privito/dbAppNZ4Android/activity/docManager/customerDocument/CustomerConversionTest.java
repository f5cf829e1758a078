package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.CustomerFinanceTestCase;
import com.privito.dbAppNZ4Android.activity.member.balance.MemberBalanceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import erpstub.Host;

/** Points redemption from the "单据" tile: points spent within the member's balance. */
public class CustomerConversionTest extends CustomerFinanceTestCase {

	@Test
	public void redemptionWithinThePointsLowersTheBalance() {
		CustomerConversionActivity screen = openDocument("积分兑换单", CustomerConversionActivity.class);
		choose(screen.findViewById(R.id.conno), "王大山");
		assertEquals("320", text(screen, R.id.balIntegralAll));
		choose(screen.findViewById(R.id.whno), "总店仓库");
		scan(screen, "6901000000035");
		((EditText) screen.findViewById(R.id.balIntegralPay)).setText("100");
		assertEquals("审核成功", tapForMessage(screen.findViewById(R.id.saveValidButton)));

		Map<String, Object> doc = saved(screen, "customerConversion");
		assertEquals(2, doc.get("status"));
		assertEquals("100", doc.get("useMemberPoint"));
		Bundle extras = new Bundle();
		extras.putSerializable("memberBalance", memberInfo("M0001").getMemberBalance());
		assertEquals("220", text(start(MemberBalanceActivity.class, extras), R.id.balIntegral));
	}

	@Test
	public void pointsAboveTheBalanceAreRefused() {
		CustomerConversionActivity screen = openDocument("积分兑换单", CustomerConversionActivity.class);
		((EditText) screen.findViewById(R.id.balIntegralPay)).setText("100");
		choose(screen.findViewById(R.id.conno), "李春花");
		scan(screen, "6901000000035");
		Host.tap(screen.findViewById(R.id.saveButton));
		assertEquals("积分不足！！！", ShadowToast.getTextOfLatestToast());
		assertTrue(text(screen, R.id.docode).isEmpty());
	}
}
