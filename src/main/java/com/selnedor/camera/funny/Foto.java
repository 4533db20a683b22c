package com.selnedor.camera.funny;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Two-step capture screen. Step 1 shoots a photo and lays it over the live preview as a
 * translucent guide. Step 2 shoots a second photo and opens Resultado.
 */
public class Foto extends Anuncios implements View.OnClickListener {

	/**
	 * Each button sets this before acting, so only one action runs at a time. pictureCallback,
	 * openSettings and a shot with no camera clear it; the other paths finish the activity instead.
	 */
	private boolean busy = false;
	private Animation pulseAnimation;
	private int countdown = 0;
	/**
	 * Static, so the mode survives restartActivity, which recreates this activity and re-reads the
	 * mode in onCreate.
	 */
	public static int cameraMode = 2;		// selfie = 1, normal = 2
	/**
	 * Static and shared by every Foto instance. restartActivity, openResult and the exit dialog
	 * reset it to 1.
	 */
	public static int photoStep = 1;		// paso 1, 2
	private int cameraIndex;				// indice de la camera: default = 0
	
	private Camera camera;
	private CameraPreview preview;
	
	private ImageView centerButton;
	private ImageView leftButton;
	private ImageView rightButton;
	private ImageView guideImage;
	private ImageView numberImage;
	
