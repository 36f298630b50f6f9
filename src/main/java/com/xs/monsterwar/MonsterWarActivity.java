/*
 * Hosts the libGDX game in an Android activity and wires in ads and in-app billing. onCreate first
 * resets the static game state, then loads settings, creates the billing helper and its listeners,
 * and stacks the game view, an ad bar and a loading image in one window. Unless ads were removed,
 * a handler loop and Helper start interstitial and banner ads; leaving the app through an
 * interstitial adds 200 coins to shared preferences and GameSettings.coinNum. onResume shows the
 * loading overlay, hideLoading removes it, and onDestroy stops audio, disposes billing and screen
 * assets and ends the handler loop.
 */
package com.xs.monsterwar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.xs.level.LevelLoader;
import com.xs.level.WaveSpawner;
import com.xs.monsterwar.billing.ConsumeListener;
import com.xs.monsterwar.billing.IabHelper;
import com.xs.monsterwar.billing.PurchaseListener;
import com.xs.monsterwar.billing.QueryListener;
import com.xs.monsterwar.core.GameCounters;
import com.xs.monsterwar.core.GameSettings;
import com.xs.monsterwar.core.Globals;
import com.xs.monsterwar.entity.BulletManager;
import com.xs.monsterwar.entity.EffectManager;
import com.xs.monsterwar.entity.GameState;
import com.xs.monsterwar.entity.ItemManager;
import com.xs.monsterwar.entity.MonsterFactory;
import com.xs.monsterwar.entity.ObstacleManager;
import com.xs.monsterwar.entity.SkillManager;
import com.xs.monsterwar.entity.TowerFactory;
import com.xs.monsterwar.game.MonsterWarGame;
import com.xs.monsterwar.scene.Resources;
import com.xs.monsterwar.scene.SceneCache;

public class MonsterWarActivity extends AndroidApplication {

	protected Handler handler = new Handler() {// 每十分钟尝试显示一次插页广告
		@Override
		public void handleMessage(Message msg) {
			// Re-posting before showing keeps the loop running every 10 minutes until onDestroy
			// removes message 1; showfull's own 60 s check can still skip a turn.
			handler.sendEmptyMessageDelayed(1, 10 * 60 * 1000);
			showfull();
		}
	};

	/**
	 * Static so other code can check whether the loading overlay is up.
	 */
	static public boolean isLoading = false;

	private RelativeLayout rootLayout;

	private View gameView;
	private View adBar;
	private View loadingView;

	private MonsterWarGame game;

	public ShopHelper shopHelper;

	private AdView mAdView;

	/**
	 * One interstitial serves every show method, and each call replaces its listener, so only the
	 * latest listener pays the reward.
	 */
	InterstitialAd mInterstitialAd; // 弹出广告
	/**
	 * Written by all three show methods, so a rewarded show also holds off the next showfull for
	 * 60 s.
	 */
	private long mLastshowTime;

	@Override
	protected void onDestroy() {
		game.audio.stop();
		ready = false;
		if (billingHelper != null)
		{
			billingHelper.dispose();
			billingHelper = null;
		}
		purchaseListener = null;
		queryListener = null;
		consumeListener = null;

		game.menuScreen.assets.dispose();
		game.playScreen.assets.dispose();
		game.levelScreen.assets.dispose();
		game.shopScreen.assets.dispose();
		game.helpScreen.assets.dispose();
		// Drops the loading drawable so the view no longer holds its image.
		loadingView.setBackgroundDrawable(null);
		super.onDestroy();
		Log.d("RSM", "onDestroy");
		// Stops the 10-minute interstitial loop.
		handler.removeMessages(1);
		// The banner is static: release it with the activity that it belongs to.
		if (Helper.mAdView != null && Helper.mAdView.getContext() == this) {
			Helper.mAdView.destroy();
			Helper.mAdView = null;
			Helper.mAdLayout = null;
		}
	}

	public static MonsterWarActivity instance = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isLoading = false;
		// instance is cleared first and set again only after settings load.
		instance = null;
		billingReady = false;

		// Statics survive activity recreation within one process, so each subsystem is reset
		// before the new game is built.
		WaveSpawner.resetStatics();

		LevelLoader.clearCache();

		SceneCache.reset();

		Globals.reset();

		GameCounters.score = 0;
		GameCounters.kills = 0;
		GameCounters.lives = 0;
		GameCounters.stars = 0;
		MonsterFactory.reset();
		BulletManager.reset();
		GameState.reset();
		EffectManager.reset();
		ObstacleManager.reset();
		TowerFactory.reset();
		SkillManager.reset();
		ItemManager.reset();
		GameSettings.load(this);

