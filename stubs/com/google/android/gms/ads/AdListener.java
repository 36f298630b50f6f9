package com.google.android.gms.ads;

/** Stand-in for the ad service's listener (not served here): every event is ignored by default. */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	/** The player tapped the ad and left the app; the host reports it. */
	public void onAdLeftApplication() {
	}
}
