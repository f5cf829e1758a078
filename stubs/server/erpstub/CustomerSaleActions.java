/*
 * ERP server stand-in: the customer sale (销售出库单) module on the generic document machinery, the retail sale
 * (customerSaleRetail: numbered and saved approved in one step, stored with the sales), what approval does
 * (stock, the order's delivered quantities and advance used, the member's receivable, sales, advance and points;
 * undone by red-reversal), and the tablet's goods categories (getSkuCateRelate, from topCategory and skus).
 * The sale lists (dyndic_dj_memberdocument, dyndic_dj_sales_retail), the order lines (dyndic_dj_salesorderintroduce),
 * the tablet's goods search (dyndic_skumain_pad) and the receipt accounts (dyndic_accsubjectrec_info) are
 * query definitions in seed.json.
 */
package erpstub;

import static erpstub.DocumentActions.number;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CustomerSaleActions {

	/** 预收账款科目(按订单出库时冲抵订单的预收款);POS 收银的会员预付款科目 */
	static final List<String> ADVANCE = List.of("0000200005", "0000100009");

	static void register(final ErpStubServer server) {
		final Store store = server.store;
		final DocumentActions.Hook hook = new DocumentActions.Hook() {
			@Override
			public void saved(Store store, Map<String, Object> doc) {
				// 应收 = 商品金额 - 整单折让;积分按兑换比例抵现
				double total = number(doc.get("totalAmt")) - number(doc.get("disAmt"));
				double points = number(doc.get("useMemberPoint")) / number(store.find("customers", "softno", "dbApp4NZ").get("memberPointRate"));
				double paid = number(doc.get("payaccAmt")) + points;
				List<Object> fins = new ArrayList<Object>(lines(doc, "payFins"));
				if (points > 0)
					fins.add(Map.of("accCode", "6603", "accName", "积分抵现", "finAmt", points));
				if (total > paid)
					fins.add(Map.of("accCode", "1122", "accName", "应收账款", "finAmt", total - paid));
				doc.put("fins", fins);
				doc.put("totalAmt", total);
				doc.put("payaccAmt", paid);
				doc.put("recaccAmt", Math.max(total - paid, 0));
				doc.putIfAbsent("retail", 0);
				doc.put("oprName", doc.get("busPsnName"));
				Map<String, Object> member = store.find("members", "memberno", doc.get("conno"));
				doc.put("mobile", member == null ? null : member.get("mobile"));
				doc.put("address", member == null ? null : member.get("fullAddress"));
			}

			@Override
			public void approved(Store store, Map<String, Object> doc) {
				effects(store, doc, 1);
			}

			@Override
			public void reversed(Store store, Map<String, Object> doc) {
				effects(store, doc, -1);
			}
		};
		DocumentActions.register(server, "customerSale", "XS", hook);
		server.onErp("customerSaleRetail!findNewDocode.action", call -> Map.of("newDocode", DocumentActions.newDocode(store, "customerSale", "LS")));
		// 零售:保存即审核
		server.onErp("customerSaleRetail.action", call -> {
			Map<String, Object> doc = DocumentActions.posted(call);
			if (DocumentActions.find(store, "customerSale", (String) doc.get("docode"), false) != null)
				throw new ErpStubServer.Fault("单据编号已存在:" + doc.get("docode"));
			doc.put("retail", 1);
			store.table("customerSale").add(doc);
			ShellActions.log(store, call.user(), "customerSale", (String) doc.get("docode"), "新增");
			DocumentActions.save(store, hook, doc);
			hook.approved(store, doc);
			DocumentActions.setStatus(doc, 2);
			return DocumentActions.success("保存成功,单据编号:" + doc.get("docode"));
		});
		server.onErp("getSkuCateRelate!findCates.action", call -> cates(children(store.value("topCategory"))));
		server.onErp("getSkuCateRelate!findSubCates.action", call -> {
			Map<String, Object> cate = node(store.value("topCategory"), call.param("cateCode"));
			List<Map<String, Object>> children = children(cate);
			return cates(children.isEmpty() ? List.of(cate) : children);
		});
		server.onErp("getSkuCateRelate!findRelates.action", call -> {
			List<Map<String, Object>> relates = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> sku : store.table("skus")) {
				if (!String.valueOf(sku.get("cateno")).startsWith(call.param("subCateCode")) || !"1".equals(sku.get("canSale")))
					continue;
				Map<String, Object> relate = new LinkedHashMap<String, Object>(sku);
				relate.put("sno", relates.size() + 1);
				relate.put("price", sku.get("salesPrice"));
				relate.put("brandName", sku.get("brand"));
				relate.put("packageQty", 1);
				relate.put("qty", 1);
				relate.put("toxiCity", (int) number(sku.get("toxicity")));
				relate.put("skuNotes", sku.get("notes"));
				relate.put("effectInfo", sku.get("useInfo"));
				relates.add(relate);
			}
			return relates;
		});
	}

	/** Approval's effects (sign 1), undone by red-reversal (sign -1). */
	private static void effects(Store store, Map<String, Object> doc, int sign) {
		for (Map<String, Object> item : lines(doc, "items")) {
			DocumentActions.stock(store, DocumentActions.warehouse(store, doc, item), item, -sign);
			Object orderCode = item.get("orderCode") != null ? item.get("orderCode") : doc.get("orderCode");
			Map<String, Object> order = item.get("srcTuid") == null ? null : store.find("customerOrder", "docode", orderCode);
			if (order == null)
				continue;
			for (Map<String, Object> line : lines(order, "items")) {
				if (!String.valueOf(item.get("srcTuid")).equals(line.get("pkuid")))
					continue;
				double chkQty = number(line.get("chkQty")) + sign * number(item.get("qty"));
				line.put("chkQty", chkQty);
				line.put("outQty", chkQty);
				line.put("leftQty", number(line.get("qty")) - chkQty);
			}
			double left = lines(order, "items").stream().mapToDouble(line -> number(line.get("leftQty"))).sum();
			order.put("diffqty", left);
			if (left <= 0 && "2".equals(String.valueOf(order.get("status")))) {
				DocumentActions.setStatus(order, 3);
				order.put("overType", 1);
			} else if (left > 0 && "3".equals(String.valueOf(order.get("status"))) && "1".equals(String.valueOf(order.get("overType")))) {
				DocumentActions.setStatus(order, 2);
			}
		}
		Map<String, Object> member = store.find("members", "memberno", doc.get("conno"));
		if (member == null)
			return;
		// 会员的应收:欠款记入应收、应收余额,销售额
		member.put("recAccAmt", number(member.get("recAccAmt")) + sign * number(doc.get("recaccAmt")));
		member.put("recAccBlcAmt", number(member.get("recAccBlcAmt")) + sign * number(doc.get("recaccAmt")));
		member.put("salesAmt", number(member.get("salesAmt")) + sign * number(doc.get("totalAmt")));
		for (Map<String, Object> fin : lines(doc, "payFins")) {
			if (!ADVANCE.contains(fin.get("accCode")))
				continue;
			// 按订单出库冲抵订单的预收款(定金),否则冲抵会员的预收款余额
			Map<String, Object> order = store.find("customerOrder", "docode", doc.get("orderCode"));
			if (order != null)
				order.put("outAccAmt", number(order.get("outAccAmt")) + sign * number(fin.get("finAmt")));
			else
				member.put("recAdvBlcAmt", number(member.get("recAdvBlcAmt")) - sign * number(fin.get("finAmt")));
		}
		int points = (int) number(doc.get("useMemberPoint"));
		@SuppressWarnings("unchecked")
		Map<String, Object> balance = (Map<String, Object>) member.get("memberBalance");
		if (balance != null)
			MemberActions.integral(balance, true, sign * points);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> lines(Map<String, Object> doc, String name) {
		return (List<Map<String, Object>>) doc.getOrDefault(name, List.of());
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> children(Object node) {
		return (List<Map<String, Object>>) ((Map<String, Object>) node).getOrDefault("children", List.of());
	}

	/** The category of the tree with the code (the root when none matches). */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> node(Object tree, String code) {
		Map<String, Object> node = (Map<String, Object>) tree;
		for (Map<String, Object> child : children(node)) {
			Map<String, Object> found = node(child, code);
			if (code.equals(found.get("id")))
				return found;
		}
		return node;
	}

	private static List<Map<String, Object>> cates(List<Map<String, Object>> nodes) {
		List<Map<String, Object>> cates = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> node : nodes)
			cates.add(Map.of("cateCode", node.get("id"), "cateName", node.get("text")));
		return cates;
	}
}
