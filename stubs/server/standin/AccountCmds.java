package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

/**
 * The stand-in server's cmds for the account: log in by SMS code (with a picture captcha on a repeated
 * send, and the one-key SMS ticket), sign up on the first login, reset password, profile, feedback.
 *
 * Users are known by phone (account.json, plus the users ApiServer was seeded with); a login puts the user
 * under its new token in server.usersByToken, so every area's cmds know the caller. Codes reach a user only
 * as the SMS the server "sends" ({@link #smsTo}); the picture captcha is an image at the captcha URL
 * ({@link #captchaShownTo} is what a person reads off it); a one-key login needs the SMS the user sends
 * ({@link #smsReceived}, the SMS gateway's notice).
 */
public class AccountCmds {
	private static final Map<ApiServer, AccountCmds> ofServer = new WeakHashMap<>();
	private static final SecureRandom random = new SecureRandom();

	private final ApiServer server;
	private final JsonObject data;
	private final Map<String, JsonObject> usersByPhone = new LinkedHashMap<>();
	private final Map<String, Code> loginCodes = new LinkedHashMap<>();
	private final Map<String, Code> resetCodes = new LinkedHashMap<>();
	private final Map<String, String[]> captchas = new LinkedHashMap<>(); // phone -> {timestamp, answer}
	private final Map<String, JsonObject> tickets = new LinkedHashMap<>();
	private final Map<String, String> lastSms = new LinkedHashMap<>();
	private final List<JsonObject> feedbacks = new ArrayList<>();
	private long lastId;

	private static class Code {
		final String code;
		final long expires;

		Code(String code, long expires) {
			this.code = code;
			this.expires = expires;
		}
	}

	static void register(ApiServer server) {
		final AccountCmds a = new AccountCmds(server);
		synchronized (ofServer) {
			ofServer.put(server, a);
		}
		server.on("identity/register/simple", a::sendLoginCode);
		server.on("identity/logon", a::logon);
		server.on("identity/login/smsticket/get", a::getTicket);
		server.on("identity/login/smsticket/check", a::checkTicket);
		server.on("identity/resetPassword/verify/code/send", a::sendResetCode);
		server.on("identity/resetPassword", a::resetPassword);
		server.on("identity/token/check", a::checkToken);
		server.on("identity/info/update", a::updateInfo);
		server.on("qa/feedback/add", a::addFeedback);
	}

	private AccountCmds(ApiServer server) {
		this.server = server;
		data = ApiServer.seed("account.json");
		for (JsonElement u : data.getAsJsonArray("users")) add(u.getAsJsonObject());
		for (JsonObject u : server.usersByToken.values()) if (!usersByPhone.containsKey(ApiServer.str(u, "mobilePhone"))) add(u);
	}

	private void add(JsonObject user) {
		usersByPhone.put(ApiServer.str(user, "mobilePhone"), user);
		lastId = Math.max(lastId, user.get("id").getAsLong());
	}

	private static AccountCmds of(ApiServer server) {
		synchronized (ofServer) {
			return ofServer.get(server);
		}
	}

	// ---------------------------------------------------------------- what reaches people, not the app

	/** The last SMS this server sent to the phone (its codes), or null. */
	public static String smsTo(ApiServer server, String phone) {
		synchronized (server) {
			return of(server).lastSms.get(phone);
		}
	}

	/** The text drawn in the picture captcha last shown for this phone, or null. */
	public static String captchaShownTo(ApiServer server, String phone) {
		synchronized (server) {
			String[] c = of(server).captchas.get(phone);
			return c == null ? null : c[1];
		}
	}

	/** The SMS gateway's notice of a message a phone sent to the server's number (a one-key login ticket). */
	public static void smsReceived(ApiServer server, String fromPhone, String toNumber, String body) {
		synchronized (server) {
			AccountCmds a = of(server);
			JsonObject ticket = a.tickets.get(body == null ? "" : body.trim());
			if (ticket != null && toNumber.equals(ApiServer.str(a.data, "ticketReceiveNumber"))) {
				ticket.addProperty("mobilePhone", fromPhone);
			}
		}
	}

	/** A copy of the user the server holds for this phone, or null. */
	public static JsonObject user(ApiServer server, String phone) {
		synchronized (server) {
			JsonObject u = of(server).usersByPhone.get(phone);
			return u == null ? null : u.deepCopy();
		}
	}

	/** The feedback the server received, oldest first. */
	public static List<JsonObject> feedbacks(ApiServer server) {
		synchronized (server) {
			return new ArrayList<>(of(server).feedbacks);
		}
	}

	// ---------------------------------------------------------------- cmds

