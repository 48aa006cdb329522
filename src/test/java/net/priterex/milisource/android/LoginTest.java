/*
 * Checks login through AppDriver: the returning customer lands on NavigationActivity showing News,
 * and a wrong password keeps LoginActivity with the server's error text shown.
 * MilisourceService.parseLoginInfo must throw JSONException for a reply holding only a first and
 * last name.
 */
package net.priterex.milisource.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.widget.TextView;

import net.priterex.milisource.android.activity.LoginActivity;
import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.service.MilisourceService;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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

	@Test
	public void aReplyWithoutTheAddressFailsWithTheParseError() throws Exception {
		try {
			// fail runs only if parsing returns; the expected JSONException skips it and ends the
			// test.
			MilisourceService.parseLoginInfo("{\"firstName\":\"James\",\"lastName\":\"Miller\"}");
			fail("no JSONException");
		} catch (JSONException expected) {
		}
	}
}
