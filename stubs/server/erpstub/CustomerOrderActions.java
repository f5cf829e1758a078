/*
 * ERP server stand-in: the customer order (预销订单) module on the generic document machinery: the stock
 * check on save (in the goods' base unit), the list columns of dyndic_dj_salesorder, and the retail out-stock of an
 * order (its goods leave the stock).
 */
package erpstub;

import java.util.List;
import java.util.Map;

class CustomerOrderActions {

	static void register(final ErpStubServer server) {
		final Store store = server.store;
		DocumentActions.register(server, "customerOrder", "YD", new DocumentActions.Hook() {
			@Override
			public String check(Store store, Map<String, Object> doc) {
				StringBuilder lacking = new StringBuilder();
				for (Map<String, Object> item : items(doc)) {
					Map<String, Object> sku = store.find("skus", "skuno", item.get("skuno"));
					double ordered = items(doc).stream().filter(line -> line.get("skuno").equals(item.get("skuno")))
							.mapToDouble(line -> DocumentActions.baseQty(store, line)).sum();
					if (sku != null && ordered > ((Number) sku.get("finQty")).doubleValue() && lacking.indexOf((String) item.get("skuName")) < 0)
						lacking.append(lacking.length() == 0 ? "" : ",").append(item.get("skuName"));
				}
				return lacking.length() == 0 ? null : "{document.check.stock}:" + lacking;
			}

			@Override
			public void saved(Store store, Map<String, Object> doc) {
				Map<String, Object> member = store.find("members", "memberno", doc.get("conno"));
				doc.put("mobile", member == null ? null : member.get("mobile"));
				doc.put("address", member == null ? null : member.get("fullAddress"));
				doc.put("salesTypeName", "1".equals(String.valueOf(doc.get("salesType"))) ? "定金" : "全款");
				doc.put("returnAmt", 0);
				// 出库(销售单)读取的:明细行号、已出库数量、未出库数量,订单的预收款与已冲抵的预收款
				for (int i = 0; i < items(doc).size(); i++) {
					Map<String, Object> line = items(doc).get(i);
					line.put("pkuid", doc.get("docode") + "-" + (i + 1));
					line.putIfAbsent("chkQty", 0);
					line.put("leftQty", ((Number) line.get("qty")).doubleValue() - ((Number) line.get("chkQty")).doubleValue());
				}
				doc.put("accAmt", doc.get("payaccAmt"));
				doc.putIfAbsent("outAccAmt", 0);
				doc.put("diffqty", items(doc).stream().mapToDouble(line -> ((Number) line.get("qty")).doubleValue()
						- (line.get("outQty") == null ? 0 : ((Number) line.get("outQty")).doubleValue())).sum());
			}
		});
		// 零售出库:已审核订单的商品全部出库(出库存),订单完结
		server.onErp("customerOrderOutStock.action", call -> {
			Map<String, Object> doc = DocumentActions.find(store, "customerOrder", call.param("docode"), true);
			if (!"2".equals(String.valueOf(doc.get("status"))))
				throw new ErpStubServer.Fault("订单未审核或已完结:" + doc.get("docode"));
			for (Map<String, Object> item : items(doc)) {
				DocumentActions.stock(store, DocumentActions.warehouse(store, doc, item), item, -1);
				item.put("outQty", item.get("qty"));
				item.put("chkQty", item.get("qty"));
				item.put("leftQty", 0);
			}
			doc.put("diffqty", 0);
			DocumentActions.setStatus(doc, 3);
			doc.put("overType", 1);
			return DocumentActions.success("出库成功");
		});
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> items(Map<String, Object> doc) {
		return (List<Map<String, Object>>) doc.getOrDefault("items", List.of());
	}
}
