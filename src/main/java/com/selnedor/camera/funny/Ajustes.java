/*
 * Builds the settings screen where the user picks a countdown (0, 3 or 10 seconds) and an overlay
 * transparency, then moves on to the camera screen. The chosen values go into public static
 * fields, so they outlive this activity. Every widget shares one click handler. The first click
 * after install only opens the rating dialog and then records that it was shown. The seek bar and
 * the three number buttons both go through setTransparencia, so the bar always shows the current
 * value. On create, the screen puts up a banner and, when entered from Portada, an interstitial,
 * both chosen by Anuncios.
 */
package com.selnedor.camera.funny;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.analytics.tracking.android.EasyTracker;

public class Ajustes extends Anuncios implements View.OnClickListener {

	private SeekBar barraSeek;

	private ImageView reloj0, reloj3, reloj10;
	private ImageView num0, num50, num100;
	private ImageView btFoto, titulo, txtTiempo, txtTransparencia;

	/**
	 * Set on the first photo-button tap and never cleared, so repeated taps during the 200 ms
	 * delay cannot start the camera twice.
	 */
	private boolean press = false;

	public static int clickCount = 0;
	private Animation animNormal;

	/**
	 * Static so the camera screen and later visits to this screen see the last choice; 3 is the
	 * default until the user picks another.
	 */
	public static int timerSeconds = 3;
	public static int transparency = 100;

	/**
	 * When true, both leaving paths just finish this activity instead of starting Portada or Foto.
	 */
	public static boolean finishing = false;

	SharedPreferences prefs;

