/*
 * Holds an ordered list of channel entries and hands them out one at a time, skipping any marked
 * failed. The token flow and the login flow each get their own Channels over the same item list. A
 * failure recorded in one therefore does not hide that channel from the other. Both share the
 * constructor's autoChannel value.
 */
package cn.jiguang.verifysdk.model;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 联通的取号通道(CU、CU2)及其 appId/appKey；autoChannel 为 1 时一个通道失败后换下一个
 */
public class ChannelInfo {
    public final Channels tokenChannels;
    public final Channels loginChannels;

    public ChannelInfo(List<Item> items, int autoChannel) {
        tokenChannels = new Channels(items, autoChannel);
        loginChannels = new Channels(items, autoChannel);
    }

    public static class Item {
        public final String channel;
        public final String appId;
        public final String appKey;

        public Item(String channel, String appId, String appKey) {
            this.channel = channel;
            this.appId = appId;
            this.appKey = appKey;
        }
    }

    public static class Channels {
        public final int autoChannel;
        private final List<Item> items;
        /**
         * These are the channel names reported failed, guarded by this object's lock, as are
         * markFailed and next.
         */
        private final Set<String> failed = new HashSet<String>();

        Channels(List<Item> items, int autoChannel) {
            this.items = items;
            this.autoChannel = autoChannel;
        }

        public synchronized void markFailed(String channel) {
            failed.add(channel);
        }

        public Item next(boolean reset) {
            return next(null, reset);
        }

        // channel 不为空时取该通道，否则取第一个未失败的通道；reset 清除失败记录
        public synchronized Item next(String channel, boolean reset) {
            // Clearing happens before the scan. A named channel is returned even if it is marked
            // failed. Null means no name matched, or every channel has failed.
            if (reset) {
                failed.clear();
            }
            for (Item item : items) {
                if (channel != null ? channel.equals(item.channel) : !failed.contains(item.channel)) {
                    return item;
                }
            }
            return null;
        }
    }
}
