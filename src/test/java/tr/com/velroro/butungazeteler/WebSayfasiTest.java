/*
 * Robolectric tests for the site screen WebSayfasi, opened with the Intent that a tap on a start
 * screen row sends. followLink() loads the site and then LINK, pushing both into the WebView
 * shadow's history, so that back, share and reload have two pages to work on. The tests check the
 * start page, the progress title, links staying in the WebView, the back key, the menu entries and
 * the on-screen back button.
 */
package tr.com.velroro.butungazeteler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebSayfasiTest
{
	/**
	 * Any page address works; it only has to differ from the site's start page.
	 */
	private static final String LINK = "http://cep.hurriyet.com.tr/haber/1";

	/** Opens the site screen with the Intent that a tap on this row of the start screen sends. */
	private static WebSayfasi open(int row)
	{
		Gazeteler list = GazetelerTest.start();
		((ListView) list.findViewById(R.id.listGazete)).performItemClick(null, row, row);
		Intent tap = shadowOf(list).getNextStartedActivity();
		// Reusing the tap's own Intent keeps the extras the same as in the app.
		return Robolectric.buildActivity(WebSayfasi.class, tap).setup().get();
	}

	private static WebView website(WebSayfasi activity)
	{
		return activity.findViewById(R.id.website);
	}

	/** The WebView after the site's page and then LINK have loaded, with both in its history. */
	private static WebView followLink(WebSayfasi activity)
	{
		WebView web = website(activity);
		// The shadow keeps history only through pushEntryToHistory, so both pages are pushed by
		// hand for goBack and getUrl to follow.
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
		web.loadUrl(LINK);
		shadowOf(web).pushEntryToHistory(LINK);
		return web;
	}

	private static boolean back(WebSayfasi activity)
	{
		// onKeyDown is called directly; true means the activity handled the key.
		return activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void loadsTheChosenSiteAndShowsProgressInTheTitle()
	{
		WebSayfasi activity = open(10);
		WebView web = website(activity);
		// Row 10 opens this site's start page.
		assertEquals("http://cep.hurriyet.com.tr/", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());

		shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
		assertEquals("Hürriyet Gazetesi Yükleniyor...", activity.getTitle().toString());
		ProgressBar bar = activity.getWindow().getDecorView().findViewById(
				Resources.getSystem().getIdentifier("progress_horizontal", "id", "android"));
		// The window progress bar runs from 0 to 10000, so page progress 50 becomes 50 × 100 =
		// 5000.
		assertEquals(5000, bar.getProgress());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		// At 100 the loading suffix is dropped.
		assertEquals("Hürriyet Gazetesi", activity.getTitle().toString());
	}

	@Test
	public void linksOpenInTheSameWebView()
	{
		WebView web = website(open(10));
		// True means the client handled the link itself, and the last loaded URL shows it loaded
		// in this WebView.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, LINK));
		assertEquals(LINK, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void backWalksTheHistoryThenCloses()
	{
		WebSayfasi activity = open(10);
		WebView web = followLink(activity);

		// The first back steps from LINK to the start page and leaves the activity open; the
		// second, with no history left, finishes it.
		assertTrue(back(activity));
		assertEquals("http://cep.hurriyet.com.tr/", web.getUrl());
		assertFalse(activity.isFinishing());
		assertTrue(back(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuSharesReloadsAndGoesBack()
	{
		WebSayfasi activity = open(10);
		WebView web = followLink(activity);

		activity.onOptionsItemSelected(GazetelerTest.item(activity, "Haberi Paylaş"));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text holds the current page and the app's store page.
		assertTrue(text.contains(LINK));
		assertTrue(text.contains("https://play.google.com/store/apps/details?id="
				+ activity.getString(R.string.app_pack)));

		web.goBack();
		activity.onOptionsItemSelected(GazetelerTest.item(activity, "Yenile"));
		// After goBack, Yenile loads the start page rather than LINK, so the reload follows the
		// current history entry.
		assertEquals("http://cep.hurriyet.com.tr/", shadowOf(web).getLastLoadedUrl());
		assertFalse(activity.isFinishing());

		activity.onOptionsItemSelected(GazetelerTest.item(activity, "Geri"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backButtonClosesAndReturnsToTheList()
	{
		WebSayfasi activity = open(10);
		ArrayList<View> buttons = new ArrayList<View>();
		// The on-screen back button is found by its menu_back text, and exactly one view must
		// carry it.
		activity.getWindow().getDecorView().findViewsWithText(buttons,
				activity.getString(R.string.menu_back), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, buttons.size());
		buttons.get(0).performClick();

		assertTrue(activity.isFinishing());
		// Closing also starts the list screen again.
		assertEquals(Gazeteler.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
