package com.garrinor.shijia.framework.common.utils.cache;

import android.content.Context;

import com.garrinor.shijia.framework.common.utils.MD5Util;
import com.garrinor.shijia.framework.common.utils.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * String values under string keys, each with an optional lifetime, kept in memory or as files in
 * a folder of the app's cache dir. A file holds the expiry time (ms, -1 = never) on its first
 * line, then the value.
 */
public class CacheManager {
    private final File dir;
    private final Map<String, String[]> memory = new HashMap<String, String[]>();

    public CacheManager(Context context, String dirName) {
        dir = new File(context.getCacheDir(), dirName);
        dir.mkdirs();
    }

    /**
     * @param expiredSec seconds the value stays valid; below 0 it never expires
     */
    public synchronized void put(String key, String value, int expiredSec, boolean inMemory) {
        String expireAt = String.valueOf(expiredSec < 0 ? -1 : System.currentTimeMillis() + expiredSec * 1000L);
        if (inMemory) {
            memory.put(key, new String[]{expireAt, value});
            return;
        }
        try {
            dir.mkdirs();
            OutputStream out = new FileOutputStream(fileOf(key));
            try {
                IOUtils.write(expireAt + "\n" + value, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The value, or null when there is none or it has expired (an expired entry is removed).
     */
    public synchronized String getAsString(String key, boolean inMemory) {
        String[] entry = null;
        File file = fileOf(key);
        if (inMemory) {
            entry = memory.get(key);
        } else if (file.exists()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    String text = IOUtils.toString(in);
                    int nl = text.indexOf('\n');
                    entry = new String[]{text.substring(0, nl), text.substring(nl + 1)};
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (entry == null) return null;
        long expireAt = Long.parseLong(entry[0]);
        if (expireAt >= 0 && expireAt < System.currentTimeMillis()) {
            if (inMemory) memory.remove(key);
            else file.delete();
            return null;
        }
        return entry[1];
    }

    /**
     * Drops every entry, in memory and on disk.
     */
    public synchronized void clearCache() {
        memory.clear();
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) f.delete();
    }

    private File fileOf(String key) {
        return new File(dir, MD5Util.getMD5String(key));
    }
}
