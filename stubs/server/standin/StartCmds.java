package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The stand-in server's cmds for the app start: splash, home and car-service layouts per city, red points, activation and behaviour reports, logout. */
class StartCmds {
	static void register(ApiServer server) {
		JsonObject seed = ApiServer.seed("start.json");
		// what the app reported: activations {type, guangdiantongid}, behaviour events, logouts {userId}
		JsonArray activations = new JsonArray(), events = new JsonArray(), logouts = new JsonArray();

		server.on("splash/v1", call -> {
			JsonObject r = new JsonObject();
			r.add("items", seed.getAsJsonArray("splash").deepCopy());
			return r;
		});
		server.on("index/layout/v2", call -> {
			JsonObject city = servedCity(seed, call);
			JsonObject r = new JsonObject();
			r.add("layout", layout(seed.getAsJsonObject("layouts"), city));
			JsonObject cities = new JsonObject();
			JsonArray available = new JsonArray(), coming = new JsonArray();
			for (JsonElement c : seed.getAsJsonArray("cities")) {
				("open".equals(ApiServer.str(c.getAsJsonObject(), "status")) ? available : coming).add(c.deepCopy());
			}
			cities.add("availableCities", available);
			cities.add("comingCities", coming);
			JsonObject located = locatedCity(seed, call.request);
			// the current city is where the user is, when that city is served; else the city served
			cities.add("currentCity", (located != null && "open".equals(ApiServer.str(located, "status")) ? located : city).deepCopy());
			// the located city's name only when the app asks for it
			if (located != null && "true".equals(call.param("withLocationCity"))) cities.addProperty("locationCity", ApiServer.str(located, "name"));
			r.add("city", cities);
			r.add("tabBar", seed.getAsJsonObject("tabBar").deepCopy());
			return r;
		});
		server.on("carservice/index/layout/v2", call -> {
			JsonObject r = new JsonObject();
			r.add("layout", layout(seed.getAsJsonObject("chehouLayouts"), servedCity(seed, call)));
			return r;
		});
		server.on("redpoint/refresh", call -> {
			JsonObject r = new JsonObject();
			JsonObject points = call.user == null ? null : seed.getAsJsonObject("redPoints").getAsJsonObject(ApiServer.str(call.user, "id"));
			for (String flag : new String[]{"carbuy_order_list", "coupon_list", "trydrive_order_list", "my_gift_list"}) {
				r.addProperty(flag, points != null && points.has(flag) && points.get(flag).getAsBoolean());
			}
			JsonObject latest = seed.getAsJsonObject("appVersion");
			// the app sends its version as xmsj_android_<version>_<channel>
			Matcher m = Pattern.compile("\\d+(\\.\\d+)+").matcher(String.valueOf(ApiServer.str(call.request, "appVersion")));
			String version = m.find() ? m.group() : null;
			JsonObject v = new JsonObject();
			v.addProperty("has_new", version != null && compareVersions(version, ApiServer.str(latest, "latest_version")) < 0);
			v.addProperty("force_update", version != null && compareVersions(version, ApiServer.str(latest, "force_below")) < 0);
			v.addProperty("latest_version", ApiServer.str(latest, "latest_version"));
			v.addProperty("change_log", ApiServer.str(latest, "change_log"));
			v.addProperty("update_url", ApiServer.str(latest, "update_url"));
			r.add("app_version", v);
			return r;
		});
		server.on("user/activate/report", call -> {
			JsonObject a = new JsonObject();
			a.addProperty("type", call.required("type"));
			a.addProperty("guangdiantongid", call.param("guangdiantongid"));
			activations.add(a);
			return new JsonObject();
		});
		server.on("user/behavior/collect", call -> {
			JsonElement items = call.params.get("items");
			if (items == null || !items.isJsonArray()) throw new ApiServer.ApiError(400, "缺少参数items");
			events.addAll(items.getAsJsonArray());
			return new JsonObject();
		});
		server.on("identity/logout", call -> {
			if (call.user == null) throw new ApiServer.ApiError(401, "未登录");
			// the token ends here: later requests with it are told it is no longer valid
			server.usersByToken.remove(ApiServer.str(call.request, "token"));
			JsonObject l = new JsonObject();
			l.add("userId", call.user.get("id"));
			logouts.add(l);
			return new JsonObject();
		});
		server.on("openim/getUser", call -> {
			if (call.user == null) throw new ApiServer.ApiError(401, "未登录");
			JsonObject r = new JsonObject();
			r.addProperty("username", "xmsj" + ApiServer.str(call.user, "id"));
			r.addProperty("password", ApiServer.str(call.user, "token"));
			return r;
		});
	}

	/** The city the request asks for (parameter cityId, else the request's cityId) when it is served; else the default city. */
	private static JsonObject servedCity(JsonObject seed, ApiServer.Call call) {
		for (String id : new String[]{call.param("cityId"), ApiServer.str(call.request, "cityId")}) {
			JsonObject c = city(seed, id);
			if (c != null && "open".equals(ApiServer.str(c, "status"))) return c;
		}
		return city(seed, ApiServer.str(seed, "defaultCityId"));
	}

	private static JsonObject city(JsonObject seed, String id) {
		if (id == null) return null;
		for (JsonElement c : seed.getAsJsonArray("cities")) {
			if (id.equals(ApiServer.str(c.getAsJsonObject(), "id"))) return c.getAsJsonObject();
		}
		return null;
	}

	/** The nearest seeded city to the request's locationXy ("lat,lng"), or null without a location. */
	private static JsonObject locatedCity(JsonObject seed, JsonObject request) {
		String xy = ApiServer.str(request, "locationXy");
		if (xy == null) xy = ApiServer.str(request.getAsJsonObject("parameters"), "locationXy");
		if (xy == null || !xy.contains(",")) return null;
		double lat = Double.parseDouble(xy.split(",")[0]), lng = Double.parseDouble(xy.split(",")[1]);
		JsonObject nearest = null;
		double best = Double.MAX_VALUE;
		for (JsonElement e : seed.getAsJsonArray("cities")) {
			JsonObject c = e.getAsJsonObject();
			double d = Math.pow(c.get("latitude").getAsDouble() - lat, 2) + Math.pow(c.get("longitude").getAsDouble() - lng, 2);
			if (d < best) {
				best = d;
				nearest = c;
			}
		}
		return nearest;
	}

	/** The city's layout sections; a limited buy item's end time is hoursLeft from now. */
	private static JsonArray layout(JsonObject layouts, JsonObject city) {
		JsonArray sections = layouts.has(ApiServer.str(city, "id")) ? layouts.getAsJsonArray(ApiServer.str(city, "id")).deepCopy() : new JsonArray();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (JsonElement s : sections) {
			JsonObject data = s.getAsJsonObject().getAsJsonObject("data");
			if (!data.has("items")) continue;
			for (JsonElement item : data.getAsJsonArray("items")) {
				JsonObject i = item.getAsJsonObject();
				if (i.has("hoursLeft")) {
					i.addProperty("endTime", format.format(new Date(System.currentTimeMillis() + i.remove("hoursLeft").getAsLong() * 3600_000L)));
				}
			}
		}
		return sections;
	}

	private static int compareVersions(String a, String b) {
		if (b == null) return 0;
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
			if (p != q) return Integer.compare(p, q);
		}
		return 0;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private StartCmds() {
	}
}
