package com.bririvio.intelligent.brivaro.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

/**
 * Robolectric creates no bound service by itself: bind() creates the app's own DoorBellService as
 * Android would (onCreate) and hands its onBind binder to the shadow application, so that
 * BaseActivity's bindService(new Intent(this, DoorBellService.class), ...) connects to it.
 * release() destroys it and closes its doorbell SDK instance, which is process-wide.
 */
public final class DoorBellServiceBinding {

    private static ServiceController<DoorBellService> controller;

    private DoorBellServiceBinding() {
    }

    public static DoorBellService bind() {
        // EventBus hands main-thread events over in one looper message at a time; one left queued by the
        // test before when Robolectric cleared the main looper would hold back all later events, so each
        // test starts with a new default EventBus
        try {
            Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
            defaultBus.setAccessible(true);
            defaultBus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DoorBellService.class);
        controller = Robolectric.buildService(DoorBellService.class, intent).create();
        DoorBellService service = controller.get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DoorBellService.class), service.onBind(intent));
        return service;
    }

    public static void release() {
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
        if (DoorBellService.icvssUserModule != null) {
            DoorBellService.icvssUserModule.close();
            DoorBellService.icvssUserModule = null;
            DoorBellService.icvss = null;
        }
    }

    /** runs the main looper until the condition holds (30 s at most: a loaded machine may take longer than 10 s) */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** the service logs in to the doorbell cloud as the signed-in doorbell user */
    public static void login(DoorBellService service, String userName) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        new BrivaroPreference(app).putUserName(userName);
        // login() drops a call within 500 ms of the one before
        Thread.sleep(600);
        service.login(DoorBellService.MSG_DO_LOGIN);
        await("doorbell login", () -> DoorBellService.icvss.brivaroIsLogin()
                && !new BrivaroPreference(app).getUserToken().isEmpty()
                && !new BrivaroPreference(app).getDistributeNoCoreIp().isEmpty());
    }
}
