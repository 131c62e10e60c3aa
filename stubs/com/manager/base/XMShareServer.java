// Stand-in for the XM device-sharing server (rsserver paths mdshare*.rs, usersearch.rs): an OkHttp
// interceptor that answers from XMCloud's accounts and shares, with the server's reply shape: URL-encoded
// JSON {"code":2000,"data":...}; 4101 = sharing one's own device to oneself, 4001 = bad sign, 4100 = no
// such share, 4000 = refused. The sign is checked against the app identity given to XMFunSDKManager.
package com.manager.base;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.XMCloud;
import com.manager.XMFunSDKManager;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.lib.sdk.bean.share.OtherShareDevUserBean;
import com.utils.SignatureUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class XMShareServer implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String text;
        synchronized (XMCloud.class) {
            text = answer(request.url()).toJSONString();
        }
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(ResponseBody.create(MediaType.parse("text/plain; charset=utf-8"), URLEncoder.encode(text, "UTF-8")))
                .build();
    }

    private static JSONObject reply(int code, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    private static JSONObject answer(HttpUrl url) {
        List<String> seg = url.pathSegments();
        if (seg.size() < 4 || !seg.get(3).endsWith(".rs")) {
            return reply(4000, null);
        }
        String op = seg.get(0);
        String time = seg.get(2);
        String sign = seg.get(3).substring(0, seg.get(3).length() - 3);
        XMFunSDKManager app = XMFunSDKManager.getInstance();
        String expected;
        try {
            expected = SignatureUtil.getEncryptStr(app.getAppUuid(), app.getAppKey(), app.getAppSecret(), time, app.getAppMovecard());
        } catch (Exception e) {
            expected = null;
        }
        if (!sign.equals(expected)) {
            return reply(4001, null);
        }
        XMCloud.Account me = XMCloud.currentAccount();
        if (me == null) {
            return reply(4000, null);
        }
        switch (op) {
            case "usersearch": {
                String search = url.queryParameter("search");
                JSONArray found = new JSONArray();
                for (XMCloud.Account a : XMCloud.accounts.values()) {
                    if (a.name.equals(search) || (a.phone != null && a.phone.equals(search))) {
                        JSONObject u = new JSONObject(true);
                        u.put("id", a.name);
                        u.put("account", a.name);
                        found.add(u);
                    }
                }
                return reply(2000, found);
            }
            case "mdshareadd":
            case "mdshareadd2": {
                String devId = url.queryParameter("shareUuid");
                String to = url.queryParameter("acceptId");
                if (me.name.equals(to)) {
                    return reply(4101, null);
                }
                if (!XMCloud.accounts.containsKey(to) || !owns(me, devId)) {
                    return reply(4000, null);
                }
                XMCloud.Share s = null;
                for (XMCloud.Share x : XMCloud.shares) {
                    if (x.devId.equalsIgnoreCase(devId) && x.from.equals(me.name) && x.to.equals(to)) {
                        s = x;
                    }
                }
                if (s == null) {
                    s = XMCloud.newShare(devId, me.name, to, url.queryParameter("powers"));
                }
                String name = url.queryParameter("permissions");
                if (name != null && !name.isEmpty()) {
                    s.devName = name;
                }
                return reply(2000, s.shareId);
            }
            case "mdsharelist": {
                JSONArray list = new JSONArray();
                for (XMCloud.Share s : XMCloud.shares) {
                    if (s.to.equals(me.name)) {
                        JSONObject o = new JSONObject(true);
                        o.put("devId", s.devId);
                        o.put("devName", s.devName);
                        o.put("account", s.from);
                        o.put("shareId", s.shareId);
                        o.put("powers", s.powers);
                        o.put("shareState", s.state);
                        list.add(o);
                    }
                }
                return reply(2000, list);
            }
            case "mdsharemylist": {
                String devId = url.queryParameter("shareUuid");
                JSONArray list = new JSONArray();
                for (XMCloud.Share s : XMCloud.shares) {
                    if (s.from.equals(me.name) && (devId == null || s.devId.equalsIgnoreCase(devId))) {
                        JSONObject o = new JSONObject(true);
                        o.put("account", s.to);
                        o.put("shareId", s.shareId);
                        o.put("devId", s.devId);
                        o.put("shareState", s.state);
                        list.add(o);
                    }
                }
                return reply(2000, list);
            }
            case "mdshareaccept":
            case "mdsharerefuse": {
                XMCloud.Share s = find(url.queryParameter("devId"));
                if (s == null) {
                    return reply(4100, null);
                }
                if (!s.to.equals(me.name)) {
                    return reply(4000, null);
                }
                boolean accept = op.equals("mdshareaccept");
                s.state = accept ? 1 : 2;
                if (accept && !owns(me, s.devId)) {
                    me.devs.add(s.devId);
                    OtherShareDevUserBean bean = new OtherShareDevUserBean();
                    bean.setDevId(s.devId);
                    bean.setDevName(s.devName);
                    bean.setAccount(s.from);
                    bean.setShareId(s.shareId);
                    bean.setPowers(s.powers);
                    bean.setShareState(1);
                    XMDevInfo info = new XMDevInfo();
                    info.shareDevInfoToXMDevInfo(bean);
                    info.setDevState(XMCloud.camera(s.devId).state);
                    DevDataCenter.getInstance().addDev(info);
                }
                return reply(2000, "");
            }
            case "mdsharedel": {
                XMCloud.Share s = find(url.queryParameter("devId"));
                if (s == null) {
                    return reply(4100, null);
                }
                if (!s.from.equals(me.name) && !s.to.equals(me.name)) {
                    return reply(4000, null);
                }
                XMCloud.shares.remove(s);
                XMCloud.Account to = XMCloud.accounts.get(s.to);
                if (to != null && s.state == 1) {
                    to.devs.removeIf(d -> d.equalsIgnoreCase(s.devId));
                }
                return reply(2000, "");
            }
            case "mdsharesetpermission": {
                XMCloud.Share s = find(url.queryParameter("shareId"));
                if (s == null || !s.from.equals(me.name)) {
                    return reply(4100, null);
                }
                s.powers = url.queryParameter("permissions");
                return reply(2000, "");
            }
            default:
                return reply(4000, null);
        }
    }

    private static boolean owns(XMCloud.Account a, String devId) {
        for (String d : a.devs) {
            if (d.equalsIgnoreCase(devId)) {
                return true;
            }
        }
        return false;
    }

    private static XMCloud.Share find(String shareId) {
        for (XMCloud.Share s : XMCloud.shares) {
            if (s.shareId.equals(shareId)) {
                return s;
            }
        }
        return null;
    }
}
