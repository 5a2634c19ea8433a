package standin.server;

import static standin.server.ServerStandIn.OPS;
import static standin.server.Store.code;

import java.time.LocalDate;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/** signInHandler, taskHandler, achievementHandler, giftHandler: rewards paid into the couple's candy and diamonds. */
class OpsDaily {
	static JSONObject daily;

	static void register() throws Exception {
		daily = new JSONObject(new String(ServerStandIn.class.getResourceAsStream("/standin/daily.json").readAllBytes(), "UTF-8"));
		OPS.put("signInHandler.signIn", r -> signIn(r, "signIn", "signIn", daily.getJSONArray("signIn")));
		OPS.put("signInHandler.getSignInInfo", r -> code("returnSignInInfo").put("tableLastModifyTime", 1)
				.put("own", signInfo(r, r.me, "signIn", daily.getJSONArray("signIn"))).put("match", signInfo(r, r.partner(), "signIn", daily.getJSONArray("signIn"))));

		OPS.put("taskHandler.getTaskList", r -> {
			JSONArray out = new JSONArray();
			JSONObject done = today(r.me, "tasks");
			for (Iterator<String> it = daily.getJSONObject("tasks").keys(); it.hasNext(); ) {
				String type = it.next();
				out.put(new JSONObject().put("type", type).put("times", String.valueOf(done.optInt(type))));
			}
			return code("returnTaskList").put("list", out);
		});
		OPS.put("taskHandler.uploadTask", r -> {
			JSONObject done = today(r.me, "tasks");
			String type = r.s("type");
			int candy = done.has(type) ? 0 : daily.getJSONObject("tasks").optInt(type);
			if (!daily.getJSONObject("tasks").has(type)) return code("uploadTaskFail");
			done.put(type, done.optInt(type) + 1);
			return reward(r.couple(), "uploadTaskSucc", candy, 0);
		});
		OPS.put("taskHandler.uploadNewUserTask", r -> {
			JSONArray done = Store.list(r.me, "newUserTasks");
			String type = r.s("type");
			for (int i = 0; i < done.length(); i++) {
				if (done.getString(i).equals(type)) return code("uploadNewUserTaskFail").put("reason", "hasFinished");
			}
			done.put(type);
			return reward(r.couple(), "uploadNewUserTaskSucc", daily.getInt("newUserTaskCandy"), 0);
		});

		OPS.put("achievementHandler.getLastModifyTime", r -> code("returnLastModifyTime").put("lastModifyTime", String.valueOf(r.couple().optInt("achievementHandler"))));
		OPS.put("achievementHandler.getAchievementList", r -> {
			JSONArray out = new JSONArray();
			JSONObject all = Store.obj(r.couple(), "achievements");
			for (Iterator<String> it = all.keys(); it.hasNext(); ) out.put(all.getJSONObject(it.next()));
			return code("returnAchievementList").put("lastTime", String.valueOf(r.couple().optInt("achievementHandler"))).put("list", out);
		});
		OPS.put("achievementHandler.uploadAchievement", r -> {
			JSONObject a = achievement(r);
			if (a == null) return code("uploadAchievementFail");
			a.put("times", a.getInt("times") + 1);
			if (a.getString("state").equals("reaching") && a.getInt("times") >= daily.getJSONObject("achievements").getInt(r.s("type"))) a.put("state", "reached");
			OpsHome.touch(r.couple(), "achievementHandler");
			return code("uploadAchievementSucc").put("times", a.getInt("times"));
		});
		OPS.put("achievementHandler.getAward", r -> {
			JSONObject a = achievement(r);
			if (a == null || !a.getString("state").equals("reached")) return code("getAwardFail");
			a.put("state", "awarded");
			OpsHome.touch(r.couple(), "achievementHandler");
			JSONObject award = daily.getJSONObject("achievementAward");
			return reward(r.couple(), "getAwardSucc", award.getInt("candy"), award.getInt("diamond"));
		});
		OPS.put("achievementHandler.showAchievement", r -> {
			JSONObject a = achievement(r);
			if (a == null) return code("showAchievementFail");
			a.put(r.me.optString("sex").equals("1") ? "maleShow" : "femaleShow", "yes");
			OpsHome.touch(r.couple(), "achievementHandler");
			return code("showAchievementSucc");
		});

		OPS.put("giftHandler.getGiftList", r -> {
			JSONArray gifts = Store.list(r.couple(), "gifts"), added = new JSONArray(), received = new JSONArray();
			for (int i = 0; i < gifts.length(); i++) {
				JSONObject g = gifts.getJSONObject(i);
				if (g.optInt("time") > r.a.optInt("lastModifyTime")) added.put(g);
				if (g.optInt("receivedTime") > r.a.optInt("lastModifyTime")) received.put(new JSONObject().put("date", g.get("date")));
			}
			return code("returnGiftList").put("addList", added).put("refreshList", received).put("lastModifyTime", r.couple().optInt("giftHandler"));
		});
		OPS.put("giftHandler.receiveGift", r -> {
			JSONObject g = Store.find(Store.list(r.couple(), "gifts"), "date", r.s("date"));
			if (g == null || !g.optString("receiver").equals(r.me.optString("id")) || g.optString("isReceived").equals("yes")) return code("receiveGiftFail");
			OpsHome.touch(r.couple(), "giftHandler");
			g.put("isReceived", "yes").put("receivedTime", r.couple().optInt("giftHandler"));
			return code("receiveGiftSucc");
		});
	}

