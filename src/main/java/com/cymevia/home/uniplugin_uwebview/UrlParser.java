/*
 * Splits the query part of a URL into a name-to-value map, without any URL decoding.
 */
package com.cymevia.home.uniplugin_uwebview;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析 URL 的参数，保留大小写（encrypt 区分大小写）
 */
public class UrlParser {

    public static Map<String, String> URLRequest(String url) {
        Map<String, String> mapRequest = new HashMap<>();
        int start = url.indexOf('?');
        if (start < 0) {
            return mapRequest;
        }
        String query = url.substring(start + 1);
        // The fragment is dropped, so "a?x=1#y" gives x mapped to "1".
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String param : query.split("&")) {
            int eq = param.indexOf('=');
            // A later duplicate name overwrites an earlier one. "flag" maps to an empty value, and
            // "=v" has eq 0, so it is stored whole as a key with an empty value.
            if (eq > 0) {
                mapRequest.put(param.substring(0, eq), param.substring(eq + 1));
            } else if (param.length() > 0) {
                mapRequest.put(param, "");
            }
        }
        return mapRequest;
    }
}
