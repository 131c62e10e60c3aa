/*
 * Walks a split screen through its life on one freshly bound lock: the empty list, adding one,
 * seeing it listed, opening its detail and deleting it. The server is started before each test and
 * stopped after it, and the user is registered through SignedInUser. After adding and after
 * deleting, the count of screens is read straight from the backend, so the screens' server calls
 * are checked directly, not only what the screens display.
 */
package com.bririvio.intelligent.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.splitscreen.AddSplitScreenActivity;
import com.bririvio.intelligent.activity.splitscreen.SplitScreenDetailBleActivity;
import com.bririvio.intelligent.activity.splitscreen.SplitScreenManagerActivity;
import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.http.HttpConstant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The split screens (indoor displays) of a lock: list, add, open and delete one; on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class SplitScreenTest {
    private SignedInUser user;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // start returns the server's URL, which becomes the app's base URL for this test.
        HttpConstant.MAIN_URL = BackendServer.start();
        DoorBellServiceBinding.bind();
        user = SignedInUser.create(app, "secret123");
    }

    @After
    public void tearDown() {
        DoorBellServiceBinding.release();
        // Stopping here means the next test's setUp starts a new server.
        BackendServer.stop();
    }

    private int screensOnServer(String lockId) throws Exception {
        // Counts the entries in the data array the backend returns for the lock.
        return new JSONObject(SignedInUser.post("screenDevice/getScreenDeviceByLock", "mobilephone", user.phone,
                "token", user.token, "lockId", lockId)).getJSONArray("data").length();
    }

    // Lays the list out at an exact size so its rows exist, then returns the first row that has
    // the member row view. Rows without it, such as a header, are skipped.
    private static View layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.rl_member_list);
            if (row != null) {
                return row;
            }
        }
        throw new AssertionError("no split screen row");
    }

    @Test
    public void aSplitScreenIsAddedListedOpenedAndDeleted() throws Exception {
        // Keeps up to eight digits of the nano clock, so the lock id differs from run to run.
        String lockId = "LOCK" + System.nanoTime() % 100000000;
        String authId = user.bindLock(lockId, "大门");
        Intent manage = new Intent(RuntimeEnvironment.getApplication(), SplitScreenManagerActivity.class)
                .putExtra("lockId", lockId).putExtra("authId", Integer.parseInt(authId)).putExtra("from", "CommonLock");
        ActivityController<SplitScreenManagerActivity> manager = Robolectric.buildActivity(SplitScreenManagerActivity.class, manage).setup();
        View empty = manager.get().findViewById(R.id.ll_member_empty);
        // Before anything is added, the empty-list panel must show.
        DoorBellServiceBinding.await("empty list", () -> empty.getVisibility() == View.VISIBLE);

        manager.get().findViewById(R.id.btn_add_new_member).performClick();
        // The add button's intent is taken from Robolectric's record of started activities and
        // used to build the add screen.
        Intent toAdd = shadowOf(manager.get()).getNextStartedActivity();
        Activity add = Robolectric.buildActivity(AddSplitScreenActivity.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.et_member_tel)).setText("SN20240001");
        ((EditText) add.findViewById(R.id.et_member_name)).setText("客厅");
        add.findViewById(R.id.btn_add_member).performClick();
        DoorBellServiceBinding.await("added", add::isFinishing);
        // Confirms through the backend that exactly one screen was saved.
        assertEquals(1, screensOnServer(lockId));

        // back on the list: it asks again on resume
        manager.pause().resume();
        RecyclerView list = manager.get().findViewById(R.id.xrv_member_list);
        // The count of 3 is for a single screen: the adapter also counts two other rows, which
        // layOut skips.
        DoorBellServiceBinding.await("listed", () -> list.getAdapter().getItemCount() == 3);
        View row = layOut(list);
        assertEquals("客厅", ((TextView) row.findViewById(R.id.tv_member_name)).getText().toString());
        // The serial entered in the add form shows in the role text field.
        assertEquals("SN20240001", ((TextView) row.findViewById(R.id.tv_member_role)).getText().toString());

        row.performClick();
        Intent toDetail = shadowOf(manager.get()).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(SplitScreenDetailBleActivity.class, toDetail).setup().get();
        detail.findViewById(R.id.tv_delete_member).performClick();
        // Confirms the delete in the latest dialog shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        DoorBellServiceBinding.await("deleted", detail::isFinishing);
        // After the confirmed delete, the backend must list no screens for the lock.
        assertEquals(0, screensOnServer(lockId));
    }
}
