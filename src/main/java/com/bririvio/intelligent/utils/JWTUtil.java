package com.bririvio.intelligent.utils;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

public class JWTUtil {
    private static final String TAG = JWTUtil.class.getName();

    /**
     * Builds a three-part dot-joined token from the stored "mobilePhone" value, which is "" when
     * nothing is stored.
     */
    public static String getJwt(Context context) {
        // JWT Header
        final String JWT_HEADER = "{\"alg\":\"HS256\"}";
        // JWT Issuer
        final String JWT_ISSUER = "kunshantongyong";
        // iat - 当前时间（秒）
        String iat = String.valueOf(System.currentTimeMillis() / 1000);
        String userId = SharedPreference.getInstance().getString(context, "mobilePhone", "");
        // 设置过期时间为30天
        long expTime = System.currentTimeMillis() / 1000L + (30 * 24 * 60 * 60); // 30天后的时间戳
        String exp = String.valueOf(expTime);
        Log.d(TAG, "getJwt: userId: " + userId);
        // JWT Payload (包含公共声明)
        String JWT_PAYLOAD = "{" +
                "\"jti\":\"66\"," +           // JWT ID
                "\"iat\":" + iat + "," +            // Issued At (当前时间)
                "\"iss\":\"" + JWT_ISSUER + "\"," + // Issuer
                "\"sub\":\"{\\\"userId\\\":\\\"" + userId + "\\\"}\"," + // Subject
                "\"exp\":" + exp +            // Expiration Time (设置为30天后)
                "}";

        // 调试输出
        Log.d("XYZ", "Header: " + JWT_HEADER);
        Log.d("XYZ", "Payload: " + JWT_PAYLOAD);

        // Base64 编码 Header 和 Payload
        String headerEncode = Base64.encodeToString(JWT_HEADER.getBytes(), Base64.DEFAULT);
        String payloadEncode = Base64.encodeToString(JWT_PAYLOAD.getBytes(), Base64.DEFAULT);

        // 拼接结果
        String result = headerEncode + "." + payloadEncode;

        // 计算签名（Header.Payload 的 Base64 编码）
        String signature = Base64.encodeToString(result.getBytes(), Base64.DEFAULT);

        // 最终 JWT
        String jwt = result + "." + signature;

        // 输出最终 JWT
        Log.d(TAG, "getJwt: " + jwt);

        return jwt;

    }
}
