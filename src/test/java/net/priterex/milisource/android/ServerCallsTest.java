/*
 * Runs the app's version check and its HTTP helpers against BackendServer, which is started before
 * every test and reset after it. The version test needs no update at first and one once the server
 * serves "2.1"; the other passes only if both a GET and a POST throw IOException.
 */
package net.priterex.milisource.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import net.priterex.milisource.android.application.MiliSourceApplication;
import net.priterex.milisource.android.service.http.HttpGetter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

	@Before
	public void startServer() {
		BackendServer.start();
	}

	@After
	public void resetServer() {
		BackendServer.reset();
	}

	@Test
	public void updateIsRequiredOnlyWhenTheServedVersionDiffers() {
		assertFalse(MiliSourceApplication.isUpdateRequired());
		BackendServer.setVersion("2.1");
		assertTrue(MiliSourceApplication.isUpdateRequired());
	}

	@Test
	public void aReplyOutside2xxThrows() throws Exception {
		try {
			HttpGetter.get("https://api.app.example:19443/androidapp/version/404");
			// Runs only if get returned; the AssertionError from fail is not an IOException, so
			// the catch below lets it through.
			fail("no IOException");
		} catch (IOException expected) {
		}
		try {
			HttpGetter.post("https://api.service.example:19443/no/such/call", "{}");
			fail("no IOException");
		} catch (IOException expected) {
		}
	}
}
