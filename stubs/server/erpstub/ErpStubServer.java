/*
 * Stand-in for the servers dbApp4NZ talks to, which can't be had here: the vendor's main server
 * (version check, software download, the customer's server address) under /main/, and the
 * customer's ERP server (login and the *.action requests of the screens) under /erp/.
 * Plain JDK HttpServer on 127.0.0.1 and a free port; its data live in memory (Store), seeded from
 * seed.json. Answers are JSON: {"success":true,"result":...} or {"success":false,"message":...};
 * a request without a logged-in session gets HTTP 401.
 */
package erpstub;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ErpStubServer {
	public static final ObjectMapper JSON = new ObjectMapper();

	/** One request: its form parameters, its body and the caller's session. */
	public static class Call {
		public final Map<String, String> params;
		public final byte[] body;
		public final Map<String, Object> session;

		Call(Map<String, String> params, byte[] body, Map<String, Object> session) {
			this.params = params;
			this.body = body;
			this.session = session;
		}

		public String param(String name) {
			return params.get(name);
		}

		@SuppressWarnings("unchecked")
		public Map<String, Object> user() {
			return (Map<String, Object>) session.get("user");
		}
	}

	public interface Action {
		/** The answer: a JSON value, or byte[] for a download. */
		Object handle(Call call) throws Exception;
	}

	/** A refusal with the server's message. */
	public static class Fault extends RuntimeException {
		public Fault(String message) {
			super(message);
		}
	}

	private final Map<String, Action> mainActions = new HashMap<String, Action>();
	private final Map<String, Action> erpActions = new HashMap<String, Action>();
	private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<String, Map<String, Object>>();
	public final Store store;
	private HttpServer http;

	public ErpStubServer(Store store) {
		this.store = store;
		SystemActions.register(this);
		UserActions.register(this);
		QueryActions.register(this);
		MemberActions.register(this);
		CrmActions.register(this);
		ShellActions.register(this);
		GoodsActions.register(this);
		DocumentActions.register(this);
		CustomerOrderActions.register(this);
		CustomerFinanceActions.register(this);
		CustomerSaleActions.register(this);
		InnerDocumentActions.register(this);
	}

	/** Starts a server seeded from seed.json on a free port of 127.0.0.1. */
	public static ErpStubServer start() throws IOException {
		ErpStubServer server = new ErpStubServer(Store.seeded());
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.http.createContext("/", server::serve);
		server.http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	public String mainUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/main";
	}

	public String erpUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/erp";
	}

	public void onMain(String action, Action handler) {
		mainActions.put(action, handler);
	}

	/** An ERP action; it needs a logged-in session unless it is login itself. */
	public void onErp(String action, Action handler) {
		erpActions.put(action, handler);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = readAll(exchange.getRequestBody());
		Map<String, String> params = new LinkedHashMap<String, String>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		}
		String sid = sessionId(exchange);
		Map<String, Object> session = sid == null ? null : sessions.get(sid);
		if (session == null) {
			sid = UUID.randomUUID().toString();
			session = new ConcurrentHashMap<String, Object>();
			sessions.put(sid, session);
			exchange.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/");
		}
		Action action;
		boolean erp = path.startsWith("/erp/");
		String name = path.substring(path.indexOf('/', 1) + 1);
		action = erp ? erpActions.get(name) : path.startsWith("/main/") ? mainActions.get(name) : null;
		if (action == null) {
			answer(exchange, 404, envelope(false, null, "不支持的请求:" + path));
			return;
		}
		if (erp && !name.equals("login.action") && session.get("user") == null) {
			answer(exchange, 401, envelope(false, null, "未登录或登录已过期,请重新登录"));
			return;
		}
		try {
			Object result;
			synchronized (store) {
				result = action.handle(new Call(params, body, session));
			}
			if (result instanceof byte[]) {
				answer(exchange, 200, (byte[]) result);
			} else {
				answer(exchange, 200, envelope(true, result, null));
			}
		} catch (Fault e) {
			answer(exchange, 200, envelope(false, null, e.getMessage()));
		} catch (Exception e) {
			e.printStackTrace();
			answer(exchange, 500, envelope(false, null, "服务器错误:" + e));
		}
	}

	private static byte[] envelope(boolean success, Object result, String message) throws IOException {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("success", success);
		if (success)
			answer.put("result", result);
		else
			answer.put("message", message);
		return JSON.writeValueAsBytes(answer);
	}

	private static void answer(HttpExchange exchange, int status, byte[] content) throws IOException {
		exchange.sendResponseHeaders(status, content.length);
		OutputStream out = exchange.getResponseBody();
		out.write(content);
		out.close();
	}

	private static String sessionId(HttpExchange exchange) {
		List<String> cookies = exchange.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String header : cookies) {
				for (String cookie : header.split(";")) {
					String[] pair = cookie.trim().split("=", 2);
					if (pair.length == 2 && pair[0].equals("SID"))
						return pair[1];
				}
			}
		}
		return null;
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}
}
