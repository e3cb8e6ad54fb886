package tr.com.velroro.butungazeteler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start, not a test: runs the app in its host, Robolectric. It starts the activity that the
 * manifest marks as launcher and prints what its screen shows.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		System.out.println("== " + launcher.getSimpleName());
		System.out.println("Title: " + ((TextView) activity.findViewById(R.id.title)).getText());
		ListView list = activity.findViewById(R.id.listGazete);
		for (int i = 0; i < list.getCount(); i++)
		{
			System.out.println("  " + i + ". " + list.getItemAtPosition(i));
		}
		ShadowWebView banner = shadowOf((WebView) activity.findViewById(R.id.hyperAdvert));
		System.out.println("Banner: " + (banner.getLastLoadedUrl() != null ? banner.getLastLoadedUrl()
				: banner.getLastLoadDataWithBaseURL().data));
		System.out.println("Ad: " + ((TextView) activity.findViewById(R.id.adView)).getText());
	}
}
