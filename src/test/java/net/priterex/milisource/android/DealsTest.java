/*
 * Exercises the Deals tab through Robolectric as the returning customer: category lists, a deal's
 * details, its coupon, discount, eligibility, contact and location screens, and search. openDeals
 * stores the NavigationActivity in nav, and every helper reads the current content fragment from
 * it, so each UI test must call openDeals first. open, tapRow and back click or press back, then
 * wait until the content fragment is of the expected class and has its view. Other tests check
 * which hosts the deal searches reach, how DealsManager.isDealToShow depends on the profile's
 * status, and that unreachable servers or unparsable arguments throw on no thread.
 */
package net.priterex.milisource.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.adapter.IListItem;
import net.priterex.milisource.android.fragment.deals.ContactInfoFragment;
import net.priterex.milisource.android.fragment.deals.CouponFragment;
import net.priterex.milisource.android.fragment.deals.DealDetailsFragment;
import net.priterex.milisource.android.fragment.deals.DealsCategoryFragment;
import net.priterex.milisource.android.fragment.deals.DealsFragment;
import net.priterex.milisource.android.fragment.deals.DiscountCodesFragment;
import net.priterex.milisource.android.fragment.deals.EligibilityFragment;
import net.priterex.milisource.android.fragment.deals.LocationFragment;
import net.priterex.milisource.android.fragment.map.MyGoogleSupportMapFragment;
import net.priterex.milisource.android.manager.DealsManager;
import net.priterex.milisource.android.manager.ProfileManager;
import net.priterex.milisource.android.model.profile.Profile;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DealsTest {
	/**
	 * Set by openDeals; null until then, so the helpers fail if called first.
	 */
	private NavigationActivity nav;

	@Test
	public void categoryListsTheDealsForTheProfileAndOpensTheirDetails() throws Exception {
		openDeals();
		// Twenty-two rows on the tab before any category is opened.
		assertEquals(22, rows().size());
		tapRow("Automotive", DealsCategoryFragment.class);
		// jmiller is "Other Veteran": Patriot Auto Care is for military and retirees only.
		assertEquals(Arrays.asList("Roadway Tire Outlet - $50 off a set of four tires"), rows());
		tapRow("Roadway Tire Outlet - $50 off a set of four tires", DealDetailsFragment.class);

		// The first seven visible texts: merchant, title, availability label and value, expiry
		// label and value, then the description.
		View details = AppDriver.content(nav).getView();
		assertEquals(Arrays.asList("Roadway Tire Outlet", "$50 off a set of four tires", "Availability", "Online",
				"Offer expires", "06/30/2027",
				"$50 off any set of four tires ordered online, shipped free to your home or an installer."),
				AppDriver.visibleTexts(details).subList(0, 7));
		assertNotNull(((BitmapDrawable) ((ImageView) details.findViewById(R.id.logo)).getDrawable()).getBitmap());
		// The coupon button is disabled for this deal.
		assertFalse(details.findViewById(R.id.button_coupon).isEnabled());
		details.findViewById(R.id.button_share).performClick();
		Intent share = AppDriver.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		// The share text starts with the deal title followed by the merchant name with a leading
		// "#".
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Wow! $50 off a set of four tires at #Roadway Tire Outlet."));
		details.findViewById(R.id.button_call).performClick();
		assertEquals("tel:888-555-0190", AppDriver.nextStarted().getDataString());
		details.findViewById(R.id.button_web).performClick();
		assertEquals("https://www.roadwaytires.example", AppDriver.nextStarted().getDataString());
	}

	@Test
	public void eachSubScreenShowsTheDealsFields() throws Exception {
		// Enables GPS and gives it a last known fix near Richmond (37.54, -77.43). The location
		// screen for a deal without an address needs this position to search nearby.
		LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		Location richmond = new Location(LocationManager.GPS_PROVIDER);
		richmond.setLatitude(37.54);
		richmond.setLongitude(-77.43);
		richmond.setTime(System.currentTimeMillis());
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, richmond);

		openDeals();
		tapRow("Restaurants", DealsCategoryFragment.class);
		tapRow("Harbor Coffee Co. - 10% off any drink", DealDetailsFragment.class);

		// Coupon: the masked image until Scan shows the barcode; the tab bar is hidden meanwhile.
		open(AppDriver.content(nav).getView().findViewById(R.id.button_coupon), CouponFragment.class);
		View coupon = AppDriver.content(nav).getView();
		assertEquals(View.GONE, nav.findViewById(R.id.control).getVisibility());
		ImageView image = coupon.findViewById(R.id.coupon);
		// The images are loaded off the UI thread.
		AppDriver.waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
		// Keeps the masked bitmap so that, after Scan, the shown bitmap can be checked to be a
		// different object.
		Object masked = ((BitmapDrawable) image.getDrawable()).getBitmap();
		coupon.findViewById(R.id.button_scan).performClick();
		AppDriver.waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
		assertNotSame(masked, ((BitmapDrawable) image.getDrawable()).getBitmap());
		back(DealDetailsFragment.class);
		// Leaving the coupon screen shows the tab bar again.
		assertEquals(View.VISIBLE, nav.findViewById(R.id.control).getVisibility());

		// The discount screen shows merchant, discount code ("None" for this deal) and comments.
		assertEquals(Arrays.asList("Harbor Coffee Co.", "None", "One discount per visit. Not valid with other offers."),
				subScreen("Discount Codes & Comments", DiscountCodesFragment.class, R.id.merchant_name, R.id.discount_code, R.id.comments));
		back(DealDetailsFragment.class);
		assertEquals(Arrays.asList("Yes", "Yes", "Yes", "Open to all service members, retirees and veterans."),
				subScreen("Eligibility Details", EligibilityFragment.class, R.id.military_with_id, R.id.retirees, R.id.veterans, R.id.comments));
		back(DealDetailsFragment.class);
		assertEquals(Arrays.asList("800-555-0123", "https://www.harborcoffee.example", "N/A"),
				subScreen("Contact Info", ContactInfoFragment.class, R.id.phone, R.id.url, R.id.street));
		back(DealDetailsFragment.class);

		// No address: the stand-in's places of that name within 50 km of the last known location.
		assertEquals(Arrays.asList("Harbor Coffee Co.", "Regional"),
				subScreen("Location", LocationFragment.class, R.id.merchant_name, R.id.deal_location));
		// Two markers, read by their snippets.
		assertEquals(Arrays.asList("1601 W Main St, Richmond", "4040 Cox Rd, Glen Allen"), markers(2, true));

		// An address is geocoded to one marker.
		back(DealDetailsFragment.class);
		back(DealsCategoryFragment.class);
		tapRow("Liberty Grill - Free entree on Veterans Day", DealDetailsFragment.class);
		// This deal's Veterans Day notice is visible on its details.
		assertEquals(View.VISIBLE, AppDriver.content(nav).getView().findViewById(R.id.available_only_on_veterans_day).getVisibility());
		assertEquals(Arrays.asList("1311 E Cary St", "Richmond VA 23219"),
				subScreen("Location", LocationFragment.class, R.id.street, R.id.address));
		// One marker at the geocoded point. Its position is written as latitude, comma, longitude,
		// e.g. 37.5335 and -77.4315 give "37.5335,-77.4315".
		assertEquals(Arrays.asList("37.5335,-77.4315"), markers(1, false));

		// Online only, no street: no map.
		back(DealDetailsFragment.class);
		back(DealsCategoryFragment.class);
		// Three backs: location, details, then the category list, leaving the tab list.
		back(DealsFragment.class);
		tapRow("Automotive", DealsCategoryFragment.class);
		tapRow("Roadway Tire Outlet - $50 off a set of four tires", DealDetailsFragment.class);
		assertEquals(Arrays.asList("This deal is available online only"), subScreen("Location", LocationFragment.class, R.id.no_location));
		assertEquals(View.VISIBLE, AppDriver.content(nav).getView().findViewById(R.id.no_location).getVisibility());
	}

	@Test
	public void searchFromTheTabAndInsideACategory() throws Exception {
		openDeals();
		// Reset once the tab has loaded. The check at the end looks only at requests containing
		// /deals/search/.
		BackendServer.reset();
		// From the tab: every category, only the deals for the profile.
		search("Off Any");
		// The tab search matches across every category regardless of case: "Off Any" finds both
		// deals.
		assertEquals(Arrays.asList("Harbor Coffee Co. - 10% off any drink", "Roadway Tire Outlet - $50 off a set of four tires"), rows());
		// Clear returns to the category rows before one is opened.
		AppDriver.content(nav).getView().findViewById(R.id.clear).performClick();
		tapRow("Automotive", DealsCategoryFragment.class);
		// Inside a category: only that category's deals.
		search("off any");
		assertEquals(Arrays.asList("Roadway Tire Outlet - $50 off a set of four tires"), rows());
		tapRow("Roadway Tire Outlet - $50 off a set of four tires", DealDetailsFragment.class);
		assertEquals("Roadway Tire Outlet", ((TextView) AppDriver.content(nav).getView().findViewById(R.id.merchant_name)).getText().toString());

		List<String> searches = new ArrayList<>();
		for (String request : BackendServer.requests()) {
			if (request.contains("/deals/search/")) {
				searches.add(request);
			}
		}
		// Both searches send the lowercased term with the space percent-encoded ("Off Any" becomes
		// off%20any). The tab search and the in-category search go to two different hosts, in this
		// order.
		assertEquals(Arrays.asList("GET api.deals.example:19443 /deals/search/off%20any",
				"GET deals-api.example:19443 /deals/search/off%20any"), searches);
	}

	@Test
	public void dealsShownFollowTheStatusAndVeteransDayOffersShowAllYear() throws Exception {
		// Each deal sets the three eligibility flags and the Veterans-Day-only flag, in that
		// order.
		JSONObject militaryOnly = deal("Yes", "No", "No", "N");
		JSONObject retireesOnly = deal("No", "Yes", "No", "N");
		JSONObject veteransOnly = deal("No", "No", "Yes", "N");
		// Settings read back null: eligibility filtering is on and the date is not checked.
		JSONObject veteransDayOnly = deal("No", "No", "Yes", "Y");
		// Each row is a status followed by the expected result for the four deals above. For
		// example, "Other Veteran" sees only the veterans-only and Veterans-Day-only deals, and
		// "In Reserves/Guard" is treated like active duty.
		String[][] shown = {
				{ "On Active Duty", "true", "false", "false", "false" },
				{ "In Reserves/Guard", "true", "false", "false", "false" },
				{ "Retired (20+ years)", "false", "true", "false", "false" },
				{ "Other Veteran", "false", "false", "true", "true" } };
		for (String[] row : shown) {
			// The profile carries only CurrentStatus, so that field alone decides the results.
			ProfileManager.getInstance().setProfile(new Profile(new JSONObject().put("CurrentStatus", row[0])));
			// Results are compared as strings. The status is the assertion message, naming which
			// row failed.
			assertEquals(row[0], Arrays.asList(row).subList(1, 5), Arrays.asList(
					"" + DealsManager.isDealToShow(militaryOnly), "" + DealsManager.isDealToShow(retireesOnly),
					"" + DealsManager.isDealToShow(veteransOnly), "" + DealsManager.isDealToShow(veteransDayOnly)));
		}
	}

	private static JSONObject deal(String military, String retirees, String veterans, String veteransDay) throws Exception {
		return new JSONObject().put("Military_With_ID", military).put("Military_Retirees", retirees)
				.put("Veterans", veterans).put("Veterans_Day_Only_Offer", veteransDay);
	}

	/** Logs in as the returning customer and opens the Deals tab. */
	private void openDeals() {
		nav = (NavigationActivity) AppDriver.loginReturningCustomer();
		nav.findViewById(R.id.navmenu_deals).performClick();
		AppDriver.waitFor(() -> AppDriver.content(nav) instanceof DealsFragment && AppDriver.content(nav).getView() != null);
	}

	/**
	 * Reads adapter items, not on-screen children. Unlike BenefitsTest.rows it has no null or
	 * visibility checks and throws when the content has no heading list.
	 */
	private List<String> rows() {
		ListView list = AppDriver.content(nav).getView().findViewById(R.id.heading_list);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(((IListItem) list.getAdapter().getItem(i)).getText());
		}
		return texts;
	}

	private void tapRow(String text, Class<? extends Fragment> next) {
		ListView list = AppDriver.content(nav).getView().findViewById(R.id.heading_list);
		// A missing text gives index -1, which the adapter's getView is then asked for.
		open(list.getAdapter().getView(rows().indexOf(text), null, list), next);
	}

	private void open(View view, Class<? extends Fragment> next) {
		view.performClick();
		// Waiting for the view as well as the class matters: a fragment is already current before
		// its view is created.
		AppDriver.waitFor(() -> next.isInstance(AppDriver.content(nav)) && AppDriver.content(nav).getView() != null);
	}

	private void back(Class<? extends Fragment> to) {
		nav.onBackPressed();
		AppDriver.waitFor(() -> to.isInstance(AppDriver.content(nav)) && AppDriver.content(nav).getView() != null);
	}

	/** From a deal's details, opens the row with this text and returns the texts of the views named. */
	private List<String> subScreen(String row, Class<? extends Fragment> next, int... ids) {
		// Clicks each child of the details layout whose list_item_text equals the row. If none
		// match, the views are then read from the screen still showing.
		ViewGroup layout = AppDriver.content(nav).getView().findViewById(R.id.layout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			TextView text = layout.getChildAt(i).findViewById(R.id.list_item_text);
			if (text != null && text.getText().toString().equals(row)) {
				open(layout.getChildAt(i), next);
			}
		}
		List<String> texts = new ArrayList<>();
		for (int id : ids) {
			// Each id must name a TextView on the current content view, or the cast or the read
			// throws.
			texts.add(((TextView) AppDriver.content(nav).getView().findViewById(id)).getText().toString());
		}
		return texts;
	}

	private List<String> markers(int count, boolean vicinity) {
		// Waits until the fragment tagged "mapfragment" exists and holds exactly count markers, so
		// a map still adding markers is not read early.
		AppDriver.waitFor(() -> {
			MyGoogleSupportMapFragment map = (MyGoogleSupportMapFragment) nav.getSupportFragmentManager().findFragmentByTag("mapfragment");
			return map != null && map.getMap().getMarkers().size() == count;
		});
		List<String> texts = new ArrayList<>();
		for (MarkerOptions m : ((MyGoogleSupportMapFragment) nav.getSupportFragmentManager().findFragmentByTag("mapfragment")).getMap().getMarkers()) {
			// vicinity selects the marker snippets; otherwise each marker's position is written as
			// "lat,lng".
			texts.add(vicinity ? m.getSnippet() : m.getPosition().latitude + "," + m.getPosition().longitude);
		}
		return texts;
	}

	private void search(String text) {
		EditText search = AppDriver.content(nav).getView().findViewById(R.id.search);
		ListView list = AppDriver.content(nav).getView().findViewById(R.id.heading_list);
		// Keeps the adapter shown before the search and waits for a different instance. A search
		// must install a new adapter, or the wait never ends.
		Object shown = list.getAdapter();
		search.setText(text);
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		AppDriver.waitFor(() -> list.getAdapter() != shown);
	}

	@Test
	public void failedOrPercentSearchesAndBadDataCrashNoThread() throws Exception {
		// On a device an exception that leaves a thread ends the app.
		List<Throwable> crashes = new CopyOnWriteArrayList<>();
		// Saves the default handler and collects uncaught throwables instead. The list is
		// copy-on-write because other threads add to it while the test thread reads it.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			openDeals();
			// A term holding "%" must still search and match only the coffee deal.
			search("10% off");
			assertEquals(Arrays.asList("Harbor Coffee Co. - 10% off any drink"), rows());
			AppDriver.content(nav).getView().findViewById(R.id.clear).performClick();
			// The deals server cannot be reached: empty lists.
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", "9");
			tapRow("Automotive", DealsCategoryFragment.class);
			assertEquals(0, rows().size());
			search("tires");
			assertEquals(0, rows().size());
			for (Class<?> screen : new Class<?>[] { DiscountCodesFragment.class, EligibilityFragment.class, ContactInfoFragment.class }) {
				// Each detail screen is given "not json" as its argument. It must become the
				// current fragment without creating a view and without throwing.
				nav.switchFragment(screen.getName(), "not json", true);
				AppDriver.waitFor(() -> screen.isInstance(AppDriver.content(nav)));
				assertNull(AppDriver.content(nav).getView());
			}
			AppDriver.follow(nav);
		} finally {
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
			// Restores the saved handler and clears the proxy even when an assertion fails, so
			// later tests run normally.
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		// No throwable reached the default handler on any thread.
		assertEquals(Arrays.asList(), crashes);
	}
}
