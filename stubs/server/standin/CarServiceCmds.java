package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's cmds for car service: stores, the user's cars, violations and fines, pay info orders.
 * Seeded from carservice.json: each user's cars, care stores per city, plate rules, the traffic
 * offices' violation records per plate, and the offices per city. Pay-info orders go to server.orders (kind "carpay");
 * they stay unpaid until the pay platform's notice (payNotice) says otherwise.
 */
public class CarServiceCmds {
	static final String KIND = "carpay";
	static final String UNPAID = "待支付";
	static final String PAID = "已支付";

	private final ApiServer server;
	private final JsonObject seed = ApiServer.seed("carservice.json");
	/** The one catalogue of brands and models, buycar.json's, by id. */
	private final Map<String, JsonObject> brands = new LinkedHashMap<>();
	private final Map<String, JsonObject> models = new LinkedHashMap<>();
	/** user id -> that user's cars */
	private final Map<String, List<JsonObject>> cars = new LinkedHashMap<>();
	private final List<JsonObject> violations = new ArrayList<>();
	private int nextId = 1;

	private CarServiceCmds(ApiServer server) {
		this.server = server;
		JsonObject catalogue = ApiServer.seed("buycar.json");
		for (JsonElement e : catalogue.getAsJsonArray("brands")) brands.put(ApiServer.str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
		for (JsonElement e : catalogue.getAsJsonArray("models")) models.put(ApiServer.str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("cars").entrySet()) {
			List<JsonObject> list = new ArrayList<>();
			for (JsonElement car : e.getValue().getAsJsonArray()) list.add(car.getAsJsonObject().deepCopy());
			cars.put(e.getKey(), list);
		}
		for (JsonElement v : seed.getAsJsonArray("violations")) violations.add(v.getAsJsonObject().deepCopy());
	}

	private static final Map<ApiServer, CarServiceCmds> byServer = new java.util.WeakHashMap<>();

	static void register(ApiServer server) {
		CarServiceCmds c = new CarServiceCmds(server);
		byServer.put(server, c);
		server.on("userdata/car/info", c::carList);
		server.on("userdata/car/save", c::saveCar);
		server.on("userdata/car/delete", c::deleteCar);
		server.on("userdata/car/store/list", c::storeList);
		server.on("userdata/car/rule", c::rules);
		server.on("userdata/car/violation/list", c::violationList);
		server.on("carservice/violation/query", c::query);
		server.on("userdata/car/history/violation", c::history);
		server.on("userdata/car/org/list", c::orgList);
		server.on("userdata/car/pay/info", c::payInfo);
		server.on("userdata/car/pay/order/info", c::orderInfo);
		server.on("userdata/car/order/list", c::orderList);
		server.on("userdata/car/order/detail", c::orderDetail);
	}

	/** The pay platform's notice that an order was paid (tests call it after setting a pay stand-in to paid). */
	public static void payNotice(ApiServer server, String orderId) {
		synchronized (server) {
			for (JsonObject o : server.orders) {
				if (KIND.equals(ApiServer.str(o, "kind")) && orderId.equals(ApiServer.str(o, "orderId"))) o.addProperty("status", PAID);
			}
		}
	}

	/** A new open record of a plate on the offices' side (tests call it); the next query of that plate finds it. */
	public static void newViolation(ApiServer server, String violationId, String plate) {
		synchronized (server) {
			List<JsonObject> violations = byServer.get(server).violations;
			JsonObject v = violations.get(0).deepCopy();
			v.addProperty("violationId", violationId);
			v.addProperty("plateNumber", plate);
			violations.add(v);
		}
	}

	/** What the server now holds of a user's cars (copies). */
	public static List<JsonObject> cars(ApiServer server, String userId) {
		synchronized (server) {
			List<JsonObject> copies = new ArrayList<>();
			List<JsonObject> list = byServer.get(server).cars.get(userId);
			if (list != null) for (JsonObject car : list) copies.add(car.deepCopy());
			return copies;
		}
	}

	// ---------------------------------------------------------------- the user's cars

	private List<JsonObject> cars(ApiServer.Call call) throws ApiServer.ApiError {
		if (call.user == null) throw new ApiServer.ApiError(401, "请先登录");
		String userId = ApiServer.str(call.user, "id");
		List<JsonObject> list = cars.get(userId);
		if (list == null) cars.put(userId, list = new ArrayList<>());
		return list;
	}

	private JsonObject car(ApiServer.Call call, String carId) throws ApiServer.ApiError {
		for (JsonObject car : cars(call)) if (car.get("carId").getAsString().equals(carId)) return car;
		throw new ApiServer.ApiError(404, "车辆不存在");
	}

	/** A car as UserDataCarInfo / CarInfoBean: names and logo from its model and brand in the catalogue. */
	private JsonObject carInfo(JsonObject car) {
		JsonObject info = new JsonObject();
		JsonObject model = models.get(ApiServer.str(car, "modelId"));
		JsonObject brand = model == null ? null : brands.get(ApiServer.str(model, "brandId"));
		info.addProperty("carId", ApiServer.str(car, "carId"));
		info.addProperty("brandName", ApiServer.str(brand, "name"));
		info.addProperty("modelName", ApiServer.str(model, "name"));
		info.addProperty("logo", ApiServer.str(brand, "logoUrl"));
		info.addProperty("plateNumber", ApiServer.str(car, "plateNumber"));
		info.addProperty("engineNumber", ApiServer.str(car, "engineNumber"));
		info.addProperty("carFrameNumber", ApiServer.str(car, "carFrameNumber"));
		info.addProperty("source", ApiServer.str(car, "source"));
		info.addProperty("default", car.has("default") && car.get("default").getAsBoolean());
		return info;
	}

	/** source=VIOLATION lists only the cars with a plate (the ones violations can be looked up for). */
	private JsonElement carList(ApiServer.Call call) throws ApiServer.ApiError {
		boolean violation = "VIOLATION".equals(call.param("source"));
		JsonArray items = new JsonArray();
		for (JsonObject car : cars(call)) {
			if (violation && isEmpty(ApiServer.str(car, "plateNumber"))) continue;
			items.add(carInfo(car));
		}
		JsonObject r = new JsonObject();
		r.add("items", items);
		return r;
	}

	private JsonElement saveCar(ApiServer.Call call) throws ApiServer.ApiError {
		List<JsonObject> list = cars(call);
		String modelId = call.required("modelId");
		if (!models.containsKey(modelId)) throw new ApiServer.ApiError(404, "车型不存在");
		JsonObject car = new JsonObject();
		car.addProperty("carId", "car" + ApiServer.str(call.user, "id") + "-" + nextId++);
		car.addProperty("brandId", call.param("brandId"));
		car.addProperty("modelId", modelId);
		car.addProperty("designId", call.param("designId"));
		car.addProperty("source", call.param("source"));
		car.addProperty("default", list.isEmpty());
		list.add(car);
		return carInfo(car);
	}

	private JsonElement deleteCar(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject car = car(call, call.required("carId"));
		List<JsonObject> list = cars(call);
		list.remove(car);
		if (car.has("default") && car.get("default").getAsBoolean() && !list.isEmpty()) list.get(0).addProperty("default", true);
		return new JsonObject();
	}

	// ---------------------------------------------------------------- care stores

	/**
	 * The stores of the request's city, in the asked area and order, with the asked (or default) car. Each store's
	 * distance is worked out from the request's locationXy ("lat,lng"); with no location there is none.
	 */
	private JsonElement storeList(ApiServer.Call call) throws ApiServer.ApiError {
		String cityId = ApiServer.str(call.request, "cityId");
		JsonObject city = seed.getAsJsonObject("storeCities").getAsJsonObject(cityId == null ? "" : cityId);
		String areaId = call.param("areaId");
		String orderType = call.param("orderType");
		String xy = ApiServer.str(call.request, "locationXy");
		List<JsonObject> stores = new ArrayList<>();
		JsonArray areas = new JsonArray();
		if (city != null) {
			for (JsonElement s : city.getAsJsonArray("stores")) {
				if (!isEmpty(areaId) && !areaId.equals(ApiServer.str(s.getAsJsonObject(), "areaId"))) continue;
				JsonObject store = s.getAsJsonObject().deepCopy();
				if (!isEmpty(xy)) store.addProperty("distance", String.format("%.1fkm", km(xy, store)));
				stores.add(store);
			}
			for (JsonElement a : city.getAsJsonArray("areas")) {
				JsonObject area = a.getAsJsonObject().deepCopy();
				int count = 0;
				for (JsonElement s : city.getAsJsonArray("stores")) {
					String id = ApiServer.str(area, "areaId");
					if (isEmpty(id) || id.equals(ApiServer.str(s.getAsJsonObject(), "areaId"))) count++;
				}
				area.addProperty("count", String.valueOf(count));
				areas.add(area);
			}
		}
		if ("2".equals(orderType) && !isEmpty(xy)) {
			stores.sort((a, b) -> Double.compare(km(xy, a), km(xy, b)));
		} else if ("3".equals(orderType)) {
			stores.sort((a, b) -> Boolean.compare(b.has("coupons"), a.has("coupons")));
		}
		JsonObject r = new JsonObject();
		JsonArray list = new JsonArray();
		for (JsonObject s : stores) list.add(s);
		r.add("stores", list);
		r.add("orders", seed.getAsJsonArray("storeOrders"));
		JsonObject c = new JsonObject();
		c.addProperty("cityId", cityId);
		c.addProperty("cityName", city == null ? null : ApiServer.str(city, "cityName"));
		c.add("areas", areas);
		r.add("city", c);
		if (call.user != null) {
			JsonObject car = null;
			String carId = call.param("carId");
			for (JsonObject each : cars(call)) {
				if (carId != null ? carId.equals(ApiServer.str(each, "carId")) : car == null) car = each;
			}
			if (car != null) {
				r.addProperty("userCarId", ApiServer.str(car, "carId"));
				r.addProperty("userCarModelName", ApiServer.str(carInfo(car), "modelName"));
			}
		}
		return r;
	}

	/** The great-circle distance in km from "lat,lng" to the store's lat/lng. */
	private static double km(String xy, JsonObject store) {
		String[] from = xy.split(",");
		double lat1 = Math.toRadians(Double.parseDouble(from[0].trim()));
		double lat2 = Math.toRadians(Double.parseDouble(ApiServer.str(store, "lat")));
		double dLng = Math.toRadians(Double.parseDouble(ApiServer.str(store, "lng")) - Double.parseDouble(from[1].trim()));
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	// ---------------------------------------------------------------- violations

	private JsonElement rules(ApiServer.Call call) {
		JsonObject rules = seed.getAsJsonObject("rules").deepCopy();
		String provinceName = call.param("provinceName");
		if (!isEmpty(provinceName)) {
			JsonArray items = new JsonArray();
			for (JsonElement e : rules.getAsJsonArray("items")) {
				if (provinceName.equals(ApiServer.str(e.getAsJsonObject(), "provinceName"))) items.add(e);
			}
			rules.add("items", items);
		}
		return rules;
	}

	/** The plate's rule (province key + city prefix), or null. */
	private JsonObject rule(String plate) {
		if (plate == null || plate.length() < 2) return null;
		for (JsonElement e : seed.getAsJsonObject("rules").getAsJsonArray("items")) {
			JsonObject province = e.getAsJsonObject();
			if (!plate.substring(0, 1).equals(ApiServer.str(province, "key"))) continue;
			for (JsonElement r : province.getAsJsonArray("rules")) {
				String prefix = ApiServer.str(r.getAsJsonObject(), "prefix");
				if (prefix.isEmpty() || plate.substring(1, 2).equalsIgnoreCase(prefix)) {
					JsonObject rule = r.getAsJsonObject().deepCopy();
					rule.addProperty("provinceName", ApiServer.str(province, "provinceName"));
					return rule;
				}
			}
		}
		return null;
	}

	/** Refuses a number the plate's rule needs ("0" none, "99" all of it, n the last n characters) and that is missing or short. */
	private static void checkNumber(String value, String len, String name) throws ApiServer.ApiError {
		if ("0".equals(len)) return;
		if ("99".equals(len) ? isEmpty(value) : value == null || value.length() < Integer.parseInt(len)) {
			throw new ApiServer.ApiError(400, "99".equals(len) ? "请输入完整" + name : "请输入" + name + "后" + len + "位");
		}
	}

	private List<JsonObject> records(String plate, String state) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject v : violations) {
			if (plate != null && plate.equals(ApiServer.str(v, "plateNumber")) && (state == null || state.equals(ApiServer.str(v, "state")))) list.add(v);
		}
		return list;
	}

