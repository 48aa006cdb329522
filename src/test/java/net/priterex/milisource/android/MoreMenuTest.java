/*
 * Drives the More flyout of the navigation screen and the pages reached from the login screen.
 * open taps More, clicks the drawer row at an index and returns the fragment now in the content
 * container. Rows 0 to 7 are, in order, support, profile, feedback, settings, share, help, about
 * and logout. text, click and collectSwitches walk view trees by id, label or type. Web pages are
 * checked by the URL their WebView last loaded. Two tests rebuild a screen as the system would, by
 * recreating the activity or re-instantiating the fragment from its saved arguments.
 */
package net.priterex.milisource.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.priterex.milisource.android.activity.LoginActivity;
import net.priterex.milisource.android.activity.PrivacyPolicyActivity;
import net.priterex.milisource.android.activity.SignUpActivity;
import net.priterex.milisource.android.fragment.main.InlineWebFragment;
import net.priterex.milisource.android.fragment.menu.AboutFragment;
import net.priterex.milisource.android.fragment.menu.CallSupportFragment;
import net.priterex.milisource.android.fragment.menu.HelpDetailsFragment;
import net.priterex.milisource.android.fragment.menu.HelpFragment;
import net.priterex.milisource.android.fragment.menu.SettingsFragment;
import net.priterex.milisource.android.fragment.menu.ShareFragment;
import net.priterex.milisource.android.fragment.profile.ProfileSummaryFragment;
import net.priterex.milisource.android.manager.ProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The More flyout, and the sign-up and privacy policy pages from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {

	@Test
	public void callSupportShowsTheProfileStateNumbersDialsAndOpensWebPages() {
		FragmentActivity nav = (FragmentActivity) AppDriver.loginReturningCustomer();
		// The VFW number is drawn at random among the state's numbers before the first "N/A" (VA: two).
		for (int i = 0; i < 8; i++) {
			// Eight reopenings, each drawing anew, must every time give one of the two numbers.
			View support = open(nav, 0, CallSupportFragment.class).getView();
			String vfw = text(support, R.id.vfw_number);
			assertTrue(vfw, vfw.equals("804-555-0130") || vfw.equals("757-555-0131"));
		}
		// After the loop the last opened support screen is current.
		View support = AppDriver.content(nav).getView();
		assertEquals("Support", text(nav.getWindow().getDecorView(), R.id.page_name_textView));
		assertEquals("Virginia Veterans Affairs Office",
				((TextView) support.findViewById(R.id.state_help_title).findViewById(R.id.list_header_text)).getText().toString());
		assertEquals("804-555-0120", text(support, R.id.state_number));

		support.findViewById(R.id.va_number).performClick();
		Intent call = AppDriver.nextStarted();
		// The VA number calls directly with ACTION_CALL rather than opening the dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:1-800-827-1000", call.getDataString());

		// The state link opens inside the app as an InlineWebFragment, and back returns to the
		// support screen.
		support.findViewById(R.id.state_web).performClick();
		AppDriver.idle();
		assertEquals("https://www.dvs.virginia.gov", loadedUrl(AppDriver.content(nav)));
		nav.onBackPressed();
		AppDriver.idle();
		AppDriver.content(nav).getView().findViewById(R.id.vfw_web).performClick();
		AppDriver.idle();
		assertEquals("https://www.vfw.org/", loadedUrl(AppDriver.content(nav)));
	}

	@Test
	public void flyoutRowsOpenTheirScreensAndLogoutReturnsToLogin() {
		FragmentActivity nav = (FragmentActivity) AppDriver.loginReturningCustomer();

		assertTrue(open(nav, 1, ProfileSummaryFragment.class).getView() != null);
		assertTrue(AppDriver.visibleTexts(AppDriver.content(nav).getView()).contains("Personal Info"));

		// A null class skips the fragment check, because this row starts an intent instead of
		// changing the content.
		open(nav, 2, null);
		Intent feedback = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_VIEW, feedback.getAction());
		assertEquals("https://www.vendor.example/feedback", feedback.getDataString());

		// Nothing can be stored while the crypto algorithm stays hidden, so the code's defaults show.
		View settings = open(nav, 3, SettingsFragment.class).getView();
		List<Switch> switches = new ArrayList<>();
		// Depth-first, so the switches are in layout order; the expected checked states follow
		// that order.
		collectSwitches(settings, switches);
		assertEquals(4, switches.size());
		assertEquals(Arrays.asList(false, false, true, true), Arrays.asList(switches.get(0).isChecked(),
				switches.get(1).isChecked(), switches.get(2).isChecked(), switches.get(3).isChecked()));
		// Matches any TextView labelled "Save", buttons included, and clicks every match found.
		click(settings, "Save");
		AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your settings have been saved!", shadowOf(saved).getMessage().toString());
		// Confirming the saved dialog returns to the profile summary.
		saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertEquals(ProfileSummaryFragment.class, AppDriver.content(nav).getClass());

		click(open(nav, 4, ShareFragment.class).getView(), "Share");
		Intent chooser = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("MiliSOURCE"));

		ListView faq = (ListView) open(nav, 5, HelpFragment.class).getView().findViewById(R.id.heading_list);
		// getChildAt counts laid-out rows, so this is the fourth row on screen.
		View row = faq.getChildAt(3);
		assertEquals("How do I open a form?", text(row, R.id.list_item_text));
		row.performClick();
		AppDriver.idle();
		assertEquals(HelpDetailsFragment.class, AppDriver.content(nav).getClass());
		assertEquals(Arrays.asList("How do I open a form?",
				"Open a benefit and tap View Form. PDF forms open in the app; web forms open in your browser."),
				AppDriver.visibleTexts(AppDriver.content(nav).getView()));

		// Id 0 reads the About fragment's root view itself as the TextView.
		assertTrue(text(open(nav, 6, AboutFragment.class).getView(), 0).contains("Version 2.0"));

		open(nav, 7, null);
		// Logout finishes the navigation activity, starts LoginActivity and clears the stored
		// profile.
		Activity login = AppDriver.follow(nav);
		assertTrue(nav.isFinishing());
		assertEquals(LoginActivity.class, login.getClass());
		assertNull(ProfileManager.getInstance().getProfile());
	}

	@Test
	public void loginScreenOpensSignUpAndPrivacyPolicyPages() {
		Activity login = AppDriver.launch();
		login.findViewById(R.id.login_learn_more).performClick();
		Activity signUp = AppDriver.follow(login);
		assertEquals(SignUpActivity.class, signUp.getClass());
		assertEquals("Learn More", text(signUp.getWindow().getDecorView(), R.id.page_name_textView));
		assertEquals("http://www.learnmore.example/mslearn", shadowOf((WebView) signUp.findViewById(R.id.webview)).getLastLoadedUrl());
		// The back text finishes the sign-up page; the privacy page closes with its first
		// horizontal button.
		signUp.findViewById(R.id.back_textView).performClick();
		assertTrue(signUp.isFinishing());

		login.findViewById(R.id.login_privacy_policy).performClick();
		Activity policy = AppDriver.follow(login);
		assertEquals(PrivacyPolicyActivity.class, policy.getClass());
		assertEquals("http://app.example/privacy-policy/", shadowOf((WebView) policy.findViewById(R.id.webview)).getLastLoadedUrl());
		policy.findViewById(R.id.horizontal_button_1).performClick();
		assertTrue(policy.isFinishing());
	}

	/** The login screen from the app's start; waits out a slow splash (AppDriver.launch follows for 1.5 s only). */
	/** Opens the flyout from More, taps a row and returns the content fragment, checking its class. */
	private static Fragment open(FragmentActivity nav, int row, Class<?> expected) {
		nav.findViewById(R.id.navmenu_more).performClick();
		// Idling lets the flyout open before the drawer's rows are read.
		AppDriver.idle();
		ListView drawer = (ListView) nav.findViewById(R.id.drawer);
		// Passes the row index as both position and id.
		drawer.performItemClick(drawer.getChildAt(row), row, row);
		AppDriver.idle();
		Fragment fragment = AppDriver.content(nav);
		if (expected != null) {
			assertEquals(expected, fragment.getClass());
		}
		return fragment;
	}

	private static String loadedUrl(Fragment fragment) {
		// Asserts the fragment is an InlineWebFragment before reading its WebView.
		assertEquals(InlineWebFragment.class, fragment.getClass());
		return shadowOf((WebView) fragment.getView().findViewById(R.id.webview)).getLastLoadedUrl();
	}

	/** A TextView's text by id, or (id 0) the view itself as a TextView; trimmed. */
	private static String text(View root, int id) {
		return ((TextView) (id == 0 ? root : root.findViewById(id))).getText().toString().trim();
	}

	private static void click(View root, String label) {
		// contentEquals compares the label with the view's CharSequence text. The walk continues
		// after a match, so every view with that label is clicked.
		if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
			root.performClick();
			AppDriver.idle();
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				click(((ViewGroup) root).getChildAt(i), label);
			}
		}
	}

	private static void collectSwitches(View root, List<Switch> switches) {
		// A Switch is collected and not searched further; other containers are searched child by
		// child.
		if (root instanceof Switch) {
			switches.add((Switch) root);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				collectSwitches(((ViewGroup) root).getChildAt(i), switches);
			}
		}
	}

	@Test
	public void recreatedSignUpPageKeepsItsClientsAndAPageCanEndItsVideo() throws Exception {
		AppDriver.launch().findViewById(R.id.login_learn_more).performClick();
		// recreate() runs the activity's teardown and rebuild, after which the WebView must still
		// have its clients.
		SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, AppDriver.nextStarted()).setup().recreate().get();
		ShadowWebView web = shadowOf((WebView) signUp.findViewById(R.id.webview));
		assertNotNull(web.getWebViewClient());
		boolean[] hidden = { false };
		// Shows a custom view whose hide callback records the call, then ends the video through
		// the page's JavaScript interface.
		web.getWebChromeClient().onShowCustomView(new FrameLayout(signUp), () -> hidden[0] = true);
		Object page = web.getJavascriptInterface("_VideoEnabledWebView");
		Method videoEnd = page.getClass().getMethod("notifyVideoEnd");
		// setAccessible lets invoke reach a public method even when the interface object's class
		// is not public.
		videoEnd.setAccessible(true);
		videoEnd.invoke(page);
		AppDriver.idle();
		assertTrue(hidden[0]);
	}

	@Test
	public void aSupportWebPageRecreatedByTheSystemShowsItsLinkAgain() {
		FragmentActivity nav = (FragmentActivity) AppDriver.loginReturningCustomer();
		open(nav, 0, CallSupportFragment.class).getView().findViewById(R.id.vfw_web).performClick();
		AppDriver.idle();
		// As after a rotation: the no-argument constructor and the saved arguments.
		Fragment again = Fragment.instantiate(nav, InlineWebFragment.class.getName(), AppDriver.content(nav).getArguments());
		// Replacing the content with the rebuilt fragment must load the same link from the saved
		// arguments alone.
		nav.getSupportFragmentManager().beginTransaction().replace(R.id.content, again).commit();
		nav.getSupportFragmentManager().executePendingTransactions();
		assertEquals("https://www.vfw.org/", loadedUrl(again));
	}
}
