/*
 * Uploads one file as a multipart POST through HttpURLConnection and returns the response text.
 */
package com.landatro.javase.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    /**
     * Posts file as the single part named field of a multipart/form-data request.
     * @return the response body as UTF-8 text, or null on a non-200 status or an I/O failure
     */
    public static String uploadFile(String url, String field, File file) {
        // The boundary comes from the current time in hex and must not appear in the file bytes,
        // since the server splits parts on it.
        String boundary = "----" + Long.toHexString(System.currentTimeMillis());
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(10000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            InputStream in = new FileInputStream(file);
            try {
                // Part layout: an opening boundary line, the disposition and type headers, an
                // empty line, the raw file bytes, then CRLF and the boundary followed by -- to
                // close the body.
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + field + "\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                StreamUtil.streamCopy(in, out);
                out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            } finally {
                StreamUtil.close(in);
                // The request body must be fully written and closed before getResponseCode reads
                // the reply.
                StreamUtil.close(out);
            }

            // Any status other than 200, other 2xx codes included, returns null without reading
            // the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream response = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                StreamUtil.streamCopy(response, body);
            } finally {
                StreamUtil.close(response);
            }
            // The whole response is buffered in memory before decoding.
            return body.toString("UTF-8");
        } catch (IOException e) {
            LoggerUtil.error(e);
            return null;
        } finally {
            if (conn != null) {
                // disconnect runs on success, on a non-200 status and after a logged IOException
                // alike.
                conn.disconnect();
            }
        }
    }
}
