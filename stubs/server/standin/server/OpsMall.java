package standin.server;

import static standin.server.ServerStandIn.OPS;
import static standin.server.Store.code;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The malls (furniture, clothing, house, pet, pet grocery; catalogues from malls.json), gashapon,
 * and mallAccountHandler: the couple's candy and diamonds, diamond exchange, pay orders and the month
 * card. An order stays unpaid until a test calls ServerStandIn.setPaid.
 */
class OpsMall {
	private static final JSONObject orders = new JSONObject();
	static JSONObject monthCard;

	static void pay(String orderId) throws Exception {
		JSONObject o = orders.optJSONObject(orderId);
		if (o != null) o.put("paid", true);
	}

	static void register() throws Exception {
		JSONObject malls = new JSONObject(new String(ServerStandIn.class.getResourceAsStream("/standin/malls.json").readAllBytes(), "UTF-8"));
		monthCard = malls.getJSONObject("mallAccountHandler").getJSONObject("monthCard");
		for (Iterator<String> it = malls.keys(); it.hasNext(); ) {
			String h = it.next();
			JSONObject m = malls.getJSONObject(h);
			if (!m.has("items")) continue;
			if (!h.equals("petGroceryMallHandler")) OPS.put(h + ".getMallVersion", r -> {
				JSONObject out = code("returnMallVersion").put("recycleRate", 0.5).put("mallVersion", m.get("version")).put("list", items(r, m));
				if (!h.equals("petMallHandler")) return out;
				JSONObject g = malls.getJSONObject("petGroceryMallHandler");
				return out.put("petGroceryMallVersion", g.get("version")).put("petGroceryList", items(r, g));
			});
			OPS.put(h + "." + m.getString("own"), r -> code("return" + m.getString("own").substring(3)).put("list", Store.list(r.couple(), h)));
			OPS.put(h + "." + m.getString("buy"), r -> buy(r, h, m));
		}
		OPS.put("recycleHandler.recycleItem", r -> {
			String h = r.s("type").equals("petDress") ? "petMallHandler" : r.s("type") + "MallHandler";
			return malls.has(h) && malls.getJSONObject(h).has("items") ? recycle(r, h, malls.getJSONObject(h)) : code("recycleItemFail").put("reason", "noType");
		});
		OPS.put("updateManagerHandler.checkMallUpdate", r -> {
			JSONObject out = code("returnMallUpdate");
			for (String m : new String[]{"clothing", "furniture", "house", "pet", "petGrocery"}) {
				out.put(m + "MallUpdated", r.s(m + "MallVersion").equals(malls.getJSONObject(m + "MallHandler").optString("version")) ? "no" : "yes");
			}
			return out;
		});
		JSONObject gashapon = malls.getJSONObject("gashaponHandler");
		OPS.put("gashaponHandler.getEggList", r -> code("returnEggList").put("lastModifyTime", 1).put("eggList", items(r, gashapon.getJSONArray("eggList"))));
		OPS.put("gashaponHandler.getTwistedList", r -> code("returnTwistedList").put("coupleAwardList", Store.list(r.couple(), "awards")).put("ownEggList", Store.list(r.me, "eggs")));
		OPS.put("gashaponHandler.twistEgg", r -> twist(r, gashapon, 1));
		OPS.put("gashaponHandler.twistEggTenTimes", r -> twist(r, gashapon, 10));
		OPS.put("gashaponHandler.addPv", r -> code(Store.find(gashapon.getJSONArray("eggList"), "eggId", r.s("eggId")) == null ? "addPvFail" : "addPvSucc"));

		OPS.put("mallAccountHandler.getMallAccount", r -> code("returnMallAccount").put("candy", String.valueOf(r.couple().optInt("candy")))
				.put("diamond", String.valueOf(r.couple().optInt("diamond")))
				.put("monthVip", monthVip(r.couple())));
		OPS.put("mallAccountHandler.transferDiamondToCandy", r -> {
			int d = r.a.optInt("diamond");
			JSONObject c = r.couple();
			if (d <= 0 || d > c.optInt("diamond")) return code("transferFail").put("gainCandy", 0).put("candy", c.optInt("candy")).put("diamond", c.optInt("diamond"));
			OpsDaily.gain(c, d * 10, -d);
			return code("transferSucc").put("gainCandy", d * 10).put("candy", c.optInt("candy")).put("diamond", c.optInt("diamond"));
		});
		OPS.put("mallAccountHandler.getHasCharge", r -> code("returnHasCharge").put("hasCharge", r.couple().optBoolean("charged") ? "yes" : "no").put("hasActivity", "no"));
		OPS.put("mallAccountHandler.placeAlipayOrder", r -> order(r, "placeAlipayOrder").put("orderInfo", "price=" + r.s("price")).put("payInfo", "unpaid"));
		OPS.put("mallAccountHandler.placeWeixinOrder", r -> {
			JSONObject o = order(r, "placeWeixinOrder");
			o.put("prepayid", o.get("outTradeNo")).put("noncestr", String.valueOf(new Random().nextInt(1 << 30))).put("timestamp", String.valueOf(Store.now()));
			// signed over the prepay fields, so the app hands the order to WeChat (whose stand-in pays nothing) and keeps it pending
			return o.put("sign", Integer.toHexString((o.getString("prepayid") + o.getString("noncestr") + o.getString("timestamp")).hashCode()));
		});
		OPS.put("mallAccountHandler.checkAlipayCharge", OpsMall::check);
		OPS.put("mallAccountHandler.checkWeixinCharge", OpsMall::check);
	}

