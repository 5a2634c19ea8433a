/*
 * Loads play.json once in register, before any handler can read play or versions, and serves
 * levels, treasures, events, mail, TV, apps, games, config and update checks from it together with
 * the couple's data. Daily limits use a per-person "today" object whose counters reset when its
 * day no longer matches the current date. The couple's level is derived from sweetness, 100 per
 * level step, and the remainder is stored as levelExp. checkUpdate compares each time the client
 * sends with a couple counter or, for "=" entries, a value in versions; for the cat it uses
 * totalExp.
 */
package standin.server;

import static standin.server.ServerStandIn.OPS;
import static standin.server.Store.code;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The couple's level (userLevelHandler), treasures, events and their sign-in (activityHandler,
 * activitySignInHandler), mailbox, TV awards, partner apps, web games with their best scores
 * (qGameHandler), the hidden-module config, and the update checks (appUpdateHandler,
 * updateManagerHandler); settings from play.json.
 */
class OpsPlay {
	private static final String[][] UPDATES = {{"album", "albumLastModifyTime", "albumHandler"}, {"calendar", "calendarLastModifyTime", "calendarHandler"},
			{"diary", "diaryLastModifyTime", "diaryHandler"}, {"cat", "catLastModifyTime", "cat"}, {"userLevel", "userLevelLastModifyTime", "userLevelHandler"},
			{"certificationConfig", "certificationConfigLastModifyTime", "certification"}, {"advertisement", "advertisementConfigLastModifyTime", "=advertisement"},
			{"neighbor", "neighborLastModifyTime", "neighborHandler"}, {"activity", "activityLastModifyTime", "=activity"},
			{"chatKeyboard", "chatKeyboardLastModifyTime", "=chatKeyboard"}, {"achievement", "achievementLastModifyTime", "achievementHandler"},
			{"gift", "giftLastModifyTime", "giftHandler"}, {"mailbox", "mailboxLastModifyTime", "mailTime"}, {"config", "configLastModifyTime", "=config"},
			{"tvSourceConfig", "tvSourceConfigLastModifyTime", "=tvSourceConfig"}, {"treasureBox", "treasureBoxModifyTime", "=treasureBox"}};
	static JSONObject play;

