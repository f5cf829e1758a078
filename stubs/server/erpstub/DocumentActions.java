/*
 * ERP server stand-in: the documents of every document module, and what document screens share
 * (customer config, sales prices, promotions, the user's location ping).
 *
 * A module registers with one line in its own Actions class, e.g.
 *     DocumentActions.register(server, "customerOrder", "YD", new DocumentActions.Hook() { ... });
 * (module name as the app's ModuleFactory knows it, prefix of its numbers, hook or null). It then answers
 *     <m>Add!findNewDocode.action  {"newDocode": prefix + yyyyMMdd + 4 digits}
 *     <m>Add.action, <m>Edit.action {"checkSuccess", "checkMessage"}: stores the posted document; when the
 *                                  hook's check finds a problem the document is stored unpassed and the answer
 *                                  carries the check message ("{i18n.key}" parts are translated by the app)
 *     <m>Add!forcePass.action      passes the check by hand
 *     <m>View.action               the document
 *     <m>Valid.action, <m>Delete.action, <m>Red.action, <m>Over.action, <m>ForceOver.action
 * all with param docode. Documents live in the table named after the module. A row is the document as the
 * app posts it (its value object's field names), with items, payFins, fins, fees ... parsed from subItems,
 * docDate as "yyyy-MM-dd", busPsn the user when none chosen, orgName/conName/busPsnName looked up, the lines' goods names
 * and amounts filled in (line(...)), totalAmt the items' salesAmt, and:
 *     status   1 saved (未审核), 2 approved (已审核), 3 over (已完结/终止; overType 1 over, 2 forced)
 *     redFlag  1 normal, 2 red-reversed (被冲), 3 the reversing document (红冲)  (as the app's prints read them)
 *     statusName, forcePass, checkMessage {"checkMessage": ...}
 * Add, edit, approve, delete and red-reverse write the operation log (ShellActions.log).
 * The lists are query definitions over the module's table in seed.json's "queries".
 */
package erpstub;

