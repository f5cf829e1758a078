/*
 * ERP server stand-in: the generic queries of the query screens and choosers, and image download.
 * dynamicReport.action (param permissionCode) and loadDynamicItems.action (param dynamicItemCode)
 * answer a QueryResultValueObject ({"result":[[col0, col1, ...], ...]}) from the definition of the
 * code in seed.json's "queries" object:
 *   "code": {"table": "members",
 *            "columns": ["field0", "field1", ...]  or  {"0": "field0", "19": "tel", ...} (others null),
 *            "filters": {"param": "field"     equal (a list-valued field: contains the value),
 *                        "param": "~f1|f2"    contains, case-insensitive, in any of the fields,
 *                        "param": ">=field"   not before/less (compared on the param's length; dates),
 *                        "param": "<=field"   not after/greater,
 *                        "param": "?field"    equal, but the value 0 selects all (the lists' status tabs)},
 *            "order": "field asc"   default order}
 * A filter applies when its parameter is sent and not empty. Paging: start, limit; order:
 * orderField (a field of the table), orderFlag asc/desc.
 */
package erpstub;

import erpstub.ErpStubServer.Fault;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class QueryActions {

	static void register(final ErpStubServer server) {
		final Store store = server.store;
		server.onErp("dynamicReport.action", call -> query(store, call.param("permissionCode"), call));
		server.onErp("loadDynamicItems.action", call -> query(store, call.param("dynamicItemCode"), call));
		server.onErp("downloadImage.action", call -> {
			Object image = ((Map<?, ?>) store.value("images")).get(call.param("path"));
			if (image == null)
				throw new Fault("图片不存在");
			return Base64.getDecoder().decode(image.toString());
		});
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> query(Store store, String code, ErpStubServer.Call call) {
		Map<String, Object> definition = (Map<String, Object>) ((Map<String, Object>) store.value("queries")).get(code);
		if (definition == null)
			throw new Fault("没有查询权限:" + code);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Map<String, Object> filters = (Map<String, Object>) definition.getOrDefault("filters", Map.of());
		for (Map<String, Object> row : store.table((String) definition.get("table"))) {
			if (matches(row, filters, call))
				rows.add(row);
		}
		String orderField = call.param("orderField");
		String orderFlag = call.param("orderFlag");
		if ((orderField == null || orderField.isEmpty()) && definition.get("order") != null) {
			String[] order = definition.get("order").toString().split(" ");
			orderField = order[0];
			orderFlag = order.length > 1 ? order[1] : "asc";
		}
		if (orderField != null && !orderField.isEmpty()) {
			final String field = orderField;
			Comparator<Map<String, Object>> comparator = Comparator.comparing(row -> String.valueOf(row.get(field)));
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

	@SuppressWarnings("unchecked")
	private static List<Object> columns(Object columns, Map<String, Object> row) {
		List<Object> values = new ArrayList<Object>();
		if (columns instanceof List) {
			for (Object field : (List<Object>) columns)
				values.add(row.get(field));
		} else {
			Map<String, Object> byIndex = (Map<String, Object>) columns;
			int size = byIndex.keySet().stream().mapToInt(Integer::parseInt).max().orElse(-1) + 1;
			for (int i = 0; i < size; i++)
				values.add(row.get(byIndex.get(String.valueOf(i))));
		}
		return values;
	}

	private static boolean matches(Map<String, Object> row, Map<String, Object> filters, ErpStubServer.Call call) {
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
			if (rule.startsWith("~")) {
				boolean found = false;
				for (String field : rule.substring(1).split("\\|"))
					found |= row.get(field) != null && row.get(field).toString().toLowerCase().contains(value.toLowerCase());
				if (!found)
					return false;
			} else if (rule.startsWith(">=") || rule.startsWith("<=")) {
				Object field = row.get(rule.substring(2));
				if (field == null)
					return false;
				int compare = compare(field.toString(), value);
				if (rule.startsWith(">=") ? compare < 0 : compare > 0)
					return false;
			} else {
				Object field = row.get(rule);
				if (field instanceof List ? !((List<?>) field).stream().map(String::valueOf).anyMatch(value::equals)
						: !value.equals(String.valueOf(field)))
					return false;
			}
		}
		return true;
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
