/*
 * Feeds JSON messages, each tagged with a "method" field, straight into
 * ServerMessageResponse.onMessageResponse with no service or network involved. Each case then
 * checks the newest broadcast action together with the static BrivaroInfo.buddyInfos list or the
 * values stored in BrivaroPreference. Messages build on one another within a test: the device list
 * loaded first is the one that status and removal messages later change.
 */
package com.bririvio.intelligent.brivaro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bririvio.intelligent.brivaro.BrivaroAction;
import com.bririvio.intelligent.brivaro.BrivaroInfo;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Doorbell cloud messages turned into the broadcasts the screens wait for.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerMessageResponseTest {

    private Application app;
    private ServerMessageResponse response;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // buddyInfos is static, so it is cleared to keep a list left over from the other test from
        // counting here.
        BrivaroInfo.buddyInfos = null;
        response = new ServerMessageResponse(app, null);
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // An empty broadcast list fails with a readable message rather than an index error.
        assertTrue("no broadcast sent", sent.size() > 0);
        return sent.get(sent.size() - 1);
    }

    @Test
    public void deviceListStatusAndRemovalReachTheLockList() throws Exception {
        // The list has two devices but "onlines" names only b1. The uid and status from that entry
        // must therefore land on the first list entry, matched by bid.
        response.onMessageResponse(new JSONObject("{\"method\":\"bdylist\","
                + "\"bdylist\":[{\"bid\":\"b1\",\"name\":\"ab12-cam\",\"nick\":\"Door\",\"role\":1014},"
                + "{\"bid\":\"b2\",\"name\":\"cd34-cam\",\"role\":1008}],"
                + "\"onlines\":[{\"uid\":\"u1\",\"bid\":\"b1\",\"stat\":1,\"remoteupg\":1}]}"));
        assertEquals(BrivaroAction.ACTION_GET_DEVICE_LIST, lastBroadcast().getAction());
        assertEquals(2, BrivaroInfo.buddyInfos.size());
        assertEquals("u1", BrivaroInfo.buddyInfos.get(0).getUid());
        assertEquals(1, BrivaroInfo.buddyInfos.get(0).getBuddyStatus());

        // "status" stands in when "stat" is missing
        response.onMessageResponse(new JSONObject("{\"method\":\"devst\",\"bid\":\"b1\",\"status\":2,\"remoteupg\":0}"));
        Intent status = lastBroadcast();
        assertEquals(BrivaroAction.ACTION_GET_DEVICE_STATUS, status.getAction());
        assertEquals("b1", status.getStringExtra("bid"));
        assertEquals(2, status.getIntExtra("stat", -1));
        // The status message also updates the cached list entry for b1, from 1 to 2.
        assertEquals(2, BrivaroInfo.buddyInfos.get(0).getBuddyStatus());

        // With code 4001 the removal reports failure and the list keeps both devices. Only the
        // later on_bdy_removed message drops b2, leaving 1.
        response.onMessageResponse(new JSONObject("{\"method\":\"rmbdy_result\",\"bid\":\"b2\",\"code\":4001}"));
        assertEquals(BrivaroAction.ACTION_DELETE_DEVICE_FAIL, lastBroadcast().getAction());
        assertEquals(2, BrivaroInfo.buddyInfos.size());
        response.onMessageResponse(new JSONObject("{\"method\":\"on_bdy_removed\",\"bid\":\"b2\"}"));
        assertEquals(BrivaroAction.ACTION_DELETE_DEVICE_SUCCESS, lastBroadcast().getAction());
        assertEquals(1, BrivaroInfo.buddyInfos.size());
    }

    @Test
    public void loginKeepsTheSessionOrReportsTheFailure() throws Exception {
        // With code 4000 the uid and username are stored, and serverNoCoreIp is saved under the
        // "distributeNoCoreIp" key. serverIp is not checked.
        response.onMessageResponse(new JSONObject("{\"method\":\"login\",\"code\":4000,\"uid\":\"u9\","
                + "\"bid\":\"b9\",\"username\":\"13800000000\",\"serverIp\":\"127.0.0.1:1\","
                + "\"serverNoCoreIp\":\"127.0.0.1:2\"}"));
        BrivaroPreference preference = new BrivaroPreference(app);
        assertEquals("u9", preference.getUserUid());
        assertEquals("13800000000", preference.getString("userName"));
        assertEquals("127.0.0.1:2", preference.getString("distributeNoCoreIp"));
        // Every broadcast sent so far is checked, because success may send no broadcast and
        // lastBroadcast would then fail.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertTrue(!BrivaroAction.ACTION_BRIVARO_LOGIN_FAIL.equals(sent.getAction()));
        }

        // A login message carrying only code 4005 must end in ACTION_BRIVARO_LOGIN_FAIL.
        response.onMessageResponse(new JSONObject("{\"method\":\"login\",\"code\":4005}"));
        assertEquals(BrivaroAction.ACTION_BRIVARO_LOGIN_FAIL, lastBroadcast().getAction());
    }
}
