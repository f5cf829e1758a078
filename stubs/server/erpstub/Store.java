/*
 * The ERP server stand-in's data: tables of rows (JSON objects) in memory, seeded from seed.json
 * beside this file; the actions read and change them.
 */
package erpstub;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Store {
	private final Map<String, Object> data;

	public Store(Map<String, Object> data) {
		this.data = data;
	}

	@SuppressWarnings("unchecked")
	public static Store seeded() throws IOException {
		try (InputStream in = Store.class.getResourceAsStream("/erpstub/seed.json")) {
			return new Store(ErpStubServer.JSON.readValue(in, Map.class));
		}
	}

	/** A table's rows (created empty when missing). */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> table(String name) {
		Object rows = data.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, Object>>();
			data.put(name, rows);
		}
		return (List<Map<String, Object>>) rows;
	}

	/** The first row whose column equals the value, or null. */
	public Map<String, Object> find(String table, String column, Object value) {
		for (Map<String, Object> row : table(table)) {
			if (value != null && value.toString().equals(String.valueOf(row.get(column))))
				return row;
		}
		return null;
	}

	/** A seeded value that is not a table (dictionaries, settings). */
	public Object value(String name) {
		return data.get(name);
	}
}