	/** A gift one partner gives the other (bought for the match in a mall). */
	static void addGift(ServerStandIn.Req r, String type, String module, JSONArray goods) throws Exception {
		OpsHome.touch(r.couple(), "giftHandler");
		Store.list(r.couple(), "gifts").put(new JSONObject().put("date", Store.date()).put("type", type)
				.put("giver", r.me.optString("id")).put("receiver", r.partner().optString("id")).put("module", module)
				.put("goods", goods.toString()).put("message", r.s("message")).put("isReceived", "no").put("time", r.couple().optInt("giftHandler")));
	}

	private static JSONObject achievement(ServerStandIn.Req r) throws Exception {
		if (!daily.getJSONObject("achievements").has(r.s("type"))) return null;
		JSONObject all = Store.obj(r.couple(), "achievements");
		if (!all.has(r.s("type"))) {
			all.put(r.s("type"), new JSONObject().put("type", r.s("type")).put("times", 0).put("state", "reaching").put("maleShow", "no").put("femaleShow", "no"));
		}
		return all.getJSONObject(r.s("type"));
	}

	private static JSONObject today(JSONObject person, String name) throws Exception {
		JSONObject t = Store.obj(person, name);
		if (!LocalDate.now().toString().equals(t.optString("day"))) {
			t = new JSONObject().put("day", LocalDate.now().toString());
			person.put(name, t);
		}
		return t;
	}

	/** One sign-in a day per person, kept under the store key; a run of days raises the reward (one of rewards a day). */
	static JSONObject signIn(ServerStandIn.Req r, String store, String op, JSONArray rewards) throws Exception {
		JSONObject s = Store.obj(r.me, store);
		String today = LocalDate.now().toString();
		if (today.equals(s.optString("last"))) return code(op + "Fail");
		int times = LocalDate.now().minusDays(1).toString().equals(s.optString("last")) ? s.optInt("times") + 1 : 1;
		s.put("last", today).put("times", times).put("allTimes", s.optInt("allTimes") + 1);
		JSONObject reward = rewards.getJSONObject((times - 1) % rewards.length());
		// the month card's award comes with the daily sign-in while the card runs
		boolean card = store.equals("signIn") && OpsMall.monthVip(r.couple()).getString("hasAward").equals("yes");
		JSONObject vip = card ? OpsMall.monthCard.getJSONObject("award") : new JSONObject();
		gain(r.couple(), vip.optInt("candy"), vip.optInt("diamond"));
		return reward(r.couple(), op + "Succ", reward.getInt("candy"), reward.getInt("diamond"))
				.put("monthVip", new JSONObject().put("gainCandy", vip.optInt("candy")).put("gainDiamond", vip.optInt("diamond")));
	}

	static JSONObject signInfo(ServerStandIn.Req r, JSONObject person, String store, JSONArray rewards) throws Exception {
		JSONObject s = Store.obj(person, store);
		JSONArray table = new JSONArray();
		for (int i = 0; i < rewards.length(); i++) {
			String content = rewards.getJSONObject(i).getInt("candy") + " candy";
			table.put(new JSONObject().put("iconUrl", r.base + "file/signin_icon.png").put("imageUrl", r.base + "file/signin_image.png").put("content", content));
		}
		boolean signed = LocalDate.now().toString().equals(s.optString("last"));
		boolean running = signed || LocalDate.now().minusDays(1).toString().equals(s.optString("last"));
		return new JSONObject().put("isSignIn", signed ? "yes" : "no").put("times", running ? s.optInt("times") : 0)
				.put("allTimes", s.optInt("allTimes")).put("table", table);
	}

	static void gain(JSONObject couple, int candy, int diamond) throws Exception {
		couple.put("candy", couple.optInt("candy") + candy).put("diamond", couple.optInt("diamond") + diamond);
	}

	static JSONObject reward(JSONObject couple, String code, int candy, int diamond) throws Exception {
		gain(couple, candy, diamond);
		return code(code).put("gainCandy", candy).put("candy", couple.optInt("candy")).put("gainDiamond", diamond).put("diamond", couple.optInt("diamond"));
	}
}
