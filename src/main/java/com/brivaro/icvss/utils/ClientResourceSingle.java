/*
 * Holds one process-wide set of user credentials and server addresses as plain mutable fields.
 * getInstance returns the single instance, created when the nested holder class is first
 * initialized, which the JVM does once. Nothing validates or synchronizes the values, and each
 * field is null or false until its setter runs.
 */
package com.brivaro.icvss.utils;

import org.apache.commons.lang3.StringUtils;

public class ClientResourceSingle {

    private final String TAG = "ClientResourceSingle";

    private String userName;
    private String userToken;
    private String userUid;
    private String userBid;

    /**
     * Setters store these as given, with no format check.
     */
    private String distributeDefIp;             
    private String distributeCoreIp;
    private String distributeNoCoreIp;
    
    /**
     * Primitive flags that read false until set.
     */
    private boolean mainLand;       
    private boolean isSupportPhoneRegis;        

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private ClientResourceSingle() {
    }

    /**
     * Loaded only on the first getInstance call, which delays creation until then without explicit
     * locking.
     */
    private static class SingletonHolder {
        private static ClientResourceSingle INSTANCE = new ClientResourceSingle();
    }

    public static ClientResourceSingle getInstance() {
        return SingletonHolder.INSTANCE;
    }
    
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Logs an error when the token is null, empty or whitespace only, but still returns it, so
     * callers must handle a missing value; the other string getters apart from getUserName behave
     * the same way.
     */
    public String getUserToken() {
        if (StringUtils.isBlank(this.userToken)) {
            ELog.e(TAG, " UserToken is null... ");
        }
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserUid() {
        if (StringUtils.isBlank(this.userUid)) {
            ELog.e(TAG, " UserUid is null... ");
        }
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getUserBid() {
        if (StringUtils.isBlank(this.userBid)) {
            ELog.e(TAG, " UserBid is null... ");
        }
        return userBid;
    }

    public void setUserBid(String userBid) {
        this.userBid = userBid;
    }

    public String getDistributeDefIp() {
        if (StringUtils.isBlank(this.distributeDefIp)) {
            ELog.e(TAG, " DistributeDefIp is null... ");
        }
		return distributeDefIp;
	}

	public void setDistributeDefIp(String distributeDefIp) {
		this.distributeDefIp = distributeDefIp;
	}

    public String getDistributeCoreIp() {
        if (StringUtils.isBlank(this.distributeCoreIp)) {
            ELog.e(TAG, " DistributeCoreIp is null... ");
        }
		return distributeCoreIp;
	}

	public void setDistributeCoreIp(String distributeCoreIp) {
		this.distributeCoreIp = distributeCoreIp;
	}

    public String getDistributeNoCoreIp() {
        if (StringUtils.isBlank(this.distributeNoCoreIp)) {
            ELog.e(TAG, " DistributeNoCoreIp is null... ");
        }
		return distributeNoCoreIp;
	}

	public void setDistributeNoCoreIp(String distributeNoCoreIp) {
		this.distributeNoCoreIp = distributeNoCoreIp;
	}

	public boolean isMainLand() {
		return mainLand;
	}

	public void setMainLand(boolean mainLand) {
		this.mainLand = mainLand;
	}

	public boolean isSupportPhoneRegis() {
		return isSupportPhoneRegis;
	}

	public void setSupportPhoneRegis(boolean isSupportPhoneRegis) {
		this.isSupportPhoneRegis = isSupportPhoneRegis;
	}
}
