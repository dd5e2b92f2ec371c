package com.solravio.sync;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 互斥锁：lock()和unlock()成对使用，保护监听对象的访问
 *
 */
public class LockAction {
	/**
	 * Reentrant, so a listener called while the lock is held may cancel its own task on the same
	 * thread without blocking.
	 */
	private ReentrantLock lockObj=new ReentrantLock();
	
	public void lock() {
		lockObj.lock();
	}

	/**
	 * Must be called by the thread that called lock().
	 */
	public void unlock() {
		lockObj.unlock();
	}
}
