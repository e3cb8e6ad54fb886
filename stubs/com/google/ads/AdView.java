// Stand-in for the ad SDK's banner view: ad services are not rebuilt here. It inflates from a
// layout like any view, and loadAd shows a plain placeholder word where the ad would be.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView
{
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void loadAd(AdRequest request)
	{
		setText("Reklam");
	}
}
