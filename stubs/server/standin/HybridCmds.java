package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The stand-in server's cmds for web pages and hybrid packages: hybrid/resources and the package zips.
 * Each package of hybrid.json is a folder of page files beside this class (its src/ is what the app unpacks); at
 * start it is zipped and its md5 taken. Plain HTTP GET under /hybrid/ serves the pages of a package at its
 * baseUrl (/hybrid/NAME/PATH, from src/) and its zip (/hybrid/NAME-VERSION.zip).
 */
class HybridCmds {
	/** A package the server holds: name, version, its folder, its zip and the zip's md5. */
	static class Package {
		String name, version, md5;
		File folder;
		byte[] zip;
	}

	// the packages of the server started last (the /hybrid/ context serves them)
	static volatile Map<String, Package> packages = new LinkedHashMap<>();

	static void register(ApiServer server) {
		Map<String, Package> held = new LinkedHashMap<>();
		for (JsonElement e : ApiServer.seed("hybrid.json").getAsJsonArray("packages")) {
			JsonObject p = e.getAsJsonObject();
			Package pack = new Package();
			pack.name = ApiServer.str(p, "packageName");
			pack.version = ApiServer.str(p, "version");
			pack.folder = new File(ApiServer.DEFAULT_SEED.getParentFile(), ApiServer.str(p, "folder"));
			pack.zip = zip(pack.folder);
			pack.md5 = md5(pack.zip);
			held.put(pack.name, pack);
		}
		packages = held;

		// no packageName: {items:[...]} of every package; with one: that package, or an error
		server.on("hybrid/resources", call -> {
			String host = "http://127.0.0.1" + (server.getPort() == 80 ? "" : ":" + server.getPort()) + "/hybrid/";
			String name = call.param("packageName");
			if (name != null) {
				Package pack = held.get(name);
				if (pack == null) throw new ApiServer.ApiError(404, "离线包不存在:" + name);
				return describe(pack, host);
			}
			JsonArray items = new JsonArray();
			for (Package pack : held.values()) items.add(describe(pack, host));
			JsonObject r = new JsonObject();
			r.add("items", items);
			return r;
		});
	}

	private static JsonObject describe(Package pack, String host) {
		JsonObject o = new JsonObject();
		o.addProperty("packageName", pack.name);
		o.addProperty("version", pack.version);
		o.addProperty("md5", pack.md5);
		o.addProperty("downloadUrl", host + pack.name + "-" + pack.version + ".zip");
		o.addProperty("baseUrl", host + pack.name + "/");
		return o;
	}

	/** GET /hybrid/NAME-VERSION.zip, or /hybrid/NAME/PATH: a page file of the package. */
	static void serveFile(HttpExchange ex) throws IOException {
		try {
			String rest = ex.getRequestURI().getPath().substring("/hybrid/".length());
			byte[] body = null;
			String type = "application/octet-stream";
			for (Package pack : packages.values()) {
				if (rest.equals(pack.name + "-" + pack.version + ".zip")) {
					body = pack.zip;
					type = "application/zip";
				} else if (rest.startsWith(pack.name + "/")) {
					File src = new File(pack.folder, "src").getCanonicalFile();
					File file = new File(src, rest.substring(pack.name.length() + 1)).getCanonicalFile();
					if (file.isDirectory()) file = new File(file, "index.html");
					if (file.getPath().startsWith(src.getPath() + File.separator) && file.isFile()) {
						body = Files.readAllBytes(file.toPath());
						type = file.getName().endsWith(".html") ? "text/html;charset=UTF-8" : type;
					}
				}
			}
			if (body == null) {
				body = "not found".getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "text/plain");
				ex.sendResponseHeaders(404, body.length);
			} else {
				ex.getResponseHeaders().set("Content-Type", type);
				ex.sendResponseHeaders(200, body.length);
			}
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		} finally {
			ex.close();
		}
	}

	/** The folder's files, with paths relative to it (src/...). */
	private static byte[] zip(File folder) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				addTo(zip, folder, "");
			}
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException("hybrid package " + folder, e);
		}
	}

	private static void addTo(ZipOutputStream zip, File dir, String prefix) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) throw new IOException("no folder " + dir);
		java.util.Arrays.sort(files);
		for (File f : files) {
			if (f.isDirectory()) {
				addTo(zip, f, prefix + f.getName() + "/");
			} else {
				ZipEntry entry = new ZipEntry(prefix + f.getName());
				entry.setTime(f.lastModified());
				zip.putNextEntry(entry);
				zip.write(Files.readAllBytes(f.toPath()));
				zip.closeEntry();
			}
		}
	}

	private static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
