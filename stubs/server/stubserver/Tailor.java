// Stand-in for the app's backend, which can't be had here: cutting plans and beds (tailor), bundles (subpackages),
// delivery (binding crafts to employees), receiving and completion.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.StubServer.*;

class Tailor {
	static void register(StubServer s) {
		s.route("createTailor", false, Tailor::createPlan);
		s.route("getGoodsSubpackage", false, Tailor::latestOfGoods);
		s.route("tailorDelete", false, Tailor::voidTailor);
		s.route("copyTailor", false, Tailor::copy);
		s.route("addCaijian", false, Tailor::setCutter);
		s.route("refuseTailorFinish", false, Tailor::undoFinish);
		s.route("getTailorList", false, Tailor::list);
		s.route("fenBaoLists", false, Tailor::list);
		s.route("shouhuoLists", false, Tailor::list);
		s.route("addHistory", false, Tailor::addHistory);
		s.route("historyList", false, Tailor::historyList);
		s.route("subpackage", false, Tailor::subpackage);
		s.route("reSubpackage", false, Tailor::reSubpackage);
		s.route("mergeTailor", false, Tailor::merge);
		s.route("cutList", false, r -> r.p.containsKey("is_finish") ? Stats.cutStatistics(r) : bundleList(r));
		s.route("subpkDetails", false, Tailor::bundleDetails);
		s.route("subpkDetailsList", false, Tailor::myBundles);
		s.route("getSubpackListByTailorId", false, Tailor::bundlesOfTailor);
		s.route("getSubAmount", false, Tailor::receipts);
		s.route("addRelation", false, Tailor::addRelation);
		s.route("delRelation", false, Tailor::delRelation);
		s.route("subpackageReady", false, Tailor::receive);
		s.route("subpackageFinish", false, Tailor::finishAll);
	}

	// ---- lookups ----

	static JsonObject tailor(Req r, long id) {
		JsonObject t = r.s.find("tailor", "tailor_id", id);
		if (t == null || l(t, "main_id") != r.mainId) throw err("该床不存在");
		return t;
	}

	static JsonObject bundle(Req r, long id) {
		JsonObject b = r.s.find("bundle", "subpk_id", id);
		if (b == null || l(b, "is_delete") == 1) throw err("该包不存在");
		if (l(b, "main_id") != r.mainId) throw err("该包不属于本公司");
		return b;
	}

	static List<JsonObject> bundles(StubServer s, long tailorId) {
		return s.where("bundle", b -> l(b, "tailor_id") == tailorId && l(b, "is_delete") == 0);
	}

	static List<JsonObject> crafts(StubServer s, long tailorId) {
		return s.where("tprice", p -> l(p, "tailor_id") == tailorId);
	}

	static List<JsonObject> relations(StubServer s, long bundleId) {
		return s.where("relation", x -> l(x, "subpackage_id") == bundleId);
	}

	static JsonObject relation(StubServer s, long bundleId, long craftId) {
		for (JsonObject x : relations(s, bundleId)) if (l(x, "craft_id") == craftId) return x;
		return null;
	}

	static double craftPrice(StubServer s, long tailorId, long craftId) {
		for (JsonObject p : crafts(s, tailorId)) if (l(p, "craft_id") == craftId) return d(p, "price");
		return 0;
	}

	/** A bundle is delivered (1) once every craft of its tailor has an employee. */
	static boolean allBound(StubServer s, JsonObject b) {
		List<JsonObject> cs = crafts(s, l(b, "tailor_id"));
		if (cs.isEmpty()) return false;
		for (JsonObject c : cs) if (relation(s, l(b, "subpk_id"), l(c, "craft_id")) == null) return false;
		return true;
	}

	/** After bindings change: bundle 0/1 and tailor 1/2; true when no bundle of the tailor is left undelivered. */
	static boolean restage(StubServer s, JsonObject t) {
		boolean complete = true;
		for (JsonObject b : bundles(s, l(t, "tailor_id"))) {
			if (l(b, "is_finish") < 2) put(b, "is_finish", allBound(s, b) ? 1 : 0);
			if (l(b, "is_finish") == 0) complete = false;
		}
		if (l(t, "status") == 1 || l(t, "status") == 2) put(t, "status", complete ? 2 : 1, "update_time", now());
		return complete;
	}

