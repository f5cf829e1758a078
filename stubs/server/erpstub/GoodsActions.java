/*
 * ERP server stand-in: goods (view with its expand and price parts, enable, stop, delete) over the
 * "skus" table of seed.json; the goods list is the query query_skumain_base (QueryActions).
 */
package erpstub;

import erpstub.ErpStubServer.Fault;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class GoodsActions {
	private static final List<String> MAIN = List.of("skuno", "skuName", "pyCode", "alias", "spec", "model", "place",
			"unitDesc", "discount");
	private static final List<String> EXPAND = List.of("useInfo", "notes", "brand", "factory", "weight", "volume",
			"registerNo", "licenceNo");
	private static final List<String> PRICE = List.of("imageUrl", "salesPrice", "purPrice", "memberPrice", "dcPrice",
			"salesOrderPrice", "salesPrice1", "salesPrice2", "salesPrice3", "salesPrice4", "salesPrice5");

	static void register(final ErpStubServer server) {
		final Store store = server.store;

		server.onErp("skuView.action", call -> {
			Map<String, Object> sku = goods(store, call.param("skuno"));
			Map<String, Object> view = part(sku, MAIN);
			view.put("isPur", Integer.valueOf(sku.get("canPurchase").toString()));
			view.put("isSales", Integer.valueOf(sku.get("canSale").toString()));
			view.put("skuExpand", part(sku, EXPAND));
			view.put("skuPrice", part(sku, PRICE));
			return view;
		});

		server.onErp("skuEnable.action", call -> valid(goods(store, call.param("skuno")), "1", "已是启用状态"));

		server.onErp("skuStop.action", call -> valid(goods(store, call.param("skuno")), "0", "已是停用状态"));

		server.onErp("skuDelete.action", call -> {
			Map<String, Object> sku = goods(store, call.param("skuno"));
			if (((Number) sku.get("finQty")).doubleValue() != 0)
				throw new Fault("商品" + sku.get("skuName") + "有库存,不能删除");
			store.table("skus").remove(sku);
			store.table("skuUnits").removeIf(unit -> sku.get("skuno").equals(unit.get("skuno")));
			return true;
		});
	}

	private static Map<String, Object> goods(Store store, String skuno) {
		Map<String, Object> sku = store.find("skus", "skuno", skuno);
		if (sku == null)
			throw new Fault("商品不存在:" + skuno);
		return sku;
	}

	private static Map<String, Object> part(Map<String, Object> sku, List<String> fields) {
		Map<String, Object> part = new LinkedHashMap<String, Object>();
		for (String field : fields)
			part.put(field, sku.get(field));
		return part;
	}

	private static boolean valid(Map<String, Object> sku, String valid, String already) {
		if (valid.equals(sku.get("valid")))
			throw new Fault("商品" + sku.get("skuName") + already);
		sku.put("valid", valid);
		return true;
	}
}
