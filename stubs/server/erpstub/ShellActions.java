/*
 * ERP server stand-in: the shell's own actions, sign-in with the user's location, and the operation
 * log that login, sign-in and the document actions write (log(...)). The notice, customer,
 * awaiting-approval/draft and operation-log queries are definitions in seed.json's "queries".
 */
package erpstub;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

class ShellActions {

	static void register(final ErpStubServer server) {
		final Store store = server.store;
		server.onErp("systemUserSignIn.action", call -> {
			Map<String, Object> signIn = new LinkedHashMap<String, Object>();
			signIn.put("userCode", call.user().get("userCode"));
			signIn.put("signTime", now());
			signIn.put("gis_lat", call.param("gis_lat"));
			signIn.put("gis_lng", call.param("gis_lng"));
			store.table("signIns").add(signIn);
			log(store, call.user(), null, null, "签到");
			return true;
		});
	}

	/** Logs one operation of the user; module and docode when it is a document's (else null). */
	static void log(Store store, Map<String, Object> user, String module, String docode, String operation) {
		Map<String, Object> names = module == null ? null : store.find("documentModules", "module", module);
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("operPsn", user.get("userCode"));
		row.put("operPsnName", user.get("userName"));
		row.put("operDate", now());
		row.put("operDesc", module == null ? operation
				: operation + (names == null ? module : names.get("moduleName")) + " " + docode);
		row.put("module", module);
		row.put("docode", docode);
		store.table("operatorLogs").add(row);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
