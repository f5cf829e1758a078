/*
 * ERP server stand-in: the generic queries of the query screens and choosers, and image download.
 * dynamicReport.action (param permissionCode) and loadDynamicItems.action (param dynamicItemCode)
 * answer a QueryResultValueObject ({"result":[[col0, col1, ...], ...]}) from the definition of the
 * code in seed.json's "queries" object:
 *   "code": {"table": "members",
 *            "columns": ["field0", "field1", ...]  or  {"0": "field0", "19": "tel", ...} (others null);
 *                       a field may be a path into nested objects ("memberBalance.balIntegral"),
 *            "filters": {"param": "field"     equal (a list-valued field: contains the value),
 *                        "param": "~f1|f2"    contains, case-insensitive, in any of the fields,
 *                        "param": ">=field"   not before/less (compared on the param's length; dates),
 *                        "param": "<=field"   not after/greater,
 *                        "param": "=field"    the same day (dates) / equal number,
 *                        "param": "f1|f2"     equal in any of the fields,
 *                        "param": "?field"    equal, but the value 0 selects all (the lists' status tabs),
 *                        "param": "*field"    equal where the row has the field (rows without it pass)},
 *            "order": "field asc"   default order,
 *            "tables": "documentModules"  instead of "table": the rows of every table named by that
 *                      table's "module" column, each with that row's fields (module, moduleName)}
 * A table that AnalysisActions.TABLES names is not stored: its rows are worked out for each call.
 * "openingStocks" is the stock the store starts with (see openingStocks), the opening of the stock summary.
 * A filter applies when its parameter is sent and not empty. Paging: start, limit; order:
 * orderField (a field of the rows, any case), orderFlag asc/desc.
 * Summing reports (over the documents' tables, status 2 = approved) add:
 *            "table": [T1, T2, ...]   the rows of several tables,
 *            "unnest": "items"        one row per element of that list, over its document's fields,
 *            "where": {"status": 2}   rows that have the field must hold the value,
 *            "group": ["f", "docDate:7"]  one row per value of the fields (":n" their first n
 *                                     characters; [] one row for all), holding each field's first value,
 *            "sum": {"out": term or [terms]} (or the code of a definition whose "sum" to use); a term is
 *                   [^][-][table:]path[?field=value]: a number field, through lists ("fins.finAmt"),
 *                   only rows of that table, only elements whose field starts with the value (an account
 *                   and its sub-accounts; "v1|v2" any of them); "#" counts (a whole number); "^" sums the opening
 *                   rows instead,
 *            "opening": "bdate"        the rows before that filter's start (they pass every other filter)
 *                                     are kept as opening rows, summed only by "^" terms.
 */
package erpstub;

import static erpstub.DocumentActions.number;

