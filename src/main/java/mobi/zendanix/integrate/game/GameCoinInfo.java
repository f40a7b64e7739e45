/*
 * A mutable bean that describes one game-coin record: when it happened, which server and role it
 * belongs to (id, name, level), the coin amount and a free extra string. Its toString output is
 * meant for logs.
 */
package mobi.zendanix.integrate.game;

public class GameCoinInfo {

    /**
     * A long timestamp; the shown code does not fix its unit.
     */
    private long coinTime;
    private String serverId;
    private String roleId;
    /**
     * The coin amount is an int. The role level, by contrast, is kept as a String.
     */
    private int coinNumber;
    private String roleName;
    private String roleLevel;
    private String extStr;

    public long getCoinTime() {
        return coinTime;
    }

    public void setCoinTime(long coinTime) {
        this.coinTime = coinTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getCoinNumber() {
        return coinNumber;
    }

    public void setCoinNumber(int coinNumber) {
        this.coinNumber = coinNumber;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtStr() {
        return extStr;
    }

    public void setExtStr(String extStr) {
        this.extStr = extStr;
    }

    @Override
    public String toString() {
        // Fields print in a different order than they are declared: serverId comes after
        // roleLevel.
        return "GameCoinInfo{" +
                "coinTime=" + coinTime +
                ", roleId='" + roleId + '\'' +
                ", coinNumber=" + coinNumber +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", extStr='" + extStr + '\'' +
                '}';
    }
}
