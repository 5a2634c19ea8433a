package standin.server;

import static standin.server.ServerStandIn.OPS;

import standin.server.ServerStandIn.Op;
import static standin.server.Store.code;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The forum under bbs/: posts, comments, sub-comments, support, reports, news, collections, names, topics. */
class OpsBbs {
	private static final int PAGE = 20;

	static void register() throws Exception {
		JSONObject conf = new JSONObject(new String(ServerStandIn.class.getResourceAsStream("/standin/bbs.json").readAllBytes(), "UTF-8"));
		JSONArray posts = Store.list(Store.world, "posts");
		OPS.put("bbs/postHandler.getNewList", r -> {
			JSONArray ids = new JSONArray();
			for (JSONObject p : posts(r.s("topic"))) {
				if (r.a.optLong("postId") <= 0 || p.getLong("postId") < r.a.optLong("postId")) ids.put(new JSONObject().put("postId", p.getLong("postId")));
			}
			return code("returnNewList").put("postIdList", ids);
		});
		OPS.put("bbs/postHandler.getHotList", r -> {
			List<JSONObject> all = posts(r.s("topic"));
			all.sort((x, y) -> hotness(y) - hotness(x));
			JSONArray ids = new JSONArray();
			for (JSONObject p : all) ids.put(new JSONObject().put("postId", p.getLong("postId")).put("hotness", hotness(p)));
			return code("returnHotList").put("postIdList", ids);
		});
		Op infoList = r -> {
			JSONArray out = new JSONArray();
			JSONArray ids = r.a.optJSONArray("postIdList");
			for (int i = 0; ids != null && i < ids.length(); i++) {
				long id = ids.getJSONObject(i).getLong("postId");
				JSONObject p = Store.find(posts, "postId", String.valueOf(id));
				if (p == null) {
					out.put(new JSONObject().put("postId", id).put("state", "deleted"));
					continue;
				}
				JSONObject info = new JSONObject().put("postId", id).put("state", "normal").put("date", p.get("date")).put("type", "normal")
						.put("quality", p.optString("quality", "normal")).put("lastUpdateDate", p.get("lastUpdateDate")).put("title", p.get("title"))
						.put("content", p.get("content")).put("supportNumber", p.getJSONArray("supporters").length())
						.put("commentNumber", p.getJSONArray("comments").length()).put("hotness", hotness(p))
						.put("shareUrl", r.base + "bbs/share/" + id).put("anonymous", p.get("anonymous"))
						.put("images", images(r, p)).put("userInfo", user(r, p.getString("userId")));
				out.put(info);
			}
			return code("returnPostInfoList").put("postInfoList", out);
		};
		OPS.put("bbs/postHandler.getPostInfoList", infoList);
		OPS.put("bbs/postHandler.refreshPostInfoList", infoList);
		OPS.put("bbs/postHandler.uploadPost", r -> {
			if (r.s("title").isEmpty() && r.s("content").isEmpty()) return code("uploadPostFail");
			String date = date();
			long id = Store.nextId();
			Store.keep(r);
			posts.put(new JSONObject().put("postId", id).put("topic", r.s("topic")).put("date", date).put("lastUpdateDate", date)
					.put("title", r.s("title")).put("content", r.s("content")).put("anonymous", yes(r.s("anonymous")))
					.put("userId", r.me.optString("id")).put("names", new JSONArray(r.files.keySet())).put("supporters", new JSONArray())
					.put("comments", new JSONArray()).put("pv", 0).put("reports", new JSONArray()));
			Store.list(r.me, "myPosts").put(new JSONObject().put("topic", r.s("topic")).put("postId", id).put("date", date));
			return code("uploadPostSucc").put("postId", id).put("date", date);
		});
		OPS.put("bbs/postHandler.deletePost", r -> {
			JSONObject p = post(r);
			if (p == null || !p.getString("userId").equals(r.me.optString("id"))) return code("deletePostFail");
			Store.remove(posts, "postId", p.getString("postId"));
			Store.remove(Store.list(r.me, "myPosts"), "postId", p.getString("postId"));
			return code("deletePostSucc");
		});
		OPS.put("bbs/postHandler.supportPost", r -> support(r, post(r), "supportPost", true));
		OPS.put("bbs/postHandler.cancelSupportPost", r -> support(r, post(r), "cancelSupportPost", false));
		OPS.put("bbs/postHandler.uploadPageView", r -> {
			JSONObject p = post(r);
			if (p == null) return code("uploadPageViewFail");
			p.put("pv", p.getInt("pv") + 1);
			return code("uploadPageViewSucc");
		});
		OPS.put("bbs/postHandler.reportPost", r -> report(r, post(r), "reportPost"));

		OPS.put("bbs/commentHandler.getCommentList", r -> {
			JSONObject p = post(r);
			JSONArray out = new JSONArray();
			boolean more = false;
			if (p != null) {
				JSONArray all = p.getJSONArray("comments");
				boolean asc = r.s("order").equals("asc");
				int last = r.a.optInt("lastCommentId");
				for (int i = 0; i < all.length(); i++) {
					JSONObject c = all.getJSONObject(asc ? i : all.length() - 1 - i);
					int id = c.getInt("commentId");
					if (last > 0 && (asc ? id <= last : id >= last)) continue;
					if (out.length() == PAGE) {
						more = true;
						break;
					}
					JSONArray subs = new JSONArray();
					for (int k = 0; k < c.getJSONArray("subs").length(); k++) subs.put(sub(r, c.getJSONArray("subs").getJSONObject(k)));
					out.put(comment(r, c).put("commentId", id).put("subCommentList", subs));
				}
			}
			return code("returnCommentList").put("hasRemaining", more ? "yes" : "no").put("commentList", out);
		});
		OPS.put("bbs/commentHandler.getComment", r -> {
			JSONObject c = comment(r);
			return c == null ? code("returnComment").put("state", "deleted") : comment(r, c).put("code", "returnComment").put("state", "normal");
		});
		OPS.put("bbs/commentHandler.getSubComment", r -> {
			JSONObject c = comment(r);
			JSONObject s = c == null ? null : Store.find(c.getJSONArray("subs"), "subCommentId", r.s("subCommentId"));
			return s == null ? code("returnSubComment").put("state", "deleted") : sub(r, s).put("code", "returnSubComment").put("state", "normal");
		});
		OPS.put("bbs/commentHandler.uploadComment", r -> {
			JSONObject p = post(r);
			if (p == null) return code("uploadCommentFail").put("reason", "postDeleted");
			Store.keep(r);
			int id = p.getJSONArray("comments").length() == 0 ? 1 : p.getJSONArray("comments").getJSONObject(p.getJSONArray("comments").length() - 1).getInt("commentId") + 1;
			String date = date();
			JSONObject c = new JSONObject().put("commentId", id).put("date", date).put("content", r.s("content")).put("userId", r.me.optString("id"))
					.put("names", new JSONArray(r.files.keySet())).put("supporters", new JSONArray()).put("subs", new JSONArray()).put("reports", new JSONArray());
			p.getJSONArray("comments").put(c);
			p.put("lastUpdateDate", date);
			news(p.getString("userId"), r, p, c, "comment").put("content", r.s("content")).put("images", images(r, c));
			if (yes(r.s("at")).equals("yes")) news(r.partner().optString("id"), r, p, c, "comment").put("content", r.s("content")).put("images", images(r, c));
			return code("uploadCommentSucc").put("commentId", id).put("date", date);
		});
		OPS.put("bbs/commentHandler.uploadSubComment", r -> {
			JSONObject p = post(r), c = comment(r);
			if (c == null) return code("uploadSubCommentFail");
			JSONArray subs = c.getJSONArray("subs");
			int id = subs.length() == 0 ? 1 : subs.getJSONObject(subs.length() - 1).getInt("subCommentId") + 1;
			String date = date();
			JSONObject s = new JSONObject().put("subCommentId", id).put("toSubCommentId", r.a.optInt("toSubCommentId")).put("date", date)
					.put("type", r.s("type")).put("content", r.s("content")).put("userId", r.me.optString("id")).put("reports", new JSONArray());
			subs.put(s);
			JSONObject to = r.s("type").equals("reply") ? Store.find(subs, "subCommentId", r.s("toSubCommentId")) : c;
			news(to == null ? c.getString("userId") : to.getString("userId"), r, p, c, "subComment").put("content", r.s("content"))
					.put("subCommentId", id).put("toSubCommentId", r.a.optInt("toSubCommentId")).put("subtype", r.s("type"));
			return code("uploadSubCommentSucc").put("subCommentId", id).put("date", date);
		});
		OPS.put("bbs/commentHandler.supportComment", r -> support(r, comment(r), "supportComment", true));
		OPS.put("bbs/commentHandler.cancelSupportComment", r -> support(r, comment(r), "cancelSupportComment", false));
		OPS.put("bbs/commentHandler.deleteComment", r -> {
			JSONObject p = post(r), c = comment(r);
			if (c == null || !c.getString("userId").equals(r.me.optString("id"))) return code("deleteCommentFail");
			Store.remove(p.getJSONArray("comments"), "commentId", c.getString("commentId"));
			return code("deleteCommentSucc");
		});
		OPS.put("bbs/commentHandler.deleteSubComment", r -> {
			JSONObject c = comment(r);
			JSONObject s = c == null ? null : Store.find(c.getJSONArray("subs"), "subCommentId", r.s("subCommentId"));
			if (s == null || !s.getString("userId").equals(r.me.optString("id"))) return code("deleteSubCommentFail");
			Store.remove(c.getJSONArray("subs"), "subCommentId", r.s("subCommentId"));
			return code("deleteSubCommentSucc");
		});
		OPS.put("bbs/commentHandler.reportComment", r -> report(r, comment(r), "reportComment"));
		OPS.put("bbs/commentHandler.reportSubComment", r -> {
			JSONObject c = comment(r);
			return report(r, c == null ? null : Store.find(c.getJSONArray("subs"), "subCommentId", r.s("subCommentId")), "reportSubComment");
		});

		OPS.put("bbs/newsHandler.getNewNewsNumber", r -> {
			int n = 0;
			JSONArray news = Store.list(r.me, "news");
			for (int i = 0; i < news.length(); i++) if (!news.getJSONObject(i).optBoolean("read")) n++;
			return code("returnNewNewsNumber").put("number", n);
		});
		OPS.put("bbs/newsHandler.getNewNewsList", r -> newsList(r, "returnNewNewsList", true));
		OPS.put("bbs/newsHandler.getHistoryNewsList", r -> newsList(r, "returnHistoryNewsList", false));
		OPS.put("bbs/newsHandler.deleteNews", r -> code(Store.remove(Store.list(r.me, "news"), "date", r.s("date")) ? "deleteNewsSucc" : "deleteNewsFail"));
		OPS.put("bbs/newsHandler.deleteAllNews", r -> {
			r.me.put("news", new JSONArray());
			return code("deleteAllNewsSucc");
		});
		OPS.put("bbs/myPostHandler.getMyPostList", r -> code("returnMyPostList").put("list", newer(Store.list(r.me, "myPosts"), r.s("date"))));
		OPS.put("bbs/myCollectionHandler.getMyCollectionList", r -> code("returnMyCollectionList").put("list", newer(Store.list(r.me, "collections"), r.s("date"))));
		OPS.put("bbs/myCollectionHandler.addCollection", r -> {
			JSONArray all = Store.list(r.me, "collections");
			if (post(r) == null || Store.find(all, "postId", r.s("postId")) != null) return code("addCollectionFail");
			String date = date();
			all.put(new JSONObject().put("topic", r.s("topic")).put("postId", r.a.getLong("postId")).put("date", date));
			return code("addCollectionSucc").put("date", date);
		});
		OPS.put("bbs/myCollectionHandler.deleteCollection", r -> code(Store.remove(Store.list(r.me, "collections"), "postId", r.s("postId")) ? "deleteCollectionSucc" : "deleteCollectionFail"));

		OPS.put("bbs/infoHandler.refreshUserInfo", r -> user(r, r.s("userId")).put("code", "returnUserInfo"));
		OPS.put("bbs/infoHandler.getMyInfo", r -> code("returnMyInfo").put("name", name(r.me)).put("candy", r.couple().optInt("candy")).put("isForbidden", "no"));
		OPS.put("bbs/infoHandler.isNameExisted", r -> code(nameTaken(r.s("name")) ? "nameExisted" : "nameNotExisted"));
		OPS.put("bbs/infoHandler.modifyName", r -> {
			if (r.s("name").isEmpty() || nameTaken(r.s("name"))) return code("modifyNameFail").put("reason", "nameExisted");
			r.me.put("bbsName", r.s("name"));
			return code("modifyNameSucc");
		});

		OPS.put("bbs/indexPageHandler.getIndexPageBannerList", r -> {
			JSONArray out = new JSONArray();
			for (int i = posts.length() - 1; i >= 0 && out.length() < 3; i--) {
				JSONObject p = posts.getJSONObject(i);
				if (p.getJSONArray("names").length() > 0) out.put(new JSONObject().put("topic", p.get("topic")).put("postId", p.getLong("postId"))
						.put("image", new JSONObject().put("host", r.base + "file/").put("name", p.getJSONArray("names").getString(0))));
			}
			return code("returnIndexPageBannerList").put("lastModifyTime", posts.length()).put("list", out);
		});
		OPS.put("bbs/indexPageHandler.getTopicList", r -> {
			JSONArray out = new JSONArray();
			JSONArray topics = conf.getJSONArray("topics");
			for (int i = 0; i < topics.length(); i++) {
				JSONObject t = topics.getJSONObject(i);
				JSONObject img = new JSONObject().put("host", r.base + "file/");
				out.put(new JSONObject().put("topic", t.get("topic")).put("number", posts(t.getString("topic")).size()).put("topicInfo", new JSONObject()
						.put("name", t.get("name")).put("icon", new JSONObject(img.toString()).put("name", conf.get("icon")))
						.put("rule", new JSONObject().put("content", t.get("rule")).put("image", img.put("name", conf.get("ruleImage"))))));
			}
			return code("returnTopicList").put("lastModifyTime", 1).put("topicList", out);
		});
		OPS.put("bbs/indexPageHandler.getTopicUpdateNumber", r -> {
			JSONArray out = new JSONArray();
			JSONArray topics = conf.getJSONArray("topics");
			for (int i = 0; i < topics.length(); i++) {
				String t = topics.getJSONObject(i).getString("topic");
				out.put(new JSONObject().put("topic", t).put("number", posts(t).size()));
			}
			return code("returnTopicUpdateNumber").put("list", out);
		});
		OPS.put("bbs/statisticHandler.addNewUser", r -> code("addNewUserSucc"));
		OPS.put("bbs/statisticHandler.addActiveUser", r -> code("addActiveUserSucc"));
	}

