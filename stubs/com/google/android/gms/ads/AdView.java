package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the ad service's banner (not served here). There is no ad server: each load is
 * answered as loaded through the listener, on the main looper. It draws no ad.
 */
public class AdView extends View {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		// No ad server here to ask for this size.
	}

	public void setAdUnitId(String adUnitId) {
		// No ad server here to send the unit id to.
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Nothing checks that a size and unit id were set, whereas the library throws without
		// them.
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null)
				listener.onAdLoaded();
		});
	}

	public void destroy() {
		listener = null;
	}
}