	static void register() throws Exception {
		play = new JSONObject(new String(ServerStandIn.class.getResourceAsStream("/standin/play.json").readAllBytes(), "UTF-8"));
		JSONObject versions = play.getJSONObject("versions");

		OPS.put("userLevelHandler.getLevelInfo", r -> {
			JSONObject c = r.couple();
			int level = level(c), seen = c.optInt("seenLevel", 1);
			c.put("seenLevel", level);
			JSONArray titles = play.getJSONArray("levelTitles");
			return code("returnLevelInfo").put("level", level).put("title", titles.getString(Math.min(level, titles.length()) - 1))
					.put("currentExp", c.optInt("levelExp")).put("currentMaxExp", level * 100).put("isLevelup", level > seen ? "yes" : "no")
					.put("lastModifyTime", c.optInt("userLevelHandler"));
		});
		OPS.put("userLevelHandler.increaseExp", r -> {
			if (r.s("type").isEmpty()) return code("fail");
			r.couple().put("sweetness", r.couple().optInt("sweetness") + 10);
			OpsHome.touch(r.couple(), "userLevelHandler");
			return code("success");
		});
		OPS.put("userLevelHandler.getCertificationInfo", r -> {
			JSONObject c = r.couple();
			return code("returnCertificationInfo").put("loveDeclaration", c.optString("loveDeclaration")).put("togetherDate", c.optString("togetherDate"))
					.put("longestDistance", c.optDouble("longestDistance", 0)).put("diaryNumber", Store.list(c, "diary").length()).put("albumNumber", Store.list(c, "album").length())
					.put("chatNumber", c.optInt("chatSeq")).put("groupPhotoUrl", Store.url(r, c.optString("levelPhoto", "item.png")));
		});
		OPS.put("userLevelHandler.uploadLoveDeclaration", r -> {
			r.couple().put("loveDeclaration", r.s("loveDeclaration"));
			return code("success");
		});
		OPS.put("userLevelHandler.uploadGroupPhoto", r -> {
			String name = Store.keep(r);
			if (name.isEmpty()) return code("fail");
			r.couple().put("levelPhoto", name);
			return code("success");
		});
		OPS.put("userLevelHandler.getPrivilegeList", r -> {
			JSONArray out = new JSONArray();
			JSONObject got = Store.obj(r.couple(), "privileges");
			for (int n = 2; n <= level(r.couple()); n++) {
				out.put(new JSONObject().put("name", "level" + n).put("type", "permanent").put("received", got.has("level" + n) ? "yes" : "no").put("endDate", ""));
			}
			return code("returnPrivilegeList").put("list", out);
		});
		OPS.put("userLevelHandler.receivePrivilege", r -> {
			JSONObject got = Store.obj(r.couple(), "privileges");
			String name = r.s("name");
			boolean reached = name.startsWith("level") && name.substring(5).matches("\\d+") && Integer.parseInt(name.substring(5)) <= level(r.couple());
			if (!reached || got.has(name)) return code("receivePrivilegeFail");
			got.put(name, true);
			return code("receivePrivilegeSucc");
		});
		OPS.put("userLevelHandler.getCertificationConfig", r -> code("returnCertificationConfig")
				.put("type", LocalDate.now().getMonthValue() == 2 && LocalDate.now().getDayOfMonth() == 14 ? "valentine" : "normal")
				.put("hasRewarded", r.couple().has("certificationReward") ? "yes" : "no").put("lastModifyTime", r.couple().optInt("certification")));
		OPS.put("userLevelHandler.getReward", r -> {
			JSONObject c = r.couple();
			if (c.has("certificationReward")) return code("returnReward").put("hasRewarded", "no").put("text", "already rewarded").put("candy", 0).put("diamond", 0);
			c.put("certificationReward", true);
			OpsHome.touch(c, "certification");
			OpsDaily.gain(c, 100, 0);
			return code("returnReward").put("hasRewarded", "yes").put("text", "100 candy").put("candy", 100).put("diamond", 0);
		});

		OPS.put("treasureHandler.getTreasureBoxConfig", r -> {
			JSONArray list = new JSONArray(play.getJSONArray("treasures").toString());
			for (int i = 0; i < list.length(); i++) list.getJSONObject(i).put("image", image(r, list.getJSONObject(i).getString("image")));
			return code("returnTreasureBoxConfig").put("lastModifyTime", versions.getInt("treasureBox"))
					.put("hasTreasure", today(r, "treasureBox") == 0 ? "true" : "false").put("treasureList", list);
		});
		OPS.put("treasureHandler.pickupTreasure", r -> {
			JSONObject t = Store.find(play.getJSONArray("treasures"), "type", r.s("type"));
			if (t == null || today(r, "pickups") >= play.getInt("dailyLimit")) return code("pickupTreasureFail");
			count(r, "pickups");
			return OpsDaily.reward(r.couple(), "pickupTreasureSucc", t.getInt("candy"), t.getInt("diamond"));
		});
		OPS.put("treasureHandler.openTreasureBox", r -> {
			if (today(r, "treasureBox") > 0) return code("openTreasureBoxFail").put("reason", "timesLimited");
			count(r, "treasureBox");
			JSONObject box = play.getJSONObject("treasureBox");
			OpsDaily.gain(r.couple(), box.getInt("candy"), box.getInt("diamond"));
			return code("openTreasureBoxSucc").put("text", box.getInt("candy") + " candy").put("image", image(r, box.getString("image")));
		});

		OPS.put("activityHandler.getActivityInfo", r -> {
			JSONObject a = current(null);
			JSONObject out = code("returnActivityInfo").put("hasActivity", a == null ? "no" : "yes").put("lastModifyTime", versions.getInt("activity"));
			if (a == null) return out;
			return out.put("name", a.get("name")).put("title", a.get("title")).put("activityUrl", Store.url(r, a.getString("page")))
					.put("iconUrl", Store.url(r, a.getString("image"))).put("shareIconUrl", Store.url(r, a.getString("image")));
		});
		OPS.put("activityHandler.getActivityConfig", r -> {
			JSONArray out = new JSONArray(), all = play.getJSONArray("activities");
			for (int i = 0; i < all.length(); i++) {
				JSONObject a = all.getJSONObject(i);
				out.put(new JSONObject().put("hasStarted", started(a) ? "yes" : "no").put("id", a.get("id")).put("tag", a.get("tag")).put("type", a.get("type"))
						.put("toView", a.get("toView")).put("activityImage", image(r, a.getString("image")))
						.put("extraInfo", new JSONObject().put("url", Store.url(r, a.getString("page"))).put("title", a.get("title")).put("shareToReward", "yes")));
			}
			return code("returnActivityConfig").put("activityList", out).put("lastModifyTime", versions.getInt("activity"));
		});
		OPS.put("activityHandler.getShareReward", r -> {
			JSONObject a = current(null);
			if (a == null || today(r, "shareReward") > 0) return code("getShareRewardFail");
			count(r, "shareReward");
			JSONObject reward = a.getJSONObject("shareReward");
			OpsDaily.gain(r.couple(), reward.getInt("candy"), reward.getInt("diamond"));
			return code("getShareRewardSucc").put("candy", reward.getInt("candy")).put("diamond", reward.getInt("diamond"));
		});
		for (String v : new String[]{"addPv", "addUv"}) {
			OPS.put("activityHandler." + v, r -> {
				JSONObject a = Store.find(play.getJSONArray("activities"), "id", r.s("activityId"));
				if (a == null) return code(v + "Fail");
				a.put(v, a.optInt(v) + 1);
				return code(v + "Succ");
			});
		}
		// the sign-in festival's own days and rewards
		OPS.put("activitySignInHandler.activitySignIn", r -> {
			JSONObject a = current("activitySignIn");
			return a == null ? code("activitySignInFail") : OpsDaily.signIn(r, "activitySignIn", "activitySignIn", a.getJSONArray("signIn"));
		});
		OPS.put("activitySignInHandler.getActivitySignInInfo", r -> {
			JSONObject a = current("activitySignIn");
			JSONArray days = a == null ? new JSONArray() : a.getJSONArray("signIn");
			return code("returnActivitySignInInfo").put("tableLastModifyTime", 1).put("own", OpsDaily.signInfo(r, r.me, "activitySignIn", days))
					.put("match", OpsDaily.signInfo(r, r.partner(), "activitySignIn", days)).put("extraInfo", play.getJSONObject("activitySignInExtra"));
		});

		OPS.put("mailboxHandler.getMailboxList", r -> code("returnMailboxList").put("list", Store.list(r.couple(), "mails"))
				.put("lastModifyTime", String.valueOf(r.couple().optInt("mailTime"))));

		OPS.put("tvHandler.getTvConfig", r -> {
			boolean limited = today(r, "tvAward") >= play.getInt("dailyLimit");
			return code("returnTvConfig").put("hasAward", limited ? "no" : "yes").put("timesLimited", limited ? "yes" : "no");
		});
		OPS.put("tvHandler.getAward", r -> {
			if (today(r, "tvAward") >= play.getInt("dailyLimit")) return code("returnAwardFail").put("reason", "timesLimited");
			count(r, "tvAward");
			JSONObject award = play.getJSONObject("tv").getJSONObject("award");
			return OpsDaily.reward(r.couple(), "returnAwardSucc", award.getInt("candy"), award.getInt("diamond"));
		});
		OPS.put("tvHandler.getTvSourceConfig", r -> code("returnTvSourceConfig").put("source", play.getJSONObject("tv").get("source"))
				.put("lastModifyTime", versions.getInt("tvSourceConfig")));

		OPS.put("partnerAppHandler.getAppList", r -> {
			JSONArray out = new JSONArray(), apps = play.getJSONArray("apps");
			for (int i = 0; i < apps.length(); i++) {
				JSONObject a = apps.getJSONObject(i);
				out.put(new JSONObject().put("appId", a.get("appId")).put("name", a.get("name")).put("description", a.get("description"))
						.put("logoUrl", Store.url(r, a.getString("logo"))).put("downloadUrl", Store.url(r, a.getString("apk"))).put("priority", a.get("priority")));
			}
			return code("returnAppList").put("list", out);
		});
		OPS.put("partnerAppHandler.uploadClickEvent", r -> {
			JSONObject a = Store.find(play.getJSONArray("apps"), "appId", r.s("appId"));
			if (a == null) return code("uploadClickEventFail");
			a.put("clicks", a.optInt("clicks") + 1);
			return code("uploadClickEventSucc");
		});

		OPS.put("qGameHandler.getGameList", r -> {
			JSONArray out = new JSONArray(), games = play.getJSONArray("games");
			for (int i = 0; i < games.length(); i++) {
				JSONObject g = games.getJSONObject(i);
				out.put(new JSONObject().put("id", g.get("id")).put("name", g.get("name")).put("description", g.get("description"))
						.put("gameUrl", Store.url(r, g.getString("page"))).put("icon", image(r, g.getString("icon"))));
			}
			return code("returnGameList").put("lastModifyTime", String.valueOf(versions.getInt("games"))).put("list", out);
		});
		OPS.put("qGameHandler.uploadGameScore", r -> {
			if (Store.find(play.getJSONArray("games"), "id", r.s("gameId")) == null) return code("uploadGameScoreFail");
			JSONObject scores = Store.obj(Store.obj(Store.world, "gameScores"), r.s("gameId"));
			String me = r.me.optString("id");
			scores.put(me, Math.max(scores.optDouble(me, r.a.optDouble("score")), r.a.optDouble("score")));
			return code("uploadGameScoreSucc");
		});
		OPS.put("qGameHandler.getGameRank", r -> {
			JSONObject scores = Store.obj(Store.obj(Store.world, "gameScores"), r.s("gameId"));
			java.util.List<String> ids = new java.util.ArrayList<>();
			scores.keys().forEachRemaining(ids::add);
			ids.sort((a, b) -> Double.compare(scores.optDouble(b), scores.optDouble(a)));
			JSONArray list = new JSONArray();
			for (String id : ids) list.put(new JSONObject().put("score", scores.get(id)).put("userInfo", OpsBbs.user(r, id)));
			String me = r.me.optString("id");
			return code("returnGameRank").put("rankList", list).put("ownRank", new JSONObject().put("rank", ids.indexOf(me) + 1)
					.put("score", scores.optDouble(me, 0)).put("userName", OpsBbs.name(r.me)));
		});

		OPS.put("configHandler.getConfigList", r -> code("returnConfigList").put("list", play.getJSONArray("config")).put("lastModifyTime", versions.getInt("config")));

		OPS.put("appUpdateHandler.checkAppUpdate", r -> {
			JSONObject app = play.getJSONObject("app");
			if (r.a.optInt("versionCode") >= app.getInt("versionCode")) return code("returnAppUpdate").put("updated", "no");
			return code("returnAppUpdate").put("updated", "yes").put("versionCode", app.get("versionCode")).put("version", app.get("version"))
					.put("apkUrl", Store.url(r, app.getString("apk"))).put("apkMd5", app.get("apkMd5")).put("apkSize", app.get("apkSize"))
					.put("updateLog", app.get("updateLog")).put("needShowDialog", app.get("needShowDialog"));
		});
		OPS.put("updateManagerHandler.checkUpdate", r -> {
			JSONObject out = code("returnUpdate"), c = r.couple();
			for (String[] u : UPDATES) {
				int time = u[2].startsWith("=") ? versions.getInt(u[2].substring(1)) : u[2].equals("cat") ? (c.has("cat") ? c.getJSONObject("cat").optInt("totalExp") : 0) : c.optInt(u[2]);
				out.put(u[0] + "Modified", r.a.optInt(u[1]) != time ? "yes" : "no");
			}
			return out;
		});
	}

