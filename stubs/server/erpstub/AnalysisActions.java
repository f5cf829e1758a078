/*
 * ERP server stand-in: the analyses of my area (我的地盘) and of a member, worked out from the store's
 * documents and members for each query: tables that QueryActions reads like stored ones (TABLES), then
 * filters, orders and pages as usual. The call's pbuspsn and porgcode choose the members (busPsn, orgCode)
 * and, with bdate and edate (on docDate), the documents: approved (status 2 or 3) orders (customerOrder) and
 * sales (customerSale, retail 0 and 1), reversed ones and their reversals left out (they net out); the
 * visits (crmTasks) within the dates.
 *   memberFigures     a row per member: cropName, cropArea (its memberCrops, areas like "20亩" summed),
 *                     buyCnt (its sales), orderAmt, depositAmt (the orders' payaccAmt), salesAmt, recAmt (the
 *                     sales' payaccAmt), oweAmt (their recaccAmt), income (recAmt + depositAmt), endRate (salesAmt
 *                     of orderAmt, %), recRate (recAmt of salesAmt, %), oneBuyDate and twoBuyDate (the last two
 *                     sales' days), noBuyDay (days since), conRate (days between sales), oweDay (days since the
 *                     first sale owed), svrCnt (visits), avgSvrDay (hours between visits), noSvrDay (hours since
 *                     the last), newMemberCnt 1 and newCropArea when added within the dates (createDate)
 *   memberSkuFigures  a row per member, day and goods: orderQty, salesQty, orderAmt, salesAmt
 *   skuFigures        a row per goods: those summed, noSalesQty (ordered, not sold), endRate (salesAmt of orderAmt,
 *                     %), buyMemberCnt (the members it was sold to), memberCnt (the salesman's members)
 *   cropFigures       a row per crop of the members: its area, income (of the members growing it)
 *   areaFigures       a row per area (areaName): its members' figures summed (as the salesman's)
 *   salesmanFigures   one row for pbuspsn: the members' figures summed (memberCnt, salesMemberCnt who bought,
 *                     twoSalesMemberCnt twice or more, noSvrMembeCnt not visited), cropName the largest crop,
 *                     the amounts over all the salesman's documents (walk-in customers' too), the rates (%)
 *                     twoSalesMemberRate (of the buyers), conRate (buyers of the members), avgSvrMemberCnt
 *                     (visits a member)
 */
package erpstub;

import static erpstub.DocumentActions.number;

import erpstub.ErpStubServer.Call;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

class AnalysisActions {
	static final Map<String, BiFunction<Store, Call, List<Map<String, Object>>>> TABLES = Map.of(
			"memberFigures", AnalysisActions::members, "memberSkuFigures", AnalysisActions::memberSkus,
			"cropFigures", (store, call) -> crops(members(store, call)), "areaFigures", (store, call) -> areas(members(store, call)),
			"salesmanFigures", AnalysisActions::salesman, "skuFigures", AnalysisActions::skus);

	private static final Map<String, Object> MEMBERS = Map.of("pbuspsn", "busPsn", "porgcode", "orgCode");
	private static final Map<String, Object> DOCUMENTS = Map.of("pbuspsn", "busPsn", "porgcode", "orgCode", "bdate", ">=docDate",
			"edate", "<=docDate");
	private static final Map<String, Object> VISITS = Map.of("bdate", ">=docDate", "edate", "<=docDate");
	private static final Map<String, Object> ADDED = Map.of("bdate", ">=createDate", "edate", "<=createDate");

