/*
 * Base activity that puts up banners and interstitials from several ad libraries, picking one
 * network by rotating through lists of type names. The lists come lazily from JSON string arrays
 * in default preferences ("tipos_ban", "tipos_pub") and are cached in static fields on Aviso. They
 * fall back to just "AdMob" when a list is empty or cannot be parsed. For interstitials, a failure
 * callback advances Aviso.indicePub and calls showInterstitial again for the next network, while a
 * successful show resets the index to 0. Subclasses call showBanner and showInterstitial from
 * onCreate.
 */
package com.selnedor.camera.funny;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.jzaymtxhww.oujroctyjs231885.AdConfig;
import com.jzaymtxhww.oujroctyjs231885.AdListener;
import com.jzaymtxhww.oujroctyjs231885.Main;
import com.mobeleader.sps.SpsLib;
import com.mobeleader.sps.SpsListener;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.tappx.TAPPXAdInterstitial;

import org.json.JSONArray;
import org.json.JSONException;

public class Anuncios extends Activity{
	
	/**
	 * Shared by all the show methods and their callbacks; each call overwrites it, so a late
	 * callback retries on whichever activity was passed last.
	 */
	private Activity activity;

	
	public void showSmartwall(Activity a){
		activity = a;
		
		AdConfig.setAppId(0);
		AdConfig.setApiKey("YOUR_AIRPUSH_API_KEY");
		final Main main = new Main(activity);
	
		AdConfig.setAdListener(new AdListener() {
			
			@Override
			public void onIntegrationError(String error) {
				// Failure pattern repeated for each network: advance to the next type in tiposPub
				// and try again.
				Aviso.indicePub++;
				showInterstitial(activity);				
			}
			
			@Override
			public void onAdExpandedListner() {
				
			}
			
			@Override
			public void onAdError(String error) {
				Aviso.indicePub++;
				showInterstitial(activity);	
				
			}
			
			@Override
			public void onAdCached(AdConfig.AdType adType) {
				
			}
			
			@Override
			public void onAdShowing() {
				// A shown ad resets the rotation, so the next interstitial starts again from the
				// first network in the list.
				Aviso.indicePub = 0;
			}
			
			@Override
			public void onAdClosed() {
				
			}
			
			@Override
			public void onAdClickedListener() {
				
			}
			
			@Override
			public void noAdListener() {
				Aviso.indicePub++;
				showInterstitial(activity);		
				
			}

			@Override
			public void onAdLoadingListener() {
				
			}

			@Override
			public void onAdLoadedListener() {
				
			}

			@Override
			public void onCloseListener() {
				
			}
		});
		
		main.startInterstitialAd(AdConfig.AdType.smartwall);
	}
	
	public void showStartAppBanner(LinearLayout layout){
		
		// Unlike the interstitial helpers, banners always attach to this activity itself.
		activity = this;
		StartAppSDK.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", false);
		Banner startAppBanner = new Banner(this);
		layout.addView(startAppBanner);
		
	}
	
	public void showBanner(LinearLayout layout){
		
		
		// Parsed once per process and then reused from the static field; later changes to the
		// preference are not read again while it stays set.
		if(Aviso.tiposBan == null){
			
			try{
				SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
				Aviso.tiposBan = (String[]) Aviso.jsonToArray(new JSONArray(p.getString("tipos_ban", "[]")), String.class);
				
				if(Aviso.tiposBan.length == 0){
					Aviso.tiposBan = new String[] { "AdMob" };
				}
				
			}catch(JSONException ex){
				Aviso.tiposBan = new String[] { "AdMob" };
			}
		}
		
		if(Aviso.tiposBan != null){
			
			// Wraps an out-of-range index back to 0; this method never advances indiceBan itself.
			if(Aviso.indiceBan >= Aviso.tiposBan.length)
				Aviso.indiceBan = 0;
			
				
				String tipo = Aviso.tiposBan[Aviso.indiceBan];
				
				// A type name that matches neither branch shows no banner at all.
				if(tipo.equalsIgnoreCase("admob")){
					AdManager.getInstance(this).addBanner(layout);
					
				}else if(tipo.equalsIgnoreCase("startapp")){
					showStartAppBanner(layout);
				}
		}
		
		
	}
	
