// Stand-in for the app's backend, which can't be had here: home totals, messages and production statistics.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.*;

class Stats {
	static void register(StubServer s) {
		s.route("getIndexCount", false, Stats::indexCount);
		s.route("messageLists", false, Stats::messages);
		s.route("getGoodsListByEmpId", false, Stats::goodsList);
		s.route("getTailorListByGoodsIdAndEmpId", false, Stats::tailorsOfGoods);
	}

	static boolean on(String time, String day) {
		return time != null && time.startsWith(day);
	}

	/** Pieces cut, received and finished on a day, and the wages pending and issued by them; for one employee or the company. */
	static Object indexCount(Req r) {
		long empId = r.lng("emp_id");
		if (!r.boss()) empId = r.empId();
		JsonObject o = new JsonObject();
		String[] days = {dayOffset(0), dayOffset(-1)};
		String[] names = {"today", "yesterday"};
		for (int i = 0; i < 2; i++) {
			String day = days[i];
			long cut = 0, received = 0, finished = 0;
			double pending = 0, issued = 0;
			if (empId == 0) {
				for (JsonObject t : r.s.where("tailor", t -> l(t, "main_id") == r.mainId && l(t, "is_delete") == 0 && on(s(t, "cut_time"), day)))
					cut += l(t, "all_num");
				Set<Long> counted = new HashSet<>();
				for (Wages.Work w : Wages.work(r.s, r.mainId, 0)) {
					long got = receivedOn(r.s, l(w.b, "subpk_id"), day);
					if (w.stage() == 1) pending += d(w.x, "price") * got;
					if (on(s(w.b, "finish_time"), day)) issued += w.amount();
					if (counted.add(l(w.b, "subpk_id"))) {
						received += got;
						if (on(s(w.b, "finish_time"), day)) finished += l(w.b, "finish_num");
					}
				}
			} else {
				Set<Long> counted = new HashSet<>();
				for (Wages.Work w : Wages.work(r.s, r.mainId, empId)) {
					long got = receivedOn(r.s, l(w.b, "subpk_id"), day);
					if (w.stage() == 1) pending += d(w.x, "price") * got;
					if (on(s(w.b, "finish_time"), day)) issued += w.amount();
					if (counted.add(l(w.b, "subpk_id"))) {
						if (on(s(w.x, "create_time"), day)) cut += l(w.b, "quentity");
						received += got;
						if (on(s(w.b, "finish_time"), day)) finished += l(w.b, "finish_num");
					}
				}
			}
			put(o, names[i] + "ReceiveNum", cut, names[i] + "DeliverNum", received, names[i] + "FinishNum", finished,
				names[i] + "DeliverMoeny", pending, names[i] + "FinishMoeny", issued);
		}
		return o;
	}

	static long receivedOn(StubServer s, long bundleId, String day) {
		long n = 0;
		for (JsonObject x : s.table("receipt")) if (l(x, "subpackage_id") == bundleId && on(s(x, "create_time"), day)) n += l(x, "subpk_amount");
		return n;
	}

