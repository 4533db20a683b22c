/*
 * Start screen: it prepares the storage folders, shows a banner, reads whether the Info screen has
 * been seen, and sends the start button to Info or Ajustes and the gallery button to Galeria. When
 * Aviso lists "admob" as the first interstitial network, AdWaitTask covers the screen with a
 * spinner until AdManager reports a loaded or failed interstitial. The static fields here are read
 * and written by other screens, such as Resultado. Each button press starts the next screen and
 * then finishes this activity.
 */
package com.selnedor.camera.funny;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.tapjoy.TapjoyConnect;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class Portada extends Anuncios implements View.OnClickListener {
	
	private ImageView startButton, galleryButton;
	private Animation pulseAnimation;
	private SharedPreferences preferences;
	LinearLayout bannerLayout;
	public static String language = "";
	public static boolean infoDone = false;
	public static String appFolder = "GhostCamera";
	/**
	 * Both paths are built once, when the class loads, from the external storage root and
	 * appFolder, so later changes to appFolder do not move them.
	 */
	public static String tempDir = Environment.getExternalStorageDirectory() + "/" + appFolder + "/Temp/";
	public static String photoDir = Environment.getExternalStorageDirectory() + "/"  + appFolder + "/CameraGhost/";
	/**
	 * Set by the first press and never cleared, because each press ends by finishing this
	 * activity; a second tap in the 200 ms gap does nothing.
	 */
	private boolean clicked = false;
	
	ProgressDialog progressDialog;
	public static String currentScreen;
	public static boolean fromResult = false;
	public static int galleryMode = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.portada);
		currentScreen = "Portada";
		language = Locale.getDefault().getLanguage();
		Ajustes.finishing = false;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //Keep screen on always
		
		//Banner inicial
		bannerLayout = (LinearLayout) findViewById(R.id.banner);
		
		//Offers
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(), 
		"YOUR_TAPJOY_APP_ID" , "YOUR_TAPJOY_SECRET_KEY"); //Tapjoy Id
				
		//Interstitials-Spinner
		if (Aviso.adNetworks != null) {
			// Only element 0 is checked, case-insensitively; a null array is replaced below with
			// one empty string, which matches no network on later launches.
			if (Aviso.adNetworks[0].equalsIgnoreCase("admob")) {
				new AdWaitTask().execute();
			}
		} else
			Aviso.adNetworks = new String[] { "" };

		//Banners
		if (Aviso.bannerNetworks != null) {
			// Banners are requested only when Aviso has supplied a list; otherwise it gets an
			// empty one-element list.
			showBanner(bannerLayout);
		} else
			Aviso.bannerNetworks = new String[] { "" };
		
		loadPreferences();
				
		startButton = (ImageView) findViewById(R.id.btn_start);
		galleryButton = (ImageView) findViewById(R.id.bt_gale);
		
		//Lang
		if (language.equals("es")) {
			// The language code "es" gets one start image and every other code gets the other.
			startButton.setImageResource(R.drawable.bt_start_esp);
		} else {
			startButton.setImageResource(R.drawable.bt_start_ing);
		}
		
		//Listener
		startButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		
		try {
			// Any IOException is only logged, so the screen still opens without the folders.
			createDirectories();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	private void createDirectories() throws IOException {
		//Create .working directory
		File dir = new File(tempDir);
		// mkdirs also creates the missing parents, so a fresh device gets appFolder and Temp in
		// one call.
		if (!dir.exists())
			dir.mkdirs();
		//Create nomedia file
		File file = new File(tempDir, ".nomedia");
		// An empty .nomedia file tells the Android media scanner to skip the temp folder, so the
		// intermediate frames stay out of gallery apps.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		//Create photo directory
		File photoDirectory = new File(photoDir);
		if(!photoDirectory.exists())
			photoDirectory.mkdirs();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start:
			if(!clicked){
				clicked = true;
				animateView(v);
				// Navigation is posted 200 ms later on the main thread, so the pulse animation is
				// visible before this activity finishes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
					// infoDone comes from the "estado_info" preference, so only runs where Info
					// has recorded completion go straight to Ajustes.
					if (!infoDone)
						openInfo();
					else
						openSettings();
					}
				}, 200);				
			}
			break;
		case R.id.bt_gale:
			if(!clicked){
				clicked = true;
				animateView(v);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
					openGallery();
					}
				}, 200);				
			}
			break;
		}
	}

	private void openGallery() {
		Intent gallery = new Intent(getApplicationContext(), Galeria.class);
		// Portada sets mode 1 and Resultado sets mode 2 before opening Galeria.
		galleryMode = 1;
		startActivity(gallery);
		this.finish();
	}
	
	private void loadPreferences() {
		// A missing "estado_info" reads as false, so a first run goes to Info.
		preferences = getSharedPreferences("info", Context.MODE_PRIVATE);
		infoDone = preferences.getBoolean("estado_info", false);
	}
	
	private void animateView(View view) {
		pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.pulsacion);
		view.startAnimation(pulseAnimation);
	}

	private void openSettings() {
		Intent ajustes = new Intent(getApplicationContext(), Ajustes.class);
		this.startActivity(ajustes);
		this.finish();
	}
	
	private void openInfo() {
		Intent info = new Intent(getApplicationContext(), Info.class);
		this.startActivity(info);
		this.finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	public void onBackPressed() {
		// The interstitial request is made first, and the exit dialog is built right after it.
		this.showInterstitial(this);
		confirmExit();
	}
	
	public void confirmExit() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so only Yes or No closes it.
		builder.setCancelable(false);
		builder.setMessage("Do you want to Exit?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Resultado shows an interstitial on creation only while currentScreen is
				// "Portada".
				currentScreen = "Portada";
				Portada.this.finish();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}	
	
	public class AdWaitTask extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
			// Creating the AdManager singleton here starts its first interstitial load before
			// doInBackground begins polling the same instance.
			AdManager.getInstance(Portada.this);
			progressDialog = new ProgressDialog(Portada.this);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);

			progressDialog.show();

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// With a network, the loop spins until onAdLoaded or onAdFailedToLoad flips one of
			// AdManager's flags; without one, a fixed 5 s pause takes its place.
			if (isNetworkAvailable(Portada.this)) {
				while (!AdManager.getInstance(Portada.this).isInterstitialLoaded()
						&& !AdManager.getInstance(Portada.this).hasAdFailed())
					;
			} else
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			return null;
		}

		private boolean isNetworkAvailable(Activity activity) {
			ConnectivityManager cm = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			// True only when an active network exists and it is both available and connected; no
			// active network gives null and false.
			return networkInfo != null && networkInfo.isAvailable()
					&& networkInfo.isConnected();
		}

		protected void onPostExecute(Void result) {
			this.dismissLoading(result);
		}

		protected void dismissLoading(Void result) {
			// The dialog is the outer class's progressDialog field, assigned in onPreExecute, so
			// that call must have run first.
			progressDialog.dismiss();
			
			super.onPostExecute(result);
		}
	}
	
}
