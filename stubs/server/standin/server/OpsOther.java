/*
 * Registers the cat, action, notify, game and lamp operations in OPS. The cat is created with
 * defaults on the couple the first time any handler asks for it. Its level is derived again from
 * totalExp each time an answer carries it: 100 experience for level 1, then 200 for level 2, and
 * so on. Feeds are recorded per person as today's ISO date, so each meal counts once a day. Cat
 * changes and actions are stored on the couple and pushed to the partner. Lamp operations succeed
 * only after bindEquipment has stored an account on the person.
 */
package standin.server;

import static standin.server.ServerStandIn.OPS;
import static standin.server.Store.code;
import static standin.server.Store.oper;

import org.json.JSONArray;
import org.json.JSONObject;

/** The pet cat (catHandler and TCP "cat"), the lamp binding (TCP "lamp"), and the TCP "action", "notify" and "game" commands. */
class OpsOther {
	private static final String[] LAMP_OPS = {"upgradeLamp", "transLight", "resetLight", "openMainLamp", "closeMainLamp", "openViceLamp", "closeViceLamp"};
	private static final String[][] CAT_MODIFY = {{"changeState", "matchChangeState", "state", "furnitureTag"}, {"changeLocation", "matchChangeLocation", "location"},
			{"modifySpecies", "matchModifySpecies", "name", "species"}, {"modifyStatus", "matchModifyStatus", "status"}, {"modifyName", "matchModifyName", "name"},
			{"modifyFigure", "matchModifyFigure", "figure"}};

