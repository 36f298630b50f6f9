/*
 * Robolectric tests of the ad code on a fully set-up activity: coins for leaving through an ad,
 * the once-a-minute limits on the interstitial and the banner, the ad bar when adsRemoved is set,
 * and settings persistence.
 */
package com.xs.monsterwar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.xs.monsterwar.core.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private final MonsterWarActivity activity = Robolectric.buildActivity(MonsterWarActivity.class).setup().get();

	private void leaveThroughAd() {
		// Runs the posted work, so the interstitial's listener is in place before the test fires
		// its leave event.
		shadowOf(Looper.getMainLooper()).idle();
		activity.mInterstitialAd.getAdListener().onAdLeftApplication();
	}

	@Test
	public void leavingThroughAnAdForCoinsAdds200() {
		activity.showAdForCoins();
		leaveThroughAd();
		activity.showAdForCoinsTagged("shop");
		leaveThroughAd();
		// Two ads from the default 5 give 5 + 200 + 200 = 405, and the reload shows the total was
		// saved.
		assertEquals(405, GameSettings.coinNum);
		GameSettings.load(activity);
		assertEquals(405, GameSettings.coinNum);
	}

	@Test
	public void interstitialIsAskedForAtMostOncePerMinute() {
		AdListener first = activity.mInterstitialAd.getAdListener();
		// Message 1 sent right after setup leaves the same listener, so no new interstitial was
		// set up within the minute.
		activity.handler.sendEmptyMessage(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(first, activity.mInterstitialAd.getAdListener());
	}

	@Test
	public void bannerShowsOnLoadHidesByIconAndReloadsOncePerMinute() {
		// Child 1 of the banner layout is the icon that hides it.
		View icon = Helper.mAdLayout.getChildAt(1);
		assertEquals(View.VISIBLE, Helper.mAdLayout.getVisibility());
		assertEquals(View.VISIBLE, icon.getVisibility());
		icon.performClick();
		assertEquals(View.INVISIBLE, Helper.mAdLayout.getVisibility());

		Helper.mlastShow = System.currentTimeMillis();
		Helper.showBar();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, Helper.mAdLayout.getVisibility());
		// Moving the last show back 61 seconds passes the one-minute limit, so showBar shows the
		// banner again.
		Helper.mlastShow -= 61000;
		Helper.showBar();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, Helper.mAdLayout.getVisibility());
	}

	@Test
	public void adBarHidesAndShowsUnlessAdsRemoved() {
		// Child 1 of the content view is the ad bar.
		View adBar = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
		activity.hideAdBar();
		assertEquals(View.GONE, adBar.getVisibility());
		assertEquals(View.GONE, Helper.mAdLayout.getVisibility());
		GameSettings.adsRemoved = true;
		activity.showAdBar();
		assertEquals(View.GONE, adBar.getVisibility());
		assertEquals(View.GONE, Helper.mAdLayout.getVisibility());
		GameSettings.adsRemoved = false;
		// showAdBar shows both views even with the last show set to now.
		Helper.mlastShow = System.currentTimeMillis();
		activity.showAdBar();
		assertEquals(View.VISIBLE, adBar.getVisibility());
		assertEquals(View.VISIBLE, Helper.mAdLayout.getVisibility());
	}

	@Test
	public void noAdIsLoadedOrShownOnceAdsAreRemoved() {
		GameSettings.adsRemoved = true;
		GameSettings.save();
		// A new activity started with adsRemoved saved makes no interstitial and adds one view
		// fewer than the usual four.
		MonsterWarActivity noAds = Robolectric.buildActivity(MonsterWarActivity.class).setup().get();
		noAds.showAdBar();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(noAds.mInterstitialAd);
		ViewGroup content = noAds.findViewById(android.R.id.content);
		assertEquals(3, content.getChildCount());
		assertEquals(View.GONE, content.getChildAt(1).getVisibility());
	}

	@Test
	public void settingsSurviveSaveAndLoad() {
		GameSettings.coinNum = 42;
		GameSettings.adsRemoved = true;
		GameSettings.save();
		GameSettings.coinNum = 0;
		GameSettings.adsRemoved = false;
		GameSettings.load(activity);
		assertEquals(42, GameSettings.coinNum);
		assertTrue(GameSettings.adsRemoved);
	}
}
