/*
 * ERP server stand-in: the logged-in user's own account (change of password).
 */
package erpstub;

import erpstub.ErpStubServer.Fault;

import java.util.Collections;
import java.util.Map;

class UserActions {

	static void register(final ErpStubServer server) {
		server.onErp("systemUserChangePassword.action", call -> {
			Map<String, Object> user = call.user();
			if (!user.get("password").equals(call.param("oldPassword")))
				throw new Fault("原密码错误");
			user.put("password", call.param("newPassword"));
			return Collections.singletonMap("simple_success_information", "密码修改成功");
		});
	}
}
