// Stand-in for the XM FunSDK (not served by any registry): the base of the SDK's managers.
package com.manager.base;

public abstract class BaseManager {
    public boolean init() {
        return true;
    }

    public void unInit() {
    }
}
