package com.brivaro.icvss.core.impl;

/**
 * 带名字的引擎任务。
 */
public abstract class NamedTask extends EngineTask {
}
