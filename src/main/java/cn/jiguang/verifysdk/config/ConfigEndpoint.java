/*
 * Builds the config and SMS endpoint URLs by adding fixed paths to the host string from
 * GlobalConfig.
 */
package cn.jiguang.verifysdk.config;

//服务端地址：只来自 setHosts（GlobalConfig.hosts），代码里没有固定地址
public class ConfigEndpoint {

    private static String getHost() {
        String hosts = GlobalConfig.hosts;
        if (hosts == null) {
            return null;
        }
        hosts = hosts.trim();
        if (hosts.endsWith("/")) {
            hosts = hosts.substring(0, hosts.length() - 1);
        }
        // A host without a scheme gets https, after any trailing slash is trimmed.
        return hosts.contains("://") ? hosts : "https://" + hosts;
    }

    public static String getConfigUrl() {
        return getHost() + "/v1/config";
    }

    public static String getSmsUrl() {
        return getHost() + "/v1/sms";
    }
}
