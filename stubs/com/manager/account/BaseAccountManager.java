// Stand-in for the XM FunSDK (not served by any registry): the account manager's listeners.
package com.manager.account;

import android.os.Message;

import com.lib.MsgContent;
import com.manager.base.BaseManager;

public abstract class BaseAccountManager extends BaseManager {

    public interface OnAccountManagerListener {
        void onSuccess(int msgId);

        void onFailed(int msgId, int errorId);

        void onFunSDKResult(Message msg, MsgContent content);
    }

    public interface OnDevStateListener {
        void onUpdateDevState(String devId);

        void onUpdateCompleted();
    }
}
