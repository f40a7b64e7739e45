/*
 * A mutable bean that holds a player's role profile: identity (id, name), progress (level, vip),
 * location (area, areaId), guild, an event type and two timestamps. It is a plain holder with
 * getters and setters, plus a toString for logs.
 */
package mobi.zendanix.integrate.game;

/**
 * 角色信息。
 *
 */
public class RoleInfo {

    /**
     * Stored as a String, not a number, so callers format it themselves.
     */
    private String vip;

    /**
     * Also a String, which matches roleLevel in GameCoinInfo.
     */
    private String level;

    private String roleName;

    private String roleId;

    private String area;

    private String areaId;

    /**
     * A free string. Constants defines ROLE_TYPE_* values for entering a server, levelling up,
     * creating a role and exiting a server.
     */
    private String roleType;

    /**
     * A long that defaults to 0 when never set. The shown code does not fix its unit.
     */
    private long roleCreateTime;

    /**
     * Like roleCreateTime, this is a long that is 0 until it is set.
     */
    private long levelChangeTime;

    private String sociaty;

    /**
     * A free-form extra string that is stored and printed as is.
     */
    private String extInfo;

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getLevelChangeTime() {
        return levelChangeTime;
    }

    public void setLevelChangeTime(long levelChangeTime) {
        this.levelChangeTime = levelChangeTime;
    }

    public String getSociaty() {
        return sociaty;
    }

    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    @Override
    public String toString() {
        // Prints every field, including both timestamps, in declaration order.
        return "RoleInfo{" +
                "vip='" + vip + '\'' +
                ", level='" + level + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", area='" + area + '\'' +
                ", areaId='" + areaId + '\'' +
                ", roleType='" + roleType + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", levelChangeTime=" + levelChangeTime +
                ", sociaty='" + sociaty + '\'' +
                ", extInfo='" + extInfo + '\'' +
                '}';
    }
}
