/*
 * Empty class that declares no members, so there is nothing to call on it.
 */
package com.brivaro.icvss.jni;

public class JNILog {
}