	static String name(String v) {
		return v == null ? "" : v.replace("-", "");
	}

	// ---- views ----

	static JsonObject view(StubServer s, JsonObject t) {
		JsonObject o = t.deepCopy();
		long finish = 0, lost = 0, delivered = 0;
		List<JsonObject> bs = bundles(s, l(t, "tailor_id"));
		for (JsonObject b : bs) {
			finish += l(b, "finish_num");
			lost += l(b, "lost_num");
			if (l(b, "is_finish") >= 1) delivered++;
		}
		JsonArray cs = new JsonArray();
		for (JsonObject c : crafts(s, l(t, "tailor_id"))) cs.add(c);
		JsonObject g = s.find("goods", "goods_id", l(t, "goods_main_id"));
		put(o, "finish_num", finish, "lost_num", lost, "subpk_status", delivered, "all_subpk_num", bs.size(), "craftList", cs,
			"goods_url", s(g, "pic_url"), "classfy_id", l(g, "classfy_id"), "color_num", String.valueOf(a(t, "color").size()),
			"tailor_num", s(t, "goods_name"), "hasSelected", false);
		o.remove("is_delete");
		return o;
	}

	static JsonObject binding(JsonObject c, JsonObject x, JsonObject b) {
		return obj("craft_id", l(c, "craft_id"), "craft_name", s(c, "craft_name"), "price", d(c, "price"), "tailor_id", l(b, "tailor_id"),
			"subpackage_id", l(b, "subpk_id"), "subpackage_num", s(b, "subpk_number"), "employee_id", l(x, "employee_id"),
			"employee_name", s(x, "employee_name"), "relation_id", l(x, "relation_id"), "is_select", x == null ? 0 : 1, "select", x != null);
	}

	static JsonObject bundleView(StubServer s, JsonObject b) {
		JsonObject o = b.deepCopy();
		JsonArray list = new JsonArray(), names = new JsonArray();
		double total = 0;
		for (JsonObject c : crafts(s, l(b, "tailor_id"))) {
			JsonObject x = relation(s, l(b, "subpk_id"), l(c, "craft_id"));
			list.add(binding(c, x, b));
			names.add(s(c, "craft_name") + (x == null ? "" : ":" + s(x, "employee_name")));
			total += d(c, "price");
		}
		put(o, "list", list, "list_craft_info", list, "crafts", names, "all_craft_price", total, "num", l(b, "quentity"), "isChecked", false);
		o.remove("is_delete");
		return o;
	}

	// ---- plans and beds ----

	static long sumNum(JsonArray a) {
		long n = 0;
		for (JsonObject o : objs(a)) n += l(o, "num");
		return n;
	}

	static Object createPlan(Req r) {
		JsonObject in = r.json("jsonStr").getAsJsonObject();
		JsonObject g = r.s.find("goods", "goods_id", l(in, "goods_main_id") > 0 ? l(in, "goods_main_id") : l(in, "goods_id"));
		if (g == null || l(g, "main_id") != r.mainId) throw err("请选择商品");
		if (a(in, "color").size() == 0) throw err("请添加颜色");
		JsonObject t = newTailor(r, g, in);
		// Without sizes (size_status 0) each colour's count stands once per size, as the app counts it.
		long sizes = l(in, "size_status") == 0 ? Math.max(1, a(in, "size").size()) : 1;
		put(t, "status", 0, "all_num", sumNum(a(in, "color")) * sizes, "cut_num", l(in, "cut_num"));
		r.log(2, "创建了裁剪计划 " + s(g, "name"));
		return obj("flag", true);
	}

