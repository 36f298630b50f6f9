package com.google.android.gms.ads;

/** Stand-in for the ad service's banner sizes (not served here): no ad server reads them. */
public final class AdSize {
	/**
	 * No width or height, unlike the library's 320x50 banner.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
