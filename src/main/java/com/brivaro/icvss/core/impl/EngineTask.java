/*
 * Unit of work run on the engine thread, named for logs and describe().
 */
package com.brivaro.icvss.core.impl;

public abstract class EngineTask implements Runnable {
    public abstract String getName();
}
