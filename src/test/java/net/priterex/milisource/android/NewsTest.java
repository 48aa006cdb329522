/*
 * Robolectric tests of the News screen, driven through AppDriver against BackendServer. Each test
 * logs in a returning customer and checks the list rows against FEED in feed order: rows get their
 * pictures later than their texts, so tests wait for a drawable before reading a row. One row
 * click opens its article's WebView, and the banner opens the benefit whose "Banner Text" matches
 * it. The feed read's threading is checked by counting GET requests in the server's log and
 * polling AsyncTask's pool without running the main looper. The last test builds the screen's
 * private feed-reader task by reflection and points it at another feed.
 */
package net.priterex.milisource.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.fragment.main.NewsFragment;
import net.priterex.milisource.android.fragment.milisource.MilisourceDetailsFragment;
import net.priterex.milisource.android.fragment.news.NewsArticleFragment;
import net.priterex.milisource.android.table.TableDataController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	/**
	 * Title and description of each feed item, in the order the rows show them; its length is the
	 * row count every full list must have. Items 0 to 3 get pictures, item 4's picture request
	 * fails and item 5 has none.
	 */
	private static final String[][] FEED = {
		{"Apply for VA health care online", "Most veterans can apply for VA health care in about 30 minutes."
				+ " Have your DD214 and insurance cards ready before you start."},
		{"Using the GI Bill for job training", "GI Bill benefits can pay for apprenticeships, on-the-job training"
				+ " and licensing tests, not only college."},
		{"VA home loan basics", "A VA-backed loan can mean no down payment and no private mortgage insurance."
				+ " Start with your Certificate of Eligibility."},
		{"Veterans Day deals and events", "Many businesses thank veterans with free meals and discounts on"
				+ " November 11. Bring your military ID or VA card."},
		// news5.png is not on the server (404); the last item has no image, so its description has no "/>".
		{"Support for family caregivers", "The VA Caregiver Support Program offers training, counseling and"
				+ " respite care for those who care for a veteran."},
		{"VA dental insurance enrollment", "Veterans enrolled in VA health care can buy dental insurance through"
				+ " VADIP at a reduced cost."}};

	@Test
	public void newsShowsTheFeedWithImagesARowOpensItsArticleAndTheBannerABenefit() throws InterruptedException {
		NavigationActivity nav = (NavigationActivity) AppDriver.loginReturningCustomer();
		ListView list = nav.findViewById(R.id.list);
		View row = row(list, 0);
		// The picture arrives after the text, so the row is read only once its drawable is set.
		AppDriver.waitFor(() -> image(row) != null);
		assertEquals(Arrays.asList(FEED[0]), AppDriver.visibleTexts(row));

		row.performClick();
		AppDriver.idle();
		NewsArticleFragment article = (NewsArticleFragment) AppDriver.content(nav);
		// The first item's link is what the article fragment loads into its WebView; the shadow
		// records the last URL loaded.
		assertEquals("https://www.va.gov/health-care/apply-for-health-care-form-10-10ez/",
				shadowOf((WebView) article.getView().findViewById(R.id.webview)).getLastLoadedUrl());

		// Back on News the feed is read again and shown once.
		nav.onBackPressed();
		AppDriver.follow(nav);
		// A second read of the feed must replace the rows, not append them: six rows here, not
		// twelve.
		assertEquals(FEED.length, ((ListView) nav.findViewById(R.id.list)).getCount());

		// A new News screen: the feed is read off the UI thread and reaches the list only on it.
		long feeds = requests("/news/feed.xml");
		nav.findViewById(R.id.navmenu_news).performClick();
		// Commits the fragment swap now, so the new screen's list exists when it is looked up.
		nav.getSupportFragmentManager().executePendingTransactions();
		ListView fresh = nav.findViewById(R.id.list);
		awaitBackgroundRead(feeds);
		// The read has finished on a worker thread but the main looper has not run, so the adapter
		// must still be empty; rows added off the UI thread would show up here.
		assertEquals(0, fresh.getAdapter().getCount());
		AppDriver.follow(nav);
		assertEquals(FEED.length, fresh.getAdapter().getCount());

		String bannerText = ((TextView) nav.findViewById(R.id.banner_desc)).getText().toString();
		// The banner's text selects the benefit table row whose "Banner Text" matches; get(0)
		// needs at least one match, and its "Benefit Title" must appear on the details screen.
		String benefit = TableDataController.getInstance().getMilisourceBenefitTable()
				.getTableRows("Banner Text", bannerText).get(0).get("Benefit Title");
		nav.findViewById(R.id.news_banner).performClick();
		AppDriver.idle();
		Fragment details = AppDriver.content(nav);
		assertEquals(MilisourceDetailsFragment.class, details.getClass());
		assertTrue(AppDriver.visibleTexts(details.getView()).contains(benefit));
	}

	@Test
	public void eachRowShowsItsTextAndNoOtherRowsImageAndAFailedImageIsAskedForOnce() {
		NavigationActivity nav = (NavigationActivity) AppDriver.loginReturningCustomer();
		ListView list = nav.findViewById(R.id.list);
		for (int position = 0; position < FEED.length; position++) {
			View row = row(list, position);
			// Only the first four items have a picture that loads; waiting on rows 4 and 5 would
			// never end.
			if (position < 4) {
				AppDriver.waitFor(() -> image(row) != null);
			}
			assertEquals(Arrays.asList(FEED[position]), AppDriver.visibleTexts(row));
		}
		AppDriver.follow(nav);
		// At most once: ImageCache outlives a test in the sandbox, and other tests may reset the server's log.
		assertTrue(requests("/files/news5.png") <= 1);
		// Row 4's picture failed and row 5 has none; a recycled row must not keep a picture from
		// the row it showed before.
		assertNull(image(row(list, 4)));
		assertNull(image(row(list, 5)));
		// A reused row without a picture has the layout's size.
		assertEquals(Math.round(60 * nav.getResources().getDisplayMetrics().density),
				row(list, 5).findViewById(R.id.news_item_image).getLayoutParams().height);
	}

	@Test
	public void aPlainTextDescriptionIsItsItemsSummary() throws Exception {
		NavigationActivity nav = (NavigationActivity) AppDriver.loginReturningCustomer();
		// The screen's feed reader on a feed whose first description has no CDATA section.
		Constructor<?> reader = Class.forName(NewsFragment.class.getName() + "$BackgroundParser").getDeclaredConstructor(NewsFragment.class);
		// The nested task class is not accessible from here; its constructor takes the enclosing
		// NewsFragment, which is the content fragment passed in below.
		reader.setAccessible(true);
		((AsyncTask<String, ?, ?>) reader.newInstance(AppDriver.content(nav))).execute("https://api.appservice.example:19443/files/plain-feed.xml");
		AppDriver.follow(nav);
		ListView list = nav.findViewById(R.id.list);
		assertEquals(2, list.getCount());
		// With no CDATA section, the description's plain text becomes the row's summary.
		assertEquals(Arrays.asList("VA claim status online", "Check a claim's status & its next steps on VA.gov."), AppDriver.visibleTexts(row(list, 0)));
	}

	/** Waits, without running the main looper, until the feed was read again and no background task runs. */
	private static void awaitBackgroundRead(long feedsBefore) throws InterruptedException {
		// The cast holds because AsyncTask's shared pool is a ThreadPoolExecutor, which exposes
		// the active count and the queue.
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Keeps polling while the feed has not been requested again, or a pool task still runs or
		// waits. It gives up after 1500 × 20 ms = 30 s and returns quietly; the caller's
		// assertions then report the failure.
		for (int i = 0; i < 1500 && (requests("/news/feed.xml") == feedsBefore
				|| tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()); i++) {
			Thread.sleep(20);
		}
	}

	/** Scrolls the list to the position and returns its row once shown. */
	private static View row(ListView list, int position) {
		// Waits for the adapter to hold the position, then scrolls to it and waits until it lies
		// in the visible range.
		AppDriver.waitFor(() -> list.getCount() > position);
		list.setSelection(position);
		AppDriver.waitFor(() -> list.getFirstVisiblePosition() <= position && list.getLastVisiblePosition() >= position);
		// Children are only the visible rows: position 5 with first visible position 3 is child 2.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static Drawable image(View row) {
		// Null while the row has no picture.
		return ((ImageView) row.findViewById(R.id.news_item_image)).getDrawable();
	}

	private static long requests(String path) {
		// Log entries start with the method and end with the path; a query string or body after
		// the path keeps an entry from counting.
		return BackendServer.requests().stream().filter(r -> r.startsWith("GET ") && r.endsWith(" " + path)).count();
	}
}
