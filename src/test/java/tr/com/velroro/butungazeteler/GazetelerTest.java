/*
 * Robolectric tests that drive the launcher activity Gazeteler through its start screen, its
 * network-dependent banner, row taps and options menu. start() resolves the launcher Intent from
 * the manifest and runs the activity through setup, and network() and wifiOnly() rewrite the
 * application's ConnectivityManager shadow. item() rebuilds the options menu to find an entry by
 * title. The other tests in this package reuse these static helpers, and the network is set before
 * start() wherever the banner chosen at creation depends on it.
 */
package tr.com.velroro.butungazeteler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import vendorapps.VersionPage;

@RunWith(RobolectricTestRunner.class)
public class GazetelerTest
{
	/** Starts the activity that the manifest marks as launcher, as the launcher does. */
	static Gazeteler start()
	{
		Application app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage resolves the MAIN/LAUNCHER activity from the manifest, so the
		// assert below fails if the manifest names another activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Gazeteler.class.getName(), launch.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and visible, so views, the banner and the
		// ad are ready on return.
		return Robolectric.buildActivity(Gazeteler.class, launch).setup().get();
	}

	/** Mobile in the given state and the active network, Wi-Fi disconnected. */
	static void network(NetworkInfo.State state)
	{
		// CONNECTING also counts as up, so a connecting mobile network is still set as the active
		// network and marked available.
		boolean up = state != NetworkInfo.State.DISCONNECTED;
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		// Only states whose names also exist in DetailedState work here, such as CONNECTED,
		// CONNECTING or DISCONNECTED; State.UNKNOWN would make valueOf throw.
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
				ConnectivityManager.TYPE_MOBILE, 0, up, state);
		// When disconnected, there is no active network at all rather than an inactive one, which
		// is what getActiveNetworkInfo callers see offline.
		connectivity.setActiveNetworkInfo(up ? mobile : null);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		// Wi-Fi is overwritten as disconnected so that only the mobile state decides every answer.
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false,
				NetworkInfo.State.DISCONNECTED));
	}

	/** A Wi-Fi-only device: Wi-Fi connected and active, no mobile network at all. */
	static void wifiOnly()
	{
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		connectivity.setActiveNetworkInfo(wifi);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// The mobile entry is null rather than disconnected, so code asking for the mobile network
		// gets null on this device.
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
	}

	/** The options menu item with this title, as onCreateOptionsMenu adds it. */
	static MenuItem item(Activity activity, String title)
	{
		// A fresh menu on each call holds only what onCreateOptionsMenu adds, and the item it
		// returns is passed straight to onOptionsItemSelected without the menu being shown.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
		{
			// The match is on exact title text, so a change to a menu string breaks the lookup.
			if (title.equals(menu.getItem(i).getTitle().toString()))
			{
				return menu.getItem(i);
			}
		}
		// Thrown as an AssertionError so a missing item fails the test like a failed assert.
		throw new AssertionError("no menu item " + title);
	}

	@Test
	public void startScreenShowsTitleSitesAndOnlineBanner()
	{
		Gazeteler activity = start();

		assertEquals("Bütün Gazeteler", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		ImageView header = activity.findViewById(R.id.header);
		assertEquals(R.drawable.topicon, shadowOf(header.getDrawable()).getCreatedFromResId());
		// Masking keeps only the FULLSCREEN bit, so any other window flags do not matter.
		assertNotEquals(0, activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ListView list = activity.findViewById(R.id.listGazete);
		// 36 rows, index 0 to 35; adding or removing a site means updating the count and the
		// last-row check together.
		assertEquals(36, list.getCount());
		assertEquals("Milliyet Gazetesi", list.getItemAtPosition(0));
		assertEquals("Goal TR", list.getItemAtPosition(35));

		WebView banner = activity.findViewById(R.id.hyperAdvert);
		// With no network() call the default shadow reports the device online, so the remote
		// banner is loaded, its query built from the app_hyperid string and t=4.
		assertEquals("http://www.vendor-ads.example/add.asp?s=" + activity.getString(R.string.app_hyperid)
				+ "&t=4", shadowOf(banner).getLastLoadedUrl());
		assertTrue(banner.getSettings().getJavaScriptEnabled());

		// AdView.loadAd writes this word, so the check proves loadAd ran during setup.
		assertEquals("Reklam", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
	}

	@Test
	public void offlineBannerShowsTheBundledImage() throws Exception
	{
		// Set before start() because the banner is chosen while the activity is created.
		network(NetworkInfo.State.DISCONNECTED);
		Gazeteler activity = start();

		ShadowWebView banner = shadowOf((WebView) activity.findViewById(R.id.hyperAdvert));
		// A null last URL means loadUrl was never called; the offline banner goes through
		// loadDataWithBaseURL instead.
		assertNull(banner.getLastLoadedUrl());
		assertTrue(banner.getLastLoadDataWithBaseURL().data
				.contains("<img src=\"file:///android_asset/hyperad.gif\" />"));
		// open throws if the asset is absent, so the image the HTML points to must ship in assets.
		activity.getAssets().open("hyperad.gif").close();
	}

	@Test
	public void wifiOnlyDeviceStartsWithTheOnlineBanner()
	{
		// Wi-Fi up with no mobile entry, so the online banner is expected only if the check looks
		// beyond the mobile network.
		wifiOnly();
		WebView banner = start().findViewById(R.id.hyperAdvert);
		assertTrue(shadowOf(banner).getLastLoadedUrl().startsWith("http://www.vendor-ads.example/"));
	}

	@Test
	public void tapOnRowOpensItsSite()
	{
		Gazeteler activity = start();
		ListView list = activity.findViewById(R.id.listGazete);
		// Position 7 and id 7 with no view; the started Intent is expected to carry the position
		// as the string extra "sira".
		list.performItemClick(null, 7, 7);

		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebSayfasi.class.getName(), opened.getComponent().getClassName());
		assertEquals("7", opened.getStringExtra("sira"));
	}

	private static AlertDialog update(Gazeteler activity)
	{
		activity.onOptionsItemSelected(item(activity, "Güncelle"));
		// getLatestAlertDialog answers the latest dialog of the whole test, so a null result means
		// something only before any dialog has appeared, which is why the null checks come first.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void updateAsksTheVersionPage() throws Exception
	{
		Gazeteler activity = start();
		String id = activity.getString(R.string.app_hyperid);
		// No version page yet: the request fails and nothing is shown.
		assertNull(update(activity));
		Path data = Files.createTempFile("versions", ".txt");
		// The server reads the data file again on each request, so rewriting the file between
		// update calls changes the answer; the file is still empty here, so the id is unknown.
		HttpServer server = VersionPage.start(data, 80);
		try
		{
			// Even with the server running, no dialog appears offline, so the request depends on
			// the connectivity check.
			network(NetworkInfo.State.DISCONNECTED);
			assertNull(update(activity));
			network(NetworkInfo.State.CONNECTED);

			// One "id=version" line per app, read as Properties.
			Files.write(data, (id + "=1.3\n").getBytes(StandardCharsets.UTF_8));
			AlertDialog offer = update(activity);
			// Installed 1.2 against 1.3 on the page gives the offer dialog.
			assertTrue(shadowOf(offer).getMessage().toString().endsWith("Mevcut sürümünüz 1.2 Son Sürüm 1.3"));
			offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// Idling the main looper runs the click handling posted by the button before checking
			// for a started activity.
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowOf(activity).getNextStartedActivity());

			update(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent download = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			// The positive button opens the download page for this app id.
			assertEquals("http://www.vendor-apps.example/indir.asp?h=" + id, download.getDataString());

			// Equal versions, 1.2 and 1.2, give the up-to-date message instead of an offer.
			Files.write(data, (id + "=1.2\n").getBytes(StandardCharsets.UTF_8));
			assertTrue(shadowOf(update(activity)).getMessage().toString()
					.endsWith("uygulamanız güncel. Son Sürüm :1.2"));
		}
		finally
		{
			// stop(0) releases port 80 at once, and the temporary data file is removed even when
			// an assert fails.
			server.stop(0);
			Files.delete(data);
		}
	}

	@Test
	public void shareOffersThePlayStoreAddress()
	{
		Gazeteler activity = start();
		activity.onOptionsItemSelected(item(activity, "Paylaş"));

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(activity.getString(R.string.app_share), chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the plain-text SEND Intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The shared text ends with the store page built from the app_pack string.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
				"https://play.google.com/store/apps/details?id=" + activity.getString(R.string.app_pack)));
	}

	@Test
	public void ourAppsOpensTheStoreSearch()
	{
		Gazeteler activity = start();
		activity.onOptionsItemSelected(item(activity, "Uygulamalarımız"));

		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("market://search?q=pub:"));
	}

	@Test
	public void exitEndsTheApp()
	{
		Gazeteler activity = start();
		MenuItem exit = item(activity, "Çıkış");
		SecurityManager before = System.getSecurityManager();
		// System.exit cannot be observed otherwise, so checkExit turns it into an exception
		// carrying the status, while the empty checkPermission lets every other check, including
		// restoring the manager, pass.
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission permission)
			{
			}

			@Override
			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}
		});
		try
		{
			activity.onOptionsItemSelected(exit);
			// Reached only if selecting the item did not call System.exit.
			fail("no System.exit");
		}
		catch (SecurityException e)
		{
			assertEquals("exit 0", e.getMessage());
		}
		finally
		{
			// Restoring the earlier manager lets later code in the same JVM exit normally.
			System.setSecurityManager(before);
		}
	}
}