import erpstub.ErpStubServer.Fault;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class QueryActions {

	static void register(final ErpStubServer server) {
		final Store store = server.store;
		store.table("openingStocks").addAll(openingStocks(store));
		server.onErp("dynamicReport.action", call -> query(store, call.param("permissionCode"), call));
		server.onErp("loadDynamicItems.action", call -> query(store, call.param("dynamicItemCode"), call));
		server.onErp("downloadImage.action", call -> {
			Object image = ((Map<?, ?>) store.value("images")).get(call.param("path"));
			if (image == null)
				throw new Fault("图片不存在");
			return Base64.getDecoder().decode(image.toString());
		});
	}

	/**
	 * The stock the store starts with, a row a warehouse (its organisation, dated before any day) with a line a goods:
	 * the seeded quantity as it was before the seeded approved sales took from it and the returns added to it, valued at
	 * the goods' sale price and its sales tax rate (销项税率) as a document's line is.
	 */
	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> openingStocks(Store store) {
		Map<Object, Map<Object, Double>> quantities = new LinkedHashMap<Object, Map<Object, Double>>();
		for (Map<String, Object> stock : store.table("stocks"))
			quantities.computeIfAbsent(stock.get("whno"), whno -> new LinkedHashMap<Object, Double>())
					.merge(stock.get("skuno"), number(stock.get("qty")), Double::sum);
		for (String table : List.of("customerSale", "customerReturn")) {
			for (Map<String, Object> doc : store.table(table)) {
				if (!String.valueOf(doc.get("status")).equals("2"))
					continue;
				for (Map<String, Object> item : (List<Map<String, Object>>) doc.getOrDefault("items", List.of()))
					quantities.computeIfAbsent(DocumentActions.warehouse(store, doc, item), whno -> new LinkedHashMap<Object, Double>())
							.merge(item.get("skuno"), (table.equals("customerSale") ? 1 : -1) * DocumentActions.baseQty(store, item), Double::sum);
			}
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map.Entry<Object, Map<Object, Double>> warehouse : quantities.entrySet()) {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Map.Entry<Object, Double> stock : warehouse.getValue().entrySet()) {
				Map<String, Object> sku = store.find("skus", "skuno", stock.getKey());
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("skuno", stock.getKey());
				item.put("qty", stock.getValue());
				item.put("salesPrice", sku == null ? 0.0 : sku.get("salesPrice"));
				DocumentActions.line(store, item);
				items.add(item);
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("orgCode", store.find("warehouses", "whno", warehouse.getKey()).get("orgCode"));
			row.put("docDate", "");
			row.put("items", items);
			rows.add(row);
		}
		return rows;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> query(Store store, String code, ErpStubServer.Call call) {
		Map<String, Object> definition = (Map<String, Object>) ((Map<String, Object>) store.value("queries")).get(code);
		if (definition == null)
			throw new Fault("没有查询权限:" + code);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Map<String, Object> filters = (Map<String, Object>) definition.getOrDefault("filters", Map.of());
		Map<String, Object> opening = new LinkedHashMap<String, Object>(filters);
		opening.remove(definition.get("opening"));
		for (Map<String, Object> source : sources(store, definition)) {
			String table = source.get("module").toString();
			for (Map<String, Object> row : AnalysisActions.TABLES.containsKey(table) ? AnalysisActions.TABLES.get(table).apply(store, call)
					: store.table(table)) {
				if (definition.containsKey("tables")) {
					row = new LinkedHashMap<String, Object>(row);
					row.putAll(source);
				}
				for (Map<String, Object> one : unnest(row, table, definition)) {
					if (!where(one, definition))
						continue;
					if (matches(one, filters, call))
						rows.add(one);
					else if (opening.size() < filters.size() && matches(one, opening, call)) {
						one.put("@opening", true);
						rows.add(one);
					}
				}
			}
		}
		if (definition.containsKey("group"))
			rows = group(rows, definition, store);
		String orderField = call.param("orderField");
		String orderFlag = call.param("orderFlag");
		if ((orderField == null || orderField.isEmpty()) && definition.get("order") != null) {
			String[] order = definition.get("order").toString().split(" ");
			orderField = order[0];
			orderFlag = order.length > 1 ? order[1] : "asc";
		}
		if (orderField != null && !orderField.isEmpty()) {
			final String field = orderField;
			Comparator<Map<String, Object>> comparator = (a, b) -> order(field(a, field), field(b, field));
			rows.sort("desc".equalsIgnoreCase(orderFlag) ? comparator.reversed() : comparator);
		}
		int start = call.param("start") == null ? 0 : Integer.parseInt(call.param("start"));
		int limit = call.param("limit") == null ? rows.size() : Integer.parseInt(call.param("limit"));
		List<List<Object>> result = new ArrayList<List<Object>>();
		for (Map<String, Object> row : rows.subList(Math.min(start, rows.size()), Math.min(start + limit, rows.size())))
			result.add(columns(definition.get("columns"), row));
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("result", result);
		return answer;
	}

	/** The tables read: "table" (one or a list), or the rows of the table named by "tables" (see above). */
	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> sources(Store store, Map<String, Object> definition) {
		if (definition.containsKey("tables"))
			return store.table((String) definition.get("tables"));
		Object tables = definition.get("table");
		List<Map<String, Object>> sources = new ArrayList<Map<String, Object>>();
		for (Object table : tables instanceof List ? (List<Object>) tables : List.of(tables))
			sources.add(Map.of("module", table));
		return sources;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> columns(Object columns, Map<String, Object> row) {
		List<Object> values = new ArrayList<Object>();
		if (columns instanceof List) {
			for (Object field : (List<Object>) columns)
				values.add(path(row, field));
		} else {
			Map<String, Object> byIndex = (Map<String, Object>) columns;
			int size = byIndex.keySet().stream().mapToInt(Integer::parseInt).max().orElse(-1) + 1;
			for (int i = 0; i < size; i++)
				values.add(path(row, byIndex.get(String.valueOf(i))));
		}
		return values;
	}

	/** A row's field, or a value inside its nested objects ("a.b"). */
	private static Object path(Map<?, ?> row, Object field) {
		if (field == null || !field.toString().contains("."))
			return row.get(field);
		Object value = row.get(field.toString().substring(0, field.toString().indexOf('.')));
		return value instanceof Map ? path((Map<?, ?>) value, field.toString().substring(field.toString().indexOf('.') + 1)) : null;
	}

	static boolean matches(Map<String, Object> row, Map<String, Object> filters, ErpStubServer.Call call) {
		for (Map.Entry<String, Object> filter : filters.entrySet()) {
			String value = call.param(filter.getKey());
			if (value == null || value.trim().isEmpty())
				continue;
			value = value.trim();
			String rule = filter.getValue().toString();
			if (rule.startsWith("?")) {
				if (value.equals("0"))
					continue;
				rule = rule.substring(1);
			}
			if (rule.startsWith("*")) {
				if (row.containsKey(rule.substring(1)) && !value.equals(String.valueOf(row.get(rule.substring(1)))))
					return false;
			} else if (rule.startsWith("~")) {
				boolean found = false;
				for (String field : rule.substring(1).split("\\|"))
					found |= row.get(field) != null && row.get(field).toString().toLowerCase().contains(value.toLowerCase());
				if (!found)
					return false;
			} else if (rule.matches("[<>]?=.*")) {
				String op = rule.substring(0, rule.indexOf('=') + 1);
				Object field = row.get(rule.substring(op.length()));
				if (field == null)
					return false;
				int compare = compare(field.toString(), value);
				if (op.equals(">=") ? compare < 0 : op.equals("<=") ? compare > 0 : compare != 0)
					return false;
			} else {
				boolean found = false;
				for (String name : rule.split("\\|")) {
					Object field = row.get(name);
					found |= field instanceof List ? ((List<?>) field).stream().map(String::valueOf).anyMatch(value::equals)
							: value.equals(String.valueOf(field));
				}
				if (!found)
					return false;
			}
		}
		return true;
	}

	/** The row, or with "unnest" one row per element of the list over the row; tagged with its table. */
	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> unnest(Map<String, Object> row, String table, Map<String, Object> definition) {
		if (!definition.containsKey("group") && !definition.containsKey("unnest"))
			return List.of(row);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Object list = definition.containsKey("unnest") ? row.get(definition.get("unnest")) : List.of(Map.of());
		for (Object element : list instanceof List ? (List<Object>) list : List.of()) {
			Map<String, Object> one = new LinkedHashMap<String, Object>(row);
			one.putAll((Map<String, Object>) element);
			one.put("@table", table);
			rows.add(one);
		}
		return rows;
	}

	@SuppressWarnings("unchecked")
	private static boolean where(Map<String, Object> row, Map<String, Object> definition) {
		for (Map.Entry<String, Object> where : ((Map<String, Object>) definition.getOrDefault("where", Map.of())).entrySet()) {
			if (row.containsKey(where.getKey()) && !String.valueOf(where.getValue()).equals(String.valueOf(row.get(where.getKey()))))
				return false;
		}
		return true;
	}

	/** One row per group: the group's fields, each other field's first value, the sums. */
	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> group(List<Map<String, Object>> rows, Map<String, Object> definition, Store store) {
		Object sums = definition.getOrDefault("sum", Map.of());
		if (sums instanceof String)
			sums = ((Map<String, Object>) ((Map<String, Object>) store.value("queries")).get(sums)).get("sum");
		Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			Map<String, Object> key = new LinkedHashMap<String, Object>();
			for (Object field : (List<Object>) definition.get("group")) {
				String[] spec = field.toString().split(":");
				String value = String.valueOf(row.get(spec[0]));
				key.put(spec[0], spec.length > 1 ? value.substring(0, Math.min(value.length(), Integer.parseInt(spec[1]))) : value);
			}
			Map<String, Object> out = groups.get(key.toString());
			if (out == null) {
				groups.put(key.toString(), out = new LinkedHashMap<String, Object>(key));
				for (String sum : ((Map<String, Object>) sums).keySet())
					out.put(sum, 0.0);
			}
			for (Map.Entry<String, Object> field : row.entrySet()) {
				if (field.getValue() != null)
					out.putIfAbsent(field.getKey(), field.getValue());
			}
			for (Map.Entry<String, Object> sum : ((Map<String, Object>) sums).entrySet())
				out.put(sum.getKey(), (Double) out.get(sum.getKey()) + term(row, sum.getValue()));
		}
		for (Map<String, Object> out : groups.values()) {
			for (Map.Entry<String, Object> sum : ((Map<String, Object>) sums).entrySet()) {
				if (sum.getValue().toString().endsWith("#"))
					out.put(sum.getKey(), ((Double) out.get(sum.getKey())).intValue());
			}
		}
		return new ArrayList<Map<String, Object>>(groups.values());
	}

	/** A sum's term on one row: [^][-][table:]path[?field=value], or a list of terms. */
	private static double term(Map<String, Object> row, Object term) {
		if (term instanceof List)
			return ((List<?>) term).stream().mapToDouble(one -> term(row, one)).sum();
		String path = term.toString();
		if (path.startsWith("^") != Boolean.TRUE.equals(row.get("@opening")))
			return 0;
		path = path.substring(path.startsWith("^") ? 1 : 0);
		double sign = path.startsWith("-") ? -1 : 1;
		path = path.substring(sign < 0 ? 1 : 0);
		if (path.contains(":")) {
			if (!path.substring(0, path.indexOf(':')).equals(row.get("@table")))
				return 0;
			path = path.substring(path.indexOf(':') + 1);
		}
		String[] condition = path.contains("?") ? path.substring(path.indexOf('?') + 1).split("=") : null;
		return sign * value(row, (condition == null ? path : path.substring(0, path.indexOf('?'))).split("\\."), 0, condition);
	}

	private static double value(Object value, String[] path, int index, String[] condition) {
		if (value == null)
			return 0;
		if (value instanceof List)
			return ((List<?>) value).stream().mapToDouble(one -> value(one, path, index, condition)).sum();
		if (index == path.length)
			return value.toString().isEmpty() ? 0 : Double.parseDouble(value.toString());
		Map<?, ?> map = (Map<?, ?>) value;
		if (index == path.length - 1 && condition != null
				&& Arrays.stream(condition[1].split("\\|")).noneMatch(String.valueOf(map.get(condition[0]))::startsWith))
			return 0;
		return "#".equals(path[index]) ? 1 : value(map.get(path[index]), path, index + 1, condition);
	}

	/** A row's field by name in any case (the app sends the server's column names). */
	private static Object field(Map<String, Object> row, String name) {
		for (Map.Entry<String, Object> field : row.entrySet()) {
			if (field.getKey().equalsIgnoreCase(name))
				return field.getValue();
		}
		return null;
	}

	/** Numbers as numbers, others as text. */
	private static int order(Object a, Object b) {
		if (a instanceof Number && b instanceof Number)
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		return String.valueOf(a).compareTo(String.valueOf(b));
	}

	/** Numbers as numbers; dates (a millisecond number as param is a date) on the param's length. */
	private static int compare(String field, String value) {
		if (value.matches("\\d{11,}"))
			value = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(value)));
		if (field.matches("-?[\\d.]+") && value.matches("-?[\\d.]+"))
			return Double.compare(Double.parseDouble(field), Double.parseDouble(value));
		return field.substring(0, Math.min(field.length(), value.length())).compareTo(value);
	}
}
