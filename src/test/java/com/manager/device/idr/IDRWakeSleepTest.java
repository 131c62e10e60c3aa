/*
 * Runs IDRWake and Sleep against one camera registered in XMCloud and DevDataCenter. It collects
 * IDRStateResult events from EventBus, and callback outcomes as strings such as "ok 2". Callback
 * results are asserted only after idling the main looper. Each test then compares the state FunSDK
 * reports with the state cached in DevDataCenter.
 */
package com.manager.device.idr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lib.FunSDK;
import com.lib.XMCloud;
import com.manager.db.DevDataCenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The tree's low-power camera requests (IDRWake, Sleep) wake and sleep a door camera through FunSDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IDRWakeSleepTest {
    private static final String CAM = "a1b2c3d4e5f60003";
    private final List<IDRStateResult> events = new ArrayList<>();
    private final List<String> results = new ArrayList<>();
    /**
     * Records each outcome as its prefix plus the state number, so the order of entries in results
     * is the order of the callbacks.
     */
    private final IDRManagerCallBack callBack = new IDRManagerCallBack() {
        @Override
        public void onSuccess(int state) {
            results.add("ok " + state);
        }

        @Override
        public void onFail(int state) {
            results.add("fail " + state);
        }
    };

    @Subscribe
    public void onState(IDRStateResult r) {
        events.add(r);
    }

    @Before
    public void setUp() {
        // Clears both the XMCloud data and the DevDataCenter cache first, so a camera state
        // changed by one test does not carry into the next.
        XMCloud.reset();
        DevDataCenter.getInstance().clear();
        DevDataCenter.getInstance().addDev(XMCloud.devInfo(XMCloud.camera(CAM)));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is process-wide. Without unregistering, an earlier test instance would
        // keep receiving and storing events.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void sleepThenWakeUpUpdatesTheCachedState() {
        assertTrue(new Sleep(CAM).sleep(null));
        // The sleep event is checked before idling, so it is posted during sleep itself.
        assertEquals(IDRWake.IDR_SLEEP, events.get(0).getState());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, FunSDK.GetDevState(CAM, 8));

        IDRWake wake = new IDRWake(CAM);
        assertTrue(wake.getDevStateFromServer(callBack));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok 2", results.get(0));
        // The state read from the server is written into the cached device info.
        assertEquals(2, DevDataCenter.getInstance().getDevInfo(CAM).getDevState());

        assertTrue(wake.wakeUp(callBack));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok 0", results.get(1));
        assertEquals(IDRWake.IDR_WEAK_SUCCESS, wake.getState());
        assertEquals(1, DevDataCenter.getInstance().getDevInfo(CAM).getDevState());
    }

    @Test
    public void aCameraInDeepSleepCannotBeWoken() {
        // With the camera in state 5, the wake request fails with XMCloud's connect error.
        XMCloud.camera(CAM).state = 5;
        IDRWake wake = new IDRWake(CAM);
        assertTrue(wake.wakeUp(callBack));
        shadowOf(Looper.getMainLooper()).idle();
        // wakeUp returned true even though waking failed. The outcome is reported only through the
        // callback.
        assertEquals("fail " + XMCloud.E_DEV_CONNECT, results.get(0));
        assertEquals(IDRWake.IDR_WEAK_FAILURE, wake.getState());

        assertTrue(wake.getDevStateFromServer(callBack));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fail 3", results.get(1));
        // Although the state query reports failure, the cache holds the camera's state 5.
        assertEquals(5, DevDataCenter.getInstance().getDevInfo(CAM).getDevState());
    }
}
