/*
 * Sends one JSON POST to a fixed URL and turns the reply into a code and text pair. A non-200 HTTP
 * status comes back as-is with the raw body. For a 200 reply, its JSON code field decides whether
 * the caller gets the full body or only msg. Any exception becomes code -1 with the exception's
 * text. The optional FetchCallback brackets the whole call, with start before connecting and end
 * in finally.
 */
package cn.jiguang.verifysdk.util;

import android.util.Pair;

import cn.jiguang.verifysdk.config.VerifyConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

//向验证服务端 POST 一个 JSON，返回 (code, 内容)：code 0 时内容为服务端应答全文，否则为服务端的 code 和 msg
public class HttpRequest {
    private static final int TIMEOUT = 10000;
    private final String url;

    public HttpRequest(String url) {
        this.url = url;
    }

    public Pair<Integer, String> post(String body, String appKey, boolean withAppKey, VerifyConfigManager.FetchCallback callback) {
        if (callback != null) {
            callback.onFetchStart();
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (withAppKey) {
                conn.setRequestProperty("X-App-Key", appKey);
            }
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();

            int status = conn.getResponseCode();
            // Statuses of 400 and above carry their body on the error stream, and getInputStream
            // would throw for them.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = read(in);
            if (status != HttpURLConnection.HTTP_OK) {
                return new Pair<Integer, String>(status, text);
            }
            JSONObject json = new JSONObject(text);
            // A missing code field becomes -1, so a 200 reply without one is reported as a failure
            // carrying its msg.
            int code = json.optInt("code", -1);
            return new Pair<Integer, String>(code, code == 0 ? text : json.optString("msg"));
        } catch (Exception e) {
            return new Pair<Integer, String>(-1, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (callback != null) {
                callback.onFetchEnd();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        // getErrorStream can return null when the server sent no body, and that becomes empty
        // text.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