	private LinearLayout paparLayout;
	private LinearLayout generalLayout;
	private LinearLayout bannerLayout;
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foto);
		
		// Obtener la camara por default
		if(cameraMode == 2){
			// Any other cameraMode value leaves cameraIndex at its default of 0.
			cameraIndex = 0;
		}
		else if(cameraMode == 1){
			cameraIndex = 1;
		}
		
		// Mantener la pantalla encendida
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Inicializar variables
		bannerLayout = (LinearLayout) findViewById(R.id.banner);
		showBanner(bannerLayout);
		
		// Mostrar el intersticial la primera vez
		if(Portada.currentScreen.equals("Info") && Ajustes.clickCount == 0){
			// Shown only when coming from Info on the first pass. restartActivity sets clickCount
			// to 1, so recreated instances skip it.
			showInterstitial(this);
		}		
		
		centerButton = (ImageView) findViewById(R.id.bt_centro);
		leftButton = (ImageView) findViewById(R.id.bt_izq);
		rightButton = (ImageView) findViewById(R.id.bt_der);
		numberImage = (ImageView) findViewById(R.id.ima_num);
		paparLayout = (LinearLayout) findViewById(R.id.papar);
		generalLayout = (LinearLayout) findViewById(R.id.general);
		bannerLayout = (LinearLayout) findViewById(R.id.banner);
		
		// Inicializar la superficie para la camara
		preview = new CameraPreview(this, (SurfaceView)findViewById(R.id.surfaceView1));
		preview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		FrameLayout prevLayout = (FrameLayout) findViewById(R.id.preview);
		prevLayout.addView(preview);
		
		// Establecer screen en siempre encendida
		preview.setKeepScreenOn(true);
		guideImage = (ImageView) findViewById(R.id.iv_guia);
		
		// Establecer los listeners
		centerButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		
		// Cargar la imagen del boton contador
		updateCounterImage();
		
		// Validacion para el boton de efecto espejo
		if(Camera.getNumberOfCameras() == 1){
			// With a single camera there is no other camera to switch to, so the mode toggle
			// button is hidden.
			rightButton.setVisibility(View.INVISIBLE);
		}
	}	
	
	/**
	 * Syncs countdown with Ajustes.timerSeconds. Values other than 0, 3 or 10 leave both countdown
	 * and the image unchanged. onResume calls it, so a timer picked in Ajustes applies on return.
	 */
	private void updateCounterImage(){
		// Cargar la imagen del boton contador
		if(Ajustes.timerSeconds == 0){
			numberImage.setImageResource(R.drawable.vacio);
			countdown = 0;
		}
		else if(Ajustes.timerSeconds == 3){
			numberImage.setImageResource(R.drawable.num_3);
			countdown = 3;
		}
		else if(Ajustes.timerSeconds == 10){
			numberImage.setImageResource(R.drawable.num_10);
			countdown = 10;
		}
	}
	
	/**
	 * Background goes white for 50 ms, then back to transparent.
	 */
	private void flashScreen(){
		// Paso 1. Flashear en blanco la pantalla
		generalLayout.setBackgroundColor(Color.WHITE);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				generalLayout.setBackgroundColor(Color.TRANSPARENT);
				return;
			}
		}, 50);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		updateCounterImage();
		// The camera is opened here and released in onPause, so it is held only while this screen
		// is in front. If opening fails, only a toast is shown.
		if (Camera.getNumberOfCameras() > 0) {
			try {
				// Open camera
				camera = Camera.open(cameraIndex);
				// The preview is turned 90 degrees for portrait display. Saved JPEG bytes are not
				// rotated, which is why showPhoto rotates them.
				camera.setDisplayOrientation(90);
				camera.startPreview();
				preview.setCamera(camera);
			} catch (RuntimeException ex) {
				Toast.makeText(getApplicationContext(), "Camera no found", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Preview is stopped and detached from the surface before release. Nulling the field makes
		// a repeated pause a no-op.
		if (camera != null) {
			camera.stopPreview();
			preview.setCamera(null);
			camera.release();
			camera = null;
		}
	}
	
	/**
	 * The preview stops after takePicture, so it must be restarted before another shot.
	 */
	private void restartPreview(){
		camera.startPreview();
		preview.setCamera(camera);
	}
	
	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		@Override
		public void onShutter() {
		}
	};

	Camera.PictureCallback rawCallback = new Camera.PictureCallback(){
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
		}
	};
	
	/**
	 * busy is cleared first, so the buttons unlock even when the write fails. An IOException is
	 * logged, the preview and countdown are restarted, and photoStep does not advance.
	 */
	Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		
		@SuppressLint("NewApi")
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			
			busy = false;
			
			try{
				
				if(photoStep == 1){
					// Crear el archivo de preview para mostrar
					File direccion = new File(Portada.tempDir);	// directorio temporal
					
					// A fixed name: every step-1 shot overwrites the previous Temp.jpg.
					File imageFile = new File(direccion, "Temp.jpg");

					// Write bytes to FileOutputStream
			        FileOutputStream stream = new FileOutputStream(imageFile);
					stream.write(data);
					stream.close();
					
					// Reiniciar camara
					restartPreview();
					
					// Validar la imagen creada
					if(imageFile.exists()){
						// Enviar la ruta de la imagen
						showPhoto(imageFile);
					}
					
					// Avanzar al paso 2
					photoStep = 2;
					
					// Cambiar la imagen del boton derecho
					rightButton.setImageResource(R.drawable.bt_back);
					
					// Cargar la imagen del boton contador
					updateCounterImage();
				}
				else if( photoStep == 2){
					// Crear el archivo para mostrar
					File direccion = new File(Portada.tempDir);	// directorio temporal
					
					// Step-2 shot, also overwritten each time. It is written before Resultado
					// opens.
					File imageFile2 = new File(direccion, "Temp2.jpg");

					// Write bytes to FileOutputStream
			        FileOutputStream stream = new FileOutputStream(imageFile2);
					stream.write(data);
					stream.close();
					
					// Reiniciar camara
					restartPreview();
					
					// Validar la imagen creada
					if(imageFile2.exists()){
						// Enviar la ruta de la imagen
						openResult();
					}
					else{
						showToast("error in photo");
						openCover();
					}
				}
			}catch (FileNotFoundException e) {
				e.printStackTrace();
				restartPreview();
				updateCounterImage();
			} catch (IOException e) {
				e.printStackTrace();
				restartPreview();
				updateCounterImage();
			}

			Log.d("Foto", "onPictureTaken - jpeg");
			return;
		}
	};
	
	/**
	 * Decodes the saved shot, orients it like the portrait preview and shows it as a see-through
	 * guide for the second shot.
	 */
	private void showPhoto(File imageFile) {
		
		// Decodificar foto
		Bitmap bmp = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

		// Ajustar rotacion al vuelo
        Matrix matrix = new Matrix();
        if(cameraMode == 1){
        	// Mode 1 is flipped vertically before the -90 degree turn, which mirrors the result
        	// left to right.
        	matrix.preScale(1.0f, -1.0f);
        }
        
        if(cameraMode == 2){
        	matrix.postRotate(90);
        }
        else if(cameraMode == 1){
        	matrix.postRotate(-90);
        }
        
        // A 90 degree turn swaps width and height, so a 640x480 capture becomes 480x640.
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

        // Mostrar nueva foto
        guideImage.setImageBitmap(bmp);
        if(cameraMode == 2){
        	guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        else if(cameraMode == 1){
        	guideImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The int overload uses a 0..255 scale, so 95 is about 37% opaque and the live preview
        // shows through.
        guideImage.setAlpha(95);		// Establecer transparencia
	}

	/* Metodo para iniciar la cuenta regresiva */
	private void startCountdown(){
		
		// Establecer primer esado
		if(Ajustes.timerSeconds == 0){
			numberImage.setImageResource(R.drawable.vacio);
		}
		else if(Ajustes.timerSeconds > 0){
			// Establecer primer esado
			if(Ajustes.timerSeconds == 3){
				numberImage.setImageResource(R.drawable.num_3);
			}
			else if( Ajustes.timerSeconds == 10){
				numberImage.setImageResource(R.drawable.num_10);
			}
			
			// Relies on countdown already holding the start value set by updateCounterImage.
			countdownTick();
		}
	}
	
	/**
	 * Runs every 1000 ms until countdown reaches 0, then shoots 250 ms later. From 3, the steps
	 * are 2, 1, 0 at 3 s, with the shot at 3.25 s. If countdown was already 0, it drops to -1: the
	 * image is cleared and no picture is taken.
	 */
	private void countdownTick(){
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				countdown--;
				
				// Actualizar estado de la imagen
				setCounterImage(countdown);
				
				// Validar no menor a cero el estado
				if(countdown < 0){
					setCounterImage(0);
				}
				
				if(countdown > 0){
					// seguir dando ciclo
					countdownTick();
				}
				else if(countdown == 0){
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {							
							// No camera when it failed to open or the screen was left first.
							if (camera == null) {
								busy = false;
								return;
							}
							// Tomar la foto y llamar al callback
							playShutterSound();
							flashScreen();
							camera.takePicture(shutterCallback, rawCallback, pictureCallback);
						}
					}, 250);
				}
			}
		}, 1000);
	}
	
	/**
	 * Values outside 0..10 leave the image unchanged.
	 */
	private void setCounterImage(int valor){
		switch(valor){
		case 0:
			numberImage.setImageResource(R.drawable.vacio);
			break;
		case 1:
			numberImage.setImageResource(R.drawable.num_1);
			break;
		case 2:
			numberImage.setImageResource(R.drawable.num_2);
			break;
		case 3:
			numberImage.setImageResource(R.drawable.num_3);
			break;
		case 4:
			numberImage.setImageResource(R.drawable.num_4);
			break;
		case 5:
			numberImage.setImageResource(R.drawable.num_5);
			break;
		case 6:
			numberImage.setImageResource(R.drawable.num_6);
			break;
		case 7:
			numberImage.setImageResource(R.drawable.num_7);
			break;		
		case 8:
			numberImage.setImageResource(R.drawable.num_8);
			break;
		case 9:
			numberImage.setImageResource(R.drawable.num_9);
			break;
		case 10:
			numberImage.setImageResource(R.drawable.num_10);
			break;
		}
	}
	
	/**
	 * A new player is created for each shot and released when playback completes.
	 */
	private void playShutterSound(){
		// Reproducir sonido de disparador en la foto
        MediaPlayer mp = null;
        try {
            mp = MediaPlayer.create(this, R.raw.obturador);
            mp.prepare();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        mp.start();

        // Libera mp al final de la reproduccion
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                    mp.release();
            }
        });
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.bt_izq:
			
			if(!busy){
				busy = true;		// bloquear hasta que este listo
				
				// Animacion boton clickeado
				animateView(v);
				
				openSettings();
			}
			break;
			
		case R.id.bt_centro:
			if(!busy){
				busy = true;		// bloquear hasta que este listo
				
				// Efecto de animacion
				animateView(v);
				
				// Only 3 and 10 run a countdown. Any other value shoots 250 ms after the tap,
				// while the pulse animation plays.
				if(Ajustes.timerSeconds == 3 || Ajustes.timerSeconds == 10){
					startCountdown();
				}
				else{
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// No camera when it failed to open or the screen was left first.
							if (camera == null) {
								busy = false;
								return;
							}
							// Tomar la foto y llamar al callback
							playShutterSound();
							flashScreen();
							camera.takePicture(shutterCallback, rawCallback, pictureCallback);
						}
					}, 250);								
				}
			}
			break;
			
		case R.id.bt_der:
			if(!busy){
				busy = true;		// bloquear hasta que este listo
				
				// Efecto de animacion
				animateView(v);
				
				// In step 1 the right button switches camera. In step 2 it shows the back image
				// and discards the first shot.
				if(photoStep == 1){
					// Cambiar de modo de la camera
					toggleCameraMode();
				}
				else{
					// Tomar otra foto, reiniciar actividad
					restartActivity();
				}
			}
			break;
		}
		
	}
	
	/**
	 * Flips the static mode, then recreates the activity so onCreate picks the other camera index.
	 */
	private void toggleCameraMode(){
		if(cameraMode == 2){
			cameraMode = 1;
		}
		else if(cameraMode == 1){
			cameraMode = 2;
		}
		
		restartActivity();
	}
	
	/**
	 * Launches a fresh Foto and finishes this one. Both the camera mode and the step are read
	 * again in onCreate.
	 */
	private void restartActivity(){
		
		// Validar reinicio
		if(photoStep == 2){
			photoStep = 1; 		// volver al paso 1		
		}
		
		// Regresar a la misma pantalla
				Intent intent = new Intent(getApplication(),Foto.class);
				// Setting clickCount to 1 keeps the interstitial from showing in the new instance.
				Ajustes.clickCount = 1;
				startActivity(intent);
				// After the reset above, this holds for steps 1 and 2, so the restart runs without
				// a transition.
				if(photoStep == 1){
					overridePendingTransition(0,0);	
				}
				finish();
	}
	
	/**
	 * Foto is not finished here, so busy is cleared first. Otherwise the buttons would stay locked
	 * on return.
	 */
	private void openSettings(){
		busy = false;
		Ajustes.finishing = true;
		
		// Avanzar a la configuracion
		Intent intent = new Intent(getApplication(),Ajustes.class);
		Portada.currentScreen = "Info";
		startActivity(intent);
	}
	
	private void openResult(){
		Ajustes.finishing = false;
		// Resets the step so the next Foto starts with a fresh first shot.
		photoStep = 1;		// reiniciar flow
		
		// Avanzar al resultado
		Intent intent = new Intent(getApplicationContext(), Resultado.class);
		startActivity(intent);
		finish();
	}
	
	private void openCover(){
		Ajustes.finishing = true;
		startActivity(new Intent(getApplication(), Portada.class));
		finish();
	}
	
	private void showToast(String message){
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	
	private void showExitDialog(){
		// Mostrar prompt con la pregunta a continuar
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so leaving requires choosing OK or cancel.
		builder.setCancelable(false);
		builder.setTitle(getResources().getString(R.string.titulo));
		builder.setMessage(getResources().getString(R.string.descripcion));
		builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	           // Funcion al hacer clic en botón OK
	        	   Ajustes.finishing = false;
	        	   photoStep = 1;
	        	   openCover();
			   }
	    });
		builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	                dialog.dismiss(); // Sencillamente cerramos el dialogo
	           } 
	    });
		builder.show();
	}
	
	private void animateView(View view){
		pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.pulsacion);
		view.startAnimation(pulseAnimation);
	}

	@Override
	public void onBackPressed() {
		// Mostrar prompt para confirmar volver al inicio
		showExitDialog();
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
