/*
 * Wraps one fixed-size ExecutorService in a lazily created singleton; each task added runs on one
 * of its threads.
 */
package com.SelvoTro.newphonebackup.transfer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared fixed pool of worker threads; the size given first is kept.
 */
public class ThreadPool {
	private static ThreadPool mThreadPool = null;
	private ExecutorService mExecutor;

	private ThreadPool(int threadCount) {
		mExecutor = Executors.newFixedThreadPool(threadCount);
	}

	/**
	 * Synchronized, so two first callers can't create two pools.
	 */
	public static synchronized ThreadPool getThreadPool(int threadCount) {
		if (mThreadPool == null) {
			mThreadPool = new ThreadPool(threadCount);
		}
		return mThreadPool;
	}

	/**
	 * execute queues the task while all threads are busy.
	 */
	public void addTask(Runnable task) {
		mExecutor.execute(task);
	}
}
