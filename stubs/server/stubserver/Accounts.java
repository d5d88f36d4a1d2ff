// Stand-in for the app's backend, which can't be had here: accounts, sign-in, company, profile, uploads, operation log.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static stubserver.StubServer.*;

class Accounts {
	static final String[] PRIVILEGES = {"2", "裁剪列表", "4", "分包列表", "8", "管理发货", "16", "管理收货", "32", "完工列表",
		"64", "员工管理", "128", "裁剪计划", "256", "直接裁剪", "512", "领货交货", "1024", "扫码修改员工", "2048", "商品仓库",
		"4096", "显示工价", "8192", "工价表", "16384", "数据统计"};
	static final String[] LOG_TYPES = {"商品", "裁剪", "分包", "发货", "收货", "工资", "员工", "字典", "账号"};
	static JsonArray locations;

	static void register(StubServer s) {
		s.route("getVerifyCode", true, Accounts::getVerifyCode);
		s.route("register", true, Accounts::registerBoss);
		s.route("addEmployee2", true, Accounts::registerEmployee);
		s.route("login", true, Accounts::login);
		s.route("empLogin", true, Accounts::login);
		s.route("gUserInfo", false, r -> account(r.s, r.user, r.str("token")));
		s.route("empInfo", false, r -> account(r.s, r.user, r.str("token")));
		s.route("weiXinCheck", true, Accounts::weiXinCheck);
		s.route("addWXnum", true, Accounts::addWXnum);
		s.route("rmWXnum", false, Accounts::rmWXnum);
		s.route("changePasswd", true, Accounts::changePasswd);
		s.route("changeEmpPasswd", true, Accounts::changePasswd);
		s.route("getAllLocation", true, r -> locations());
		s.route("updateCheck", true, Accounts::updateCheck);
		s.route("changePhoneByCode", false, Accounts::changePhone);
		s.route("logOffUser", false, Accounts::logOff);
		s.route("modifyInfo", false, Accounts::modifyInfo);
		s.route("changeCompany", false, Accounts::changeCompany);
		s.route("uploadPic", false, r -> obj("pic_url", upload(r)));
		s.route("uploadHeadUrl", false, Accounts::uploadHeadUrl);
		s.route("updAdvice", false, Accounts::advice);
		s.route("getOperationLogType", false, r -> logTypes());
		s.route("getOperationLogList", false, Accounts::logList);
	}

	// ---- sign-in ----

	static boolean isBoss(StubServer s, JsonObject user) {
		return !s.where("company", c -> l(c, "owner_id") == l(user, "user_id")).isEmpty();
	}

	static boolean isEmployee(StubServer s, JsonObject user) {
		return !s.where("emp", e -> l(e, "user_id") == l(user, "user_id") && l(e, "status") == 0).isEmpty();
	}

	/** "1" when the user owns his current company, else "2". */
	static String flag(StubServer s, JsonObject user) {
		JsonObject c = s.find("company", "main_id", l(user, "main_id"));
		return c != null && l(c, "owner_id") == l(user, "user_id") ? "1" : "2";
	}

	static JsonObject token(StubServer s, JsonObject user) {
		return obj("token", s.issueToken(user), "flag", flag(s, user));
	}

	static Object getVerifyCode(Req r) {
		String phone = r.str("phone");
		if (phone == null || !phone.matches("\\d{5,15}")) throw err("请输入正确的手机号");
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		r.s.codes.put(phone, code);
		r.s.sent.put(phone, code);
		// In this stub the verification code is only stored and printed to standard output, not
		// texted to the phone as a real SMS verification service does.
		System.out.println("[sms] verification code for " + phone + ": " + code);
		JsonObject u = r.s.findStr("user", "phone", phone);
		boolean boss = u != null && isBoss(r.s, u), emp = u != null && isEmployee(r.s, u);
		return obj("flag", boss && emp ? "3" : boss ? "1" : emp ? "2" : "0");
	}

	/** A new user, or one added by a boss that has no password yet. */
	static JsonObject newUser(Req r) {
		String phone = r.str("phone"), pwd = r.str("passwd");
		if (pwd == null || pwd.isEmpty()) throw err("请输入密码");
		JsonObject u = r.s.findStr("user", "phone", phone);
		if (u != null && s(u, "passwd") != null) throw err("该手机号已注册");
		r.s.checkCode(phone, r.str("verify_code"));
		if (u == null) u = createUser(r.s, phone, "");
		put(u, "passwd", pwd);
		return u;
	}

