/*
 * ERP server stand-in: the inner documents (内部单据) on the generic document machinery: supply requests
 * (要货申请单, innerSupply, "YH"), return requests (退货申请单, innerReturnApply, "TS"), delivery notes
 * (配送单, innerSend, "PS") and same-price transfers (同价调拨单, innerParTran, "DB"); the prices the inner
 * screens ask for; a customer return turned into a return request.
 *   - A supply request names the supplying org (orgCode), a return request the org returned to. The requesting
 *     org, which the app does not send, is the first organisation of the request's business person other than
 *     that one (inOrgCode).
 *     Approving the request issues an approved delivery note from the supplying org to the requesting one,
 *     its goods leaving the supplier's first warehouse.
 *   - innerSendView.action; innerSendOver.action (docode, inWhno): an approved note is received into a
 *     warehouse of its receiving org; the note is over and the goods are in that warehouse.
 *   - An approved transfer moves each line's goods from its out warehouse to its in warehouse.
 *   - <m>Copy.action (supply and return requests): a saved copy under a new number.
 *   - Stock moves through DocumentActions.stock (per warehouse, "stocks", and in total, skus.finQty).
 * The lists are query definitions in seed.json (query_dj_stksupply, query_dj_stk_returnapply, query_dj_sendinapp).
 */
package erpstub;

