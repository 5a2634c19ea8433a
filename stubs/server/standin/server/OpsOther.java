package standin.server;

import static standin.server.ServerStandIn.OPS;
import static standin.server.Store.code;
import static standin.server.Store.oper;

import org.json.JSONArray;
import org.json.JSONObject;

/** The pet cat (catHandler and TCP "cat"), the lamp binding (TCP "lamp"). */
class OpsOther {
	private static final String[] LAMP_OPS = {"upgradeLamp", "transLight", "resetLight", "openMainLamp", "closeMainLamp", "openViceLamp", "closeViceLamp", "uploadRouterMac"};
	private static final String[][] CAT_MODIFY = {{"changeState", "matchChangeState", "state", "furnitureTag"}, {"changeLocation", "matchChangeLocation", "location"},
			{"modifySpecies", "matchModifySpecies", "name", "species"}, {"modifyStatus", "matchModifyStatus", "status"}, {"modifyName", "matchModifyName", "name"},
			{"modifyFigure", "matchModifyFigure", "figure"}};

	static void register() {
		OPS.put("catHandler.getInfo", r -> level(code("returnInfo"), cat(r)));
		OPS.put("catHandler.getTaskList", r -> {
			JSONArray out = new JSONArray();
			JSONObject fed = Store.obj(cat(r), "fed");
			String[] meals = {"lunch", "dinner", "superfood"};
			for (int i = 0; i < meals.length; i++) if (!java.time.LocalDate.now().toString().equals(fed.optString(meals[i]))) out.put(new JSONObject().put("id", String.valueOf(i + 1)).put("type", meals[i]));
			return code("returnTaskList").put("list", out);
		});
		OPS.put("catHandler.uploadTask", r -> {
			JSONObject cat = cat(r), c = r.couple(), fed = Store.obj(cat, "fed");
			String today = java.time.LocalDate.now().toString();
			int cost = r.s("type").equals("superfood") ? 10 : 0;
			if (today.equals(fed.optString(r.s("type"))) || cost > c.optInt("candy")) return code("uploadTaskFail").put("reason", cost > c.optInt("candy") ? "notEnough" : "hasFed");
			fed.put(r.s("type"), today);
			int level = cat.optInt("level", 1);
			cat.put("totalExp", cat.optInt("totalExp") + (cost > 0 ? 30 : 10));
			OpsDaily.gain(c, -cost, 0);
			ServerStandIn.push(r.partner(), "cat", oper("matchRemindYouFeed"));
			return level(code("uploadTaskSucc"), cat).put("isLevelup", cat.optInt("level") > level ? "yes" : "no").put("costCandy", cost)
					.put("candy", c.optInt("candy")).put("costDiamond", 0).put("diamond", c.optInt("diamond"));
		});
		OPS.put("catHandler.getTreasure", r -> {
			JSONObject cat = cat(r), c = r.couple();
			if (java.time.LocalDate.now().toString().equals(cat.optString("treasure"))) return code("returnTreasureFail").put("reason", "hasGot");
			cat.put("treasure", java.time.LocalDate.now().toString());
			OpsDaily.gain(c, 5, 0);
			return code("returnTreasureSucc").put("type", "money").put("goods", new JSONArray().put(new JSONObject().put("candy", 5).put("diamond", 0)))
					.put("candy", c.optInt("candy")).put("diamond", c.optInt("diamond")).put("gainCandy", 5).put("gainDiamond", 0);
		});
		OPS.put("tcp.cat.getState", r -> {
			JSONObject cat = cat(r);
			JSONObject out = oper("returnState");
			for (String k : new String[]{"state", "furnitureTag", "location", "name", "species", "status", "geocacheState", "start", "end"}) out.put(k, cat.optString(k));
			return out.put("figure", cat.optJSONArray("figure") == null ? new JSONArray() : cat.getJSONArray("figure")).put("geocacheTime", 0).put("geocacheInterval", 0);
		});
		OPS.put("tcp.cat.sendAction", r -> {
			ServerStandIn.push(r.partner(), "cat", oper("matchSendAction").put("actionCode", r.s("actionCode")));
			return oper("sendActionSucc");
		});
		OPS.put("tcp.cat.remindMatchFeed", r -> {
			ServerStandIn.push(r.partner(), "cat", oper("matchRemindYouFeed"));
			return oper("remindMatchFeedSucc");
		});
		for (String[] m : CAT_MODIFY) {
			OPS.put("tcp.cat." + m[0], r -> {
				JSONObject cat = cat(r), push = oper(m[1]);
				for (int i = 2; i < m.length; i++) {
					if (!r.a.has(m[i])) return oper(m[0] + "Fail");
					cat.put(m[i], r.a.get(m[i]));
					push.put(m[i], r.a.get(m[i]));
				}
				ServerStandIn.push(r.partner(), "cat", push);
				return oper(m[0] + "Succ");
			});
		}

		OPS.put("tcp.lamp.bindEquipment", r -> {
			if (r.s("account").isEmpty()) return oper("bindEquipmentFail");
			r.me.put("lamp", r.s("account"));
			ServerStandIn.push(r.me, "lamp", oper("equipmentBindSucc").put("lamp", r.s("account")));
			return oper("bindEquipmentSucc");
		});
		OPS.put("tcp.lamp.getLampInfo", r -> !bound(r) ? oper("returnLampInfoFail")
				: oper("returnLampInfoSucc").put("version", "1").put("isOnline", "no").put("needUpgrade", "no").put("isReceive", r.me.optBoolean("lampReceive") ? "yes" : "no"));
		OPS.put("tcp.lamp.openReceive", r -> lampReceive(r, true));
		OPS.put("tcp.lamp.closeReceive", r -> lampReceive(r, false));
		for (String op : LAMP_OPS) OPS.put("tcp.lamp." + op, r -> oper(op + (bound(r) ? "Succ" : "Fail")));
	}

	private static boolean bound(ServerStandIn.Req r) {
		return !r.me.optString("lamp", "no").equals("no");
	}

	private static JSONObject lampReceive(ServerStandIn.Req r, boolean on) throws Exception {
		String op = on ? "openReceive" : "closeReceive";
		if (!bound(r)) return oper(op + "Fail");
		r.me.put("lampReceive", on);
		return oper(op + "Succ");
	}

	private static JSONObject cat(ServerStandIn.Req r) throws Exception {
		JSONObject cat = r.couple().optJSONObject("cat");
		if (cat == null) {
			cat = new JSONObject().put("state", "normal").put("location", "house").put("name", "").put("species", "cat").put("status", "normal")
					.put("totalExp", 0).put("figure", new JSONArray());
			r.couple().put("cat", cat);
		}
		return cat;
	}

	/** Level n needs 100 * n experience; the answer carries the level fields the app reads. */
	private static JSONObject level(JSONObject out, JSONObject cat) throws Exception {
		int exp = cat.optInt("totalExp"), level = 1;
		while (exp >= level * 100) exp -= level++ * 100;
		cat.put("level", level);
		return out.put("level", level).put("currentExp", exp).put("currentMaxExp", level * 100).put("totalExp", cat.optInt("totalExp")).put("lastModifyTime", cat.optInt("totalExp"));
	}
}
