/*
 * Shows an information screen, with images for language "es" or for any other language, and a
 * check box that toggles Portada.infoDone and stores it under "estado_info" in the private "info"
 * preferences. loadState reads that value during creation, and each toggle writes it back at once.
 * The next button, after a short pulse, opens the Ajustes screen and finishes this one; back
 * returns to Portada. Setting Portada.currentScreen to "Info" lets Foto show its interstitial when
 * it is reached from here.
 */
package com.selnedor.camera.funny;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

public class Info extends Anuncios implements View.OnClickListener {
	
	/**
	 * Set by the first press of the next button and never cleared, because that path finishes the
	 * activity.
	 */
	private boolean busy = false;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Animation pulseAnimation;

	private ImageView checkBox;
	private ImageView nextButton;
	private ImageView textImage;
	private ImageView noMoreImage;
	LinearLayout bannerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);

		bannerLayout = (LinearLayout) findViewById(R.id.banner);	
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		showBanner(bannerLayout);
		showInterstitial(this);
		Portada.currentScreen = "Info";
		loadState();

		// Cargar wodgets
		checkBox = (ImageView) findViewById(R.id.checky);
		nextButton = (ImageView) findViewById(R.id.btn_next);
		textImage = (ImageView) findViewById(R.id.textaco_info);
		noMoreImage = (ImageView) findViewById(R.id.nomas);

		// Seleccionar lenguaje
		if(Portada.language.equals("es")){
			textImage.setImageResource(R.drawable.txt_info_esp);
			nextButton.setImageResource(R.drawable.bt_next_esp);
			noMoreImage.setImageResource(R.drawable.txt_no_mas_esp);
		}
		else{
			textImage.setImageResource(R.drawable.txt_info_ing);
			nextButton.setImageResource(R.drawable.bt_next_ing);
			noMoreImage.setImageResource(R.drawable.txt_no_mas_ing);
		}
		
		// Agregar onclicks
		nextButton.setOnClickListener(this);
		checkBox.setOnClickListener(this);
	}
	
	private void loadState(){
		prefs = getSharedPreferences("info", Context.MODE_PRIVATE);
		// A missing key reads as false.
		Portada.infoDone = prefs.getBoolean("estado_info", false);
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.btn_next:
			if (!busy) {
				busy = true;
				
				// Efecto de pulsacion
				animateView(v);
				
				// The 200 ms delay lets the pulse animation play before the screen changes; busy
				// blocks further presses in the meantime.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						openSettings();
					}
				}, 200);
			}
			break;
		case R.id.checky:
			
			// Each press flips the flag, saves it and shows the matching check image, so the
			// stored value always matches what was last shown.
			if(Portada.infoDone){
				// Deshabilitar
				Portada.infoDone = false;
				saveState();
				checkBox.setImageResource(R.drawable.check_off);
			}
			else{
				// Habilitar
				Portada.infoDone = true;
				saveState();
				checkBox.setImageResource(R.drawable.check_on);
			}
			break;
		}
	}

	private void saveState(){
		prefs = getSharedPreferences("info", Context.MODE_PRIVATE);
		editor = prefs.edit();
		editor.putBoolean("estado_info", Portada.infoDone);
		// commit writes synchronously, so the new value is stored before the click handler
		// returns.
		editor.commit();
	}
	
	private void animateView(View view) {
		pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.pulsacion);
		view.startAnimation(pulseAnimation);
	}

	private void openSettings(){
		Intent intent = new Intent(getApplicationContext(), Ajustes.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		
		// Regresar a la portada
		Intent returnCover = new Intent(getApplicationContext(), Portada.class);
		startActivity(returnCover);
		finish();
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
}