import erpstub.ErpStubServer.Fault;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class InnerDocumentActions {

	static void register(final ErpStubServer server) {
		final Store store = server.store;
		DocumentActions.register(server, "innerSupply", "YH", new DocumentActions.Hook() {
			@Override
			public void saved(Store store, Map<String, Object> doc) {
				requestingOrg(store, doc);
			}

			@Override
			public void approved(Store store, Map<String, Object> doc) {
				send(store, doc);
			}
		});
		final DocumentActions.Hook returnApply = new DocumentActions.Hook() {
			@Override
			public void saved(Store store, Map<String, Object> doc) {
				requestingOrg(store, doc);
			}
		};
		DocumentActions.register(server, "innerReturnApply", "TS", returnApply);
		DocumentActions.register(server, "innerParTran", "DB", new DocumentActions.Hook() {
			@Override
			public void saved(Store store, Map<String, Object> doc) {
				doc.put("outOrgName", orgName(store, doc.get("outOrgCode")));
				doc.put("inOrgName", orgName(store, doc.get("inOrgCode")));
			}

			@Override
			public void approved(Store store, Map<String, Object> doc) {
				for (Map<String, Object> item : items(doc)) {
					DocumentActions.stock(store, item.get("outWhno"), item, -1);
					DocumentActions.stock(store, item.get("inWhno"), item, 1);
				}
			}
		});
		for (final String module : List.of("innerSupply", "innerReturnApply")) {
			final String prefix = module.equals("innerSupply") ? "YH" : "TS";
			server.onErp(module + "Copy.action", call -> {
				Map<String, Object> copy = ErpStubServer.JSON.readValue(
						ErpStubServer.JSON.writeValueAsBytes(DocumentActions.find(store, module, call.param("docode"), true)), Map.class);
				copy.put("docode", DocumentActions.newDocode(store, module, prefix));
				copy.put("docDate", DocumentActions.day(new Date()));
				store.table(module).add(copy);
				DocumentActions.save(store, new DocumentActions.Hook() {
				}, copy);
				return DocumentActions.success("复制成功,单据编号:" + copy.get("docode"));
			});
		}

		server.onErp("innerSendView.action", call -> DocumentActions.find(store, "innerSend", call.param("docode"), true));
		server.onErp("innerSendOver.action", call -> {
			Map<String, Object> note = DocumentActions.find(store, "innerSend", call.param("docode"), true);
			if (!"2".equals(String.valueOf(note.get("status"))))
				throw new Fault("配送单未审核或已收货:" + note.get("docode"));
			Map<String, Object> warehouse = store.find("warehouses", "whno", call.param("inWhno"));
			if (warehouse == null || !warehouse.get("orgCode").equals(note.get("inOrgCode")))
				throw new Fault("收货仓库不属于收货单位:" + call.param("inWhno"));
			for (Map<String, Object> item : items(note)) {
				item.put("inWhno", warehouse.get("whno"));
				item.put("inWhName", warehouse.get("whName"));
				DocumentActions.stock(store, warehouse.get("whno"), item, 1);
			}
			DocumentActions.setStatus(note, 3);
			note.put("overType", 1);
			note.put("overDate", DocumentActions.day(new Date()));
			return DocumentActions.success("收货成功");
		});

		// 门店销售价:orgCode, skuno, unitid
		server.onErp("getSkuPrice!findPosPrice.action", call -> DocumentActions.salesPrice(store, call.param("skuno"), call.param("unitid")));
		// 多个商品的销售价:"序号|商品|单位|组织^..." 答 {"序号": 单价}
		server.onErp("getSkuPrice!findSkuSalesPrice.action", call -> {
			Map<String, Object> prices = new LinkedHashMap<String, Object>();
			for (String info : call.param("findSkuSalesPriceInfos").split("\\^")) {
				String[] parts = info.split("\\|", -1);
				if (parts.length > 2)
					prices.put(parts[0], DocumentActions.salesPrice(store, parts[1], parts[2]).get("price"));
			}
			return prices;
		});
		// 销售退货单转退货申请单:退给上级组织(总店退给自己)
		server.onErp("customerReturnTurn.action", call -> {
			Map<String, Object> customerReturn = DocumentActions.find(store, "customerReturn", call.param("docode"), true);
			if (customerReturn.get("innerReturnApplyDocode") != null)
				throw new Fault("已转退货申请单:" + customerReturn.get("innerReturnApplyDocode"));
			Map<String, Object> apply = new LinkedHashMap<String, Object>();
			apply.put("docode", DocumentActions.newDocode(store, "innerReturnApply", "TS"));
			apply.put("docDate", DocumentActions.day(new Date()));
			apply.put("orgCode", parentOrg(store, String.valueOf(customerReturn.get("orgCode"))));
			apply.put("busPsn", call.user().get("userCode"));
			apply.put("summary", "销售退货单" + customerReturn.get("docode"));
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> line : items(customerReturn)) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				for (String field : List.of("skuno", "skuName", "unitid", "salUnit", "qty", "salesPrice", "salesAmt", "outTax"))
					item.put(field, line.get(field));
				item.put("oriSalesPrice", line.get("salesPrice"));
				item.put("oriSalesAmt", line.get("salesAmt"));
				item.put("discount", 100);
				item.put("disAmt", 0);
				item.put("gift", 0);
				items.add(item);
			}
			apply.put("items", items);
			store.table("innerReturnApply").add(apply);
			DocumentActions.save(store, returnApply, apply);
			customerReturn.put("innerReturnApplyDocode", apply.get("docode"));
			return Map.of("innerReturnApplyDocode", apply.get("docode"));
		});
		// 同价调拨的组织树(调出、调入单位选择)
		server.onErp("getOrganization!getTree.action", call -> {
			Map<String, Object> root = new LinkedHashMap<String, Object>();
			root.put("orgName", "组织机构");
			root.put("children", children(store, ""));
			return root;
		});
	}

	/** The approved delivery note of an approved supply request. */
	private static void send(Store store, Map<String, Object> supply) {
		Map<String, Object> warehouse = store.find("warehouses", "orgCode", supply.get("orgCode"));
		Map<String, Object> note = new LinkedHashMap<String, Object>();
		note.put("docode", DocumentActions.newDocode(store, "innerSend", "PS"));
		note.put("docDate", DocumentActions.day(new Date()));
		note.put("outOrgCode", supply.get("orgCode"));
		note.put("outOrgName", orgName(store, supply.get("orgCode")));
		note.put("inOrgCode", supply.get("inOrgCode"));
		note.put("inOrgName", supply.get("inOrgName"));
		note.put("busPsn", supply.get("busPsn"));
		note.put("summary", "要货申请单" + supply.get("docode"));
		note.put("supplyDocode", supply.get("docode"));
		note.put("redFlag", 1);
		note.put("totalAmt", supply.get("totalAmt"));
		note.put("checkMessage", Map.of("checkMessage", ""));
		note.put("fins", List.of());
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> line : items(supply)) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			for (String field : List.of("skuno", "skuName", "unitid", "salUnit", "qty", "gift", "salesPrice", "salesAmt"))
				item.put(field, line.get(field));
			item.put("outWhno", warehouse == null ? null : warehouse.get("whno"));
			item.put("outWhName", warehouse == null ? null : warehouse.get("whName"));
			if (warehouse != null)
				DocumentActions.stock(store, warehouse.get("whno"), item, -1);
			items.add(item);
		}
		note.put("items", items);
		DocumentActions.setStatus(note, 2);
		store.table("innerSend").add(note);
	}

	/**
	 * The requesting org of a supply or return request, which the app does not send: the first organisation of the
	 * request's business person other than the one named (inOrgCode).
	 */
	private static void requestingOrg(Store store, Map<String, Object> doc) {
		Map<String, Object> user = store.find("users", "userCode", doc.get("busPsn"));
		Object inOrg = doc.get("orgCode");
		for (Object orgCode : user == null ? List.of() : (List<?>) user.get("orgCodes")) {
			if (!orgCode.equals(doc.get("orgCode"))) {
				inOrg = orgCode;
				break;
			}
		}
		doc.put("inOrgCode", inOrg);
		doc.put("inOrgName", orgName(store, inOrg));
	}

	/** The org whose code is the longest proper prefix of the code (itself when none). */
	private static String parentOrg(Store store, String orgCode) {
		String parent = orgCode;
		for (Map<String, Object> org : store.table("organizations")) {
			String code = org.get("orgCode").toString();
			if (orgCode.startsWith(code) && !orgCode.equals(code) && (parent.equals(orgCode) || code.length() > parent.length()))
				parent = code;
		}
		return parent;
	}

	/** The orgs under the code ("" the top ones) as the tree chooser reads them: id, orgName, children. */
	private static List<Object> children(Store store, String orgCode) {
		List<Object> children = new ArrayList<Object>();
		for (Map<String, Object> org : store.table("organizations")) {
			String code = org.get("orgCode").toString();
			if (!code.equals(orgCode) && (orgCode.isEmpty() ? parentOrg(store, code).equals(code) : parentOrg(store, code).equals(orgCode)))
				children.add(Map.of("id", code, "orgName", org.get("orgName"), "children", children(store, code)));
		}
		return children;
	}

	private static Object orgName(Store store, Object orgCode) {
		Map<String, Object> org = store.find("organizations", "orgCode", orgCode);
		return org == null ? null : org.get("orgName");
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> items(Map<String, Object> doc) {
		return (List<Map<String, Object>>) doc.getOrDefault("items", List.of());
	}
}
