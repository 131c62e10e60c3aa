/*
 * Base presenter that creates its manager once during construction through createManager, and
 * holds a device id plus the lifecycle state the fragment writes.
 */
package com.xm.kotlin.base

import com.manager.base.BaseManager

/**
 * MVP中的P封装基类
 */
abstract class XMBasePresenter<T : BaseManager> {
    enum class LIFE_CYCLE{
        CREATE,
        START,
        STOP,
        DESTROY
    }

    /**
     * 设备id
     */
    var devId: String? = null

    /**
     * 需要跟如对应page的manager
     */
    protected var manager: T = createManager()

    /**
     * View的生命周期
     */
    lateinit var lifeCycle : LIFE_CYCLE

    abstract fun createManager() : T
}
