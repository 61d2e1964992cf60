package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's cmds for price search, hot sales, show orders, used car, car news,
 * seeded from content.json: the car designs whose prices can be watched, the hot models, the buyers'
 * show orders, the news and the used-car form. Lists are paged by attachInfo (the offset of the next
 * item). A used-car order goes into server.orders with kind "usedcar" and the fields the order list
 * reads (orderType "uco", id, orderStatus, designFullName, read, imgUrl, offer).
 */
class ContentCmds {
	private final ApiServer server;
	private final int pageSize;
	private final Map<String, JsonObject> designs = new LinkedHashMap<>();
	private final JsonArray hotModels;
	private final JsonArray showOrders;
	private final JsonArray news;
	private final JsonArray usedCarFormItems;
	// watched design ids (newest first) per user id, or per device when no one is logged in
	private final Map<String, List<String>> favorites = new HashMap<>();
	private int usedCarOrderSeq = 0;

	private ContentCmds(ApiServer server, JsonObject seed) {
		this.server = server;
		pageSize = seed.get("pageSize").getAsInt();
		for (JsonElement d : seed.getAsJsonArray("designs")) designs.put(ApiServer.str(d.getAsJsonObject(), "designId"), d.getAsJsonObject());
		hotModels = seed.getAsJsonArray("hotModels");
		showOrders = seed.getAsJsonArray("showOrders");
		news = seed.getAsJsonArray("news");
		usedCarFormItems = seed.getAsJsonArray("usedCarFormItems");
	}

	static void register(ApiServer server) {
		ContentCmds c = new ContentCmds(server, ApiServer.seed("content.json"));
		server.on("priceinquiry/favorites", c::favorites);
		server.on("priceinquiry/addfavorite", c::addFavorite);
		server.on("priceinquiry/delfavorite", c::delFavorite);
		server.on("priceinquiry/guessfavorites", c::guessFavorites);
		server.on("buyCarShare/listbybrandidandseriesid", c::showOrders);
		server.on("news/article/articleList", c::news);
		server.on("usedcars/order/getOrderFormItems", call -> {
			JsonObject reply = new JsonObject();
			reply.add("items", c.usedCarFormItems.deepCopy());
			return reply;
		});
		server.on("usedcars/order/submitOrder", c::submitUsedCarOrder);
	}

	// ---------------------------------------------------------------- price search

	private List<String> favoritesOf(ApiServer.Call call) {
		String owner = call.user != null ? "user:" + ApiServer.str(call.user, "id")
				: "device:" + ApiServer.str(call.request, "clientIdentifierCode");
		List<String> list = favorites.get(owner);
		if (list == null) favorites.put(owner, list = new ArrayList<>());
		return list;
	}

	private JsonObject design(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject design = designs.get(call.required("designId"));
		if (design == null) throw new ApiServer.ApiError(404, "车款不存在");
		return design;
	}

	private JsonElement favorites(ApiServer.Call call) throws ApiServer.ApiError {
		JsonArray all = new JsonArray();
		for (String id : favoritesOf(call)) all.add(designs.get(id).deepCopy());
		return page(call, all, new JsonObject());
	}

	private JsonElement addFavorite(ApiServer.Call call) throws ApiServer.ApiError {
		String id = ApiServer.str(design(call), "designId");
		List<String> list = favoritesOf(call);
		list.remove(id);
		list.add(0, id);
		return new JsonObject();
	}

	private JsonElement delFavorite(ApiServer.Call call) throws ApiServer.ApiError {
		if (!favoritesOf(call).remove(ApiServer.str(design(call), "designId"))) throw new ApiServer.ApiError(404, "该车款不在查价列表中");
		return new JsonObject();
	}

	/** The hot models whose designs the caller watches none of. */
	private JsonElement guessFavorites(ApiServer.Call call) {
		List<String> watched = new ArrayList<>();
		for (String id : favoritesOf(call)) watched.add(ApiServer.str(designs.get(id), "modelId"));
		JsonArray items = new JsonArray();
		for (JsonElement m : hotModels) {
			String modelId = m.getAsString();
			if (watched.contains(modelId)) continue;
			for (JsonObject d : designs.values()) {
				if (!modelId.equals(ApiServer.str(d, "modelId"))) continue;
				JsonObject item = new JsonObject();
				for (String f : new String[]{"brandName", "brandId", "seriesName", "seriesId", "modelName", "modelId"}) item.add(f, d.get(f));
				items.add(item);
				break;
			}
		}
		JsonObject reply = new JsonObject();
		reply.add("favorites", items);
		return reply;
	}

	// ---------------------------------------------------------------- show orders, news

