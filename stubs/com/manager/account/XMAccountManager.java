// Stand-in for the XM FunSDK (not served by any registry): the XM cloud account (register, sign in, the
// account's device list and its states), answered from XMCloud through the listeners on the main thread.
package com.manager.account;

import android.os.Message;

import com.lib.MsgContent;
import com.lib.XMCloud;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.manager.db.XMUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XMAccountManager extends BaseAccountManager {
    private static final XMAccountManager instance = new XMAccountManager();
    private final List<OnDevStateListener> stateListeners = new ArrayList<>();
    /** Codes sent to phones for registering, by phone number. */
    private final Map<String, String> phoneCodes = new HashMap<>();

    public static XMAccountManager getInstance() {
        return instance;
    }

    private static void ok(final OnAccountManagerListener l, final int msgId) {
        if (l != null) {
            XMCloud.post(() -> l.onSuccess(msgId));
        }
    }

    private static void fail(final OnAccountManagerListener l, final int msgId, final int errorId) {
        if (l != null) {
            XMCloud.post(() -> l.onFailed(msgId, errorId));
        }
    }

    public String getAccountName() {
        return XMCloud.current;
    }

    public String getPassword() {
        XMCloud.Account a = XMCloud.currentAccount();
        return a == null ? null : a.password;
    }

    public XMUserInfo getXmUserInfo() {
        XMCloud.Account a = XMCloud.currentAccount();
        return a == null ? null : new XMUserInfo(a.name, a.phone);
    }

    public boolean hasLogin() {
        return XMCloud.current != null;
    }

    /** The serial numbers of the signed-in account's devices (empty when signed out). */
    public List<String> getDevList() {
        XMCloud.Account a = XMCloud.currentAccount();
        return a == null ? new ArrayList<>() : new ArrayList<>(a.devs);
    }

    public int getDevState(String devId) {
        XMDevInfo info = DevDataCenter.getInstance().getDevInfo(devId);
        return info == null ? 0 : info.getDevState();
    }

    public void checkUserName(String userName, OnAccountManagerListener l) {
        if (userName == null || userName.isEmpty() || XMCloud.accounts.containsKey(userName)) {
            fail(l, XMCloud.MSG_CHECK_USER, XMCloud.E_USER_EXISTS);
        } else {
            ok(l, XMCloud.MSG_CHECK_USER);
        }
    }

    public void register(String userName, String pwd, OnAccountManagerListener l) {
        registerByPhoneNo(userName, pwd, null, null, l);
    }

    /** The code must be the one sent to the phone, when a code is given. */
    public void registerByPhoneNo(String userName, String pwd, String code, String phone, OnAccountManagerListener l) {
        if (userName == null || userName.isEmpty() || XMCloud.accounts.containsKey(userName)) {
            fail(l, XMCloud.MSG_REGISTER, XMCloud.E_USER_EXISTS);
            return;
        }
        if (pwd == null || pwd.length() < 8) {
            fail(l, XMCloud.MSG_REGISTER, XMCloud.E_PWD_FORMAT);
            return;
        }
        if (code != null && !code.isEmpty() && !code.equals(phoneCodes.get(phone))) {
            fail(l, XMCloud.MSG_REGISTER, XMCloud.E_NO_USER);
            return;
        }
        XMCloud.Account a = new XMCloud.Account();
        a.name = userName;
        a.password = pwd;
        a.phone = phone;
        XMCloud.accounts.put(userName, a);
        ok(l, XMCloud.MSG_REGISTER);
    }

    public void sendPhoneCodeForRegister(String userName, String phone, OnAccountManagerListener l) {
        if (phone == null || phone.isEmpty()) {
            fail(l, XMCloud.MSG_SEND_CODE, XMCloud.E_NO_USER);
            return;
        }
        // No message reaches the phone in this stub. The code is taken from the phone number's
        // hash as six digits with leading zeros, and it is kept by phone number so that
        // registerByPhoneNo can compare it. The real SDK instead has the cloud send the code to
        // the phone.
        phoneCodes.put(phone, String.format("%06d", Math.abs(phone.hashCode()) % 1000000));
        ok(l, XMCloud.MSG_SEND_CODE);
    }

    public void bindPhoneAccount(String phone, String code, OnAccountManagerListener l) {
        XMCloud.Account a = XMCloud.currentAccount();
        if (a == null) {
            fail(l, XMCloud.MSG_BIND_PHONE, XMCloud.E_NOT_LOGIN);
            return;
        }
        a.phone = phone;
        ok(l, XMCloud.MSG_BIND_PHONE);
    }

    public void modifyPwd(String userName, String oldPwd, String newPwd, OnAccountManagerListener l) {
        XMCloud.Account a = XMCloud.accounts.get(userName);
        if (a == null || !a.password.equals(oldPwd)) {
            fail(l, XMCloud.MSG_MODIFY_PWD, XMCloud.E_NO_USER);
        } else if (newPwd == null || newPwd.length() < 8) {
            fail(l, XMCloud.MSG_MODIFY_PWD, XMCloud.E_PWD_FORMAT);
        } else {
            a.password = newPwd;
            ok(l, XMCloud.MSG_MODIFY_PWD);
        }
    }

    /** Signs in; the account's devices (with the shares it accepted) fill DevDataCenter. */
    public void login(String userName, String pwd, int loginType, OnAccountManagerListener l) {
        XMCloud.Account a = userName == null ? null : XMCloud.accounts.get(userName);
        if (a == null || !a.password.equals(pwd)) {
            fail(l, XMCloud.MSG_LOGIN, XMCloud.E_NO_USER);
            return;
        }
        XMCloud.current = userName;
        DevDataCenter.getInstance().clear();
        for (String devId : a.devs) {
            XMCloud.Camera c = XMCloud.camera(devId);
            DevDataCenter.getInstance().addDev(XMCloud.devInfo(c));
        }
        ok(l, XMCloud.MSG_LOGIN);
    }

    public void logout() {
        XMCloud.current = null;
        DevDataCenter.getInstance().clear();
    }

    public void addDev(XMDevInfo info, OnAccountManagerListener l) {
        addDev(info, true, l);
    }

    /** Adds a camera to the account; its login must open the camera. */
    public void addDev(XMDevInfo info, boolean isUnbindDevUnderOtherAccount, OnAccountManagerListener l) {
        XMCloud.Account a = XMCloud.currentAccount();
        if (a == null) {
            fail(l, XMCloud.MSG_ADD_DEV, XMCloud.E_NOT_LOGIN);
            return;
        }
        String devId = info.getDevId();
        for (String d : a.devs) {
            if (d.equalsIgnoreCase(devId)) {
                fail(l, XMCloud.MSG_ADD_DEV, XMCloud.E_DEV_EXISTS);
                return;
            }
        }
        XMCloud.Camera c = XMCloud.camera(devId);
        if (!c.user.equals(info.getDevUserName())) {
            fail(l, XMCloud.MSG_ADD_DEV, XMCloud.E_DEV_USER);
            return;
        }
        if (!c.password.equals(info.getDevPassword() == null ? "" : info.getDevPassword())) {
            fail(l, XMCloud.MSG_ADD_DEV, XMCloud.E_DEV_PWD);
            return;
        }
        a.devs.add(devId);
        c.type = info.getDevType();
        info.setDevState(c.state);
        DevDataCenter.getInstance().addDev(info);
        ok(l, XMCloud.MSG_ADD_DEV);
    }

    public void deleteDev(String devId, OnAccountManagerListener l) {
        XMCloud.Account a = XMCloud.currentAccount();
        if (a == null) {
            fail(l, XMCloud.MSG_DELETE_DEV, XMCloud.E_NOT_LOGIN);
            return;
        }
        String found = null;
        for (String d : a.devs) {
            if (d.equalsIgnoreCase(devId)) {
                found = d;
            }
        }
        if (found == null) {
            fail(l, XMCloud.MSG_DELETE_DEV, XMCloud.E_NOT_SUPPORTED);
            return;
        }
        a.devs.remove(found);
        DevDataCenter.getInstance().removeDev(devId);
        ok(l, XMCloud.MSG_DELETE_DEV);
    }

    /** Reads one device's state from the cloud into DevDataCenter. */
    public void updateDevStateFromServer(final OnDevStateListener l, final String devId) {
        if (l != null && !stateListeners.contains(l)) {
            stateListeners.add(l);
        }
        XMCloud.post(() -> {
            refresh(devId);
            if (stateListeners.contains(l)) {
                l.onUpdateDevState(devId);
                l.onUpdateCompleted();
            }
        });
    }

    public void updateAllDevStateFromServer(final List<String> devIds, final OnDevStateListener l) {
        if (l != null && !stateListeners.contains(l)) {
            stateListeners.add(l);
        }
        final List<String> ids = devIds == null ? new ArrayList<>() : new ArrayList<>(devIds);
        XMCloud.post(() -> {
            for (String devId : ids) {
                refresh(devId);
                if (l != null && stateListeners.contains(l)) {
                    l.onUpdateDevState(devId);
                }
            }
            if (l != null && stateListeners.contains(l)) {
                l.onUpdateCompleted();
            }
        });
    }

    private static void refresh(String devId) {
        XMCloud.Camera c = XMCloud.camera(devId);
        XMDevInfo info = DevDataCenter.getInstance().getDevInfo(devId);
        if (info == null) {
            info = XMCloud.devInfo(c);
            DevDataCenter.getInstance().addDev(info);
        }
        info.setDevState(c.state);
        info.setDevMasterCtrlState(c.state);
    }

    public void removeDevStateListener(OnDevStateListener l) {
        stateListeners.remove(l);
    }
}
