/*
 * ERP server stand-in: CRM visit records (table "crmTasks", listed by the query
 * dyndic_crmtaskhandlephone_info of seed.json), a member's service follow-up saved as a visit
 * record (its crops become the member's crops, "memberCrops"), and resource upload (the uploaded bytes go to the "images" map that
 * downloadImage.action serves).
 */
package erpstub;

import erpstub.ErpStubServer.Fault;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CrmActions {
	/** Coded fields of a visit record and the static item lists naming them (the list's "...Name" columns). */
	private static final Map<String, String> CODES = Map.of("taskType", "crm_tasktype", "status", "crm_taskstatus",
			"handleStatus", "crm_handlestatus", "memberCheck", "jb_whether", "orderCheck", "jb_whether");

	static void register(final ErpStubServer server) {
		final Store store = server.store;
		for (Map<String, Object> task : store.table("crmTasks"))
			name(store, task);

		server.onErp("crmTaskView.action", call -> {
			Map<String, Object> task = store.find("crmTasks", "docode", call.param("docode"));
			if (task == null)
				throw new Fault("回访记录不存在:" + call.param("docode"));
			return task;
		});

		// a service follow-up of a member: descriptions with photos (descs) and crops (subItems)
		server.onErp("crmTaskAdd.action", call -> {
			MemberActions.member(store, call.param("memberno"));
			Map<String, Object> task = DocumentActions.posted(call);
			task.remove("checkMessage");
			task.remove("subItems");
			task.put("items", list(call.param("subItems")));
			task.put("descs", list(call.param("descs")));
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			String prefix = "HF" + today.replace("-", "");
			long count = store.table("crmTasks").stream().filter(row -> row.get("docode").toString().startsWith(prefix)).count();
			task.put("docode", String.format("%s%03d", prefix, count + 1));
			task.put("docDate", today);
			task.put("status", 1);
			task.put("handleStatus", 1);
			task.put("busPsn", call.user().get("userCode"));
			name(store, task);
			store.table("crmTasks").add(task);
			crops(store, task);
			return task.get("docode");
		});

		server.onErp("updateResource.action", call -> {
			if (call.body.length == 0)
				throw new Fault("上传内容为空");
			@SuppressWarnings("unchecked")
			Map<String, Object> images = (Map<String, Object>) store.value("images");
			String path = "upload/" + (images.size() + 1) + "-" + call.param("fileName");
			images.put(path, Base64.getEncoder().encodeToString(call.body));
			return path;
		});
	}

	/** The follow-up's crops become the member's crops (a crop of the same name takes the new area). */
	@SuppressWarnings("unchecked")
	private static void crops(Store store, Map<String, Object> task) {
		List<Map<String, Object>> crops = store.table("memberCrops");
		for (Map<String, Object> item : (List<Map<String, Object>>) task.get("items")) {
			Map<String, Object> crop = crops.stream().filter(row -> row.get("memberno").equals(task.get("memberno"))
					&& row.get("cropName").equals(item.get("cropName"))).findFirst().orElse(null);
			if (crop == null) {
				crop = new LinkedHashMap<String, Object>();
				crop.put("memberno", task.get("memberno"));
				crop.put("cropno", String.format("C%02d", crops.stream().mapToInt(row -> Integer.parseInt(row.get("cropno").toString().substring(1))).max().orElse(0) + 1));
				crop.put("cropName", item.get("cropName"));
				crops.add(crop);
			}
			crop.put("cropArea", String.valueOf(item.get("cropm")).replaceAll("\\.0+$", "") + "亩");
		}
	}

	private static List<?> list(String json) throws Exception {
		return json == null || json.isEmpty() ? List.of() : ErpStubServer.JSON.readValue(json, List.class);
	}

	/** Adds the display names of the coded fields, as the list shows them. */
	@SuppressWarnings("unchecked")
	private static void name(Store store, Map<String, Object> task) {
		Map<String, List<List<String>>> items = (Map<String, List<List<String>>>) store.value("staticItems");
		CODES.forEach((field, code) -> {
			for (List<String> item : items.get(code)) {
				if (item.get(0).equals(String.valueOf(task.get(field))))
					task.put(field + "Name", item.get(1));
			}
		});
	}
}
