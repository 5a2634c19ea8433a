package standin.server;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The stand-in's memory: people, couples (one account, two partners) with their lists, files. */
class Store {
	static final Map<String, JSONObject> persons = new HashMap<>();
	static final Map<String, JSONObject> couples = new HashMap<>();
	static final Map<String, String> accounts = new HashMap<>();
	static final Map<String, byte[]> files = new HashMap<>();
	static final JSONObject world = new JSONObject();
	private static long lastId = 100000;
	private static long lastDate;

	static long nextId() {
		return ++lastId;
	}

	/** A new server time (yyyyMMddHHmmssSSS at GMT+8, as the app's ServerTimeConverter reads it), later than the last. */
	static String date() {
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS");
		f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
		lastDate = Math.max(System.currentTimeMillis(), lastDate + 1);
		return f.format(new java.util.Date(lastDate));
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static JSONObject partner(JSONObject me) {
		if (me == null) return null;
		JSONObject c = couples.get(me.optString("cid"));
		return persons.get(c.optString(me.optString("id").equals(c.optString("maleId")) ? "femaleId" : "maleId"));
	}

	/** The named list of a holder (couple, person or world), made on first use. */
	static JSONArray list(JSONObject holder, String name) throws JSONException {
		JSONArray a = holder.optJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			holder.put(name, a);
		}
		return a;
	}

	static JSONObject obj(JSONObject holder, String name) throws JSONException {
		JSONObject o = holder.optJSONObject(name);
		if (o == null) {
			o = new JSONObject();
			holder.put(name, o);
		}
		return o;
	}

	/** The entry of a list whose field equals value, or null. */
	static JSONObject find(JSONArray a, String field, String value) {
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o != null && o.optString(field).equals(value)) return o;
		}
		return null;
	}

	static boolean remove(JSONArray a, String field, String value) {
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o != null && o.optString(field).equals(value)) {
				a.remove(i);
				return true;
			}
		}
		return false;
	}

	static JSONObject code(String code) throws JSONException {
		return new JSONObject().put("code", code);
	}

	static JSONObject oper(String code) throws JSONException {
		return new JSONObject().put("operCode", code);
	}

	/** Stores an uploaded file under its name; the answer's url fetches it back. */
	static String keep(ServerStandIn.Req r) {
		String last = "";
		for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
			files.put(f.getKey(), f.getValue());
			last = f.getKey();
		}
		return last;
	}

	static String url(ServerStandIn.Req r, String name) {
		return r.base + "file/" + name;
	}
}
