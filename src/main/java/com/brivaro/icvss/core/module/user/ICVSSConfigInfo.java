/*
 * Carries one configuration record: a numeric id and two server address strings, held in public
 * fields that the getters and setters also expose. The key strings name entries for uid, id,
 * server addresses and token, but only id, serverIp and serverIpOther are stored. The uid, token
 * and non-core address keys have no matching field.
 */
package com.brivaro.icvss.core.module.user;

/**
 * 功能描述：ICVSS配置信息
 * 
 * 
 */
public class ICVSSConfigInfo {
    public static final String UID_KEY = "uid";
    public static final String ID_KEY = "id";
    public static final String SERVER_IP_KEY = "server_ip";
    public static final String SERVER_IP_OTHER_KEY = "server_ip_other";
    public static final String SERVER_IP_NON_CORE_KEY = "server_ip_non_core";
    public static final String TOKEN_KEY = "token";
    
    public int id;
    public String serverIp;
    public String serverIpOther;

    public ICVSSConfigInfo() {
    }
    
    /**
     * Assigns the three values as given without checks, so null addresses stay null.
     */
    public ICVSSConfigInfo(int id, String serverIp, String serverIpOther) {
        super();
        this.id = id;
        this.serverIp = serverIp;
        this.serverIpOther = serverIpOther;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getServerIpOther() {
        return serverIpOther;
    }

    public void setServerIpOther(String serverIpOther) {
        this.serverIpOther = serverIpOther;
    }

    @Override
    public String toString() {
        // The labels use the key spellings server_ip and server_ip_other rather than the field
        // names.
        return "ICVSSConfigInfo [id=" + id + ", server_ip=" + serverIp
                + ", server_ip_other=" + serverIpOther + "]";
    }
}
