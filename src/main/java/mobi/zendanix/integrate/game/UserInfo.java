/*
 * Immutable login result: verifyLogin fills it with the channel's uid as the login account and its
 * token as the session id.
 */
package mobi.zendanix.integrate.game;

/**
 * 登录用户信息：渠道账号和会话
 */
public class UserInfo {

    private final String loginAccount;
    private final String sessionId;

    public UserInfo(String loginAccount, String sessionId) {
        this.loginAccount = loginAccount;
        this.sessionId = sessionId;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getSessionId() {
        return sessionId;
    }
}
