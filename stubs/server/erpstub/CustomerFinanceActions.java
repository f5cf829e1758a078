/*
 * ERP server stand-in: customer returns (销售退货单), points redemption (积分兑换单), advance receipts
 * (预收款单) and receipts (收款单) on the generic document machinery, and the return price.
 * Approval moves the member's balances in "members" (red-reversal moves them back):
 *     customerReturn      goods back in stock (DocumentActions.stock), salesRetAmt and memberBalance.totRetAmt up,
 *                         the part not refunded off the receivable (recAccBlcAmt), a refund to an advance
 *                         account (CustomerSaleActions.ADVANCE) onto the advance (recAdvBlcAmt)
 *     customerConversion  the goods out of stock, memberBalance.balIntegral down, totUseIntegral up by useMemberPoint
 *     advReceive          recAdvAmt and recAdvBlcAmt up by the amounts received
 *     receive             recAccVldAmt up, recAccBlcAmt down by the amounts received
 * Checks on save (the app then offers force pass): a return of more than the member bought (approved
 * sales less approved returns); a receipt of more than the member owes.
 */
package erpstub;

import static erpstub.DocumentActions.number;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CustomerFinanceActions {

	static void register(final ErpStubServer server) {
		final Store store = server.store;
		// 退货价:商品(单位)的销售价
		server.onErp("getSkuPrice!findSalesReturnPrice.action",
				call -> DocumentActions.salesPrice(store, call.param("skuno"), call.param("unitid")));

		DocumentActions.register(server, "customerReturn", "XT", new DocumentActions.Hook() {
			@Override
			public String check(Store store, Map<String, Object> doc) {
				StringBuilder over = new StringBuilder();
				for (Map<String, Object> item : list(doc, "items")) {
					Object skuno = item.get("skuno");
					double bought = bought(store, "customerSale", doc, skuno) - bought(store, "customerReturn", doc, skuno);
					double returned = list(doc, "items").stream().filter(line -> skuno.equals(line.get("skuno")))
							.mapToDouble(line -> number(line.get("qty"))).sum();
					if (returned > bought && over.indexOf(String.valueOf(item.get("skuName"))) < 0)
						over.append(over.length() == 0 ? "" : ",").append(item.get("skuName"));
				}
				return over.length() == 0 ? null : "{document.check.return}:" + over;
			}

			@Override
			public void saved(Store store, Map<String, Object> doc) {
				double total = number(doc.get("totalAmt")) - number(doc.get("disAmt"));
				doc.put("totalAmt", total);
				double refunded = sum(doc, "payFins");
				List<Object> fins = new ArrayList<Object>(list(doc, "payFins"));
				if (total > refunded)
					fins.add(Map.of("accCode", "1122", "accName", "应收账款", "finAmt", total - refunded));
				doc.put("fins", fins);
				doc.put("recaccAmt", total - refunded);
				contact(store, doc);
			}

			@Override
			public void approved(Store store, Map<String, Object> doc) {
				move(store, doc, 1);
			}

			@Override
			public void reversed(Store store, Map<String, Object> doc) {
				move(store, doc, -1);
			}

			private void move(Store store, Map<String, Object> doc, int sign) {
				for (Map<String, Object> item : list(doc, "items"))
					DocumentActions.stock(store, DocumentActions.warehouse(store, doc, item), item, sign);
				Map<String, Object> member = MemberActions.member(store, (String) doc.get("conno"));
				double total = number(doc.get("totalAmt"));
				add(member, "salesRetAmt", sign * total);
				add(balance(member), "totRetAmt", sign * total);
				add(member, "recAccBlcAmt", -sign * number(doc.get("recaccAmt")));
				for (Map<String, Object> fin : list(doc, "payFins"))
					if (CustomerSaleActions.ADVANCE.contains(fin.get("accCode")))
						add(member, "recAdvBlcAmt", sign * number(fin.get("finAmt")));
				contact(store, doc);
			}
		});

		DocumentActions.register(server, "customerConversion", "DH", new DocumentActions.Hook() {
			@Override
			public void saved(Store store, Map<String, Object> doc) {
				contact(store, doc);
			}

			@Override
			public void approved(Store store, Map<String, Object> doc) {
				move(store, doc, 1);
			}

			@Override
			public void reversed(Store store, Map<String, Object> doc) {
				move(store, doc, -1);
			}

			private void move(Store store, Map<String, Object> doc, int sign) {
				for (Map<String, Object> item : list(doc, "items"))
					DocumentActions.stock(store, DocumentActions.warehouse(store, doc, item), item, -sign);
				Map<String, Object> balance = balance(MemberActions.member(store, (String) doc.get("conno")));
				int points = (int) number(doc.get("useMemberPoint"));
				MemberActions.integral(balance, true, sign * points);
				contact(store, doc);
			}
		});

		DocumentActions.register(server, "advReceive", "YS", new DocumentActions.Hook() {
			@Override
			public void saved(Store store, Map<String, Object> doc) {
				received(store, doc);
			}

			@Override
			public void approved(Store store, Map<String, Object> doc) {
				move(store, doc, 1);
			}

			@Override
			public void reversed(Store store, Map<String, Object> doc) {
				move(store, doc, -1);
			}

			private void move(Store store, Map<String, Object> doc, int sign) {
				Map<String, Object> member = MemberActions.member(store, (String) doc.get("conno"));
				add(member, "recAdvAmt", sign * number(doc.get("totalAmt")));
				add(member, "recAdvBlcAmt", sign * number(doc.get("totalAmt")));
				contact(store, doc);
			}
		});

		DocumentActions.register(server, "receive", "SK", new DocumentActions.Hook() {
			@Override
			public String check(Store store, Map<String, Object> doc) {
				return sum(doc, "payFins") > number(MemberActions.member(store, (String) doc.get("conno")).get("recAccBlcAmt"))
						? "{document.check.receive}" : null;
			}

			@Override
			public void saved(Store store, Map<String, Object> doc) {
				received(store, doc);
				doc.put("recAmt", doc.get("totalAmt"));
			}

			@Override
			public void approved(Store store, Map<String, Object> doc) {
				move(store, doc, 1);
			}

			@Override
			public void reversed(Store store, Map<String, Object> doc) {
				move(store, doc, -1);
			}

			private void move(Store store, Map<String, Object> doc, int sign) {
				Map<String, Object> member = MemberActions.member(store, (String) doc.get("conno"));
				add(member, "recAccVldAmt", sign * number(doc.get("totalAmt")));
				add(member, "recAccBlcAmt", -sign * number(doc.get("totalAmt")));
				contact(store, doc);
			}
		});
	}

	/** A finance document: the amount is what was received on the accounts, booked as received. */
	private static void received(Store store, Map<String, Object> doc) {
		doc.put("totalAmt", sum(doc, "payFins"));
		doc.put("payaccAmt", doc.get("totalAmt"));
		doc.put("fins", list(doc, "payFins"));
		contact(store, doc);
	}

	/** The member as the document's contact (the screens show its balances), with the list's columns. */
	private static void contact(Store store, Map<String, Object> doc) {
		Map<String, Object> member = MemberActions.member(store, (String) doc.get("conno"));
		doc.put("contact", MemberActions.view(store, member));
		doc.put("mobile", member.get("mobile"));
		doc.put("address", member.get("fullAddress"));
	}

	/** Quantity of the goods in the member's approved documents of the module, other than this one. */
	private static double bought(Store store, String module, Map<String, Object> doc, Object skuno) {
		double qty = 0;
		for (Map<String, Object> other : store.table(module)) {
			if (other != doc && doc.get("conno").equals(other.get("conno")) && "2".equals(String.valueOf(other.get("status"))))
				for (Map<String, Object> item : list(other, "items"))
					qty += skuno.equals(item.get("skuno")) ? number(item.get("qty")) : 0;
		}
		return qty;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> balance(Map<String, Object> member) {
		return (Map<String, Object>) member.computeIfAbsent("memberBalance", key -> new LinkedHashMap<String, Object>());
	}

	private static void add(Map<String, Object> row, String field, double amount) {
		row.put(field, number(row.get(field)) + amount);
	}

	private static double sum(Map<String, Object> doc, String list) {
		return list(doc, list).stream().mapToDouble(line -> number(line.get("finAmt"))).sum();
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Map<String, Object> doc, String name) {
		return (List<Map<String, Object>>) doc.getOrDefault(name, List.of());
	}
}
