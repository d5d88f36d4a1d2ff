// Stand-in for the app's backend, which can't be had here: piece rates, the wage table, wages earned on bundles,
// wage slips, payments and advances.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.*;

class Wages {
	static void register(StubServer s) {
		s.route("craftPriceList", false, Wages::craftPrices);
		s.route("addCraftPrice", false, Wages::setCraftPrices);
		s.route("tailorPriceList", false, Wages::bedsOfGoods);
		s.route("getGoodsHistory", false, Wages::goodsHistory);
		s.route("empSalarySure", false, Wages::confirmPrice);
		s.route("payoffSalary", false, Wages::payoff);
		s.route("paySure", false, Wages::pay);
		s.route("sureSalary", false, Wages::confirmSlip);
		s.route("salaryAbout", false, Wages::about);
		s.route("empSalaryTailorList", false, Wages::slipWork);
		s.route("empSalaryLists", false, Wages::issuedWork);
		s.route("getSubpackageByEmpId", false, Wages::workOfEmployee);
		s.route("empSalaryLishiList", false, Wages::records);
		s.route("getHistoryCount", false, Wages::monthly);
		s.route("empSalaryDetail", false, r -> obj("salary_numm", sum(records(r.s, r.mainId, r.lng("employee_id"), (int) r.lng("salary_type")), "salary_num")));
	}

	// ---- work done: one row per binding (relation) of a live bundle ----

	static class Work {
		JsonObject x, b, t;

		double amount() {
			return d(x, "price") * l(b, "finish_num");
		}

		long stage() {
			return l(b, "is_finish");
		}
	}

	static List<Work> work(StubServer s, long mainId, long empId) {
		List<Work> out = new ArrayList<>();
		for (JsonObject x : s.table("relation")) {
			if (l(x, "main_id") != mainId || (empId > 0 && l(x, "employee_id") != empId)) continue;
			Work w = new Work();
			w.x = x;
			w.b = s.find("bundle", "subpk_id", l(x, "subpackage_id"));
			w.t = s.find("tailor", "tailor_id", l(x, "tailor_id"));
			if (w.b != null && w.t != null && l(w.b, "is_delete") == 0 && l(w.t, "is_delete") == 0) out.add(w);
		}
		return out;
	}

	static JsonObject row(Work w) {
		return obj("relation_id", l(w.x, "relation_id"), "tailor_id", l(w.t, "tailor_id"), "employee_id", l(w.x, "employee_id"),
			"craft_name", s(w.x, "craft_name"), "goods_name", s(w.b, "goods_name"), "pic_url", s(w.b, "pic_url"), "price", d(w.x, "price"),
			"finish_num", l(w.b, "finish_num"), "total", w.amount(), "subpackage_num", s(w.b, "subpk_number"), "subpackage_status", w.stage(),
			"status", w.stage(), "salary_type", l(w.x, "salary_type"), "quantity", l(w.b, "quentity"), "allCutNum", l(w.b, "all_cut_num"),
			"cutNum", l(w.b, "cut_num"), "all_cut_num", l(w.b, "all_cut_num"), "cut_num", l(w.b, "cut_num"), "create_time", s(w.x, "create_time"),
			"update_time", s(w.b, "update_time"));
	}

	static List<JsonObject> records(StubServer s, long mainId, long empId, int type) {
		return s.where("salary", o -> l(o, "main_id") == mainId && (empId <= 0 || l(o, "employee_id") == empId) && (type <= 0 || l(o, "salary_type") == type));
	}

	static double sum(List<JsonObject> rows, String key) {
		double n = 0;
		for (JsonObject o : rows) n += d(o, key);
		return n;
	}