	private static JSONObject order(ServerStandIn.Req r, String op) throws Exception {
		double price = r.a.optDouble("price", 0);
		if (!(price > 0)) return code(op + "Fail");
		String id = String.valueOf(Store.nextId());
		boolean card = price == monthCard.getDouble("price");
		orders.put(id, new JSONObject().put("cid", r.me.optString("cid")).put("diamond", card ? monthCard.getInt("diamond") : (int) (price * 10))
				.put("days", card ? monthCard.getInt("days") : 0).put("paid", false));
		return code(op + "Succ").put("outTradeNo", id);
	}

	private static JSONObject check(ServerStandIn.Req r) throws Exception {
		JSONObject o = orders.optJSONObject(r.s("outTradeNo"));
		if (o == null || !o.getString("cid").equals(r.me.optString("cid"))) return code("checkChargeException");
		if (!o.getBoolean("paid")) return code("checkChargeFail");
		JSONObject c = r.couple();
		if (!o.optBoolean("credited")) {
			o.put("credited", true);
			OpsDaily.gain(c, 0, o.getInt("diamond"));
			c.put("charged", true);
			if (o.getInt("days") > 0) addMonthDays(r, c, o.getInt("days"));
		}
		return code("checkChargeSucc").put("candy", c.optInt("candy")).put("diamond", c.optInt("diamond"));
	}

	/** A new month card runs from today, or from tomorrow if the buyer has signed in today; one still running is lengthened. */
	private static void addMonthDays(ServerStandIn.Req r, JSONObject c, int days) throws Exception {
		LocalDate today = LocalDate.now();
		if (monthVip(c).getString("hasVip").equals("yes")) {
			c.put("vipUntil", LocalDate.parse(c.getString("vipUntil")).plusDays(days).toString());
			return;
		}
		LocalDate from = today.toString().equals(Store.obj(r.me, "signIn").optString("last")) ? today.plusDays(1) : today;
		c.put("vipFrom", from.toString()).put("vipUntil", from.plusDays(days - 1).toString());
	}

	/** The couple's month card as the account reads it: whether it runs, whether today's sign-in earns its award, and the days left. */
	static JSONObject monthVip(JSONObject c) throws Exception {
		LocalDate today = LocalDate.now();
		boolean vip = c.has("vipUntil") && !today.isAfter(LocalDate.parse(c.getString("vipUntil")));
		boolean award = vip && !today.isBefore(LocalDate.parse(c.getString("vipFrom")));
		return new JSONObject().put("hasVip", vip ? "yes" : "no").put("hasAward", award ? "yes" : "no")
				.put("remainingDays", vip ? ChronoUnit.DAYS.between(today, LocalDate.parse(c.getString("vipUntil"))) + 1 : 0);
	}

	/** The catalogue with the file host filled in. */
	private static JSONArray items(ServerStandIn.Req r, Object catalogue) throws Exception {
		JSONArray src = catalogue instanceof JSONObject ? ((JSONObject) catalogue).getJSONArray("items") : (JSONArray) catalogue;
		JSONArray out = new JSONArray(src.toString());
		for (int i = 0; i < out.length(); i++) out.getJSONObject(i).getJSONObject("source").put("host", r.base + "file/");
		return out;
	}

