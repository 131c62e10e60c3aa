/*
 * Holds what a successful login returns: session and account identity, STUN, TURN and relay
 * endpoints with credentials, and push and contact details. Every field is public and mutable, so
 * WSClient fills it field by field from the login reply before passing it to onLoginSuccess.
 */
package com.brivaro.icvss.websocket;

public class LoginInfo {

    public String sessionKey = null;
    public String uid = null;
    public String bid = null;
    public String punchIp = null;
    /**
     * Zero, like the other port fields, means no port has been set.
     */
    public int punchPort = 0;
    public String relayUser = null;
    public String relayPassword = null;
    public String relayRealm = null;
    public String stunIp = null;
    public int stunPort = 0;

    public String turnIp = null;
    /**
     * WSClient falls back to 3582 when the login reply has no "turnport" key, while stunPort and
     * relayPort fall back to 0.
     */
    public int turnPort = 0;
    public String relayIp = null;
    public int relayPort = 0;
    public String turnUser = null;
    public String turnPass = null;
    public String turnPassExtra = null;

    public String tinyId = null;
    public String nickname = null;
    public String username = null;
    /**
     * Printed directly after username in toString, with no separator between the two.
     */
    public int usernameSuffix = 0;

    public String pushService = null;

    public String email = null;
    public String phone = null;
    /**
     * Zero until a caller assigns it; the login reply handling in WSClient does not set it.
     */
    public long time = 0;

    @Override
    public String toString() {
        // Joins most fields into one string, but leaves out bid, punchIp, punchPort, relayUser,
        // relayPassword and relayRealm.
        return "" +
                "" + sessionKey + '\'' +
                ", uid='" + uid + '\'' +
                ", stunip='" + stunIp + '\'' +
                ", stunport=" + stunPort +
                ", turnip='" + turnIp + '\'' +
                ", turnport=" + turnPort +
                ", relayip='" + relayIp + '\'' +
                ", relayport=" + relayPort +
                ", turnusr='" + turnUser + '\'' +
                ", turnpass='" + turnPass +
                "" + turnPassExtra + '\'' +
                ", tinyid='" + tinyId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", username='" + username +
                "" + usernameSuffix +
                ", pushService='" + pushService + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", time=" + time +
                '}';
    }
}
