// Stand-in for the app's backend, which can't be had here: staff of a company and their privileges.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.*;

class Staff {
	static final String[] USER_KEYS = {"user_name", "gender", "id_card", "address", "location_id", "location_name", "head_url"};

	static void register(StubServer s) {
		s.route("employeeLists", false, Staff::list);
		s.route("getEmpCheckInfo", false, Staff::checkInfo);
		s.route("getEmpInfoByPhone", false, Staff::byPhone);
		s.route("privilege/list", false, r -> Accounts.privileges(0));
		s.route("addEmployee", false, Staff::save);
		s.route("deleteEmp", false, Staff::delete);
		s.route("addSub", false, Staff::addSub);
	}

	/** The Staff keys: the person, the employment and the wage figures (as of endTime, null = now). */
	static JsonObject view(StubServer s, JsonObject emp, String endTime) {
		JsonObject u = s.find("user", "user_id", l(emp, "user_id"));
		JsonObject o = obj("phone", s(u, "phone"), "wx_name", s(u, "wx_name"));
		for (String k : USER_KEYS) if (u != null && u.has(k)) o.add(k, u.get(k));
		for (String k : new String[]{"emp_id", "main_id", "status", "position_id", "position_name", "job_start_date", "baodi_salary",
			"craftList", "privilegeList", "create_time", "update_time"})
			if (emp.has(k)) o.add(k, emp.get(k));
		put(o, "job_end_date", s(emp, "leave_time"), "role", 2);
		for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : Wages.figures(s, emp, endTime).entrySet()) o.add(e.getKey(), e.getValue());
		return o;
	}

	static boolean hasCraft(JsonObject emp, long craftId) {
		for (JsonObject c : objs(a(emp, "craftList"))) if (l(c, "serial_id") == craftId || l(c, "craft_id") == craftId) return true;
		return false;
	}

	static Object list(Req r) {
		long craft = r.lng("craft_id");
		String end = r.str("end_time");
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject e : r.s.table("emp"))
			if (l(e, "main_id") == r.mainId && l(e, "status") == 0 && (craft == 0 || hasCraft(e, craft))) all.add(view(r.s, e, end));
		return pageReply(all, r);
	}

	static Object checkInfo(Req r) {
		JsonObject u = r.s.findStr("user", "phone", r.str("phone"));
		if (u == null) throw err("该用户不存在");
		JsonObject found = null;
		for (JsonObject e : r.s.table("emp"))
			if (l(e, "user_id") == l(u, "user_id") && l(e, "main_id") == r.mainId && (found == null || l(e, "status") == 2)) found = e;
		if (found == null) throw err("该用户未申请加入本公司");
		for (JsonObject m : r.s.table("message"))
			if (l(m, "type") == 0 && l(m, "to_user_id") == l(r.user, "user_id") && r.str("phone").equals(s(m, "arg0"))) put(m, "status", 1);
		return view(r.s, found, null);
	}

	static Object byPhone(Req r) {
		String phone = r.str("phone");
		r.s.checkCode(phone, r.str("verify_code"));
		JsonObject u = r.s.findStr("user", "phone", phone);
		if (u == null) return null;
		for (JsonObject e : r.s.table("emp")) if (l(e, "user_id") == l(u, "user_id") && l(e, "main_id") == r.mainId) return view(r.s, e, null);
		JsonObject o = obj("emp_id", 0, "main_id", 0, "phone", phone, "status", 0);
		for (String k : USER_KEYS) if (u.has(k)) o.add(k, u.get(k));
		return o;
	}

	static boolean manager(Req r) {
		return has(r, 64);
	}

	/** The boss, or an employee granted one of these privileges (privilegeList holds the granted ones). */
	static boolean has(Req r, long... bits) {
		if (r.boss()) return true;
		for (JsonObject p : objs(a(r.emp, "privilegeList")))
			for (long b : bits) if (l(p, "serial_id") == b) return true;
		return false;
	}

	static Object save(Req r) {
		JsonObject in = r.json("jsonStr").getAsJsonObject();
		String phone = s(in, "phone");
		long empId = l(in, "emp_id");
		JsonObject emp = empId > 0 ? r.s.find("emp", "emp_id", empId) : null;
		JsonObject u;
		if (emp != null) {
			u = r.s.find("user", "user_id", l(emp, "user_id"));
			boolean self = l(u, "user_id") == l(r.user, "user_id");
			if (!self && (l(emp, "main_id") != r.mainId || !manager(r))) throw err("没有权限");
		} else if (phone != null && phone.equals(s(r.user, "phone")) && !r.boss()) {
			u = r.user;
		} else {
			if (!manager(r)) throw err("没有权限");
			if (phone == null || !phone.matches("\\d{5,15}")) throw err("请输入正确的手机号");
			if (s(in, "user_name") == null || s(in, "user_name").isEmpty()) throw err("请输入姓名");
			u = r.s.findStr("user", "phone", phone);
			if (u == null) u = Accounts.createUser(r.s, phone, s(in, "user_name"));
			JsonObject user = u;
			for (JsonObject e : r.s.where("emp", e -> l(e, "user_id") == l(user, "user_id") && l(e, "main_id") == r.mainId)) emp = e;
			if (emp != null && l(emp, "status") == 0) throw err("该员工已存在");
			if (emp == null) {
				emp = obj("emp_id", r.s.nextId("emp"), "user_id", l(u, "user_id"), "main_id", r.mainId, "create_time", now());
				r.s.table("emp").add(emp);
			}
			put(emp, "status", 0, "join_time", now());
			if (l(u, "main_id") == 0) put(u, "main_id", r.mainId);
			r.log(7, "添加了员工 " + s(in, "user_name"));
		}
		for (String k : USER_KEYS) if (in.has(k) && !in.get(k).isJsonNull()) u.add(k, in.get(k));
		if (emp == null) return obj("emp_id", 0, "main_id", 0, "phone", s(u, "phone"), "user_name", s(u, "user_name"));
		for (String k : new String[]{"position_id", "position_name", "job_start_date", "craftList", "privilegeList"})
			if (in.has(k) && !in.get(k).isJsonNull()) emp.add(k, in.get(k));
		if (l(emp, "status") == 2 && manager(r) && l(emp, "main_id") == r.mainId) {
			put(emp, "status", 0, "join_time", now());
			if (l(u, "main_id") == 0) put(u, "main_id", r.mainId);
			r.log(7, "同意了 " + s(u, "user_name") + " 加入公司");
		}
		put(emp, "update_time", now());
		return view(r.s, emp, null);
	}

	static Object delete(Req r) {
		JsonObject e = r.s.find("emp", "emp_id", r.lng("emp_id"));
		if (e == null || l(e, "main_id") != r.mainId || !manager(r)) throw err("员工不存在");
		Accounts.leave(r.s, e);
		r.log(7, "删除了员工");
		return obj("flag", true);
	}

	static Object addSub(Req r) {
		if (!r.boss()) throw err("没有权限");
		if (!r.has("sub_name")) throw err("请输入子账号");
		r.s.table("sub").add(obj("id", r.s.nextId("sub"), "main_id", r.mainId, "sub_name", r.str("sub_name"), "name", r.str("name"), "create_time", now()));
		return obj("flag", true);
	}
}