import erpstub.ErpStubServer.Fault;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DocumentActions {

	/** What a module adds to the generic document handling. */
	interface Hook {
		/** The server's check on save: null when it passes, else the message. */
		default String check(Store store, Map<String, Object> doc) {
			return null;
		}

		/** After a save: the module's own list columns. */
		default void saved(Store store, Map<String, Object> doc) {
		}

		/** Side effects of approval (stock, balances, ...). */
		default void approved(Store store, Map<String, Object> doc) {
		}

		/** Side effects of red-reversal, on the reversed document. */
		default void reversed(Store store, Map<String, Object> doc) {
		}
	}

	private static final String[] STATUS_NAMES = { "", "未审核", "已审核", "已完结" };

	static void register(final ErpStubServer server) {
		final Store store = server.store;
		server.onErp("getSystemCustomerConfig.action", call -> store.value("systemCustomerConfig"));
		server.onErp("getSkuPrice!findSalesPrice.action", call -> salesPrice(store, call.param("skuno"), call.param("unitid")));
		server.onErp("discountMotionCal.action", call -> discountMotionCal(store, call));
		server.onErp("systemUserLocationSave.action", call -> {
			Map<String, Object> ping = new LinkedHashMap<String, Object>(call.params);
			ping.put("userCode", call.user().get("userCode"));
			store.table("userLocations").add(ping);
			return ping;
		});
	}

	static void register(final ErpStubServer server, final String module, final String prefix, final Hook given) {
		final Store store = server.store;
		final Hook hook = given == null ? new Hook() {
		} : given;
		server.onErp(module + "Add!findNewDocode.action", call -> Map.of("newDocode", newDocode(store, module, prefix)));
		server.onErp(module + "Add.action", call -> {
			if (find(store, module, call.param("docode"), false) != null)
				throw new Fault("单据编号已存在:" + call.param("docode"));
			Map<String, Object> doc = posted(call);
			store.table(module).add(doc);
			ShellActions.log(store, call.user(), module, call.param("docode"), "新增");
			return save(store, hook, doc);
		});
		server.onErp(module + "Edit.action", call -> {
			Map<String, Object> old = saved(store, module, call.param("docode"));
			Map<String, Object> doc = posted(call);
			store.table(module).set(store.table(module).indexOf(old), doc);
			ShellActions.log(store, call.user(), module, call.param("docode"), "修改");
			return save(store, hook, doc);
		});
		server.onErp(module + "Add!forcePass.action", call -> {
			saved(store, module, call.param("docode")).put("forcePass", true);
			return success("强制通过成功");
		});
		server.onErp(module + "View.action", call -> find(store, module, call.param("docode"), true));
		server.onErp(module + "Valid.action", call -> {
			Map<String, Object> doc = saved(store, module, call.param("docode"));
			String message = hook.check(store, doc);
			if (message != null && !Boolean.TRUE.equals(doc.get("forcePass")))
				throw new Fault(translated(store, message));
			// the effects first, then the status a reader waits for (the server does both in one transaction)
			hook.approved(store, doc);
			setStatus(doc, 2);
			ShellActions.log(store, call.user(), module, call.param("docode"), "审核");
			return success("审核成功");
		});
		server.onErp(module + "Delete.action", call -> {
			store.table(module).remove(saved(store, module, call.param("docode")));
			ShellActions.log(store, call.user(), module, call.param("docode"), "删除");
			return success("删除成功");
		});
		server.onErp(module + "Red.action", call -> {
			Map<String, Object> doc = approved(store, module, call.param("docode"));
			if (!"1".equals(String.valueOf(doc.get("redFlag"))))
				throw new Fault("单据已红冲:" + doc.get("docode"));
			@SuppressWarnings("unchecked")
			Map<String, Object> red = ErpStubServer.JSON.readValue(ErpStubServer.JSON.writeValueAsBytes(doc), Map.class);
			// 红冲单:原单编号的序列,金额、数量取负
			red.put("docode", newDocode(store, module, doc.get("docode").toString().substring(0, prefix.length())));
			red.put("redFlag", 3);
			for (String field : List.of("totalAmt", "payaccAmt", "recaccAmt"))
				if (red.get(field) instanceof Number)
					red.put(field, -((Number) red.get(field)).doubleValue());
			for (String list : List.of("items", "payFins", "fins"))
				for (Object item : (List<?>) red.getOrDefault(list, List.of())) {
					@SuppressWarnings("unchecked")
					Map<String, Object> line = (Map<String, Object>) item;
					for (String field : List.of("qty", "salesAmt", "salesNoTaxAmt", "amt", "finAmt"))
						if (line.get(field) instanceof Number)
							line.put(field, -((Number) line.get(field)).doubleValue());
				}
			store.table(module).add(red);
			hook.reversed(store, doc);
			doc.put("redFlag", 2);
			ShellActions.log(store, call.user(), module, call.param("docode"), "红冲");
			return success("红冲成功");
		});
		server.onErp(module + "Over.action", call -> over(store, module, call.param("docode"), 1));
		server.onErp(module + "ForceOver.action", call -> over(store, module, call.param("docode"), 2));
	}

	/** The posted document: form fields, JSON fields parsed, subItems spread, dates as yyyy-MM-dd. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> posted(ErpStubServer.Call call) throws Exception {
		Map<String, Object> doc = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, String> param : call.params.entrySet()) {
			String value = param.getValue();
			doc.put(param.getKey(), value.startsWith("{") || value.startsWith("[") ? ErpStubServer.JSON.readValue(value, Object.class)
					: param.getKey().endsWith("Date") && value.matches("\\d{11,}") ? day(new Date(Long.parseLong(value))) : value);
		}
		if (doc.get("subItems") instanceof Map)
			doc.putAll((Map<String, Object>) doc.remove("subItems"));
		if (doc.get("busPsn") == null || doc.get("busPsn").toString().isEmpty())
			doc.put("busPsn", call.user().get("userCode"));
		return doc;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> save(Store store, Hook hook, Map<String, Object> doc) {
		if (doc.get("docode") == null || doc.get("docode").toString().isEmpty())
			throw new Fault("单据编号不能为空");
		setStatus(doc, 1);
		doc.put("redFlag", 1);
		doc.put("orgName", name(store, "organizations", "orgCode", doc.get("orgCode"), "orgName"));
		doc.put("busPsnName", name(store, "users", "userCode", doc.get("busPsn"), "userName"));
		if (doc.get("conno") != null)
			doc.put("conName", name(store, "members", "memberno", doc.get("conno"), "memberName"));
		double total = 0;
		for (Map<String, Object> item : (List<Map<String, Object>>) doc.getOrDefault("items", List.of())) {
			line(store, item);
			total += item.get("salesAmt") instanceof Number ? ((Number) item.get("salesAmt")).doubleValue() : 0;
		}
		doc.put("totalAmt", total);
		double paid = 0;
		List<Object> fins = new ArrayList<Object>();
		for (Map<String, Object> fin : (List<Map<String, Object>>) doc.getOrDefault("payFins", List.of())) {
			paid += ((Number) fin.get("finAmt")).doubleValue();
			fins.add(fin);
		}
		if (total > paid)
			fins.add(Map.of("accCode", "1122", "accName", "应收账款", "finAmt", total - paid));
		doc.put("fins", fins);
		doc.put("payaccAmt", paid);
		String message = hook.check(store, doc);
		doc.put("checkMessage", new LinkedHashMap<String, Object>(Map.of("checkMessage", message == null ? "" : message)));
		hook.saved(store, doc);
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("checkSuccess", message == null);
		answer.put("checkMessage", message == null ? "保存成功,单据编号:" + doc.get("docode") : message);
		return answer;
	}

	/**
	 * A line as the server keeps it: the goods' name, barcode, spec and unit from its tables where not sent, the
	 * amount worked out from what was sent (qty × salesPrice, or oriSalesAmt − disAmt; a gift's 0) where missing, the
	 * price, the goods' sales tax rate and the amount without it.
	 */
	static void line(Store store, Map<String, Object> item) {
		Map<String, Object> sku = store.find("skus", "skuno", item.get("skuno"));
		Map<String, Object> unit = store.find("skuUnits", "unitid", item.get("unitid"));
		for (String field : List.of("skuName", "bcd", "spec", "salUnit", "unitDesc"))
			if (item.get(field) == null && sku != null)
				item.put(field, (unit != null && unit.containsKey(field) ? unit : sku).get(field));
		if (!(item.get("salesAmt") instanceof Number)) {
			if ("1".equals(String.valueOf(item.get("gift"))))
				item.put("salesAmt", 0.0);
			else if (item.get("salesPrice") instanceof Number)
				item.put("salesAmt", Math.round(number(item.get("qty")) * number(item.get("salesPrice")) * 100) / 100.0);
			else if (item.get("oriSalesAmt") instanceof Number)
				item.put("salesAmt", Math.round((number(item.get("oriSalesAmt")) - number(item.get("disAmt"))) * 100) / 100.0);
		}
		if (!(item.get("salesPrice") instanceof Number) && item.get("salesAmt") instanceof Number && number(item.get("qty")) != 0)
			item.put("salesPrice", Math.round(number(item.get("salesAmt")) / number(item.get("qty")) * 100) / 100.0);
		if (item.get("outTax") == null && sku != null)
			item.put("outTax", sku.get("outTax"));
		if (!(item.get("salesNoTaxAmt") instanceof Number) && item.get("salesAmt") instanceof Number)
			item.put("salesNoTaxAmt", Math.round(number(item.get("salesAmt")) / (1 + number(item.get("outTax")) / 100) * 100) / 100.0);
	}

	/**
	 * The one stock every document moves: the goods' stock in the warehouse ("stocks": whno, skuno, qty) and its
	 * total over the warehouses (skus.finQty), by the line's quantity times sign, counted in the goods' base unit.
	 */
	static void stock(Store store, Object whno, Map<String, Object> item, int sign) {
		double qty = sign * baseQty(store, item);
		Map<String, Object> sku = store.find("skus", "skuno", item.get("skuno"));
		if (sku != null)
			sku.put("finQty", number(sku.get("finQty")) + qty);
		Map<String, Object> stock = store.table("stocks").stream()
				.filter(row -> String.valueOf(whno).equals(row.get("whno")) && row.get("skuno").equals(item.get("skuno"))).findFirst().orElse(null);
		if (stock == null) {
			stock = new LinkedHashMap<String, Object>();
			stock.put("whno", whno);
			stock.put("skuno", item.get("skuno"));
			store.table("stocks").add(stock);
		}
		stock.put("qty", number(stock.get("qty")) + qty);
	}

	/** A line's quantity in the goods' base unit (its unit's rate times its qty; the qty without a unit). */
	static double baseQty(Store store, Map<String, Object> item) {
		Map<String, Object> unit = store.find("skuUnits", "unitid", item.get("unitid"));
		return number(item.get("qty")) * (unit == null ? 1 : number(unit.get("rate")));
	}

	/** A line's warehouse: its own, else the document's, else the first of the document's organisation. */
	static Object warehouse(Store store, Map<String, Object> doc, Map<String, Object> item) {
		Object whno = item.get("whno") != null ? item.get("whno") : doc.get("whno");
		Map<String, Object> first = store.find("warehouses", "orgCode", doc.get("orgCode"));
		return whno != null ? whno : first == null ? null : first.get("whno");
	}

	/** A message of the server's check as the server words a refusal: its "{i18n.key}" parts translated. */
	@SuppressWarnings("unchecked")
	private static String translated(Store store, String message) {
		for (Map.Entry<String, Object> text : ((Map<String, Object>) store.value("i18ns")).entrySet())
			message = message.replace("{" + text.getKey() + "}", text.getValue().toString());
		return message;
	}

	/** A number field of a row (0 when missing or empty). */
	static double number(Object value) {
		return value instanceof Number ? ((Number) value).doubleValue()
				: value == null || value.toString().isEmpty() ? 0 : Double.parseDouble(value.toString());
	}

	private static Object over(Store store, String module, String docode, int overType) {
		Map<String, Object> doc = approved(store, module, docode);
		setStatus(doc, 3);
		doc.put("overType", overType);
		doc.put("overDate", day(new Date()));
		return success(overType == 1 ? "完结成功" : "终止成功");
	}

	static void setStatus(Map<String, Object> doc, int status) {
		doc.put("status", status);
		doc.put("statusName", STATUS_NAMES[status]);
	}

	static String newDocode(Store store, String module, String prefix) {
		String head = prefix + new SimpleDateFormat("yyyyMMdd").format(new Date());
		int next = store.table(module).stream().map(row -> String.valueOf(row.get("docode"))).filter(code -> code.startsWith(head))
				.mapToInt(code -> Integer.parseInt(code.substring(head.length()))).max().orElse(0) + 1;
		return head + String.format("%04d", next);
	}

	static Map<String, Object> find(Store store, String module, String docode, boolean needed) {
		Map<String, Object> doc = store.find(module, "docode", docode);
		if (doc == null && needed)
			throw new Fault("单据不存在:" + docode);
		return doc;
	}

	private static Map<String, Object> saved(Store store, String module, String docode) {
		Map<String, Object> doc = find(store, module, docode, true);
		if (!"1".equals(String.valueOf(doc.get("status"))))
			throw new Fault("单据已审核,不能修改:" + docode);
		return doc;
	}

	private static Map<String, Object> approved(Store store, String module, String docode) {
		Map<String, Object> doc = find(store, module, docode, true);
		if (!"2".equals(String.valueOf(doc.get("status"))))
			throw new Fault("单据未审核或已完结:" + docode);
		return doc;
	}

	private static Object name(Store store, String table, String column, Object value, String nameColumn) {
		Map<String, Object> row = store.find(table, column, value);
		return row == null ? null : row.get(nameColumn);
	}

	static Map<String, Object> success(String message) {
		return Map.of("simple_success_information", message);
	}

	static String day(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** The goods' sales price in the unit (its own unit when none given); discount 100 (none). */
	static Map<String, Object> salesPrice(Store store, String skuno, String unitid) {
		Map<String, Object> sku = store.find("skus", "skuno", skuno);
		if (sku == null)
			throw new Fault("商品不存在:" + skuno);
		Map<String, Object> unit = unitid == null || unitid.isEmpty() ? null : store.find("skuUnits", "unitid", unitid);
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("price", (unit == null ? sku : unit).get("salesPrice"));
		answer.put("discount", 100);
		return answer;
	}

	/**
	 * Promotions (seed "discountMotions"): a line of the rule's goods with at least minQty gets the rule's
	 * discount (percent of the price) and, per suiteQty bought, one suite of gifts to choose among.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> discountMotionCal(Store store, ErpStubServer.Call call) throws Exception {
		Map<String, Object> subItems = ErpStubServer.JSON.readValue(call.param("subItems"), Map.class);
		List<Map<String, Object>> mainSkus = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> giftGroups = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> sku : (List<Map<String, Object>>) subItems.get("skus")) {
			Map<String, Object> line = new LinkedHashMap<String, Object>(sku);
			Map<String, Object> row = store.find("skus", "skuno", sku.get("skuno"));
			for (String field : List.of("bcd", "spec", "model", "unitid", "salUnit", "unitDesc"))
				if (row != null && line.get(field) == null)
					line.put(field, row.get(field));
			double qty = ((Number) sku.get("qty")).doubleValue();
			Map<String, Object> rule = store.find("discountMotions", "skuno", sku.get("skuno"));
			if (rule != null && qty >= ((Number) rule.get("minQty")).doubleValue()) {
				double amt = ((Number) sku.get("amt")).doubleValue();
				line.put("disAmt", Math.round(amt * (100 - ((Number) rule.get("discount")).doubleValue())) / 100.0);
				line.put("discountCode", rule.get("discountCode"));
				line.put("existDm", true);
				List<Map<String, Object>> gifts = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> gift : (List<Map<String, Object>>) rule.get("gifts")) {
					Map<String, Object> goods = new LinkedHashMap<String, Object>(store.find("skus", "skuno", gift.get("skuno")));
					goods.put("qty", gift.get("qty"));
					goods.put("discountCode", rule.get("discountCode"));
					gifts.add(goods);
				}
				giftGroups.add(Map.of("discountCode", rule.get("discountCode"), "maxSuiteQty",
						Math.floor(qty / ((Number) rule.get("suiteQty")).doubleValue()), "gifts", gifts));
			}
			mainSkus.add(line);
		}
		return Map.of("mainSkus", mainSkus, "giftGroups", giftGroups);
	}
}
