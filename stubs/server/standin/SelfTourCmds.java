package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.ApiServer.ApiError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The stand-in server's cmds for self-drive tours: activities, sign up, tour orders, pay and refund.
 * Activities come from selftour.json; the orders the app signs up for are kept in server.orders with
 * kind "selftour". Pay only hands out the chosen pay type's data: an order becomes paid only through
 * {@link #notifyPaid}, which stands for the pay provider's notice to the server (a test's own call).
 */
public class SelfTourCmds {
	static final String KIND = "selftour";
	static final int WAIT_PAY = 0, PAYED = 1, PAY_FOR_ORG = 2, REQ_REFUNDING = 3;

	static void register(ApiServer server) {
		JsonObject seed = ApiServer.seed("selftour.json");
		JsonArray acts = seed.getAsJsonArray("acts");
		int pageSize = seed.get("pageSize").getAsInt();

		// a page of activities of a type (all types when none is sent); attachInfo is where the next page starts
		server.on("selftour/act/listact", call -> {
			String type = call.param("type");
			String attach = call.param("attachInfo");
			int from = attach == null || attach.isEmpty() ? 0 : Integer.parseInt(attach);
			JsonArray matching = new JsonArray();
			for (JsonElement a : acts) {
				if (type == null || type.isEmpty() || type.equals(ApiServer.str(a.getAsJsonObject(), "type"))) matching.add(listItem(a.getAsJsonObject()));
			}
			JsonArray page = new JsonArray();
			for (int i = from; i < matching.size() && i < from + pageSize; i++) page.add(matching.get(i));
			JsonObject body = new JsonObject();
			body.add("acts", page);
			boolean more = from + pageSize < matching.size();
			body.addProperty("hasNextPage", more);
			if (more) body.addProperty("attachInfo", String.valueOf(from + pageSize));
			return body;
		});

		server.on("selftour/act/getact", call -> {
			JsonObject act = act(acts, call.required("actId"));
			JsonObject model = listItem(act);
			model.addProperty("orgRemarks", ApiServer.str(act, "orgRemarks"));
			model.addProperty("actStartEndTime", ApiServer.str(act, "actStartEndTime"));
			JsonObject body = new JsonObject();
			body.add("model", model);
			return body;
		});

		// sign up: one person per adult, each with a name and an ID number, and a phone for at least one
		server.on("selftour/reg/saveactreg", call -> {
			JsonObject user = loggedUser(call);
			JsonObject act = act(acts, call.required("actId"));
			if (act.get("status").getAsInt() != 2) throw new ApiError(400, "活动" + ApiServer.str(act, "statusName") + "，不能报名");
			int adultNum = Integer.parseInt(call.required("adultNum"));
			int childNum = call.param("childNum") == null ? 0 : Integer.parseInt(call.param("childNum"));
			JsonArray sent = call.params.has("persons") && call.params.get("persons").isJsonArray()
					? call.params.getAsJsonArray("persons") : new JsonArray();
			if (adultNum < 1 || childNum < 0 || sent.size() != adultNum) throw new ApiError(400, "报名人数不正确");
			boolean hasPhone = false;
			JsonArray persons = new JsonArray();
			for (int i = 0; i < sent.size(); i++) {
				JsonObject p = sent.get(i).getAsJsonObject();
				if (isEmpty(ApiServer.str(p, "name")) || isEmpty(ApiServer.str(p, "idCard"))) throw new ApiError(400, "请输入第" + (i + 1) + "位游客信息");
				hasPhone |= !isEmpty(ApiServer.str(p, "phone"));
				JsonObject person = new JsonObject();
				person.addProperty("name", ApiServer.str(p, "name"));
				person.addProperty("cardType", name(seed.getAsJsonArray("cardTypes"), ApiServer.str(p, "cardType")));
				person.addProperty("idCard", ApiServer.str(p, "idCard"));
				person.addProperty("phone", ApiServer.str(p, "phone"));
				person.addProperty("sex", name(seed.getAsJsonArray("sexes"), ApiServer.str(p, "sex")));
				persons.add(person);
			}
			if (!hasPhone) throw new ApiError(400, "至少填写一个手机号码");

			int orderId = 5001 + server.orders.size();
			double adultCost = act.get("adultCost").getAsDouble(), childCost = act.get("childCost").getAsDouble();
			JsonObject order = new JsonObject();
			order.addProperty("kind", KIND);
			order.addProperty("orderId", orderId);
			order.addProperty("orderNo", "ST" + orderId);
			order.addProperty("userId", ApiServer.str(user, "id"));
			order.addProperty("actId", act.get("id").getAsInt());
			order.addProperty("adultNum", adultNum);
			order.addProperty("childNum", childNum);
			order.addProperty("orderCost", String.format(Locale.US, "%.2f", adultCost * adultNum + childCost * childNum));
			order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
			order.add("persons", persons);
			setStatus(order, WAIT_PAY);
			server.orders.add(order);

			JsonObject body = new JsonObject();
			body.addProperty("addState", true);
			body.addProperty("orderId", orderId);
			return body;
		});

		server.on("selftour/order/listmyorder", call -> {
			JsonObject user = loggedUser(call);
			JsonArray list = new JsonArray();
			for (int i = server.orders.size() - 1; i >= 0; i--) {
				JsonObject order = server.orders.get(i);
				if (!KIND.equals(ApiServer.str(order, "kind")) || !ApiServer.str(user, "id").equals(ApiServer.str(order, "userId"))) continue;
				JsonObject act = act(acts, ApiServer.str(order, "actId"));
				JsonObject item = new JsonObject();
				for (String key : new String[]{"orderId", "orderNo", "status", "statusName", "orderCost", "createTime", "adultNum", "childNum"}) item.add(key, order.get(key));
				item.addProperty("actName", ApiServer.str(act, "name"));
				item.addProperty("actTime", ApiServer.str(act, "actStartEndTime"));
				item.addProperty("adultCost", ApiServer.str(act, "adultCost"));
				item.addProperty("childCost", ApiServer.str(act, "childCost"));
				item.addProperty("orderPersons", "成人" + order.get("adultNum").getAsInt() + "人"
						+ (order.get("childNum").getAsInt() > 0 ? " 儿童" + order.get("childNum").getAsInt() + "人" : ""));
				list.add(item);
			}
			JsonObject body = new JsonObject();
			body.add("orders", list);
			return body;
		});

		server.on("selftour/order/getorder", call -> {
			JsonObject order = ownOrder(server, call);
			JsonObject act = act(acts, ApiServer.str(order, "actId"));
			JsonObject body = new JsonObject();
			for (String key : new String[]{"orderId", "orderNo", "status", "statusName", "orderCost"}) body.add(key, order.get(key));
			body.addProperty("orderCreateTime", ApiServer.str(order, "createTime"));
			body.addProperty("actName", ApiServer.str(act, "name"));
			body.addProperty("actTime", ApiServer.str(act, "actStartEndTime"));
			body.addProperty("actStartEndTime", ApiServer.str(act, "actStartEndTime"));
			body.addProperty("destArea", ApiServer.str(act, "destArea"));
			body.addProperty("orgName", ApiServer.str(act, "orgName"));

			// infos[0]: the organiser's contact; infos[1]: the price lines the screens look up by key
			JsonArray infos = new JsonArray();
			infos.add(info(item("联系电话", ApiServer.str(act, "contactPhone"), ApiServer.str(act, "orgName"))));
			int childNum = order.get("childNum").getAsInt();
			infos.add(info(item("成人", order.get("adultNum").getAsInt() + "人", ApiServer.str(act, "adultCost") + "元"),
					item("儿童", childNum > 0 ? childNum + "人" : "", ApiServer.str(act, "childCost") + "元"),
					item("总计", "￥" + ApiServer.str(order, "orderCost") + "元", null)));
			body.add("infos", infos);

			JsonArray persons = new JsonArray();
			JsonArray sent = order.getAsJsonArray("persons");
			for (int i = 0; i < sent.size(); i++) {
				JsonObject p = sent.get(i).getAsJsonObject();
				JsonObject person = new JsonObject();
				person.addProperty("name", "第" + (i + 1) + "位游客");
				JsonArray items = new JsonArray();
				items.add(item("姓名", ApiServer.str(p, "name"), null));
				items.add(item("证件", ApiServer.str(p, "cardType"), null));
				items.add(item("证件号码", ApiServer.str(p, "idCard"), null));
				items.add(item("手机", ApiServer.str(p, "phone"), null));
				items.add(item("性别", ApiServer.str(p, "sex"), null));
				person.add("items", items);
				persons.add(person);
			}
			body.add("persons", persons);
			body.add("payTypes", seed.getAsJsonArray("payTypes").deepCopy());
			return body;
		});

		// the data the chosen pay type's SDK or page needs; the order stays unpaid until the provider's notice
		server.on("selftour/order/payorder", call -> {
			JsonObject order = ownOrder(server, call);
			if (order.get("status").getAsInt() != WAIT_PAY) throw new ApiError(400, "订单" + ApiServer.str(order, "statusName") + "，不能支付");
			int typeId = Integer.parseInt(call.required("paymentTypeId"));
			JsonObject payType = null;
			for (JsonElement t : seed.getAsJsonArray("payTypes")) {
				if (t.getAsJsonObject().get("paymentTypeId").getAsInt() == typeId) payType = t.getAsJsonObject().deepCopy();
			}
			if (payType == null) throw new ApiError(400, "不支持的支付方式");
			String orderNo = ApiServer.str(order, "orderNo");
			if (typeId == 1) {
				payType.addProperty("paymentData", "partner=\"standin\"&out_trade_no=\"" + orderNo + "\"&total_fee=\"" + ApiServer.str(order, "orderCost") + "\"");
			} else if (typeId == 2) {
				JsonObject wx = new JsonObject();
				wx.addProperty("prepayid", "wx" + orderNo);
				wx.addProperty("partnerid", "standin");
				wx.addProperty("noncestr", orderNo);
				wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
				wx.addProperty("sign", "standin");
				payType.add("weixinData", wx);
			} else if (typeId == 4) {
				JsonObject ump = new JsonObject();
				ump.addProperty("trade_no", orderNo);
				payType.add("umpayData", ump);
			} else if (typeId == 5) {
				payType.addProperty("kuaiqianUrl", "http://127.0.0.1:" + server.getPort() + "/pay/kuaiqian?orderNo=" + orderNo);
			}
			order.addProperty("paymentTypeId", typeId);
			JsonArray payTypes = new JsonArray();
			payTypes.add(payType);
			JsonObject body = new JsonObject();
			body.add("payTypes", payTypes);
			return body;
		});

		server.on("selftour/order/applyrefund", call -> {
			JsonObject order = ownOrder(server, call);
			int status = order.get("status").getAsInt();
			if (status != PAYED && status != PAY_FOR_ORG) throw new ApiError(400, "订单" + ApiServer.str(order, "statusName") + "，不能退款");
			setStatus(order, REQ_REFUNDING);
			JsonObject body = new JsonObject();
			body.addProperty("name", ApiServer.str(act(acts, ApiServer.str(order, "actId")), "name"));
			body.addProperty("status", REQ_REFUNDING);
			body.addProperty("actStatusName", ApiServer.str(order, "statusName"));
			return body;
		});
	}

	/** Test use: the pay provider's notice that a tour order has been paid (nothing in the app or the SDK stand-ins calls it). */
	public static void notifyPaid(ApiServer server, int orderId) {
		synchronized (server) {
			JsonObject order = find(server, orderId);
			if (order == null || order.get("status").getAsInt() != WAIT_PAY) throw new IllegalStateException("no unpaid tour order " + orderId);
			setStatus(order, PAYED);
		}
	}

	/** Test use: a copy of the tour order the server holds, or null. */
	public static JsonObject getOrder(ApiServer server, int orderId) {
		synchronized (server) {
			JsonObject order = find(server, orderId);
			return order == null ? null : order.deepCopy();
		}
	}

	private static JsonObject find(ApiServer server, int orderId) {
		for (JsonObject order : server.orders) {
			if (KIND.equals(ApiServer.str(order, "kind")) && order.get("orderId").getAsInt() == orderId) return order;
		}
		return null;
	}

	private static void setStatus(JsonObject order, int status) {
		order.addProperty("status", status);
		order.addProperty("statusName", status == WAIT_PAY ? "待付款" : status == PAYED ? "已付款" : status == REQ_REFUNDING ? "待退款" : "待机构审核");
	}

	private static JsonObject loggedUser(ApiServer.Call call) throws ApiError {
		if (call.user == null) throw new ApiError(401, "请先登录");
		return call.user;
	}

	/** The calling user's tour order named by the orderId parameter. */
	private static JsonObject ownOrder(ApiServer server, ApiServer.Call call) throws ApiError {
		JsonObject user = loggedUser(call);
		JsonObject order;
		try {
			order = find(server, Integer.parseInt(call.required("orderId")));
		} catch (NumberFormatException e) {
			order = null;
		}
		if (order == null || !ApiServer.str(user, "id").equals(ApiServer.str(order, "userId"))) throw new ApiError(404, "订单不存在");
		return order;
	}

	private static JsonObject act(JsonArray acts, String id) throws ApiError {
		for (JsonElement a : acts) {
			if (String.valueOf(a.getAsJsonObject().get("id").getAsInt()).equals(id)) return a.getAsJsonObject();
		}
		throw new ApiError(404, "活动不存在");
	}

	/** An activity as the list shows it; a row opens its sign-up page. */
	private static JsonObject listItem(JsonObject act) {
		JsonObject item = new JsonObject();
		for (String key : new String[]{"id", "name", "destArea", "driveMil", "driveMilUnit", "startTime", "limitCar", "adultCost",
				"childCost", "actImgUrl", "orgLogo", "orgName", "status", "statusName"}) item.add(key, act.get(key));
		item.addProperty("linkUrl", "xmsj://selftour/createorder?actid=" + act.get("id").getAsInt());
		return item;
	}

	/** The display name at the index the app sends (cardType and sex are indexes into its name arrays). */
	private static String name(JsonArray names, String index) throws ApiError {
		try {
			return names.get(Integer.parseInt(index)).getAsString();
		} catch (RuntimeException e) {
			throw new ApiError(400, "证件类型或性别不正确");
		}
	}

	private static JsonObject info(JsonObject... items) {
		JsonArray list = new JsonArray();
		for (JsonObject item : items) list.add(item);
		JsonObject info = new JsonObject();
		info.add("items", list);
		return info;
	}

	private static JsonObject item(String key, String value, String content) {
		JsonObject item = new JsonObject();
		item.addProperty("key", key);
		item.addProperty("value", value);
		if (content != null) item.addProperty("content", content);
		return item;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
