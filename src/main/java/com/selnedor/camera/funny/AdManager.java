package com.selnedor.camera.funny;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Process-wide single holder of one AdMob interstitial and its load state.
 */
public class AdManager {
	
	private Context context;
	private static AdManager instance;
	private InterstitialAd interstitial;
	private boolean interstitialLoaded;
	private boolean adFailed;

	/**
	 * Later calls replace the stored context, so banners and the fallback use the latest caller.
	 * The interstitial keeps the context it was created with.
	 */
	public static AdManager getInstance(Context context) {
		if (instance == null)
			instance = new AdManager(context);
		else
			instance.context = context;
		return instance;
	}

	private AdManager(Context context) {
		this.context = context;
		this.loadInterstitial();
	}
	
	//Banner method
	public void addBanner(LinearLayout bannerLayout){
		AdView adview = new AdView(context);		
		adview.setAdSize(AdSize.SMART_BANNER);		
		adview.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
		bannerLayout.addView(adview);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
	}

	//Interstitial method
	private void loadInterstitial() {
		interstitialLoaded = false;
		interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Reloads after each close so the next showAd has an ad ready.
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
			}
			
			@Override
			public void onAdLoaded() {
				interstitialLoaded = true;
			}
			
			@Override
			public void onAdOpened() {
				// The click counter is reset whenever an ad opens.
				Aviso.adClicks = 0;
				super.onAdOpened();
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// showAd clears adFailed when it asks for a new load. AdWaitTask stops waiting once
				// it is true.
				adFailed = true;
			}
		});
	}
	
	public boolean isInterstitialLoaded() {
		return interstitialLoaded;
	}
	
	public boolean hasAdFailed() {
		return adFailed;
	}
	
	/**
	 * If the ad is not loaded and a load has failed, this counts a click, asks for a new load and
	 * hands off to the next network in Anuncios. The stored context must be an Activity. In any
	 * other state nothing is shown.
	 */
	public void showAd() {
			
		if(instance != null){
			if (interstitial.isLoaded()) {
				interstitial.show();
			} else if (hasAdFailed()) {
				Aviso.adClicks++;
				adFailed = false;
				interstitial.loadAd(new AdRequest.Builder().build());
				Aviso.indicePub++;
				Anuncios ad = new Anuncios();
				ad.showInterstitial((Activity)context);		
			}
		}		
	}
}
