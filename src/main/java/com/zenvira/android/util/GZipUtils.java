package com.zenvira.android.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Compresses a message body: gzip of its UTF-8 bytes, as Base64 text so that it survives being sent
 * as a string.
 */
public class GZipUtils {
    public static String compress(String text) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes("UTF-8"));
            gzip.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            MobileAgentLog.e("MobileAgent", "compress failed: " + e.toString());
            return null;
        }
    }
}
