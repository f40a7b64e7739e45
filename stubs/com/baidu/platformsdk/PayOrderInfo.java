/*
 * Stands in for Baidu's platform SDK, a billing service that is not rebuilt: the order that pay
 * is given, as its log shows it.
 */
package com.baidu.platformsdk;

public class PayOrderInfo {

    private String cooperatorOrderSerial;
    private String productName;
    private long totalPriceCent;
    private int ratio;
    private String extInfo;
    private String cpUid;

    public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
        this.cooperatorOrderSerial = cooperatorOrderSerial;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTotalPriceCent(long totalPriceCent) {
        this.totalPriceCent = totalPriceCent;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setCpUid(String cpUid) {
        this.cpUid = cpUid;
    }

    @Override
    public String toString() {
        return "PayOrderInfo{serial=" + cooperatorOrderSerial + ", productName=" + productName
                + ", totalPriceCent=" + totalPriceCent + ", ratio=" + ratio + ", extInfo=" + extInfo
                + ", cpUid=" + cpUid + "}";
    }
}
