/*
 * An AsyncHttpResponseHandler that records the status and content, or the error and content, and
 * then opens a one-shot latch. A test thread calls await, which fails after 10 seconds with no
 * callback, and then reads the fields. json also requires that no error was recorded and parses
 * the content. Because both callbacks open the latch, await returns after a failure as well.
 */
package com.ixdelor.ismartandroid2.remoteControlService;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Test helper: waits for HttpManager's answer on its pool thread. */
public class Answer implements AsyncHttpResponseHandler {
	/**
	 * Count 1: the first callback releases every waiter. Any later callback only overwrites the
	 * fields.
	 */
	private final CountDownLatch done = new CountDownLatch(1);
	public volatile int status;
	public volatile String content;
	/**
	 * The fields are volatile because they are written on the HTTP pool thread and read on the
	 * test thread.
	 */
	public volatile Throwable error;

	@Override
	public void onSuccess(int statusCode, String content) {
		this.status = statusCode;
		this.content = content;
		done.countDown();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		this.error = error;
		this.content = content;
		done.countDown();
	}

	public Answer await() throws InterruptedException {
		assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
		return this;
	}

	/** The JSON of a 200 answer. */
	public JSONObject json() throws InterruptedException {
		await();
		assertNull(error);
		return JSONObject.parseObject(content);
	}
}
