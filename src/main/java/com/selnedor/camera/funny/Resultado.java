/*
 * Result screen: Temp.jpg and Temp2.jpg from Portada.tempDir are shown as two stacked image
 * layers, oriented by Foto.cameraMode, with the second layer faded by Ajustes.transparency. The
 * left button goes back, the center button saves the composite to photoDir, and the right button
 * shares it. Saving and sharing read the layered FrameLayout's drawing cache, so the file holds
 * what is on screen. The static busy flag blocks a second press until the current action ends, and
 * saved switches the center and back actions once a picture is stored.
 */
package com.selnedor.camera.funny;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.Time;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Resultado extends Anuncios implements View.OnClickListener {
	
	private ImageView centerButton, rightButton, leftButton, photoView1, photoView2;
	private FrameLayout captureLayout;
	private Animation pulseAnimation;	
	private Bitmap capturedBitmap;	
	LinearLayout bannerLayout;
	private File tempFolder = new File(Portada.tempDir);
	private File tempFile = new File(tempFolder, "Temp.jpg");
	private File tempFile2 = new File(tempFolder,"Temp2.jpg");
	/**
	 * Becomes true only after a successful write to photoDir; it then turns the center button into
	 * a gallery button and changes where back and left lead.
	 */
	private boolean saved=false;
	
	public static Activity instance;
	/**
	 * Static, so it outlives one instance; onCreate resets it, and each path that stays on this
	 * screen must clear it again.
	 */
	public static boolean busy = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resultado);
		instance = this;
		// Stays true until openFoto or goHome leaves this screen.
		Portada.fromResult = true;
		busy = false;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		//Buttons
		centerButton = (ImageView) findViewById(R.id.bt_centro_result);
		rightButton = (ImageView) findViewById(R.id.bt_der_result);
		leftButton = (ImageView) findViewById(R.id.bt_izq_result);
		
		//Layers
		photoView1 = (ImageView) findViewById(R.id.iv1);
		photoView2 = (ImageView) findViewById(R.id.iv2);
		captureLayout = (FrameLayout) findViewById(R.id.finalisima);
		
		//Listener
		centerButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		
		//Adview
		bannerLayout = (LinearLayout) findViewById(R.id.banner);
		showBanner(bannerLayout);
		
		// Portada sets "Portada" on launch and on exit, and this screen sets it again before
		// returning to Foto.
		if(Portada.currentScreen.equals("Portada")){
			showInterstitial(this);
		}	
		
		showPhoto(1);
		showPhoto(2);
		
		Ajustes.clickCount = 0;
	}
	
	/**
	 * who 1 loads Temp.jpg into the bottom layer and who 2 loads Temp2.jpg into the top layer; any
	 * other value does nothing.
	 */
	private void showPhoto(int who) {
		if (who == 1) {
			Bitmap b = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
			Matrix matrix = new Matrix();
			// Mode 1 flips vertically and then rotates -90 degrees, while mode 2 only rotates 90;
			// either rotation swaps the sides, so a 640x480 frame becomes 480x640; other modes
			// keep the image and the layout's scale type.
			if (Foto.cameraMode == 1) {
				matrix.preScale(1.0f, -1.0f);
			}
			if (Foto.cameraMode == 2) {
				matrix.postRotate(90);
			} else if (Foto.cameraMode == 1)
				matrix.postRotate(-90);
			Bitmap rotatedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
					b.getHeight(), matrix, true);
			photoView1.setImageBitmap(rotatedBitmap);
			if (Foto.cameraMode == 2) {
				photoView1.setScaleType(ScaleType.FIT_XY);
			} else if (Foto.cameraMode == 1) {
				photoView1.setScaleType(ScaleType.CENTER_CROP);
			}
		} else if (who == 2) {
			Bitmap b = BitmapFactory.decodeFile(tempFile2.getAbsolutePath());
			Matrix matrix = new Matrix();
			if (Foto.cameraMode == 1) {
				matrix.preScale(1.0f, -1.0f);
			}
			if (Foto.cameraMode == 2) {
				matrix.postRotate(90);
			} else if (Foto.cameraMode == 1)
				matrix.postRotate(-90);
			Bitmap rotatedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
					b.getHeight(), matrix, true);
			photoView2.setImageBitmap(rotatedBitmap);
			if (Foto.cameraMode == 2) {
				photoView2.setScaleType(ScaleType.FIT_XY);
			} else if (Foto.cameraMode == 1) {
				photoView2.setScaleType(ScaleType.CENTER_CROP);
			}
			// Only the top layer is faded, so the bottom photo shows through it in the saved
			// composite.
			photoView2.setAlpha(Ajustes.transparency);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_izq_result:
			if(!busy){
				busy = true;
				animateView(v);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
					// Before saving, leaving asks first; after saving, it goes straight to
					// Portada.
					if(!saved)
						confirmLeave();
					else
						goHome();
					}
				}, 200);				
			}				
			break;
		case R.id.bt_centro_result:
			if(!busy){
				busy = true;
				animateView(v);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
					if (!saved)
						saveToGallery();
					else {
						// busy is left set here, and, unlike the other exits, this one does not
						// finish the screen, which stays under Galeria.
						busy = true;
						openGalleryFromResult();
					}
					}
				}, 200);				
			}
			break;
		case R.id.bt_der_result:
			if(!busy){
				busy = true;
				animateView(v);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
					shareImage();
					}
				}, 200);				
			}				
			break;
		}
	}

	private void shareImage() {
		
		// The drawing cache renders both layers together, so the shared file matches what is on
		// screen, fade included.
		captureLayout.setDrawingCacheEnabled(true);
		captureLayout.buildDrawingCache();
		capturedBitmap = captureLayout.getDrawingCache();
		Bitmap bmpWithBorder = Bitmap.createBitmap(capturedBitmap);	
		
		//Save in temp the final image with border
		boolean stored = false;
		// A write failure or unmounted storage leaves stored false, and the share sheet is then
		// skipped.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File folder = new File(Portada.tempDir);
			File file = new File(folder,"my_ghost_photo.jpg");
			try {
				FileOutputStream fos = new FileOutputStream(file);
				bmpWithBorder.compress(CompressFormat.JPEG, 100, fos);
				fos.close();
				stored = true;
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(), "Imposible almacenal en SD",Toast.LENGTH_SHORT).show();
		}
		captureLayout.setDrawingCacheEnabled(false);
		// Nothing is offered when the picture was not written.
		if (!stored) {
			busy = false;
			return;
		}

		File folder = new File(Portada.tempDir);
		Uri uri = Uri.fromFile(new File(folder,"my_ghost_photo.jpg"));
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		// The file keeps a fixed name, so each share overwrites the previous one before the
		// chooser opens.
		startActivity(Intent.createChooser(share, getResources().getString(R.string.compartir)));
		busy=false;
	}
	
	/**
	 * Sets capturedBitmap and leaves the drawing cache enabled; saveToGallery relies on both.
	 */
	private void saveToTemp() {
		captureLayout.setDrawingCacheEnabled(true);
		captureLayout.buildDrawingCache();
		capturedBitmap = captureLayout.getDrawingCache();
		Bitmap bmpWithBorder = Bitmap.createBitmap(capturedBitmap);
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(tempFolder,"my_ghost_photo.jpg");
			try {
				FileOutputStream fos = new FileOutputStream(file);
				bmpWithBorder.compress(CompressFormat.JPEG, 100, fos);				
				fos.close();				
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(), "Imposible almacenal en SD", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void saveToGallery() {
		// Must run first, because it fills capturedBitmap, which is read on the next lines.
		saveToTemp();
		String state = Environment.getExternalStorageState();		
		Bitmap bmp = Bitmap.createBitmap(capturedBitmap);
		Time now = new Time();
		now.setToNow();
		// The name is the current time in RFC 2445 form to the second, so two saves in the same
		// second would share one name.
		String nameFile = now.format2445();

		boolean stored = false;
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File folder = new File(Portada.photoDir);
			File fileName = new File(folder,"img" + nameFile + ".jpg");
			try {
				FileOutputStream fos = new FileOutputStream(fileName);
				bmp.compress(CompressFormat.JPEG, 100, fos);
				fos.close();				
				stored = true;
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else
			Toast.makeText(getApplicationContext(), "Imposible almacenal en SD", Toast.LENGTH_SHORT).show();
		// This also closes the cache that saveToTemp opened.
		captureLayout.setDrawingCacheEnabled(false);
		// An unwritten picture leaves the screen unsaved, so the center button saves again.
		if (!stored) {
			busy = false;
			return;
		}

		// Set only after the photo file is closed, so a failed save keeps the save action
		// available.
		saved = true;
		showToast(getResources().getString(R.string.guardado));
		busy=false;
		centerButton.setImageResource(R.drawable.bt_gallery);
	}
	
	private void showToast(String texto) {
		Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_SHORT).show();
	}

	private void openFoto() {
		Intent startclass = new Intent(getApplication(), Foto.class);
		startActivity(startclass);
		Portada.fromResult = false;
		this.finish();
	}

	//Dialogo de confirmacion antes de volver a Foto
	private void confirmLeave() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(getResources().getString(R.string.titulo2));
		builder.setMessage(getResources().getString(R.string.descripcion2));
		builder.setPositiveButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Marks the next Resultado launch to show an interstitial.
				Portada.currentScreen = "Portada";
				openFoto();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancelar),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Cancel is the only way this dialog leaves busy cleared without leaving the
				// screen.
				busy = false;
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	private void goHome() {
		Intent startclass = new Intent(getApplication(), Portada.class);
		startActivity(startclass);
		Portada.fromResult = false;
		this.finish();
	}
	
	private void openGalleryFromResult() {
		Intent fromResultGallery = new Intent(getApplicationContext(), Galeria.class);
		// Galeria opens from here with mode 2, which tells it apart from Portada's mode 1.
		Portada.galleryMode = 2;
		startActivity(fromResultGallery);

	}

	private void animateView(View view) {
		pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.pulsacion);
		view.startAnimation(pulseAnimation);
	}
	
	@Override
	public void onBackPressed() {
		// Back skips busy, so it works even during a pending action; after saving, it returns to
		// Foto, while the left button goes to Portada.
		if(!saved){
			confirmLeave();
		}
		else{
			Portada.currentScreen = "Portada";
			openFoto();
		}		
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