	/** The wage figures of one employee: issued (已出), not yet on a slip (未结), paid (已支), loans; up to end (null = now). */
	static JsonObject figures(StubServer s, JsonObject emp, String end) {
		long empId = l(emp, "emp_id"), mainId = l(emp, "main_id");
		double issued = 0, unslipped = 0, pending = 0;
		long pieces = 0;
		for (Work w : work(s, mainId, empId)) {
			if (w.stage() == 1) pending += w.amount();
			if (w.stage() != 2 || !inRange(s(w.b, "finish_time"), null, end)) continue;
			issued += w.amount();
			if (l(w.x, "slip_id") == 0) {
				unslipped += w.amount();
				pieces += l(w.b, "finish_num");
			}
		}
		double paid = 0, paidSlips = 0, loans = 0;
		String last = null;
		for (JsonObject o : records(s, mainId, empId, 0)) {
			long type = l(o, "salary_type");
			if (type == 2 && l(o, "status") == 2) {
				paid += d(o, "salary_num") + d(o, "other_salary");
				paidSlips += d(o, "salary_num");
			}
			if (type == 4) loans += d(o, "salary_num");
			if (type == 5) loans -= d(o, "salary_num");
			if (type == 2 && (last == null || s(o, "completion_date").compareTo(last) > 0)) last = s(o, "completion_date");
		}
		return obj("yichu_salary_num", issued, "payable_alary", unslipped, "finish_num", pieces, "hispay_alary", paid + Math.max(loans, 0),
			"yijie_salary_num", paid, "jiekuan_salary", loans, "yijie_salary", paid, "weijie_salary", unslipped, "daichu_salary", pending,
			"unpaid_salary", issued - paidSlips, "last_salary_time", last == null ? s(emp, "join_time") : last, "other_salary", 0, "baodi_salary", d(emp, "baodi_salary"));
	}

	// ---- piece rates per bed ----

	static Object craftPrices(Req r) {
		JsonObject t = Tailor.tailor(r, r.lng("tailor_id"));
		return obj("tailor_id", l(t, "tailor_id"), "goods_main_id", l(t, "goods_main_id"), "craftList", arr(Tailor.crafts(r.s, l(t, "tailor_id"))));
	}

	static Object setCraftPrices(Req r) {
		Map<Long, List<JsonObject>> byTailor = new LinkedHashMap<>();
		for (JsonObject it : objs(r.jsonArr("jsonStr"))) byTailor.computeIfAbsent(l(it, "tailor_id"), k -> new ArrayList<>()).add(it);
		for (Map.Entry<Long, List<JsonObject>> e : byTailor.entrySet()) {
			JsonObject t = Tailor.tailor(r, e.getKey());
			if (l(t, "status") >= 3) throw err("该床已完成，不能修改工价");
			Set<Long> kept = new HashSet<>();
			for (JsonObject it : e.getValue()) {
				if (d(it, "price") < 0) throw err("工价不能小于0");
				JsonObject p = null;
				for (JsonObject c : Tailor.crafts(r.s, e.getKey())) if (l(c, "craft_id") == l(it, "craft_id")) p = c;
				if (p == null) {
					p = obj("id", r.s.nextId("tprice"), "tailor_id", e.getKey(), "craft_id", l(it, "craft_id"), "info_id", l(it, "craft_id"),
						"main_id", r.mainId, "goods_main_id", l(t, "goods_main_id"));
					r.s.table("tprice").add(p);
				}
				put(p, "craft_name", s(it, "craft_name"), "price", d(it, "price"), "remark", s(it, "remark"));
				kept.add(l(it, "craft_id"));
				for (JsonObject x : r.s.table("relation"))
					if (l(x, "tailor_id") == e.getKey() && l(x, "craft_id") == l(it, "craft_id") && l(x, "slip_id") == 0) put(x, "price", d(it, "price"));
			}
			r.s.table("tprice").removeIf(c -> l(c, "tailor_id") == e.getKey() && !kept.contains(l(c, "craft_id")));
			Tailor.restage(r.s, t);
			r.log(6, "设置工价 " + s(t, "goods_name") + " 第" + l(t, "cut_num") + "床");
		}
		return obj("flag", true);
	}

	static double craftTotal(StubServer s, long tailorId) {
		return sum(Tailor.crafts(s, tailorId), "price");
	}

