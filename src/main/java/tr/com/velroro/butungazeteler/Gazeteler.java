/*
 * Main screen: it lists news site names from Gazeteler, and a tap starts WebSayfasi with the row
 * position as the string extra "sira". WebSayfasi uses that extra to index its own copies of the
 * name and address arrays, so the order of entries must match across both files. On creation it
 * also fills the ad WebView, with a remote page when isInternetOn reports a connection or a local
 * asset image otherwise, and it loads a banner if the layout has an adView. The options menu runs
 * the update check through Metodlar.versionCheck, shares a store link, opens a store search by
 * publisher, or exits.
 */
package tr.com.velroro.butungazeteler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Gazeteler extends Activity
{
	/**
	 * Set only in onCreate, and only when online; it holds the ad page address built from
	 * app_hyperid.
	 */
	String siteAdres = "";

	/**
	 * Menu item ids; onOptionsItemSelected matches them one by one, so they only need to be
	 * distinct from each other.
	 */
	private int mnHakkinda = Menu.FIRST;
	private int mnCikis = Menu.FIRST + 1;
	private int mnHyper = Menu.FIRST + 2;
	private int mnPaylas = Menu.FIRST + 3;
	private int mnGuncelle = Menu.FIRST + 5;

	private ListView listeGazeteler;

	protected TextView title;
	protected ImageView icon;

	/**
	 * Row i of the list shows Gazeteler[i], and Adresler[i] is the page for that row, so entries
	 * must be added or removed at the same position in both arrays.
	 */
	static final String[] Gazeteler = new String[] {
			"Milliyet Gazetesi", "Sabah Gazetesi", "Zaman Gazetesi",
			"Bugün Gazetesi", "Vatan Gazetesi", "Radikal Gazetesi",
			"Cumhuriyet Gazetesi", "Star Gazete", "Yeni Şafak Gazetesi",
			"Posta  Gazetesi", "Hürriyet Gazetesi", "Today's Zaman",
			"Haber Türk", "NTVMSNBC", "CNN Türk", "İnternet Haber",
			"Haber 7", "Haber 3", "En Son Haber", "Samanyolu Haber",
			"Time Türk", "Haberler", "Haberci", "TRT", "Ekolay", "Mynet Haber",
			"Kent Haber", "Anadolu Ajansı", "Cihan Haber Ajansı",
			"BBC Türkçe", "VOA Türkçe", "Fotomaç Gazetesi",
			"Fanatik Gazetesi", "Spor X", "Ajans Spor", "Goal TR" };

	static final String[] Adresler = new String[] {
			"http://m2.milliyet.com.tr/",
			"http://cep.sabah.com.tr/",
			"http://www.zaman.com.tr/wap.do",
			"http://mobil.bugun.com.tr/",
			"http://m.gazetevatan.com/",
			"http://m.radikal.com.tr/Default.aspx",
			"http://m.cumhuriyet.com.tr/Default.aspx",
			"http://mobil.stargazete.com/pc/",
			"http://yenisafak.mobi/",
			"http://m.posta.com.tr/",
			"http://cep.hurriyet.com.tr/",
			"http://www.todayszaman.com/mobile.action",
			"http://cep.haberturk.com/",
			"http://wap.ntvmsnbc.com/",
			"http://m.cnnturk.com/",
			"http://m.internethaber.com/",
			"http://m.haber7.com",
			"http://m.haber3.com",
			"http://www.ensonhaber.com/m/",
			"http://m.samanyoluhaber.com/",
			"http://www.timeturk.com/m",
			"http://rss.haberler.com/sondakika.asp",
			"http://www.haberci.mobi",
			"http://www.trt.net.tr/gsmtrt/Default.aspx",
			"http://m.ekolay.net/", "http://m.mynet.com",
			"http://wap.kenthaber.com", "http://m.aa.com.tr/",
			"http://cihan.com.tr/wap", "http://www.bbc.co.uk/turkce/cep/",
			"http://m.voanews.com/turkish/",
			"http://cep.fotomac.com.tr/",
			"http://m.fanatik.com.tr/", "http://m.sporx.com/",
			"http://m.ajansspor.com/", "http://m.goal.com/tr/" };

	/**
	 * True only when the mobile or Wi-Fi network is CONNECTED. Connecting, suspended or
	 * unknown states all give false, and so does a network that the device lacks.
	 */
	public final boolean isInternetOn()
	{
		// get Connectivity Manager object to check connection
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Stays false when neither state matches, for example when both networks have no info and
		// both states are null.
		boolean ret = false;

		// A device without a mobile radio (or without Wi-Fi) has no info for that network.
		NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A missing network gives a null state, which never equals a State constant, so it simply
		// counts as not connected.
		NetworkInfo.State mobileState = mobile == null ? null : mobile.getState();
		NetworkInfo.State wifiState = wifi == null ? null : wifi.getState();

		// Check for network connections
		if (mobileState == NetworkInfo.State.CONNECTED
				|| wifiState == NetworkInfo.State.CONNECTED)
		{

			ret = true;

		}
		else if (mobileState == NetworkInfo.State.DISCONNECTED
				|| wifiState == NetworkInfo.State.DISCONNECTED)
		{

			ret = false;

		}

		return ret;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Custom title must be requested before setContentView, or the window refuses the feature.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.anasayfa);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Fills the custom title area with window_title, whose title and header views are looked
		// up next.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title);

		title = findViewById(R.id.title);
		icon = findViewById(R.id.header);

		title.setText(R.string.app_name);
		icon.setImageResource(R.drawable.topicon);

		listeGazeteler = findViewById(R.id.listGazete);

		// simple_list_item_1 renders each name as a single text row.
		listeGazeteler.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, Gazeteler));

		listeGazeteler.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> av, View view, int index,
					long id)
			{
				Intent i = new Intent(av.getContext(), WebSayfasi.class);
				// The position is sent as text; for example, a tap on the third row sends "2",
				// which WebSayfasi parses back to index 2 and opens Zaman Gazetesi.
				i.putExtra("sira", String.valueOf(index));
				startActivity(i);
			}
		});

		if (isInternetOn())
		{
			// Ad page address: app_hyperid plus a fixed t=4 parameter.
			siteAdres = "http://www.vendor-ads.example/add.asp?s="+ this.getString(R.string.app_hyperid) + "&t=4";
			WebView hyperView = findViewById(R.id.hyperAdvert);
			hyperView.getSettings().setJavaScriptEnabled(true);
			hyperView.loadUrl(siteAdres);
		}
		else
		{
			// Offline fallback: inline HTML that shows only the bundled hyperad.gif asset.
			WebView hyperView = findViewById(R.id.hyperAdvert);
			StringBuilder html = new StringBuilder();
			html.append("<html>");
			html.append("<body topmargin=0 leftmargin=0>");
			html.append("<img src=\"file:///android_asset/hyperad.gif\" />");
			html.append("</body>");
			html.append("</html>");
			hyperView.loadDataWithBaseURL(null, html.toString(), "text/html",
					"UTF-8", null);
		}

		AdView adView = this.findViewById(R.id.adView);
		// The layout may lack an adView, so the banner is requested only when one is found.
		if (adView != null)
		{
			AdRequest request = new AdRequest();
			adView.loadAd(request);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		// Three items go in group 1, and exit goes alone in group 0 with no order.
		menu.add(1, mnGuncelle, 0, "Güncelle").setIcon(
				android.R.drawable.ic_menu_recent_history);
		menu.add(1, mnPaylas, 0, "Paylaş").setIcon(
				android.R.drawable.ic_menu_share);

		menu.add(1, mnHyper, 0, "Uygulamalarımız").setIcon(
				android.R.drawable.ic_menu_search);

		menu.add(0, mnCikis, Menu.NONE, "Çıkış").setIcon(
				android.R.drawable.ic_menu_close_clear_cancel);

		// Returning true makes the menu display.
		return true;
	}

	/**
	 * Does nothing when offline or when the version request fails. Otherwise it fetches the latest
	 * version and shows either an update prompt or an up-to-date message.
	 */
	public void checkApplicationUpdate()
	{
		Metodlar mtd = new Metodlar(this);
		if (isInternetOn())
		{
			// The request runs on the calling thread and returns the response body, or an empty
			// string after an IOException.
			String sonVersion = mtd.versionCheck(this
					.getString(R.string.app_hyperid));
			// An empty answer means the request failed; nothing is shown then, as when offline.
			if (sonVersion.length() == 0)
			{
				return;
			}
			// Versions are compared as decimals: with app_version "1.2" and an answer of "1.3",
			// 1.3 > 1.2 shows the update prompt, and an equal or lower answer shows the up-to-date
			// message.
			Double mevcutSurum = Double.parseDouble(this
					.getString(R.string.app_version));
			Double sonSurum = Double.parseDouble(sonVersion);

			if (sonSurum > mevcutSurum)
			{
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						switch (which)
						{
							// Only "Evet" opens the download page; "Şimdi Değil" reaches default
							// and just closes the dialog.
							case DialogInterface.BUTTON_POSITIVE:

								Intent intent = new Intent(Intent.ACTION_VIEW);
								// The download page is chosen by the same app_hyperid that was
								// sent to the version check.
								intent.setData(Uri
										.parse("http://www.vendor-apps.example/indir.asp?h="
												+ Gazeteler.this
														.getString(R.string.app_hyperid)));

								Gazeteler.this.startActivity(intent);

							break;
							default:
							break;
						}

					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Güncelleme");
				builder.setMessage(
						this.getString(R.string.app_name)
								+ " uygulamasının yeni bir sürümü mevcut, şimdi güncellemek ister misiniz?"
								+ "\n Mevcut sürümünüz "
								+ this.getString(R.string.app_version)
								+ " Son Sürüm " + sonVersion)
						.setPositiveButton("Evet", dialogClickListener)
						.setNegativeButton("Şimdi Değil", dialogClickListener)
						.show();
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Güncelleme");
				builder.setMessage(
						this.getString(R.string.app_name)
								+ " uygulamanız güncel. Son Sürüm :"
								+ sonVersion).show();
			}
		}
	}

	/**
	 * Each id is tested on its own, and after any action the item still goes to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == mnCikis)
		{
			// This ends the whole process, not just this activity.
			System.exit(0);

		}

		if (item.getItemId() == mnGuncelle)
		{
			checkApplicationUpdate();
		}

		if (item.getItemId() == mnPaylas)
		{

			// The subject names the app, and the body adds the store page built from app_pack.
			paylas(	this.getString(R.string.app_name)
							+ " uygulaması için Google Play Store'a bakın!",
					this.getString(R.string.app_name)
							+ " https://play.google.com/store/apps/details?id="
							+ this.getString(R.string.app_pack));
		}

		if (item.getItemId() == mnHyper)
		{
			// Opens the store app on a search for the publisher's apps.
			String url = "market://search?q=pub:Sample+Studio";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sends plain text with a subject through a chooser titled by app_share.
	 */
	public void paylas(String subject, String text)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent,
				getString(R.string.app_share)));
	}
}
