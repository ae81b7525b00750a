/*
 * Stand-in for the JD Kepler SDK (京东开普勒): the customer info and union position id a JD page is opened with.
 */
package com.kepler.jd.sdk.bean;

import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

public class KeplerAttachParameter {
    public static final int MAX_CUSTOMER_INFO = 256;

    private String customerInfo;
    private int positionId;

    public void setCustomerInfo(String customerInfo) throws KeplerBufferOverflowException {
        if (customerInfo != null && customerInfo.length() > MAX_CUSTOMER_INFO) {
            throw new KeplerBufferOverflowException("customerInfo 超过 " + MAX_CUSTOMER_INFO + " 个字符");
        }
        this.customerInfo = customerInfo;
    }

    public String getCustomerInfo() {
        return customerInfo;
    }

    public void setPositionId(int positionId) throws KeplerBufferOverflowException {
        this.positionId = positionId;
    }

    public int getPositionId() {
        return positionId;
    }
}