	static Object bedsOfGoods(Req r) {
		long gid = r.lng("goods_main_id"), hid = r.lng("historyId");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject t : Goods.tailors(r.s, gid))
			if (l(t, "main_id") == r.mainId && l(t, "status") >= 1 && l(t, "history_id") == hid && (hid > 0 || inRange(s(t, "create_time"), r))) {
				JsonObject o = Tailor.view(r.s, t);
				put(o, "total", craftTotal(r.s, l(t, "tailor_id")), "isChecked", false);
				rows.add(0, o);
			}
		return pageReply(rows, r);
	}

	static Object goodsHistory(Req r) {
		long hid = r.lng("historyId");
		Map<Long, JsonObject> byGoods = new LinkedHashMap<>();
		for (JsonObject t : r.s.where("tailor", t -> l(t, "main_id") == r.mainId && l(t, "history_id") == hid && l(t, "is_delete") == 0)) {
			JsonObject g = r.s.find("goods", "goods_id", l(t, "goods_main_id"));
			JsonObject o = byGoods.computeIfAbsent(l(t, "goods_main_id"), k -> obj("id", k, "historyId", hid, "mainId", r.mainId, "goodId", k,
				"goodName", s(g, "name"), "goodPic", s(g, "pic_url"), "tailorSum", 0, "finishSum", 0));
			put(o, "tailorSum", l(o, "tailorSum") + 1, "finishSum", l(o, "finishSum") + l(Tailor.view(r.s, t), "finish_num"));
		}
		return arr(new ArrayList<>(byGoods.values()));
	}

	static Object confirmPrice(Req r) {
		long rid = r.lng("relation_id"), tid = r.lng("tailor_id");
		int n = 0;
		for (JsonObject x : r.s.table("relation"))
			if (l(x, "main_id") == r.mainId && (rid > 0 ? l(x, "relation_id") == rid : l(x, "tailor_id") == tid && l(x, "employee_id") == r.empId())) {
				put(x, "salary_type", 1);
				n++;
			}
		if (n == 0) throw err("没有找到该工序");
		return obj("flag", true);
	}

	// ---- slips, payments, advances ----

	static JsonObject employee(Req r, long empId) {
		JsonObject e = r.s.find("emp", "emp_id", empId);
		if (e == null || l(e, "main_id") != r.mainId) throw err("员工不存在");
		return e;
	}

	static long userOf(StubServer s, long empId) {
		return l(s.find("emp", "emp_id", empId), "user_id");
	}

	static JsonObject record(Req r, JsonObject e, long type, double num, double other, long status, long payType, String remark) {
		JsonObject u = r.s.find("user", "user_id", l(e, "user_id"));
		JsonObject o = obj("id", r.s.nextId("salary"), "employee_id", l(e, "emp_id"), "main_id", r.mainId, "user_name", s(u, "user_name"),
			"phone", s(u, "phone"), "head_url", s(u, "head_url"), "salary_type", type, "salary_num", num, "other_salary", other,
			"status", status, "pay_type", payType, "remark", remark == null ? "" : remark, "finish_num", 0, "create_time", now());
		r.s.table("salary").add(o);
		return o;
	}

	static Object payoff(Req r) {
		if (!r.has("jsonStr")) {
			JsonObject e = employee(r, r.lng("employee_id"));
			put(e, "baodi_salary", r.dbl("salary_num"));
			record(r, e, r.lng("salary_type", 3), r.dbl("salary_num"), 0, 2, 0, "保底工资");
			r.log(6, "设置保底工资");
			return obj("flag", true);
		}
		JsonObject in = r.json("jsonStr").getAsJsonObject();
		String end = s(in, "end_time") == null ? now() : s(in, "end_time");
		List<JsonObject> infos = objs(a(in, "salaryInfos"));
		if (infos.isEmpty()) throw err("请选择员工");
		for (JsonObject it : infos) {
			JsonObject e = employee(r, l(it, "employee_id"));
			String last = s(figures(r.s, e, null), "last_salary_time");
			JsonObject slip = record(r, e, 2, d(it, "salary_num"), d(it, "other_salary"), 1, l(in, "pay_type"), s(it, "remark"));
			long pieces = 0;
			for (Work w : work(r.s, r.mainId, l(e, "emp_id")))
				if (w.stage() == 2 && l(w.x, "slip_id") == 0 && inRange(s(w.b, "finish_time"), null, end)) {
					put(w.x, "slip_id", l(slip, "id"));
					put(w.t, "pay_status", 1);
					pieces += l(w.b, "finish_num");
				}
			put(slip, "finish_num", pieces, "last_salary_time", last == null ? s(e, "join_time") : last, "completion_date", end);
			r.s.message(l(e, "user_id"), r.mainId, 6, "工资条", "您有一条新的工资条，请确认", fmt(d(slip, "salary_num")), s(slip, "remark"),
				String.valueOf(l(slip, "id")), fmt(d(slip, "other_salary")));
			r.log(6, "发送工资条 " + s(slip, "user_name") + " " + fmt(d(slip, "salary_num")) + "元");
		}
		return obj("flag", true);
	}

	static String fmt(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	static Object pay(Req r) {
		if (r.has("id")) {
			JsonObject slip = r.s.find("salary", "id", r.lng("id"));
			if (slip == null || l(slip, "main_id") != r.mainId) throw err("工资条不存在");
			if (l(slip, "status") == 2) throw err("该工资已支付");
			put(slip, "status", 2, "pay_type", r.lng("pay_type"), "pay_time", now());
			if (r.has("remark")) put(slip, "remark", r.str("remark"));
			r.s.message(userOf(r.s, l(slip, "employee_id")), r.mainId, 11, "工资已支付", "您的工资已支付", fmt(d(slip, "salary_num")), s(slip, "remark"),
				String.valueOf(l(slip, "id")), fmt(d(slip, "other_salary")));
			r.log(6, "支付工资 " + s(slip, "user_name") + " " + fmt(d(slip, "salary_num")) + "元");
			return obj("flag", true);
		}
		JsonObject e = employee(r, r.lng("employee_id"));
		double amount = r.dbl("salary_num");
		if (amount <= 0) throw err("请输入金额");
		JsonObject o = record(r, e, r.lng("salary_type", 4), amount, r.dbl("other_salary"), 2, r.lng("pay_type"), r.str("remark"));
		put(o, "pay_time", now());
		r.s.message(l(e, "user_id"), r.mainId, 7, "借支", "您有一笔借支 " + fmt(amount) + "元", fmt(amount), r.str("remark"), String.valueOf(l(o, "id")), "0");
		r.log(6, "借支 " + s(o, "user_name") + " " + fmt(amount) + "元");
		return obj("flag", true);
	}

	/** salary_id is the slip id; some screens send the employee id, which resolves to his latest unconfirmed slip. */
	static Object confirmSlip(Req r) {
		JsonObject slip = r.s.find("salary", "id", r.lng("salary_id"));
		if (slip == null || l(slip, "employee_id") != r.empId() || l(slip, "main_id") != r.mainId) {
			slip = null;
			for (JsonObject o : records(r.s, r.mainId, r.empId(), 2)) if (l(o, "status") == 1) slip = o;
		}
		if (slip != null && l(slip, "status") == 1) put(slip, "status", 3, "sure_time", now());
		JsonObject m = r.s.find("message", "id", r.lng("message_id"));
		if (m != null && l(m, "to_user_id") == l(r.user, "user_id")) put(m, "type", 9, "status", 1);
		if (slip == null) throw err("没有待确认的工资条");
		JsonObject c = r.s.find("company", "main_id", r.mainId);
		r.s.message(l(c, "owner_id"), r.mainId, 1, "工资确认", s(slip, "user_name") + " 已确认工资条 " + fmt(d(slip, "salary_num")) + "元");
		return obj("flag", true);
	}

	// ---- wage statistics and records ----

	static Object about(Req r) {
		List<JsonObject> rows = new ArrayList<>();
		double all = 0, yijie = 0, weijie = 0, jiekuan = 0;
		for (JsonObject e : r.s.where("emp", e -> l(e, "main_id") == r.mainId && (l(e, "status") == 0 || !records(r.s, r.mainId, l(e, "emp_id"), 0).isEmpty()))) {
			if (!r.boss() && l(e, "emp_id") != r.empId()) continue;
			JsonObject u = r.s.find("user", "user_id", l(e, "user_id"));
			double issued = 0, unslipped = 0;
			for (Work w : work(r.s, r.mainId, l(e, "emp_id")))
				if (w.stage() == 2 && inRange(s(w.b, "finish_time"), r)) {
					issued += w.amount();
					if (l(w.x, "slip_id") == 0) unslipped += w.amount();
				}
			double paid = 0, loans = 0, history = 0;
			long lastSlip = 0;
			for (JsonObject o : records(r.s, r.mainId, l(e, "emp_id"), 0)) {
				boolean in = inRange(s(o, "create_time"), r);
				if (l(o, "salary_type") == 2) lastSlip = l(o, "id");
				if (l(o, "salary_type") == 2 && l(o, "status") == 2) {
					history += d(o, "salary_num") + d(o, "other_salary");
					if (in) paid += d(o, "salary_num") + d(o, "other_salary");
				}
				if (in && l(o, "salary_type") == 4) loans += d(o, "salary_num");
				if (in && l(o, "salary_type") == 5) loans -= d(o, "salary_num");
			}
			rows.add(obj("id", l(e, "emp_id"), "salary_id", lastSlip, "employee_id", l(e, "emp_id"), "user_name", s(u, "user_name"),
				"phone", s(u, "phone"), "head_url", s(u, "head_url"), "salary_type", 2, "salary_num", issued, "yichu_salary_num", issued,
				"yijie_salary_num", paid, "weijie_salary_num", unslipped, "jiekuan_salary_num", loans, "lishi_salary_num", history,
				"baodi_salary_num", d(e, "baodi_salary"), "type", 0, "boolType", false));
			all += issued;
			yijie += paid;
			weijie += unslipped;
			jiekuan += loans;
		}
		Reply rep = new Reply(obj("all_salary", all, "all_salary_yijie", yijie, "all_salary_weijie", weijie, "all_salary_jiekuan", jiekuan,
			"salaryinfoVOList", arr(page(rows, r))));
		rep.total = rows.size();
		return rep;
	}

	static long empParam(Req r, String key) {
		long id = r.lng(key);
		return id > 0 ? id : r.empId();
	}

	static Reply workReply(Req r, List<JsonObject> rows, double total) {
		Reply rep = new Reply(obj("all_salary", total, "list", arr(page(rows, r)), "salaryinfoVOList", new JsonArray()));
		rep.total = rows.size();
		return rep;
	}

	/** The work on the employee's unpaid slips (salary_id carries the employee id here), or his slips (emp_id). */
	static Object slipWork(Req r) {
		if (r.has("emp_id")) {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject o : records(r.s, r.mainId, r.lng("emp_id"), 2))
				if (inRange(s(o, "create_time"), r)) rows.add(0, obj("id", l(o, "id"), "salary_id", l(o, "id"), "user_name", s(o, "user_name"),
					"employee_id", l(o, "employee_id"), "salary_type", 2, "salary_num", d(o, "salary_num"), "completion_date", s(o, "completion_date"),
					"remark", s(o, "remark"), "type", r.lng("type"), "boolType", false));
			Reply rep = new Reply(obj("all_salary", sum(rows, "salary_num"), "salaryinfoVOList", arr(page(rows, r)), "list", new JsonArray()));
			rep.total = rows.size();
			return rep;
		}
		long empId = empParam(r, "salary_id");
		List<JsonObject> rows = new ArrayList<>();
		double total = 0;
		for (Work w : work(r.s, r.mainId, empId)) {
			JsonObject slip = r.s.find("salary", "id", l(w.x, "slip_id"));
			if (w.stage() == 2 && (slip == null || l(slip, "status") != 2) && inRange(s(w.b, "finish_time"), r)) {
				rows.add(0, row(w));
				total += w.amount();
			}
		}
		return workReply(r, rows, total);
	}

	static Object issuedWork(Req r) {
		List<JsonObject> rows = new ArrayList<>();
		double total = 0;
		for (Work w : work(r.s, r.mainId, empParam(r, "emp_id")))
			if (w.stage() == 2 && inRange(s(w.b, "finish_time"), r)) {
				rows.add(0, row(w));
				total += w.amount();
			}
		return workReply(r, rows, total);
	}

	static Object workOfEmployee(Req r) {
		long tid = r.lng("tailor_id");
		boolean byStage = r.has("status");
		List<JsonObject> rows = new ArrayList<>();
		double total = 0;
		for (Work w : work(r.s, r.mainId, empParam(r, "emp_id"))) {
			if (byStage && w.stage() != r.lng("status") || tid > 0 && l(w.t, "tailor_id") != tid) continue;
			if (!inRange(s(w.stage() == 2 ? w.b : w.x, w.stage() == 2 ? "finish_time" : "create_time"), r)) continue;
			rows.add(0, row(w));
			total += w.amount();
		}
		return workReply(r, rows, total);
	}

	/** Wage records (list2): one employee's by the screen's type code, or the company's slips (type 2) or paid records. */
	static Object records(Req r) {
		long type = r.lng("type", -1);
		List<JsonObject> src;
		if (r.has("emp_id")) {
			long empId = r.lng("emp_id");
			src = new ArrayList<>();
			for (JsonObject o : records(r.s, r.mainId, empId, 0)) {
				long st = l(o, "salary_type");
				if (type == 1 || type == 5 ? st == 2 && l(o, "status") == 2 : type == 4 ? st == 4 || st == 5 : type == 3 ? st == 3 : st == 2) src.add(o);
			}
		} else if (type == 2) {
			src = records(r.s, r.mainId, 0, 2);
		} else {
			src = r.s.where("salary", o -> l(o, "main_id") == r.mainId && l(o, "status") == 2 && (l(o, "salary_type") == 2 || l(o, "salary_type") == 4));
		}
		if (!r.boss()) src.removeIf(o -> l(o, "employee_id") != r.empId());
		List<JsonObject> rows = new ArrayList<>();
		double loans = 0;
		for (JsonObject o : src) {
			if (!inRange(s(o, "create_time"), r)) continue;
			JsonObject v = o.deepCopy();
			boolean slip = l(o, "salary_type") == 2;
			put(v, "yichu_salary", slip ? d(o, "salary_num") : 0, "yizhi_salary", slip && l(o, "status") == 2 ? d(o, "salary_num") + d(o, "other_salary") : 0,
				"weijie_salary", slip && l(o, "status") != 2 ? d(o, "salary_num") : 0, "huankuan_salary", l(o, "salary_type") == 5 ? d(o, "salary_num") : 0);
			rows.add(0, v);
			if (l(o, "salary_type") == 4) loans += d(o, "salary_num");
			if (l(o, "salary_type") == 5) loans -= d(o, "salary_num");
		}
		List<JsonObject> slips = new ArrayList<>(rows);
		slips.removeIf(o -> l(o, "salary_type") == 4 || l(o, "salary_type") == 5);
		Reply rep = new Reply(obj("all_salary", sum(slips, "salary_num"), "all_jiekuan_salary", loans, "all_other_salary", sum(slips, "other_salary"),
			"all_finish_num", (long) sum(slips, "finish_num"), "list2", arr(page(rows, r))));
		rep.total = rows.size();
		return rep;
	}

	static Object monthly(Req r) {
		Map<String, double[]> months = new HashMap<>();
		long empId = r.boss() ? 0 : r.empId();
		if (!r.boss() && empId == 0) return obj("totalYichu", 0, "list", new JsonArray());
		for (Work w : work(r.s, r.mainId, empId))
			if (w.stage() == 2 && inRange(s(w.b, "finish_time"), r)) months.computeIfAbsent(s(w.b, "finish_time").substring(0, 7), k -> new double[3])[0] += w.amount();
		for (JsonObject o : records(r.s, r.mainId, empId, 2))
			if (l(o, "status") == 2 && inRange(s(o, "pay_time"), r)) {
				double[] m = months.computeIfAbsent(s(o, "pay_time").substring(0, 7), k -> new double[3]);
				m[1] += d(o, "salary_num") + d(o, "other_salary");
				m[2] += d(o, "other_salary");
			}
		List<String> keys = new ArrayList<>(months.keySet());
		keys.sort(java.util.Collections.reverseOrder());
		JsonArray list = new JsonArray();
		double total = 0;
		for (String k : keys) {
			double[] m = months.get(k);
			list.add(obj("dateYear", k, "yichu", m[0], "yizhi", m[1], "other", m[2]));
			total += m[0];
		}
		return obj("totalYichu", total, "list", list);
	}
}
