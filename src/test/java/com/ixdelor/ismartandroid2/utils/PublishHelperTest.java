/*
 * Robolectric tests check the server endpoints that PublishHelper reads from the test settings
 * file, and that ConfigUtils.getServerConfig reports false when the config property points at a
 * missing file.
 */
package com.ixdelor.ismartandroid2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The build's surefire settings point ismart.config at src/test/resources/ismart-test.properties. */
@RunWith(RobolectricTestRunner.class)
public class PublishHelperTest {

	@Test
	public void endpointsComeFromTheSettings() {
		assertEquals("http://127.0.0.1:18086/", PublishHelper.getDataServerUrl());
		assertEquals("http://127.0.0.1:18001/", PublishHelper.getControlServerURL());
		assertEquals("127.0.0.1", PublishHelper.getControlServerIP());
		assertEquals(18002, PublishHelper.getControlServerPort());
		assertEquals("http://127.0.0.1:18086/miniprogram/hotel/voiceFile", PublishHelper.getAudioUrl());
		assertFalse(PublishHelper.isRelease());
	}

	@Test
	public void missingSettingsAreReported() {
		// The current path is saved so the finally block can restore it for the other tests that
		// read the settings.
		String path = System.getProperty(ConfigUtils.CONFIG_PROPERTY);
		try {
			System.setProperty(ConfigUtils.CONFIG_PROPERTY, "/nonexistent/ismart.properties");
			// A config path that does not exist makes getServerConfig return false.
			assertFalse(ConfigUtils.getServerConfig());
		} finally {
			System.setProperty(ConfigUtils.CONFIG_PROPERTY, path);
		}
	}
}
