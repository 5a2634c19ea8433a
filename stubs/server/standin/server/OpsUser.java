/*
 * Keeps accounts in Store's maps: accounts (email to cid), couples (cid to couple) and persons (id
 * to person). Registering creates one couple with a male and a female person who share its email
 * and password. TCP login picks one of the two by sex, binds the connection to that person and
 * forces out any other connection bound to the same person. Check codes sit in a static map keyed
 * by account, which modifyPassword and modifyAccount read and tests reach through lastCheckCode.
 * Most TCP modify handlers change the caller's person or couple, then push a match message to the
 * partner's connections.
 */
package standin.server;

import static standin.server.ServerStandIn.OPS;

import standin.server.ServerStandIn.Op;
import static standin.server.Store.code;
import static standin.server.Store.oper;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/** userHandler (account, check codes, token, head photo) and the TCP "user" and "heart" commands. */
public class OpsUser {
	private static final Map<String, String> checkCodes = new HashMap<>();

	/** The check code the stand-in "sent" to an account (it has no mail or SMS). */
	public static String lastCheckCode(String account) {
		synchronized (Store.class) {
			return checkCodes.get(account);
		}
	}

	static void register() {
		OPS.put("userHandler.emailCanReg", r -> code(Store.accounts.containsKey(r.s("email")) ? "emailCannotReg" : "emailCanReg"));
		OPS.put("userHandler.register", r -> {
			String email = r.s("email");
			if (email.isEmpty() || r.s("password").isEmpty() || Store.accounts.containsKey(email)) return code("registerFailed");
			String cid = String.valueOf(Store.nextId());
			JSONObject c = new JSONObject().put("cid", cid).put("email", email).put("password", r.s("password"))
					.put("maleId", person(cid, email, "1")).put("femaleId", person(cid, email, "2"))
					.put("albumIndexPage", "").put("togetherDate", Store.date()).put("house", new JSONArray()).put("roof", new JSONArray()).put("estate", new JSONArray());
			Store.couples.put(cid, c);
			Store.accounts.put(email, cid);
			return code("registerSucceed").put("cid", cid).put("maleId", c.get("maleId")).put("femaleId", c.get("femaleId"));
		});
		Op checkCode = r -> {
			String account = r.s("account");
			boolean exists = Store.accounts.containsKey(account);
			if (exists != r.s("code").equals("getCheckCodeByNewAccount") && !account.isEmpty()) {
				checkCodes.put(account, String.valueOf(100000 + new Random().nextInt(900000)));
				return code("returnCheckCodeSucc");
			}
			return code("returnCheckCodeFail").put("reason", exists ? "sendFail" : "notExisted");
		};
		OPS.put("userHandler.getCheckCode", checkCode::run);
		OPS.put("userHandler.getCheckCodeByNewAccount", checkCode::run);
		OPS.put("userHandler.modifyPassword", r -> {
			String cid = Store.accounts.get(r.s("account"));
			if (cid == null) return code("returnModifyPasswordFail").put("reason", "notExisted");
			if (!r.s("checkCode").equals(checkCodes.get(r.s("account")))) return code("returnModifyPasswordFail").put("reason", "checkCodeInvalid");
			checkCodes.remove(r.s("account"));
			Store.couples.get(cid).put("password", r.s("password"));
			return code("returnModifyPasswordSucc");
		});
		OPS.put("userHandler.uploadToken", r -> {
			if (r.me == null) return code("uploadTokenFailed");
			r.me.put("token", r.s("token"));
			return code("uploadTokenSucceed");
		});
		OPS.put("userHandler.uploadHeadphoto", r -> {
			String name = Store.keep(r);
			if (r.me == null || name.isEmpty()) return code("uploadHeadphotoFailed");
			r.me.put("headPhoto", name);
			return code("uploadHeadphotoSucceed");
		});
		OPS.put("userHandler.getHeadphoto", r -> code("returnHeadphoto").put("name", r.me.optString("headPhoto")).put("host", r.base + "file/"));
		OPS.put("userHandler.getMatchHeadphoto", r -> code("returnMatchHeadphoto").put("name", r.partner().optString("headPhoto")).put("host", r.base + "file/"));

		OPS.put("tcp.heart.beat", r -> oper("beatSucc"));
		OPS.put("tcp.user.login", r -> {
			String cid = Store.accounts.get(r.s("account"));
			JSONObject c = cid == null ? null : Store.couples.get(cid);
			if (c == null || !c.optString("password").equals(r.s("password"))) return oper("loginFail");
			JSONObject me = Store.persons.get(c.optString(r.s("sex").equals("1") ? "maleId" : "femaleId"));
			for (ServerStandIn.Conn other : ServerStandIn.CONNS) {
				if (other != r.conn && me.optString("id").equals(other.personId)) {
					other.send("0", "user", oper("forceLogout"));
					other.personId = null;
				}
			}
			r.conn.personId = me.optString("id");
			JSONObject self = info(me);
			me.put("hasLogin", "yes");
			me.put("token", r.s("token"));
			JSONObject common = new JSONObject().put("albumIndexPage", c.optString("albumIndexPage"))
					.put("house", c.getJSONArray("house")).put("roof", c.getJSONArray("roof")).put("estate", c.get("estate").toString());
			ServerStandIn.push(Store.partner(me), "user", oper("matchLogin"));
			return oper("loginSucc").put("selfInfo", self).put("matchInfo", info(Store.partner(me))).put("commonInfo", common);
		});
		OPS.put("tcp.user.logout", r -> {
			r.conn.personId = null;
			return oper("logoutSucc");
		});
		OPS.put("tcp.user.modifyPass", r -> {
			if (r.s("password").isEmpty()) return oper("modifyPassFail");
			r.couple().put("password", r.s("password"));
			ServerStandIn.push(r.partner(), "user", oper("matchModifyPass"));
			return oper("modifyPassSucc");
		});
		OPS.put("tcp.user.modifyAccount", r -> {
			JSONObject c = r.couple();
			String account = r.s("account");
			String reason = Store.accounts.containsKey(account) ? "accountExisted"
					: !r.s("checkCode").equals(checkCodes.get(account)) ? "invalidCheckCode"
					: !c.optString("password").equals(r.s("password")) ? "invalidPassword" : null;
			if (reason != null) return oper("modifyAccountFail").put("reason", reason);
			Store.accounts.remove(c.optString("email"));
			Store.accounts.put(account, c.optString("cid"));
			c.put("email", account);
			Store.persons.get(c.optString("maleId")).put("email", account);
			Store.persons.get(c.optString("femaleId")).put("email", account);
			ServerStandIn.push(r.partner(), "user", oper("matchModifyAccount"));
			return oper("modifyAccountSucc");
		});
		OPS.put("tcp.user.modifyName", r -> modify(r, "name", "modifyName", "matchModifyName"));
		OPS.put("tcp.user.modifyFigure", r -> modify(r, "figure", "modifyFigure", "matchModifyFigure"));
		OPS.put("tcp.user.modifyLocation", r -> modify(r, "location", "modifyLocation", "matchModifyLocation"));
		OPS.put("tcp.user.modifyDecoration", r -> {
			JSONObject c = r.couple();
			c.put("house", r.a.getJSONArray("house")).put("roof", r.a.getJSONArray("roof"));
			ServerStandIn.push(r.partner(), "user", oper("matchModifyDecoration").put("house", c.get("house")).put("roof", c.get("roof")));
			return oper("modifyDecorationSucc");
		});
		OPS.put("tcp.user.modifyEstate", r -> {
			r.couple().put("estate", r.a.getJSONArray("estate"));
			ServerStandIn.push(r.partner(), "user", oper("matchModifyEstate").put("estate", r.a.getJSONArray("estate")));
			return oper("modifyEstateSucc");
		});
	}

	private static JSONObject modify(ServerStandIn.Req r, String field, String op, String matchOp) throws Exception {
		if (!r.a.has(field)) return oper(op + "Fail");
		r.me.put(field, r.a.get(field));
		ServerStandIn.push(r.partner(), "user", oper(matchOp).put(field, r.a.get(field)));
		return oper(op + "Succ");
	}

	private static String person(String cid, String email, String sex) throws Exception {
		String id = String.valueOf(Store.nextId());
		Store.persons.put(id, new JSONObject().put("id", id).put("cid", cid).put("email", email).put("sex", sex)
				.put("name", "").put("location", "house").put("lamp", "").put("figure", new JSONArray()).put("hasLogin", "no")
				.put("news", new JSONArray().put(new JSONObject().put("type", "sys").put("date", Store.date()).put("anonymous", "no").put("content", "Welcome to the community!"))));
		return id;
	}

	static JSONObject info(JSONObject p) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : new String[]{"id", "cid", "email", "name", "sex", "location", "lamp", "figure", "hasLogin"}) o.put(k, p.get(k));
		return o;
	}
}