	static void register() {
		OPS.put("catHandler.getInfo", r -> level(code("returnInfo"), cat(r)));
		// the feeds done today, each by its feeder (he and she each feed lunch and dinner)
		OPS.put("catHandler.getTaskList", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject p : new JSONObject[]{r.me, r.partner()}) {
				JSONObject fed = Store.obj(p, "fed");
				for (String meal : new String[]{"lunch", "dinner", "superfood"}) {
					if (java.time.LocalDate.now().toString().equals(fed.optString(meal))) out.put(new JSONObject().put("id", p.optString("id")).put("type", meal));
				}
			}
			return code("returnTaskList").put("list", out);
		});
		OPS.put("catHandler.uploadTask", r -> {
			JSONObject cat = cat(r), c = r.couple(), fed = Store.obj(r.me, "fed");
			String today = java.time.LocalDate.now().toString();
			int cost = r.s("type").equals("superfood") ? 10 : 0;
			if (today.equals(fed.optString(r.s("type"))) || cost > c.optInt("candy")) return code("uploadTaskFail").put("reason", cost > c.optInt("candy") ? "balanceNotEnough" : "done");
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
			return out.put("masterId", cat.optString("masterId", "0")).put("figure", cat.optJSONArray("figure") == null ? new JSONArray() : cat.getJSONArray("figure"))
					.put("geocacheTime", cat.optString("geocacheTime", "0")).put("geocacheInterval", cat.optInt("geocacheInterval"));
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
				if (m[0].equals("modifySpecies")) cat.put("masterId", r.me.optString("id"));
				JSONObject out = oper(m[0] + "Succ");
				if (m[0].equals("changeState")) {
					// a treasure hunt (geocache) starts now and lasts an hour; both sides count down from the start
					boolean hunt = r.s("state").equals("geocache");
					cat.put("masterId", r.me.optString("id")).put("geocacheState", hunt ? "start" : "").put("geocacheTime", Store.date()).put("geocacheInterval", hunt ? 3600 : 0);
					for (JSONObject o : new JSONObject[]{push, out}) o.put("geocacheTime", cat.get("geocacheTime")).put("geocacheInterval", cat.get("geocacheInterval"));
				}
				ServerStandIn.push(r.partner(), "cat", push);
				return out;
			});
		}

		for (String op : new String[]{"startSingleAction", "stopSingleAction", "sendDoubleAction", "acceptDoubleAction", "refuseDoubleAction"}) {
			OPS.put("tcp.action." + op, r -> action(r, op));
		}
		OPS.put("tcp.action.getAllAction", r -> oper("returnAllActions").put("list", Store.list(r.couple(), "actions")));
		OPS.put("tcp.notify.notifyPush", r -> notice(r, r.partner(), "notifyPush"));
		OPS.put("tcp.notify.notifyOthers", r -> notice(r, Store.persons.get(r.s("userId")), "notifyOthers"));
		OPS.put("tcp.notify.notifyCouple", r -> {
			JSONObject c = Store.couples.get(r.s("cid"));
			if (c == null) return oper("notifyCoupleFail");
			notice(r, Store.persons.get(c.getString("maleId")), "notifyCouple");
			return notice(r, Store.persons.get(c.getString("femaleId")), "notifyCouple");
		});
		OPS.put("tcp.game.refusePetfightInvite", r -> {
			ServerStandIn.push(r.partner(), "game", oper("matchRefusePetfightInvite"));
			return oper("refusePetfightInviteSucc");
		});

		OPS.put("tcp.lamp.bindEquipment", r -> {
			if (r.s("account").isEmpty()) return oper("bindEquipmentFail");
			r.me.put("lamp", r.s("account"));
			ServerStandIn.push(r.me, "lamp", oper("equipmentBindSucc").put("lamp", r.s("account")));
			return oper("bindEquipmentSucc");
		});
		// the router's MAC is uploaded while a lamp is being set up, before it is bound
		OPS.put("tcp.lamp.uploadRouterMac", r -> {
			if (r.s("mac").isEmpty()) return oper("uploadRouterMacFail");
			r.me.put("routerMac", r.s("mac"));
			return oper("uploadRouterMacSucc");
		});
		OPS.put("tcp.lamp.getLampInfo", r -> !bound(r) ? oper("returnLampInfoFail")
				: oper("returnLampInfoSucc").put("version", "1").put("isOnline", "no").put("needUpgrade", "no").put("isReceive", r.me.optBoolean("lampReceive") ? "yes" : "no"));
		OPS.put("tcp.lamp.openReceive", r -> lampReceive(r, true));
		OPS.put("tcp.lamp.closeReceive", r -> lampReceive(r, false));
		for (String op : LAMP_OPS) OPS.put("tcp.lamp." + op, r -> oper(op + (bound(r) ? "Succ" : "Fail")));
	}

	/** Keeps the couple's action (the last 20) and hands it to the partner under the name the partner's side reads. */
	private static JSONObject action(ServerStandIn.Req r, String op) throws Exception {
		JSONArray all = Store.list(r.couple(), "actions");
		JSONObject last = all.length() == 0 ? null : all.getJSONObject(all.length() - 1);
		boolean answer = op.startsWith("accept") || op.startsWith("refuse");
		if (answer && (last == null || !last.getString("type").equals("doubleActionRequest") || last.getString("id").equals(r.me.optString("id"))
				|| !last.getString("actionCode").equals(r.s("actionCode")))) return oper("sendActionFail");
		String type = op.startsWith("start") ? "singleActionStart" : op.startsWith("stop") ? "singleActionEnd" : op.startsWith("send") ? "doubleActionRequest"
				: op.startsWith("accept") ? "doubleActionAccepted" : "doubleActionRefused";
		JSONObject a = new JSONObject().put("id", r.me.optString("id")).put("type", type).put("actionCode", r.s("actionCode")).put("date", r.s("date"))
				.put("furnitureTag", r.s("furnitureTag")).put("furniturePoint", r.s("furniturePoint"));
		all.put(a);
		if (all.length() > 20) all.remove(0);
		String push = op.startsWith("start") ? "matchStartSingleAction" : op.startsWith("stop") ? "matchStopSingleAction" : answer ? type : op;
		ServerStandIn.push(r.partner(), "action", new JSONObject(a.toString()).put("operCode", push));
		return oper("sendActionSucc");
	}

	/** A notice the app asks the server to push to someone (kept on that person; the stand-in has no push service). */
	private static JSONObject notice(ServerStandIn.Req r, JSONObject to, String op) throws Exception {
		if (to == null || r.s("type").isEmpty()) return oper(op + "Fail");
		Store.list(to, "notices").put(new JSONObject().put("type", r.s("type")).put("from", r.me.optString("id")));
		return oper(op + "Succ");
	}

	private static boolean bound(ServerStandIn.Req r) {
		return !r.me.optString("lamp").isEmpty();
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
			cat = new JSONObject().put("state", "free").put("location", "house").put("name", "").put("species", "cat").put("status", "normal")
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
