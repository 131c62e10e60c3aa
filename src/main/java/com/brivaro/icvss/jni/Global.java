/*
 * Loads the two native libraries when the class is first used, then reference-counts shared native
 * setup under one lock. The first initGlobal call runs init, and the finiGlobal call that brings
 * the count back to zero runs fini.
 */
package com.brivaro.icvss.jni;

public class Global {
    private static int ref = 0;
    private static final Object lock = new Object();
    
    static {
    	System.loadLibrary("ykiot");
        System.loadLibrary("icvss");
    }
    
    public static void initGlobal() {
        synchronized (lock) {
        	// Only the call that sees 0 runs init. With three initGlobal calls, init runs once and
        	// ref ends at 3.
        	if (ref == 0) {
        		init();
        	}
        	ref += 1;
        }
    }
    
    public static void finiGlobal() {
    	synchronized (lock) {
    		ref -= 1;
        	if (ref == 0) {
        		fini();
        	}
    	}
    }

	private static native int init();
    
    private static native void fini();
}
