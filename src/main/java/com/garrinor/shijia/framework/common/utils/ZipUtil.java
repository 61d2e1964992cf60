package com.garrinor.shijia.framework.common.utils;

import com.garrinor.shijia.framework.common.utils.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip (a hybrid package) into a folder.
 */
public class ZipUtil {

    public static void unzip(File zipFile, String toDir) throws IOException {
        InputStream in = new FileInputStream(zipFile);
        try {
            unzip(in, new File(toDir));
        } finally {
            in.close();
        }
    }

    public static void unzip(InputStream in, File toDir) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        ZipEntry entry;
        while ((entry = zin.getNextEntry()) != null) {
            File file = new File(toDir, entry.getName());
            String dirPath = toDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            if (!filePath.equals(dirPath) && !filePath.startsWith(dirPath + File.separator)) {
                throw new IOException("Zip entry is outside the target folder: " + entry.getName());
            }
            if (entry.isDirectory()) {
                file.mkdirs();
            } else {
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    IOUtils.copy(zin, out);
                } finally {
                    out.close();
                }
            }
            zin.closeEntry();
        }
    }
}
