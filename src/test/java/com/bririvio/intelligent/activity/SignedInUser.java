package com.bririvio.intelligent.activity;

import android.app.Application;

import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.SharedPreference;

import org.json.JSONObject;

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
final class SignedInUser {
    private static int phones = 0;
    final String phone;
    final String token;

    private SignedInUser(String phone, String token) {
        this.phone = phone;
        this.token = token;
    }

    static SignedInUser create(Application app, String pass) throws Exception {
        String phone = String.format("1381111%04d", ++phones + (int) (System.nanoTime() % 5000));
        post("user/getCode", "mobilephone", phone);
        post("user/register", "mobilephone", phone, "code", BackendServer.smsCode(phone), "pass", pass);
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

    /** binds a lock to this user, as the add-device screens do; returns its authId */
    String bindLock(String lockId, String name) throws Exception {
        return new JSONObject(post("lock/bindLock", "mobilephone", phone, "token", token, "lockId", lockId,
                "lockName", name)).getJSONObject("data").getString("authId");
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
