package com.privito.dbAppNZ4Android.activity.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import com.posin.device.CashDrawer;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.pos.sale.PosCustomerSaleActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import erpstub.Host;

/** The three POS tills from the start, each job once. */
public class PosTillsTest extends PosTestCase {

	@Test
	public void saleScansKeysPaysCashWithChangeAndPrintsTheReceipt() throws Exception {
		PosCustomerSaleActivity till = openTill(0, PosCustomerSaleActivity.class);
		pickMember("王大山");
		assertEquals("【M0001】王大山", text(till, R.id.conno));
		scan(till, "6901000000011");
		scan(till, "6901000000028");
		// 未知条码:提示后打开商品查找,按名称选中
		scan(till, "6909999999999");
		assertEquals("本次查找商品信息不存在！！！", ShadowToast.getTextOfLatestToast());
		Dialog goods = dialog();
		((TextView) goods.findViewById(R.id.result)).setText("吡虫啉");
		Host.tap(goods.findViewById(R.id.searchButton));
		GridView found = (GridView) goods.findViewById(R.id.gridview);
		Host.idleUntil(() -> found.getAdapter().getCount() == 1);
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		Host.tap(goods.findViewById(R.id.sure1));
		Host.idleUntil(() -> lines(till).getAdapter().getCount() == 3);

		keyLine(till, 1, R.id.skuQty, "2");
		keyLine(till, 0, R.id.skuSalesPrice, "140");
		keyLine(till, 0, R.id.discount, "90");
		lines(till).performItemClick(row(lines(till), 2), 2, 2);
		Host.tap(till.findViewById(R.id.give));
		Host.tap(shownAlert().getButton(Dialog.BUTTON_POSITIVE));
		Host.tap(till.findViewById(R.id.disAmtLayout));
		keyIn("6");
		assertEquals("1 复合肥45% 6901000000011 袋 50kg/袋 140.0 1.0 126.0 90.0%", rowText(lines(till), 0));
		assertEquals("3 吡虫啉 6901000000035 瓶 100g/瓶 0.0 1.0 0.0 0.0% 赠", rowText(lines(till), 2));
		assertEquals("340.0", text(till, R.id.amtCount));

		Host.tap(till.findViewById(R.id.saveButton));
		Dialog payDialog = pay(0, "400");
		assertEquals("60.0", ((TextView) payDialog.findViewById(R.id.oddChangeAmt)).getText().toString());
		Host.tap(payDialog.findViewById(R.id.sure));
		String receipt = receipt();
		assertEquals(1, CashDrawer.getKickCount());
		Map<String, Object> sale = last("customerSale");
		assertEquals(2, sale.get("status"));
		assertEquals(340.0, ((Map<?, ?>) ((List<?>) sale.get("payFins")).get(0)).get("finAmt"));
		assertTrue(receipt, receipt.contains("销售单") && receipt.contains("客户:王大山") && receipt.contains("单号:" + sale.get("docode")));
		assertTrue(receipt, receipt.contains("吡虫啉") && receipt.contains("赠") && receipt.contains("应收合计:         340"));
		assertTrue(receipt, receipt.contains("现    金               340"));
		// 打印后清空,重新选择会员
		Host.idleUntil(() -> lines(till).getAdapter().getCount() == 0);
	}

	protected Map<String, Object> last(String module) {
		List<Map<String, Object>> docs = server.store.table(module);
		return docs.get(docs.size() - 1);
	}
}
