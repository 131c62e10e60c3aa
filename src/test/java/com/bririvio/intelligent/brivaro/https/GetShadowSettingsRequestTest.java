/*
 * Runs the doorbell settings request against a DoorbellCloud that knows one device, "lock1", owned
 * by USER and holding two settings. setUp binds DoorBellService, logs it in, and waits until the
 * device list is loaded before any request is made. The test first fetches the details into
 * MyApplication.brivaroDeviceSetting. It then posts a change and waits until
 * ACTION_SET_BRIVARO_DEVICE_SUCCESS has been broadcast, and checks that the cloud now stores the
 * new value. tearDown clears the static state that each await polls, so a later test cannot pass
 * on values left behind.
 */
package com.bririvio.intelligent.brivaro.https;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brivaro.cloud.DoorbellCloud;
import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.brivaro.BrivaroAction;
import com.bririvio.intelligent.brivaro.BrivaroInfo;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * A doorbell's settings "shadow": fetched from the cloud (stand-in) into MyApplication's map, and
 * a change posted back.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class GetShadowSettingsRequestTest {
    private static final String USER = "13800000000";

    private Application app;
    private DoorbellCloud cloud;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        cloud = new DoorbellCloud();
        cloud.start();
        // The settings start as sense_time 5 and wifi_save_power 1. The test reads the first back
        // and changes the second.
        DoorbellCloud.Device bell = cloud.addDevice(USER, "lock1", "lock-lock1", "Front door", 1008);
        bell.settings.put("sense_time", 5);
        bell.settings.put("wifi_save_power", 1);
        cloud.setOnline("lock1", true);
        DoorBellService service = DoorBellServiceBinding.bind();
        DoorBellServiceBinding.login(service, USER);
        DoorBellService.icvss.brivaroGetDeviceList();
        // setUp returns only once BrivaroInfo.buddyInfos is non-null, which tearDown resets to
        // null again.
        DoorBellServiceBinding.await("device list", () -> BrivaroInfo.buddyInfos != null);
    }

    @After
    public void tearDown() {
        MyApplication.brivaroDeviceSetting.clear();
        BrivaroInfo.buddyInfos = null;
        // The service binding is released while the cloud is still running. Only after that is the
        // cloud stopped.
        DoorBellServiceBinding.release();
        cloud.stop();
    }

    private GetShadowSettingsRequest request(String json, int type, int setType) {
        // Every request targets "lock1" as USER. The json, type and setType are the only arguments
        // that vary between the two requests.
        return new GetShadowSettingsRequest(app, new BrivaroPreference(app), USER, null, null, null,
                "lock1", "", json, type, setType);
    }

    @Test
    public void settingsAreFetchedAndAChangeIsPostedBack() throws Exception {
        request(null, GetShadowSettingsRequest.SHADOW_SETTINS_DETAILS, 0).requestUrl();
        DoorBellServiceBinding.await("settings", () -> MyApplication.brivaroDeviceSetting.get("lock1") != null);
        // The integer 5 stored in the cloud comes back as the string "5" from getSense_time().
        assertEquals("5", MyApplication.brivaroDeviceSetting.get("lock1").getSettings().getSense_time());

        // This changes wifi_save_power from 1 to 0, and setType 7 is passed through unchanged.
        request("{\"wifi_save_power\":0}", GetShadowSettingsRequest.SHADOW_SETTINGS_REQUEST, 7).requestUrl();
        DoorBellServiceBinding.await("update answer", () -> {
            // All broadcasts sent so far are searched, not only the newest, because other
            // broadcasts may come after the success one.
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (BrivaroAction.ACTION_SET_BRIVARO_DEVICE_SUCCESS.equals(sent.getAction())) {
                    return true;
                }
            }
            return false;
        });
        // The cloud's stored value must now read 0, which shows the change reached the cloud and
        // did not only update the app's map.
        assertEquals(0, cloud.device("lock1").settings.getInt("wifi_save_power"));
    }
}