	/**
	 * Sends a login code by SMS. A phone that asks again while its last code is still valid first gets a
	 * picture captcha (needPictureCaptcha, captchaUrl, captchaTimestamp); the retry carrying the right
	 * securityTimestamp/securityCaptcha gets the code. accountType tells the app a car owner's phone (2).
	 */
	private JsonElement sendLoginCode(ApiServer.Call call) throws ApiServer.ApiError {
		String phone = phone(call);
		JsonObject reply = new JsonObject();
		String timestamp = call.param("securityTimestamp");
		if (timestamp != null) {
			String[] captcha = captchas.get(phone);
			if (captcha == null || !captcha[0].equals(timestamp) || !captcha[1].equalsIgnoreCase(call.param("securityCaptcha"))) {
				throw new ApiServer.ApiError(400, "图片校验码错误");
			}
			captchas.remove(phone);
		} else if (valid(loginCodes.get(phone)) != null) {
			String[] captcha = {String.valueOf(System.currentTimeMillis()), digits(4)};
			captchas.put(phone, captcha);
			server.attachments.put("captcha-" + captcha[0], captchaImage(captcha[1]));
			reply.addProperty("needPictureCaptcha", true);
			reply.addProperty("captchaTimestamp", captcha[0]);
			reply.addProperty("captchaUrl", "http://127.0.0.1:" + server.getPort() + "/system/attachment/captcha-" + captcha[0]);
			reply.addProperty("accountType", accountType(phone));
			return reply;
		}
		String code = digits(4);
		loginCodes.put(phone, new Code(code, expiry()));
		sms(phone, "您的登录验证码是" + code + "，" + validMinutes() + "分钟内有效。");
		reply.addProperty("needPictureCaptcha", false);
		reply.addProperty("accountType", accountType(phone));
		return reply;
	}

	/** Logs in by the SMS code (loginMode 2); a phone new to the server signs up. accountType 2 is the car-owner side. */
	private JsonElement logon(ApiServer.Call call) throws ApiServer.ApiError {
		String phone = phone(call);
		Code code = valid(loginCodes.get(phone));
		if (code == null || !code.code.equals(call.param("password"))) throw new ApiServer.ApiError(401, "验证码错误或已过期");
		boolean carOwnerSide = "2".equals(call.param("accountType"));
		if (carOwnerSide && accountType(phone) != 2) throw new ApiServer.ApiError(403, "该手机号不是车主账号");
		loginCodes.remove(phone);
		return login(phone, call.param("appPushToken"));
	}

	/** A one-key login ticket: the app has the user send it by SMS to receiveNumber. */
	private JsonElement getTicket(ApiServer.Call call) {
		JsonObject ticket = new JsonObject();
		ticket.addProperty("ticket", "XM" + digits(6));
		ticket.addProperty("receiveNumber", ApiServer.str(data, "ticketReceiveNumber"));
		ticket.addProperty("expireTimestamp", System.currentTimeMillis() + data.get("ticketValidSeconds").getAsLong() * 1000);
		tickets.put(ApiServer.str(ticket, "ticket"), ticket);
		return ticket.deepCopy();
	}

	/** status 1 with the user once the ticket's SMS has come in from a phone; status 0 while it has not. */
	private JsonElement checkTicket(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject ticket = tickets.get(call.required("ticket"));
		if (ticket == null || ticket.get("expireTimestamp").getAsLong() < System.currentTimeMillis()) {
			throw new ApiServer.ApiError(404, "短信登录已过期，请重试");
		}
		JsonObject reply = new JsonObject();
		String phone = ApiServer.str(ticket, "mobilePhone");
		if (phone == null) {
			reply.addProperty("status", "0");
		} else {
			tickets.remove(ApiServer.str(ticket, "ticket"));
			reply.addProperty("status", "1");
			reply.add("user", login(phone, call.param("appPushToken")));
		}
		return reply;
	}

	private JsonElement sendResetCode(ApiServer.Call call) throws ApiServer.ApiError {
		String phone = phone(call);
		if (!usersByPhone.containsKey(phone)) throw new ApiServer.ApiError(404, "该手机号尚未注册");
		String code = digits(6);
		resetCodes.put(phone, new Code(code, expiry()));
		sms(phone, "您正在重设密码，验证码" + code + "，" + validMinutes() + "分钟内有效。");
		return new JsonObject();
	}

	/** Sets the new password; the user's sessions end (its token is dropped). */
	private JsonElement resetPassword(ApiServer.Call call) throws ApiServer.ApiError {
		String phone = phone(call);
		Code code = valid(resetCodes.get(phone));
		if (code == null || !code.code.equals(call.param("verifyCode"))) throw new ApiServer.ApiError(401, "验证码错误或已过期");
		String password = call.required("password");
		if (password.length() < 6 || password.length() > 16) throw new ApiServer.ApiError(400, "密码长度应为6-16位");
		resetCodes.remove(phone);
		JsonObject user = usersByPhone.get(phone);
		user.addProperty("password", password);
		dropTokens(user);
		return new JsonObject();
	}

