// Stand-in for DCloud's uni-app share module (io.dcloud.share.mm, no Maven artifact): the base of the
// app's WeChat callback activity. WeChat starts <package>.wxapi.WXEntryActivity with its request or its
// answer to a share; the served WeChat SDK reads the intent and calls onReq / onResp, and the activity
// closes, back to the screen that shared.
package io.dcloud.share.mm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AbsWXCallbackActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "AbsWXCallbackActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null, false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!api.handleIntent(intent, this)) {
            Log.w(TAG, "not a WeChat intent");
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i(TAG, "onReq type " + req.getType());
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "onResp type " + resp.getType() + " errCode " + resp.errCode);
        finish();
    }
}
