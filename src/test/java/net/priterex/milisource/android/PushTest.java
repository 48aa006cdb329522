/*
 * Robolectric tests of push messages, device registration and analytics. push feeds a GCM receive
 * intent to MessageListenerService, checks the posted notification's text and returns the intent
 * its tap would start. Tests hand that intent to NavigationActivity and check which fragment
 * opens, its FRAGMENT_DATA argument, and that the message appears exactly once in a dialog.
 * register runs the RegistrationIntentService that the activity started and returns its request
 * from BackendServer's log; request polls that log until a deadline. Each test starts with no
 * in-memory profile and a reset server.
 */
package net.priterex.milisource.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.iid.InstanceID;

import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Predicate;

import io.liftoff.sdk.Liftoff;

import net.priterex.milisource.android.activity.LoginActivity;
import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.manager.ProfileManager;
import net.priterex.milisource.android.service.MessageListenerService;
import net.priterex.milisource.android.service.RegistrationIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The notification manager whose shadow push and the tap test inspect.
	 */
	private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

	@Before
	public void newProcess() {
		// Robolectric keeps the app's static fields from test to test; a new process has no profile.
		ProfileManager.getInstance().clearProfile();
		BackendServer.start();
		BackendServer.reset();
	}

	@Test
	public void aTappedMessageOpensItsScreenAndIsShownOnce() {
		// The intent that login starts builds the navigation activity, as after a real login.
		ActivityController<NavigationActivity> nav = Robolectric.buildActivity(NavigationActivity.class, logIn(AppDriver.launch())).setup();
		// An empty deal id or benefit number opens the list screen instead of the details; both
		// spellings of the benefits book open the chapter list.
		String[][] routes = { // appscreen, dealid, benefitnumber, the screen it opens, that screen's FRAGMENT_DATA
			{ "my benefits", null, null, "MyBenefitsFragment", null },
			{ "news", null, null, "NewsFragment", null },
			{ "deals", "101", null, "DealDetailsFragment", "101" },
			{ "deals", "", null, "DealsFragment", null },
			{ "benefit summaries", null, "1", "MilisourceDetailsFragment", "1" },
			{ "benefit summaries", null, "", "BenefitSummariesFragment", null },
			{ "benefit book", null, null, "VABookChapterListFragment", null },
			{ "benefits book", null, null, "VABookChapterListFragment", null },
			{ "gi bill", null, null, "GiBillComparatorFragment", null },
			{ "facilities", null, null, "VeteransFacilitiesSearchFragment", null } };
		for (String[] route : routes) {
			String message = "See " + route[0];
			// The app is open on its activity (singleTop): Android pauses it, hands it the intent, resumes it.
			nav.pause().newIntent(push(message, route[0], route[1], route[2])).resume();
			AppDriver.idle();
			Fragment screen = nav.get().getSupportFragmentManager().findFragmentById(R.id.content);
			assertEquals(route[3], screen.getClass().getSimpleName());
			assertEquals(route[4], screen.getArguments() == null ? null : screen.getArguments().getString("FRAGMENT_DATA"));
			assertShown(message);
			// push posted one notification; handling the tap removed it, so each round starts
			// empty and push's notification 0 is the new one.
			assertEquals(0, shadowOf(notifications).size());
		}
		// Another pause and resume must not show the last message again: one dialog per route in
		// total.
		nav.pause().resume();
		AppDriver.idle();
		assertEquals(routes.length, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void aMessageTappedBeforeLoginIsShownAfterItAndAnUnknownScreenKeepsNews() {
		NavigationActivity first = Robolectric.buildActivity(NavigationActivity.class,
			push("Check your settings", "settings", null, null)).create().get();
		// Without a profile the activity finishes at once and starts login instead.
		assertTrue(first.isFinishing()); // so Android runs no more of it
		Activity login = AppDriver.follow(first);
		assertEquals(LoginActivity.class, login.getClass());
		logIn(login);
		NavigationActivity nav = (NavigationActivity) AppDriver.follow(login);
		// "settings" names no known screen, so navigation stays on News.
		assertEquals("NewsFragment", nav.getSupportFragmentManager().findFragmentById(R.id.content).getClass().getSimpleName());
		assertEquals("News", nav.getPageName());
		assertShown("Check your settings");
		// The stored message is shown once, after login.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void navigationRegistersTheDeviceForPushMessages() throws Exception {
		Activity nav = AppDriver.loginReturningCustomer();
		String token = InstanceID.getInstance(app).getToken(null, null, null);
		// The first registration sends an empty arn together with the platform, customer number
		// and token.
		assertTrue(register().endsWith(" {\"arn\":\"\",\"platform\":\"android\",\"custno\":\"100107\",\"token\":\"" + token + "\"}"));
		// The endpoint that came back names the device from then on: after Logout and a new login it is sent alone.
		((ListView) nav.findViewById(R.id.drawer)).performItemClick(null, 7, 7);
		Activity login = AppDriver.follow(nav);
		logIn(login);
		AppDriver.follow(login);
		// JSON output may escape "/" as "\/", so slashes are put back before comparing. The
		// endpoint ends with the name-based UUID of the token's UTF-8 bytes.
		assertTrue(register().replace("\\/", "/").endsWith(" {\"arn\":\"arn:aws:sns:us-east-1:000000000000:endpoint/GCM/milisource/"
			+ UUID.nameUUIDFromBytes(token.getBytes("UTF-8")) + "\"}"));
	}

	@Test
	public void screensAndTheLoginEventReachAnalytics() {
		// Opening My Benefits produces the second screen name asserted below.
		AppDriver.loginReturningCustomer().findViewById(R.id.navmenu_my_benefits).performClick();
		AppDriver.idle();
		List<String> screens = GoogleAnalytics.getInstance(app).getScreenNames();
		assertTrue(screens.contains("First-run Initialization Complete") && screens.contains("My Benefits List Viewed"));
		// With no id yet, Liftoff gives the install referrer 5 x 10 s before it asks for one (first_session)
		// and sends the event with the id it was given.
		String event = request(90, 0, r -> r.startsWith("POST analytics.liftoff.io /v1/events?") && r.contains("&event_name=login&"));
		// The id is a UUID in its 36-character text form, hex digits and dashes.
		assertTrue(event, event.matches(".*&liftoff_user_id=[0-9a-f-]{36}&.*"));
	}

	/** Hands a message to the app as GCM does; returns the intent that tapping its notification starts. */
	private Intent push(String message, String appScreen, String dealId, String benefitNumber) {
		// null extras are kept as null, which is how a message without a screen or id is modeled.
		Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message)
			.putExtra("appscreen", appScreen).putExtra("dealid", dealId).putExtra("benefitnumber", benefitNumber);
		// Flags 0 and start id 1, as Android would deliver a single start.
		Robolectric.buildService(MessageListenerService.class, gcm).create().startCommand(0, 1);
		assertEquals(message, shadowOf(shadowOf(notifications).getNotification(0)).getContentText());
		// The PendingIntent's shadow keeps the intent that a tap would start.
		return shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
	}

	/** Logs the returning customer in on the login screen; returns the intent of the screen it opens. */
	private Intent logIn(Activity login) {
		((EditText) login.findViewById(R.id.login_user_id)).setText("jmiller");
		((EditText) login.findViewById(R.id.login_password)).setText("Veteran2004");
		login.findViewById(R.id.login_button).performClick();
		AppDriver.waitFor(login::isFinishing);
		// Peeking leaves the started activity queued for whoever follows it next.
		return shadowOf(app).peekNextStartedActivity();
	}

	private static void assertShown(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("MiliSOURCE Notification", shadowOf(dialog).getTitle());
		assertEquals(message, shadowOf(dialog).getMessage());
		// Dismissing keeps the next message's dialog distinct; getShownDialogs still counts this
		// one.
		dialog.dismiss();
	}

	/** Runs the service that NavigationActivity started, as Android would; returns its request to the server. */
	private String register() {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
		// Only requests sent from this point on are matched.
		int before = BackendServer.requests().size();
		Robolectric.buildService(RegistrationIntentService.class, started).create().startCommand(0, 1);
		return request(10, before, r -> r.startsWith("POST api.appservice.example:19443 /push/connect "));
	}

	/** Waits up to the given seconds for a request to the server stand-in, from the given one on, that matches. */
	private static String request(int seconds, int from, Predicate<String> match) {
		long deadline = System.currentTimeMillis() + seconds * 1000L;
		while (true) {
			List<String> requests = BackendServer.requests();
			// Scans from the given index, so earlier matches from the same test are skipped.
			for (String r : requests.subList(from, requests.size())) {
				if (match.test(r)) {
					return r;
				}
			}
			// The deadline is checked after a full scan, so the last poll still counts; the
			// failure message lists the whole log.
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("no such request: " + requests);
			}
			// Runs main-thread work between polls, since some requests are sent only after posted
			// work runs.
			AppDriver.idle();
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				// Restores the interrupt flag instead of dropping it.
				Thread.currentThread().interrupt();
			}
		}
	}

	@Test
	public void liftoffSendsRevenueWithADecimalPointInAnyLocale() {
		Locale before = Locale.getDefault();
		// German formatting would write 9.99 as "9,99"; the event must use a decimal point and
		// four places, "9.9900".
		Locale.setDefault(Locale.GERMANY);
		Liftoff.getInstance().recordEvent("purchase", 9.99, "EUR");
		// The default is restored before the wait, so later tests keep the original locale.
		Locale.setDefault(before);
		String event = request(90, 0, r -> r.contains("&event_name=purchase&"));
		assertTrue(event, event.contains("&revenue=9.9900&"));
	}

	@Test
	public void aMessageWithoutAScreenIsShownOnTheScreenOpen() {
		ActivityController<NavigationActivity> nav = Robolectric.buildActivity(NavigationActivity.class, logIn(AppDriver.launch())).setup();
		nav.pause().newIntent(push("Welcome back", null, null, null)).resume();
		AppDriver.idle();
		// With no appscreen the open screen, News, stays, and the message is still shown.
		assertEquals("NewsFragment", AppDriver.content(nav.get()).getClass().getSimpleName());
		assertShown("Welcome back");
	}
}
