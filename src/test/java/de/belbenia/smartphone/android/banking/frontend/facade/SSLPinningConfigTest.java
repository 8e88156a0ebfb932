package de.belbenia.smartphone.android.banking.frontend.facade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;

import com.google.gson.Gson;

/**
 * The certificate-pinning table that every bank job's HTTP client is built with. The pinning
 * asset is named by a hidden string and none ships, so the table built from a config is reached
 * through the method that load() hands the parsed asset to; the config is parsed from JSON as
 * load() parses the asset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SSLPinningConfigTest {

	private static final String CERTS = "\"certificatesList\":[{\"name\":\"root\",\"value\":\"sha256/AAAA\"},"
			+ "{\"name\":\"backup\",\"value\":\"sha256/BBBB\"}]";

	@SuppressWarnings("unchecked")
	private static Map<String, String[]> build(String json) throws Throwable {
		Method build = SSLPinningConfig.class.getDeclaredMethod("buildPinnedCertificates", SSLPinningConfig.ConfigData.class);
		build.setAccessible(true);
		try {
			return (Map<String, String[]>) build.invoke(null, new Gson().fromJson(json, SSLPinningConfig.ConfigData.class));
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	private static void assertRejected(String json, String messageEnd) throws Throwable {
		try {
			build(json);
			fail("accepted: " + json);
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith(messageEnd));
		}
	}

	@Test
	public void eachUrlIsPinnedToTheCertificatesItNamesInOrder() throws Throwable {
		Map<String, String[]> pins = build("{" + CERTS + ",\"urlsList\":["
				+ "{\"url\":\"bank.example.test\",\"certificatnames\":[\"backup\",\"root\"]},"
				+ "{\"url\":\"api.example.test\",\"certificatnames\":[\"root\"]}]}");
		assertEquals(2, pins.size());
		assertArrayEquals(new String[] {"sha256/BBBB", "sha256/AAAA"}, pins.get("bank.example.test"));
		assertArrayEquals(new String[] {"sha256/AAAA"}, pins.get("api.example.test"));
	}

	@Test
	public void aConfigThatNamesNoKnownCertificateIsRejected() throws Throwable {
		assertRejected("{" + CERTS + ",\"urlsList\":[{\"url\":\"bank.example.test\",\"certificatnames\":[\"root\",\"old\"]}]}", "old");
		assertRejected("{" + CERTS + ",\"urlsList\":[{\"url\":\"bank.example.test\"}]}", "");
		assertRejected("{\"certificatesList\":[{\"name\":\"root\",\"value\":\"sha256/AAAA\"},{\"name\":\"root\",\"value\":\"sha256/CCCC\"}],"
				+ "\"urlsList\":[]}", "");
		assertRejected("{\"certificatesList\":[{\"name\":\"root\"}],\"urlsList\":[]}", "");
	}

	@Test
	public void withoutThePinningAssetTheAppPinsNothing() {
		Application app = RuntimeEnvironment.getApplication();
		// The production plugin does not demand pinning, so a missing asset is no error.
		SSLPinningConfig.load(app);
		SSLPinningConfig config = SSLPinningConfig.getInstance();
		assertFalse(config.isPinningRequired());
		assertEquals(0, config.getCertificatesForUrl("bank.example.test").length);
	}
}
