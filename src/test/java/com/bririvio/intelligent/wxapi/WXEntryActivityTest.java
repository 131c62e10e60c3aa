/*
 * Serializes a share response into a bundle and sends it through the WeChat SDK's message channel.
 * It captures the activity intent that send produces and launches WXEntryActivity with that
 * intent. It then checks that the response reaches the activity's callback and that the activity
 * finishes.
 */
package com.bririvio.intelligent.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** WeChat answers a share: it opens the app's WXEntryActivity, which takes the answer and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatsAnswerToAShareIsTakenAndTheScreenCloses() {
        Application app = RuntimeEnvironment.getApplication();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = "share1";
        Bundle bundle = new Bundle();
        // The response travels only as bundle extras, so it must be written into the bundle before
        // the bundle is attached to the channel args.
        resp.toBundle(bundle);

        // WeChat sends its answer through the SDK's channel to <package>.wxapi.WXEntryActivity
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=test";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // Robolectric records started activities instead of launching them. The next recorded
        // intent is the one send produced.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token"); // WeChat's mark on its intents

        // setup drives the activity through create, start and resume, so the launch intent is
        // handled before the assertions run.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(ShadowLog.getLogsForTag("AbsWXCallbackActivity").get(0).msg.startsWith("onResp"));
        assertTrue(entry.isFinishing());
    }
}
