// Stand-in for the app's backend, which can't be had here: recruitment (jobs posted by companies, applications).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.*;

class Jobs {
	static void register(StubServer s) {
		s.route("getJobList", false, Jobs::list);
		s.route("putJobInfo", false, Jobs::save);
		s.route("changeJobInfoStatus", false, Jobs::setStatus);
		s.route("addNewViewer", false, Jobs::view);
		s.route("applyJob", false, r -> r.has("id") ? update(r) : apply(r));
		s.route("applyList", false, Jobs::applications);
	}

	static JsonObject job(Req r, long id) {
		JsonObject j = r.s.find("job", "id", id);
		if (j == null) throw err("该职位不存在");
		return j;
	}

	static boolean applied(StubServer s, JsonObject j, JsonObject user) {
		for (JsonObject a : s.table("apply")) if (l(a, "job_id") == l(j, "id") && l(a, "user_id") == l(user, "user_id") && l(a, "status") != 3) return true;
		return false;
	}

	static Object list(Req r) {
		String name = r.str("name", "");
		String local = r.lng("local_id") > 0 ? String.valueOf(r.lng("local_id")) : "";
		boolean own = r.lng("flag") == 1;
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject j : r.s.table("job")) {
			if (own ? l(j, "main_id") != r.mainId : l(j, "status") != 0) continue;
			if (!(s(j, "job_name") + s(j, "company")).contains(name) || !String.valueOf(l(j, "location_id")).startsWith(local)) continue;
			JsonObject v = j.deepCopy();
			put(v, "apply_status", applied(r.s, j, r.user) ? 1 : 0, "isChecked", false);
			rows.add(0, v);
		}
		return pageReply(rows, r);
	}

	static Object save(Req r) {
		if (!r.boss()) throw err("没有权限");
		if (!r.has("job_name")) throw err("请输入职位名称");
		JsonObject j;
		if (r.lng("id") > 0) {
			j = job(r, r.lng("id"));
			if (l(j, "main_id") != r.mainId) throw err("没有权限");
		} else {
			j = obj("id", r.s.nextId("job"), "main_id", r.mainId, "status", 0, "view_people", "0", "visiable", 0, "create_time", now());
			r.s.table("job").add(j);
		}
		put(j, "company", s(r.company, "company"), "name", r.userName(), "phone", s(r.user, "phone"), "location_id", l(r.company, "location_id"),
			"location_name", s(r.company, "location_name"), "address", s(r.user, "address") == null ? s(r.company, "location_name") : s(r.user, "address"),
			"job_name", r.str("job_name"), "people_num", r.lng("people_num"), "salary_remark", r.str("salary_remark", ""),
			"job_remark", r.str("job_remark", ""), "req_remark", r.str("req_remark", ""), "update_time", now());
		if (r.has("status")) put(j, "status", r.lng("status"));
		return obj("flag", true);
	}

	static Object setStatus(Req r) {
		for (JsonObject it : objs(r.jsonArr("jsonStr"))) {
			JsonObject j = job(r, l(it, "id"));
			if (l(j, "main_id") != r.mainId) throw err("没有权限");
			put(j, "status", l(it, "status"), "update_time", now());
		}
		return obj("flag", true);
	}

	static Object view(Req r) {
		JsonObject j = job(r, r.lng("job_id"));
		put(j, "view_people", String.valueOf(l(j, "view_people") + 1));
		return s(j, "view_people");
	}

	static Object apply(Req r) {
		JsonObject j = job(r, r.lng("job_id"));
		if (l(j, "status") != 0) throw err("该职位已停止招聘");
		if (applied(r.s, j, r.user)) throw err("您已申请过该职位");
		r.s.table("apply").add(obj("etj_id", r.s.nextId("apply"), "job_id", l(j, "id"), "main_id", l(j, "main_id"), "user_id", l(r.user, "user_id"),
			"emp_id", l(r.user, "user_id"), "status", 0, "create_time", now()));
		JsonObject c = r.s.find("company", "main_id", l(j, "main_id"));
		r.s.message(l(c, "owner_id"), l(j, "main_id"), 5, "应聘", r.userName() + " 应聘 " + s(j, "job_name"), s(r.user, "phone"), String.valueOf(l(j, "id")));
		return obj("flag", true);
	}

	static Object update(Req r) {
		JsonObject a = r.s.find("apply", "etj_id", r.lng("id"));
		if (a == null) throw err("该申请不存在");
		JsonObject j = job(r, l(a, "job_id"));
		long status = r.lng("status");
		boolean boss = r.boss() && l(j, "main_id") == r.mainId, self = l(a, "user_id") == l(r.user, "user_id");
		if (!(boss && status >= 1 && status <= 3 || self && (status == 0 && l(a, "status") == 3 || status == 4 && l(a, "status") == 2)))
			throw err("不能进行此操作");
		put(a, "status", status, "update_time", now());
		JsonObject c = r.s.find("company", "main_id", l(j, "main_id"));
		if (boss) {
			String[] words = {"", "邀请您面试", "通过了您的面试", "未通过您的面试"};
			r.s.message(l(a, "user_id"), l(j, "main_id"), 5, "应聘", s(c, "company") + " " + words[(int) status] + "：" + s(j, "job_name"),
				s(c, "company"), String.valueOf(l(j, "id")));
		} else if (status == 4) {
			JsonObject emp = null;
			for (JsonObject e : r.s.where("emp", e -> l(e, "user_id") == l(r.user, "user_id") && l(e, "main_id") == l(j, "main_id"))) emp = e;
			if (emp == null) {
				emp = obj("emp_id", r.s.nextId("emp"), "user_id", l(r.user, "user_id"), "main_id", l(j, "main_id"), "create_time", now());
				r.s.table("emp").add(emp);
			}
			if (l(emp, "status") != 0 || !emp.has("status"))
				put(emp, "status", 2, "position_name", s(j, "job_name"), "craftList", new com.google.gson.JsonArray(), "privilegeList", new com.google.gson.JsonArray());
			r.s.message(l(c, "owner_id"), l(j, "main_id"), 0, "申请加入", r.userName() + " 申请加入公司", s(r.user, "phone"));
		} else {
			r.s.message(l(c, "owner_id"), l(j, "main_id"), 5, "应聘", r.userName() + " 重新应聘 " + s(j, "job_name"), s(r.user, "phone"), String.valueOf(l(j, "id")));
		}
		return obj("flag", true);
	}

	static Object applications(Req r) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject a : r.s.table("apply")) {
			boolean mine = r.boss() ? l(a, "main_id") == r.mainId : l(a, "user_id") == l(r.user, "user_id");
			if (!mine || !inRange(s(a, "create_time"), r)) continue;
			JsonObject j = r.s.find("job", "id", l(a, "job_id"));
			JsonObject u = r.s.find("user", "user_id", l(a, "user_id"));
			rows.add(0, obj("etj_id", l(a, "etj_id"), "job_id", l(a, "job_id"), "emp_id", l(a, "emp_id"), "company", s(j, "company"),
				"phone", s(u, "phone"), "name", s(u, "user_name"), "job_name", s(j, "job_name"), "create_time", s(a, "create_time"), "status", l(a, "status")));
		}
		return pageReply(rows, r);
	}
}
