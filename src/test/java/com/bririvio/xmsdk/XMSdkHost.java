package com.bririvio.xmsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bririvio.intelligent.R;
import com.xm.kotlin.main.devlist.view.XMDeviceListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * The uni-app runtime's part for XMSdkModule, and a host for com.xm.kotlin's device list, on the XM SDK
 * stand-in. Not a test (surefire runs it only by name: mvn -B -q test -Dtest=XMSdkHost). A page (an
 * activity) creates the module by its class name with the page as its UniSDKInstance, as the runtime does,
 * calls some of its @UniJSMethod methods by name with JS options and a callback, and prints each answer;
 * then the same page shows XMDeviceListFragment and prints the rows it lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XMSdkHost {

    @Test
    public void run() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The module is created by class name through reflection, so XMSdkModule needs a public
        // no-argument constructor.
        UniModule module = (UniModule) Class.forName("com.bririvio.xmsdk.XMSdkModule").getDeclaredConstructor().newInstance();
        // The page becomes the module's UniSDKInstance, as it would under the runtime.
        module.setUniSDKInstance(new UniModule.UniSDKInstance(page));
        // The options use JS object syntax, with unquoted keys and single quotes, which fastjson's
        // parseObject accepts by default.
        call(module, "initXMSdk", "{appUuid:'uuid-1',appKey:'key-1',appSecret:'secret-1',appMoveCard:3}");
        call(module, "registerXMAccount", "{userName:'alice',password:'pass1234'}");
        call(module, "login", "{userName:'alice',password:'pass1234'}");
        // null: hasLogin takes only a callback, chosen below by its parameter count.
        call(module, "hasLogin", null);
        // The calls build on each other: the account exists and is logged in before the device is
        // added, and added before its login.
        call(module, "addXMDevice", "{devId:'a1b2c3d4e5f60001',devLoginName:'admin',devLoginPassword:''}");
        call(module, "loginXMDevice", "{devId:'a1b2c3d4e5f60001',loginName:'admin',loginPass:''}");

        XMDeviceListFragment fragment = new XMDeviceListFragment();
        // commitNow attaches the fragment at once, so getView() is not null below. The idle runs
        // whatever the fragment posted.
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_dev_list);
        // Robolectric lays out nothing by itself. Without a measure and layout at 720x1280 no rows
        // exist, and the child count is only the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        System.out.println("XMDeviceListFragment lists " + list.getAdapter().getItemCount() + " device(s):");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("    " + ((TextView) row.findViewById(R.id.tv)).getText()
                    + "  " + ((TextView) row.findViewById(R.id.tv_right)).getText());
        }
    }

    /**
     * A JS call module.name(options, callback): the runtime finds the @UniJSMethod of that name, hands it the
     * options as a JSONObject and a callback, and runs the page's main thread until the module answers.
     */
    private static void call(UniModule module, String name, String options) throws Exception {
        List<Object> answers = new ArrayList<>();
        UniJSCallback callback = new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        };
        // Every public method with this name and @UniJSMethod is invoked, so overloads would each
        // run.
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(UniJSMethod.class)) {
                // Two parameters means options, then the callback; any other count gets the
                // callback only.
                if (m.getParameterCount() == 2) {
                    m.invoke(module, JSON.parseObject(options), callback);
                } else {
                    m.invoke(module, callback);
                }
            }
        }
        // The wait is at most 100 rounds of about 10 ms each. After that "no answer" is printed
        // rather than failing.
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Only the first answer is printed, though invokeAndKeepAlive can add more.
        System.out.println(name + "(" + (options == null ? "" : options) + ") -> "
                + (answers.isEmpty() ? "no answer" : answers.get(0)));
    }
}
