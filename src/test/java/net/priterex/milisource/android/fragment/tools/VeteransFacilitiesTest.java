/*
 * Drives the veterans facilities tool from Benefit Guides: log in, open the fifth guide row,
 * choose a state and facility type, filter by zip and open a facility's details. The first test
 * checks rows, details texts, the map marker and the call and directions intents; the second
 * checks that the facility shows again after a detour through the drawer. find and listHolder look
 * up whichever fragment is in R.id.content, so each screen change is followed by AppDriver.idle
 * before they run.
 */
package net.priterex.milisource.android.fragment.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.priterex.milisource.android.AppDriver;
import net.priterex.milisource.android.R;
import net.priterex.milisource.android.adapter.IListItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VeteransFacilitiesTest {

	@After
	public void resetServer() {
		BackendServer.reset();
	}

	@Test
	public void facilitiesOfAStateAndTypeLeadToTheirDetails() {
		FragmentActivity nav = openFacilities();

		// Alaska has none: the "No Results Found" row, which the zip search passes over.
		ListView list = find(nav, "AK", "All");
		assertEquals(Arrays.asList("No Results Found"), rows(list));
		zipSearch(nav, "7");
		assertEquals(Arrays.asList(), rows(list));
		// Back returns to the search screen; find casts the content fragment to
		// VeteransFacilitiesSearchFragment and would throw ClassCastException on the list screen.
		nav.onBackPressed();
		AppDriver.idle();

		list = find(nav, "TX", "All Medical");
		assertEquals(Arrays.asList("Austin VA Clinic", "Houston VA Medical Center"), rows(list));
		// Only Houston remains, whose details show zip 77030; Austin is filtered out.
		zipSearch(nav, "770");
		assertEquals(Arrays.asList("Houston VA Medical Center"), rows(list));
		list.getAdapter().getView(0, null, list).performClick();
		AppDriver.idle();

		View details = nav.getSupportFragmentManager().findFragmentById(R.id.content).getView();
		assertEquals(Arrays.asList("Facility Details", "Facility Type", "VA Medical Center", "Houston VA Medical Center",
				"2000 Holcombe Blvd", "Houston, TX 77030", "Mailing Address", "2000 Holcombe Blvd", "Houston, TX 77030",
				"713-555-0150", "Get Directions"), AppDriver.visibleTexts(details));
		List<MarkerOptions> markers = ((SupportMapFragment) nav.getSupportFragmentManager().findFragmentByTag("mapfragment")).getMap().getMarkers();
		// waitFor polls until the list is non-empty, since get(0) on an empty list throws
		// IndexOutOfBoundsException.
		AppDriver.waitFor(() -> !markers.isEmpty());
		LatLng marker = markers.get(0).getPosition();
		assertEquals("29.707,-95.396", marker.latitude + "," + marker.longitude);

		// Each getNextStartedActivity call takes the oldest started intent off the queue, so each
		// click is checked right after it; the directions address reuses the marker's coordinates.
		details.findViewById(R.id.phone).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:713-555-0150", call.getAction() + " " + call.getData());
		details.findViewById(R.id.directions).performClick();
		Intent directions = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://maps.google.com/maps?daddr=29.707,-95.396",
				directions.getAction() + " " + directions.getData());
	}

	/**
	 * Both spinners are set before the search button is clicked; the list returned is in the
	 * list_holder of whichever fragment holds R.id.content after the click.
	 */
	private static ListView find(FragmentActivity nav, String state, String type) {
		VeteransFacilitiesSearchFragment search = (VeteransFacilitiesSearchFragment) nav.getSupportFragmentManager().findFragmentById(R.id.content);
		select(search.mStateSpinner, state);
		select(search.mTypeSpinner, type);
		search.getView().findViewById(R.id.horizontal_button_1).performClick();
		AppDriver.idle();
		return (ListView) listHolder(nav).findViewById(R.id.heading_list);
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(((IListItem) list.getAdapter().getItem(i)).getText());
		}
		return rows;
	}

	/**
	 * Matches the displayed item with equals, so items must be Strings; a value not found leaves
	 * the selection unchanged, and with duplicates the last match wins since the loop never
	 * breaks.
	 */
	private static void select(Spinner spinner, String value) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (value.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
			}
		}
	}

	/** Logs in and opens the facilities tool from Benefit Guides. */
	private static FragmentActivity openFacilities() {
		FragmentActivity nav = (FragmentActivity) AppDriver.loginReturningCustomer();
		nav.findViewById(R.id.navmenu_benfit_guides).performClick();
		AppDriver.idle();
		ListView guides = (ListView) nav.findViewById(R.id.heading_list);
		// Row 4, the fifth guide, opens the facilities search.
		guides.getAdapter().getView(4, null, guides).performClick();
		AppDriver.idle();
		return nav;
	}

	private static View listHolder(FragmentActivity nav) {
		return nav.getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(R.id.list_holder);
	}

	/**
	 * Only a key-down Enter is sent, and callers read the rows straight after it without idling.
	 */
	private static void zipSearch(FragmentActivity nav, String zip) {
		EditText search = (EditText) listHolder(nav).findViewById(R.id.search);
		search.setText(zip);
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void detailsShowAgainOnBackFromAnotherScreen() {
		FragmentActivity nav = openFacilities();
		ListView list = find(nav, "TX", "All Medical");
		// Row 0 is the Austin clinic, whose name must show again after back.
		list.getAdapter().getView(0, null, list).performClick();
		AppDriver.idle();
		((ListView) nav.findViewById(R.id.drawer)).performItemClick(null, 0, 0); // Support, from the More flyout
		AppDriver.idle();
		nav.onBackPressed();
		AppDriver.idle();
		assertTrue(AppDriver.visibleTexts(AppDriver.content(nav).getView()).contains("Austin VA Clinic"));
	}
}
