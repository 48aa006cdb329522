package net.priterex.milisource.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import net.priterex.milisource.android.activity.LoginActivity;
import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.manager.ProfileManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	@After
	public void freshStart() {
		// A new process: the profile lives only in memory (the sandbox keeps static state between tests).
		ProfileManager.getInstance().clearProfile();
	}

	@Test
	public void returningCustomerReachesNews() {
		Activity activity = AppDriver.loginReturningCustomer();
		assertEquals(NavigationActivity.class, activity.getClass());
		assertEquals("News", ((TextView) activity.findViewById(R.id.page_name_textView)).getText().toString());
	}

	@Test
	public void wrongPasswordShowsTheServersError() {
		Activity activity = AppDriver.login("jmiller", "Veteran2005");
		assertEquals(LoginActivity.class, activity.getClass());
		assertEquals("The user name or password is incorrect.",
				((TextView) activity.findViewById(R.id.login_error)).getText().toString());
	}
}