	static JsonObject newTailor(Req r, JsonObject g, JsonObject in) {
		long id = r.s.nextId("tailor");
		JsonObject t = obj("tailor_id", id, "main_id", r.mainId, "goods_id", l(g, "goods_id"), "goods_main_id", l(g, "goods_id"),
			"goods_name", s(g, "name"), "cj_id", l(g, "cj_id"), "cj_emp_id", l(in, "cj_emp_id"), "cj_emp_name", s(in, "cj_emp_name"),
			"remarks", s(in, "remarks"), "size_status", l(in, "size_status"), "size", a(in, "size"), "color", a(in, "color"),
			"pian_num", l(in, "pian_num"), "all_cut_num", 0, "is_delete", 0, "pay_status", 0, "history_id", 0,
			"create_time", now(), "update_time", now());
		r.s.table("tailor").add(t);
		for (JsonObject c : objs(a(g, "craftList")))
			r.s.table("tprice").add(obj("id", r.s.nextId("tprice"), "tailor_id", id, "craft_id", l(c, "craft_id"), "craft_name", s(c, "craft_name"),
				"price", d(c, "price"), "remark", s(c, "remark"), "info_id", l(c, "craft_id"), "main_id", r.mainId, "goods_main_id", l(g, "goods_id")));
		return t;
	}

	static Object latestOfGoods(Req r) {
		long gid = r.lng("goods_id");
		JsonObject last = null;
		for (JsonObject t : Goods.tailors(r.s, gid)) if (l(t, "main_id") == r.mainId) last = t;
		if (last == null) return obj("tailor_id", 0, "goods_id", gid, "goods_main_id", gid, "color", new JsonArray(), "size", new JsonArray());
		return view(r.s, last);
	}

	static Object copy(Req r) {
		JsonObject t = tailor(r, r.lng("tailor_id"));
		JsonObject g = r.s.find("goods", "goods_id", l(t, "goods_main_id"));
		JsonObject c = newTailor(r, g, t);
		put(c, "status", 0, "all_num", l(t, "all_num"), "cut_num", l(g, "cc_num"));
		return "复制成功";
	}

	static Object voidTailor(Req r) {
		JsonObject t = tailor(r, r.lng("tailor_id"));
		if (l(t, "pay_status") != 0) throw err("该床已发送工资条，不能作废");
		if (l(t, "status") == 3) adjustStock(r.s, t, -1);
		put(t, "is_delete", 1, "update_time", now());
		for (JsonObject b : bundles(r.s, l(t, "tailor_id"))) put(b, "is_delete", 1);
		r.log(2, "作废了 " + s(t, "goods_name") + " 第" + l(t, "cut_num") + "床");
		return obj("flag", true);
	}

	static void adjustStock(StubServer s, JsonObject t, int sign) {
		JsonObject g = s.find("goods", "goods_id", l(t, "goods_main_id"));
		long finish = 0;
		for (JsonObject b : bundles(s, l(t, "tailor_id"))) finish += l(b, "finish_num");
		if (g != null) put(g, "quantity", l(g, "quantity") + sign * finish);
	}

	static Object setCutter(Req r) {
		JsonObject t = tailor(r, r.lng("tailor_id"));
		if (l(t, "status") == 3) throw err("该床已完成");
		JsonObject e = r.s.find("emp", "emp_id", r.lng("emp_id"));
		if (e == null || l(e, "main_id") != r.mainId) throw err("员工不存在");
		String empName = s(r.s.find("user", "user_id", l(e, "user_id")), "user_name");
		put(t, "cj_emp_id", l(e, "emp_id"), "cj_emp_name", empName);
		long craft = r.lng("craft_id") > 0 ? r.lng("craft_id") : l(t, "cj_id");
		JsonObject last = null;
		for (JsonObject b : bundles(r.s, l(t, "tailor_id"))) {
			if (l(b, "is_finish") == 2) continue;
			last = bind(r.s, b, craft, null, l(e, "emp_id"), empName);
		}
		restage(r.s, t);
		r.log(4, "设置裁剪员 " + empName);
		JsonObject c = obj("craft_id", craft, "craft_name", Directory.CUTTING, "price", craftPrice(r.s, l(t, "tailor_id"), craft));
		JsonObject out = binding(c, last, last == null ? obj("tailor_id", l(t, "tailor_id")) : last);
		put(out, "employee_id", l(e, "emp_id"), "employee_name", empName);
		return out;
	}

