/*
 * ERP server stand-in: members (view, add, edit) and their points (add, spend with the member's
 * password), over the "members" table of seed.json. A member added starts with zero balances and its
 * createDate; points added or spent (here, by sales and by redemptions) move the balance, the totals and
 * the current year's row of memberBalance.yearBalances.
 */
package erpstub;

import erpstub.ErpStubServer.Fault;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MemberActions {
	/** The fields the app's member form sets. */
	private static final List<String> EDITABLE = List.of("memberName", "pyCode", "mobile", "introMember", "gradeno",
			"imageUrl", "orgCode", "busPsn", "provinceId", "cityId", "countyId", "townId", "villageId", "areaName",
			"address", "fullAddress");

	static void register(final ErpStubServer server) {
		final Store store = server.store;

		server.onErp("memberView.action", call -> view(store, member(store, call.param("memberno"))));

		server.onErp("memberAdd.action", call -> {
			Map<String, Object> member = new LinkedHashMap<String, Object>();
			int next = store.table("members").stream().filter(row -> row.get("memberno").toString().startsWith("M"))
					.mapToInt(row -> Integer.parseInt(row.get("memberno").toString().substring(1))).max().orElse(0) + 1;
			member.put("memberno", String.format("M%04d", next));
			member.put("valid", "1");
			member.put("reploss", "0");
			member.put("password", "");
			member.put("createDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			for (String field : List.of("begPayAdvAmt", "begRecAdvAmt", "begPayAccAmt", "begRecAccAmt", "payAdvAmt", "recAdvAmt", "payAccAmt",
					"recAccAmt", "payAccVldAmt", "recAccVldAmt", "payAdvVldAmt", "recAdvVldAmt", "payAccBlcAmt", "recAccBlcAmt", "payAdvBlcAmt",
					"recAdvBlcAmt", "purAmt", "salesAmt", "purRetAmt", "salesRetAmt"))
				member.put(field, 0.0);
			member.put("memberBalance", new LinkedHashMap<String, Object>(Map.of("balAmt", 0, "totInAmt", 0,
					"totGiftInAmt", 0, "totSaleAmt", 0, "totRetAmt", 0, "totSaleCnt", 0, "balIntegral", 0,
					"totInIntegral", 0, "totUseIntegral", 0, "yearBalances", new ArrayList<Object>())));
			save(store, member, call);
			store.table("members").add(member);
			return view(store, member);
		});

		server.onErp("memberEdit.action", call -> {
			Map<String, Object> member = member(store, call.param("memberno"));
			save(store, member, call);
			return view(store, member);
		});

		server.onErp("memberAddIntegral.action", call -> changeIntegral(store, call, 1));

		server.onErp("memberConsumeIntegral.action", call -> {
			Map<String, Object> member = member(store, call.param("memberno"));
			if (!String.valueOf(member.get("password")).equals(call.param("password") == null ? "" : call.param("password")))
				throw new Fault("会员密码错误");
			return changeIntegral(store, call, -1);
		});
	}

	static Map<String, Object> member(Store store, String memberno) {
		Map<String, Object> member = store.find("members", "memberno", memberno);
		if (member == null)
			throw new Fault("会员不存在:" + memberno);
		return member;
	}

	/** The member as the app sees it: no password, with the grade's and organisation's names. */
	static Map<String, Object> view(Store store, Map<String, Object> member) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>(member);
		answer.remove("password");
		Map<String, Object> grade = store.find("memberGrades", "gradeno", member.get("gradeno"));
		answer.put("gradeName", grade == null ? null : grade.get("gradeName"));
		Map<String, Object> org = store.find("organizations", "orgCode", member.get("orgCode"));
		answer.put("orgName", org == null ? null : org.get("orgName"));
		return answer;
	}

	private static void save(Store store, Map<String, Object> member, ErpStubServer.Call call) {
		String name = call.param("memberName");
		if (name == null || name.trim().isEmpty())
			throw new Fault("会员名称不能为空");
		if (call.param("gradeno") != null && store.find("memberGrades", "gradeno", call.param("gradeno")) == null)
			throw new Fault("会员等级不存在");
		for (String field : EDITABLE) {
			if (call.param(field) != null)
				member.put(field, call.param(field));
		}
	}

	/** Adds (sign 1) or spends (sign -1) the posted points; answers the member's new balance. */
	@SuppressWarnings("unchecked")
	private static Object changeIntegral(Store store, ErpStubServer.Call call, int sign) {
		Map<String, Object> member = member(store, call.param("memberno"));
		int integral;
		try {
			integral = (int) Double.parseDouble(call.param("integral"));
		} catch (RuntimeException e) {
			integral = 0;
		}
		if (integral <= 0)
			throw new Fault("积分必须大于0");
		Map<String, Object> balance = (Map<String, Object>) member.get("memberBalance");
		int bal = ((Number) balance.get("balIntegral")).intValue();
		if (sign < 0 && integral > bal)
			throw new Fault("积分不足,积分余额为" + bal);
		integral(balance, sign < 0, integral);
		Map<String, Object> record = new LinkedHashMap<String, Object>();
		record.put("memberno", member.get("memberno"));
		record.put("integral", sign * integral);
		record.put("notes", call.param("notes"));
		record.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		store.table("memberIntegrals").add(record);
		return balance;
	}

	/** Points added (or spent) on the balance, its total and the current year's row; negative points undo. */
	@SuppressWarnings("unchecked")
	static void integral(Map<String, Object> balance, boolean spent, int points) {
		if (points == 0)
			return;
		String total = spent ? "totUseIntegral" : "totInIntegral";
		balance.put("balIntegral", whole(balance.get("balIntegral")) + (spent ? -points : points));
		balance.put(total, whole(balance.get(total)) + points);
		List<Map<String, Object>> years = (List<Map<String, Object>>) balance.computeIfAbsent("yearBalances", key -> new ArrayList<Object>());
		int year = LocalDate.now().getYear();
		Map<String, Object> row = years.stream().filter(one -> whole(one.get("year")) == year).findFirst().orElse(null);
		if (row == null) {
			row = new LinkedHashMap<String, Object>(Map.of("year", year, "totInAmt", 0.0, "totGiftInAmt", 0.0, "totSaleAmt", 0.0,
					"totRetAmt", 0.0, "totSaleCnt", 0, "totInIntegral", 0, "totUseIntegral", 0));
			years.add(row);
		}
		row.put(total, whole(row.get(total)) + points);
	}

	private static int whole(Object value) {
		return value == null ? 0 : (int) Double.parseDouble(value.toString());
	}
}
