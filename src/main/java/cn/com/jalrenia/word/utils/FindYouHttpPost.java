/*
 * Performs a blocking HTTP GET and parses the body as one JSON object, turning every failure into
 * null.
 */
package cn.com.jalrenia.word.utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class FindYouHttpPost {

    /**
     * GET 请求，返回 JSON；失败返回 null。需在子线程调用
     */
    public static JSONObject get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            // A stalled connect or a single stalled read fails after 10 seconds and ends in the
            // catch block.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200, including other 2xx codes, returns null without reading
            // the body.
            if (conn.getResponseCode() != 200) return null;
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares; a top-level JSON
            // array or invalid JSON throws JSONException, which is caught below.
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null return.
            if (conn != null) conn.disconnect();
        }
    }
}
