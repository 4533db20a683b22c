/*
 * Full-screen dialog asking the user to rate the app: the rate button opens the app's store page
 * through a market URI and closes the dialog, and the no button only closes it. Touches outside
 * the window and key presses do not dismiss it.
 */
package com.selnedor.camera.funny;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class StarsDialogo extends Activity implements View.OnClickListener {
	
	private TextView titleView, contentView;
	private Button rateButton, noButton;
	private String questionText = "", rateText = "" , noText;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//for touch outside
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){ 
	    setFinishOnTouchOutside(false);
	    }
		setContentView(R.layout.starsdialogo);
		questionText = getResources().getString(R.string.pregunta);
		rateText = getResources().getString(R.string.rate);
		noText = getResources().getString(R.string.no);
		
		titleView = (TextView) findViewById(R.id.titulo);		
		contentView = (TextView) findViewById(R.id.contenido);	
		contentView.setTypeface(Typeface.createFromAsset(getAssets(), "roboto.ttf"));
		rateButton = (Button) findViewById(R.id.btn_rate);		
		noButton = (Button) findViewById(R.id.btn_no);
		
		contentView.setText(questionText);
		rateButton.setText(rateText);
		noButton.setText(noText);
		
		rateButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_rate:
			openMarket();
			break;
		case R.id.btn_no:
			this.finish();
			break;
		}		
	}

	public void openMarket(){
		Intent market = new Intent (Intent.ACTION_VIEW, Uri.parse("market://details?id=com.selnedor.camera.funny")); 
		startActivity(market);
		// Finishing right after starting the store means returning from it skips the dialog.
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips Activity's own key-down handling for every
		// key.
		return false;
	}

}