	private static List<Map<String, Object>> members(Store store, Call call) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> member : store.table("members")) {
			if (!QueryActions.matches(member, MEMBERS, call))
				continue;
			Object memberno = member.get("memberno");
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			for (String field : List.of("memberno", "memberName", "areaName"))
				row.put(field, member.get(field));
			List<Map<String, Object>> crops = store.table("memberCrops").stream().filter(crop -> memberno.equals(crop.get("memberno")))
					.collect(Collectors.toList());
			row.put("crops", crops);
			row.put("cropName", crops.stream().map(crop -> String.valueOf(crop.get("cropName"))).collect(Collectors.joining(",")));
			row.put("cropArea", crops.stream().mapToDouble(AnalysisActions::area).sum());
			boolean added = member.get("createDate") != null && QueryActions.matches(member, ADDED, call);
			row.put("newMemberCnt", added ? 1 : 0);
			row.put("newCropArea", added ? row.get("cropArea") : 0.0);
			List<Map<String, Object>> sales = documents(store, "customerSale", call, memberno);
			amounts(row, documents(store, "customerOrder", call, memberno), sales);
			List<String> bought = days(sales);
			row.put("oneBuyDate", bought.isEmpty() ? null : bought.get(0));
			row.put("twoBuyDate", bought.size() < 2 ? null : bought.get(1));
			row.put("noBuyDay", bought.isEmpty() ? null : since(bought.get(0)));
			row.put("conRate", interval(bought));
			List<String> owed = days(sales.stream().filter(sale -> number(sale.get("recaccAmt")) > 0).collect(Collectors.toList()));
			row.put("oweDay", owed.isEmpty() ? 0 : since(owed.get(owed.size() - 1)));
			List<String> visits = days(store.table("crmTasks").stream()
					.filter(task -> memberno.equals(task.get("memberno")) && QueryActions.matches(task, VISITS, call)).collect(Collectors.toList()));
			row.put("svrCnt", visits.size());
			row.put("avgSvrDay", interval(visits) * 24);
			row.put("noSvrDay", visits.isEmpty() ? null : since(visits.get(0)) * 24);
			rows.add(row);
		}
		return rows;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> memberSkus(Store store, Call call) {
		Map<String, Map<String, Object>> rows = new LinkedHashMap<String, Map<String, Object>>();
		for (String kind : List.of("order", "sales")) {
			for (Map<String, Object> doc : documents(store, kind.equals("order") ? "customerOrder" : "customerSale", call, null)) {
				for (Map<String, Object> item : (List<Map<String, Object>>) doc.getOrDefault("items", List.of())) {
					Map<String, Object> row = rows.computeIfAbsent(doc.get("conno") + " " + day(doc) + " " + item.get("skuno"), key -> {
						Map<String, Object> one = new LinkedHashMap<String, Object>();
						one.put("memberno", doc.get("conno"));
						one.put("memberName", doc.get("conName"));
						one.put("buyDate", day(doc));
						one.put("skuno", item.get("skuno"));
						one.put("skuName", item.get("skuName"));
						for (String field : List.of("orderQty", "salesQty", "orderAmt", "salesAmt"))
							one.put(field, 0.0);
						return one;
					});
					add(row, kind + "Qty", item.get("qty"));
					add(row, kind + "Amt", item.get("salesAmt"));
				}
			}
		}
		return new ArrayList<Map<String, Object>>(rows.values());
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> skus(Store store, Call call) {
		int memberCnt = (int) store.table("members").stream().filter(member -> QueryActions.matches(member, MEMBERS, call)).count();
		Map<Object, Map<String, Object>> rows = new LinkedHashMap<Object, Map<String, Object>>();
		for (Map<String, Object> line : memberSkus(store, call)) {
			Map<String, Object> row = rows.computeIfAbsent(line.get("skuno"), skuno -> new LinkedHashMap<String, Object>());
			row.put("skuno", line.get("skuno"));
			row.putIfAbsent("skuName", line.get("skuName"));
			for (String field : List.of("orderQty", "salesQty", "orderAmt", "salesAmt"))
				add(row, field, line.get(field));
			if (number(line.get("salesQty")) != 0)
				((Set<Object>) row.computeIfAbsent("buyers", buyers -> new HashSet<Object>())).add(line.get("memberno"));
		}
		for (Map<String, Object> row : rows.values()) {
			row.put("noSalesQty", number(row.get("orderQty")) - number(row.get("salesQty")));
			row.put("endRate", rate(number(row.get("salesAmt")), number(row.get("orderAmt"))));
			row.put("buyMemberCnt", ((Set<?>) row.getOrDefault("buyers", Set.of())).size());
			row.put("memberCnt", memberCnt);
		}
		return new ArrayList<Map<String, Object>>(rows.values());
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> crops(List<Map<String, Object>> members) {
		Map<Object, Map<String, Object>> rows = new LinkedHashMap<Object, Map<String, Object>>();
		for (Map<String, Object> member : members) {
			for (Map<String, Object> crop : (List<Map<String, Object>>) member.get("crops")) {
				Map<String, Object> row = rows.computeIfAbsent(crop.get("cropName"), name -> new LinkedHashMap<String, Object>());
				row.putIfAbsent("cropno", crop.get("cropno"));
				row.put("cropName", crop.get("cropName"));
				add(row, "cropArea", area(crop));
				add(row, "income", member.get("income"));
			}
		}
		return new ArrayList<Map<String, Object>>(rows.values());
	}

	private static List<Map<String, Object>> areas(List<Map<String, Object>> members) {
		Map<Object, Map<String, Object>> rows = new LinkedHashMap<Object, Map<String, Object>>();
		for (Map<String, Object> member : members) {
			Map<String, Object> row = rows.computeIfAbsent(member.get("areaName"), name -> new LinkedHashMap<String, Object>());
			row.put("areaName", member.get("areaName"));
			total(row, member);
		}
		return new ArrayList<Map<String, Object>>(rows.values());
	}

	private static List<Map<String, Object>> salesman(Store store, Call call) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		Map<String, Object> user = store.find("users", "userCode", call.param("pbuspsn"));
		row.put("userCode", call.param("pbuspsn"));
		row.put("userName", user == null ? null : user.get("userName"));
		for (String field : List.of("memberCnt", "salesMemberCnt", "twoSalesMemberCnt", "svrCnt", "noSvrMembeCnt", "newMemberCnt"))
			row.put(field, 0);
		row.put("cropArea", 0.0);
		row.put("newCropArea", 0.0);
		List<Map<String, Object>> members = members(store, call);
		for (Map<String, Object> member : members)
			total(row, member);
		row.put("cropName", crops(members).stream().max(Comparator.comparingDouble(crop -> number(crop.get("cropArea"))))
				.map(crop -> crop.get("cropName")).orElse(null));
		amounts(row, documents(store, "customerOrder", call, null), documents(store, "customerSale", call, null));
		int memberCnt = (Integer) row.get("memberCnt"), buyers = (Integer) row.get("salesMemberCnt");
		row.put("twoSalesMemberRate", rate((Integer) row.get("twoSalesMemberCnt"), buyers));
		row.put("conRate", rate(buyers, memberCnt));
		row.put("avgSvrMemberCnt", ratio((Integer) row.get("svrCnt"), memberCnt));
		return List.of(row);
	}

	/** Adds a member's figures to a group's (an area's, the salesman's). */
	private static void total(Map<String, Object> group, Map<String, Object> member) {
		int buyCnt = (Integer) member.get("buyCnt");
		add(group, "memberCnt", 1);
		add(group, "salesMemberCnt", buyCnt > 0 ? 1 : 0);
		add(group, "twoSalesMemberCnt", buyCnt > 1 ? 1 : 0);
		add(group, "noSvrMembeCnt", (Integer) member.get("svrCnt") == 0 ? 1 : 0);
		for (String field : List.of("buyCnt", "svrCnt", "cropArea", "newMemberCnt", "newCropArea", "orderAmt", "salesAmt", "recAmt", "oweAmt"))
			add(group, field, member.get(field));
	}

	/** The amounts of the orders and sales, the income and the rates (%). */
	private static void amounts(Map<String, Object> row, List<Map<String, Object>> orders, List<Map<String, Object>> sales) {
		double orderAmt = sum(orders, "totalAmt"), salesAmt = sum(sales, "totalAmt"), recAmt = sum(sales, "payaccAmt");
		row.put("buyCnt", sales.size());
		row.put("orderAmt", orderAmt);
		row.put("depositAmt", sum(orders, "payaccAmt"));
		row.put("salesAmt", salesAmt);
		row.put("recAmt", recAmt);
		row.put("oweAmt", sum(sales, "recaccAmt"));
		row.put("income", recAmt + sum(orders, "payaccAmt"));
		row.put("endRate", rate(salesAmt, orderAmt));
		row.put("recRate", rate(recAmt, salesAmt));
	}

	/** The approved orders or sales of the call's salesman, organisation and dates (of the member when given). */
	private static List<Map<String, Object>> documents(Store store, String table, Call call, Object conno) {
		List<Map<String, Object>> documents = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> doc : store.table(table)) {
			if (String.valueOf(doc.get("status")).matches("[23]") && !String.valueOf(doc.get("redFlag")).matches("[23]")
					&& (conno == null || conno.equals(doc.get("conno"))) && QueryActions.matches(doc, DOCUMENTS, call))
				documents.add(doc);
		}
		return documents;
	}

	/** The documents' days, the latest first. */
	private static List<String> days(List<Map<String, Object>> docs) {
		return docs.stream().map(AnalysisActions::day).sorted(Comparator.reverseOrder()).collect(Collectors.toList());
	}

	private static String day(Map<String, Object> doc) {
		return String.valueOf(doc.get("docDate")).substring(0, 10);
	}

	private static long since(String day) {
		return ChronoUnit.DAYS.between(LocalDate.parse(day), LocalDate.now());
	}

	/** Days between the days (the latest first) on average; 0 for fewer than two. */
	private static double interval(List<String> days) {
		return days.size() < 2 ? 0.0 : ratio(ChronoUnit.DAYS.between(LocalDate.parse(days.get(days.size() - 1)), LocalDate.parse(days.get(0))),
				days.size() - 1);
	}

	/** The part of the whole in %. */
	private static double rate(double part, double whole) {
		return ratio(part * 100, whole);
	}

	/** The part over the whole, two decimals (0 of nothing). */
	private static double ratio(double part, double whole) {
		return whole == 0 ? 0.0 : Math.round(part * 100 / whole) / 100.0;
	}

	/** The crop's area: the number of a text like "20亩". */
	private static double area(Map<String, Object> crop) {
		String number = String.valueOf(crop.get("cropArea")).replaceAll("[^\\d.]", "");
		return number.isEmpty() ? 0 : Double.parseDouble(number);
	}

	/** Adds to the row's field: whole numbers stay whole. */
	private static void add(Map<String, Object> row, String field, Object value) {
		row.merge(field, value == null ? 0 : value, (a, b) -> a instanceof Integer && b instanceof Integer ? (Object) ((Integer) a + (Integer) b) : number(a) + number(b));
	}

	private static double sum(List<Map<String, Object>> docs, String field) {
		return docs.stream().mapToDouble(doc -> number(doc.get(field))).sum();
	}

}
