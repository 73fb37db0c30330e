/*
 * Lazily created process-wide singleton around a one-thread fixed pool, so tasks passed to addTask
 * run one at a time in submission order.
 */
package com.zalroro.qyxh.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理器
 */
public class ThreadPoolManager {
	/** 上传任务共用BaseActivity的计数器和结果列表，一个线程依次执行 */
	private static final int POOL_SIZE = 1;
	private static ThreadPoolManager instance;
	private final ExecutorService pool = Executors.newFixedThreadPool(POOL_SIZE);

	/**
	 * Synchronized so two threads calling it first cannot each create a pool.
	 */
	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public void addTask(Runnable task) {
		pool.execute(task);
	}
}
