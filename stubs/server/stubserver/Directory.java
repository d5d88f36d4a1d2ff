// Stand-in for the app's backend, which can't be had here: the company dictionaries (colour, size, craft, category, position).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import static stubserver.StubServer.*;

class Directory {
	static final String CUTTING = "裁剪";

	static void register(StubServer s) {
		String[][] kinds = {{"color", "colorLists", "addColor"}, {"size", "sizeLists", "addSize"}, {"craft", "craftlists", "addCraft"},
			{"classfy", "classfyLists", "addClassfy"}, {"position", "positionLists", "addPosition"}};
		for (String[] k : kinds) {
			s.route(k[1], false, r -> list(r.s, r.mainId, k[0]));
			s.route(k[2], false, r -> save(r, k[0]));
		}
	}

	static void seed(StubServer s, long mainId) {
		s.table("dict").add(obj("serial_id", s.nextId("dict"), "main_id", mainId, "kind", "craft", "name", CUTTING, "create_time", now()));
	}

	/** The company's "裁剪" craft (the goods' cj_id). */
	static long cuttingCraft(StubServer s, long mainId) {
		for (JsonObject d : s.table("dict"))
			if (l(d, "main_id") == mainId && "craft".equals(s(d, "kind")) && CUTTING.equals(s(d, "name"))) return l(d, "serial_id");
		return 0;
	}

	static JsonObject item(JsonObject d) {
		JsonObject o = obj("serial_id", l(d, "serial_id"), "name", s(d, "name"), "create_time", s(d, "create_time"),
			"craft_id", l(d, "serial_id"), "craft_name", s(d, "name"));
		if (d.has("price")) put(o, "price", d(d, "price"));
		if (d.has("remark")) put(o, "remark", s(d, "remark"));
		return o;
	}

	static JsonArray list(StubServer s, long mainId, String kind) {
		JsonArray a = new JsonArray();
		for (JsonObject d : s.table("dict"))
			if (l(d, "main_id") == mainId && kind.equals(s(d, "kind")) && l(d, "is_delete") == 0) a.add(item(d));
		return a;
	}

	/** The client sends the whole edited list: serial_id 0 is new, missing ids are deleted. */
	static Object save(Req r, String kind) {
		JsonArray in = r.jsonArr("jsonStr");
		Set<Long> kept = new HashSet<>();
		for (JsonObject o : objs(in)) {
			String name = s(o, "name") != null ? s(o, "name") : s(o, "craft_name");
			if (name == null || name.trim().isEmpty()) throw err("名称不能为空");
			JsonObject d = l(o, "serial_id") > 0 ? r.s.find("dict", "serial_id", l(o, "serial_id")) : null;
			if (d == null || l(d, "main_id") != r.mainId) {
				d = obj("serial_id", r.s.nextId("dict"), "main_id", r.mainId, "kind", kind, "create_time", now());
				r.s.table("dict").add(d);
			}
			put(d, "name", name.trim());
			if (o.has("price")) put(d, "price", d(o, "price"));
			if (o.has("remark") && !o.get("remark").isJsonNull()) put(d, "remark", s(o, "remark"));
			kept.add(l(d, "serial_id"));
		}
		for (JsonObject d : r.s.table("dict"))
			if (l(d, "main_id") == r.mainId && kind.equals(s(d, "kind")) && !kept.contains(l(d, "serial_id"))
				&& !(kind.equals("craft") && CUTTING.equals(s(d, "name")))) put(d, "is_delete", 1);
		r.log(8, "修改了字典");
		return list(r.s, r.mainId, kind);
	}
}