	static JsonObject createUser(StubServer s, String phone, String name) {
		JsonObject u = obj("user_id", s.nextId("user"), "phone", phone, "user_name", name, "uuid", UUID.randomUUID().toString(),
			"main_id", 0, "gender", 0, "create_time", now());
		s.table("user").add(u);
		return u;
	}

	static Object registerBoss(Req r) {
		String company = r.str("company");
		if (company == null || company.isEmpty()) throw err("请输入公司名称");
		JsonObject u = newUser(r);
		put(u, "user_name", r.str("user_name", ""), "location_id", r.lng("location_id"), "location_name", r.str("location_name", ""),
			"address", r.str("location_name", ""));
		long mainId = r.s.nextId("company");
		r.s.table("company").add(obj("main_id", mainId, "company", company, "owner_id", l(u, "user_id"),
			"location_id", r.lng("location_id"), "location_name", r.str("location_name", ""), "beds", 0, "create_time", now()));
		put(u, "main_id", mainId);
		Directory.seed(r.s, mainId);
		return token(r.s, u);
	}

	static Object registerEmployee(Req r) {
		return token(r.s, newUser(r));
	}

	static Object login(Req r) {
		JsonObject u = r.s.findStr("user", "phone", r.str("phone"));
		if (u == null || s(u, "passwd") == null) throw err("该手机号未注册");
		if (!s(u, "passwd").equals(r.str("passwd"))) throw err("密码错误");
		return token(r.s, u);
	}

	static Object weiXinCheck(Req r) {
		String openid = r.str("openid");
		JsonObject u = openid == null || openid.isEmpty() ? null : r.s.findStr("user", "wx_openid", openid);
		if (u == null) throw err("该微信未绑定用户，请绑定已有用户");
		return token(r.s, u);
	}

	static Object addWXnum(Req r) {
		JsonObject u;
		if (r.has("code")) {
			u = r.s.findStr("user", "phone", r.str("phone"));
			if (u == null) throw err("该手机号未注册");
			r.s.checkCode(r.str("phone"), r.str("code"));
		} else {
			if (r.user == null) throw new Err(1, "登录已过期，请重新登录");
			u = r.user;
		}
		for (JsonObject o : r.s.where("user", o -> r.has("openid") && r.str("openid").equals(s(o, "wx_openid")))) o.remove("wx_openid");
		put(u, "wx_openid", r.str("openid"), "wx_name", wxName(r.str("wx_name")));
		return r.has("code") ? token(r.s, u) : obj("token", r.str("token"), "flag", flag(r.s, u));
	}

