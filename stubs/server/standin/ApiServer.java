/*
 * Stand-in for the app's own server, which cannot be had: the JSON API that every RestRequest is
 * posted to (the app's setting server.urlForApi, assets/app_response/appconfig_local.json) and the
 * multipart attachment upload at /system/attachment/upload on port 80 of the same host; also the app
 * update file (/download/NAME) and the Kuaiqian web pay page (/pay/kuaiqian, kuaiqian.html).
 *
 * It answers each cmd from the state it holds, seeded from seed.json beside this file, and from
 * what the request carries (token, parameters), and keeps what the app sends (logs, files).
 * A request whose token it does not know gets auth.tokenValid=false; an unknown cmd gets an error.
 *
 * Tests: ApiServer.start(port) (0 = a free port), stop(). Command line, from the project root:
 *   mvn -o -q test-compile
 *   java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar \
 *        standin.ApiServer [port, default 80] [seed file]
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiServer {
	public static final File DEFAULT_SEED = new File("stubs/server/standin/seed.json");

	/** A failure the server reports in the reply's error block. */
	public static class ApiError extends Exception {
		final int code;

		public ApiError(int code, String info) {
			super(info);
			this.code = code;
		}
	}

	/** One API request: its cmd, parameters, and the user its token names (null if none). */
	public static class Call {
		public final String cmd;
		public final JsonObject request;
		public final JsonObject params;
		public final JsonObject user;

		Call(JsonObject request, JsonObject user) {
			this.request = request;
			this.cmd = str(request, "cmd");
			this.params = request.has("parameters") && request.get("parameters").isJsonObject()
					? request.getAsJsonObject("parameters") : new JsonObject();
			this.user = user;
		}

		public String param(String name) {
			return str(params, name);
		}

		public String required(String name) throws ApiError {
			String v = param(name);
			if (v == null || v.isEmpty()) throw new ApiError(400, "缺少参数" + name);
			return v;
		}
	}

	public interface Cmd {
		JsonElement handle(Call call) throws ApiError;
	}

	private final HttpServer http;
	private final Map<String, Cmd> cmds = new HashMap<>();
	// the orders the app created, of every area (each has a "kind"), for the lists that show them together
	final List<JsonObject> orders = new ArrayList<>();

	// state, seeded from the data file, then changed by what the app sends
	private final JsonObject appconfig;
	final Map<String, JsonObject> usersByToken = new LinkedHashMap<>();
	private final Map<String, JsonObject> shareInfos = new LinkedHashMap<>();
	private final List<JsonObject> logs = new ArrayList<>();
	final Map<String, byte[]> attachments = new LinkedHashMap<>();
	private final List<String> received = new ArrayList<>();

	public static ApiServer start(int port) throws IOException {
		return new ApiServer(port, DEFAULT_SEED);
	}

	public ApiServer(int port, File seedFile) throws IOException {
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		appconfig = seed.getAsJsonObject("appconfig");
		for (JsonElement u : seed.getAsJsonArray("users")) usersByToken.put(str(u.getAsJsonObject(), "token"), u.getAsJsonObject());
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("shareInfos").entrySet()) shareInfos.put(e.getKey(), e.getValue().getAsJsonObject());

		cmds.put("appconfig", call -> appconfig.deepCopy());
		cmds.put("user/share/info", this::shareInfo);
		cmds.put("common/log/record", call -> {
			JsonObject log = call.params.deepCopy();
			log.addProperty("token", str(call.request, "token"));
			logs.add(log);
			return new JsonObject();
		});

		// each area's cmds, in a class of its own beside this one, seeded from its own data file
		StartCmds.register(this);
		AccountCmds.register(this);
		BuyCarCmds.register(this);
		ContentCmds.register(this);
		CarServiceCmds.register(this);
		SelfTourCmds.register(this);
		HybridCmds.register(this);
		TryDriveCmds.register(this);

		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.createContext("/hybrid/", HybridCmds::serveFile); // hybrid package pages and zips
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Adds (or replaces) the handler of a cmd. */
	public void on(String cmd, Cmd handler) {
		cmds.put(cmd, handler);
	}

	/** A data file beside this class (stubs/server/standin/NAME), parsed. */
	static JsonObject seed(String name) {
		try {
			File file = new File(DEFAULT_SEED.getParentFile(), name);
			return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("stand-in data " + name, e);
		}
	}

	public void stop() {
		http.stop(0);
	}

	/** How many requests of this cmd reached the server. */
	public synchronized int count(String cmd) {
		int n = 0;
		for (String c : received) if (c.equals(cmd)) n++;
		return n;
	}

	public synchronized JsonObject getAppConfig() {
		return appconfig.deepCopy();
	}

	public synchronized List<JsonObject> getLogs() {
		return new ArrayList<>(logs);
	}

	// ---------------------------------------------------------------- cmds

	/** The share texts of a business; the share code is the calling user's. */
	private JsonElement shareInfo(Call call) throws ApiError {
		JsonObject info = shareInfos.get(call.param("businessInfo") != null ? call.param("businessInfo") : str(appconfig.getAsJsonObject("controller"), "appShareInfo")); // none: the app's own share (share gift)
		if (info == null) throw new ApiError(404, "分享信息不存在");
		info = info.deepCopy();
		if (call.user != null) info.addProperty("shareCode", str(call.user, "shareCode"));
		return info;
	}

	// ---------------------------------------------------------------- http

	private synchronized void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/system/attachment/upload") && "POST".equals(ex.getRequestMethod())) {
				reply(ex, 200, "application/json;charset=UTF-8", upload(ex).toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/system/attachment/") && "GET".equals(ex.getRequestMethod())) {
				byte[] file = attachments.get(path.substring("/system/attachment/".length()));
				if (file == null) reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else reply(ex, 200, "application/octet-stream", file);
			} else if (path.startsWith("/download/") && "GET".equals(ex.getRequestMethod())) {
				// the update file start.json's appVersion names, kept in download/ beside this class
				File file = new File(DEFAULT_SEED.getParentFile(), "download/" + path.substring("/download/".length()).replace("/", ""));
				if (file.isFile()) reply(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
				else reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/pay/kuaiqian") && "GET".equals(ex.getRequestMethod())) {
				reply(ex, 200, "text/html;charset=UTF-8", Files.readAllBytes(new File(DEFAULT_SEED.getParentFile(), "kuaiqian.html").toPath()));
			} else if ("POST".equals(ex.getRequestMethod())) {
				reply(ex, 200, "application/json;charset=UTF-8", api(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
			} else {
				reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** The reply to one JSON request: {requestId, cmd, messageId, responseTimestamp, auth?, response | error}. */
	String api(String body) {
		JsonObject request = JsonParser.parseString(body).getAsJsonObject();
		String token = str(request, "token");
		JsonObject user = token == null || token.isEmpty() ? null : usersByToken.get(token);
		Call call = new Call(request, user);
		received.add(String.valueOf(call.cmd));

		JsonObject reply = new JsonObject();
		reply.addProperty("requestId", UUID.randomUUID().toString());
		reply.addProperty("cmd", call.cmd);
		reply.addProperty("messageId", str(request, "messageId"));
		reply.addProperty("responseTimestamp", System.currentTimeMillis());
		if (token != null && !token.isEmpty()) {
			JsonObject auth = new JsonObject();
			auth.addProperty("tokenValid", user != null);
			reply.add("auth", auth);
		}
		Cmd cmd = cmds.get(call.cmd);
		try {
			if (cmd == null) throw new ApiError(404, "未知命令:" + call.cmd);
			reply.add("response", cmd.handle(call));
		} catch (ApiError e) {
			reply.add("error", error(e.code, e.getMessage()));
		}
		return reply.toString();
	}

	/** Keeps each file of files[] and answers {success, files:[{id, url}]} or {success:false, error}. */
	private JsonObject upload(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		JsonObject reply = new JsonObject();
		if (b < 0) {
			reply.addProperty("success", false);
			reply.add("error", error(400, "不是multipart请求"));
			return reply;
		}
		String host = ex.getRequestHeaders().getFirst("Host");
		JsonArray files = new JsonArray();
		String boundary = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
		for (Part part : multipart(readAll(ex.getRequestBody()), boundary)) {
			if (!"files[]".equals(part.name)) continue;
			String id = "att" + (attachments.size() + 1);
			attachments.put(id, part.data);
			JsonObject f = new JsonObject();
			f.addProperty("id", id);
			f.addProperty("url", "http://" + host + "/system/attachment/" + id);
			files.add(f);
		}
		reply.addProperty("success", files.size() > 0);
		if (files.size() == 0) reply.add("error", error(400, "没有上传文件"));
		reply.add("files", files);
		return reply;
	}

	private static class Part {
		String name;
		byte[] data;
	}

	private static List<Part> multipart(byte[] body, String boundary) {
		List<Part> parts = new ArrayList<>();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headerEnd < 0 || next < 0) break;
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			Part part = new Part();
			int n = headers.indexOf("name=\"");
			if (n >= 0) part.name = headers.substring(n + 6, headers.indexOf('"', n + 6));
			int dataEnd = next - 2; // the CRLF before the delimiter
			part.data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
			System.arraycopy(body, headerEnd + 4, part.data, 0, part.data.length);
			parts.add(part);
			pos = next;
		}
		return parts;
	}

	// ---------------------------------------------------------------- helpers

	private static JsonObject error(int code, String info) {
		JsonObject error = new JsonObject();
		error.addProperty("errorCode", code);
		error.addProperty("errorInfo", info);
		return error;
	}

	static String str(JsonObject o, String name) {
		JsonElement e = o == null ? null : o.get(name);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		ApiServer server = new ApiServer(port, args.length > 1 ? new File(args[1]) : DEFAULT_SEED);
		System.out.println("stand-in server at http://127.0.0.1:" + server.getPort() + "/cgi");
	}
}