	/** Each car with a plate, with the open records earlier queries found for it. */
	private JsonElement violationList(ApiServer.Call call) throws ApiServer.ApiError {
		JsonArray carList = new JsonArray();
		for (JsonObject car : cars(call)) {
			String plate = ApiServer.str(car, "plateNumber");
			if (isEmpty(plate)) continue;
			JsonObject item = carInfo(car);
			item.addProperty("modelId", ApiServer.str(car, "modelId"));
			JsonArray known = car.has("known") ? car.getAsJsonArray("known") : new JsonArray();
			item.addProperty("isQuery", car.has("known"));
			JsonArray records = new JsonArray();
			int sumCount = 0, sumDegree = 0;
			for (JsonObject v : records(plate, "open")) {
				if (!known.contains(v.get("violationId"))) continue;
				JsonObject record = new JsonObject();
				for (String f : new String[]{"time", "count", "degree", "locationName", "location", "reason"}) record.add(f, v.get(f));
				record.addProperty("canPay", v.get("canPay").getAsBoolean());
				records.add(record);
				sumCount += Integer.parseInt(ApiServer.str(v, "count"));
				sumDegree += Integer.parseInt(ApiServer.str(v, "degree"));
			}
			item.add("violationRecords", records);
			JsonObject count = new JsonObject();
			count.addProperty("sumViolationCount", String.valueOf(records.size()));
			count.addProperty("sumAmount", String.valueOf(sumCount));
			count.addProperty("sumDegree", String.valueOf(sumDegree));
			item.add("count", count);
			JsonArray provinces = new JsonArray();
			JsonObject rule = rule(plate);
			if (rule != null) {
				JsonObject p = new JsonObject();
				p.addProperty("status", 1);
				p.addProperty("provinceName", ApiServer.str(rule, "provinceName"));
				provinces.add(p);
			}
			item.add("provinceList", provinces);
			carList.add(item);
		}
		JsonObject r = new JsonObject();
		r.add("carList", carList);
		return r;
	}

