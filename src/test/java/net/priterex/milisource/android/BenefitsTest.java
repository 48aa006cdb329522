/*
 * Drives the benefit screens through Robolectric after logging in as the returning customer. Each
 * UI test opens a tab, finds rows in the content fragment's heading list by their text, taps them,
 * and checks the next screen's texts, the intents it starts, the URLs it loads or the player
 * state. Every helper reads whatever fragment sits in the R.id.content container, so each step
 * acts on the screen left by the previous navigation. openTab and clickRow wait on row conditions
 * before returning, because a screen's rows may not be filled when the click returns. One test
 * reads the benefit table directly, and one routes HTTPS through an unreachable proxy to make a
 * form download fail.
 */
package net.priterex.milisource.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.joanzapata.pdfview.PDFView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import net.priterex.milisource.android.activity.FullScreenYoutubeLauncher;
import net.priterex.milisource.android.adapter.IListItem;
import net.priterex.milisource.android.fragment.milisource.MilisourceDetailsFragment;
import net.priterex.milisource.android.table.MilisourceBenefitTable;
import net.priterex.milisource.android.table.TableDataController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My Benefits, Benefit Guides (summaries, state benefits, VA book) and a benefit's details. */
@RunWith(RobolectricTestRunner.class)
public class BenefitsTest {

	/**
	 * The expected rows interleave each benefit type heading with the profile's benefits of that
	 * type, in exactly this order.
	 */
	@Test
	public void myBenefitsListsTheProfilesBenefitsUnderTypeHeadings() {
		Activity a = openTab(R.id.navmenu_my_benefits);
		assertEquals(Arrays.asList(
				"Burial and Memorial", "Burial in a VA National Cemetery",
				"Disability Compensation and Pension", "Disability Compensation",
				"Education and Training", "Montgomery GI Bill Active Duty", "Post-9/11 GI Bill",
				"Employment", "Veterans' Preference in Federal Hiring",
				"Health Care", "Gulf War Registry Health Exam", "VA Health Care", "Virginia Veterans Care Centers",
				"Home Loans and Housing", "VA Home Loan Guaranty"), rows(a));
		// Tapping a benefit replaces the list with a screen whose visible texts include that
		// benefit's name.
		clickRow(a, "Virginia Veterans Care Centers");
		assertTrue(AppDriver.visibleTexts(content(a).getView()).contains("Virginia Veterans Care Centers"));
	}

	@Test
	public void benefitSummariesListATypesBenefitsAndSearchAllBenefits() {
		Activity a = openTab(R.id.navmenu_benfit_guides);
		List<String> guide = AppDriver.visibleTexts(content(a).getView());
		// The guide screen's first visible text is the tip heading above its rows.
		assertEquals("Did you know?", guide.get(0));
		assertEquals(Arrays.asList("All miliSOURCE Benefit Summaries", "State Benefits Finder", "VA Benefits Book",
				"GI Bill Calculator", "Veteran Facilities Finder"), rows(a));
		clickRow(a, "All miliSOURCE Benefit Summaries");
		// Six rows before any search. The count covers every adapter item, headings included.
		assertEquals(6, rows(a).size());
		// The search covers benefits outside the profile; the Texas exemption below never appears
		// under My Benefits.
		search(a, "property tax");
		assertEquals(Arrays.asList("Virginia Real Property Tax Exemption", "Texas Disabled Veteran Property Tax Exemption"), rows(a));
		clickRow(a, "Texas Disabled Veteran Property Tax Exemption");
		assertTrue(content(a) instanceof MilisourceDetailsFragment);
		// Back returns to the search list. Searching an empty string restores the full list so
		// that a type heading can be tapped.
		a.onBackPressed();
		AppDriver.idle();
		search(a, "");
		// Tapping a type heading lists all of that type's benefits, not just the profile's, in
		// this order.
		clickRow(a, "Education and Training");
		assertTrue(AppDriver.visibleTexts(content(a).getView()).contains("Education and Training"));
		assertEquals(Arrays.asList("Post-9/11 GI Bill", "Montgomery GI Bill Active Duty", "Hazlewood Act Tuition Exemption"), rows(a));
		clickRow(a, "Hazlewood Act Tuition Exemption");
		assertTrue(AppDriver.visibleTexts(content(a).getView()).contains("Hazlewood Act Tuition Exemption"));
	}