	/** Sends the couple a mail: a small page kept on the file host, listed by the mailbox. */
	static void mail(ServerStandIn.Req r, JSONObject couple, String title) throws Exception {
		String date = String.valueOf(System.currentTimeMillis()), page = "mail_" + date + ".html";
		Store.files.put(page, ("<html><body><p>" + title + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
		Store.list(couple, "mails").put(new JSONObject().put("date", date).put("title", title).put("url", Store.url(r, page)));
		OpsHome.touch(couple, "mailTime");
	}

	/** Level n needs 100 * n sweetness; keeps the experience within the level on the couple. */
	private static int level(JSONObject c) throws Exception {
		int exp = c.optInt("sweetness"), level = 1;
		while (exp >= level * 100) exp -= level++ * 100;
		c.put("levelExp", exp);
		return level;
	}

	private static JSONObject image(ServerStandIn.Req r, String name) throws Exception {
		return new JSONObject().put("host", r.base + "file/").put("name", name);
	}

	private static boolean started(JSONObject a) {
		return a.optString("start").compareTo(LocalDate.now().toString()) <= 0;
	}

	/** The first started festival (of the given toView, if one is named). */
	private static JSONObject current(String toView) throws Exception {
		JSONArray all = play.getJSONArray("activities");
		for (int i = 0; i < all.length(); i++) {
			if (started(all.getJSONObject(i)) && (toView == null || toView.equals(all.getJSONObject(i).getString("toView")))) return all.getJSONObject(i);
		}
		return null;
	}

	/** How often the person did the thing today. */
	private static int today(ServerStandIn.Req r, String what) {
		JSONObject day = r.me.optJSONObject("today");
		return day == null || !LocalDate.now().toString().equals(day.optString("day")) ? 0 : day.optInt(what);
	}

	private static void count(ServerStandIn.Req r, String what) throws Exception {
		int n = today(r, what);
		JSONObject day = r.me.optJSONObject("today");
		if (day == null || !LocalDate.now().toString().equals(day.optString("day"))) r.me.put("today", day = new JSONObject().put("day", LocalDate.now().toString()));
		day.put(what, n + 1);
	}
}
