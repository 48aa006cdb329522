/*
 * Builds a Profile from JSON answers plus a birthday and state written as personal fields, puts it
 * in ProfileManager, then gives each filter benefit rows and compares the titles of the rows it
 * returns. kept makes one row per cell and copies the cell into Benefit Title so the surviving
 * rows can be identified. Because the profile sits in the ProfileManager singleton, each
 * setProfile call replaces the profile that later filters read.
 */
package net.priterex.milisource.android;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.priterex.milisource.android.manager.ProfileManager;
import net.priterex.milisource.android.model.benefit.filter.AgeFilter;
import net.priterex.milisource.android.model.benefit.filter.CurrentStatusFilter;
import net.priterex.milisource.android.model.benefit.filter.ExposureToHazardsFilter;
import net.priterex.milisource.android.model.benefit.filter.GeographyFilter;
import net.priterex.milisource.android.model.benefit.filter.IBenefitFilter;
import net.priterex.milisource.android.model.benefit.filter.ImpairmentsFilter;
import net.priterex.milisource.android.model.benefit.filter.MajorConflictsFilter;
import net.priterex.milisource.android.model.benefit.filter.MonthsActiveDutyFilter;
import net.priterex.milisource.android.model.benefit.filter.PrimaryServiceFilter;
import net.priterex.milisource.android.model.benefit.filter.ServiceEndDateFilter;
import net.priterex.milisource.android.model.benefit.filter.ServiceStartDateFilter;
import net.priterex.milisource.android.model.profile.Profile;
import net.priterex.milisource.android.table.MilisourceBenefitTable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile filters, given the profile as login sets it and benefit rows as BenefitManager passes them. */
@RunWith(RobolectricTestRunner.class)
public class BenefitFiltersTest {

	/**
	 * The first profile lists Burn Pits and the second only None, so the same hazard rows are
	 * checked against both.
	 */
	@Test
	public void ageComesFromTheBirthdayAndHazardsFromTheExposureList() throws Exception {
		setProfile("{ExposureToHazards: ['Burn Pits']}", "04-12-1985");
		// The test expects this birthday to give an age of at least 40 and under 65, so minimum
		// ages 0 and 40 pass and 65 is dropped.
		assertEquals(Arrays.asList("0", "40"), kept(new AgeFilter(), "What MINIMUM AGE is required for the benefit?", "0", "40", "65"));
		String hazard = "What HAZARD EXPOSURE is required for the Benefit?";
		// Rows needing None or a listed hazard pass; Agent Orange is not in the profile's list and
		// is dropped.
		assertEquals(Arrays.asList("None", "Burn Pits"), kept(new ExposureToHazardsFilter(), hazard, "None", "Burn Pits", "Agent Orange or Herbicides"));
		setProfile("{ExposureToHazards: ['None']}", "04-12-1985");
		// With only None answered, the Burn Pits row is dropped while the None row still passes.
		assertEquals(Arrays.asList("None"), kept(new ExposureToHazardsFilter(), hazard, "None", "Burn Pits"));
	}

	@Test
	public void serviceDatesCompareMonthsWithThePeriodOfEligibility() throws Exception {
		// The profile's dates are written with slashes or with dashes
		for (String answers : new String[] {"{ServiceStartDate: '6/15/2004', ServiceEndDate: '6/14/2012'}", "{ServiceStartDate: '06-15-2004', ServiceEndDate: '6-14-2012'}"}) {
			setProfile(answers, "04-12-1985");
			// ServiceStartDateFilter reads the period's end date: a June 2004 start comes before
			// 08/01/2004, so that row passes, but after 03/01/2004, so that row is dropped; N/A
			// passes.
			assertEquals(Arrays.asList("08/01/2004", "N/A"), kept(new ServiceStartDateFilter(),
					"END DATE  for the Benefits Period of Eligibility (vet must have served before this date)", "08/01/2004", "03/01/2004", "N/A"));
			// ServiceEndDateFilter reads the period's start date: a June 2012 end comes after
			// 09/11/2001, so that row passes, but before 07/01/2012, so that row is dropped.
			assertEquals(Arrays.asList("09/11/2001", "N/A"), kept(new ServiceEndDateFilter(),
					"START DATE for the Benefits Period of Eligibility (vet must have served after this date)", "09/11/2001", "07/01/2012", "N/A"));
		}
	}