	@Test
	public void stateBenefitsFinderListsTheChosenStatesBenefits() {
		Activity a = openTab(R.id.navmenu_benfit_guides);
		clickRow(a, "State Benefits Finder");
		// The state picker is the second child (index 1) of the list holder, so the cast depends
		// on that layout order.
		Spinner states = (Spinner) ((android.view.ViewGroup) content(a).getView().findViewById(R.id.list_holder)).getChildAt(1);
		// If "Texas" were missing, indexOf would give -1 and no state would be chosen.
		states.setSelection(Arrays.asList(names(states)).indexOf("Texas"));
		// Choosing a state reloads the rows, so the check waits for a Texas benefit to appear
		// before comparing the whole list.
		AppDriver.waitFor(() -> rows(a).contains("Hazlewood Act Tuition Exemption"));
		assertEquals(Arrays.asList("Education and Training", "Hazlewood Act Tuition Exemption",
				"Home Loans and Housing", "Texas Disabled Veteran Property Tax Exemption"), rows(a));
	}

	@Test
	public void vaBenefitsBookOpensAChapterPage() throws Exception {
		Activity a = openTab(R.id.navmenu_benfit_guides);
		clickRow(a, "VA Benefits Book");
		// Sixteen chapter rows.
		assertEquals(16, rows(a).size());
		// The row text must match character for character, including the two spaces.
		clickRow(a, "Chapter  6 - Home Loan Guaranty");
		WebView page = content(a).getView().findViewById(R.id.webview);
		String url = shadowOf(page).getLastLoadedUrl();
		assertEquals("file:///android_asset/Chapter_6_Home_Loan_Guaranty.html", url);
		// The asset name is the URL with the asset-folder prefix stripped. The "\A" delimiter
		// makes next() return the whole file as one token.
		try (InputStream in = a.getAssets().open(url.substring("file:///android_asset/".length()))) {
			assertTrue(new Scanner(in).useDelimiter("\\A").next().contains("Home Loan"));
		}
	}

	@Test
	public void benefitDetailsShowMoreDetailsPhoneShareFormsAndVideo() {
		Activity a = openTab(R.id.navmenu_my_benefits);
		clickRow(a, "Post-9/11 GI Bill");
		List<String> texts = AppDriver.visibleTexts(content(a).getView());
		// The details screen shows the type first, then the benefit name. This benefit shows no
		// form button.
		assertEquals(Arrays.asList("Education and Training", "Post-9/11 GI Bill"), texts.subList(0, 2));
		assertFalse(a.findViewById(R.id.horizontal_button_1).isShown());
		a.findViewById(R.id.summary_phone).performClick();
		assertEquals("tel:800-555-0105", AppDriver.nextStarted().getDataString());
		// The share button starts a chooser; the text being shared is inside its EXTRA_INTENT.
		a.findViewById(R.id.button_share).performClick();
		Intent shared = AppDriver.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("Post-9/11 GI Bill"));

		// Setting the player to full screen starts FullScreenYoutubeLauncher. Building that
		// activity from the same intent and finding the same video id shows that the id travels in
		// the intent.
		YouTubePlayer player = youtube(a);
		assertEquals("Xb7kQ2pLm9w", player.getVideoId());
		player.setFullscreen(true);
		Intent fullScreen = AppDriver.nextStarted();
		assertEquals(FullScreenYoutubeLauncher.class.getName(), fullScreen.getComponent().getClassName());
		Activity launcher = Robolectric.buildActivity(FullScreenYoutubeLauncher.class, fullScreen).setup().get();
		assertEquals("Xb7kQ2pLm9w", youtube(launcher).getVideoId());

		a.findViewById(R.id.summary_more_details).performClick();
		AppDriver.idle();
		// The third visible text of the more-details screen is the start of the benefit's long
		// description.
		assertTrue(AppDriver.visibleTexts(content(a).getView()).get(2).startsWith("Benefits are paid at a percentage"));

		// Two backs: from more details to the details screen, then from details to the list.
		a.onBackPressed();
		a.onBackPressed();
		AppDriver.idle();
		clickRow(a, "VA Health Care");
		// For this benefit the form button opens a PDF inside the app. The check waits until the
		// PDF view is shown, then expects a non-empty loaded file.
		a.findViewById(R.id.horizontal_button_1).performClick();
		AppDriver.idle();
		PDFView pdf = content(a).getView().findViewById(R.id.pdfview);
		AppDriver.waitFor(() -> pdf.isShown());
		assertTrue(pdf.getLoadedFile().length() > 0);

