/*
 * Robolectric tests that fill in the customer profile through the app's own widgets and check what
 * reaches the server and the in-memory profile. They cover guided setup after a first login,
 * editing the Service page of a returning customer, slider snapping, and dialogs that survive an
 * activity recreation. Fields are the children of profile_root in the current content fragment, in
 * screen order, so row indexes follow the layout. Slider and number-picker listeners are taken
 * from Robolectric shadows and called by hand, since setting a value alone does not fire them.
 * Saved profiles are read back from BackendServer as JSON, keyed by customer number.
 */
package net.priterex.milisource.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.activity.ProfileActivity;
import net.priterex.milisource.android.fragment.profile.ProfileExplanationFragment;
import net.priterex.milisource.android.fragment.profile.ProfileServiceFragment;
import net.priterex.milisource.android.fragment.profile.ProfileSummaryFragment;
import net.priterex.milisource.android.manager.ProfileManager;
import net.priterex.milisource.android.model.profile.Profile;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Running both before and after each test leaves it, and whatever test runs next, with a
	 * server that holds no saved profile.
	 */
	@Before
	@After
	public void freshStart() {
		// The server forgets what was saved.
		BackendServer.start();
		BackendServer.reset();
	}

	@Test
	public void guidedSetupIsSavedAndReturnedAtNextLogin() throws Exception {
		Activity activity = AppDriver.login("dortiz", "Welcome123");
		assertEquals(ProfileActivity.class, activity.getClass());
		assertTrue(AppDriver.content(activity) instanceof ProfileExplanationFragment);
		// Child 1 of the explanation page's root is the control that starts the guided setup.
		click(((ViewGroup) AppDriver.content(activity).getView()).getChildAt(1));

		// Personal: the server's answers, read only.
		assertEquals("Daniel", text(row(activity, 0), R.id.display_item_value));
		// On the Personal page horizontal_button_1 moves on; later pages use horizontal_button_2
		// through next.
		click(AppDriver.content(activity).getView().findViewById(R.id.horizontal_button_1));

		// Disability: slider, switches, multi-select, drop-down.
		drag(row(activity, 0).findViewById(R.id.slider), 47);
		click(row(activity, 4).findViewById(R.id.switchView));
		pickMany(row(activity, 5), 3);
		((Spinner) row(activity, 6).findViewById(R.id.spinner)).setSelection(2);
		next(activity);

		// Service: drop-down, date picker, duration picker, multi-select.
		((Spinner) row(activity, 0).findViewById(R.id.spinner)).setSelection(0);
		click(row(activity, 3).findViewById(R.id.date_calendar_icon));
		DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months start at 0, so 5 is June and the saved date reads "6/15/2008".
		datePicker.updateDate(2008, 5, 15);
		click(datePicker.getButton(DialogInterface.BUTTON_POSITIVE));
		setDuration(activity, 2, 6);
		// 2 years and 6 months are shown as 2 × 12 + 6 = 30 months, and saved as "30".
		assertEquals("30 months", text(row(activity, 5), R.id.display_item_value));
		pickMany(row(activity, 6), 4);
		next(activity);

		// Recognition, then Life Situations, then Save.
		click(row(activity, 3).findViewById(R.id.switchView));
		next(activity);
		((Spinner) row(activity, 1).findViewById(R.id.spinner)).setSelection(3);
		next(activity);
		// The last page's forward button saves and leaves the profile screen for navigation.
		assertEquals(NavigationActivity.class, AppDriver.follow(activity).getClass());

		// The save reaches the server asynchronously; null is checked first because contains on
		// null would throw.
		AppDriver.waitFor(() -> BackendServer.savedProfile("100201") != null
				&& BackendServer.savedProfile("100201").contains("DisabilitySlider"));
		JSONObject saved = new JSONObject(BackendServer.savedProfile("100201"));
		assertEquals("50", saved.getString("DisabilitySlider"));
		assertEquals("Yes", saved.getString("SevereBurns"));
		assertEquals("Burn Pits", saved.getJSONArray("ExposureToHazards").getString(0));
		assertEquals("Handicapped", saved.getString("EmploymentDisability"));
		assertEquals("On Active Duty", saved.getString("CurrentStatus"));
		assertEquals("6/15/2008", saved.getString("ServiceStartDate"));
		assertEquals("30", saved.getString("TimeOnActiveDuty"));
		assertEquals("Gulf War", saved.getJSONArray("ServedInMajorConflicts").getString(0));
		assertEquals("Yes", saved.getString("CombatVeteran"));
		assertEquals("Bachelor's Degree", saved.getString("EducationLevel"));

		// The app starts again (the profile lives only in memory): the next login brings the
		// saved profile back and goes straight to the News tab.
		ProfileManager.getInstance().clearProfile();
		// A profile now exists on the server, so login skips setup.
		Activity again = AppDriver.login("dortiz", "Welcome123");
		assertEquals(NavigationActivity.class, again.getClass());
		assertEquals("50", ProfileManager.getInstance().getProfile().read("DisabilitySlider"));
	}

	@Test
	public void editedServiceTimeIsSavedAndReopensInYears() throws Exception {
		Activity activity = AppDriver.loginReturningCustomer();
		// Heading 2 of the profile summary opens the Service page.
		openProfilePage(activity, 2);
		assertTrue(AppDriver.content(activity) instanceof ProfileServiceFragment);
		// The server's 96 months open as 8 years.
		assertArrayEquals(new int[] {8, 0}, durationShown(activity));
		// 1 year and 0 months are 12 months.
		setDuration(activity, 1, 0);
		// On this edit page horizontal_button_2 saves; the confirmation alert appears only after
		// the server accepted the profile.
		click(AppDriver.content(activity).getView().findViewById(R.id.horizontal_button_2));

		AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Your settings have been saved!",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertEquals("12", new JSONObject(BackendServer.savedProfile("100107")).getString("TimeOnActiveDuty"));
		assertTrue(AppDriver.content(activity) instanceof ProfileSummaryFragment);

		// Twelve months are a year when the page opens again.
		openProfilePage(activity, 2);
		// Twelve months open as {1, 0}, not {0, 12}.
		assertArrayEquals(new int[] {1, 0}, durationShown(activity));
	}

	@Test
	public void sliderSnapsToTheNearestTen() {
		Activity activity = AppDriver.login("dortiz", "Welcome123");
		click(((ViewGroup) AppDriver.content(activity).getView()).getChildAt(1));
		click(AppDriver.content(activity).getView().findViewById(R.id.horizontal_button_1));
		SeekBar slider = row(activity, 0).findViewById(R.id.slider);
		// Pairs of dragged value and expected value: the slider rounds to the nearest ten, halves
		// rounding up, so 44 gives 40, 45 gives 50 and 96 gives 100.
		int[][] cases = {{4, 0}, {5, 10}, {9, 10}, {44, 40}, {45, 50}, {96, 100}};
		for (int[] c : cases) {
			drag(slider, c[0]);
			assertEquals(c[0] + "%", c[1], slider.getProgress());
			// The field's label shows the snapped value, e.g. "…: 50%".
			assertTrue(text(row(activity, 0), R.id.item_label).endsWith(": " + c[1] + "%"));
		}
	}

	// --- helpers: the app's own views, clicked as a user would ---

	/** The view of the n-th field on the current profile page. */
	private static View row(Activity activity, int n) {
		// n is the child index under profile_root, so it counts every child the page's layout puts
		// there.
		return ((ViewGroup) AppDriver.content(activity).getView().findViewById(R.id.profile_root)).getChildAt(n);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void click(View view) {
		// Idling runs whatever the click posted to the main looper, such as opening a dialog or a
		// new page.
		view.performClick();
		AppDriver.idle();
	}

	private static void next(Activity activity) {
		click(AppDriver.content(activity).getView().findViewById(R.id.horizontal_button_2));
	}

	/** A finger drag: the bar moves, then the finger lifts. */
	private static void drag(SeekBar bar, int progress) {
		// The listener is called by hand in the order a real touch gives: start, one change marked
		// as from the user, then stop.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		bar.setProgress(progress);
		listener.onProgressChanged(bar, progress, true);
		listener.onStopTrackingTouch(bar);
		AppDriver.idle();
	}

	/** Opens a multi-select field, ticks one row and saves. */
	private static void pickMany(View field, int position) {
		click(field.findViewById(R.id.display_item_value));
		// The value click opened this dialog, so it is the latest one.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.list);
		// position is a child index, so the row must be on screen in the dialog's list.
		click(list.getChildAt(position));
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** Opens the time-on-active-duty picker of the Service page, turns it to years and months, Done. */
	private static void setDuration(Activity activity, int years, int months) {
		click(row(activity, 5).findViewById(R.id.display_item_value));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dayPicker takes the years and the monthPicker the months.
		turn(dialog.findViewById(R.id.dayPicker), years);
		turn(dialog.findViewById(R.id.monthPicker), months);
		click(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
	}

	private static void turn(NumberPicker picker, int value) {
		int old = picker.getValue();
		// NumberPicker.setValue does not notify its listener, so the change is reported by hand
		// with old and new values.
		picker.setValue(value);
		shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
	}

	/** Opens the time-on-active-duty picker of the Service page and reads years and months; Done. */
	private static int[] durationShown(Activity activity) {
		click(row(activity, 5).findViewById(R.id.display_item_value));
		Dialog dialog = ShadowDialog.getLatestDialog();
		int[] shown = {((NumberPicker) dialog.findViewById(R.id.dayPicker)).getValue(),
				((NumberPicker) dialog.findViewById(R.id.monthPicker)).getValue()};
		// Done closes the dialog; with unchanged pickers it is meant to leave the value as it was.
		click(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
		return shown;
	}

	/** More -> Customer Profile -> the n-th profile page. */
	private static void openProfilePage(Activity activity, int n) {
		click(activity.findViewById(R.id.navmenu_more));
		ListView drawer = activity.findViewById(R.id.drawer);
		// Drawer item 1 leads to the profile summary.
		drawer.performItemClick(drawer.getChildAt(1), 1, 1);
		// The heading list fills in after the fragment appears, so the wait also needs more than n
		// rows.
		AppDriver.waitFor(() -> AppDriver.content(activity) instanceof ProfileSummaryFragment
				&& ((ListView) activity.findViewById(R.id.heading_list)).getChildCount() > n);
		// Each row takes its own click.
		click(((ListView) activity.findViewById(R.id.heading_list)).getChildAt(n));
	}

	@Test
	public void aRecreatedProfileScreenKeepsItsPageAndPickers() {
		// An empty profile still reads "NY" as its State from the personal section.
		Profile profile = new Profile(new JSONObject());
		assertEquals("NY", profile.readFromPersonal(Profile.State));
		// 30 months open as 2 years and 6 months.
		profile.write(Profile.TimeOnActiveDuty, "30");
		ProfileManager.getInstance().setProfile(profile);
		ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class).setup();
		screen.get().switchFragment(ProfileActivity.SERVICE_INFO);
		AppDriver.idle();
		click(row(screen.get(), 5).findViewById(R.id.display_item_value));
		// The duration dialog is open across the recreation; it must come back on the Service page
		// with 2 years.
		screen.recreate();
		AppDriver.idle();
		assertTrue(AppDriver.content(screen.get()) instanceof ProfileServiceFragment);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(2, ((NumberPicker) dialog.findViewById(R.id.dayPicker)).getValue());
		// Months turned to 7 give 2 × 12 + 7 = 31 months.
		turn(dialog.findViewById(R.id.monthPicker), 7);
		click(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("31 months", text(row(screen.get(), 5), R.id.display_item_value));
		click(row(screen.get(), 3).findViewById(R.id.date_calendar_icon));
		// The date picker, too, must be shown again after the recreation and still set the date
		// field.
		screen.recreate();
		AppDriver.idle();
		DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		datePicker.updateDate(2008, 5, 15);
		click(datePicker.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("2008", text(row(screen.get(), 3), R.id.profile_date_year_text));
	}
}