	/** is_read 0: the unread ones (total = their count); otherwise all, newest first, and the page shown is marked read. */
	static Object messages(Req r) {
		boolean unread = r.lng("is_read") == 0;
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject m : r.s.table("message"))
			if (l(m, "to_user_id") == l(r.user, "user_id") && (!unread || l(m, "status") == 0)) rows.add(0, m);
		List<JsonObject> shown = page(rows, r);
		JsonArray out = new JsonArray();
		for (JsonObject m : shown) {
			JsonObject v = m.deepCopy();
			v.remove("to_user_id");
			out.add(v);
			if (!unread) put(m, "status", 1);
		}
		Reply rep = new Reply(out);
		rep.total = rows.size();
		return rep;
	}

	// ---- production statistics: status 1 = beds not finished, 2 = finished ----

	static boolean inState(JsonObject t, long status, Req r) {
		if (l(t, "main_id") != r.mainId || l(t, "is_delete") == 1 || l(t, "status") == 0) return false;
		return status == 2 ? l(t, "status") == 3 && inRange(s(t, "finish_time"), r) : l(t, "status") < 3 && inRange(s(t, "cut_time"), r);
	}

	/** Pieces received and wages earned on a bed, by everyone (empId 0) or one employee. */
	static double[] earned(StubServer s, JsonObject t, long empId) {
		double pieces = 0, money = 0;
		Set<Long> counted = new HashSet<>();
		for (Wages.Work w : Wages.work(s, l(t, "main_id"), empId)) {
			if (l(w.t, "tailor_id") != l(t, "tailor_id")) continue;
			money += w.amount();
			if (counted.add(l(w.b, "subpk_id"))) pieces += l(w.b, "finish_num");
		}
		if (empId == 0) {
			pieces = 0;
			for (JsonObject b : Tailor.bundles(s, l(t, "tailor_id"))) pieces += l(b, "finish_num");
		}
		return new double[]{pieces, money};
	}

	static boolean worked(StubServer s, JsonObject t, long empId) {
		return empId == 0 || !s.where("relation", x -> l(x, "tailor_id") == l(t, "tailor_id") && l(x, "employee_id") == empId).isEmpty();
	}

	static long empOf(Req r) {
		return Staff.has(r, 64, 16384) ? r.lng("emp_id") : r.empId();
	}

	static Object goodsList(Req r) {
		long status = r.lng("status", 1), empId = empOf(r);
		String name = r.str("name", "");
		Map<Long, JsonObject> byGoods = new LinkedHashMap<>();
		List<JsonObject> ts = r.s.where("tailor", t -> inState(t, status, r) && worked(r.s, t, empId));
		for (int i = ts.size() - 1; i >= 0; i--) {
			JsonObject t = ts.get(i);
			JsonObject g = r.s.find("goods", "goods_id", l(t, "goods_main_id"));
			if (g == null || !s(g, "name").contains(name)) continue;
			JsonObject o = byGoods.computeIfAbsent(l(g, "goods_id"), k -> {
				JsonObject v = obj("cc_num", 0, "quantity", 0, "receiveNum", 0, "receiveMoney", 0.0, "emp_price", Wages.craftTotal(r.s, l(t, "tailor_id")));
				for (String key : new String[]{"goods_id", "goods_main_id", "cj_id", "name", "pic_url", "sales_price", "cos_price", "create_time",
					"main_id", "status", "pic_urls", "craftIds", "sort_num"})
					if (g.has(key)) v.add(key, g.get(key));
				return v;
			});
			double[] e = earned(r.s, t, empId);
			put(o, "cc_num", l(o, "cc_num") + 1, "quantity", l(o, "quantity") + l(t, "all_num"), "receiveNum", l(o, "receiveNum") + (long) e[0],
				"receiveMoney", d(o, "receiveMoney") + e[1]);
		}
		return pageReply(new ArrayList<>(byGoods.values()), r);
	}

	static Object tailorsOfGoods(Req r) {
		long status = r.lng("status", 1), empId = empOf(r), gid = r.lng("goods_main_id");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject t : r.s.table("tailor"))
			if (l(t, "goods_main_id") == gid && inState(t, status, r) && worked(r.s, t, empId)) {
				JsonObject o = Tailor.view(r.s, t);
				double[] e = earned(r.s, t, empId);
				put(o, "receiveNum", (long) e[0], "receiveMoney", e[1], "total", Wages.craftTotal(r.s, l(t, "tailor_id")),
					"all_pian_num", l(t, "pian_num"), "sizeJson", a(t, "size").toString(), "colorJson", a(t, "color").toString(),
					"goods_urls", s(o, "goods_url"), "list", new JsonArray());
				o.remove("size");
				o.remove("color");
				o.remove("craftList");
				rows.add(0, o);
			}
		return pageReply(rows, r);
	}

	/** One bed's bundles at a stage (1 received, 2 finished) and the pieces per craft and employee. */
	static Object cutStatistics(Req r) {
		JsonObject t = Tailor.tailor(r, r.lng("tailor_id"));
		long stage = r.lng("is_finish");
		List<JsonObject> rows = new ArrayList<>();
		long received = 0;
		for (JsonObject b : Tailor.bundles(r.s, l(t, "tailor_id"))) {
			received += l(b, "finish_num");
			if (l(b, "is_finish") == stage && inRange(s(b, "update_time"), r)) rows.add(0, Tailor.bundleView(r.s, b));
		}
		Map<String, JsonObject> tongji = new LinkedHashMap<>();
		for (Wages.Work w : Wages.work(r.s, r.mainId, 0)) {
			if (l(w.t, "tailor_id") != l(t, "tailor_id") || w.stage() != stage) continue;
			JsonObject e = r.s.find("emp", "emp_id", l(w.x, "employee_id"));
			JsonObject u = e == null ? null : r.s.find("user", "user_id", l(e, "user_id"));
			JsonObject o = tongji.computeIfAbsent(l(w.x, "craft_id") + ":" + l(w.x, "employee_id"), k -> obj("craft_name", s(w.x, "craft_name"),
				"emp_name", s(w.x, "employee_name"), "head_url", s(u, "head_url"), "price", d(w.x, "price"), "num", 0));
			put(o, "num", l(o, "num") + l(w.b, "finish_num"));
		}
		Reply rep = new Reply(obj("id", l(t, "tailor_id"), "plan_num", l(t, "all_num"), "receive_num", received,
			"subpacks", arr(page(rows, r)), "craftTongji", arr(new ArrayList<>(tongji.values()))));
		rep.total = rows.size();
		rep.count = rows.size();
		return rep;
	}
}
