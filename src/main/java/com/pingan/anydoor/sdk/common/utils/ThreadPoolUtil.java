/*
 * Hands out one process-wide cached thread pool, which creates threads on demand and reuses idle
 * ones.
 */
package com.pingan.anydoor.sdk.common.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * @ClassName: ThreadPoolUtil
 * @Description: 线程池
 */
public class ThreadPoolUtil {

	/**
	 * 多线程部分
	 */
	private static Executor threadPool = Executors.newCachedThreadPool();

	/**
	 * 获得用于管理线程的线程池
	 */
	public static Executor getThreadPool() {
		return threadPool;
	}
}