		instance = this;
		shopHelper = new ShopHelper(this);
		created = true;
		try {
			ready = false;
			GameSettings.prepareBilling();
			try
			{
				// If the helper cannot be created the error is logged, billingHelper stays null
				// and setup is skipped; onActivityResult and onDestroy check for null.
				billingHelper = new IabHelper(
						createPackageContext("com.example.defense", Context.CONTEXT_INCLUDE_CODE), billingKey);
			} catch (Exception e) {
				Log.e("AS", "IabHelper create error:" + e.toString());
			}
			if (billingHelper != null)
			{
				billingHelper.init();
				billingHelper.startSetup(new BillingListener(this));
			}
			// Listeners are created even when billing setup did not start.
			purchaseListener = new PurchaseCallback(this);
			queryListener = new QueryCallback(this);
			consumeListener = new ConsumeCallback(this);
		} catch (Exception e) {
			Log.e("AS", "creatBilling error:" + e.toString());
		}

		this.rootLayout = new RelativeLayout(this);
		// requestWindowFeature has to run before setContentView, as it does here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		this.game = new MonsterWarGame(this);

		// initializeForView starts the libGDX application and returns its render view, added first
		// so it is the bottom layer.
		this.gameView = initializeForView(this.game);

		rootLayout.addView(gameView);

		setContentView(rootLayout);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		LayoutInflater inflater = LayoutInflater.from(this);
		adBar = inflater.inflate(com.fuonly2008.defense.R.layout.adview, null);
		adBar.setVisibility(View.VISIBLE);

		// The ad bar fills the window on top of the game view.
		addContentView(adBar, params);

		loadingView = new ImageView(this);
		loadingView.setBackgroundResource(com.fuonly2008.defense.R.drawable.loading);

		// Added last, so the loading image sits above the game view and the ad bar.
		addContentView(loadingView, params);

		// Set before the early return, so Globals.game is available with or without ads.
		Globals.game = game;
		if (GameSettings.adsRemoved) {
			// Ads were removed: the ad bar stays hidden, and no interstitial or banner is loaded.
			adBar.setVisibility(View.GONE);
			return;
		}

