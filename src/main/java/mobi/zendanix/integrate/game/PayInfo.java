/*
 * A serializable bean that carries one payment request from the game into the SDK layer.
 * BaseGameMethod.pay sets appId on it before passing it on. BaseGameMethod.buildPayOrder reads the
 * coin name, total fee and ratio. PayPluginGameMethod also reads the CP order id and game server
 * id when it launches the plugin. callBackUrl is deprecated but still stored and printed.
 */
package mobi.zendanix.integrate.game;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Pay Info.
 *
 */
public class PayInfo implements Serializable {

    /**
     * 游戏服id
     */
    private int gameServerId;

    /**
     * 游戏方订单id
     */
    private String cpOrderId;

    /**
     * 总金额
     */
    private int totalFee;

    /**
     * 兑换比例
     */
    private int ratio;

    /**
     * 用户游戏币名称
     */
    private String coinName;

    /**
     * Defaults to false. Both setIsChange and setChange write this same field.
     */
    private boolean isChange = false;

    /**
     * Does the same thing as setChange.
     */
    public void setIsChange(boolean isChange) {
        this.isChange = isChange;
    }

    /**
     * 游戏账户id
     */
    private String userId;

    /**
     * 回调地址
     */
    @Deprecated
    private String callBackUrl;

    /**
     * 渠道订单id
     */
    private String channelOrderId;

    /**
     * 可扩展
     */
    private JSONObject ext;

    /**
     * 应用id
     */
    private String appId;


    /**
     * This deprecated accessor still works, and toString still prints the value.
     */
    @Deprecated
    public String getCallBackUrl() {
        return callBackUrl;
    }

    @Deprecated
    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public int getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(int gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    /**
     * buildPayOrder multiplies this by 100 to get a price in cents, so the value is read as whole
     * units: a fee of 6 becomes 600.
     */
    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    /**
     * Passed unchanged as the ratio on the order and to the plugin payment launcher.
     */
    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean isChange) {
        this.isChange = isChange;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelOrderId() {
        return channelOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }

    /**
     * Returns the stored JSONObject itself, so changes made through it affect this PayInfo.
     */
    public JSONObject getExt() {
        return ext;
    }

    public void setExt(JSONObject ext) {
        this.ext = ext;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        // BaseGameMethod.pay overwrites this with its static appId on every pay call.
        this.appId = appId;
    }

    @Override
    public String toString() {
        // Includes the deprecated callback URL, and ext is printed through JSONObject's own
        // toString.
        return "PayInfo{" +
                "gameServerId=" + gameServerId +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", totalFee=" + totalFee +
                ", ratio=" + ratio +
                ", coinName='" + coinName + '\'' +
                ", isChange=" + isChange +
                ", userId='" + userId + '\'' +
                ", callBackUrl='" + callBackUrl + '\'' +
                ", channelOrderId='" + channelOrderId + '\'' +
                ", appId='" + appId + '\'' +
                ", ext=" + ext +
                '}';
    }
}
