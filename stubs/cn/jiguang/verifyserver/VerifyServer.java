// Stand-in for JiGuang's verification server (config and SMS code), run on this machine with the JDK's
// com.sun.net.httpserver. It answers from a small data file (apps.json beside this file): per app key its
// config, SMS signatures and templates. The SDK reaches it only through setHosts(start()).
package cn.jiguang.verifyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nothing leaves this machine: the server listens only on a loopback port the system picks, every
 * reply is HTTP 200 with the outcome in the JSON code, and an app is known only by its X-App-Key
 * header, with no secret checked.
 */
public class VerifyServer {
    public static final String DATA_FILE = "stubs/cn/jiguang/verifyserver/apps.json";

    private final JSONObject apps;
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public VerifyServer(File dataFile) throws Exception {
        apps = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8")).getJSONObject("apps");
    }

    // 在本机回环地址的空闲端口上启动，返回给 setHosts 的地址
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/config", new Handler(false));
        server.createContext("/v1/sms", new Handler(true));
        server.start();
        InetSocketAddress addr = server.getAddress();
        return "http://" + addr.getHostString() + ":" + addr.getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject config(JSONObject app) throws Exception {
        JSONObject answer = new JSONObject(app.getJSONObject("config").toString());
        return answer.put("code", 0);
    }

    private JSONObject sms(JSONObject app, JSONObject req) throws Exception {
        String phone = req.optString("phone");
        String sign = app.getJSONObject("signs").optString(req.optString("signId"), null);
        String template = app.getJSONObject("templates").optString(req.optString("tempId"), null);
        if (!phone.matches("1[3-9][0-9]{9}")) {
            return error(3011, "invalid phone");
        } else if (sign == null) {
            return error(3012, "invalid signId");
        } else if (template == null) {
            return error(3013, "invalid tempId");
        }
        // The code is six digits, zero-padded: nextInt(1000000) giving 4821 is sent as 004821, and
        // it is not stored, so nothing here can check it later.
        String code = String.format("%06d", random.nextInt(1000000));
        String msgId = UUID.randomUUID().toString().replace("-", "");
        // “发送”短信：打印到控制台
        System.out.println("[verify-server] sms " + msgId + " to " + phone + ": " + sign + template.replace("{code}", code));
        return new JSONObject().put("code", 0).put("msg_id", msgId);
    }

    private static JSONObject error(int code, String msg) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", code).put("msg", msg);
        } catch (JSONException ignored) {
            // a String or int value never fails
        }
        return answer;
    }

    private class Handler implements HttpHandler {
        private final boolean sms;

        Handler(boolean sms) {
            this.sms = sms;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            JSONObject answer;
            try {
                JSONObject req = new JSONObject(read(exchange.getRequestBody()));
                String appKey = exchange.getRequestHeaders().getFirst("X-App-Key");
                JSONObject app = appKey == null ? null : apps.optJSONObject(appKey);
                if (appKey == null || !"POST".equals(exchange.getRequestMethod())) {
                    answer = error(2998, "bad request");
                } else if (app == null) {
                    answer = error(3003, "appkey not exist");
                } else {
                    answer = sms ? sms(app, req) : config(app);
                }
            } catch (Exception e) {
                answer = error(2998, "bad request: " + e.getMessage());
            }
            byte[] bytes = answer.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