	public void showInterstitial(Activity a){
		
		
		
		if(Aviso.tiposPub == null){
			
			try{
				SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
				Aviso.tiposPub = (String[]) Aviso.jsonToArray(new JSONArray(p.getString("tipos_pub", "[]")), String.class);
				
				if(Aviso.tiposPub.length == 0){
					Aviso.tiposPub = new String[] { "AdMob" };
				}
				
			}catch(JSONException ex){
				Aviso.tiposPub = new String[] { "AdMob" };
			}
		}

		// Wraps the rotation: with tiposPub ["StartApp", "AdMob"], a StartApp failure sets the
		// index to 1 and AdMob is tried; a further increment to 2 wraps it back to 0.
		if(Aviso.indicePub >= Aviso.tiposPub.length)
			Aviso.indicePub = 0;
		
		String tipo = Aviso.tiposPub[Aviso.indicePub];
		
		
		// Names are matched case-insensitively; an unrecognised name shows nothing and leaves the
		// index where it is.
		if(tipo.equalsIgnoreCase("admob")){
			AdManager.getInstance(a).showAd();
			
		}else if(tipo.equalsIgnoreCase("mobilecore")){
			showMobileCore(a);
			
		}else if(tipo.equalsIgnoreCase("startapp")){
			showStartAppInterstitial(a);
			
		}else if(tipo.equalsIgnoreCase("tappx")){
			showTappx(a);
			
		}else if(tipo.equalsIgnoreCase("airpush")){
			showSmartwall(a);
			
		}else if(tipo.equalsIgnoreCase("mobeleader")){
			showMobeleader(a);
		}
		
	}
	
	public void showMobeleader(Activity a) {
		activity = a;
		SpsLib sps = new SpsLib(activity);
		sps.setSpsListener(new SpsListener() {

			@Override
			public void onAdNotShow() {
		        super.onAdNotShow();
		        // Not shown or an error moves on to the next network; an action shown counts as
		        // success.
		        Aviso.indicePub++;
		        showInterstitial(activity);
			}

			@Override
			public void onActionShow() {
		        super.onActionShow();
		        Aviso.indicePub = 0;
			}

			@Override
			public void onError(String message) {
		        super.onError(message);
		        Aviso.indicePub++;
		        showInterstitial(activity);
			}
		});
		

		sps.setAppName("GhostCamera");

		sps.setAdType(1);

		sps.setAdSubType(2);

		sps.setCloseAppWhenClosePopUp(false);
		sps.startSps();
	}
	
	public void showMobileCore(Activity a){

		activity = a;
			 // Initialises the library on every call before asking it to show an interstitial.
			 MobileCore.init(activity, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);
			
			 MobileCore.showInterstitial(activity, MobileCore.AD_UNIT_SHOW_TRIGGER.NOT_SET, new CallbackResponse() {
			
			      @Override
			      public void onConfirmation(TYPE type) {
			         // Quit or back means the ad was seen and closed, so the rotation resets; the
			         // remaining failure types each advance it and retry.
			         if(type == TYPE.INTERSTITIAL_QUIT){
			        	 Aviso.indicePub = 0;
			         }
			         else if(type == TYPE.INTERSTITIAL_BACK){
			        	 Aviso.indicePub = 0;
			         }
			         else if(type == TYPE.INTERSTITIAL_NO_CONNECTION){
			        	 Aviso.indicePub++;
					     showInterstitial(activity);
			         }
			           else if(type == TYPE.INTERSTITIAL_NOT_READY){
			        	   Aviso.indicePub++;
					       showInterstitial(activity);
			         }
			        else if(type == TYPE.INTERSTITIAL_ALREADY_SHOWING){
				    	 Aviso.indicePub++;
						 showInterstitial(activity);
			        }
			        else if(type == TYPE.INTERSTITIAL_SHOW_ERROR){
				    	 Aviso.indicePub++;
						 showInterstitial(activity);
			        }
			     }
			 });
			 		
	}
	
	public void showStartAppInterstitial(Activity a){
		final StartAppAd startAppAd = new StartAppAd(a);
		activity = a;
		
		StartAppSDK.init(activity, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", false);
		
		startAppAd.loadAd(new AdEventListener() {
			
			@Override
			public void onReceiveAd(Ad ad) {
				// The index is reset before showAd, so success is counted once the ad loads, not
				// once it appears on screen.
				Aviso.indicePub = 0;
				startAppAd.showAd();     // show the ad
			}
			
			@Override
			public void onFailedToReceiveAd(Ad ad) {
				Aviso.indicePub++;
				showInterstitial(activity);
			}
		});
	}
	
	public void showTappx(Activity a){
		activity = a;
		// No listener is attached here, so the rotation index is neither reset nor advanced for
		// this network.
		TAPPXAdInterstitial.ConfigureAndShow(activity, "YOUR_TAPPX_KEY");
	}
	
}
