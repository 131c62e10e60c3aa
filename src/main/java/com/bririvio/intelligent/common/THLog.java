/*
 * Logs at error level in pieces of at most 2000 characters; a null message logs nothing.
 */
package com.bririvio.intelligent.common;

import android.util.Log;

public class THLog {
    private static final boolean DEBUG = true;
    private static int LOG_MAXLENGTH = 2000;

    public static void e(String tag, String msg) {
        if(msg!=null){
            int strLength = msg.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            // A 4500-character message logs as tag+"0" (0–1999), tag+"1" (2000–3999), then plain
            // tag (4000–4499). The 100-pass cap stops output past 200,000 characters.
            for (int i = 0; i < 100; i++) {
                //剩下的字符串小于规定长度则直接打印文字
                if (strLength <= end) {
                    Log.e(tag, msg.substring(start, strLength));
                    break;
                }
                //剩下字符串大于或者规定长度
                //循环的时候start和end点要跟着循环敲打移动,这样就可以保证每次都是最大长度,后面不足最大长度的算作最后一次打印,详见上面
                Log.e(tag+i, msg.substring(start, end));
                start = end;
                end = end + LOG_MAXLENGTH;

            }
        }

    }
}