	/** Binds a craft of a bundle to an employee; returns the bundle. */
	static JsonObject bind(StubServer s, JsonObject b, long craftId, String craftName, long empId, String empName) {
		JsonObject x = relation(s, l(b, "subpk_id"), craftId);
		if (x == null) {
			if (craftName == null)
				for (JsonObject c : crafts(s, l(b, "tailor_id"))) if (l(c, "craft_id") == craftId) craftName = s(c, "craft_name");
			x = obj("relation_id", s.nextId("relation"), "subpackage_id", l(b, "subpk_id"), "tailor_id", l(b, "tailor_id"), "main_id", l(b, "main_id"),
				"craft_id", craftId, "craft_name", craftName == null ? Directory.CUTTING : craftName, "price", craftPrice(s, l(b, "tailor_id"), craftId),
				"salary_type", 0, "slip_id", 0, "create_time", now());
			s.table("relation").add(x);
		}
		put(x, "employee_id", empId, "employee_name", empName, "update_time", now());
		return b;
	}

	static Object undoFinish(Req r) {
		JsonObject t = tailor(r, r.lng("tailor_id"));
		if (l(t, "pay_status") != 0) throw err("该床已发送工资条");
		if (l(t, "status") != 3) throw err("该床未完成");
		adjustStock(r.s, t, -1);
		for (JsonObject b : bundles(r.s, l(t, "tailor_id"))) put(b, "is_finish", 1, "lost_num", 0);
		put(t, "status", 2);
		restage(r.s, t);
		r.log(5, "撤销完成 " + s(t, "goods_name") + " 第" + l(t, "cut_num") + "床");
		return obj("flag", true);
	}

	static void finishTailor(StubServer s, JsonObject t) {
		put(t, "status", 3, "finish_time", now(), "update_time", now());
		adjustStock(s, t, 1);
	}

	// ---- lists of beds (getTailorList and its variants) ----

	static boolean matches(JsonObject t, String name) {
		return name == null || name.isEmpty() || s(t, "goods_name").contains(name) || (s(t, "cj_emp_name") != null && s(t, "cj_emp_name").contains(name))
			|| String.valueOf(l(t, "all_cut_num")).equals(name);
	}

	static Object list(Req r) {
		String name = r.str("name"), status = r.str("status", "");
		long isFinish = r.lng("is_finish", -1), flag = r.lng("flag", -1);
		List<JsonObject> ts = r.s.where("tailor", t -> l(t, "main_id") == r.mainId && matches(t, name));
		List<JsonObject> rows = new ArrayList<>();
		Reply rep;
		if (r.has("historyId") || "caij".equals(r.str("methodName"))) {
			long hid = r.lng("historyId");
			for (JsonObject t : ts) if (l(t, "is_delete") == 0 && l(t, "history_id") == hid && inRange(s(t, "create_time"), r)) rows.add(0, t);
			if (flag == 1) rows.sort(Comparator.comparingLong((JsonObject t) -> l(t, "status") == 0 ? Long.MAX_VALUE : l(t, "all_cut_num")).reversed());
			long pieces = 0;
			for (JsonObject t : rows) pieces += l(t, "all_num");
			rep = reply(r, rows);
			rep.total = (int) pieces;
			rep.count = rows.size();
		} else if (r.lng("is_delete") == 1) {
			for (JsonObject t : ts) if (l(t, "is_delete") == 1 && inRange(s(t, "update_time"), r)) rows.add(0, t);
			rep = reply(r, rows);
		} else if (r.has("tailor_id")) {
			for (JsonObject t : ts) if (l(t, "tailor_id") == r.lng("tailor_id") && l(t, "is_delete") == 0) rows.add(t);
			rep = reply(r, rows);
		} else if (status.equals("6")) {
			for (JsonObject t : ts) if (l(t, "is_delete") == 0 && l(t, "status") >= 1 && inRange(s(t, "cut_time"), r)) rows.add(0, t);
			if (flag == 1) rows.sort(Comparator.comparingLong((JsonObject t) -> l(t, "all_cut_num")).reversed());
			if (flag == 2) rows.sort(Comparator.comparingLong((JsonObject t) -> l(t, "all_cut_num")));
			rep = reply(r, rows);
		} else if (isFinish == 2) {
			for (JsonObject t : ts) if (l(t, "is_delete") == 0 && l(t, "status") == 3 && inRange(s(t, "finish_time"), r)) rows.add(0, t);
			rep = reply(r, rows);
			long pieces = 0;
			for (JsonObject t : rows) for (JsonObject b : bundles(r.s, l(t, "tailor_id"))) pieces += l(b, "finish_num");
			rep.total = (int) pieces;
		} else if (status.equals("2") && isFinish == 1) {
			for (JsonObject t : ts)
				if (l(t, "is_delete") == 0 && l(t, "status") >= 1 && hasStage(r.s, t, 1, 2) && inRange(s(t, "update_time"), r)) rows.add(0, t);
			rep = reply(r, rows);
		} else if (isFinish == 0) {
			for (JsonObject t : ts) if (l(t, "is_delete") == 0 && (l(t, "status") == 1 || hasStage(r.s, t, 0, 0) && l(t, "status") < 3)) rows.add(0, t);
			rep = reply(r, rows);
		} else {
			JsonArray statusList = new JsonArray();
			for (JsonObject t : ts)
				if (l(t, "is_delete") == 0 && hasStage(r.s, t, 1, 1)) {
					rows.add(0, t);
					JsonObject st = new JsonObject();
					st.addProperty("tailorId", l(t, "tailor_id"));
					st.addProperty("status", hasStage(r.s, t, 0, 0) ? 1 : 0);
					statusList.add(st);
				}
			rep = reply(r, rows);
			rep.statusList = statusList;
		}
		return rep;
	}