	/**
	 * A live query of one plate: adds the car (or updates the user's car with that plate: numbers, model, notify)
	 * after checking the plate's rule, then answers the open records not found before.
	 */
	private JsonElement query(ApiServer.Call call) throws ApiServer.ApiError {
		List<JsonObject> list = cars(call);
		String plate = call.required("plateNumber");
		JsonObject rule = rule(plate);
		if (rule == null) throw new ApiServer.ApiError(400, "暂不支持" + plate.substring(0, Math.min(2, plate.length())) + "车牌");
		String engine = call.param("engineNumber");
		String frame = call.param("carFrameNumber");
		checkNumber(engine, ApiServer.str(rule, "engineNumberLen"), "发动机号");
		checkNumber(frame, ApiServer.str(rule, "carFrameNumberLen"), "车架号");
		String modelId = call.param("modelId");
		if (!isEmpty(modelId) && !models.containsKey(modelId)) throw new ApiServer.ApiError(404, "车型不存在");
		JsonObject car = null;
		for (JsonObject each : list) if (plate.equals(ApiServer.str(each, "plateNumber"))) car = each;
		if (car == null) {
			car = new JsonObject();
			car.addProperty("carId", "car" + ApiServer.str(call.user, "id") + "-" + nextId++);
			car.addProperty("plateNumber", plate);
			car.addProperty("source", "VIOLATION");
			car.addProperty("default", list.isEmpty());
			car.addProperty("notify", true);
			list.add(car);
		}
		car.addProperty("engineNumber", engine);
		car.addProperty("carFrameNumber", frame);
		if (!isEmpty(modelId)) car.addProperty("modelId", modelId);
		if (call.params.has("notify")) car.addProperty("notify", call.params.get("notify").getAsBoolean());
		if (!car.has("known")) car.add("known", new JsonArray());
		JsonArray known = car.getAsJsonArray("known");
		JsonArray items = new JsonArray();
		for (JsonObject v : records(plate, "open")) {
			if (known.contains(v.get("violationId"))) continue;
			known.add(v.get("violationId"));
			items.add(v.deepCopy());
		}
		JsonObject r = new JsonObject();
		r.add("items", items);
		r.addProperty("comments", items.size() == 0 ? "暂无新违章" : "查到" + items.size() + "条新违章");
		return r;
	}

