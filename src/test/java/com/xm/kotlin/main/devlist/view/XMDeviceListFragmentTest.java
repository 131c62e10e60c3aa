/*
 * Sets up an XM account with one camera through XMAccountManager and changes the camera's state
 * afterwards. It then shows XMDeviceListFragment in an activity and reads the first row of its
 * RecyclerView. The test checks the item count, the camera id and the state label.
 */
package com.xm.kotlin.main.devlist.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.intelligent.R;
import com.lib.MsgContent;
import com.lib.XMCloud;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.basic.G;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.manager.db.XMDevInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The XM device list (Kotlin fragment, presenter and adapter) shows the signed-in account's cameras and their states. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XMDeviceListFragmentTest {
    private static final String CAM = "a1b2c3d4e5f60002";

    /**
     * A listener that ignores all three callbacks. The test checks the outcome through the list
     * instead of the account results.
     */
    private static final BaseAccountManager.OnAccountManagerListener IGNORE = new BaseAccountManager.OnAccountManagerListener() {
        @Override
        public void onSuccess(int msgId) {
        }

        @Override
        public void onFailed(int msgId, int errorId) {
        }

        @Override
        public void onFunSDKResult(Message msg, MsgContent content) {
        }
    };

    @Test
    public void listsTheAccountsCamerasWithTheirStates() {
        XMCloud.reset();
        XMAccountManager am = XMAccountManager.getInstance();
        // Called in the order register, login, add, so the device is added while the account is
        // signed in.
        am.register("alice", "pass1234", IGNORE);
        am.login("alice", "pass1234", 1, IGNORE);
        SDBDeviceInfo sdb = new SDBDeviceInfo();
        // The mac and the name fields both hold the camera id.
        G.SetValue(sdb.st_0_Devmac, CAM);
        G.SetValue(sdb.st_1_Devname, CAM);
        G.SetValue(sdb.st_4_loginName, "admin");
        sdb.st_7_nType = 21;
        XMDevInfo info = new XMDevInfo();
        info.sdbDevInfoToXMDevInfo(sdb);
        am.addDev(info, true, IGNORE);
        // Idling runs whatever addDev posted to the main looper before the camera's state is
        // changed.
        shadowOf(Looper.getMainLooper()).idle();
        XMCloud.camera(CAM).state = 2;   // the camera went to sleep since it was added

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        XMDeviceListFragment fragment = new XMDeviceListFragment();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // commitNow attaches the fragment synchronously. Idling then runs anything the fragment
        // posted while loading its list.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = fragment.getView().findViewById(R.id.rv_dev_list);
        // Measuring and laying out the RecyclerView is what makes it create row views. Without
        // layout, getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals(CAM, ((TextView) row.findViewById(R.id.tv)).getText().toString());
        // The row shows state 2, the value set after the camera was added. So the list reads the
        // camera's current state, not the one present at add time.
        assertEquals("在线状态:2", ((TextView) row.findViewById(R.id.tv_right)).getText().toString());
    }
}
