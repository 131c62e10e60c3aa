package com.bririvio.intelligent.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.bean.LockListBean;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.SharedPreference;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * A user registered and signed in on the backend stand-in, kept in the app's settings as LoginActivity
 * keeps them (registering and logging in have their own tests in AccountFlowTest).
 */
public final class SignedInUser {
    /** the phones differ from run to run, and within a run each one is new */
    private static final int FIRST_PHONE = (int) Math.floorMod(System.nanoTime(), 5000L);
    private static int phones = 0;
    public final String phone;
    final String token;

    private SignedInUser(String phone, String token) {
        this.phone = phone;
        this.token = token;
    }

    public static SignedInUser create(Application app, String pass) throws Exception {
        String phone = register(pass);
        JSONObject data = new JSONObject(post("user/loginV2", "mobilephone", phone, "pass", pass)).getJSONObject("data");
        SharedPreference sp = SharedPreference.getInstance();
        sp.saveBoolean(app, "isQuitLogin", false);
        sp.saveString(app, "loginMobilePhone", phone);
        sp.saveString(app, "loginPassword", pass);
        sp.saveString(app, "mobilePhone", phone);
        sp.saveString(app, "userToken", data.getString("token"));
        sp.saveString(app, "userId", data.getString("userid"));
        return new SignedInUser(phone, data.getString("token"));
    }

    /** registers a new phone with this password on the backend; returns the phone */
    static String register(String pass) {
        String phone = String.format("1381111%04d", FIRST_PHONE + ++phones);
        ok("user/getCode", "mobilephone", phone);
        ok("user/register", "mobilephone", phone, "code", BackendServer.smsCode(phone), "pass", pass);
        return phone;
    }

    /** as {@link #ok}, signed with this user's phone and token */
    JSONObject call(String path, String... kv) {
        String[] all = new String[kv.length + 4];
        all[0] = "mobilephone";
        all[1] = phone;
        all[2] = "token";
        all[3] = token;
        System.arraycopy(kv, 0, all, 4, kv.length);
        return ok(path, all);
    }

    /** the backend's answer to a form POST, which must be a success (code 200) */
    static JSONObject ok(String path, String... kv) {
        try {
            JSONObject answer = new JSONObject(post(path, kv));
            assertEquals(answer.toString(), 200, answer.getInt("code"));
            return answer;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** binds a lock to this user, as the add-device screens do; returns its authId */
    String bindLock(String lockId, String name) throws Exception {
        return new JSONObject(post("lock/bindLock", "mobilephone", phone, "token", token, "lockId", lockId,
                "lockName", name)).getJSONObject("data").getString("authId");
    }

    /** the lock as the home list holds it: its row of lock/lockList, read as MainLockListFragment reads it */
    static LockInfo listed(String phone, String token, String lockId) throws Exception {
        LockListBean list = new Gson().fromJson(post("lock/lockList", "mobilephone", phone, "token", token,
                "pageSize", "50", "pageNo", "1", "lockName", ""), LockListBean.class);
        for (LockInfo lock : list.getData()) {
            if (lock.getLockId().equals(lockId)) return lock;
        }
        throw new AssertionError("not listed: " + lockId);
    }

    /** binds a video lock of this model whose camera is the doorbell named videoId-... at the doorbell cloud */
    public String bindVideoLock(String lockId, String name, String model, String videoId) throws Exception {
        BackendServer.device(lockId).put("mpn", model);
        BackendServer.device(lockId).put("videoId", videoId);
        return bindLock(lockId, name);
    }

    /**
     * opens the home screen, as signing in does, until its lock list has linked each doorbell to its lock
     * and the doorbell cloud has given the token that its settings requests carry
     */
    public static ActivityController<MainNewActivity> home(String... bids) throws InterruptedException {
        ActivityController<MainNewActivity> home = Robolectric.buildActivity(MainNewActivity.class).setup();
        for (String bid : bids) {
            DoorBellServiceBinding.await("doorbell " + bid + " in the lock list",
                    () -> MainLockListFragment.locks.stream().anyMatch(l -> bid.equals(l.getBid())));
        }
        if (bids.length > 0) {
            DoorBellServiceBinding.await("doorbell token",
                    () -> !new BrivaroPreference(home.get()).getUserToken().isEmpty());
        }
        return home;
    }

    /** the backend's answer (JSON text) to a form POST */
    static String post(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(HttpConstant.MAIN_URL + "smartlock/api/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString("UTF-8");
        }
    }
}
