/*
 * Tests the GI Bill calculator both through the app and directly. The first test logs in, picks a
 * school from a search, chooses a service tier, calculates, checks every text of the result screen
 * and goes back to the comparator. The next two feed hand-built school rows through calc and pin
 * down the strings calculateResult gives for type, location, tuition, books and housing. The last
 * counts the schools the database helper reads.
 */
package net.priterex.milisource.android.fragment.tools;

import static net.priterex.milisource.android.fragment.tools.GiBillCalculator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Arrays;

import net.priterex.milisource.android.AppDriver;
import net.priterex.milisource.android.R;
import net.priterex.milisource.android.adapter.IListItem;
import net.priterex.milisource.android.database.BenefitDatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GiBillTest {

	@After
	public void resetServer() {
		BackendServer.reset();
	}

	@Test
	public void aSchoolSearchedByNameIsCalculated() {
		FragmentActivity nav = (FragmentActivity) AppDriver.loginReturningCustomer();
		nav.findViewById(R.id.navmenu_benfit_guides).performClick();
		AppDriver.idle();
		ListView guides = (ListView) nav.findViewById(R.id.heading_list);
		// Row 3, the fourth guide, opens the school form; AppDriver.idle lets the pending fragment
		// change run before the content view is fetched.
		guides.getAdapter().getView(3, null, guides).performClick();
		AppDriver.idle();
		View form = nav.getSupportFragmentManager().findFragmentById(R.id.content).getView();
		ListView schools = (ListView) form.findViewById(R.id.heading_list);
		assertEquals("Blue Ridge State University", ((IListItem) schools.getAdapter().getItem(0)).getText());

		form.findViewById(R.id.search_preview).performClick();
		EditText search = (EditText) form.findViewById(R.id.search);
		search.setText("Lone Star");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(1, schools.getAdapter().getCount());
		schools.getAdapter().getView(0, null, schools).performClick();
		((Spinner) form.findViewById(R.id.service_spinner)).setSelection(1); // 30 months: 90%
		// The tuition expected below matches 90% of the $19198 full-tier amount in the next test:
		// 19198 × 0.9 = 17278.2, shown as $17278.0.
		form.findViewById(R.id.calculate_button).performClick();
		AppDriver.idle();

		View results = nav.getSupportFragmentManager().findFragmentById(R.id.content).getView();
		assertEquals(Arrays.asList("Lone Star Technical Institute", "Houston, TX",
				"Tuition and Fees", "$17278.0 / year (up to)", "Housing Allowance", "$1577.0 / month (full time)",
				"Books and Supplies", "$900.0 / year", "Principles of Excellence", "Yes", "Yellow Ribbon", "No",
				"Total GI Bill", "365", "Recalculate"), AppDriver.visibleTexts(results));
		results.findViewById(R.id.back_recalculate_button).performClick();
		AppDriver.idle();
		assertTrue(nav.getSupportFragmentManager().findFragmentById(R.id.content) instanceof GiBillComparatorFragment);
	}

	@Test
	public void typeTuitionBooksAndLocationFollowTheSchoolAndTier() {
		// With the full 36 months the public school gets 100% of in-state tuition and $1000 of
		// books, and the empty poe and gibill set by school() come out as "No" and "0".
		GiCalculationResult r = calc(school("11850612", "USA", "1698"), SERVICE_36Month, STATUS_Veteran, false, false);
		assertEquals(Arrays.asList("Public School", "Richmond, VA", "100% of instate tuition", "$1000.0 / year", "No", "Yes", "0"),
				Arrays.asList(r.institution_type, r.location, r.tuition_fees, r.book_stipend, r.poe, r.yr, r.gibill));
		// Lower tiers scale both figures together: 60% gives $600, and under 90 days gives 0% and
		// $0.
		r = calc(school("11850612", "USA", "1698"), SERVICE_12Month, STATUS_Veteran, false, false);
		assertEquals(Arrays.asList("60% of instate tuition", "$600.0 / year"), Arrays.asList(r.tuition_fees, r.book_stipend));
		r = calc(school("11850612", "USA", "1698"), SERVICE_Less90Days, STATUS_Veteran, false, false);
		assertEquals(Arrays.asList("0% of instate tuition", "$0.0 / year"), Arrays.asList(r.tuition_fees, r.book_stipend));

		// Non-public schools get a dollar cap instead: $19198 at 36 months, and at 24 months
		// $15358.0, which matches 19198 × 0.8 = 15358.4.
		r = calc(school("21852734", "USA", "1752"), SERVICE_36Month, STATUS_Veteran, false, false);
		assertEquals(Arrays.asList("For Profit School", "$19198.0 / year (up to)"), Arrays.asList(r.institution_type, r.tuition_fees));
		r = calc(school("31821045", "USA", "1311"), SERVICE_24Month, STATUS_Veteran, false, false);
		assertEquals(Arrays.asList("Private School", "$15358.0 / year (up to)"), Arrays.asList(r.institution_type, r.tuition_fees));
		// Outside the USA the country takes the state's place in the location.
		r = calc(school("31103388", "United Kingdom", "0"), SERVICE_36Month, STATUS_Veteran, false, false);
		assertEquals(Arrays.asList("Foreign", "Richmond, United Kingdom", "$19198.0 / year (up to)"),
				Arrays.asList(r.institution_type, r.location, r.tuition_fees));
		r = calc(school("20907761", "United Kingdom", "1665"), SERVICE_36Month, STATUS_Veteran, false, false);
		assertEquals(Arrays.asList("OJT / Apprenticeship", ""), Arrays.asList(r.institution_type, r.tuition_fees));
	}

	@Test
	public void housingFollowsStatusOnlineStudyAndPlace() {
		ContentValues publicSchool = school("11850612", "USA", "1698");
		ContentValues ojt = school("20907761", "USA", "1665");
		// For schools, housing follows the bah and tier: 12 months as a child gives 1698 × 0.6 =
		// 1018.8, shown as $1019.0.
		assertEquals("$1698.0 / month (full time)", calc(publicSchool, SERVICE_36Month, STATUS_Veteran, true, false).housing_allowance);
		assertEquals("$1019.0 / month (full time)", calc(publicSchool, SERVICE_12Month, STATUS_Child, false, false).housing_allowance);
		// Online study does not use the school's bah: $715 here instead of $1698, and a foreign
		// school with bah "0" still gets $857.
		assertEquals("$715.0 / month (full time)", calc(publicSchool, SERVICE_36Month, STATUS_Veteran, false, true).housing_allowance);
		assertEquals("$857.0 / month (full time)",
				calc(school("31103388", "United Kingdom", "0"), SERVICE_12Month, STATUS_Veteran, false, false).housing_allowance);
		// OJT amounts drop the "/ month (full time)" suffix and stay at the full bah online; by
		// tier, 1665 × 0.6 = 999 and 1005 × 0.9 = 904.5, shown as $905.0.
		assertEquals("$1665.0", calc(ojt, SERVICE_36Month, STATUS_Veteran, false, true).housing_allowance);
		assertEquals("$999.0", calc(ojt, SERVICE_12Month, STATUS_Veteran, false, false).housing_allowance);
		assertEquals("$905.0", calc(school("20907761", "USA", "1005"), SERVICE_30Month, STATUS_Veteran, false, false).housing_allowance);
		// Active duty gets "$0 / month", as does a spouse when the spouse-on-active-duty flag is
		// set; without the flag a spouse gets the full $1698.
		assertEquals("$0 / month", calc(ojt, SERVICE_36Month, STATUS_ActiveDuty, false, true).housing_allowance);
		assertEquals("$0 / month", calc(publicSchool, SERVICE_36Month, STATUS_Spouse, true, false).housing_allowance);
		assertEquals("$1698.0 / month (full time)", calc(publicSchool, SERVICE_36Month, STATUS_Spouse, false, false).housing_allowance);
	}

	/**
	 * Every row shares the name, Richmond, VA, poe "", yr "Yes" and gibill "", so only code,
	 * country and bah vary.
	 */
	private static ContentValues school(String facilityCode, String country, String bah) {
		ContentValues school = new ContentValues();
		school.put("facility_code", facilityCode);
		school.put("institution", "A School");
		school.put("city", "Richmond");
		school.put("state", "VA");
		school.put("country", country);
		school.put("bah", bah);
		school.put("poe", "");
		school.put("yr", "Yes");
		school.put("gibill", "");
		return school;
	}

	/**
	 * Sets only the four form fields these tests vary and calls calculateResult straight on a
	 * calculator built with null.
	 */
	private static GiCalculationResult calc(ContentValues school, String service, String status, boolean spouseOnActiveDuty, boolean online) {
		FormData form = new FormData();
		form.cumulative_service = service;
		form.military_status = status;
		form.spouse_active_duty = spouseOnActiveDuty;
		form.online = online;
		return new GiBillCalculator(null).calculateResult(form, school);
	}

	@Test
	public void allSchoolsAreReadWhenTheDatabaseIsFirstCopied() throws Exception {
		// This test starts BackendServer itself before the helper reads the schools.
		BackendServer.start();
		assertEquals(6, new BenefitDatabaseHelper(RuntimeEnvironment.getApplication()).getAllContent().length);
	}
}
