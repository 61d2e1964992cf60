package com.garrinor.shijia.hybrid.manager;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.garrinor.shijia.framework.common.utils.io.IOUtils;
import com.garrinor.shijia.hybrid.model.HybridPackage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class HybridPackageUri {
	Context context;
	String name, version, path;

	HybridPackageUri(Context context, HybridPackage hybridPackage) {
		this(context, hybridPackage.getPackageName(), hybridPackage.getVersion(), null);
	}

	HybridPackageUri(Context context, String name) {
		this(context, name, null, null);
	}

	HybridPackageUri(Context context, String name, String path) {
		this(context, name, null, path);
	}

	public HybridPackageUri(Context context, String name, String version, String path) {
		this.context = context;
		this.name = name;
		this.version = version;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	/**
	 * A failed lookup is only printed, and the current value, which may be null or empty, is
	 * returned.
	 */
	public String getCurrentVersionOrMappedIfNull() {
		try {
			if (TextUtils.isEmpty(version)) {
				version = HybridPackageManager.getMappedPackageVersion(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Strips leading slashes, puts index.html before a bare query and uses index.html when the
	 * path is empty; "//?a=1" becomes "index.html?a=1". The cleaned value is written back to the
	 * field.
	 */
	public String getPath() {
		String retPath = "index.html";
		if (TextUtils.isEmpty(path) == false) {
			while (path.startsWith("/")) {
				path = path.substring(1);
			}
			if (path.startsWith("?")) {
				path = "index.html" + path;
			}
			retPath = path;
		}
		return retPath;
	}

	public boolean isPackageMapped() {
		return (HybridPackageManager.getMappedPackageVersion(name) != null);
	}

	/**
	 * Counts as downloaded when the src directory of the current or mapped version exists.
	 */
	public boolean isPackageDownloaded() {
		return new File(getCurrentVersionBasePath()).exists();
	}

	/**
	 * Joins the mapped package's base URL and getPath, so base "/app" with path "/list" gives
	 * "/app/list". A null base URL, or any exception while reading the mapped package, falls back
	 * to the local file URI.
	 */
	public String toUrl() {
		String url = null;
		try {
			HybridPackage mappedPackage = HybridPackageManager.getMappedPackage(name);
			url = mappedPackage.getBaseUrl();
			if (url == null) {
				url = toLocalUri();
			} else {
				if (!url.endsWith("/")) {
					url += "/";
				}
				url += getPath();
			}
		} catch (Exception e) {
			e.printStackTrace();
			url = toLocalUri();
		}
		return url;
	}

	public String toLocalUri() {
		return "file:///" + toString();
	}

	public String getPackageDir() {
		return HybridPackageManager.getHybridPackageDir(context).getPath() + "/" + getName();
	}

	public String getPackageVersionDir() {
		return HybridPackageManager.getHybridPackageDir(context).getPath() + "/" + getName() + "/" + getCurrentVersionOrMappedIfNull();
	}

	private String getCurrentVersionMD5File() {
		return HybridPackageManager.getHybridPackageDir(context).getPath() + "/" + getName() + "/" + getCurrentVersionOrMappedIfNull() + "/.zipmd5";
	}

	public String getCurrentVersionBasePath() {
		return HybridPackageManager.getHybridPackageDir(context).getPath() + "/" + getName() + "/" + getCurrentVersionOrMappedIfNull() + "/src/";
	}
	
	public String getLocalFilePath() {
		return toString();
	}

	/**
	 * Full local page path, which getLocalFilePath and toLocalUri return and parse expects as
	 * input, so a format change here affects all three.
	 */
	@Override
	public String toString() {
		return HybridPackageManager.getHybridPackageDir(context).getPath() + "/" + getName() + "/" + getCurrentVersionOrMappedIfNull() + "/src/" + getPath();
	}

	/**
	 * Returns the stored zip MD5 text, or null when the file is missing or unreadable.
	 */
	@Nullable
	public String getCurrentVersionMD5Value() {
		FileInputStream is = null;
		try {
			is = new FileInputStream(getCurrentVersionMD5File());
			return IOUtils.toString(is);
		} catch (Exception e) {
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The version directory must already exist, or the write fails and the error is only printed.
	 */
	public void saveCurrentVersionMD5(String md5) {
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(getCurrentVersionMD5File());
			IOUtils.write(md5, os);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Only URIs whose scheme is "file", in any case, are handled; anything else gives null. After
	 * the hybrid dir prefix and leading slashes are removed, the first two segments are the name
	 * and version, and dropping "name/version/src/" leaves the page path. For
	 * ".../shop/1.2.0/src/a/b.html?x=1" this gives "shop", "1.2.0" and "a/b.html", because
	 * Uri.getPath excludes the query. With fewer than two segments the index error is caught and
	 * null is returned.
	 */
	@Nullable
	public static HybridPackageUri parse(Context context, String mapLocalPath) {
		HybridPackageUri hybridPackageUri = null;
		if (TextUtils.isEmpty(mapLocalPath) == false) {
			try {
				Uri uri = Uri.parse(mapLocalPath);
				if (File.class.getSimpleName().equalsIgnoreCase(uri.getScheme())) {
					File dir = HybridPackageManager.getHybridPackageDir(context);
					String pathEx = uri.getPath().replace(dir.getPath(), "");
					while (pathEx.startsWith("/")) {
						pathEx = pathEx.substring(1);
					}
					String[] split = pathEx.split("/");
					String name = split[0];
					String version = split[1];
					String path = pathEx.replace(name + "/" + version + "/src/", "");
					hybridPackageUri = new HybridPackageUri(context, name, version, path);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hybridPackageUri;
	}
}
