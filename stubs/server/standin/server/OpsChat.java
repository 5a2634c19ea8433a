package standin.server;

import static standin.server.ServerStandIn.OPS;
import static standin.server.Store.code;
import static standin.server.Store.oper;

import org.json.JSONArray;
import org.json.JSONObject;

/** chatHandler and the TCP "chat" commands: the couple's messages, numbered by seq. */
class OpsChat {
	private static final String[] SEND = {"sendTextMsg", "sendPicMsg", "sendVoiceMsg", "", "sendActionEmotionMsg", "sendMMEmotionMsg"};
	private static final int PAGE = 20;

	static void register() {
		for (int i = 0; i < SEND.length; i++) {
			final int type = i + 1;
			if (!SEND[i].isEmpty()) OPS.put("tcp.chat." + SEND[i], r -> {
				JSONObject c = r.couple();
				int seq = c.optInt("chatSeq") + 1;
				c.put("chatSeq", seq).put("chatTime", Store.now());
				Store.list(c, "chat").put(new JSONObject().put("seq", String.valueOf(seq)).put("sendId", r.me.optString("id"))
						.put("date", r.s("date")).put("type", String.valueOf(type)).put("state", "1").put("content", r.s("con")));
				ServerStandIn.push(r.partner(), "chat", oper("newMsgNotify"));
				return oper("sendMsgSucc").put("seq", String.valueOf(seq)).put("date", r.s("date"));
			});
		}
		OPS.put("tcp.chat.getNewMsgs", r -> {
			JSONArray out = new JSONArray();
			boolean more = false;
			for (JSONObject m : msgs(r.couple())) {
				if (m.getInt("seq") > r.a.optInt("seq") && !m.optString("sendId").equals(r.me.optString("id"))) {
					if (out.length() == PAGE) more = true;
					else out.put(m);
				}
			}
			return oper("returnNewMsgs").put("list", out).put("hasRemaining", more ? "yes" : "no");
		});
		OPS.put("tcp.chat.sendMsgsRead", r -> {
			int start = r.a.optInt("startSeq"), end = r.a.optInt("endSeq");
			for (JSONObject m : msgs(r.couple())) {
				int seq = m.getInt("seq");
				if (seq >= start && seq <= end && !m.optString("sendId").equals(r.me.optString("id")) && m.optString("state").equals("1")) m.put("state", "2");
			}
			ServerStandIn.push(r.partner(), "chat", oper("returnMsgsRead").put("startSeq", String.valueOf(start)).put("endSeq", String.valueOf(end)));
			return oper("sendMsgsReadSucc");
		});
		OPS.put("tcp.chat.getReadInterval", r -> {
			int start = 0, end = -1;
			for (JSONObject m : msgs(r.couple())) {
				if (m.optString("sendId").equals(r.me.optString("id")) && m.optString("state").equals("2")) {
					if (end < 0) start = m.getInt("seq");
					end = m.getInt("seq");
				}
			}
			return oper("returnReadInterval").put("startSeq", String.valueOf(start)).put("endSeq", String.valueOf(end));
		});
		OPS.put("chatHandler.getLastTime", r -> code("returnLastTime").put("lastTime", String.valueOf(r.couple().optLong("chatTime"))));
		OPS.put("chatHandler.getNewList", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject m : msgs(r.couple())) if (m.getInt("seq") > r.a.optInt("seq")) out.put(m);
			return code("returnNewList").put("list", out);
		});
		OPS.put("chatHandler.getHistoryList", r -> {
			JSONArray out = new JSONArray();
			JSONObject[] all = msgs(r.couple());
			for (int i = all.length - 1; i >= 0 && out.length() < PAGE; i--) if (all[i].getInt("seq") < r.a.optInt("seq")) out.put(all[i]);
			return code("returnHistoryList").put("list", out);
		});
		OPS.put("chatHandler.uploadPicture", r -> code(Store.keep(r).isEmpty() ? "uploadPictureFailed" : "uploadPictureSucceed"));
		OPS.put("chatHandler.uploadVoice", r -> code(Store.keep(r).isEmpty() ? "uploadVoiceFailed" : "uploadVoiceSucceed"));
		OPS.put("chatHandler.getPicture", r -> code("returnPicture").put("url", Store.url(r, r.s("name"))));
		OPS.put("chatHandler.getVoice", r -> code("returnVoice").put("url", Store.url(r, r.s("name"))));
		OPS.put("chatHandler.storePictureToAlbum", r -> {
			if (!Store.files.containsKey(r.s("name"))) return code("storePictureFailed");
			OpsHome.addPhoto(r.couple(), r.s("name"));
			return code("storePictureSucceed");
		});
		OPS.put("chatHandler.getConfig", r -> code("returnConfig").put("showMMKeyboard", "yes").put("lastModifyTime", 1));
		OPS.put("chatHandler.deleteMsgs", r -> {
			JSONArray seqs = r.a.optJSONArray("seqList");
			if (seqs == null) return code("deleteMsgsFailed");
			for (JSONObject m : msgs(r.couple())) {
				for (int i = 0; i < seqs.length(); i++) if (seqs.optString(i).equals(m.optString("seq"))) m.put("state", "3");
			}
			return code("deleteMsgsSucceed");
		});
	}

	private static JSONObject[] msgs(JSONObject couple) throws Exception {
		JSONArray a = Store.list(couple, "chat");
		JSONObject[] out = new JSONObject[a.length()];
		for (int i = 0; i < out.length; i++) out[i] = a.getJSONObject(i);
		return out;
	}
}
