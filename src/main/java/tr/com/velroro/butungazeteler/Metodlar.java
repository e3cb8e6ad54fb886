/*
 * Connectivity checks read from the given context's ConnectivityManager, plus a version lookup
 * over HTTP; Gazeteler builds one with itself and calls versionCheck. The four checks differ.
 * chkConnectionStatus asks whether Wi-Fi or mobile is available, connectionCheck and isConn
 * inspect the active network, and isInternetOn also counts a connecting network as online, unlike
 * the activity's own method.
 */
package tr.com.velroro.butungazeteler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Metodlar
{

	/**
	 * Assigned only by isConn, each time it runs.
	 */
	ConnectivityManager connectivity = null;

	private final Context context;

	public Metodlar(Context context)
	{
		this.context = context;
	}

	boolean chkConnectionStatus()
	{
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		NetworkInfo mobile = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// Test to see if a network is available
		// Either is null on a device that lacks that network.
		if ((wifi != null && wifi.isAvailable()) || (mobile != null && mobile.isAvailable()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean connectionCheck()
	{
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when there is no default network, so it is tested first and
		// the other checks are skipped.
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean isConn()
	{
		boolean connected = false;
		connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Connected means an active network exists and reports connected.
		connected = (connectivity.getActiveNetworkInfo() != null && connectivity
				.getActiveNetworkInfo().isConnected()) ? true : false;
		return connected;
	}

	// Check Connectivity
	public boolean isInternetOn()
	{

		// get Connectivity Manager object to check connection
		ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean ret = false;

		// A device without a mobile radio (or without Wi-Fi) has no info for that network.
		NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State mobileState = mobile == null ? null : mobile.getState();
		NetworkInfo.State wifiState = wifi == null ? null : wifi.getState();

		// Check for network connections
		if (mobileState == NetworkInfo.State.CONNECTED
				|| mobileState == NetworkInfo.State.CONNECTING
				|| wifiState == NetworkInfo.State.CONNECTING
				|| wifiState == NetworkInfo.State.CONNECTED)
		{
			// CONNECTING counts as online here, so a network still being set up already gives
			// true.
			ret = true;

		}
		else if (mobileState == NetworkInfo.State.DISCONNECTED
				|| wifiState == NetworkInfo.State.DISCONNECTED)
		{

			ret = false;

		}

		return ret;
	}

	/**
	 * Returns the body of the version request with line breaks dropped, or an empty string when an
	 * IOException occurs. mobilno is sent as the m query parameter.
	 */
	public String versionCheck(String mobilno)
	{
		String html = "";
		HttpClient client = new DefaultHttpClient();
		try
		{
			HttpGet request = new HttpGet(
					"http://www.vendor-apps.example/net/ver.asp?m=" + mobilno);
			HttpResponse response = client.execute(request);

			InputStream in = response.getEntity().getContent();

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(in));

			StringBuilder result = new StringBuilder();
			String line = null;
			// Lines are joined without separators, so an answer of "1.3\n" becomes "1.3".
			while ((line = reader.readLine()) != null)
			{
				result.append(line);
			}
			in.close();
			html = result.toString();

		}
		catch (IOException e)
		{
			// html stays empty here, and Gazeteler takes an empty result as a failed check.
			e.printStackTrace();
		}
		finally
		{
			// Closes the connection, and with it the response stream, also when reading fails.
			client.getConnectionManager().shutdown();
		}
		return html;
	}
}
