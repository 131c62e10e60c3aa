/*
 * Checks whether any app is playing music and pauses or resumes it by injecting media key presses
 * through Instrumentation.
 */
package com.bririvio.intelligent.brivaro.tools;

import android.app.Instrumentation;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

public class BgMusicProcessTool {
        /***
         * 判断是否打开后台程序播放音乐
         * @param c
         * @return
         */
        public static boolean listenMusic(Context c) {
            // isMusicActive reports audio from any app on the device, not only this one.
            AudioManager am = (AudioManager)  c.getSystemService(Context.AUDIO_SERVICE);
            return am.isMusicActive();
        }

        /**
         * Button( [keyId] =  127 ) : 暂停
         */
        public static void sendPauseBroadcast() {
            // Instrumentation's synchronous key methods refuse to run on the main thread, so each
            // press is sent from a new background thread.
            new Thread() {
                public void run() {
                    try {
                        Instrumentation inst = new Instrumentation();
                        inst.sendKeyDownUpSync(KeyEvent.KEYCODE_MEDIA_PAUSE);
                    } catch (Exception e) {
                        // Failures are only printed, so the caller cannot tell whether the key
                        // press was delivered.
                        e.printStackTrace();
                    }
                }

            }.start();
        }

        /**
         * Button( [keyId] =  126 ) : 开始播放。。。
         */
        public static void sendStartBroadcast() {
            new Thread() {
                public void run() {
                    try {
                        Instrumentation inst = new Instrumentation();
                        inst.sendKeyDownUpSync(KeyEvent.KEYCODE_MEDIA_PLAY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }.start();
        }

}
