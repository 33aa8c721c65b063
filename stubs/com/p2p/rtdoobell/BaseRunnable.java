package com.p2p.rtdoobell;

/**
 * Stand-in for the doorbell SDK's BaseRunnable: a task that can be told to stop. It counts as
 * running from the moment it is made until it stops or finishes (the subclass clears isRunning).
 */
public abstract class BaseRunnable implements Runnable {
	protected volatile boolean isRunning = true;

	public boolean isRunning() {
		return isRunning;
	}

	public void stop() {
		isRunning = false;
	}
}
