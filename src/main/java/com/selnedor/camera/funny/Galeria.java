/*
 * Lists the files in Portada.photoDir as a grid of downsampled thumbnails and lets the user act on
 * one photo at a time. GalleryAdapter calls loadFiles to fill fileNames, and each grid position
 * indexes that list. Tapping a thumbnail opens a context menu whose view, share and set-as actions
 * rebuild the path from Portada.photoDir plus the name at selectedPosition. Each cell's erase icon
 * stores its position in selectedIndex and asks for confirmation before deleting; the list is then
 * reloaded and the grid redrawn. Back and home navigation depend on the static flags in Portada
 * and Resultado.
 */
package com.selnedor.camera.funny;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.util.ArrayList;

public class Galeria extends Anuncios implements View.OnClickListener {
	
	private Animation pulseAnimation;
	private ImageView homeButton;
	private ImageView titleImage;	
	GridView gridView;
	private ArrayList<String> fileNames;
	private File files[];	
	private int selectedPosition;
	LinearLayout bannerLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galeria);
		
		// Instanciar la vista
		bannerLayout = (LinearLayout) findViewById(R.id.banner);		
		titleImage = (ImageView) findViewById(R.id.img_titu_gal);
		// The interstitial is requested on every creation of this screen, not only the first.
		showBanner(bannerLayout);
		showInterstitial(this);
		
		// Only the exact value "es" selects the first title image; any other language value gets
		// the second.
		if(Portada.language.equals("es")){
			titleImage.setImageResource(R.drawable.titu_galeria_esp);
		}
		else{
			titleImage.setImageResource(R.drawable.titu_galeria_ing);
		}		
		
		// Establecer al icono a la vista y agregarle onclick listener
		homeButton = (ImageView) findViewById(R.id.ico_home);
		
		// Hacer asociacion
		homeButton.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.grvFiles_ghost);
		// The adapter constructor runs loadFiles, so fileNames is filled before the grid first
		// asks for getCount.
		gridView.setAdapter(new GalleryAdapter(this));
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result=true;

		// opc1, opc2 and opc3 map to view, share and set-as; any other item goes to the
		// superclass, whose return value is passed back.
		switch (item.getItemId()) {

		case R.id.opc1:
			viewImage();
			break;

		case R.id.opc2:
			shareImage();
			break;

		case R.id.opc3:
			setAsImage();
			break;

		default:
			result=super.onContextItemSelected(item);
		break;
		}
		return result;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(getResources().getString(R.string.accion)+"...");
		MenuInflater inflater=getMenuInflater();
		inflater.inflate(R.menu.menu_galeria, menu);

		// The tag is the Integer position that getView set on the thumbnail, and the menu is
		// registered only for thumbnails, so selectedPosition points at the pressed cell before
		// any item is chosen.
		selectedPosition=(Integer)v.getTag();
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	private void setAsImage(){
		File f1 = new File(Portada.photoDir+fileNames.get(selectedPosition)) ;
		Uri uri = Uri.fromFile( f1 ) ;
		Intent i = new Intent( Intent.ACTION_ATTACH_DATA);

		i.setDataAndType(uri, "image/jpg");
		i.putExtra("mimeType", "image/jpg") ;
		// Request code 200 marks the set-as chooser, and the intent names its MIME type both as
		// its type and as a "mimeType" extra.
		startActivityForResult(Intent.createChooser(i, "Set As"), 200);
	}
	
	private void confirmDelete(){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.elim_titu) + "...");
		builder.setMessage(getResources().getString(R.string.elim_descripcion));
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Eliminar archivo
				File file = new File(Portada.photoDir + fileNames.get(selectedIndex));
				file.delete();
				// loadFiles replaces fileNames with a fresh listing, and invalidateViews makes
				// every visible cell call getView again against the shorter list.
				loadFiles();
				gridView.invalidateViews();
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss(); // Sencillamente cerramos el dialogo
			} 
		});
		builder.show();
	}
	
	private void shareImage(){
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Portada.photoDir+fileNames.get(selectedPosition))));
		shareIntent.setType("image/*");
		startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.compartir)));
	}
	
	private void viewImage(){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Portada.photoDir+fileNames.get(selectedPosition))), "image/*");
		startActivity(intent);
	}
	
	/**
	 * Static, so it keeps the last erase choice across instances of this activity.
	 */
	public static int selectedIndex;
	
	public class GalleryAdapter extends BaseAdapter{
		
		private Context context;

		public GalleryAdapter(Context context){
			this.context = context;
			
			// Cargar archivos
			loadFiles();
		}
		
		@Override
		public int getCount() {
			return fileNames.size();
		}

		@Override
		public Object getItem(int position) {
			// The item is just its position; callers read the file name from fileNames themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			
			FrameLayout frame;
			
			if (view == null) {
				frame = new FrameLayout(context);
				// Each cell is a quarter of the screen width by a sixth of its height; a 1080x1920
				// screen gives 270x320 pixel cells.
				AbsListView.LayoutParams cellParams = new AbsListView.LayoutParams(
						getResources().getDisplayMetrics().widthPixels / 4,
						getResources().getDisplayMetrics().heightPixels / 6);
				frame.setLayoutParams(cellParams);
				frame.setPadding(8, 8, 8, 8);
			}
			else {
				frame = (FrameLayout) view;
				// A recycled cell still holds the previous position's views, so they are removed
				// before the new erase icon and thumbnail are added.
				frame.removeAllViews();
			}
			
			// Mostrar una simbología de borrar y agregarla a la pantalla
			ImageView erase = new ImageView(context);
			erase.setImageResource(R.drawable.ico_borra_small);
			FrameLayout.LayoutParams eraseParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			eraseParams.gravity = Gravity.RIGHT | Gravity.TOP;
			erase.setLayoutParams(eraseParams);
			erase.setAdjustViewBounds(true);
			erase.setTag(position);	// guardar para determinar cual foto fue clickeada
			frame.addView(erase);
			
			// Cargar posteriormente la imagen como fondo
			ImageView imgView = new ImageView(context);
			imgView.setAdjustViewBounds(true);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The decoder keeps one pixel in eight along each side, so a 4000x3000 photo loads as
			// about 500x375, keeping the grid's memory use low.
			options.inSampleSize = 8;
			imgView.setImageBitmap(BitmapFactory.decodeFile(Portada.photoDir+fileNames.get(position), options));
			imgView.setTag(position);	// guardar para determinar cual foto fue clickeada
			imgView.setPadding(0, 0, 8, 0);
			frame.addView(imgView);
			// The same position is stored on the frame, the thumbnail and the erase icon, so any
			// of them can identify the photo.
			frame.setTag(position);	// guardar para determinar cual foto fue clickeada

			// Agregar listeners
			erase.bringToFront();
			erase.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// The tag is the Integer position, so its text parses back to the same number;
					// position 3 gives "3" and then 3.
					selectedIndex = Integer.parseInt(view.getTag().toString());		// actualizar el indice
					efecto_pulsacion(view);
					confirmDelete();
				}
			});
			imgView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					efecto_pulsacion(view);
					openContextMenu(view);
				}
			});
			
			// Agregar contextmenu a la imagen
			registerForContextMenu(imgView);
			
			// Regresar elemento con la imagen seteada
			return frame;
		}
	}
	
	public void efecto_pulsacion(View view){
		pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.pulsacion);
		view.startAnimation(pulseAnimation);
	}

	@Override
	public void onBackPressed() {
		
		// Mode 1 goes to the cover screen; any other mode just finishes, after clearing
		// Resultado.busy so that screen's buttons work again.
		if(Portada.galleryMode == 1){
			// Regresar directamente a la portada
			returnToCover();
		}
		else{
			// Terminar actividad
			Resultado.busy = false;
			finish();
		}
	}

	private void returnToCover(){
		Intent returnCover = new Intent(getApplicationContext(), Portada.class);
		
		// When the cover is reached from the result screen, that activity is finished too and the
		// flag reset, so back navigation skips it.
		if(Portada.fromResult){
			Portada.fromResult = false;		// indicar que se abrio la portada
			Resultado.instance.finish();	// terminar la actividad de resultado
		}
		
		startActivity(returnCover);
		finish();
	}
	
	private void loadFiles(){
		// Filtrar el directorio por imagenes
		fileNames = new ArrayList<String>();
		// listFiles returns null when the directory is missing or cannot be read.
		files = new File(Portada.photoDir).listFiles();
		// Directorio inexistente o ilegible: tratar como vacio
		if (files == null) {
			files = new File[0];
		}
		for (File file : files) {
			if (!file.isDirectory()) {// Check if it isn't a directory
				// Relativizing against the directory URI leaves just the entry's name, which other
				// methods append to Portada.photoDir again.
				String path = new File(Portada.photoDir).toURI().relativize(
						file.toURI()).getPath();

				fileNames.add(path);
			}
		}
		
		// Validar gallery vacia
		if(fileNames.size() == 0){
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_files), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		efecto_pulsacion(v);
		// The home icon is the only view given this listener.
		returnToCover();	// en cualquier caso regresar el foco a la portada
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