	@Test
	public void serviceStateStatusConflictsAndMonthsKeepOnlyTheirRows() throws Exception {
		// All five filters below read this one profile.
		setProfile("{PrimaryServiceComponent: 'Reserves', CurrentStatus: 'Other Veteran', ServedInMajorConflicts: ['Gulf War'], TimeOnActiveDuty: '96'}", "04-12-1985");
		// The column names, double spaces included, must match the names the filters look up,
		// since rows are keyed by name; Reserves keeps only the Yes row.
		assertEquals(Arrays.asList("Yes"), kept(new PrimaryServiceFilter(), "Is  RESERVE SERVICE eligible?", "Yes", "No"));
		// The state VA written by setProfile keeps the VA rows and the US-wide rows and drops TX.
		assertEquals(Arrays.asList("US", "VA"), kept(new GeographyFilter(), "Geo.", "US", "VA", "TX"));
		assertEquals(Arrays.asList("None", "Gulf War"), kept(new MajorConflictsFilter(), "What MAJOR CONFLICTS are required for the Benefit?", "None", "Gulf War", "Vietnam"));
		// 96 months meets a 24-month minimum but not 120; N/A passes.
		assertEquals(Arrays.asList("N/A", "24"), kept(new MonthsActiveDutyFilter(), "Minimum MONTHS OF ACTIVE DUTY SERVICE Required?", "N/A", "24", "120"));
		// Other Veteran is neither retired nor currently active, so only the row that needs
		// neither passes.
		assertEquals(Arrays.asList("No | No"), kept(new CurrentStatusFilter(), "Does Vet have to be RETIRED (20) for the benefit? | Does Vet have to be CURRENTLY ACTIVE for the benefit?",
				"No | No", "Yes | No", "No | Yes"));
	}

	/** As login does: the saved answers, then the personal fields written apart. */
	private static void setProfile(String answers, String birthday) throws Exception {
		Profile profile = new Profile(new JSONObject(answers));
		profile.writeToPersonal(Profile.Birthday, birthday);
		// Every test uses VA as the state, which GeographyFilter reads.
		profile.writeToPersonal(Profile.State, "VA");
		ProfileManager.getInstance().setProfile(profile);
	}

	/** One benefit row per cell ("a | b" fills the columns "A | B"); returns the cells of the rows the filter keeps. */
	private static List<String> kept(IBenefitFilter filter, String columns, String... cells) {
		ArrayList<HashMap<String, String>> rows = new ArrayList<>();
		for (String cell : cells) {
			HashMap<String, String> row = new HashMap<>();
			// Names and cells split on " | " with its spaces, and each cell needs as many parts as
			// there are columns; example: columns "A | B" and cell "Yes | No" give A=Yes and B=No.
			String[] names = columns.split(" \\| ");
			for (int i = 0; i < names.length; i++) {
				row.put(names[i], cell.split(" \\| ")[i]);
			}
			// The whole cell is stored as the title, so the returned list holds the kept rows'
			// cells in the order the filter returns them.
			row.put("Benefit Title", cell);
			rows.add(row);
		}
		List<String> kept = new ArrayList<>();
		for (HashMap<String, String> row : filter.filter(rows)) {
			kept.add(row.get("Benefit Title"));
		}
		return kept;
	}

	@Test
	public void unansweredImpairmentsAndMonthsDoNotStopTheFilters() throws Exception {
		setProfile("{BlindVisImpaired: 'No'}", "04-12-1985");
		String impairments = MilisourceBenefitTable.Blind_Vis_Impaired + " | " + MilisourceBenefitTable.Hand_Foot + " | " + MilisourceBenefitTable.Severe_Burns;
		// Only BlindVisImpaired is answered, and the filter must still run with Hand_Foot and
		// Severe_Burns missing; the expected result keeps the first and third rows and drops Yes |
		// No | No.
		assertEquals(Arrays.asList("No | No | No", "Yes | Yes | No"), kept(new ImpairmentsFilter(), impairments, "No | No | No", "Yes | No | No", "Yes | Yes | No"));
		// TimeOnActiveDuty is absent from this profile, yet both the N/A row and the 120 row are
		// expected to pass.
		assertEquals(Arrays.asList("N/A", "120"), kept(new MonthsActiveDutyFilter(), MilisourceBenefitTable.Months_of_Active_Duty, "N/A", "120"));
	}
}
