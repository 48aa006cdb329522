/*
 * Launches the app with no stored profile and checks that it settles on the login screen after
 * passing through splash.
 */
package net.priterex.milisource.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import net.priterex.milisource.android.activity.LoginActivity;
import net.priterex.milisource.android.application.MiliSourceApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * AppDriver.launch follows each activity the app starts, so the activity returned is the one
	 * where the app comes to rest.
	 */
	@Test
	public void launcherWithoutProfileGoesThroughSplashToLogin() {
		Activity activity = AppDriver.launch();

		assertEquals(LoginActivity.class, activity.getClass());
		assertNotNull(activity.findViewById(R.id.login_button));
		// The splash screen opened the schools database on its way.
		assertNotNull(MiliSourceApplication.benefitDatabaseHelper);
	}
}