	private static JsonObject historyBean(JsonObject v) {
		JsonObject h = new JsonObject();
		for (String f : new String[]{"time", "count", "degree", "location", "reason"}) h.add(f, v.get(f));
		return h;
	}

	/** The car's handled records. */
	private JsonElement history(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject car = car(call, call.required("carId"));
		JsonArray items = new JsonArray();
		for (JsonObject v : records(ApiServer.str(car, "plateNumber"), "handled")) items.add(historyBean(v));
		JsonObject r = new JsonObject();
		r.add("items", items);
		return r;
	}

	/** The offices of the asked city (else the request's city), and every city that has offices, by letter. */
	private JsonElement orgList(ApiServer.Call call) {
		JsonObject orgs = seed.getAsJsonObject("orgs");
		String cityName = call.param("cityName");
		if (isEmpty(cityName)) {
			JsonObject city = seed.getAsJsonObject("storeCities").getAsJsonObject(String.valueOf(ApiServer.str(call.request, "cityId")));
			cityName = city != null && orgs.has(ApiServer.str(city, "cityName")) ? ApiServer.str(city, "cityName") : orgs.keySet().iterator().next();
		}
		JsonObject r = new JsonObject();
		r.addProperty("defaultCity", cityName);
		r.add("orgs", orgs.has(cityName) ? orgs.get(cityName) : new JsonArray());
		JsonObject cityList = new JsonObject();
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("cityLetters").entrySet()) {
			String letter = e.getValue().getAsString();
			if (!cityList.has(letter)) cityList.add(letter, new JsonArray());
			cityList.getAsJsonArray(letter).add(e.getKey());
		}
		r.add("cityList", cityList);
		return r;
	}

	// ---------------------------------------------------------------- paying fines

	/** The violation ids in paid (or further) pay orders. */
	private List<String> inProcess() {
		List<String> ids = new ArrayList<>();
		for (JsonObject o : server.orders) {
			if (!KIND.equals(ApiServer.str(o, "kind")) || UNPAID.equals(ApiServer.str(o, "status"))) continue;
			for (JsonElement id : o.getAsJsonArray("violationIds")) ids.add(id.getAsString());
		}
		return ids;
	}

	private static JsonObject payBean(JsonObject v) {
		JsonObject b = new JsonObject();
		for (String f : new String[]{"violationId", "time", "locationName", "location", "count", "degree", "cooperPoundage", "reason"}) b.add(f, v.get(f));
		b.addProperty("canCommission", v.get("canPay").getAsBoolean());
		return b;
	}

	/** The car's open records: payable, not payable, and those in a paid order. */
	private JsonElement payInfo(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject car = car(call, call.required("carId"));
		List<String> inProcess = inProcess();
		JsonArray canPay = new JsonArray(), canNotPay = new JsonArray(), processing = new JsonArray();
		for (JsonObject v : records(ApiServer.str(car, "plateNumber"), "open")) {
			if (inProcess.contains(ApiServer.str(v, "violationId"))) processing.add(payBean(v));
			else if (v.get("canPay").getAsBoolean()) canPay.add(payBean(v));
			else canNotPay.add(payBean(v));
		}
		JsonObject r = new JsonObject();
		r.add("canPayList", canPay);
		r.add("canNotPayList", canNotPay);
		r.add("inProcessPayList", processing);
		return r;
	}

	private JsonObject order(ApiServer.Call call, String orderId) throws ApiServer.ApiError {
		String userId = ApiServer.str(call.user, "id");
		for (JsonObject o : server.orders) {
			if (KIND.equals(ApiServer.str(o, "kind")) && orderId.equals(ApiServer.str(o, "orderId")) && userId.equals(ApiServer.str(o, "userId"))) return o;
		}
		throw new ApiServer.ApiError(404, "订单不存在");
	}

	/** The payable records of the ids, all of one of the user's cars; returns that car. */
	private JsonObject payable(ApiServer.Call call, String ids, List<JsonObject> into) throws ApiServer.ApiError {
		List<String> inProcess = inProcess();
		JsonObject car = null;
		for (String id : ids.split(",")) {
			JsonObject record = null;
			for (JsonObject v : violations) if (id.equals(ApiServer.str(v, "violationId"))) record = v;
			if (record == null || !"open".equals(ApiServer.str(record, "state")) || !record.get("canPay").getAsBoolean() || inProcess.contains(id)) {
				throw new ApiServer.ApiError(400, "违章不可代缴");
			}
			JsonObject owner = null;
			for (JsonObject each : cars(call)) if (ApiServer.str(record, "plateNumber").equals(ApiServer.str(each, "plateNumber"))) owner = each;
			if (owner == null || (car != null && car != owner)) throw new ApiServer.ApiError(400, "违章不属于同一车辆");
			car = owner;
			into.add(record);
		}
		return car;
	}

	/**
	 * One cmd for the pay order, told apart by orderInfo: pre_ids / re_orderId answer the preview; create_ids makes
	 * an unpaid order, reCreate_orderId sends an unpaid order again; both answer what the chosen pay type needs.
	 */
	private JsonElement orderInfo(ApiServer.Call call) throws ApiServer.ApiError {
		cars(call);
		String info = call.required("orderInfo");
		int cut = info.indexOf('_');
		String action = cut < 0 ? info : info.substring(0, cut);
		String arg = cut < 0 ? "" : info.substring(cut + 1);
		List<JsonObject> records = new ArrayList<>();
		JsonObject order = null;
		JsonObject car;
		if (action.equals("pre") || action.equals("create")) {
			if (arg.isEmpty()) throw new ApiServer.ApiError(400, "请选择可代缴违章");
			car = payable(call, arg, records);
		} else if (action.equals("re") || action.equals("reCreate")) {
			order = order(call, arg);
			car = car(call, ApiServer.str(order, "carId"));
			for (JsonElement id : order.getAsJsonArray("violationIds")) {
				for (JsonObject v : violations) if (id.getAsString().equals(ApiServer.str(v, "violationId"))) records.add(v);
			}
		} else {
			throw new ApiServer.ApiError(400, "orderInfo不正确");
		}
		int count = 0, poundage = 0;
		boolean points = false, major = false;
		for (JsonObject v : records) {
			count += Integer.parseInt(ApiServer.str(v, "count"));
			poundage += Integer.parseInt(ApiServer.str(v, "cooperPoundage"));
			int degree = Integer.parseInt(ApiServer.str(v, "degree"));
			// points go on the driver's licence (驾驶证); a major one (3 points or more) also needs the vehicle licence (行驶证)
			points |= degree > 0;
			major |= degree >= 3;
		}
		if (action.equals("pre") || action.equals("re")) {
			JsonObject r = new JsonObject();
			JsonObject carInfo = new JsonObject();
			for (String f : new String[]{"plateNumber", "engineNumber", "carFrameNumber"}) carInfo.addProperty(f, ApiServer.str(car, f));
			r.add("carInfo", carInfo);
			JsonObject rules = new JsonObject();
			rules.addProperty("majorViolation", major);
			rules.addProperty("drivingLicense", points);
			r.add("rules", rules);
			JsonObject amount = new JsonObject();
			amount.addProperty("count", String.valueOf(count));
			amount.addProperty("cooperPoundage", String.valueOf(poundage));
			amount.addProperty("totalAmount", String.valueOf(count + poundage));
			r.add("amount", amount);
			JsonObject driver = new JsonObject();
			driver.addProperty("name", order != null ? ApiServer.str(order, "carOwner") : ApiServer.str(call.user, "name"));
			driver.addProperty("telephone", order != null ? ApiServer.str(order, "carOwnerPhone") : ApiServer.str(call.user, "mobilePhone"));
			r.add("driverInfo", driver);
			JsonArray payTypes = new JsonArray();
			for (JsonElement id : seed.getAsJsonArray("payTypes")) {
				JsonObject t = new JsonObject();
				t.add("paymentTypeId", id);
				payTypes.add(t);
			}
			r.add("payTypes", payTypes);
			return r;
		}
		if (order != null && !UNPAID.equals(ApiServer.str(order, "status"))) throw new ApiServer.ApiError(400, "订单已支付");
		String payType = call.required("paymentTypeId");
		boolean known = false;
		for (JsonElement id : seed.getAsJsonArray("payTypes")) known |= id.getAsString().equals(payType);
		if (!known) throw new ApiServer.ApiError(400, "不支持的支付方式");
		String owner = call.required("carOwner");
		String phone = call.required("carOwnerPhone");
		if (major && isEmpty(call.param("drivingLicense"))) throw new ApiServer.ApiError(400, "请上传行驶证照片");
		if (points && isEmpty(call.param("driverLicense"))) throw new ApiServer.ApiError(400, "请上传驾驶证照片");
		if (order == null) {
			order = new JsonObject();
			order.addProperty("kind", KIND);
			order.addProperty("orderId", "cp" + nextId++);
			order.addProperty("orderNo", "DJ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nextId);
			order.addProperty("userId", ApiServer.str(call.user, "id"));
			order.addProperty("carId", ApiServer.str(car, "carId"));
			order.addProperty("plateNumber", ApiServer.str(car, "plateNumber"));
			JsonArray ids = new JsonArray();
			for (JsonObject v : records) ids.add(ApiServer.str(v, "violationId"));
			order.add("violationIds", ids);
			order.addProperty("count", String.valueOf(count));
			order.addProperty("cooperPoundage", String.valueOf(poundage));
			order.addProperty("totalAmount", String.valueOf(count + poundage));
			order.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			order.addProperty("status", UNPAID);
			server.orders.add(order);
		}
		order.addProperty("paymentTypeId", payType);
		order.addProperty("drivingLicense", call.param("drivingLicense"));
		order.addProperty("driverLicense", call.param("driverLicense"));
		order.addProperty("carOwner", owner);
		order.addProperty("carOwnerPhone", phone);
		String orderId = ApiServer.str(order, "orderId");
		String total = ApiServer.str(order, "totalAmount");
		JsonObject r = new JsonObject();
		r.addProperty("orderId", orderId);
		if (payType.equals("1")) {
			r.addProperty("content", "out_trade_no=\"" + orderId + "\"&subject=\"违章代缴\"&total_fee=\"" + total + "\"");
		} else if (payType.equals("2")) {
			JsonObject wx = new JsonObject();
			wx.addProperty("partnerid", "standin");
			wx.addProperty("prepayid", "wx" + orderId);
			wx.addProperty("noncestr", orderId);
			wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			wx.addProperty("sign", "standin");
			r.add("wxpay", wx);
		} else if (payType.equals("4")) {
			JsonObject ump = new JsonObject();
			ump.addProperty("trade_no", orderId);
			r.add("ump", ump);
		} else {
			r.addProperty("kuaiqian_rmbport", "http://127.0.0.1/pay/kuaiqian?orderId=" + orderId);
		}
		return r;
	}

	private JsonElement orderList(ApiServer.Call call) throws ApiServer.ApiError {
		cars(call);
		String userId = ApiServer.str(call.user, "id");
		JsonArray items = new JsonArray();
		for (int i = server.orders.size() - 1; i >= 0; i--) {
			JsonObject o = server.orders.get(i);
			if (!KIND.equals(ApiServer.str(o, "kind")) || !userId.equals(ApiServer.str(o, "userId"))) continue;
			JsonObject item = new JsonObject();
			for (String f : new String[]{"orderId", "orderNo", "time", "status"}) item.add(f, o.get(f));
			item.add("amount", o.get("totalAmount"));
			items.add(item);
		}
		JsonObject r = new JsonObject();
		r.add("items", items);
		return r;
	}

	private JsonElement orderDetail(ApiServer.Call call) throws ApiServer.ApiError {
		cars(call);
		JsonObject o = order(call, call.required("orderId"));
		JsonObject orderInfo = new JsonObject();
		for (String f : new String[]{"orderId", "orderNo", "totalAmount", "status", "plateNumber", "cooperPoundage", "count"}) orderInfo.add(f, o.get(f));
		JsonArray list = new JsonArray();
		for (JsonElement id : o.getAsJsonArray("violationIds")) {
			for (JsonObject v : violations) if (id.getAsString().equals(ApiServer.str(v, "violationId"))) list.add(historyBean(v));
		}
		JsonObject items = new JsonObject();
		items.add("orderInfo", orderInfo);
		items.add("violationList", list);
		JsonObject r = new JsonObject();
		r.add("items", items);
		return r;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
