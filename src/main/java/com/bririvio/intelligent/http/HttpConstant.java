package com.bririvio.intelligent.http;

import com.bririvio.intelligent.MyApplication;

/**
 * 服务器地址，形如 "http://host:port/"；WelcomeActivity/LoginActivity 用设置 zouyi_http_config_ip 覆盖
 */
public class HttpConstant {
    /**
     * Not final, so it can be replaced at run time. Paths are appended to it directly, so it must
     * end with "/".
     */
    public static String MAIN_URL = MyApplication.HTTP_URL;
}
