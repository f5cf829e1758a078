/*
 * ERP server stand-in: the main server's version check, download and customer address,
 * and the ERP server's login and logout.
 */
package erpstub;

import erpstub.ErpStubServer.Fault;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SystemActions {

	static void register(final ErpStubServer server) {
		final Store store = server.store;

		server.onMain("software!checkVersion.action", call -> {
			Map<String, Object> latest = store.find("versions", "softwareType", call.param("softwareType"));
			Map<String, Object> answer = new LinkedHashMap<String, Object>();
			boolean newer = latest != null && compareVersions(latest.get("version").toString(), call.param("version")) > 0;
			answer.put("hasNewVersion", newer);
			if (newer)
				answer.put("newVersion", latest);
			return answer;
		});

		server.onMain("software!download.action", call -> {
			Map<String, Object> version = store.find("versions", "softwareType", call.param("softwareType"));
			if (version == null || !version.get("version").equals(call.param("version")))
				throw new Fault("没有该版本");
			return ("dbApp4NZ " + version.get("version") + " " + version.get("versionDesc")).getBytes(StandardCharsets.UTF_8);
		});

		server.onMain("main!findUrl.action", call -> {
			Map<String, Object> customer = store.find("customers", "custno", call.param("custno"));
			if (customer == null)
				throw new Fault("客户编号不存在");
			Map<String, Object> answer = new LinkedHashMap<String, Object>();
			answer.put("softno", customer.get("softno"));
			answer.put("url", server.erpUrl());
			return answer;
		});

		server.onErp("login.action", call -> {
			Map<String, Object> customer = store.find("customers", "custno", call.param("custno"));
			Map<String, Object> user = store.find("users", "userCode", call.param("userCode"));
			if (customer == null || user == null || !user.get("password").equals(call.param("userPassword")))
				throw new Fault("用户代码或密码错误");
			call.session.put("user", user);
			call.session.put("custno", customer.get("custno"));
			ShellActions.log(store, user, null, null, "登录");
			Map<String, Object> answer = new LinkedHashMap<String, Object>();
			answer.put("user", userInfo(store, user));
			answer.put("custName", customer.get("custName"));
			answer.put("i18ns", store.value("i18ns"));
			answer.put("memberPointRate", customer.get("memberPointRate"));
			answer.put("allowSalesDebt", customer.get("allowSalesDebt"));
			answer.put("staticItems", store.value("staticItems"));
			answer.put("topCategory", store.value("topCategory"));
			return answer;
		});

		server.onErp("logout.action", call -> {
			call.session.remove("user");
			return true;
		});
	}

	/** The user as the app sees it: no password, with the user's organisations. */
	static Map<String, Object> userInfo(Store store, Map<String, Object> user) {
		Map<String, Object> info = new LinkedHashMap<String, Object>(user);
		info.remove("password");
		List<Object> orgs = new ArrayList<Object>();
		for (Object orgCode : (List<?>) user.get("orgCodes"))
			orgs.add(store.find("organizations", "orgCode", orgCode));
		info.remove("orgCodes");
		info.put("userOrganizations", orgs);
		return info;
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
			if (p != q)
				return Integer.compare(p, q);
		}
		return 0;
	}
}