	static boolean hasStage(StubServer s, JsonObject t, long from, long to) {
		for (JsonObject b : bundles(s, l(t, "tailor_id"))) if (l(b, "is_finish") >= from && l(b, "is_finish") <= to) return true;
		return false;
	}

	static Reply reply(Req r, List<JsonObject> rows) {
		List<JsonObject> views = new ArrayList<>();
		for (JsonObject t : page(rows, r)) views.add(view(r.s, t));
		Reply rep = new Reply(arr(views));
		rep.total = rows.size();
		rep.count = rows.size();
		return rep;
	}

	// ---- history (一键清零) ----

	static Object addHistory(Req r) {
		List<JsonObject> ts = r.s.where("tailor", t -> l(t, "main_id") == r.mainId && l(t, "is_delete") == 0 && l(t, "history_id") == 0);
		if (ts.isEmpty()) throw err("暂无可清零的裁床");
		long id = r.s.nextId("history");
		String begin = s(ts.get(0), "create_time");
		for (JsonObject h : r.s.table("history")) if (l(h, "mainId") == r.mainId) begin = s(h, "endTime");
		for (JsonObject t : ts) put(t, "history_id", id);
		r.s.table("history").add(obj("id", id, "mainId", r.mainId, "beginTime", begin, "endTime", now(), "hisCount", r.lng("hisCount", ts.size()),
			"createTime", now()));
		r.log(2, "裁床清零");
		return "清零成功";
	}

