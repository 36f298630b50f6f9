/*
 * Robolectric tests of start-up and shutdown: the loading image and the play screen after the
 * first frame, the store links and their fallback toast, and what destroy releases.
 */
package com.xs.monsterwar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.StoreService;
import com.google.android.gles_jni.DeviceSurface;
import com.xs.monsterwar.core.Globals;
import com.xs.monsterwar.game.MonsterWarGame;
import com.xs.monsterwar.scene.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * The controller is kept so the destroy test can run the rest of the lifecycle.
	 */
	private final ActivityController<MonsterWarActivity> controller = Robolectric.buildActivity(MonsterWarActivity.class).setup();
	private final MonsterWarActivity activity = controller.get();

	@Test
	public void startShowsGameAndHidesLoadingOnceCreated() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		View loading = content.getChildAt(2);
		// Four views: game view, ad bar, loading image and banner, with the loading image as child
		// 2.
		assertEquals(4, content.getChildCount());
		assertEquals(View.VISIBLE, loading.getVisibility());

		DeviceSurface.create(activity);
		DeviceSurface.drawFrame(activity);
		assertEquals(View.GONE, loading.getVisibility());
		assertFalse(MonsterWarActivity.isLoading);
		assertTrue(Globals.game.screen instanceof Resources);
		assertEquals(1, Resources.state);
	}

	@Test
	public void storeLinksOpenTheMarketOrToast() {
		activity.openStore();
		assertEquals("https://play.google.com/store/search?q=examplestudio&c=apps",
				shadowOf(activity).getNextStartedActivity().getDataString());
		activity.openMarketForApp();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.example.defense", market.getDataString());

		// With activity checking on, Robolectric makes a start with no matching activity throw, so
		// the market link falls back to a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.openMarketForApp();
		assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void destroyStopsAudioBillingAndTimer() {
		MonsterWarGame game = Globals.game;
		// Counts the bound services before destroy, so the unbind through dispose shows as one
		// fewer.
		int bound = StoreService.bound;
		controller.pause().stop().destroy();
		assertTrue(game.audio.stopped);
		assertNull(activity.billingHelper);
		assertEquals(bound - 1, StoreService.bound);
		// No message 1 is left queued after destroy.
		assertFalse(activity.handler.hasMessages(1));
	}
}
