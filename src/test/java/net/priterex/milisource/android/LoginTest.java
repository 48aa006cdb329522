package net.priterex.milisource.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import net.priterex.milisource.android.activity.NavigationActivity;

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
}