	/** The app sends the WeChat nickname Base64-encoded (UTF-8) and shows it plain. */
	static String wxName(String v) {
		if (v == null || v.isEmpty()) return v;
		try {
			return new String(java.util.Base64.getDecoder().decode(v), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return v;
		}
	}

	static Object rmWXnum(Req r) {
		r.user.remove("wx_openid");
		r.user.remove("wx_name");
		return obj("flag", true);
	}

	static void dropTokens(StubServer s, JsonObject u) {
		s.tokens.values().removeIf(id -> id == l(u, "user_id"));
	}

	static Object changePasswd(Req r) {
		JsonObject u = r.s.findStr("user", "phone", r.str("phone"));
		if (u == null) throw err("该手机号未注册");
		if (!r.has("passwd")) throw err("请输入密码");
		r.s.checkCode(r.str("phone"), r.str("verify_code"));
		put(u, "passwd", r.str("passwd"));
		dropTokens(r.s, u);
		return obj("flag", flag(r.s, u));
	}

	static Object changePhone(Req r) {
		String newPhone = r.str("newPhone");
		if (newPhone == null || r.s.findStr("user", "phone", newPhone) != null) throw err("该手机号已注册");
		r.s.checkCode(newPhone, r.str("verify_code"));
		put(r.user, "phone", newPhone);
		return obj("flag", flag(r.s, r.user));
	}

	static Object logOff(Req r) {
		if (!r.str("phone", "").equals(s(r.user, "phone"))) throw err("手机号不正确");
		if (!r.str("passwd", "").equals(s(r.user, "passwd"))) throw err("密码错误");
		r.s.checkCode(r.str("phone"), r.str("verify_code"));
		r.s.table("logoff").add(obj("user_id", l(r.user, "user_id"), "phone", s(r.user, "phone"), "msg", r.str("msg"), "create_time", now()));
		for (JsonObject e : r.s.where("emp", e -> l(e, "user_id") == l(r.user, "user_id"))) put(e, "status", 1, "leave_time", now());
		dropTokens(r.s, r.user);
		r.s.table("user").remove(r.user);
		return "注销成功";
	}

	/** The newest offered version above the caller's ver, or no url. */
	static Object updateCheck(Req r) {
		JsonObject best = null;
		for (JsonObject v : r.s.table("version"))
			if (newer(s(v, "version"), r.str("ver", "0")) && (best == null || newer(s(v, "version"), s(best, "version")))) best = v;
		if (best == null) return obj("id", 0, "status", 1, "type", 1);
		JsonObject o = best.deepCopy();
		o.remove("version");
		return o;
	}

	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
			if (p != q) return p > q;
		}
		return false;
	}

	static long num(String v) {
		String d = v.replaceAll("\\D", "");
		return d.isEmpty() ? 0 : Long.parseLong(d);
	}

	// ---- the Account ----

	static JsonArray privileges(long bits) {
		JsonArray a = new JsonArray();
		for (int i = 0; i < PRIVILEGES.length; i += 2)
			a.add(obj("serial_id", Long.parseLong(PRIVILEGES[i]), "name", PRIVILEGES[i + 1], "isChecked", (bits & Long.parseLong(PRIVILEGES[i])) != 0));
		return a;
	}

	static Object account(StubServer s, JsonObject user, String token) {
		JsonObject a = user.deepCopy();
		a.remove("wx_openid");
		a.remove("passwd");
		String flag = flag(s, user);
		long mainId = l(user, "main_id");
		JsonObject c = s.find("company", "main_id", mainId);
		put(a, "token", token, "flag", flag, "company", c == null ? "" : s(c, "company"), "slideshow", new JsonArray(), "role", flag.equals("1") ? 1 : 2);
		JsonArray companies = new JsonArray();
		for (JsonObject own : s.where("company", o -> l(o, "owner_id") == l(user, "user_id")))
			companies.add(obj("company_name", s(own, "company"), "main_id", l(own, "main_id"), "status", 0, "emp_id", 0, "join_time", s(own, "create_time")));
		for (JsonObject e : s.where("emp", e -> l(e, "user_id") == l(user, "user_id"))) {
			JsonObject ec = s.find("company", "main_id", l(e, "main_id"));
			companies.add(obj("company_name", s(ec, "company"), "main_id", l(e, "main_id"), "status", l(e, "status"), "emp_id", l(e, "emp_id"),
				"join_time", s(e, "join_time"), "leave_time", s(e, "leave_time")));
		}
		a.add("companyList", companies);
		if (flag.equals("1")) {
			put(a, "emp_id", 0, "privilegeList", privileges(Long.MAX_VALUE), "craftList", new JsonArray());
		} else {
			JsonObject emp = null;
			for (JsonObject e : s.where("emp", e -> l(e, "user_id") == l(user, "user_id") && l(e, "main_id") == mainId && l(e, "status") == 0)) emp = e;
			put(a, "emp_id", emp == null ? 0 : l(emp, "emp_id"), "privilegeList", emp == null ? new JsonArray() : a(emp, "privilegeList"),
				"craftList", emp == null ? new JsonArray() : a(emp, "craftList"), "position_id", l(emp, "position_id"),
				"position_name", s(emp, "position_name"), "job_start_date", s(emp, "job_start_date"), "baodi_salary", d(emp, "baodi_salary"));
			if (emp != null) {
				JsonObject f = Wages.figures(s, emp, null);
				put(a, "yichu_salary_num", d(f, "yichu_salary_num"), "hispay_alary", d(f, "hispay_alary"), "payable_alary", d(f, "unpaid_salary"));
			}
		}
		return a;
	}

	// ---- profile and company ----

	static Object modifyInfo(Req r) {
		JsonObject in = r.json("jsonStr").getAsJsonObject();
		for (String k : new String[]{"user_name", "address", "location_id", "location_name", "gender", "id_card", "head_url"})
			if (in.has(k) && !in.get(k).isJsonNull()) r.user.add(k, in.get(k));
		if (in.has("wx_name") && !in.get("wx_name").isJsonNull() && r.user.has("wx_name")) put(r.user, "wx_name", wxName(s(in, "wx_name")));
		if (r.boss() && in.has("company") && !in.get("company").isJsonNull() && !s(in, "company").isEmpty())
			put(r.company, "company", s(in, "company"));
		r.log(9, "修改了个人信息");
		return obj("flag", true);
	}

	static Object changeCompany(Req r) {
		long empId = r.lng("emp_id"), companyId = r.lng("company_id");
		JsonObject e = r.s.find("emp", "emp_id", empId);
		if (r.lng("status") == 1) {
			if (e == null) throw err("员工不存在");
			boolean self = l(e, "user_id") == l(r.user, "user_id");
			JsonObject c = r.s.find("company", "main_id", l(e, "main_id"));
			if (!self && l(c, "owner_id") != l(r.user, "user_id")) throw err("没有权限");
			leave(r.s, e);
			r.log(7, (self ? "退出了公司" : "移除了员工 ") + (self ? "" : s(r.s.find("user", "user_id", l(e, "user_id")), "user_name")));
		} else {
			List<JsonObject> mine = r.s.where("emp", o -> l(o, "user_id") == l(r.user, "user_id") && l(o, "main_id") == companyId && l(o, "status") == 0);
			JsonObject c = r.s.find("company", "main_id", companyId);
			if (mine.isEmpty() && (c == null || l(c, "owner_id") != l(r.user, "user_id"))) throw err("不是该公司的员工");
			put(r.user, "main_id", companyId);
		}
		return obj("flag", true);
	}

	/** The employment ends; a user whose current company it was moves to another of his, or to none. */
	static void leave(StubServer s, JsonObject e) {
		put(e, "status", 1, "leave_time", now());
		JsonObject u = s.find("user", "user_id", l(e, "user_id"));
		if (u != null && l(u, "main_id") == l(e, "main_id")) {
			List<JsonObject> other = s.where("emp", o -> l(o, "user_id") == l(u, "user_id") && l(o, "status") == 0);
			put(u, "main_id", other.isEmpty() ? 0 : l(other.get(0), "main_id"));
		}
	}

	static String upload(Req r) {
		if (r.file == null || r.file.length == 0) throw err("请选择图片");
		return r.s.fileUrl(r.file, r.fileType);
	}

	static Object uploadHeadUrl(Req r) {
		String url = upload(r);
		put(r.user, "head_url", url);
		return obj("head_url", url);
	}

	static Object advice(Req r) {
		if (!r.has("context")) throw err("请输入内容");
		r.s.table("advice").add(obj("id", r.s.nextId("advice"), "user_id", l(r.user, "user_id"), "main_id", r.mainId, "img", r.str("img"),
			"context", r.str("context"), "phone", r.str("phone"), "type", r.lng("type"), "create_time", now()));
		Reply rep = new Reply(obj("flag", true));
		rep.message = "提交成功";
		return rep;
	}

	static Object logTypes() {
		JsonArray a = new JsonArray();
		for (int i = 0; i < LOG_TYPES.length; i++) a.add(obj("type_id", i + 1, "name", LOG_TYPES[i], "is_select", false));
		return a;
	}

	static Object logList(Req r) {
		long type = r.lng("type", -1);
		String name = r.str("name", "");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : r.s.table("oplog"))
			if (l(o, "main_id") == r.mainId && (type <= 0 || l(o, "type_id") == type) && s(o, "user_name").contains(name) && inRange(s(o, "operation_time"), r))
				rows.add(0, o);
		return pageReply(rows, r);
	}

	static synchronized JsonArray locations() {
		if (locations == null) {
			try (InputStream in = Accounts.class.getResourceAsStream("locations.json")) {
				String text = in != null ? new String(readAll(in), StandardCharsets.UTF_8)
					: new String(Files.readAllBytes(Paths.get("stubs/server/stubserver/locations.json")), StandardCharsets.UTF_8);
				locations = new JsonParser().parse(text).getAsJsonArray();
			} catch (Exception e) {
				throw new IllegalStateException("locations.json: " + e);
			}
		}
		return locations;
	}
}
