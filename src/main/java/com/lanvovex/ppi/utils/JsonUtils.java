/*
 * Downloads a URL's whole body as a UTF-8 string in one blocking call, so it must run off
 * Android's main thread.
 */
package com.lanvovex.ppi.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class JsonUtils {

    // The body of an HTTP GET of the URL, or null when it fails.
    public static String getJSONString(String url) {
        // Try-with-resources closes the stream on success and on failure. A malformed URL is also
        // an IOException, so it returns null too.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read returns -1 at the end of the stream.
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
