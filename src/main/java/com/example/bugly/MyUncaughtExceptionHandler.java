/*
 * Reports an uncaught throwable by printing the thread name, the message and the full stack trace
 * to standard error.
 */
package com.example.bugly;

public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		// 打印异常信息
		System.err.println("Uncaught exception in thread " + thread.getName() + ": " + e.getMessage());
		// 打印异常堆栈信息
		e.printStackTrace(System.err);
	}
}