	/** Whether the server still holds the token; a push token sent with it is kept on the user. */
	private JsonElement checkToken(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject user = server.usersByToken.get(call.required("token"));
		if (user != null && call.param("appPushToken") != null) user.addProperty("appPushToken", call.param("appPushToken"));
		JsonObject reply = new JsonObject();
		reply.addProperty("effective", user != null);
		return reply;
	}

	private JsonElement updateInfo(ApiServer.Call call) throws ApiServer.ApiError {
		if (call.user == null) throw new ApiServer.ApiError(401, "请先登录");
		for (String name : new String[]{"name", "sex", "email"}) {
			if (call.params.has(name)) call.user.add(name, call.params.get(name));
		}
		return new JsonObject();
	}

	private JsonElement addFeedback(ApiServer.Call call) throws ApiServer.ApiError {
		String content = call.param("content");
		if (content == null || content.trim().isEmpty()) throw new ApiServer.ApiError(400, "请输入反馈内容");
		JsonObject feedback = new JsonObject();
		feedback.addProperty("content", content);
		feedback.addProperty("mobilePhone", call.user == null ? null : ApiServer.str(call.user, "mobilePhone"));
		feedback.addProperty("time", System.currentTimeMillis());
		feedbacks.add(feedback);
		return new JsonObject();
	}

	// ---------------------------------------------------------------- helpers

	/** Gives the user (signing up a new phone) a new token, dropping its old one; the reply is the user without its password. */
	private JsonObject login(String phone, String pushToken) {
		JsonObject user = usersByPhone.get(phone);
		if (user == null) {
			long id = ++lastId;
			user = new JsonObject();
			user.addProperty("id", id);
			user.addProperty("mobilePhone", phone);
			user.addProperty("sex", 0);
			user.addProperty("accountType", 1);
			user.addProperty("shareCode", "XM" + id);
			usersByPhone.put(phone, user);
		}
		dropTokens(user);
		String token = UUID.randomUUID().toString();
		user.addProperty("token", token);
		user.addProperty("lastLoginTimestamp", System.currentTimeMillis());
		if (pushToken != null) user.addProperty("appPushToken", pushToken);
		server.usersByToken.put(token, user);
		JsonObject reply = user.deepCopy();
		reply.remove("password");
		return reply;
	}

	private void dropTokens(JsonObject user) {
		for (Iterator<JsonObject> it = server.usersByToken.values().iterator(); it.hasNext(); ) {
			if (it.next() == user) it.remove();
		}
	}

	private static String phone(ApiServer.Call call) throws ApiServer.ApiError {
		String phone = call.required("mobilePhone");
		if (!phone.matches("1\\d{10}")) throw new ApiServer.ApiError(400, "请输入正确的手机号码");
		return phone;
	}

	private int accountType(String phone) {
		JsonObject user = usersByPhone.get(phone);
		return user == null || !user.has("accountType") ? 1 : user.get("accountType").getAsInt();
	}

	private static Code valid(Code code) {
		return code != null && code.expires > System.currentTimeMillis() ? code : null;
	}

	private long validMinutes() {
		return data.get("codeValidMinutes").getAsLong();
	}

	private long expiry() {
		return System.currentTimeMillis() + validMinutes() * 60000;
	}

	private void sms(String phone, String text) {
		lastSms.put(phone, ApiServer.str(data, "smsSign") + text);
	}

	private static String digits(int n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++) s.append(random.nextInt(10));
		return s.toString();
	}

	// segments a..g of each digit 0-9, as bits
	private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

	/** A PNG of the digits drawn as seven-segment figures (no fonts needed). */
	private static byte[] captchaImage(String text) {
		BufferedImage image = new BufferedImage(20 + 24 * text.length(), 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0xEEEEEE));
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(new Color(0x1E3A8A));
		for (int i = 0; i < text.length(); i++) {
			int s = SEGMENTS[text.charAt(i) - '0'], x = 12 + 24 * i, y = 8, w = 14, h = 16, t = 3;
			if ((s & 1) != 0) g.fillRect(x, y, w, t);
			if ((s & 2) != 0) g.fillRect(x + w - t, y, t, h);
			if ((s & 4) != 0) g.fillRect(x + w - t, y + h, t, h);
			if ((s & 8) != 0) g.fillRect(x, y + 2 * h - t, w, t);
			if ((s & 16) != 0) g.fillRect(x, y + h, t, h);
			if ((s & 32) != 0) g.fillRect(x, y, t, h);
			if ((s & 64) != 0) g.fillRect(x, y + h - 1, w, t);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