	// Instanciamos el obejtoo publicitario
	LinearLayout banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ajustes);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		banner = (LinearLayout) findViewById(R.id.banner);
		showBanner(banner);
		// The interstitial is shown only when the current screen recorded by Portada is "Portada",
		// not on other ways of reaching settings.
		if (Portada.currentScreen.equals("Portada")) {
			 showInterstitial(this);
		}
		 
		// Vinculamos nuestras variables con su view en el xml
		reloj0 = (ImageView) findViewById(R.id.reloj_0);
		reloj3 = (ImageView) findViewById(R.id.reloj_3);
		reloj10 = (ImageView) findViewById(R.id.reloj_10);

		num0 = (ImageView) findViewById(R.id.num_0);
		num50 = (ImageView) findViewById(R.id.num_50);
		num100 = (ImageView) findViewById(R.id.num_100);

		btFoto = (ImageView) findViewById(R.id.bt_foto);
		titulo = (ImageView) findViewById(R.id.settings_txt);
		txtTiempo = (ImageView) findViewById(R.id.timer_txt);
		txtTransparencia = (ImageView) findViewById(R.id.transpa_txt);

		barraSeek = (SeekBar) findViewById(R.id.barra_progreso);

		clickCount = 0;

		barraSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progreso, boolean arg2) {

				// Also fires from setProgress calls made in code, so transparency follows the bar
				// whether the user drags it or a number button sets it.
				setTransparencia(progreso);
			}
		});

		if (Portada.language.equals("es")) {
			titulo.setImageResource(R.drawable.titu_settings_esp);
			txtTiempo.setImageResource(R.drawable.txt_tiempo_esp);
			txtTransparencia.setImageResource(R.drawable.txt_transparencia_esp);
			reloj0.setImageResource(R.drawable.reloj_0_off_esp);
			reloj3.setImageResource(R.drawable.reloj_3_off_esp);
			reloj10.setImageResource(R.drawable.reloj_10_off_esp);
			btFoto.setImageResource(R.drawable.btn_foto_esp);
		} else {
			titulo.setImageResource(R.drawable.titu_settings_ing);
			txtTiempo.setImageResource(R.drawable.txt_tiempo_ing);
			txtTransparencia.setImageResource(R.drawable.txt_transparencia_ing);
			reloj0.setImageResource(R.drawable.reloj_0_off_ing);
			reloj3.setImageResource(R.drawable.reloj_3_off_ing);
			reloj10.setImageResource(R.drawable.reloj_10_off_ing);
			btFoto.setImageResource(R.drawable.btn_foto_ing);

		}

		// Restores the static values on each create, so the bar and the lit clock icon match the
		// last choice; this must come after the language-specific images are set, or the default
		// off icons would overwrite the lit one.
		setTransparencia(transparency);
		setTemporizador(timerSeconds);

		// Establecemos el escuchador de eventos para todos los widgets
		reloj0.setOnClickListener(this);
		reloj3.setOnClickListener(this);
		reloj10.setOnClickListener(this);

		num0.setOnClickListener(this);
		num50.setOnClickListener(this);
		num100.setOnClickListener(this);

		btFoto.setOnClickListener(this);

	}

	public void onClick(View v) {

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// The preference defaults to true, so the first click after install only opens the rating
		// dialog and the tapped control does nothing; it is written as false first so later clicks
		// act normally.
		if (prefs.getBoolean("primeraV", true)) {

			prefs.edit().putBoolean("primeraV", false).commit();

			showRateDialog();

		} else {

			switch (v.getId()) {

			case R.id.reloj_0:

				animar(v);
				setTemporizador(0);
				break;

			case R.id.reloj_3:

				animar(v);
				setTemporizador(3);
				break;

			case R.id.reloj_10:

				animar(v);
				setTemporizador(10);
				break;

			case R.id.num_0:

				animar(v);
				setTransparencia(0);
				break;

			case R.id.num_50:

				animar(v);
				// The buttons use a 0–255 scale, so "50" maps to 127, half of 255, and "100" maps
				// to 255.
				setTransparencia(127);
				break;

			case R.id.num_100:

				animar(v);
				setTransparencia(255);
				break;

			case R.id.bt_foto:

				if (press == false) {

					press = true;

					animar(v);
					// The 200 ms delay lets the press animation play before abrirCamara finishes
					// this activity.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							abrirCamara();
						}
					}, 200);
				}
				break;
			}
		}
		
		
	}

	private void setTransparencia(int n) {
		transparency = n;

		// Keeps the seek bar in step when a number button sets the value.
		barraSeek.setProgress(transparency);

	}

	private void setTemporizador(int n) {

		// Turns all three clocks off first, so at most one shows as on; a value other than 0, 3 or
		// 10 leaves all of them off.
		borrarIconos();

		timerSeconds = n;

		if (timerSeconds == 0) {

			if (Portada.language.equals("es")) {
				reloj0.setImageResource(R.drawable.reloj_0_on_esp);
			} else {
				reloj0.setImageResource(R.drawable.reloj_0_on_ing);
			}

		} else if (timerSeconds == 3) {

			if (Portada.language.equals("es")) {
				reloj3.setImageResource(R.drawable.reloj_3_on_esp);
			} else {
				reloj3.setImageResource(R.drawable.reloj_3_on_ing);
			}

		} else if (timerSeconds == 10) {

			if (Portada.language.equals("es")) {
				reloj10.setImageResource(R.drawable.reloj_10_on_esp);
			} else {
				reloj10.setImageResource(R.drawable.reloj_10_on_ing);
			}
		}

	}

	private void borrarIconos() {

		if (Portada.language.equals("es")) {

			reloj0.setImageResource(R.drawable.reloj_0_off_esp);
			reloj3.setImageResource(R.drawable.reloj_3_off_esp);
			reloj10.setImageResource(R.drawable.reloj_10_off_esp);

		} else {

			reloj0.setImageResource(R.drawable.reloj_0_off_ing);
			reloj3.setImageResource(R.drawable.reloj_3_off_ing);
			reloj10.setImageResource(R.drawable.reloj_10_off_ing);

		}

	}

	@Override
	public void onBackPressed() {

		// When finishing is set, the screen just closes instead of going back to Portada.
		if (finishing == false) {
			Intent i = new Intent(getApplicationContext(), Portada.class);
			startActivity(i);
			finish();

		} else {

			finish();
		}

	}

	/**
	 * Called only from the delayed photo-button runnable; with finishing set it closes without
	 * opening the camera.
	 */
	private void abrirCamara() {

		if (finishing == false) {
			Intent i = new Intent(getApplicationContext(), Foto.class);
			startActivity(i);
			finish();

		} else {

			finish();
		}

	}

	private void animar(View v) {

		// Crear el objeto animación
		animNormal = AnimationUtils.loadAnimation(this, R.anim.pulsacion);
		v.startAnimation(animNormal);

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

	/**
	 * Starts the rating screen on top of this one without finishing it, so the user returns here
	 * afterwards.
	 */
	public void showRateDialog() {
		final Intent rateDialog = new Intent(this, StarsDialogo.class);
		startActivity(rateDialog);
	}

}
