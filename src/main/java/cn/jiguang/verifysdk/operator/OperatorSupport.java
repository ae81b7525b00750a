/*
 * Keeps one process-wide, insertion-ordered set of usable channel names, which setLocalChannels
 * replaces as a whole. Every access locks on the class, so a reader never sees a half-replaced
 * set.
 */
package cn.jiguang.verifysdk.operator;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 本地支持的运营商通道：CM(移动)、CT2(电信)、CU/CU2(联通)；setSDKLoaclChannel 可限定
 */
public class OperatorSupport {
    private static final Set<String> channels = new LinkedHashSet<String>(Arrays.asList("CM", "CT2", "CU", "CU2"));

    public static synchronized boolean isSupported(String channel) {
        return channels.contains(channel);
    }

    public static synchronized String[] getOperators() {
        return channels.toArray(new String[0]);
    }

    /**
     * An empty argument leaves no channel supported. A null one throws after the set has already
     * been cleared.
     */
    public static synchronized void setLocalChannels(Set<String> localChannels) {
        channels.clear();
        channels.addAll(localChannels);
    }
}
