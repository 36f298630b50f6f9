/*
 * Puts a banner strip at the bottom centre of an activity: a horizontal layout holding an AdView
 * and a launcher icon that hides the strip when tapped. The icon stays invisible until an ad
 * loads, which shows the strip and icon; a failed load only sets mLoadFail. showBar requests a
 * fresh ad at most once a minute, and all state is static so the hosting activity can hide, show
 * and destroy the strip.
 */
package com.xs.monsterwar;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Helper {
	public static long mlastShow;
	public static boolean mLoadFail;
	public static LinearLayout mAdLayout;
	public static AdView mAdView;
	public static boolean mLoad;

	public static void onCreate(Context ac) {
		try {
			// Backdated by 165 s, so the first showBar is already outside its 60 s window.
			mlastShow = System.currentTimeMillis() - 165000L;
			mLoadFail = false;
			mLoad = false;
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);

			lp.gravity = Gravity.BOTTOM | Gravity.CENTER;

			mAdLayout = new LinearLayout(ac);

			mAdView = new AdView(ac);
			mAdView.setAdSize(AdSize.BANNER);
			mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			mAdLayout.setOrientation(LinearLayout.HORIZONTAL);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);

			mAdLayout.setBackgroundColor(0xff000000);
			mAdView.setBackgroundColor(0xff000000);
			mAdLayout.addView(mAdView);
			final ImageView imageView = new ImageView(ac);
			imageView.setImageResource(com.fuonly2008.defense.R.drawable.ic_launcher);
			mAdLayout.addView(imageView);
			// The cast below needs ac to be an Activity; otherwise the catch only logs, with
			// mAdView already created.
			imageView.setVisibility(View.INVISIBLE);
			((Activity) ac).addContentView(mAdLayout, lp);
			mAdLayout.setBackgroundColor(0x00000000);
			mAdView.setBackgroundColor(0x00000000);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mAdLayout.setVisibility(View.INVISIBLE);
				}
			});

			mAdView.setAdListener(new AdListener() {
				// 当广告成功加载时自动调用
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					mLoad = true;
					mLoadFail = false;
					mAdLayout.setVisibility(View.VISIBLE);
					imageView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					// A failed load only sets the flag; the strip's visibility is left as it was.
					mLoadFail = true;
				}

			});
			Log.i("ads", "init ok");
		} catch (Exception e) {
			Log.e("ads", "error " + e);
		}

	}

	static public void showBar() {
		// Calls within 60 s of the last one do nothing; otherwise, with an AdView present, a fresh
		// ad is requested and the timestamp moves on.
		if (Math.abs(mlastShow - System.currentTimeMillis()) < 60 * 1000)
			return;
		if ((mLoadFail || Math.abs(mlastShow - System.currentTimeMillis()) > 60 * 1000) && mAdView != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} else {
			mAdLayout.setVisibility(View.VISIBLE);
		}
		mlastShow = System.currentTimeMillis();

	}
}
