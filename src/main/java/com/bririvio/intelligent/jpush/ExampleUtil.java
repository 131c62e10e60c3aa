/*
 * A blank check that, unlike TextUtils.isEmpty, treats whitespace-only text as empty.
 */
package com.bririvio.intelligent.jpush;

/**
 * 推送消息处理用的小工具
 */
public class ExampleUtil {

    /** null、空串或只有空白时为 true */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
