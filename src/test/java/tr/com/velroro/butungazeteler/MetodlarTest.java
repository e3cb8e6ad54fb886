/*
 * Checks the four connectivity helpers of Metodlar against each network state set by
 * GazetelerTest's helpers, joining their answers into one string per state.
 */
package tr.com.velroro.butungazeteler;

import static org.junit.Assert.assertEquals;

import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MetodlarTest
{
	/** connectionCheck, isConn, isInternetOn, chkConnectionStatus, in that order. */
	private static String answers(Metodlar metodlar)
	{
		return metodlar.connectionCheck() + " " + metodlar.isConn() + " " + metodlar.isInternetOn()
				+ " " + metodlar.chkConnectionStatus();
	}

	@Test
	public void helpersAnswerFromTheConnectivityManager()
	{
		// Built once, before any state change, so each answer below must read the connectivity
		// service at call time.
		Metodlar metodlar = new Metodlar(GazetelerTest.start());

		GazetelerTest.network(NetworkInfo.State.CONNECTED);
		assertEquals("true true true true", answers(metodlar));
		GazetelerTest.network(NetworkInfo.State.CONNECTING);
		// While connecting, the first two helpers demand a connected network and the last two
		// accept a connecting one.
		assertEquals("false false true true", answers(metodlar));
		GazetelerTest.network(NetworkInfo.State.DISCONNECTED);
		assertEquals("false false false false", answers(metodlar));
		GazetelerTest.wifiOnly();
		assertEquals("true true true true", answers(metodlar));
	}
}
