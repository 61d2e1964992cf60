package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's cmds for buying a car: brands, models, designs, extras, orders, their pay and cancel.
 * Car data (brands, models, designs, colours, prices and haggles per city) comes from buycar.json; the orders the app
 * creates go into server.orders with kind "buycar" and the "userId" of the user whose token created them.
 */
public class BuyCarCmds {
	private static final int PAGE_SIZE = 10;
	// the kinds of server.orders the Orders tab (userdata/loadOrderV2) lists
	private static final List<String> LISTED_KINDS = Arrays.asList("buycar", "usedcar");

	private final ApiServer server;
	private final JsonObject data = ApiServer.seed("buycar.json");
	private final Map<String, JsonObject> brands = new LinkedHashMap<>();
	private final Map<String, JsonObject> models = new LinkedHashMap<>();
	private final Map<String, JsonObject> designs = new LinkedHashMap<>();
	// config/change settings, by configInfo
	private final Map<String, Boolean> notifyConfigs = new HashMap<>();
	private final List<JsonObject> pageReports = new ArrayList<>();
	private int nextOrder = 1;

	private BuyCarCmds(ApiServer server) {
		this.server = server;
		for (JsonElement e : data.getAsJsonArray("brands")) brands.put(ApiServer.str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
		for (JsonElement e : data.getAsJsonArray("models")) models.put(ApiServer.str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
		for (JsonElement e : data.getAsJsonArray("designs")) designs.put(ApiServer.str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
		for (JsonElement e : data.getAsJsonArray("orders")) {
			JsonObject seed = e.getAsJsonObject();
			JsonObject order = newOrder(ApiServer.str(seed, "userId"), ApiServer.str(seed, "id"), ApiServer.str(seed, "cityId"), seed.getAsJsonObject("form"));
			order.addProperty("orderStatus", seed.get("orderStatus").getAsInt());
			if (seed.has("offer")) order.add("offer", seed.get("offer").deepCopy());
			if (seed.has("expiresInHours"))
				order.addProperty("expirationTime", time(new Date(System.currentTimeMillis() + seed.get("expiresInHours").getAsLong() * 3600000L)));
			server.orders.add(order);
		}
	}

	static void register(ApiServer server) {
		BuyCarCmds cmds = new BuyCarCmds(server);
		server.on("operation/haggle", cmds::brandList);
		server.on("car/repository/brand", cmds::brandList);
		server.on("car/repository/model", call -> cmds.modelList(call, false));
		server.on("car/repository/model/newcar", call -> cmds.modelList(call, true));
		server.on("repository/car/design/selection", call -> cmds.designList(call, true));
		server.on("car/repository/design", call -> cmds.designList(call, false));
		server.on("operation/haggle/city", call -> cmds.data.getAsJsonObject("licenseCities").deepCopy());
		server.on("operation/haggle/pickCity", call -> cmds.data.getAsJsonObject("pickCities").deepCopy());
		server.on("operation/batchModifyCarOrder", cmds::batchCreate);
		server.on("userdata/loadOrderV2", cmds::orderList);
		server.on("operation/getCarOrderV2", call -> cmds.client(cmds.ownOrder(call)));
		server.on("operation/cancelOrder/reason", call -> {
			cmds.ownOrder(call);
			return cmds.data.getAsJsonObject("cancelReasons").deepCopy();
		});
		server.on("operation/cancelOrder", cmds::cancel);
		server.on("operation/payCarOrder", cmds::pay);
		server.on("config/get", call -> {
			JsonObject reply = new JsonObject();
			Boolean notify = cmds.notifyConfigs.get(call.required("configInfo"));
			reply.addProperty("config", notify == null || notify);
			return reply;
		});
		server.on("config/change", call -> {
			cmds.notifyConfigs.put(call.required("configInfo"), Boolean.valueOf(call.required("notify")));
			return new JsonObject();
		});
		server.on("userhavior/collect/orderdetail", call -> {
			cmds.pageReports.add(call.params.deepCopy());
			return new JsonObject();
		});
	}

	/**
	 * Test use, in the pay provider's place: its notice that the deposit of this order was paid. An order is never
	 * marked paid otherwise.
	 */
	public static void notifyDepositPaid(ApiServer server, String orderId) {
		for (JsonObject order : server.orders) {
			if ("buycar".equals(ApiServer.str(order, "kind")) && orderId.equals(ApiServer.str(order, "orderId"))
					&& order.get("orderStatus").getAsInt() == 2) {
				order.addProperty("orderStatus", 3);
				order.addProperty("paidAmount", ApiServer.str(order, "payAmount"));
				order.addProperty("updateTime", time(new Date()));
			}
		}
	}

	// ---------------------------------------------------------------- car data

	/** Brands by index letter (letters without brands stay, empty), hot brands, and the city's haggle rows. */
	private JsonElement brandList(ApiServer.Call call) {
		JsonObject reply = new JsonObject();
		JsonObject byLetter = new JsonObject();
		for (JsonElement letter : data.getAsJsonArray("indexLetters")) {
			JsonArray items = new JsonArray();
			for (JsonObject brand : brands.values())
				if (letter.getAsString().equals(ApiServer.str(brand, "letter"))) items.add(brand.deepCopy());
			byLetter.add(letter.getAsString(), items);
		}
		reply.add("brands", byLetter);
		JsonObject hot = new JsonObject();
		JsonObject hotSeed = data.getAsJsonObject("hotBrands");
		hot.addProperty("name", ApiServer.str(hotSeed, "name"));
		JsonArray hotItems = new JsonArray();
		for (JsonElement id : hotSeed.getAsJsonArray("ids")) hotItems.add(brands.get(id.getAsString()).deepCopy());
		hot.add("items", hotItems);
		reply.add("hotbrands", hot);
		reply.add("banners", data.get("banners").deepCopy());
		JsonObject haggles = data.getAsJsonObject("haggles").getAsJsonObject(city(call));
		if (haggles != null) {
			if (haggles.has("wantbuy")) reply.add("wantbuy", haggles.get("wantbuy").deepCopy());
			if (haggles.has("haggles")) reply.add("haggles", haggles.get("haggles").deepCopy());
		}
		return reply;
	}

	/** A brand's models: flat, or in groups by maker (newcar). */
	private JsonElement modelList(ApiServer.Call call, boolean grouped) throws ApiServer.ApiError {
		String brandId = call.required("brandId");
		if (!brands.containsKey(brandId)) throw new ApiServer.ApiError(404, "品牌不存在");
		JsonArray items = new JsonArray();
		Map<String, JsonArray> groups = new LinkedHashMap<>();
		for (JsonObject model : models.values()) {
			if (!brandId.equals(ApiServer.str(model, "brandId"))) continue;
			JsonObject item = model.deepCopy();
			item.remove("group");
			item.remove("tryDriveUnitPrice");
			item.add("modelProperties", specs(model));
			if (!grouped) {
				items.add(item);
				continue;
			}
			String group = ApiServer.str(model, "group");
			if (!groups.containsKey(group)) groups.put(group, new JsonArray());
			groups.get(group).add(item);
		}
		for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
			JsonObject o = new JsonObject();
			o.addProperty("name", group.getKey());
			o.add("items", group.getValue());
			items.add(o);
		}
		JsonObject reply = new JsonObject();
		reply.add("items", items);
		return reply;
	}

	/**
	 * A model's designs by year, then by group. With a designId (selection cmd) that design comes back selected,
	 * and the model is the design's.
	 */
	private JsonElement designList(ApiServer.Call call, boolean selection) throws ApiServer.ApiError {
		String modelId = call.param("modelId");
		String designId = selection ? call.param("designId") : null;
		JsonObject chosen = designId == null ? null : designs.get(designId);
		if (designId != null && chosen == null) throw new ApiServer.ApiError(404, "车款不存在");
		if (chosen != null) modelId = ApiServer.str(chosen, "modelId");
		if (modelId == null || !models.containsKey(modelId)) throw new ApiServer.ApiError(404, "车型不存在");
		JsonObject model = models.get(modelId);
		String brandName = ApiServer.str(brands.get(ApiServer.str(model, "brandId")), "name");

		Map<String, Map<String, JsonArray>> years = new LinkedHashMap<>();
		boolean needTryDriven = false;
		for (JsonObject design : designs.values()) {
			if (!modelId.equals(ApiServer.str(design, "modelId"))) continue;
			needTryDriven |= design.has("needTryDriven") && design.get("needTryDriven").getAsBoolean();
			JsonObject item = carDesign(design, brandName, ApiServer.str(model, "name"));
			item.addProperty("selected", design == chosen);
			String year = ApiServer.str(design, "year"), group = ApiServer.str(design, "group");
			if (!years.containsKey(year)) years.put(year, new LinkedHashMap<>());
			if (!years.get(year).containsKey(group)) years.get(year).put(group, new JsonArray());
			years.get(year).get(group).add(item);
		}
		JsonArray carDesigns = new JsonArray();
		for (Map.Entry<String, Map<String, JsonArray>> year : years.entrySet()) {
			JsonArray groups = new JsonArray();
			for (Map.Entry<String, JsonArray> group : year.getValue().entrySet()) {
				JsonObject g = new JsonObject();
				g.addProperty("title", group.getKey());
				g.add("items", group.getValue());
				groups.add(g);
			}
			JsonObject y = new JsonObject();
			y.addProperty("title", year.getKey());
			y.add("items", groups);
			carDesigns.add(y);
		}
		int totalBuys = 0;
		for (JsonObject order : server.orders)
			if ("buycar".equals(ApiServer.str(order, "kind")) && modelId.equals(ApiServer.str(order, "modelId"))) totalBuys++;
		JsonObject reply = new JsonObject();
		reply.addProperty("modelId", modelId);
		reply.add("carDesigns", carDesigns);
		reply.addProperty("needTryDriven", needTryDriven);
		reply.addProperty("totalBuys", totalBuys);
		return reply;
	}

	/** A model's designs as the specs a model row offers (try-drive list), each naming its design. */
	private JsonArray specs(JsonObject model) {
		JsonArray specs = new JsonArray();
		for (JsonObject design : designs.values()) {
			if (!ApiServer.str(model, "id").equals(ApiServer.str(design, "modelId"))) continue;
			JsonObject spec = new JsonObject();
			spec.addProperty("displayName", ApiServer.str(design, "name"));
			JsonObject arguments = new JsonObject();
			arguments.addProperty("designId", ApiServer.str(design, "id"));
			spec.add("arguments", arguments);
			if (model.has("tryDriveUnitPrice")) spec.add("tryDriveUnitPrice", model.get("tryDriveUnitPrice"));
			specs.add(spec);
		}
		return specs;
	}

	private static JsonObject carDesign(JsonObject design, String brandName, String modelName) {
		JsonObject item = new JsonObject();
		for (String key : new String[]{"id", "name", "description", "guidedPrice", "year"})
			if (design.has(key)) item.add(key, design.get(key).deepCopy());
		item.add("colors", design.get("colors").deepCopy());
		item.addProperty("brandName", brandName);
		item.addProperty("modelName", modelName);
		return item;
	}

	// ---------------------------------------------------------------- orders

	/** One order per entry of orders[], each checked against the car data; all or none are kept. Answers the first one's id. */
	private JsonElement batchCreate(ApiServer.Call call) throws ApiServer.ApiError {
		String userId = loggedUserId(call);
		JsonElement list = call.params.get("orders");
		if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new ApiServer.ApiError(400, "缺少订单");
		String cityId = city(call);
		List<JsonObject> created = new ArrayList<>();
		for (JsonElement e : list.getAsJsonArray()) {
			JsonObject form = e.getAsJsonObject();
			String designId = ApiServer.str(form, "designId");
			JsonObject design = designId == null ? null : designs.get(designId);
			if (design == null) throw new ApiServer.ApiError(400, "请选择车款");
			String color = ApiServer.str(form, "exteriorColor");
			boolean colorKnown = false;
			for (JsonElement c : design.getAsJsonArray("colors")) colorKnown |= c.getAsString().equals(color);
			if (!colorKnown) throw new ApiServer.ApiError(400, "请选择外观颜色");
			if (!known(data.getAsJsonObject("licenseCities"), ApiServer.str(form, "licenseCityId")))
				throw new ApiServer.ApiError(400, "请选择上牌城市");
			if (!known(data.getAsJsonObject("pickCities"), ApiServer.str(form, "pickCityId")))
				throw new ApiServer.ApiError(400, "请选择提车城市");
			if (!"1".equals(ApiServer.str(form, "loan")) && !"2".equals(ApiServer.str(form, "loan")))
				throw new ApiServer.ApiError(400, "请选择是否贷款");
			for (JsonObject other : created)
				if (designId.equals(ApiServer.str(other.getAsJsonObject("orderForm"), "designId"))
						&& color.equals(ApiServer.str(other.getAsJsonObject("orderForm"), "exteriorColor")))
					throw new ApiServer.ApiError(400, "同一车款同一颜色只能下一单");
			created.add(newOrder(userId, "co" + (1000 + nextOrder++), cityId, form));
		}
		server.orders.addAll(created);
		JsonObject reply = new JsonObject();
		reply.addProperty("id", ApiServer.str(created.get(0), "orderId"));
		reply.addProperty("orderStatus", ApiServer.str(created.get(0), "orderStatus"));
		return reply;
	}

	/** A new buy-car order at 等待报价, from the form the app sent (kept as sent, in orderForm) and the design's data. */
	private JsonObject newOrder(String userId, String id, String cityId, JsonObject form) {
		JsonObject order = new JsonObject();
		order.add("orderForm", form.deepCopy());
		JsonObject design = designs.get(ApiServer.str(form, "designId"));
		JsonObject model = models.get(ApiServer.str(design, "modelId"));
		String now = time(new Date());
		order.addProperty("kind", "buycar");
		order.addProperty("userId", userId);
		order.addProperty("orderType", "co");
		order.addProperty("id", id);
		order.addProperty("orderId", id);
		order.addProperty("orderNo", "XM" + id.substring(2));
		order.addProperty("cityId", cityId);
		order.addProperty("modelId", ApiServer.str(model, "id"));
		order.addProperty("orderStatus", 1);
		order.addProperty("createTime", now);
		order.addProperty("updateTime", now);
		order.addProperty("isRead", false);
		order.addProperty("payAmount", ApiServer.str(data, "deposit"));
		JsonObject carInfo = new JsonObject();
		carInfo.addProperty("displayName", ApiServer.str(brands.get(ApiServer.str(model, "brandId")), "name") + " "
				+ ApiServer.str(model, "name") + " " + ApiServer.str(design, "name"));
		carInfo.addProperty("designId", ApiServer.str(design, "id"));
		carInfo.addProperty("imgUrl", ApiServer.str(model, "imageUrl"));
		order.add("carInfo", carInfo);
		JsonObject carPrice = new JsonObject();
		carPrice.addProperty("guidePrice", ApiServer.str(design, "guidedPrice"));
		JsonElement price = design.getAsJsonObject("prices").get(cityId);
		if (price != null) carPrice.addProperty("xiaomaPrice", price.getAsFloat());
		// The stores' reference price in the order's city, in 万 as the detail shows it.
		if (price != null) carPrice.addProperty("realPrice", String.format("%.2f", price.getAsFloat() / 10000));
		order.add("carPrice", carPrice);
		JsonObject extra = new JsonObject();
		extra.addProperty("configInfo", "buycar_price_notify_" + id);
		order.add("extraDatas", extra);
		JsonArray payTypes = new JsonArray();
		for (JsonElement t : data.getAsJsonArray("payTypes")) {
			JsonObject type = new JsonObject();
			type.addProperty("paymentTypeId", t.getAsInt());
			payTypes.add(type);
		}
		order.add("payTypes", payTypes);
		return order;
	}

	/**
	 * The user's orders of the kinds the app's order list shows (buy-car and used-car; or of one orderType), newest
	 * first, a page at a time (attachInfo: next index).
	 */
	private JsonElement orderList(ApiServer.Call call) throws ApiServer.ApiError {
		String userId = loggedUserId(call);
		String type = call.param("orderType");
		List<JsonObject> mine = new ArrayList<>();
		for (int i = server.orders.size() - 1; i >= 0; i--) {
			JsonObject order = server.orders.get(i);
			if (LISTED_KINDS.contains(ApiServer.str(order, "kind")) && userId.equals(ApiServer.str(order, "userId"))
					&& (type == null || type.equals(ApiServer.str(order, "orderType"))))
				mine.add(order);
		}
		int from = 0;
		try {
			if (call.param("attachInfo") != null) from = Integer.parseInt(call.param("attachInfo"));
		} catch (NumberFormatException e) {
			throw new ApiServer.ApiError(400, "attachInfo无效");
		}
		JsonArray items = new JsonArray();
		for (int i = from; i < Math.min(mine.size(), from + PAGE_SIZE); i++) items.add(client(mine.get(i)));
		JsonObject reply = new JsonObject();
		reply.add("items", items);
		reply.addProperty("hasNextPage", from + PAGE_SIZE < mine.size());
		reply.addProperty("attachInfo", String.valueOf(from + PAGE_SIZE));
		return reply;
	}

	/** Cancels an order still waiting for its price or its deposit; the reason is kept. */
	private JsonElement cancel(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject order = ownOrder(call);
		String reason = call.required("cancelReason");
		int status = order.get("orderStatus").getAsInt();
		if (status != 1 && status != 2) throw new ApiServer.ApiError(400, "订单当前状态不能取消");
		order.addProperty("orderStatus", 8);
		order.addProperty("cancelReason", reason);
		order.addProperty("updateTime", time(new Date()));
		return new JsonObject();
	}

	/**
	 * The deposit of an order that has an offer (status 2). Without paymentTypeId: the buyer's details are kept
	 * and the order's pay types come back. With one: that type's pay data for the pay SDK; the order stays unpaid
	 * until the pay provider's notice (notifyDepositPaid).
	 */
	private JsonElement pay(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject order = ownOrder(call);
		if (order.get("orderStatus").getAsInt() != 2) throw new ApiServer.ApiError(400, "订单当前状态不能支付");
		String typeId = call.param("paymentTypeId");
		JsonObject reply = new JsonObject();
		reply.addProperty("orderId", ApiServer.str(order, "orderId"));
		if (typeId == null) {
			String name = call.required("userName"), phone = call.required("phone"), idNo = call.required("idNo");
			JsonObject buyer = new JsonObject();
			buyer.addProperty("type", 1);
			buyer.addProperty("name", name);
			buyer.addProperty("phone", phone);
			buyer.addProperty("idNo", idNo);
			buyer.addProperty("email", call.param("email"));
			order.add("buyCarUserInfo", buyer);
			reply.add("payTypes", order.get("payTypes").deepCopy());
			return reply;
		}
		int type = (int) Double.parseDouble(typeId);
		boolean offered = false;
		for (JsonElement t : order.getAsJsonArray("payTypes")) offered |= t.getAsJsonObject().get("paymentTypeId").getAsInt() == type;
		if (!offered) throw new ApiServer.ApiError(400, "不支持的支付方式");
		String tradeNo = ApiServer.str(order, "orderNo") + "-" + System.currentTimeMillis();
		String amount = ApiServer.str(order, "payAmount");
		JsonObject payType = new JsonObject();
		payType.addProperty("paymentTypeId", type);
		if (type == 1) {
			payType.addProperty("paymentData", "out_trade_no=\"" + tradeNo + "\"&subject=\"购车订金\"&total_fee=\"" + amount + "\"");
		} else if (type == 2) {
			JsonObject wx = new JsonObject();
			wx.addProperty("partnerid", "standin");
			wx.addProperty("prepayid", tradeNo);
			wx.addProperty("noncestr", Long.toHexString(System.nanoTime()));
			wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			wx.addProperty("sign", "standin");
			payType.add("weixinData", wx);
		} else if (type == 4) {
			JsonObject umpay = new JsonObject();
			umpay.addProperty("tradeNo", tradeNo);
			umpay.addProperty("amount", amount);
			payType.add("umpayData", umpay);
		} else if (type == 5) {
			payType.addProperty("kuaiqianUrl", "http://127.0.0.1/pay/kuaiqian?trade=" + tradeNo + "&amount=" + amount);
		}
		JsonArray types = new JsonArray();
		types.add(payType);
		reply.add("payTypes", types);
		return reply;
	}

	// ---------------------------------------------------------------- helpers

	private String loggedUserId(ApiServer.Call call) throws ApiServer.ApiError {
		if (call.user == null) throw new ApiServer.ApiError(401, "请先登录");
		return ApiServer.str(call.user, "id");
	}

	/** The buy-car order of the request's orderId, if it is the calling user's. */
	private JsonObject ownOrder(ApiServer.Call call) throws ApiServer.ApiError {
		String userId = loggedUserId(call);
		String orderId = call.required("orderId");
		for (JsonObject order : server.orders)
			if ("buycar".equals(ApiServer.str(order, "kind")) && orderId.equals(ApiServer.str(order, "orderId"))
					&& userId.equals(ApiServer.str(order, "userId")))
				return order;
		throw new ApiServer.ApiError(404, "订单不存在");
	}

	/** The order as the app reads it (server-side bookkeeping left out). */
	private JsonObject client(JsonObject order) {
		JsonObject copy = order.deepCopy();
		copy.remove("userId");
		copy.remove("kind");
		return copy;
	}

	private String city(ApiServer.Call call) {
		String cityId = call.param("cityId");
		if (cityId != null && cityId.endsWith(".0")) cityId = cityId.substring(0, cityId.length() - 2);
		return cityId == null ? ApiServer.str(data, "defaultCityId") : cityId;
	}

	private static boolean known(JsonObject cities, String cityId) {
		if (cityId == null) return false;
		for (JsonElement group : cities.getAsJsonArray("items"))
			for (JsonElement city : group.getAsJsonObject().getAsJsonArray("items"))
				if (cityId.equals(ApiServer.str(city.getAsJsonObject(), "id"))) return true;
		return false;
	}

	private static String time(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
