/*
 * Logs in through the launcher and checks that the main screen's header shows the signed-in user,
 * org, customer and mode, and that the tile grid has tiles. It also checks that each tap on
 * checkStatus moves the mode from 复杂版 to 简单版 to 极简版.
 */
package com.privito.dbAppNZ4Android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.AppTestCase;
import com.privito.dbAppNZ4Android.R;

import org.junit.Test;

import erpstub.Host;

public class StartTest extends AppTestCase {

	@Test
	public void launcherLogsInToTheMainGridAndSwitchesMode() {
		MainActivity main = startAndLogin();
		assertEquals("管理员", text(main, R.id.userName));
		assertEquals("admin", text(main, R.id.userCode));
		assertEquals("总店", text(main, R.id.orgName));
		assertEquals("绿丰农资连锁", text(main, R.id.custName));
		assertEquals("复杂版", text(main, R.id.flag));
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		assertTrue(grid.getAdapter().getCount() > 0);

		Host.tap(main.findViewById(R.id.checkStatus));
		assertEquals("简单版", text(main, R.id.flag));
		Host.tap(main.findViewById(R.id.checkStatus));
		assertEquals("极简版", text(main, R.id.flag));
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
