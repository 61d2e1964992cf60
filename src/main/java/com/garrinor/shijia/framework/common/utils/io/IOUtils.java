package com.garrinor.shijia.framework.common.utils.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers. None closes the streams it is given.
 */
public class IOUtils {

    public static int copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int total = 0, n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            total += n;
        }
        out.flush();
        return total;
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    public static String toString(InputStream in) throws IOException {
        return toString(in, "UTF-8");
    }

    public static String toString(InputStream in, String encoding) throws IOException {
        return new String(toByteArray(in), encoding);
    }

    public static void write(String data, OutputStream out) throws IOException {
        if (data != null) out.write(data.getBytes("UTF-8"));
    }
}