	private static JSONObject buy(ServerStandIn.Req r, String h, JSONObject m) throws Exception {
		JSONArray wanted = r.a.optJSONArray("buyList"), key = m.getJSONArray("key"), bought = new JSONArray();
		JSONObject c = r.couple();
		int candy = 0, diamond = 0;
		for (int i = 0; wanted != null && i < wanted.length(); i++) {
			JSONObject item = match(m.getJSONArray("items"), key, wanted.getJSONObject(i));
			if (item == null || !item.optString("onSale").equals("true")) continue;
			int n = Math.max(1, wanted.getJSONObject(i).optInt("number", 1));
			if (item.getString("priceType").equals("diamond")) diamond += item.getInt("price") * n;
			else candy += item.getInt("price") * n;
			JSONObject own = new JSONObject();
			for (int k = 0; k < key.length(); k++) own.put(key.getString(k), item.get(key.getString(k)));
			bought.put(own.put("number", n).put("date", String.valueOf(Store.nextId())).put("from", r.me.optString("id")));
		}
		String op = m.getString("buy");
		if (bought.length() == 0 || candy > c.optInt("candy") || diamond > c.optInt("diamond")) {
			return code(op + "Fail").put("reason", bought.length() == 0 ? "noItem" : "notEnough").put("candy", c.optInt("candy"))
					.put("diamond", c.optInt("diamond")).put("costCandy", 0).put("costDiamond", 0);
		}
		OpsDaily.gain(c, -candy, -diamond);
		JSONArray owned = Store.list(c, h), gift = new JSONArray();
		for (int i = 0; i < bought.length(); i++) {
			JSONObject b = bought.getJSONObject(i);
			JSONObject had = match(owned, key, b);
			if (had != null) had.put("number", had.getInt("number") + b.getInt("number")).put("date", b.get("date"));
			else owned.put(new JSONObject(b.toString()));
			if (b.has("sex") && !b.getString("sex").equals(r.me.optString("sex").equals("1") ? "boy" : "girl")) gift.put(b);
		}
		// what is bought for the partner (clothes of the other sex) is given as one gift of the mall's module
		if (gift.length() > 0) OpsDaily.addGift(r, "gift", h.equals("petMallHandler") ? "petDress" : h.replace("MallHandler", ""), gift);
		return code(op + "Succ").put("candy", c.optInt("candy")).put("diamond", c.optInt("diamond")).put("costCandy", candy)
				.put("costDiamond", diamond).put("succeedBuyList", bought);
	}

	/** Takes owned items back (all or none) and pays back half their price. */
	private static JSONObject recycle(ServerStandIn.Req r, String h, JSONObject m) throws Exception {
		JSONArray list = r.a.optJSONArray("itemList"), key = m.getJSONArray("key"), owned = Store.list(r.couple(), h);
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject had = match(owned, key, list.getJSONObject(i));
			if (had == null || had.getInt("number") < Math.max(1, list.getJSONObject(i).optInt("number", 1))) return code("recycleItemFail").put("reason", "notOwned");
		}
		int candy = 0, diamond = 0;
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i), had = match(owned, key, item), sale = match(m.getJSONArray("items"), key, item);
			int n = Math.max(1, item.optInt("number", 1)), back = sale == null ? 0 : sale.getInt("price") * n / 2;
			had.put("number", had.getInt("number") - n);
			if (had.getInt("number") == 0) owned.remove(indexOf(owned, had));
			if (sale != null && sale.getString("priceType").equals("diamond")) diamond += back;
			else candy += back;
		}
		return OpsDaily.reward(r.couple(), "recycleItemSucc", candy, diamond);
	}

	private static int indexOf(JSONArray a, JSONObject o) {
		for (int i = 0; i < a.length(); i++) if (a.opt(i) == o) return i;
		return -1;
	}

	private static JSONObject match(JSONArray list, JSONArray key, JSONObject wanted) throws Exception {
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			boolean same = true;
			for (int k = 0; k < key.length(); k++) same &= o.optString(key.getString(k)).equals(wanted.optString(key.getString(k)));
			if (same) return o;
		}
		return null;
	}

	private static JSONObject twist(ServerStandIn.Req r, JSONObject gashapon, int times) throws Exception {
		JSONObject egg = Store.find(gashapon.getJSONArray("eggList"), "eggId", r.s("eggId"));
		String op = times == 1 ? "twistEgg" : "twistEggTenTimes";
		JSONObject c = r.couple();
		if (egg == null) return code(op + "Fail").put("reason", "noEgg");
		JSONObject price = egg.getJSONObject("price");
		int cost = price.getInt(times == 1 ? "currentPrice" : "tenTimesPrice");
		boolean byDiamond = price.getString("type").equals("diamond");
		if (cost > c.optInt(byDiamond ? "diamond" : "candy")) return code(op + "Fail").put("reason", "balanceNotEnough");
		OpsDaily.gain(c, byDiamond ? 0 : -cost, byDiamond ? -cost : 0);
		JSONArray awards = egg.getJSONArray("awardList"), got = new JSONArray();
		for (int i = 0; i < times; i++) {
			String id = awards.getJSONObject(new Random().nextInt(awards.length())).getString("awardId");
			got.put(id);
			Store.list(c, "awards").put(new JSONObject().put("eggId", r.s("eggId")).put("awardId", id).put("number", 1).put("date", String.valueOf(Store.nextId())));
		}
		Store.list(r.me, "eggs").put(r.s("eggId"));
		JSONObject out = code(op + "Succ").put("candy", c.optInt("candy")).put("diamond", c.optInt("diamond"))
				.put("costCandy", byDiamond ? 0 : cost).put("costDiamond", byDiamond ? cost : 0);
		return times == 1 ? out.put("awardId", got.getString(0)) : out.put("awardIdList", got);
	}
}
