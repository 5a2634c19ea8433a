/*
 * Registers neighbour, home and invite-code operations in OPS; each handler reads the request,
 * changes the couple objects kept in Store.couples and answers with a code-tagged JSON object. A
 * pending invite is stored on the receiving couple, one per sender, since sendInvite first removes
 * any earlier one. Accepting an invite links both couples to each other, and deleting a neighbour
 * unlinks both sides. Each change bumps the counter that the lists report as lastModifyTime. card
 * builds the home view shared by lists, search and home info. An invite code is another couple's
 * cid, and a couple can exchange one only once because of invitedBy.
 */
package standin.server;

import static standin.server.ServerStandIn.OPS;
import static standin.server.Store.code;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * neighborHandler, homeHandler and promotionHandler: each couple's home card (name, charm, photos,
 * who may invite and visit), invites between couples, neighbours, daily support and home moments,
 * and the invite code (a couple's cid) another couple exchanges once.
 */
class OpsNeighbor {
	static void register() {
		OPS.put("neighborHandler.getNeighborList", r -> code("returnNeighborList").put("lastModifyTime", r.couple().optInt("neighborHandler"))
				.put("list", Store.list(r.couple(), "neighbors")));
		OPS.put("neighborHandler.getNeighborInfoList", r -> code("returnNeighborInfoList").put("list", cards(r, r.a.optJSONArray("list"), "cid")));
		OPS.put("neighborHandler.getNeighborInfoListById", r -> code("returnNeighborInfoListById").put("list", cards(r, r.a.optJSONArray("list"), "id")));
		OPS.put("neighborHandler.getNeighborDress", r -> code("returnNeighborDress").put("list", cards(r, r.a.optJSONArray("list"), "cid")));
		OPS.put("neighborHandler.sortNeighbors", r -> {
			JSONArray sort = r.a.optJSONArray("list"), mine = Store.list(r.couple(), "neighbors");
			for (int i = 0; sort != null && i < sort.length(); i++) {
				if (Store.find(mine, "cid", sort.getJSONObject(i).optString("cid")) == null) return code("sortNeighborsFail");
			}
			for (int i = 0; sort != null && i < sort.length(); i++) Store.find(mine, "cid", sort.getJSONObject(i).optString("cid")).put("seq", sort.getJSONObject(i).optInt("seq"));
			OpsHome.touch(r.couple(), "neighborHandler");
			return code("sortNeighborsSucc");
		});
		OPS.put("neighborHandler.getInviteList", r -> {
			JSONArray out = new JSONArray(), invites = Store.list(r.couple(), "invites");
			for (int i = 0; i < invites.length(); i++) {
				JSONObject from = Store.couples.get(invites.getJSONObject(i).optString("cid"));
				if (from != null) out.put(card(r, from).put("date", invites.getJSONObject(i).get("date")));
			}
			return code("returnInviteList").put("list", out).put("lastModifyTime", r.couple().optInt("inviteTime"));
		});
		OPS.put("neighborHandler.searchNeighbor", r -> {
			JSONObject c = other(r);
			if (c == null) return code("searchNeighborFail");
			JSONObject out = card(r, c).put("code", "searchNeighborSucc");
			return out.put("isNeighbor", neighbor(r.couple(), c) ? "yes" : "no");
		});
		OPS.put("neighborHandler.sendInvite", r -> {
			JSONObject c = other(r);
			if (c == null || neighbor(r.couple(), c) || !c.optString("invitable", "yes").equals("yes")) return code("sendInviteFail");
			JSONArray invites = Store.list(c, "invites");
			Store.remove(invites, "cid", r.couple().getString("cid"));
			invites.put(new JSONObject().put("cid", Long.parseLong(r.couple().getString("cid"))).put("date", String.valueOf(System.currentTimeMillis())));
			OpsHome.touch(c, "inviteTime");
			return code("sendInviteSucc");
		});
		OPS.put("neighborHandler.acceptInvite", r -> {
			JSONObject me = r.couple(), c = other(r);
			if (c == null || !Store.remove(Store.list(me, "invites"), "cid", c.getString("cid"))) return code("acceptInviteFail");
			OpsHome.touch(me, "inviteTime");
			link(me, c);
			link(c, me);
			moment(c, me, "acceptInvite", "accepted your invite");
			return code("acceptInviteSucc");
		});
		OPS.put("neighborHandler.ignoreInvite", r -> {
			boolean done = Store.remove(Store.list(r.couple(), "invites"), "cid", r.s("cid"));
			return code(done && OpsHome.touch(r.couple(), "inviteTime") ? "ignoreInviteSucc" : "ignoreInviteFail");
		});
		OPS.put("neighborHandler.deleteNeighbor", r -> {
			JSONObject me = r.couple(), c = other(r);
			if (c == null || !neighbor(me, c)) return code("deleteNeighborFail");
			Store.remove(Store.list(me, "neighbors"), "cid", c.getString("cid"));
			Store.remove(Store.list(c, "neighbors"), "cid", me.getString("cid"));
			OpsHome.touch(me, "neighborHandler");
			OpsHome.touch(c, "neighborHandler");
			return code("deleteNeighborSucc");
		});
		OPS.put("neighborHandler.supportHome", r -> {
			JSONObject me = r.couple(), c = other(r), supported = Store.obj(r.me, "supported");
			String today = LocalDate.now().toString();
			if (c == null || today.equals(supported.optString(c.getString("cid")))) return code("supportHomeFail");
			supported.put(c.getString("cid"), today);
			c.put("charm", c.optInt("charm") + 1);
			moment(c, me, "supportHome", "supported your home");
			return OpsDaily.reward(me, "supportHomeSucc", 5, 0);
		});
		OPS.put("neighborHandler.getHomeMomentList", r -> {
			JSONArray out = new JSONArray(), all = Store.list(r.couple(), "moments");
			for (int i = 0; i < all.length(); i++) {
				JSONObject m = all.getJSONObject(i), from = Store.couples.get(m.getString("cid"));
				if (m.getString("date").compareTo(r.s("date")) > 0 && from != null) {
					out.put(card(r, from).put("date", m.get("date")).put("type", m.get("type")).put("content", m.get("content")).put("message", m.get("message")));
				}
			}
			return code("returnHomeMomentList").put("list", out);
		});
		OPS.put("neighborHandler.deleteHomeMoment", r -> code(Store.remove(Store.list(r.couple(), "moments"), "date", r.s("date")) ? "deleteHomeMomentSucc" : "deleteHomeMomentFail"));
		OPS.put("neighborHandler.getVisitInfo", r -> {
			JSONObject c = other(r);
			return c == null ? code("returnVisitInfoFail") : visit(r, c);
		});
		OPS.put("neighborHandler.getRandomVisitInfo", r -> {
			List<JSONObject> open = new ArrayList<>();
			for (JSONObject c : Store.couples.values()) if (c != r.couple() && c.optString("visitState", "all").equals("all")) open.add(c);
			return open.isEmpty() ? code("returnRandomVisitInfoFail") : visit(r, open.get(new Random().nextInt(open.size())));
		});

		OPS.put("homeHandler.getHomeInfo", r -> card(r, r.couple()).put("code", "returnHomeInfo"));
		OPS.put("homeHandler.modifyName", r -> home(r, "name", "homeName", "modifyName"));
		OPS.put("homeHandler.modifyInvitable", r -> home(r, "invitable", "invitable", "modifyInvitable", "yes", "no"));
		OPS.put("homeHandler.modifyVisitState", r -> home(r, "visitState", "visitState", "modifyVisitState", "none", "neighbor", "all"));
		for (String photo : new String[]{"Group", "House"}) {
			OPS.put("homeHandler.modifyHome" + photo + "Photo", r -> {
				String name = Store.keep(r), op = "modifyHome" + photo + "Photo";
				if (name.isEmpty()) return code(op + "Fail");
				r.couple().put(photo.toLowerCase() + "Photo", name);
				return code(op + "Succ").put("name", name);
			});
		}

		OPS.put("promotionHandler.getInviteState", r -> code("returnInviteState").put("isExchanged", r.couple().has("invitedBy") ? "yes" : "no")
				.put("inviteNum", r.couple().optInt("inviteNum")).put("inviteMoney", r.couple().optInt("inviteMoney")));
		OPS.put("promotionHandler.exchangeInvite", r -> {
			JSONObject me = r.couple(), by = Store.couples.get(r.s("inviteCode"));
			if (by == null || by == me || me.has("invitedBy")) return code("exchangeInviteFail");
			me.put("invitedBy", by.getString("cid"));
			by.put("inviteNum", by.optInt("inviteNum") + 1).put("inviteMoney", by.optInt("inviteMoney") + 500);
			OpsDaily.gain(by, 500, 0);
			OpsPlay.mail(r, by, "A couple joined with your invite code");
			return OpsDaily.reward(me, "exchangeInviteSucc", 500, 0).put("inviteNum", me.optInt("inviteNum")).put("inviteMoney", me.optInt("inviteMoney"));
		});
	}

	/** The other couple the request names by cid, or null (also for the caller's own couple). */
	private static JSONObject other(ServerStandIn.Req r) {
		JSONObject c = Store.couples.get(r.s("cid"));
		return c == r.couple() ? null : c;
	}

	private static boolean neighbor(JSONObject a, JSONObject b) throws Exception {
		return Store.find(Store.list(a, "neighbors"), "cid", b.getString("cid")) != null;
	}

	private static void link(JSONObject a, JSONObject b) throws Exception {
		JSONArray n = Store.list(a, "neighbors");
		n.put(new JSONObject().put("cid", Long.parseLong(b.getString("cid"))).put("seq", n.length() + 1));
		OpsHome.touch(a, "neighborHandler");
	}

	private static void moment(JSONObject to, JSONObject from, String type, String message) throws Exception {
		Store.list(to, "moments").put(new JSONObject().put("date", String.valueOf(System.currentTimeMillis())).put("type", type)
				.put("cid", from.getString("cid")).put("content", "").put("message", message));
	}

	/** A home setting the app may only set to one of the given values (any value for the name). */
	private static JSONObject home(ServerStandIn.Req r, String key, String field, String op, String... allowed) throws Exception {
		if (!field.equals("homeName") && !java.util.Arrays.asList(allowed).contains(r.s(key))) return code(op + "Fail");
		r.couple().put(field, r.s(key));
		return code(op + "Succ");
	}

	private static JSONObject photo(ServerStandIn.Req r, JSONObject c, String key) throws Exception {
		return new JSONObject().put("host", r.base + "file/").put("name", c.optString(key));
	}

	private static JSONObject person(JSONObject c, String key) throws Exception {
		JSONObject p = Store.persons.get(c.getString(key));
		return new JSONObject().put("name", p.optString("name")).put("location", p.optString("location")).put("figure", p.get("figure"));
	}

	/** A couple's home card with its people and house, as the neighbour lists, search and home info read it. */
	private static JSONObject card(ServerStandIn.Req r, JSONObject c) throws Exception {
		return new JSONObject().put("cid", Long.parseLong(c.getString("cid"))).put("name", c.optString("homeName")).put("charm", c.optInt("charm"))
				.put("neighborNumber", Store.list(c, "neighbors").length()).put("invitable", c.optString("invitable", "yes"))
				.put("visitState", c.optString("visitState", "all")).put("homeGroupPhoto", photo(r, c, "groupPhoto"))
				.put("homeHousePhoto", photo(r, c, "housePhoto")).put("common", new JSONObject().put("estate", c.get("estate")))
				.put("person", new JSONObject().put("male", person(c, "maleId")).put("female", person(c, "femaleId")));
	}

	/** Cards of the couples a request list names by "cid" or by a person's "id". */
	private static JSONArray cards(ServerStandIn.Req r, JSONArray wanted, String key) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; wanted != null && i < wanted.length(); i++) {
			String id = wanted.getJSONObject(i).optString(key);
			JSONObject p = key.equals("id") ? Store.persons.get(id) : null;
			JSONObject c = Store.couples.get(p != null ? p.optString("cid") : id);
			if (c != null) out.put(card(r, c).put(key, wanted.getJSONObject(i).get(key)));
		}
		return out;
	}

	private static JSONObject visit(ServerStandIn.Req r, JSONObject c) throws Exception {
		String state = c.optString("visitState", "all");
		JSONObject cat = c.optJSONObject("cat") == null ? new JSONObject() : c.getJSONObject("cat");
		return code("returnVisitInfo").put("cid", Long.parseLong(c.getString("cid")))
				.put("visitable", state.equals("all") || state.equals("neighbor") && neighbor(r.couple(), c) ? "yes" : "no")
				.put("common", new JSONObject().put("house", c.get("house")).put("roof", c.get("roof")).put("togetherDate", c.optString("togetherDate")))
				.put("person", card(r, c).get("person")).put("pet", new JSONObject().put("level", cat.optInt("level", 1))
						.put("species", cat.optString("species", "cat")).put("name", cat.optString("name")).put("figure", cat.optJSONArray("figure") == null ? new JSONArray() : cat.get("figure")));
	}
}