		a.onBackPressed();
		a.onBackPressed();
		AppDriver.idle();
		clickRow(a, "Disability Compensation");
		// This benefit's form is a web page, so the button hands it to the browser with
		// ACTION_VIEW instead.
		a.findViewById(R.id.horizontal_button_1).performClick();
		AppDriver.idle();
		Intent browser = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://api.appservice.example:19443/files/sample-form.html", browser.getDataString());
	}

	/**
	 * Returns only once the tab's heading list has at least one row.
	 */
	private static Activity openTab(int tab) {
		Activity a = AppDriver.loginReturningCustomer();
		a.findViewById(tab).performClick();
		AppDriver.waitFor(() -> !rows(a).isEmpty());
		return a;
	}

	static Fragment content(Activity a) {
		return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/** The texts of the rows the heading list shows (none while it is hidden). */
	static List<String> rows(Activity a) {
		List<String> texts = new ArrayList<>();
		Fragment f = content(a);
		ListView list = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.heading_list);
		if (list != null && list.isShown()) {
			for (int i = 0; i < list.getCount(); i++) {
				texts.add(((IListItem) list.getAdapter().getItem(i)).getText());
			}
		}
		return texts;
	}

	static void clickRow(Activity a, String text) {
		// Builds the row's view from the adapter at the text's position and clicks it; no
		// on-screen child is needed. Afterwards it waits until the content has a view and either
		// has no heading list or has rows in it.
		AppDriver.waitFor(() -> rows(a).contains(text));
		ListView list = content(a).getView().findViewById(R.id.heading_list);
		list.getAdapter().getView(rows(a).indexOf(text), null, list).performClick();
		AppDriver.waitFor(() -> content(a).getView() != null && (content(a).getView().findViewById(R.id.heading_list) == null || !rows(a).isEmpty()));
	}

	private static void search(Activity a, String text) {
		// Enter starts the search. Nothing here waits for the results.
		EditText box = content(a).getView().findViewById(R.id.search);
		box.setText(text);
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	private static String[] names(Spinner spinner) {
		// Every spinner item is cast to String; any other item type throws ClassCastException.
		String[] names = new String[spinner.getAdapter().getCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = (String) spinner.getAdapter().getItem(i);
		}
		return names;
	}

	private static YouTubePlayer youtube(Activity a) {
		// Idling first lets the fragment transaction that adds the player fragment tagged
		// "youtube" complete before the lookup.
		AppDriver.idle();
		YouTubePlayerSupportFragment f = (YouTubePlayerSupportFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("youtube");
		assertNotNull(f);
		return f.getPlayer();
	}

	@Test
	public void keyedLookupsPairTheCellsOfOneRow() {
		// The three rows whose Benefit Type cell is "ED" give their Video Embed Code cells. Only
		// the first has one, and it is the same id the Post-9/11 details play.
		MilisourceBenefitTable table = TableDataController.getInstance(RuntimeEnvironment.getApplication()).getMilisourceBenefitTable();
		assertEquals(Arrays.asList("Xb7kQ2pLm9w", "", ""), Arrays.asList(table.getColumn("ED", "Benefit Type", "Video Embed Code")));
	}

	@Test
	public void aFormThatCannotBeDownloadedEndsTheSpinnerWithAMessage() {
		Activity a = openTab(R.id.navmenu_my_benefits);
		clickRow(a, "VA Health Care");
		// Routes HTTPS through a local proxy on port 9, where the form download cannot connect.
		// The finally block clears the properties so later tests reach the server even if the wait
		// fails.
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "9");
		try {
			a.findViewById(R.id.horizontal_button_1).performClick();
			AppDriver.idle();
			View spinner = content(a).getView().findViewById(R.id.spinner);
			// The loading spinner must disappear when the download fails, and a toast carries the
			// failure string resource.
			AppDriver.waitFor(() -> !spinner.isShown());
		} finally {
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		}
		assertEquals(a.getString(R.string.form_download_failed), ShadowToast.getTextOfLatestToast());
	}
}
