/*
 * Tests DownloadManager against files that CloudStandIn serves under the data server URL. One test
 * resumes a partly written file; the other requests a file the server lacks. Each registers a
 * DownloadListener on the shared DownloadManager instance, calls download(url, path) and waits on
 * a CountDownLatch that onDownloadComplete counts down. The listener is removed in finally so
 * later tests get none of its callbacks.
 */
package com.evsabex.ismartandroid2.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdelor.ismartandroid2.utils.PublishHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void resumesAPartDownloadedFileWithProgress() throws Exception {
		byte[] apk = new byte[5000];
		for (int i = 0; i < apk.length; i++) {
			// Each byte depends on its position, so the final byte-by-byte comparison catches data
			// written at a wrong offset. For example, byte 3 is 93.
			apk[i] = (byte) (i * 31);
		}
		CloudStandIn cloud = new CloudStandIn().start();
		cloud.putFile("app.apk", apk);
		// what a stopped download leaves behind
		File file = tmp.newFile("app.apk");
		// 2000 of the 5000 bytes, 40%, are on disk before the download starts. That is why the
		// first reported progress must be above 40.
		Files.write(file.toPath(), Arrays.copyOf(apk, 2000));

		// Callbacks may arrive on another thread, so the list has to accept adds while the test
		// thread later reads it.
		final List<Float> progress = new CopyOnWriteArrayList<Float>();
		final CountDownLatch done = new CountDownLatch(1);
		DownloadManager.DownloadListener listener = new DownloadManager.DownloadListener() {
			@Override
			public void onDownloadProgress(String url, float persent) {
				progress.add(persent);
			}

			@Override
			public void onDownloadComplete(String url, String path) {
				done.countDown();
			}
		};
		String url = PublishHelper.getDataServerUrl() + "files/app.apk";
		DownloadManager.getInstance().addDownloadListener(listener);
		try {
			DownloadManager.getInstance().download(url, file.getPath());
			assertTrue(done.await(10, TimeUnit.SECONDS));
		} finally {
			DownloadManager.getInstance().removeDownloadListenr(listener);
			cloud.stop();
		}
		// The listener gets a percentage, so completion is 100 there. getDownloadPersent gives a
		// fraction, so it is 1 there.
		assertTrue("resumed at 40%: " + progress, progress.get(0) > 40f);
		assertEquals(100f, progress.get(progress.size() - 1), 0.01f);
		assertEquals(1f, DownloadManager.getInstance().getDownloadPersent(url), 0.001f);
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void aFileTheServerLacksIsNotReportedComplete() throws Exception {
		CloudStandIn cloud = new CloudStandIn().start();
		File file = new File(tmp.getRoot(), "missing.apk");
		final CountDownLatch done = new CountDownLatch(1);
		DownloadManager.DownloadListener listener = new DownloadManager.DownloadListener() {
			@Override
			public void onDownloadProgress(String url, float persent) {
			}

			@Override
			public void onDownloadComplete(String url, String path) {
				done.countDown();
			}
		};
		DownloadManager.getInstance().addDownloadListener(listener);
		try {
			DownloadManager.getInstance().download(PublishHelper.getDataServerUrl() + "files/missing.apk", file.getPath());
			// The latch must still be at 1 after 2 s, meaning onDownloadComplete was not called
			// for the missing file.
			assertFalse("reported complete", done.await(2, TimeUnit.SECONDS));
		} finally {
			DownloadManager.getInstance().removeDownloadListenr(listener);
			cloud.stop();
		}
	}
}
