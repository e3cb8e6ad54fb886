/*
 * Shows one chosen site in a WebView: the "sira" extra is parsed into numara, which indexes this
 * class's Gazeteler for the title and Adresler for the page. The WebChromeClient turns load
 * progress into the window title and progress bar, while the WebViewClient keeps every link inside
 * the same view. The back key walks the WebView history before closing. The menu shares the
 * current URL, reloads it, or finishes the activity.
 */
package tr.com.velroro.butungazeteler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class WebSayfasi extends Activity implements View.OnClickListener
{
	/**
	 * Gives the anonymous clients a handle on this activity for setTitle and setProgress.
	 */
	final Activity activity = this;
	public String sureNo = null;
	/**
	 * Ids are 0, 2 and 1 (Menu.NONE, FIRST + 1, FIRST), all distinct for the checks in
	 * onOptionsItemSelected.
	 */
	private int mnPaylas = Menu.NONE;
	private int mnYenile = Menu.FIRST + 1;
	private int mnGeri = Menu.FIRST;
	/**
	 * Index into both arrays; it is set once in onCreate and read by the progress callback and the
	 * share action.
	 */
	int numara = 0;

	WebView webView;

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

	public void onCreate(Bundle myBundle)
	{
		super.onCreate(myBundle);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The progress feature has to be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);

		this.setContentView(R.layout.webdetay);

		Bundle extras = getIntent().getExtras();
		// The starting intent must carry "sira" as a numeric string; "2" selects Zaman Gazetesi.
		numara = Integer.valueOf(extras.getString("sira"));

		webView = findViewById(R.id.website);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebChromeClient(new WebChromeClient()
		{
			public void onProgressChanged(WebView view, int progress)
			{
				// Activities and WebViews measure progress with different
				// scales.
				// The progress meter will automatically disappear when we reach
				// 100%

				activity.setTitle(Gazeteler[numara] + " Yükleniyor...");

				// The WebView reports 0 to 100, while the window bar runs 0 to 10000, so 37
				// becomes 3700 and 100 becomes 10000, which hides the bar.
				activity.setProgress(progress * 100);

				// When loading completes, the title drops the loading suffix and shows just the
				// site name.
				if (progress == 100)
				{

					activity.setTitle(Gazeteler[numara]);
				}
			}
		});

		webView.setWebViewClient(new WebViewClient()
		{
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl)
			{
				// Load errors are ignored
			}

			// Loading the URL in this same view and returning true keeps link navigation inside
			// the app.
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);

				return true;
			}
		});

		AdView adView = this.findViewById(R.id.adView);
		if (adView != null)
		{
			AdRequest request = new AdRequest();
			adView.loadAd(request);
		}
		// The first page loads only after both clients are set, so its progress also updates the
		// title.
		webView.loadUrl(Adresler[numara]);

	}

	/**
	 * Closes this screen and starts a new list activity.
	 */
	public void onClick(View src)
	{
		finish();

		Intent i = new Intent(this, Gazeteler.class);
		startActivity(i);
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		menu.add(1, mnPaylas, 0, "Haberi Paylaş").setIcon(
				android.R.drawable.ic_menu_share);
		menu.add(2, mnYenile, 0, "Yenile").setIcon(
				android.R.drawable.ic_menu_rotate);
		menu.add(0, mnGeri, 0, "Geri").setIcon(
				android.R.drawable.ic_menu_revert);
		return true;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Only key-down events are handled here; key-up events and all keys other than back fall
		// through to the superclass.
		switch (event.getAction())
		{
			case KeyEvent.ACTION_DOWN:

				switch (keyCode)
				{

					case KeyEvent.KEYCODE_BACK:
						// Back moves through page history first and closes the activity only when
						// no history is left.
						if (webView.canGoBack() == true)
						{
							webView.goBack();
						}
						else
						{
							finish();
						}
					return true;

				}
			break;

		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == mnGeri)
		{
			finish();

		}
		if (item.getItemId() == mnYenile)
		{
			// Reloads whatever page is showing now, which may differ from Adresler[numara] after
			// link navigation.
			webView.loadUrl(webView.getUrl());
		}

		if (item.getItemId() == mnPaylas)
		{

			this.setTitle(Gazeteler[numara]);

			// Shares the current page URL, not the site's start address, together with the store
			// link built from app_pack.
			paylas(Gazeteler[numara] + " Haberi",
					"Şu haberi paylaşmak istedim : " + webView.getUrl()
							+ "\n\n Bütün Gazeteler Android Uygulaması ("
							+ "https://play.google.com/store/apps/details?id="
							+ this.getString(R.string.app_pack)
							+ ") ile gönderildi. ");
		}
		return super.onOptionsItemSelected(item);
	}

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