	static Object historyList(Req r) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject h : r.s.table("history")) if (l(h, "mainId") == r.mainId) rows.add(0, h);
		return arr(rows);
	}

	// ---- subpackaging ----

	static Object subpackage(Req r) {
		JsonObject in = r.json("jsonStr").getAsJsonObject();
		JsonObject g = r.s.find("goods", "goods_id", l(in, "goods_main_id") > 0 ? l(in, "goods_main_id") : l(in, "goods_id"));
		if (g == null || l(g, "main_id") != r.mainId) throw err("请选择商品");
		JsonObject t;
		if (l(in, "tailor_id") > 0) {
			t = tailor(r, l(in, "tailor_id"));
			for (JsonObject b : bundles(r.s, l(t, "tailor_id")))
				if (l(b, "is_finish") > 0 || l(b, "finish_num") > 0) throw err("该床已发货，不能重新分包");
			for (JsonObject b : bundles(r.s, l(t, "tailor_id"))) {
				put(b, "is_delete", 1);
				r.s.table("relation").removeIf(x -> l(x, "subpackage_id") == l(b, "subpk_id"));
			}
			put(t, "color", a(in, "color"), "size", a(in, "size"));
			if (l(in, "cj_emp_id") > 0) put(t, "cj_emp_id", l(in, "cj_emp_id"), "cj_emp_name", s(in, "cj_emp_name"));
		} else {
			t = newTailor(r, g, in);
			put(t, "size_status", 1);
		}
		long cut = l(in, "cut_num") > 0 ? l(in, "cut_num") : l(g, "cc_num") + 1;
		put(g, "cc_num", Math.max(l(g, "cc_num"), cut));
		if (l(t, "all_cut_num") == 0) {
			put(r.company, "beds", l(r.company, "beds") + 1);
			put(t, "all_cut_num", l(r.company, "beds"));
		}
		long pk = 0, pieces = 0;
		for (JsonObject c : objs(a(in, "color")))
			for (JsonObject layer : objs(a(c, "pian")))
				for (JsonObject sz : objs(a(in, "size")))
					for (long i = 0; l(layer, "num") > 0 && i < l(sz, "num"); i++) {
						pk++;
						pieces += l(layer, "num");
						String number = String.join("-", name(s(g, "name")), String.valueOf(l(t, "all_cut_num")), String.valueOf(cut),
							String.valueOf(l(layer, "num")), name(s(c, "name")), name(s(sz, "name")), String.valueOf(pk));
						r.s.table("bundle").add(obj("subpk_id", r.s.nextId("bundle"), "tailor_id", l(t, "tailor_id"), "main_id", r.mainId,
							"goods_id", l(g, "goods_id"), "goods_item_id", l(g, "goods_id"), "goods_name", s(g, "name"), "pic_url", s(g, "pic_url"),
							"color", s(c, "name"), "size", s(sz, "name"), "pian", s(layer, "name"), "quentity", l(layer, "num"), "finish_num", 0,
							"lost_num", 0, "is_finish", 0, "pk_num", pk, "cut_num", cut, "all_cut_num", l(t, "all_cut_num"), "subpk_number", number,
							"is_delete", 0, "create_time", now(), "update_time", now()));
					}
		if (pk == 0) throw err("请填写层数和尺码件数");
		put(t, "status", 1, "cut_num", cut, "all_num", pieces, "pian_num", l(in, "pian_num"), "cut_time", now(), "update_time", now());
		for (JsonObject c : crafts(r.s, l(t, "tailor_id")))
			if (l(t, "cj_emp_id") > 0 && l(c, "craft_id") == l(t, "cj_id"))
				for (JsonObject b : bundles(r.s, l(t, "tailor_id"))) bind(r.s, b, l(t, "cj_id"), null, l(t, "cj_emp_id"), s(t, "cj_emp_name"));
		restage(r.s, t);
		r.log(3, "分包 " + s(g, "name") + " 第" + cut + "床 " + pk + "包");
		return view(r.s, t);
	}

	/** is_delete 2 comes just before subpackage.do, which replaces undelivered bundles itself; 1 voids the subpackaging. */
	static Object reSubpackage(Req r) {
		JsonObject t = tailor(r, r.lng("tailor_id"));
		for (JsonObject b : bundles(r.s, l(t, "tailor_id")))
			if (l(b, "is_finish") > 0 || l(b, "finish_num") > 0) throw err("该床已发货，不能重新分包");
		if (r.lng("is_delete") == 1) {
			for (JsonObject b : bundles(r.s, l(t, "tailor_id"))) put(b, "is_delete", 1);
			put(t, "status", 0, "update_time", now());
		}
		return "操作成功";
	}

	static Object merge(Req r) {
		List<JsonObject> bs = new ArrayList<>();
		for (String id : r.str("jsonStr", "").split(",")) if (!id.trim().isEmpty()) bs.add(bundle(r, Long.parseLong(id.trim())));
		if (bs.size() < 2) throw err("请至少选择两个包");
		JsonObject first = bs.get(0);
		long qty = 0;
		for (JsonObject b : bs) {
			if (l(b, "tailor_id") != l(first, "tailor_id")) throw err("只能合并同一床的包");
			if (l(b, "is_finish") > 0 || l(b, "finish_num") > 0) throw err("已发货的包不能合并");
			qty += l(b, "quentity");
		}
		for (JsonObject b : bs.subList(1, bs.size())) {
			put(b, "is_delete", 1);
			r.s.table("relation").removeIf(x -> l(x, "subpackage_id") == l(b, "subpk_id"));
		}
		String[] parts = s(first, "subpk_number").split("-");
		parts[3] = String.valueOf(qty);
		put(first, "quentity", qty, "subpk_number", String.join("-", parts), "update_time", now());
		r.log(3, "合并了 " + bs.size() + " 个包");
		return obj("flag", true);
	}

	// ---- bundles ----

	static Object bundleList(Req r) {
		JsonObject t = tailor(r, r.lng("tailor_id"));
		String name = r.str("name", "");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject b : bundles(r.s, l(t, "tailor_id")))
			if (s(b, "goods_name").contains(name) || s(b, "subpk_number").contains(name)) rows.add(bundleView(r.s, b));
		if (r.lng("status") == 0) rows.sort(Comparator.comparingLong((JsonObject b) -> l(b, "pk_num")).reversed());
		long received = 0;
		for (JsonObject b : bundles(r.s, l(t, "tailor_id"))) received += l(b, "finish_num");
		Reply rep = new Reply(obj("id", l(t, "tailor_id"), "plan_num", l(t, "all_num"), "receive_num", received,
			"subpacks", arr(page(rows, r)), "craftTongji", new JsonArray()));
		rep.total = rows.size();
		return rep;
	}

	static Object bundleDetails(Req r) {
		String id = r.str("subpk_id", "").replaceAll("\\D", "");
		if (id.isEmpty()) throw err("无效的二维码");
		JsonObject b = r.s.find("bundle", "subpk_id", Long.parseLong(id));
		if (b != null && l(b, "main_id") != r.mainId) throw err("该包不属于本公司");
		return bundleView(r.s, bundle(r, Long.parseLong(id)));
	}

	static Object myBundles(Req r) {
		List<JsonObject> rows = new ArrayList<>();
		Set<Long> seen = new HashSet<>();
		List<JsonObject> mine = r.s.where("relation", x -> l(x, "employee_id") == r.empId() && l(x, "main_id") == r.mainId);
		for (int i = mine.size() - 1; i >= 0; i--) {
			JsonObject b = r.s.find("bundle", "subpk_id", l(mine.get(i), "subpackage_id"));
			if (b == null || l(b, "is_delete") == 1 || !seen.add(l(b, "subpk_id"))) continue;
			JsonObject o = b.deepCopy();
			double price = 0;
			for (JsonObject x : mine) if (l(x, "subpackage_id") == l(b, "subpk_id")) price += d(x, "price");
			// the client reads this price as a whole number (EmployeeCodeModel.price is a long)
			put(o, "price", Math.round(price));
			rows.add(o);
		}
		return pageReply(rows, r);
	}

	static Object bundlesOfTailor(Req r) {
		JsonObject t = tailor(r, r.lng("tailor_id"));
		long stage = r.lng("is_finish");
		JsonArray out = new JsonArray();
		for (JsonObject b : bundles(r.s, l(t, "tailor_id"))) if (l(b, "is_finish") == stage) out.add(bundleView(r.s, b));
		return out;
	}

	static Object receipts(Req r) {
		long id = r.lng("subpackage_id");
		bundle(r, id);
		return arr(r.s.where("receipt", x -> l(x, "subpackage_id") == id));
	}

	// ---- delivery: binding crafts to employees ----

	static Object addRelation(Req r) {
		JsonArray in = r.jsonArr("jsonStr");
		if (in.size() == 0) throw err("请选择包");
		boolean manager = Staff.has(r, 8, 64, 1024);
		JsonObject out = null, t = null;
		for (JsonObject it : objs(in)) {
			JsonObject b = bundle(r, l(it, "subpackage_id"));
			if (l(b, "is_finish") == 2) throw err("该包已完工");
			t = tailor(r, l(b, "tailor_id"));
			long craft = l(it, "craft_id"), empId = l(it, "employee_id") > 0 ? l(it, "employee_id") : r.empId();
			if (!manager && empId != r.empId()) throw err("没有权限");
			JsonObject x = relation(r.s, l(b, "subpk_id"), craft);
			if (x != null && l(x, "employee_id") != empId && !manager) throw err("此工种已被领取");
			if (x != null && l(x, "slip_id") > 0) throw err("该工序已发工资条");
			JsonObject e = r.s.find("emp", "emp_id", empId);
			if (e == null || l(e, "main_id") != r.mainId) throw err("员工不存在");
			String empName = s(r.s.find("user", "user_id", l(e, "user_id")), "user_name");
			bind(r.s, b, craft, s(it, "craft_name"), empId, empName);
			JsonObject x2 = relation(r.s, l(b, "subpk_id"), craft);
			out = binding(obj("craft_id", craft, "craft_name", s(x2, "craft_name"), "price", d(x2, "price")), x2, b);
		}
		boolean complete = restage(r.s, t);
		r.log(4, "发货 " + s(t, "goods_name") + " 第" + l(t, "cut_num") + "床 " + in.size() + "包");
		put(out, "flag", complete);
		return out;
	}

	static Object delRelation(Req r) {
		JsonObject t = null;
		for (JsonObject it : objs(r.jsonArr("jsonStr"))) {
			JsonObject x = l(it, "relation_id") > 0 ? r.s.find("relation", "relation_id", l(it, "relation_id"))
				: relation(r.s, l(it, "subpackage_id"), l(it, "craft_id"));
			if (x == null) continue;
			JsonObject b = bundle(r, l(x, "subpackage_id"));
			if (l(b, "is_finish") == 2 || l(b, "finish_num") > 0) throw err("该包已收货，不能撤销");
			if (l(x, "slip_id") > 0) throw err("该工序已发工资条");
			r.s.table("relation").remove(x);
			t = tailor(r, l(b, "tailor_id"));
		}
		if (t != null) {
			restage(r.s, t);
			r.log(4, "撤销发货 " + s(t, "goods_name") + " 第" + l(t, "cut_num") + "床");
		}
		return "撤销成功";
	}

	// ---- receiving and completion ----

	static Object receive(Req r) {
		JsonObject t = null;
		for (JsonObject it : objs(r.jsonArr("jsonStr"))) {
			JsonObject b = bundle(r, l(it, "subpk_id"));
			if (l(b, "is_finish") == 2) throw err("该包已完工");
			if (l(b, "is_finish") == 0) throw err("该包还未发货完成");
			long add = l(it, "add_num");
			if (add < 0 || l(b, "finish_num") + add > l(b, "quentity")) throw err("收货数量不能超过包的件数");
			if (add > 0) {
				put(b, "finish_num", l(b, "finish_num") + add);
				r.s.table("receipt").add(obj("id", r.s.nextId("receipt"), "subpackage_id", l(b, "subpk_id"), "tailor_id", l(b, "tailor_id"),
					"main_id", r.mainId, "subpk_amount", add, "create_time", now()));
			}
			put(b, "update_time", now());
			if (l(it, "is_finish") == 2) put(b, "is_finish", 2, "lost_num", l(b, "quentity") - l(b, "finish_num"), "finish_time", now());
			t = tailor(r, l(b, "tailor_id"));
			put(t, "update_time", now());
		}
		boolean done = t != null && finishIfDone(r.s, t);
		if (t != null) r.log(5, "收货 " + s(t, "goods_name") + " 第" + l(t, "cut_num") + "床");
		return obj("flag", done);
	}

	static boolean finishIfDone(StubServer s, JsonObject t) {
		for (JsonObject b : bundles(s, l(t, "tailor_id"))) if (l(b, "is_finish") != 2) return false;
		if (l(t, "status") != 3) finishTailor(s, t);
		return true;
	}

	static Object finishAll(Req r) {
		JsonObject t = tailor(r, l(r.json("jsonStr").getAsJsonObject(), "tailor_id"));
		if (l(t, "status") == 3) throw err("该床已完成");
		if (l(t, "status") == 0) throw err("该床还未裁剪");
		for (JsonObject b : bundles(r.s, l(t, "tailor_id")))
			if (l(b, "is_finish") != 2) put(b, "is_finish", 2, "lost_num", l(b, "quentity") - l(b, "finish_num"), "finish_time", now(), "update_time", now());
		finishIfDone(r.s, t);
		r.log(5, "完成 " + s(t, "goods_name") + " 第" + l(t, "cut_num") + "床");
		return obj("flag", true);
	}
}
