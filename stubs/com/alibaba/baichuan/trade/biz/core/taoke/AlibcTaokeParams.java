/*
 * Stand-in for the Alibaba Baichuan trade SDK (阿里百川): the Taoke (淘客) affiliate parameters a page is opened with.
 */
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

/**
 * Stores pid, unionId and subPid from the constructor; only setAdzoneid returns this for chaining.
 */
public class AlibcTaokeParams {
    public String pid;
    public String unionId;
    public String subPid;
    public String adzoneid;
    public Map<String, String> extraParams;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
        this.unionId = unionId;
        this.subPid = subPid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setSubPid(String subPid) {
        this.subPid = subPid;
    }

    public AlibcTaokeParams setAdzoneid(String adzoneid) {
        this.adzoneid = adzoneid;
        return this;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }
}