		// The posted message is handled only after onCreate returns, so the direct showfull makes
		// the first request and the handler's first turn falls inside the 60 s window.
		handler.sendEmptyMessage(1);
		showfull();
		Log.i("ads", "showbar");
		Helper.onCreate(this);
	}

	private void showfull() {
        Log.i("ads", "show full");
		// mLastshowTime starts at 0, so the first call passes.
		if (Math.abs(mLastshowTime - System.currentTimeMillis()) < 60 * 1000)
			return;
		mLastshowTime = System.currentTimeMillis();
		// Created once and reused for every later request.
		if (mInterstitialAd == null) {
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		}

		AdRequest adRequest = new AdRequest.Builder().build();
		// 开始请求一个插页式广告
		mInterstitialAd.loadAd(adRequest);
		// 显示插页式广告
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (mInterstitialAd.isLoaded()) {// 成功加载时调用
					mInterstitialAd.show();

				}

			}

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
				//点击进入，给200金币
				SharedPreferences preferences = getSharedPreferences("fileName", 0);
				// Stored coins default to 5 when absent, so a first reward saves 205; commit
				// writes synchronously before the in-memory value is updated.
				int value = preferences.getInt("coinNum", 5);
				value = value + 200;
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("coinNum", value);
				editor.commit();
				GameSettings.coinNum = value;

				Toast.makeText(MonsterWarActivity.this.getApplicationContext(), "+200 coins", Toast.LENGTH_SHORT).show();
            }
        });
	}

	/**
	 * Shows an interstitial ad; leaving the app through it adds 200 coins
	 */
	public final void showAdForCoins() {
		// Unlike showfull there is no 60 s check, but the timestamp is still set, so an automatic
		// showfull within the next minute is skipped.
		Toast.makeText(MonsterWarActivity.this.getApplicationContext(), "Click ad to get 200 coins", Toast.LENGTH_SHORT).show();
        Log.i("ads", "show full");
		mLastshowTime = System.currentTimeMillis();
		if (mInterstitialAd == null) {
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		}

		AdRequest adRequest = new AdRequest.Builder().build();
		// 开始请求一个插页式广告
		mInterstitialAd.loadAd(adRequest);
		// 显示插页式广告
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (mInterstitialAd.isLoaded()) {// 成功加载时调用
					mInterstitialAd.show();

				}

			}

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
				//点击进入，给200金币
				SharedPreferences preferences = getSharedPreferences("fileName", 0);
				int value = preferences.getInt("coinNum", 5);
				value = value + 200;
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("coinNum", value);
				editor.commit();
				GameSettings.coinNum = value;
				Toast.makeText(MonsterWarActivity.this.getApplicationContext(), "+200 coins", Toast.LENGTH_SHORT).show();
            }
        });
	}

	/**
	 * Shows an interstitial ad; leaving the app through it adds 200 coins
	 */
	public final void showAdForCoinsTagged(String tag) {
		// Same request, listener and reward as showAdForCoins.
		Toast.makeText(MonsterWarActivity.this.getApplicationContext(), "Click ad to get 200 coins", Toast.LENGTH_SHORT).show();
        Log.i("ads", "show full");
		mLastshowTime = System.currentTimeMillis();
		if (mInterstitialAd == null) {
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		}

		AdRequest adRequest = new AdRequest.Builder().build();
		// 开始请求一个插页式广告
		mInterstitialAd.loadAd(adRequest);
		// 显示插页式广告
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (mInterstitialAd.isLoaded()) {// 成功加载时调用
					mInterstitialAd.show();

				}

			}

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
				//点击进入，给200金币
				SharedPreferences preferences = getSharedPreferences("fileName", 0);
				int value = preferences.getInt("coinNum", 5);
				value = value + 200;
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("coinNum", value);
				editor.commit();
				GameSettings.coinNum = value;
				Toast.makeText(MonsterWarActivity.this.getApplicationContext(), "+200 coins", Toast.LENGTH_SHORT).show();
            }
        });
	}

	/**
	 * Open googleplay to get all version from developer
	 */
	public final void openStore() {
		// If no activity can open the store link, startActivity throws and a toast is shown
		// instead.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri
				.parse("https://play.google.com/store/search?q=examplestudio&c=apps"));
		try {
			super.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "Market Not Work", Toast.LENGTH_LONG).show();
		}
	}

	public static void onBillingIdle() {

	}

	public static void onBillingBusy() {

	}

	/**
	 * Shows the loading overlay
	 */
	public final void showLoading() {
		// onResume calls this every time, so the overlay stays up until something calls
		// hideLoading.
		isLoading = true;
		loadingView.setVisibility(View.VISIBLE);
	}

	public final void hideLoading() {
		isLoading = false;
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Open googleplay to get 'my' current app
	 */
	public final void openMarketForApp() {
		Intent intent = new Intent("android.intent.action.VIEW");
		// Uses the market scheme with this app's own package name; a failure shows the same toast
		// as openStore.
		intent.setData(Uri.parse("market://details?id=" + getPackageName()));
		try {
			super.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "Market Not Work", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Show ad bar if allowed
	 */
	public final void showAdBar() {
		// The bar is shown only when ads are not removed, and the return below then also skips the
		// banner and interstitial.
		if (adBar != null) {
            if (!GameSettings.adsRemoved) {
				adBar.setVisibility(View.VISIBLE);
			}
		}
		if (GameSettings.adsRemoved)
			return;
		// Brings back a banner that hideAdBar hid (GONE); one hidden by its icon (INVISIBLE) waits
		// for the next load.
		if (Helper.mAdLayout != null && Helper.mAdLayout.getVisibility() == View.GONE)
			Helper.mAdLayout.setVisibility(View.VISIBLE);
        showfull();
		Helper.showBar();
	}

	/**
	 * Hide ad bar
	 */
	public final void hideAdBar() {
		// Hides both the inflated bar and the Helper strip; Helper.mAdLayout stays null when ads
		// were removed, since Helper.onCreate never ran.
		if (adBar != null)
			adBar.setVisibility(View.GONE);
		if (Helper.mAdLayout != null)
			Helper.mAdLayout.setVisibility(View.GONE);
	}

	/**
	 * Purchase results go to billingHelper first; results it does not handle, or any result when
	 * it is null, get the default handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 将购买结果交给结算帮助类处理
		if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, intent)) {
			super.onActivityResult(requestCode, resultCode, intent);
		} else {
			Log.d("AS", "onActivityResult handled by IABUtil.");
		}
	}

	public IabHelper billingHelper;

	private String billingKey = "testtest";

	ConsumeListener consumeListener;

	PurchaseListener purchaseListener;

	QueryListener queryListener;

	private boolean created;

	boolean ready = false;

	private static boolean billingReady = false;

	/**
	 * skuIds, skuPrices and skuCoins are parallel: index 2 is sku_coin_1200 at 9.99 for 1200
	 * coins.
	 */
	static final String[] skuIds = new String[]{"sku_coin_200", "sku_coin_550",
			"sku_coin_1200", "sku_coin_2500", "sku_coin_6500", "sku_coin_13000"};

	private static final float[] skuPrices = new float[]{1.99f, 4.99f, 9.99f, 19.99f, 49.99f,
			99.99f};

	static final int[] skuCoins = new int[]{200, 550, 1200, 2500, 6500, 13000};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// When focus returns while game.screen is a Resources and Resources.state is 1, the screen
		// is paused unless one of its six open flags is set.
		if (hasFocus
				&& game.screen instanceof Resources) {
			if (Resources.state == 1) {
				Resources screen = (Resources) game.screen;
				if (!screen.pauseOpen && !screen.shopOpen && !screen.helpOpen && !screen.winOpen
						&& !screen.loseOpen && !screen.exitOpen)
					screen.pause();
			}
		}
	}

	@Override
	public boolean onSearchRequested() {
		// Returning false keeps the search key from opening a search UI.
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume, including the first after onCreate, raises the loading overlay.
		showLoading();
	}
}
