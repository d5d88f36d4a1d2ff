// Stand-in for the app's backend, which can't be had here: goods (款) and their stock.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubserver.StubServer.*;

class Goods {
	static void register(StubServer s) {
		s.route("goodsLists", false, Goods::list);
		s.route("addGoods", false, Goods::save);
		s.route("goodsNumLists", false, Goods::stock);
	}

	static List<JsonObject> tailors(StubServer s, long goodsId) {
		return s.where("tailor", t -> l(t, "goods_main_id") == goodsId && l(t, "is_delete") == 0);
	}

	/** The stored goods plus the counters taken from its tailors. */
	static JsonObject view(StubServer s, JsonObject g) {
		JsonObject o = g.deepCopy();
		long goodNum = 0, finish = 0;
		JsonObject last = null;
		List<JsonObject> ts = tailors(s, l(g, "goods_id"));
		for (JsonObject t : ts) {
			if (l(t, "status") >= 1) goodNum += l(t, "all_num");
			for (JsonObject b : Tailor.bundles(s, l(t, "tailor_id"))) finish += l(b, "finish_num");
			last = t;
		}
		put(o, "goodNum", goodNum, "finish_num", finish, "sub_flag", ts.isEmpty() ? 0 : 1, "is_selected", false,
			"cj_emp_id", l(last, "cj_emp_id"), "cj_emp_name", s(last, "cj_emp_name"));
		return o;
	}

	static Object list(Req r) {
		String name = r.str("name", "");
		List<String> types = r.has("typeIds") ? Arrays.asList(r.str("typeIds").split(",")) : null;
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject g : r.s.table("goods")) {
			if (l(g, "main_id") != r.mainId || l(g, "status") == 1 || !s(g, "name").contains(name)) continue;
			boolean typeOk = types == null;
			for (JsonObject c : objs(a(g, "classifyList"))) if (types != null && types.contains(String.valueOf(l(c, "serial_id")))) typeOk = true;
			if (typeOk) rows.add(0, view(r.s, g));
		}
		return pageReply(rows, r);
	}

	static Object save(Req r) {
		JsonObject in = r.json("jsonStr").getAsJsonObject();
		long id = l(in, "goods_id") > 0 ? l(in, "goods_id") : l(in, "goods_main_id");
		JsonObject g = id > 0 ? r.s.find("goods", "goods_id", id) : null;
		if (id > 0 && (g == null || l(g, "main_id") != r.mainId)) throw err("商品不存在");
		if (l(in, "status") == 1) {
			put(g, "status", 1, "update_time", now());
			r.log(1, "删除了商品 " + s(g, "name"));
			return obj("flag", true);
		}
		String name = s(in, "name");
		if (name == null || name.trim().isEmpty()) throw err("请输入款名");
		if (g == null) {
			id = r.s.nextId("goods");
			g = obj("goods_id", id, "goods_main_id", id, "main_id", r.mainId, "cc_num", 0, "quantity", 0, "status", 0, "sort_num", 0,
				"cj_id", Directory.cuttingCraft(r.s, r.mainId), "create_time", now());
			r.s.table("goods").add(g);
			r.log(1, "添加了商品 " + name);
		} else {
			r.log(1, "修改了商品 " + name);
		}
		JsonArray crafts = new JsonArray();
		StringBuilder ids = new StringBuilder();
		for (JsonObject c : objs(a(in, "craftList"))) {
			long cid = l(c, "craft_id") > 0 ? l(c, "craft_id") : l(c, "serial_id");
			String cname = s(c, "craft_name") != null ? s(c, "craft_name") : s(c, "name");
			crafts.add(obj("serial_id", cid, "craft_id", cid, "craft_name", cname, "name", cname, "price", d(c, "price"), "remark", s(c, "remark")));
			ids.append(ids.length() > 0 ? "," : "").append(cid);
		}
		JsonArray classes = a(in, "classifyList");
		JsonObject first = classes.size() > 0 ? classes.get(0).getAsJsonObject() : null;
		String pics = s(in, "pic_urls");
		String pic = s(in, "pic_url") != null && !s(in, "pic_url").isEmpty() ? s(in, "pic_url")
			: pics != null && !pics.isEmpty() ? pics.split(",")[0] : null;
		put(g, "name", name.trim(), "pic_url", pic, "pic_urls", pics, "cos_price", d(in, "cos_price"), "sales_price", d(in, "sales_price"),
			"classifyList", classes, "craftList", crafts, "craftIds", ids.toString(), "classfy_id", l(first, "serial_id"),
			"classfy_name", s(first, "name"), "update_time", now());
		return obj("flag", true);
	}

	static Object stock(Req r) {
		long id = r.lng("goods_main_id");
		JsonObject g = r.s.find("goods", "goods_id", id);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject t : tailors(r.s, id))
			if (l(t, "status") == 3) rows.add(0, obj("goods_id", id, "goods_main_id", id, "name", s(g, "name"), "pic_url", s(g, "pic_url"),
				"finish_num", l(Tailor.view(r.s, t), "finish_num"), "update_time", s(t, "finish_time"), "create_time", s(t, "create_time")));
		return pageReply(rows, r);
	}
}
