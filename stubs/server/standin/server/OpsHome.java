package standin.server;

import static standin.server.ServerStandIn.OPS;
import static standin.server.Store.code;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * albumHandler, diaryHandler and calendarHandler: the couple's pictures, diaries and memorial days;
 * furnitureArchiveHandler: the couple's saved furniture layouts per location; positionHandler: each
 * partner's last position (map and weather) answered to the other, and the longest distance.
 */
class OpsHome {
	static void register() {
		for (String h : new String[]{"albumHandler", "diaryHandler", "calendarHandler"}) {
			OPS.put(h + ".getLastModifyTime", r -> code("returnLastModifyTime").put("lastModifyTime", String.valueOf(r.couple().optInt(h))));
		}
		OPS.put("albumHandler.getList", r -> {
			JSONArray names = new JSONArray();
			JSONArray all = Store.list(r.couple(), "album");
			for (int i = 0; i < all.length(); i++) names.put(all.getJSONObject(i).getString("name"));
			return code("returnList").put("list", names).put("lastModifyTime", r.couple().optInt("albumHandler"));
		});
		OPS.put("albumHandler.uploadPhoto", r -> {
			if (Store.keep(r).isEmpty()) return code("uploadFailed");
			addPhoto(r.couple(), r.s("name"));
			return code("uploadSucceed");
		});
		OPS.put("albumHandler.getPhoto", r -> code("returnPhoto").put("url", Store.url(r, r.s("name"))));
		OPS.put("albumHandler.deletePhoto", r -> code(Store.remove(Store.list(r.couple(), "album"), "name", r.s("name")) && touch(r.couple(), "albumHandler") ? "deleteSucceed" : "deleteFailed"));
		OPS.put("albumHandler.setIndexPage", r -> {
			if (Store.find(Store.list(r.couple(), "album"), "name", r.s("name")) == null) return code("setIndexPageFailed");
			r.couple().put("albumIndexPage", r.s("name"));
			return code("setIndexPageSucceed");
		});
		OPS.put("albumHandler.getCapacity", r -> code("returnCapacity").put("capacity", 1000 - Store.list(r.couple(), "album").length()));

		OPS.put("diaryHandler.getList", r -> code("returnList").put("list", Store.list(r.couple(), "diary")).put("lastModifyTime", r.couple().optInt("diaryHandler")));
		OPS.put("diaryHandler.uploadDiary", r -> {
			JSONArray diaries = Store.list(r.couple(), "diary");
			if (r.s("name").isEmpty() || Store.find(diaries, "name", r.s("name")) != null) return code("uploadFailed");
			Store.keep(r);
			diaries.put(diary(r, new JSONObject().put("authorId", r.me.optString("id"))));
			touch(r.couple(), "diaryHandler");
			return code("uploadSucceed");
		});
		OPS.put("diaryHandler.modifyDiary", r -> {
			JSONObject d = Store.find(Store.list(r.couple(), "diary"), "name", r.s("name"));
			if (d == null) return code("modifyFailed");
			Store.keep(r);
			diary(r, d);
			touch(r.couple(), "diaryHandler");
			return code("modifySucceed");
		});
		OPS.put("diaryHandler.getDiary", r -> {
			JSONObject d = Store.find(Store.list(r.couple(), "diary"), "name", r.s("name"));
			if (d == null) return code("returnDiaryFailed");
			return code("returnDiary").put("authorId", d.get("authorId")).put("name", d.get("name")).put("modifyTime", d.get("modifyTime"))
					.put("title", d.get("title")).put("content", d.get("content")).put("pictures", d.get("pictures"))
					.put("flag", d.optString("readBy").equals(r.me.optString("id")) || d.optString("authorId").equals(r.me.optString("id")) ? 0 : 1);
		});
		OPS.put("diaryHandler.setOld", r -> {
			JSONObject d = Store.find(Store.list(r.couple(), "diary"), "name", r.s("name"));
			if (d == null) return code("setOldFailed");
			d.put("readBy", r.me.optString("id"));
			return code("setOldSucceed");
		});
		OPS.put("diaryHandler.deleteDiary", r -> code(Store.remove(Store.list(r.couple(), "diary"), "name", r.s("name")) && touch(r.couple(), "diaryHandler") ? "deleteSucceed" : "deleteFailed"));
		OPS.put("diaryHandler.getPictureUrl", r -> code("returnPictureUrl").put("url", Store.url(r, r.s("pictureName"))).put("iconUrl", Store.url(r, r.s("pictureName"))));

		OPS.put("calendarHandler.getList", r -> {
			JSONArray out = new JSONArray();
			JSONArray all = Store.list(r.couple(), "calendar");
			for (int i = 0; i < all.length(); i++) out.put(new JSONObject().put("name", all.getJSONObject(i).get("name")).put("modifyTime", all.getJSONObject(i).get("modifyTime")));
			return code("returnList").put("list", out);
		});
		OPS.put("calendarHandler.getCalendar", r -> {
			JSONObject d = Store.find(Store.list(r.couple(), "calendar"), "name", r.s("name"));
			return d == null ? code("returnCalendarFailed") : new JSONObject(d.toString()).put("code", "returnCalendar");
		});
		OPS.put("calendarHandler.uploadCalendar", r -> {
			JSONArray days = Store.list(r.couple(), "calendar");
			if (r.s("name").isEmpty() || Store.find(days, "name", r.s("name")) != null) return code("uploadFailed");
			days.put(calendar(r, new JSONObject()));
			touch(r.couple(), "calendarHandler");
			return code("uploadSucceed");
		});
		OPS.put("calendarHandler.modifyCalendar", r -> {
			JSONObject d = Store.find(Store.list(r.couple(), "calendar"), "name", r.s("name"));
			if (d == null) return code("modifyFailed");
			calendar(r, d);
			touch(r.couple(), "calendarHandler");
			return code("modifySucceed");
		});
		OPS.put("calendarHandler.deleteCalendar", r -> code(Store.remove(Store.list(r.couple(), "calendar"), "name", r.s("name")) && touch(r.couple(), "calendarHandler") ? "deleteSucceed" : "deleteFailed"));
		OPS.put("calendarHandler.getBigAunt", r -> {
			JSONObject b = r.couple().optJSONObject("bigAunt");
			return b == null ? code("returnBigAunt").put("hasBigAunt", "no") : new JSONObject(b.toString()).put("code", "returnBigAunt").put("hasBigAunt", "yes");
		});
		OPS.put("calendarHandler.uploadBigAunt", r -> bigAunt(r, "upload"));
		OPS.put("calendarHandler.modifyBigAunt", r -> bigAunt(r, "modify"));

		OPS.put("furnitureArchiveHandler.getArchiveList", r -> {
			JSONArray dates = new JSONArray(), all = archives(r);
			for (int i = 0; i < all.length(); i++) dates.put(all.getJSONObject(i).get("date"));
			return code("returnArchiveList").put("archiveList", dates);
		});
		OPS.put("furnitureArchiveHandler.getArchiveDetailList", r -> {
			JSONArray out = new JSONArray(), wanted = r.a.optJSONArray("archiveList");
			for (int i = 0; wanted != null && i < wanted.length(); i++) {
				JSONObject a = Store.find(archives(r), "date", wanted.optString(i));
				if (a != null) out.put(new JSONObject(a.toString()).put("image", new JSONObject().put("host", r.base + "file/").put("name", a.get("image"))));
			}
			return code("returnArchiveDetailList").put("archiveDetailList", out);
		});
		OPS.put("furnitureArchiveHandler.createArchive", r -> archive(r, "createArchive"));
		OPS.put("furnitureArchiveHandler.replaceArchive", r -> archive(r, "replaceArchive"));
		OPS.put("furnitureArchiveHandler.deleteArchive", r -> code(Store.remove(archives(r), "date", r.s("date")) ? "deleteArchiveSucc" : "deleteArchiveFail"));

		for (String kind : new String[]{"Map", "Weather"}) {
			OPS.put("positionHandler.upload" + kind + "Position", r -> {
				r.me.put(kind + "Position", new JSONObject().put("time", r.s("time")).put("longitude", r.s("longitude")).put("latitude", r.s("latitude")));
				JSONObject theirs = r.partner().optJSONObject(kind + "Position");
				return theirs == null ? code("return" + kind + "PositionFailed") : new JSONObject(theirs.toString()).put("code", "return" + kind + "PositionSucceed");
			});
		}
		OPS.put("positionHandler.uploadDistance", r -> {
			r.couple().put("longestDistance", Math.max(r.couple().optDouble("longestDistance", 0), r.a.optDouble("distance", 0)));
			return code("returnDistance").put("time", r.s("time")).put("distance", r.s("distance"));
		});
	}