	private static List<JSONObject> posts(String topic) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		JSONArray posts = Store.list(Store.world, "posts");
		for (int i = posts.length() - 1; i >= 0; i--) if (posts.getJSONObject(i).getString("topic").equals(topic)) out.add(posts.getJSONObject(i));
		return out;
	}

	private static JSONObject post(ServerStandIn.Req r) throws Exception {
		return Store.find(Store.list(Store.world, "posts"), "postId", r.s("postId"));
	}

	private static JSONObject comment(ServerStandIn.Req r) throws Exception {
		JSONObject p = post(r);
		return p == null ? null : Store.find(p.getJSONArray("comments"), "commentId", r.s("commentId"));
	}

	private static int hotness(JSONObject p) {
		return p.optJSONArray("supporters").length() * 2 + p.optJSONArray("comments").length() * 3 + p.optInt("pv");
	}

	private static String date() {
		return Store.date();
	}

	private static String yes(String flag) {
		return flag.equals("yes") || flag.equals("true") || flag.equals("1") ? "yes" : "no";
	}

	static String name(JSONObject p) {
		return p.optString("bbsName", p.optString("name"));
	}

	private static boolean nameTaken(String name) {
		for (JSONObject p : Store.persons.values()) if (name.equals(p.optString("bbsName"))) return true;
		return false;
	}

	private static JSONObject images(ServerStandIn.Req r, JSONObject o) throws Exception {
		return new JSONObject().put("host", r.base + "file/").put("names", o.getJSONArray("names"));
	}

	static JSONObject user(ServerStandIn.Req r, String id) throws Exception {
		JSONObject p = Store.persons.get(id);
		return new JSONObject().put("userId", id).put("userSex", p == null ? "1" : p.optString("sex")).put("userName", p == null ? "" : name(p))
				.put("headPhoto", new JSONObject().put("host", r.base + "file/").put("name", p == null ? "" : p.optString("headPhoto")));
	}

	private static JSONObject comment(ServerStandIn.Req r, JSONObject c) throws Exception {
		return new JSONObject().put("date", c.get("date")).put("content", c.get("content")).put("supportNumber", c.getJSONArray("supporters").length())
				.put("images", images(r, c)).put("userInfo", user(r, c.getString("userId")));
	}

	private static JSONObject sub(ServerStandIn.Req r, JSONObject s) throws Exception {
		return new JSONObject().put("subCommentId", s.get("subCommentId")).put("toSubCommentId", s.get("toSubCommentId")).put("date", s.get("date"))
				.put("type", s.get("type")).put("content", s.get("content")).put("userInfo", user(r, s.getString("userId")));
	}

	private static JSONObject support(ServerStandIn.Req r, JSONObject target, String op, boolean on) throws Exception {
		if (target == null) return code(op + "Fail").put("reason", "deleted");
		JSONArray who = target.getJSONArray("supporters");
		boolean has = false;
		for (int i = 0; i < who.length(); i++) has |= who.getString(i).equals(r.me.optString("id"));
		if (has == on) return code(op + "Fail").put("reason", on ? "hasSupported" : "notSupported");
		if (on) {
			who.put(r.me.optString("id"));
			JSONObject p = post(r);
			boolean isPost = target == p;
			JSONObject n = news(target.getString("userId"), r, p, target, isPost ? "postSupport" : "commentSupport");
			if (isPost) n.remove("commentId");
		} else {
			for (int i = 0; i < who.length(); i++) if (who.getString(i).equals(r.me.optString("id"))) who.remove(i);
		}
		return code(op + "Succ");
	}

	private static JSONObject report(ServerStandIn.Req r, JSONObject target, String op) throws Exception {
		if (target == null) return code(op + "Fail").put("reason", "deleted");
		JSONArray who = target.getJSONArray("reports");
		for (int i = 0; i < who.length(); i++) if (who.getString(i).equals(r.me.optString("id"))) return code(op + "Fail").put("reason", "hasReported");
		who.put(r.me.optString("id"));
		return code(op + "Succ");
	}

	/** A news item for a user about something another user did to their post or comment. */
	private static JSONObject news(String toId, ServerStandIn.Req r, JSONObject post, JSONObject c, String type) throws Exception {
		JSONObject n = new JSONObject().put("type", type).put("date", date()).put("anonymous", "no").put("topic", post.get("topic"))
				.put("postId", post.getLong("postId")).put("commentId", c.optInt("commentId")).put("userInfo", user(r, r.me.optString("id")));
		JSONObject to = Store.persons.get(toId);
		if (to != null && !toId.equals(r.me.optString("id"))) Store.list(to, "news").put(n);
		return n;
	}

	private static JSONObject newsList(ServerStandIn.Req r, String code, boolean newer) throws Exception {
		JSONArray news = Store.list(r.me, "news"), out = new JSONArray();
		long date = r.a.optLong("date");
		boolean more = false;
		for (int i = news.length() - 1; i >= 0; i--) {
			JSONObject n = news.getJSONObject(i);
			if (newer ? n.getLong("date") > date : date > 0 && n.getLong("date") < date) {
				if (out.length() == PAGE) {
					more = true;
					break;
				}
				n.put("read", true);
				out.put(n);
			}
		}
		return code(code).put("hasRemaining", more ? "yes" : "no").put("newsList", out);
	}

	/** The entries newer than date: the app sends the newest date it holds ("0" at first) and merges the answer in. */
	private static JSONArray newer(JSONArray all, String date) throws Exception {
		JSONArray out = new JSONArray();
		long max = date.isEmpty() ? 0 : Long.parseLong(date);
		for (int i = all.length() - 1; i >= 0; i--) {
			if (all.getJSONObject(i).getLong("date") > max) out.put(all.getJSONObject(i));
		}
		return out;
	}
}
