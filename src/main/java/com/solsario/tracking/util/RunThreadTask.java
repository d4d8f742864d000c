package com.solsario.tracking.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Runnable base for tasks that a latch holder waits on. run names the current thread, calls the
 * subclass's _run, and prints any Exception. It always counts down the latch, so a waiter is
 * released even after a failure.
 */
public abstract class RunThreadTask implements Runnable {
	private final CountDownLatch cdl;
	public final String threadName;
	private Map<String, Object> paramMap;

	public RunThreadTask(CountDownLatch cdl, String threadName) {
		this.cdl = cdl;
		this.threadName = threadName;
	}

	@Override
	public void run() {
		try {
			Thread.currentThread().setName(threadName);
			_run();
		} catch (Exception e) {
			e.printStackTrace();
		} finally { // 在正常或异常完成后调用倒数锁
			cdl.countDown();
		}
	}

	protected abstract void _run() throws Exception;

	protected Object getParam(String ID) {
		if(paramMap ==null){
			return null;
		}
		return paramMap.get(ID);
	}


	/**
	 * The map is created on the first addParam, so getParam returns null both before that call and
	 * for an unknown ID; a null value makes ConcurrentHashMap throw.
	 */
	public RunThreadTask addParam(String ID, Object value) {
		if(paramMap ==null){
			paramMap = new ConcurrentHashMap<String,Object>();
		}
		paramMap.put(ID, value);
		return this;
	}
}
