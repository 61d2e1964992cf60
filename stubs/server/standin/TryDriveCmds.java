package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The stand-in server's cmds for test drive (user and car-owner sides), special-offer car, share gift.
 *
 * A user's test-drive order goes into server.orders with kind "trydrive" and the "userId" of its creator; it
 * waits for a car owner (11), whom the online car owners grab (21, to pay), is paid (31, only by the pay
 * provider's notice {@link #notifyPaid}), the owner gets ready (41), starts it with the QR code shown to
 * the user (42), finishes it (51) and the user rates the owner (52). Car owners are the users whose
 * "carOwner" block (account.json) names them, with the profile in trydrive.json. Special offers, gifts and
 * the province/city data come from trydrive.json; what the app sends (bookings, redeemed codes, claimed
 * addresses) is kept here.
 */
public class TryDriveCmds {
	private static final Map<ApiServer, TryDriveCmds> ofServer = new WeakHashMap<>();
	private static final int PAGE_SIZE = 10;

	private final ApiServer server;
	private final JsonObject data = ApiServer.seed("trydrive.json");
	private final JsonObject cars = ApiServer.seed("buycar.json");
	// car-owner id -> profile and state (online, earnings, rating)
	private final Map<String, JsonObject> carOwners = new LinkedHashMap<>();
	private final Map<String, JsonObject> offers = new LinkedHashMap<>();
	// acId -> userId -> the user's booking {usrStatus, name, mobilePhone, idNO, queueIndex}
	private final Map<String, Map<String, JsonObject>> bookings = new LinkedHashMap<>();
	// userId -> {waiting:[], claimed:[]}
	private final Map<String, JsonObject> gifts = new LinkedHashMap<>();
	private final List<String> redeemedBy = new ArrayList<>();
	private int nextId = 1;

	private TryDriveCmds(ApiServer server) {
		this.server = server;
		JsonObject accounts = ApiServer.seed("account.json");
		for (JsonElement u : accounts.getAsJsonArray("users")) {
			JsonObject owner = u.getAsJsonObject().getAsJsonObject("carOwner");
			if (owner == null) continue;
			JsonObject profile = owner.deepCopy();
			JsonObject extra = data.getAsJsonObject("carOwners").getAsJsonObject(ApiServer.str(owner, "id"));
			if (extra != null) for (Map.Entry<String, JsonElement> e : extra.entrySet()) profile.add(e.getKey(), e.getValue().deepCopy());
			profile.addProperty("userId", ApiServer.str(u.getAsJsonObject(), "id"));
			carOwners.put(ApiServer.str(owner, "id"), profile);
		}
		for (JsonElement e : data.getAsJsonArray("specialOffers")) {
			JsonObject offer = e.getAsJsonObject().deepCopy();
			long open = System.currentTimeMillis() + offer.get("openInDays").getAsLong() * 86400000L;
			offer.addProperty("openBookTime", open - 86400000L);
			offer.addProperty("openTime", open);
			Map<String, JsonObject> byUser = new LinkedHashMap<>();
			if (offer.has("winners")) {
				for (Map.Entry<String, JsonElement> w : offer.getAsJsonObject("winners").entrySet()) {
					JsonObject booking = new JsonObject();
					booking.addProperty("usrStatus", w.getValue().getAsInt());
					booking.addProperty("queueIndex", byUser.size() + 1);
					booking.addProperty("payExpirationTime", System.currentTimeMillis() + 3600000L);
					byUser.put(w.getKey(), booking);
				}
				offer.remove("winners");
			}
			offers.put(ApiServer.str(offer, "id"), offer);
			bookings.put(ApiServer.str(offer, "id"), byUser);
		}
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("gifts").entrySet()) gifts.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
	}

	static void register(ApiServer server) {
		TryDriveCmds c = new TryDriveCmds(server);
		synchronized (ofServer) {
			ofServer.put(server, c);
		}
		// user side
		server.on("car/repository/model", c::models);
		server.on("trydrive/check/return/tryfee", c::checkTryFee);
		server.on("trydrive/order/create", c::create);
		server.on("trydrive/order/create/mix", c::carOfOrder);
		server.on("trydrive/order/query", c::query);
		server.on("trydrive/order/detail", call -> {
			JsonObject order = c.visibleOrder(call);
			JsonObject reply = c.client(order);
			if (ApiServer.str(call.user, "id").equals(ApiServer.str(order, "userId"))) order.addProperty("hasRead", true);
			return reply;
		});
		server.on("trydrive/order/pay/encode", c::payEncode);
		server.on("trydrive/order/cancel", c::cancel);
		server.on("trydrive/evaluate/list", call -> {
			c.ownOrder(call);
			JsonObject reply = new JsonObject();
			reply.add("evaluateTags", c.data.get("evaluateTags").deepCopy());
			return reply;
		});
		server.on("trydrive/order/evaluate", c::evaluate);
		server.on("identity/carowner/detail", call -> {
			JsonObject owner = c.carOwners.get(call.required("carOwnerId"));
			if (owner == null) throw new ApiServer.ApiError(404, "车主不存在");
			return c.publicProfile(owner);
		});
		// car-owner side
		server.on("carowner/retrieveOnlineStatus", call -> {
			JsonObject owner = c.caller(call);
			JsonObject reply = c.publicProfile(owner);
			for (String name : new String[]{"earnToday", "earnWeek", "earnMouth", "earnTotal"}) reply.add(name, owner.get(name));
			reply.addProperty("isOnline", owner.get("isOnline").getAsBoolean());
			return reply;
		});
		server.on("carowner/modifyOnlineStatus", call -> {
			JsonObject owner = c.caller(call);
			owner.addProperty("isOnline", Boolean.parseBoolean(call.required("isOnline")));
			JsonObject reply = new JsonObject();
			reply.addProperty("isOnline", owner.get("isOnline").getAsBoolean());
			return reply;
		});
		server.on("trydrive/carowner/waiting", c::waiting);
		server.on("trydrive/carowner/pick", c::pick);
		server.on("trydrive/carowner/trypath/upload", c::uploadPaths);
		server.on("trydrive/carowner/ready", call -> {
			JsonObject order = c.ownerOrder(call);
			c.expect(order, 31);
			order.addProperty("startDriveQrcodeContent", "TD-" + ApiServer.str(order, "id") + "-" + UUID.randomUUID().toString().substring(0, 8));
			c.setStatus(order, 41);
			return c.client(order);
		});
		server.on("trydrive/carowner/start", call -> {
			JsonObject order = c.ownerOrder(call);
			c.expect(order, 41);
			if (!call.required("qrcodeContent").equals(ApiServer.str(order, "startDriveQrcodeContent"))) {
				throw new ApiServer.ApiError(400, "二维码不是此订单的试驾码");
			}
			order.addProperty("startTime", time(new Date()));
			c.setStatus(order, 42);
			return c.client(order);
		});
		server.on("trydrive/carowner/finish", call -> {
			JsonObject order = c.ownerOrder(call);
			c.expect(order, 42);
			order.addProperty("finishTime", time(new Date()));
			c.setStatus(order, 51);
			JsonObject owner = c.carOwners.get(ApiServer.str(order, "carOwnerId"));
			owner.addProperty("serviceTimes", String.valueOf(Integer.parseInt(ApiServer.str(owner, "serviceTimes")) + 1));
			float earned = order.get("carOwnerEarning").getAsFloat();
			for (String name : new String[]{"earnToday", "earnWeek", "earnMouth", "earnTotal"}) {
				owner.addProperty(name, String.valueOf(Math.round(Float.parseFloat(ApiServer.str(owner, name)) + earned)));
			}
			return c.client(order);
		});
		// special-offer car
		server.on("market/activity/grabcar/info", call -> c.offerFor(call, c.offer(call)));
		server.on("market/activity/grabcar/reg", c::book);
		server.on("market/activity/grabcar/pay/encode", c::payOffer);
		server.on("market/activity/grabcar/cancel", call -> {
			JsonObject booking = c.booking(call, c.offer(call));
			int status = booking.get("usrStatus").getAsInt();
			if (status != 3 && status != 4) throw new ApiServer.ApiError(400, "当前状态不能放弃购车");
			booking.addProperty("usrStatus", 5);
			return c.offerFor(call, c.offer(call));
		});
		// share gift
		server.on("user/gift", call -> c.giftsOf(call).deepCopy());
		server.on("user/share/code/redeem", c::redeem);
		server.on("user/gift/claim", c::claim);
		server.on("common/data/city", call -> c.data.get("cities").deepCopy());
	}

	private static TryDriveCmds of(ApiServer server) {
		synchronized (ofServer) {
			return ofServer.get(server);
		}
	}

	/**
	 * Test use, in the pay provider's place: its notice that the user paid this order. An order is never
	 * marked paid otherwise.
	 */
	public static void notifyPaid(ApiServer server, String orderId) {
		synchronized (server) {
			JsonObject order = of(server).order(orderId);
			if (order != null && order.get("statusCode").getAsInt() == 21) of(server).setStatus(order, 31);
		}
	}

	/** A copy of the test-drive order the server holds, or null. */
	public static JsonObject order(ApiServer server, String orderId) {
		synchronized (server) {
			JsonObject order = of(server).order(orderId);
			return order == null ? null : order.deepCopy();
		}
	}

	// ---------------------------------------------------------------- user side

	/**
	 * A brand's models, flat (as BuyCarCmds answers them), each with its designs as the specs a test drive can be
	 * booked on (modelProperties: displayName, arguments {designId}, tryDriveUnitPrice). This class registers
	 * after BuyCarCmds, so this answer is the one the app gets.
	 */
	private JsonElement models(ApiServer.Call call) throws ApiServer.ApiError {
		String brandId = call.required("brandId");
		brand(brandId);
		JsonArray items = new JsonArray();
		for (JsonElement m : cars.getAsJsonArray("models")) {
			if (!brandId.equals(ApiServer.str(m.getAsJsonObject(), "brandId"))) continue;
			JsonObject item = m.getAsJsonObject().deepCopy();
			item.remove("group");
			JsonArray specs = new JsonArray();
			for (JsonElement d : cars.getAsJsonArray("designs")) {
				JsonObject design = d.getAsJsonObject();
				if (!ApiServer.str(item, "id").equals(ApiServer.str(design, "modelId"))) continue;
				JsonObject spec = new JsonObject();
				spec.addProperty("displayName", ApiServer.str(design, "name"));
				JsonObject arguments = new JsonObject();
				arguments.addProperty("designId", ApiServer.str(design, "id"));
				spec.add("arguments", arguments);
				spec.addProperty("tryDriveUnitPrice", data.get("tryDriveUnitPrice").getAsFloat());
				specs.add(spec);
			}
			item.add("modelProperties", specs);
			items.add(item);
		}
		JsonObject reply = new JsonObject();
		reply.add("items", items);
		return reply;
	}

	/** Whether this user's try fee comes back after the drive: once per user, on the first order rated. */
	private JsonElement checkTryFee(ApiServer.Call call) {
		boolean used = false;
		String userId = call.user == null ? null : ApiServer.str(call.user, "id");
		for (JsonObject order : orders()) {
			if (userId != null && userId.equals(ApiServer.str(order, "userId")) && order.get("statusCode").getAsInt() == 52) used = true;
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("canReturn", !used);
		return reply;
	}

	private JsonElement create(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject user = user(call);
		JsonObject model = model(call.required("modelId"));
		JsonObject brand = brand(ApiServer.str(model, "brandId"));
		Date when = date(call.required("tryDriveDate"));
		if (when.before(new Date())) throw new ApiServer.ApiError(400, "试驾时间已过，请重新选择");
		call.required("startLocation");
		JsonObject order = new JsonObject();
		order.addProperty("kind", "trydrive");
		order.addProperty("id", String.valueOf(100000 + nextId++));
		order.addProperty("orderNumber", "TD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ApiServer.str(order, "id"));
		order.addProperty("userId", ApiServer.str(user, "id"));
		// the car booked: its model and, when a spec was chosen, its design ("m1101:d1101")
		String designId = call.params.has("carProperties") && call.params.get("carProperties").isJsonObject()
				? ApiServer.str(call.params.getAsJsonObject("carProperties"), "designId") : null;
		order.addProperty("cid", ApiServer.str(model, "id") + (designId == null ? "" : ":" + designId));
		order.addProperty("brandId", ApiServer.str(brand, "id"));
		order.addProperty("modelId", ApiServer.str(model, "id"));
		if (call.params.has("carProperties")) order.add("carProperties", call.params.get("carProperties"));
		if (call.param("cityId") != null) order.addProperty("cityId", call.param("cityId"));
		order.addProperty("carDisplayName", ApiServer.str(brand, "name") + " " + ApiServer.str(model, "name")
				+ (designId == null ? "" : " " + ApiServer.str(design(designId), "name")));
		order.addProperty("tryDriveDate", ApiServer.str(call.params, "tryDriveDate"));
		for (String name : new String[]{"startLocation", "startCoordinate", "startAddress", "endLocation", "endCoordinate", "endAddress"}) {
			if (call.param(name) != null) order.addProperty(name, call.param(name));
		}
		if (call.params.has("manualCarOwnerIds")) order.add("manualCarOwnerIds", call.params.get("manualCarOwnerIds"));
		// the server prices the drive, whatever price the form showed
		float price = data.get("tryDriveUnitPrice").getAsFloat();
		order.addProperty("orderCost", price);
		order.addProperty("carOwnerEarning", Math.round(price * data.get("carOwnerShare").getAsFloat()));
		order.add("paymentModes", paymentModes());
		order.addProperty("shareInfo", ApiServer.str(data, "shareInfo"));
		order.addProperty("createTime", time(new Date()));
		order.addProperty("invalidTime", time(new Date(System.currentTimeMillis() + data.get("pickMinutes").getAsLong() * 60000)));
		setStatus(order, 11);
		server.orders.add(order);
		JsonObject reply = client(order);
		int online = 0;
		for (JsonObject owner : carOwners.values()) if (owner.get("isOnline").getAsBoolean()) online++;
		reply.addProperty("pushToCarOwnerAmount", String.valueOf(online));
		return reply;
	}

	/** The car (CarInfo) of an earlier order's cid, to order it again. */
	private JsonElement carOfOrder(ApiServer.Call call) throws ApiServer.ApiError {
		String[] cid = call.required("cid").split(":");
		JsonObject model = model(cid[0]);
		JsonObject brand = brand(ApiServer.str(model, "brandId"));
		JsonObject car = new JsonObject();
		car.addProperty("displayName", ApiServer.str(brand, "name") + " " + ApiServer.str(model, "name") + (cid.length > 1 ? " " + ApiServer.str(design(cid[1]), "name") : ""));
		if (cid.length > 1) {
			JsonObject properties = new JsonObject();
			properties.addProperty("designId", cid[1]);
			car.add("carProperties", properties);
		}
		car.addProperty("brandId", ApiServer.str(brand, "id"));
		car.addProperty("modelId", ApiServer.str(model, "id"));
		car.addProperty("tryDriveUnitPrice", data.get("tryDriveUnitPrice").getAsFloat());
		return car;
	}

	/** orderType 1: the caller's own orders; 2: the orders the calling car owner grabbed. Newest first, paged by attachInfo. */
	private JsonElement query(ApiServer.Call call) throws ApiServer.ApiError {
		user(call);
		boolean asOwner = "2".equals(call.param("orderType"));
		String me = asOwner ? ApiServer.str(caller(call), "id") : ApiServer.str(call.user, "id");
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject order : orders()) {
			if (me.equals(ApiServer.str(order, asOwner ? "carOwnerId" : "userId"))) mine.add(0, order);
		}
		int from = call.param("attachInfo") == null ? 0 : Integer.parseInt(call.param("attachInfo"));
		JsonArray datas = new JsonArray();
		for (int i = from; i < Math.min(mine.size(), from + PAGE_SIZE); i++) datas.add(client(mine.get(i)));
		JsonObject reply = new JsonObject();
		reply.add("datas", datas);
		reply.addProperty("hasNextPage", from + PAGE_SIZE < mine.size());
		reply.addProperty("attachInfo", String.valueOf(from + PAGE_SIZE));
		return reply;
	}

	/** Keeps the test driver the user entered and answers the pay provider's data of the chosen mode; the order stays unpaid. */
	private JsonElement payEncode(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject order = ownOrder(call);
		expect(order, 21);
		String mode = call.required("paymentMode");
		boolean offered = false;
		for (JsonElement m : order.getAsJsonArray("paymentModes")) offered |= m.getAsString().equals(mode);
		if (!offered) throw new ApiServer.ApiError(400, "不支持的支付方式");
		String name = call.required("tryUserName");
		String phone = call.required("tryUserPhone");
		if (!phone.matches("1\\d{10}")) throw new ApiServer.ApiError(400, "请输入正确的试驾人电话");
		String idNo = call.required("tryUserIdNo");
		if (!idNo.matches("\\d{17}[\\dXx]")) throw new ApiServer.ApiError(400, "请输入正确的试驾人身份证");
		order.addProperty("tryUserName", name);
		order.addProperty("tryUserPhone", phone);
		order.addProperty("tryUserSex", call.param("tryUserSex") == null ? 0 : Integer.parseInt(call.param("tryUserSex")));
		order.addProperty("tryUserIdNo", idNo);
		order.addProperty("paymentMode", mode);
		String no = ApiServer.str(order, "orderNumber");
		JsonObject reply = new JsonObject();
		if (mode.equals("alipay")) {
			reply.addProperty("content", "partner=\"standin\"&out_trade_no=\"" + no + "\"&total_fee=\"" + ApiServer.str(order, "orderCost") + "\"");
		} else if (mode.equals("wxpay")) {
			reply.add("wxpay", wxpay(no));
		} else if (mode.equals("ump")) {
			JsonObject ump = new JsonObject();
			ump.addProperty("trade_no", no);
			reply.add("ump", ump);
		} else {
			reply.addProperty("kuaiqian_rmbport", "http://127.0.0.1:" + server.getPort() + "/pay/kuaiqian?orderNo=" + no);
		}
		return reply;
	}

	/**
	 * Cancels with the user's reason: before pay it is just cancelled (13, 22); a paid order goes to refunding (32),
	 * its refund less the breakup fee the order showed; a drive already under way can't be cancelled.
	 */
	private JsonElement cancel(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject order = ownOrder(call);
		String reason = call.required("reason");
		int status = order.get("statusCode").getAsInt();
		if (status == 11) setStatus(order, 13);
		else if (status == 21) setStatus(order, 22);
		else if (status == 31 || status == 41) {
			JsonObject shown = client(order);
			order.addProperty("breakupFee", ApiServer.str(shown, "breakupFee"));
			order.addProperty("refundAmount", ApiServer.str(shown, "refundAmount"));
			setStatus(order, 32);
		} else throw new ApiServer.ApiError(400, "订单" + ApiServer.str(order, "userStatusName") + "，不能取消");
		order.addProperty("cancelReason", reason);
		return new JsonObject();
	}

	/** The user's rating of the car owner: type 1 good, 2 middle, 3 bad; the first rating of a user returns the try fee as a coupon. */
	private JsonElement evaluate(ApiServer.Call call) throws ApiServer.ApiError {
		boolean canReturn = ((JsonObject) checkTryFee(call)).get("canReturn").getAsBoolean();
		JsonObject order = ownOrder(call);
		expect(order, 51);
		String type = call.required("type");
		JsonObject owner = carOwners.get(ApiServer.str(order, "carOwnerId"));
		String count = type.equals("1") ? "goodCount" : type.equals("2") ? "middleCount" : type.equals("3") ? "inferiorCount" : null;
		if (count == null) throw new ApiServer.ApiError(400, "请选择评价");
		owner.addProperty(count, owner.get(count).getAsInt() + 1);
		JsonObject evaluation = new JsonObject();
		evaluation.addProperty("type", type);
		evaluation.add("tags", call.params.has("tags") ? call.params.get("tags") : new JsonArray());
		evaluation.addProperty("comment", call.param("comment"));
		order.add("evaluation", evaluation);
		JsonObject reply = new JsonObject();
		if (canReturn) {
			order.addProperty("couponAmount", ApiServer.str(data, "evaluateCoupon"));
			reply.addProperty("couponAmount", ApiServer.str(data, "evaluateCoupon"));
		}
		setStatus(order, canReturn ? 52 : 53);
		return reply;
	}

	// ---------------------------------------------------------------- car-owner side

	/** The orders waiting for a car owner, to an online car owner only. */
	private JsonElement waiting(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject owner = caller(call);
		JsonArray list = new JsonArray();
		if (owner.get("isOnline").getAsBoolean()) {
			for (JsonObject order : orders()) if (expire(order) == 11) list.add(client(order));
		}
		JsonObject reply = new JsonObject();
		reply.add("waitingPickOrders", list);
		return reply;
	}

	private JsonElement pick(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject owner = caller(call);
		if (!owner.get("isOnline").getAsBoolean()) throw new ApiServer.ApiError(400, "请先上线再抢单");
		JsonObject order = order(call.required("orderId"));
		if (order == null) throw new ApiServer.ApiError(404, "订单不存在");
		if (expire(order) != 11) throw new ApiServer.ApiError(409, "手慢了，订单已被抢或已失效");
		order.addProperty("carOwnerId", ApiServer.str(owner, "id"));
		order.addProperty("invalidTime", time(new Date(System.currentTimeMillis() + data.get("payMinutes").getAsLong() * 60000)));
		setStatus(order, 21);
		return new JsonObject();
	}

	private JsonElement uploadPaths(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject order = ownerOrder(call);
		int status = order.get("statusCode").getAsInt();
		if (status != 31 && status != 41) throw new ApiServer.ApiError(400, "订单" + ApiServer.str(order, "carOwnerStatusName") + "，不能上传路线");
		JsonArray paths = new JsonArray();
		if (call.params.has("paths") && call.params.get("paths").isJsonArray()) {
			for (JsonElement p : call.params.getAsJsonArray("paths")) if (!p.isJsonNull() && !p.getAsString().trim().isEmpty()) paths.add(p);
		}
		if (paths.size() == 0) throw new ApiServer.ApiError(400, "请至少填写一条试驾路线");
		order.add("tryPaths", paths);
		return new JsonObject();
	}

	// ---------------------------------------------------------------- special-offer car

	private JsonObject offer(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject offer = offers.get(call.required("acId"));
		if (offer == null) throw new ApiServer.ApiError(404, "活动不存在");
		return offer;
	}

	private JsonObject booking(ApiServer.Call call, JsonObject offer) throws ApiServer.ApiError {
		JsonObject booking = bookings.get(ApiServer.str(offer, "id")).get(ApiServer.str(user(call), "id"));
		if (booking == null) throw new ApiServer.ApiError(400, "您还没有预约此活动");
		return booking;
	}

	/** The offer as the calling user sees it: usrStatus 0 until booked; a pay time that ran out turns 3 into 4. */
	private JsonElement offerFor(ApiServer.Call call, JsonObject offer) throws ApiServer.ApiError {
		JsonObject reply = offer.deepCopy();
		reply.remove("openInDays");
		JsonObject booking = bookings.get(ApiServer.str(offer, "id")).get(ApiServer.str(user(call), "id"));
		if (booking != null && booking.get("usrStatus").getAsInt() == 3 && booking.get("payExpirationTime").getAsLong() < System.currentTimeMillis()) {
			booking.addProperty("usrStatus", 4);
		}
		reply.addProperty("usrStatus", booking == null ? 0 : booking.get("usrStatus").getAsInt());
		if (booking != null) {
			reply.addProperty("queueIndex", ApiServer.str(booking, "queueIndex"));
			if (booking.has("payExpirationTime")) reply.add("payExpirationTime", booking.get("payExpirationTime"));
		}
		reply.addProperty("current", true);
		return reply;
	}

	/** Books the user onto the offer: name, a mobile phone and an ID number are needed; one booking a user. */
	private JsonElement book(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject offer = offer(call);
		JsonObject user = user(call);
		Map<String, JsonObject> byUser = bookings.get(ApiServer.str(offer, "id"));
		if (byUser.containsKey(ApiServer.str(user, "id"))) throw new ApiServer.ApiError(400, "您已预约过此活动");
		String name = call.required("name");
		if (!call.required("mobilePhone").matches("1\\d{10}")) throw new ApiServer.ApiError(400, "请输入正确的购车人电话");
		if (!call.required("idNO").matches("\\d{17}[\\dXx]")) throw new ApiServer.ApiError(400, "请输入正确的购车人身份证");
		JsonObject booking = new JsonObject();
		booking.addProperty("usrStatus", 1);
		booking.addProperty("queueIndex", byUser.size() + 1);
		booking.addProperty("name", name);
		booking.addProperty("mobilePhone", call.param("mobilePhone"));
		booking.addProperty("idNO", call.param("idNO"));
		byUser.put(ApiServer.str(user, "id"), booking);
		return offerFor(call, offer);
	}

	/** The pay provider's data for the deposit of a won offer (usrStatus 3); it stays unpaid. */
	private JsonElement payOffer(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject offer = offer(call);
		JsonObject booking = booking(call, offer);
		offerFor(call, offer);
		if (booking.get("usrStatus").getAsInt() != 3) throw new ApiServer.ApiError(400, "当前状态不能支付");
		String type = call.required("paymentTypeId");
		boolean offered = false;
		for (JsonElement t : offer.getAsJsonArray("payTypes")) offered |= t.getAsString().equals(type);
		if (!offered) throw new ApiServer.ApiError(400, "不支持的支付方式");
		String no = "AC" + ApiServer.str(offer, "id") + "-" + ApiServer.str(user(call), "id");
		JsonObject reply = new JsonObject();
		if (type.equals("1")) {
			reply.addProperty("alipay", "partner=\"standin\"&out_trade_no=\"" + no + "\"&total_fee=\"" + ApiServer.str(offer, "payMoney") + "\"");
		} else if (type.equals("2")) {
			reply.add("wxpay", wxpay(no));
		} else if (type.equals("3")) {
			reply.addProperty("kuaiqian_rmbport", "http://127.0.0.1:" + server.getPort() + "/pay/kuaiqian?orderNo=" + no);
		} else {
			JsonObject ump = new JsonObject();
			ump.addProperty("trade_no", no);
			reply.add("ump", ump);
		}
		return reply;
	}

	// ---------------------------------------------------------------- share gift

	private JsonObject giftsOf(ApiServer.Call call) throws ApiServer.ApiError {
		String userId = ApiServer.str(user(call), "id");
		JsonObject mine = gifts.get(userId);
		if (mine == null) {
			mine = new JsonObject();
			mine.add("waiting", new JsonArray());
			mine.add("claimed", new JsonArray());
			gifts.put(userId, mine);
		}
		return mine;
	}

	/** Another user's share code gives the caller a gift, once a user; one's own code doesn't count. */
	private JsonElement redeem(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject user = user(call);
		String code = call.required("shareCode").trim();
		if (code.equalsIgnoreCase(ApiServer.str(user, "shareCode"))) throw new ApiServer.ApiError(400, "不能使用自己的分享码");
		boolean known = false;
		for (JsonObject u : knownUsers()) known |= code.equalsIgnoreCase(ApiServer.str(u, "shareCode"));
		if (!known) throw new ApiServer.ApiError(404, "兑换码不存在");
		if (redeemedBy.contains(ApiServer.str(user, "id"))) throw new ApiServer.ApiError(400, "您已兑换过分享码");
		redeemedBy.add(ApiServer.str(user, "id"));
		JsonObject gift = data.getAsJsonObject("redeemGift").deepCopy();
		long days = gift.get("validDays").getAsLong();
		gift.remove("validDays");
		gift.addProperty("id", "g" + (100 + nextId++));
		gift.addProperty("code", code.toUpperCase());
		gift.addProperty("effectiveTimestamp", time(new Date()));
		gift.addProperty("invalidTimestamp", time(new Date(System.currentTimeMillis() + days * 86400000L)));
		giftsOf(call).getAsJsonArray("waiting").add(gift);
		return new JsonObject();
	}

	/** Claims a waiting gift; a gift sent by post (its scheme is the address page) needs the whole address. */
	private JsonElement claim(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject mine = giftsOf(call);
		String giftId = call.required("giftId");
		JsonArray waiting = mine.getAsJsonArray("waiting");
		JsonObject gift = null;
		for (JsonElement g : waiting) if (giftId.equals(ApiServer.str(g.getAsJsonObject(), "id"))) gift = g.getAsJsonObject();
		if (gift == null) throw new ApiServer.ApiError(404, "礼品不存在或已领取");
		if (String.valueOf(ApiServer.str(gift, "actionScheme")).contains("inputaddress")) {
			JsonObject address = call.params.has("address") && call.params.get("address").isJsonObject() ? call.params.getAsJsonObject("address") : null;
			for (String name : new String[]{"userName", "userPhone", "province", "city", "addressDetail"}) {
				if (address == null || ApiServer.str(address, name) == null || ApiServer.str(address, name).isEmpty()) {
					throw new ApiServer.ApiError(400, "请填写完整的收货地址");
				}
			}
			gift.add("address", address.deepCopy());
		}
		waiting.remove(gift);
		gift.addProperty("statusInfo", "已领取");
		mine.getAsJsonArray("claimed").add(gift);
		JsonObject reply = new JsonObject();
		reply.addProperty("shareInfo", ApiServer.str(data, "shareInfo"));
		return reply;
	}

	// ---------------------------------------------------------------- helpers

	private List<JsonObject> orders() {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject order : server.orders) if ("trydrive".equals(ApiServer.str(order, "kind"))) list.add(order);
		return list;
	}

	private JsonObject order(String id) {
		for (JsonObject order : orders()) if (id.equals(ApiServer.str(order, "id"))) return order;
		return null;
	}

	private static JsonObject user(ApiServer.Call call) throws ApiServer.ApiError {
		if (call.user == null) throw new ApiServer.ApiError(401, "请先登录");
		return call.user;
	}

	/** The calling car owner's profile and state. */
	private JsonObject caller(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject block = user(call).getAsJsonObject("carOwner");
		JsonObject owner = block == null ? null : carOwners.get(ApiServer.str(block, "id"));
		if (owner == null) throw new ApiServer.ApiError(403, "您不是车主");
		return owner;
	}

	/** The caller's own order (as its user). */
	private JsonObject ownOrder(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject order = order(call.required("orderId"));
		if (order == null || !ApiServer.str(user(call), "id").equals(ApiServer.str(order, "userId"))) throw new ApiServer.ApiError(404, "订单不存在");
		expire(order);
		return order;
	}

	/** An order the calling car owner grabbed. */
	private JsonObject ownerOrder(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject owner = caller(call);
		JsonObject order = order(call.required("orderId"));
		if (order == null || !ApiServer.str(owner, "id").equals(ApiServer.str(order, "carOwnerId"))) throw new ApiServer.ApiError(404, "订单不存在");
		expire(order);
		return order;
	}

	/** Its user's order, the order its car owner grabbed, or (to a car owner) an order still waiting for one. */
	private JsonObject visibleOrder(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject order = order(call.required("orderId"));
		if (order != null) {
			int status = expire(order);
			if (ApiServer.str(user(call), "id").equals(ApiServer.str(order, "userId"))) return order;
			JsonObject block = call.user.getAsJsonObject("carOwner");
			String ownerId = block == null ? null : ApiServer.str(block, "id");
			if (ownerId != null && (ownerId.equals(ApiServer.str(order, "carOwnerId")) || status == 11)) return order;
		}
		throw new ApiServer.ApiError(404, "订单不存在");
	}

	private void expect(JsonObject order, int status) throws ApiServer.ApiError {
		if (order.get("statusCode").getAsInt() != status) {
			throw new ApiServer.ApiError(400, "订单" + ApiServer.str(order, "userStatusName") + "，不能进行此操作");
		}
	}

	/** An order nobody grabbed in time turns 12, an order unpaid in time 24. */
	private int expire(JsonObject order) {
		int status = order.get("statusCode").getAsInt();
		if ((status == 11 || status == 21) && parse(ApiServer.str(order, "invalidTime")).before(new Date())) {
			setStatus(order, status == 11 ? 12 : 24);
		}
		return order.get("statusCode").getAsInt();
	}

	private void setStatus(JsonObject order, int status) {
		order.addProperty("statusCode", status);
		order.addProperty("userStatusName", ApiServer.str(data.getAsJsonObject("userStatusNames"), String.valueOf(status)));
		order.addProperty("carOwnerStatusName", ApiServer.str(data.getAsJsonObject("carOwnerStatusNames"), String.valueOf(status)));
		order.addProperty("updateTime", time(new Date()));
		order.addProperty("hasRead", false);
	}

	/** The order as the app reads it (DriveOrder): with its car owner's profile and, while paid and not yet driven, what a cancel would cost. */
	private JsonObject client(JsonObject order) {
		JsonObject reply = order.deepCopy();
		reply.remove("kind");
		reply.remove("userId");
		reply.remove("evaluation");
		JsonObject owner = carOwners.get(ApiServer.str(order, "carOwnerId"));
		if (owner != null) reply.add("carOwner", publicProfile(owner));
		int status = order.get("statusCode").getAsInt();
		if (status == 31 || status == 41) {
			float cost = order.get("orderCost").getAsFloat();
			boolean late = parse(ApiServer.str(order, "tryDriveDate")).getTime() - System.currentTimeMillis() < data.get("breakupFeeHours").getAsLong() * 3600000L;
			int fee = late ? Math.round(cost * data.get("breakupFeeRate").getAsFloat()) : 0;
			reply.addProperty("breakupFee", String.valueOf(fee));
			reply.addProperty("refundAmount", String.valueOf(Math.round(cost) - fee));
		}
		if (status >= 51) reply.add("wantToBuy", data.get("wantToBuy").deepCopy());
		return reply;
	}

	/** A car owner's profile as users see it (Driver), with the rating from the counts. */
	private JsonObject publicProfile(JsonObject owner) {
		JsonObject p = new JsonObject();
		for (String name : new String[]{"id", "avatarUrl", "name", "phone", "serviceTimes", "driveAges", "sex", "selfDescription", "carAges",
				"drivedCars", "languages", "galleries", "goodCount", "middleCount", "inferiorCount", "carDisplayName"}) {
			if (owner.has(name)) p.add(name, owner.get(name).deepCopy());
		}
		int good = owner.get("goodCount").getAsInt(), middle = owner.get("middleCount").getAsInt(), bad = owner.get("inferiorCount").getAsInt();
		p.addProperty("rate", Math.round((good * 5 + middle * 3 + bad) * 10f / Math.max(1, good + middle + bad)) / 10f);
		JsonArray tags = new JsonArray();
		for (JsonObject order : orders()) {
			JsonObject evaluation = order.getAsJsonObject("evaluation");
			if (evaluation == null || !ApiServer.str(owner, "id").equals(ApiServer.str(order, "carOwnerId"))) continue;
			for (JsonElement tagId : evaluation.getAsJsonArray("tags")) {
				for (JsonElement tag : data.getAsJsonArray("evaluateTags")) {
					boolean named = tagId.getAsString().equals(ApiServer.str(tag.getAsJsonObject(), "id")) || tagId.getAsString().equals(ApiServer.str(tag.getAsJsonObject(), "tagName"));
					if (named && !tags.contains(tag)) tags.add(tag.deepCopy());
				}
			}
		}
		p.add("evaluateTags", tags);
		return p;
	}

	private JsonArray paymentModes() {
		JsonArray modes = new JsonArray();
		for (String m : new String[]{"alipay", "wxpay", "ump", "kuaiqian_rmbport"}) modes.add(m);
		return modes;
	}

	private static JsonObject wxpay(String no) {
		JsonObject wx = new JsonObject();
		wx.addProperty("prepayid", "wx" + no);
		wx.addProperty("partnerid", "standin");
		wx.addProperty("noncestr", no);
		wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		wx.addProperty("sign", "standin");
		return wx;
	}

	private JsonObject model(String id) throws ApiServer.ApiError {
		for (JsonElement m : cars.getAsJsonArray("models")) if (id.equals(ApiServer.str(m.getAsJsonObject(), "id"))) return m.getAsJsonObject();
		throw new ApiServer.ApiError(404, "车型不存在");
	}

	private JsonObject design(String id) throws ApiServer.ApiError {
		for (JsonElement d : cars.getAsJsonArray("designs")) if (id.equals(ApiServer.str(d.getAsJsonObject(), "id"))) return d.getAsJsonObject();
		throw new ApiServer.ApiError(404, "车款不存在");
	}

		private JsonObject brand(String id) throws ApiServer.ApiError {
		for (JsonElement b : cars.getAsJsonArray("brands")) if (id.equals(ApiServer.str(b.getAsJsonObject(), "id"))) return b.getAsJsonObject();
		throw new ApiServer.ApiError(404, "品牌不存在");
	}

	/** The users the server knows: logged in ones and the seeded accounts. */
	private List<JsonObject> knownUsers() {
		List<JsonObject> users = new ArrayList<>(server.usersByToken.values());
		for (JsonElement u : ApiServer.seed("account.json").getAsJsonArray("users")) users.add(u.getAsJsonObject());
		for (JsonElement u : ApiServer.seed("seed.json").getAsJsonArray("users")) users.add(u.getAsJsonObject());
		return users;
	}

	private static Date date(String text) throws ApiServer.ApiError {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text);
		} catch (ParseException e) {
			throw new ApiServer.ApiError(400, "试驾时间格式不对");
		}
	}

	private static Date parse(String text) {
		try {
			return new SimpleDateFormat(text.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm").parse(text);
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String time(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