	private JsonElement showOrders(ApiServer.Call call) throws ApiServer.ApiError {
		JsonArray found = new JsonArray();
		for (JsonElement e : showOrders) {
			JsonObject o = e.getAsJsonObject();
			if (matches(call, o, "brandId") && matches(call, o, "modelId") && matches(call, o, "designId")) found.add(o.deepCopy());
		}
		return page(call, found, new JsonObject());
	}

	private JsonElement news(ApiServer.Call call) throws ApiServer.ApiError {
		JsonArray found = new JsonArray();
		for (JsonElement e : news) {
			if (matches(call, e.getAsJsonObject(), "type")) found.add(e.deepCopy());
		}
		return page(call, found, new JsonObject());
	}

	/** An absent or empty filter parameter matches every item. */
	private static boolean matches(ApiServer.Call call, JsonObject item, String name) {
		String want = call.param(name);
		return want == null || want.isEmpty() || want.equals(ApiServer.str(item, name));
	}

	/** One page of the list from the offset attachInfo names: {items, hasNextPage, attachInfo}. */
	private JsonObject page(ApiServer.Call call, JsonArray all, JsonObject reply) throws ApiServer.ApiError {
		int from = 0;
		String attach = call.param("attachInfo");
		if (attach != null && !attach.isEmpty()) {
			try {
				from = Integer.parseInt(attach);
			} catch (NumberFormatException e) {
				throw new ApiServer.ApiError(400, "attachInfo无效");
			}
		}
		JsonArray items = new JsonArray();
		for (int i = from; i < all.size() && i < from + pageSize; i++) items.add(all.get(i));
		int next = from + items.size();
		reply.add("items", items);
		reply.addProperty("hasNextPage", next < all.size());
		reply.addProperty("attachInfo", String.valueOf(next));
		return reply;
	}

	// ---------------------------------------------------------------- used car

	/** Stores the order when the caller is logged in, every required form item is given and each photo was uploaded. */
	private JsonElement submitUsedCarOrder(ApiServer.Call call) throws ApiServer.ApiError {
		if (call.user == null) throw new ApiServer.ApiError(401, "请先登录");
		JsonObject carinfo = call.params.has("carinfo") && call.params.get("carinfo").isJsonObject()
				? call.params.getAsJsonObject("carinfo") : new JsonObject();
		for (JsonElement e : usedCarFormItems) {
			JsonObject item = e.getAsJsonObject();
			JsonElement value = carinfo.get(ApiServer.str(item, "name"));
			if (item.get("required").getAsBoolean() && (value == null || value.isJsonNull()
					|| value.isJsonPrimitive() && value.getAsString().isEmpty())) {
				throw new ApiServer.ApiError(400, "请填写" + ApiServer.str(item, "title"));
			}
		}
		JsonArray pictures = call.params.has("pictures") && call.params.get("pictures").isJsonArray()
				? call.params.getAsJsonArray("pictures") : new JsonArray();
		if (pictures.size() == 0) throw new ApiServer.ApiError(400, "请上传车辆照片");
		for (JsonElement p : pictures) {
			String id = ApiServer.str(p.getAsJsonObject(), "id");
			if (id == null || !server.attachments.containsKey(id)) throw new ApiServer.ApiError(400, "照片" + ApiServer.str(p.getAsJsonObject(), "name") + "未上传");
		}

		JsonObject order = new JsonObject();
		order.addProperty("kind", "usedcar");
		order.addProperty("orderType", "uco");
		order.addProperty("id", "uco" + (++usedCarOrderSeq));
		order.addProperty("userId", ApiServer.str(call.user, "id"));
		order.addProperty("orderStatus", 0);
		order.addProperty("designFullName", designFullName(carinfo.get("carDesign")));
		order.addProperty("read", false);
		order.addProperty("createTime", System.currentTimeMillis());
		order.add("carinfo", carinfo.deepCopy());
		order.add("pictures", pictures.deepCopy());
		server.orders.add(order);

		JsonObject reply = new JsonObject();
		reply.addProperty("id", ApiServer.str(order, "id"));
		reply.addProperty("orderStatus", "0");
		return reply;
	}

	/** Brand, model and design names of the chosen car, from the catalog (ids it doesn't know are shown as given). */
	private String designFullName(JsonElement car) {
		if (car == null || !car.isJsonObject()) return "";
		JsonObject c = car.getAsJsonObject();
		JsonObject design = designs.get(ApiServer.str(c, "designId"));
		if (design != null) return ApiServer.str(design, "brandName") + " " + ApiServer.str(design, "modelName") + " " + ApiServer.str(design, "designName");
		for (JsonObject d : designs.values()) {
			if (ApiServer.str(d, "modelId").equals(ApiServer.str(c, "modelId"))) return ApiServer.str(d, "brandName") + " " + ApiServer.str(d, "modelName");
		}
		return String.valueOf(ApiServer.str(c, "modelId"));
	}
}
