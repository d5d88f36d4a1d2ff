// Stand-in for the app's backend (the sbtc/*.do service), which can't be had here: data in memory, started empty.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class StubServer {
	static final Gson GSON = new GsonBuilder().create();
	static final Random RANDOM = new Random();

	interface Handler {
		Object run(Req r);
	}

	/** An error reply: code 1 = bad token, other codes carry the message. */
	static class Err extends RuntimeException {
		final int code;

		Err(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** A reply with envelope fields beyond data. */
	static class Reply {
		Object data;
		Integer total, count;
		JsonArray statusList;
		String message = "success";

		Reply(Object data) {
			this.data = data;
		}
	}

	/** One request: its parameters (query, form, multipart) and the caller it resolves to. */
	static class Req {
		StubServer s;
		Map<String, String> p = new HashMap<>();
		byte[] file;
		String fileType;
		JsonObject user, company, emp;
		long mainId;

		String str(String k) {
			String v = p.get(k);
			return v == null || v.equals("null") ? null : v;
		}

		String str(String k, String def) {
			String v = str(k);
			return v == null ? def : v;
		}

		boolean has(String k) {
			String v = str(k);
			return v != null && !v.isEmpty();
		}

		long lng(String k, long def) {
			String v = str(k);
			try {
				return v == null || v.isEmpty() ? def : (long) Double.parseDouble(v);
			} catch (NumberFormatException e) {
				return def;
			}
		}

		long lng(String k) {
			return lng(k, 0);
		}

		double dbl(String k) {
			String v = str(k);
			try {
				return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		JsonElement json(String k) {
			String v = str(k);
			if (v == null || v.isEmpty()) throw err("参数错误");
			return new JsonParser().parse(v);
		}

		JsonArray jsonArr(String k) {
			JsonElement e = json(k);
			if (e.isJsonArray()) return e.getAsJsonArray();
			JsonArray a = new JsonArray();
			a.add(e);
			return a;
		}

		boolean boss() {
			return company != null && l(company, "owner_id") == l(user, "user_id");
		}

		long empId() {
			return emp == null ? 0 : l(emp, "emp_id");
		}

		String userName() {
			String n = s(user, "user_name");
			return n == null || n.isEmpty() ? s(user, "phone") : n;
		}

		void log(int type, String content) {
			s.table("oplog").add(obj("id", s.nextId("oplog"), "main_id", mainId, "type_id", type,
				"user_name", userName(), "operation_time", now(), "operation_content", userName() + " " + content));
		}
	}

	final HttpServer http;
	final ExecutorService pool = Executors.newFixedThreadPool(8);
	final Map<String, Handler> routes = new HashMap<>();
	final Set<String> open = new HashSet<>();
	final Map<String, List<JsonObject>> tables = new HashMap<>();
	final Map<String, Long> ids = new HashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<String, String> sent = new HashMap<>();
	final Map<String, Long> tokens = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	final Map<String, String> fileTypes = new HashMap<>();

	StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(pool);
		Accounts.register(this);
		Staff.register(this);
		Directory.register(this);
		Goods.register(this);
		Tailor.register(this);
		Wages.register(this);
		Jobs.register(this);
		Stats.register(this);
	}

	public static StubServer start(int port) {
		try {
			StubServer s = new StubServer(port);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The last verification code sent to this phone (the SMS gateway's stand-in), even once used. */
	public synchronized String lastVerifyCode(String phone) {
		return sent.get(phone);
	}

	/** Offers a newer app version: updateCheck answers with a download URL when the caller's ver is lower. */
	public synchronized void offerUpdate(String version, int status, byte[] apk) {
		String url = fileUrl(apk, "application/vnd.android.package-archive");
		table("version").add(obj("id", nextId("version"), "version", version, "status", status, "url", url, "type", 1));
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("backend replacement at http://127.0.0.1:" + s.getPort() + "/");
	}

	/** open = callable without a signed-in user (before login). */
	void route(String path, boolean open, Handler h) {
		routes.put(path, h);
		if (open) this.open.add(path);
	}

	// ---- the store ----

	List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	long nextId(String name) {
		long id = ids.getOrDefault(name, 0L) + 1;
		ids.put(name, id);
		return id;
	}

	List<JsonObject> where(String table, Predicate<JsonObject> p) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : table(table)) if (p.test(o)) out.add(o);
		return out;
	}

	JsonObject find(String table, String key, long id) {
		for (JsonObject o : table(table)) if (l(o, key) == id) return o;
		return null;
	}

	JsonObject findStr(String table, String key, String v) {
		for (JsonObject o : table(table)) if (v != null && v.equals(s(o, key))) return o;
		return null;
	}

	String issueToken(JsonObject user) {
		String t = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
		tokens.put(t, l(user, "user_id"));
		return t;
	}

	void checkCode(String phone, String code) {
		if (phone == null || code == null || !code.equals(codes.get(phone))) throw err("验证码错误");
		codes.remove(phone);
	}

	/** A message to a user (push stand-in: it is only listed by messageLists). */
	void message(long userId, long mainId, int type, String title, String text, Object... args) {
		JsonObject m = obj("id", nextId("message"), "to_user_id", userId, "main_id", mainId, "type", type,
			"title", title, "message", text, "create_time", now(), "status", 0);
		for (int i = 0; i < args.length; i++) m.add("arg" + i, json(args[i]));
		table("message").add(m);
	}

	String fileUrl(byte[] data, String type) {
		String name = nextId("file") + (type == null ? ".jpg" : type.contains("png") ? ".png" : type.contains("android") ? ".apk" : ".jpg");
		files.put(name, data);
		fileTypes.put(name, type);
		return "http://127.0.0.1:" + getPort() + "/files/" + name;
	}

	// ---- HTTP ----

	void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
		if (path.startsWith("/files/")) {
			byte[] data;
			synchronized (this) {
				data = files.get(path.substring(7));
			}
			if (data == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				ex.getResponseHeaders().set("Content-Type", fileTypes.getOrDefault(path.substring(7), "image/jpeg"));
				ex.sendResponseHeaders(200, data.length);
				ex.getResponseBody().write(data);
			}
			ex.close();
			return;
		}
		String name = path.replaceFirst("^/sbtc/", "").replaceFirst("\\.do$", "");
		String out;
		try {
			Req r = new Req();
			r.s = this;
			parseQuery(ex.getRequestURI().getRawQuery(), r.p);
			byte[] body = readAll(ex.getRequestBody());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/")) parseMultipart(body, ct, r);
			else if (body.length > 0) parseQuery(new String(body, StandardCharsets.UTF_8), r.p);
			synchronized (this) {
				out = GSON.toJson(handle(name, r));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			out = GSON.toJson(obj("code", 500, "message", "服务器错误: " + e));
		}
		byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	JsonObject handle(String name, Req r) {
		Handler h = routes.get(name);
		if (h == null) return obj("code", 404, "message", "no such call: " + name);
		try {
			String token = r.str("token");
			Long uid = token == null ? null : tokens.get(token);
			if (uid != null) {
				r.user = find("user", "user_id", uid);
				r.mainId = l(r.user, "main_id");
				r.company = find("company", "main_id", r.mainId);
				for (JsonObject e : table("emp"))
					if (l(e, "user_id") == uid && l(e, "main_id") == r.mainId && l(e, "status") == 0) r.emp = e;
			}
			if (r.user == null && !open.contains(name)) throw new Err(1, "登录已过期，请重新登录");
			Object res = h.run(r);
			Reply rep = res instanceof Reply ? (Reply) res : new Reply(res);
			JsonObject o = obj("code", 0, "message", rep.message);
			o.add("data", json(rep.data));
			if (rep.total != null) o.addProperty("total", rep.total);
			if (rep.count != null) o.addProperty("count", rep.count);
			o.add("statusList", rep.statusList == null ? new JsonArray() : rep.statusList);
			return o;
		} catch (Err e) {
			return obj("code", e.code, "message", e.getMessage());
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	/** A repeated key keeps its first non-empty value (the token arrives twice on some calls). */
	static void parseQuery(String q, Map<String, String> p) {
		if (q == null || q.isEmpty()) return;
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
			String old = p.get(k);
			if (old == null || old.isEmpty()) p.put(k, v);
		}
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static void parseMultipart(byte[] body, String ct, Req r) {
		String boundary = "--" + ct.replaceFirst(".*boundary=", "").replace("\"", "").trim();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h);
			String content = part.substring(h + 4);
			if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			String name = m.find() ? m.group(1) : "";
			if (head.contains("filename=")) {
				r.file = content.getBytes(StandardCharsets.ISO_8859_1);
				java.util.regex.Matcher t = java.util.regex.Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
				r.fileType = t.find() ? t.group(1) : "image/jpeg";
			} else {
				r.p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	// ---- shared helpers for the areas ----

	static Err err(String msg) {
		return new Err(2, msg);
	}

	static JsonElement json(Object v) {
		if (v == null) return JsonNull.INSTANCE;
		if (v instanceof JsonElement) return (JsonElement) v;
		if (v instanceof Number) return new JsonPrimitive((Number) v);
		if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
		if (v instanceof String) return new JsonPrimitive((String) v);
		return GSON.toJsonTree(v);
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
		return o;
	}

	static void put(JsonObject o, Object... kv) {
		for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
	}

	static JsonArray arr(List<? extends JsonElement> list) {
		JsonArray a = new JsonArray();
		for (JsonElement e : list) a.add(e);
		return a;
	}

	static long l(JsonObject o, String k) {
		return (long) d(o, k);
	}

	static double d(JsonObject o, String k) {
		if (o == null) return 0;
		JsonElement e = o.get(k);
		if (e == null || !e.isJsonPrimitive()) return 0;
		if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean() ? 1 : 0;
		try {
			return Double.parseDouble(e.getAsString());
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	static String s(JsonObject o, String k) {
		if (o == null) return null;
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static JsonArray a(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	static List<JsonObject> objs(JsonArray a) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : a) if (e.isJsonObject()) out.add(e.getAsJsonObject());
		return out;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String dayOffset(int days) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	/** pageNo from 1, pageCount rows; past the end an empty page. */
	static <T> List<T> page(List<T> all, Req r) {
		int size = (int) r.lng("pageCount", 20), no = (int) r.lng("pageNo", 1);
		int from = Math.max(0, (no - 1) * size);
		if (from >= all.size() || size <= 0) return new ArrayList<>();
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static Reply pageReply(List<JsonObject> all, Req r) {
		Reply rep = new Reply(arr(page(all, r)));
		rep.total = all.size();
		return rep;
	}

	/** begin_time/end_time as yyyy-MM-dd[ time] or yyyy-MM, compared on their date part; the end day is inclusive. */
	static boolean inRange(String time, Req r) {
		return inRange(time, r.str("begin_time"), r.str("end_time"));
	}

	static boolean inRange(String time, String begin, String end) {
		if (time == null) return begin == null || begin.isEmpty();
		String b = datePart(begin), e = datePart(end);
		if (!b.isEmpty() && time.compareTo(b) < 0) return false;
		return e.isEmpty() || time.substring(0, Math.min(e.length(), time.length())).compareTo(e) <= 0;
	}

	static String datePart(String t) {
		if (t == null) return "";
		t = t.trim();
		int sp = t.indexOf(' ');
		return sp < 0 ? t : t.substring(0, sp);
	}
}
