/*
 * Loads shop.json once at registration, and the handlers it puts in OPS all read and change that
 * one JSON tree in memory. Counts written by the statistic handlers therefore last as long as the
 * JVM and come back later as buyTimes. List handlers return only ids, which the info handlers then
 * resolve, skipping unknown ones. Every image name is wrapped with the request's base file/ host,
 * so ServerStandIn's file route can serve it.
 */
package standin.server;

import static standin.server.ServerStandIn.OPS;
import static standin.server.Store.code;

import org.json.JSONArray;
import org.json.JSONObject;

/** The electricity shop under electricity/: banners, categories, goods, subjects (shop.json) and the counts the app reports. */
class OpsShop {
	private static final String H = "electricity/";

	static void register() throws Exception {
		JSONObject shop = new JSONObject(new String(ServerStandIn.class.getResourceAsStream("/standin/shop.json").readAllBytes(), "UTF-8"));
		JSONArray items = shop.getJSONArray("items"), subjects = shop.getJSONArray("subjects");
		OPS.put(H + "goodsHandler.getBannerList", r -> code("returnBannerList").put("bannerList", withImages(r, shop.getJSONArray("banners"))));
		OPS.put(H + "goodsHandler.getCategoryList", r -> code("returnCategoryList").put("categoryList", withImages(r, shop.getJSONArray("categories"))));
		OPS.put(H + "goodsHandler.getItemList", r -> {
			// the app sends the category's id under name
			JSONObject category = Store.find(shop.getJSONArray("categories"), "id", r.s("name"));
			JSONArray ids = new JSONArray();
			for (int i = 0; category != null && i < items.length(); i++) if (items.getJSONObject(i).getString("category").equals(category.getString("name"))) ids.put(items.getJSONObject(i).getString("id"));
			return code("returnItemList").put("itemList", ids);
		});
		OPS.put(H + "goodsHandler.getItemInfoList", r -> {
			JSONArray out = new JSONArray(), ids = r.a.optJSONArray("itemIdList");
			for (int i = 0; ids != null && i < ids.length(); i++) {
				JSONObject it = Store.find(items, "id", ids.optString(i));
				if (it != null) out.put(new JSONObject().put("id", it.get("id")).put("status", it.get("status")).put("name", it.get("name"))
						.put("price", it.get("price")).put("buyTimes", it.optInt("addItemAccomplishBuy")).put("icon", image(r, it.getString("image"))));
			}
			return code("returnItemInfoList").put("itemInfoList", out);
		});
		OPS.put(H + "goodsHandler.getItemDetail", r -> {
			JSONObject it = Store.find(items, "id", r.s("itemId"));
			if (it == null) return code("returnItemDetail").put("status", "deleted");
			JSONObject images = new JSONObject().put("host", r.base + "file/").put("images", new JSONArray().put(it.getString("image")));
			return code("returnItemDetail").put("status", it.get("status")).put("name", it.get("name")).put("specifics", it.get("specifics"))
					.put("price", it.get("price")).put("buyTimes", it.optInt("addItemAccomplishBuy")).put("bannerImages", images).put("detailImages", images)
					.put("taobaoUrl", Store.url(r, "event.html")).put("taobaoId", it.get("taobaoId")).put("taobaoType", it.get("taobaoType"));
		});
		OPS.put(H + "statisticHandler.addCategoryPv", r -> count(Store.find(shop.getJSONArray("categories"), "name", r.s("name")), "addCategoryPv"));
		for (String op : new String[]{"addItemPv", "addItemTurn", "addItemAccomplishBuy", "addItemAbandonBuy"}) {
			OPS.put(H + "statisticHandler." + op, r -> count(Store.find(items, "id", r.s("itemId")), op));
		}
		OPS.put(H + "statisticHandler.addUv", r -> count(shop, "addUv"));

		OPS.put(H + "subjectHandler.getSubjectList", r -> {
			JSONArray ids = shop.getJSONObject("subjectLists").optJSONArray(r.s("subjectListId"));
			return code("returnSubjectList").put("subjectIdList", ids == null ? new JSONArray() : ids);
		});
		OPS.put(H + "subjectHandler.getRecommendSubjectList", r -> {
			JSONArray ids = new JSONArray();
			for (int i = 0; i < subjects.length(); i++) if (subjects.getJSONObject(i).optBoolean("recommended")) ids.put(subjects.getJSONObject(i).getString("id"));
			return code("returnRecommendSubjectList").put("subjectIdList", ids);
		});
		OPS.put(H + "subjectHandler.getSubjectInfo", r -> {
			JSONArray out = new JSONArray(), ids = r.a.optJSONArray("subjectIdList");
			for (int i = 0; ids != null && i < ids.length(); i++) {
				JSONObject s = Store.find(subjects, "id", ids.optString(i));
				if (s != null) out.put(new JSONObject().put("id", s.get("id")).put("title", s.get("title")).put("status", s.get("status"))
						.put("tag", s.get("tag")).put("image", image(r, s.getString("image"))));
			}
			return code("returnSubjectInfo").put("subjectInfoList", out);
		});
		OPS.put(H + "subjectHandler.getSubjectDetail", r -> {
			JSONObject s = Store.find(subjects, "id", r.s("subjectId"));
			if (s == null) return code("returnSubjectDetail").put("status", "deleted");
			JSONArray out = new JSONArray(), ids = s.getJSONArray("items");
			for (int i = 0; i < ids.length(); i++) {
				JSONObject it = Store.find(items, "id", ids.getString(i));
				out.put(new JSONObject().put("id", it.get("id")).put("title", it.get("name")).put("text", it.get("specifics"))
						.put("price", it.get("price")).put("image", image(r, it.getString("image"))));
			}
			return code("returnSubjectDetail").put("status", s.get("status")).put("title", s.get("title")).put("text", s.get("text"))
					.put("image", image(r, s.getString("image"))).put("subjectItemList", out);
		});
	}

	private static JSONObject count(JSONObject target, String op) throws Exception {
		if (target == null) return code(op + "Fail");
		target.put(op, target.optInt(op) + 1);
		return code(op + "Succ");
	}

	private static JSONObject image(ServerStandIn.Req r, String name) throws Exception {
		return new JSONObject().put("host", r.base + "file/").put("name", name);
	}

	/** The list with each entry's image name turned into {host, name} (banner pages get their url too). */
	private static JSONArray withImages(ServerStandIn.Req r, JSONArray list) throws Exception {
		JSONArray out = new JSONArray(list.toString());
		for (int i = 0; i < out.length(); i++) {
			JSONObject o = out.getJSONObject(i);
			o.put("image", image(r, o.getString("image")));
			if (o.has("url")) o.put("url", Store.url(r, o.getString("url")));
		}
		return out;
	}
}