	private static JSONArray archives(ServerStandIn.Req r) throws Exception {
		return Store.list(Store.obj(r.couple(), "archives"), r.s("location"));
	}

	/** Keeps the layout with its uploaded picture under a new date; a replace drops the archive it names. */
	private static JSONObject archive(ServerStandIn.Req r, String op) throws Exception {
		if (r.files.isEmpty() || op.equals("replaceArchive") && !Store.remove(archives(r), "date", r.s("replaceDate"))) return code(op + "Fail");
		String date = Store.date();
		Store.files.put("archive" + date, r.files.values().iterator().next());
		archives(r).put(new JSONObject().put("date", date).put("furniture", r.a.opt("furniture")).put("image", "archive" + date));
		return code(op + "Succ").put("date", date);
	}

	private static JSONObject bigAunt(ServerStandIn.Req r, String op) throws Exception {
		if (r.couple().has("bigAunt") == op.equals("upload")) return code(op + "Failed");
		JSONObject b = new JSONObject();
		for (String k : new String[]{"modifyTime", "date", "interval", "duration", "notifyType", "modernOrTraditional"}) b.put(k, r.a.opt(k));
		r.couple().put("bigAunt", b);
		return code(op + "Succeed");
	}

	private static JSONObject diary(ServerStandIn.Req r, JSONObject d) throws Exception {
		JSONArray pictures = r.a.optJSONArray("pictures");
		return d.put("name", r.s("name")).put("modifyTime", r.s("modifyTime")).put("title", r.s("title"))
				.put("content", r.s("content")).put("pictures", pictures == null ? new JSONArray(r.files.keySet()) : pictures).put("readBy", "");
	}

	private static JSONObject calendar(ServerStandIn.Req r, JSONObject d) throws Exception {
		for (String k : new String[]{"name", "modifyTime", "date", "calendarType", "notifyType", "modernOrTraditional", "title"}) d.put(k, r.s(k));
		return d;
	}

	static void addPhoto(JSONObject couple, String name) throws Exception {
		JSONArray album = Store.list(couple, "album");
		if (Store.find(album, "name", name) == null) album.put(new JSONObject().put("name", name));
		touch(couple, "albumHandler");
	}

	/** Raises the list's modify time, which the app compares with its own to know it must sync. */
	static boolean touch(JSONObject couple, String list) throws Exception {
		couple.put(list, (int) Math.max(Store.now(), couple.optInt(list) + 1));
		return true;
	}
}
