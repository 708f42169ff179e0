/*
 * Shows the title menu: three buttons stacked in the middle of a scaled background, for new game,
 * load game and about, drawn by a thread in ShipMenuView. onTouch records the touch position and
 * flags. doBitmap draws the pressed image under the finger and plays one hover click per button.
 * After each frame, run consumes a release and starts SlotActivity or AboutActivity. New game and
 * load game differ only in the "loadgame?" flag written to the "RAMData" preferences before
 * SlotActivity starts.
 */
package com.nornetor.strawberry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;

import com.nornetor.R;

public class ShipActivity extends Activity implements OnTouchListener{
	ShipMenuView v; Display display; Bitmap background, snewgame, sloadgame, sabout;
	float x, y, cx, cy, sx, sy;Bitmap spnewgame, sploadgame, spabout;
	volatile boolean isadown, isamove, isaup;
	static String ramdata = "RAMData";
	SharedPreferences ramData; Rect rec;
	private SoundClass sc; private int rbefore;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		v = new ShipMenuView(this);
		v.setOnTouchListener(this);
		sc = new SoundClass(getApplicationContext());
		snewgame = BitmapFactory.decodeResource(getResources(),
				R.drawable.snewgame);
		spnewgame = BitmapFactory.decodeResource(getResources(),
				R.drawable.spnewgame);
		sloadgame = BitmapFactory.decodeResource(getResources(),
				R.drawable.sloadgame);
		sploadgame = BitmapFactory.decodeResource(getResources(),
				R.drawable.sploadgame);
		sabout = BitmapFactory.decodeResource(getResources(),
				R.drawable.sabout);
		spabout = BitmapFactory.decodeResource(getResources(),
				R.drawable.spabout);
		display = getWindowManager().getDefaultDisplay();
		background = BitmapFactory.decodeResource(getResources(),R.drawable.menugl);
		background = Bitmap.createScaledBitmap(background, display.getWidth(), 
				display.getHeight(),false);
		// Button images are not scaled, so sx and sy are their own size, while cx and cy are the
		// screen size.
		sx = snewgame.getWidth(); sy = snewgame.getHeight();
		cx = background.getWidth(); cy = background.getHeight();
		ramData = getSharedPreferences(ramdata, MODE_PRIVATE);	
		rbefore=0;
		setContentView(v);
	}
	protected void onPause(){
		super.onPause();
		v.pause();
	}
	protected void onResume(){
		super.onResume();
		// The preferences handle is fetched again on resume so that saveStateinRam has a current
		// handle.
		ramData = getSharedPreferences(ramdata, MODE_PRIVATE);
		v.resume();
	}
	protected void onDestroy(){
		super.onDestroy();
		sc.release();
	}
	public class ShipMenuView extends SurfaceView implements Runnable{
		volatile boolean iscont; Thread t; SurfaceHolder sh = getHolder();
		public ShipMenuView(Context context) {
			super(context);
		}
		public void run() {			
			while(iscont){
				if(sh.getSurface().isValid()){
					Canvas cv = sh.lockCanvas();
					doBitmap(cv);
					sh.unlockCanvasAndPost(cv);
					// The release is handled on the drawing thread after the frame is posted, and
					// is cleared before the hit test so each tap acts at most once.
					if(isaup){
						isaup = false;
						// Buttons are centred horizontally and one button height apart vertically.
						// Example: with cy 800 and sy 100, new game covers 200 to 300, load game
						// 350 to 450 and about 500 to 600.
						if((cx-sx)/2 < x && x < (cx+sx)/2){
							if((cy-sy*4)/2 < y && y < (cy-sy*2)/2){
								sc.playrclick();
								saveStateinRam(false);
								startActivity(
						        		new Intent(getApplicationContext(), SlotActivity.class)
						        		);
							}
							if((cy-sy)/2 < y && y < (cy+sy)/2){
								sc.playrclick();
								saveStateinRam(true);
								startActivity(
						        		new Intent(getApplicationContext(), SlotActivity.class)
						        		);
							}
							if((cy+sy*2)/2 < y && y < (cy+sy*4)/2){
								sc.playrclick();
								startActivity(
						        		new Intent(getApplicationContext(), AboutActivity.class)
						        		);
							}
						}
						// Resetting to 0 lets the next hover over any button play its click again.
						rbefore = 0;
					}								
				}
			}
		}
		public void pause(){
			iscont = false;
			try {
				// Joining ensures no frame is drawn and no activity is started after pause
				// returns.
				t.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			t = null;
		}
		public void resume(){
			iscont = true;
			t = new Thread(this);
			t.start();
		}
	}
	
	public void doBitmap(Canvas cv){
		cv.drawBitmap(background, 0, 0, null);
		// The same bands as in run decide hover. A pressed image is drawn only while the finger is
		// down or moving, not on release.
		if ((isadown||isamove)&&((cx-sx)/2 < x) && (x < (cx+sx)/2) &&
				((cy-sy*4)/2 < y) && (y < (cy-sy*2)/2)){
			cv.drawBitmap(spnewgame, (cx-sx)/2, (cy-sy*4)/2, null);
			playuclick(1);
		}
		else cv.drawBitmap(snewgame, (cx-sx)/2, (cy-sy*4)/2, null);
		
		if ((isadown||isamove)&&((cx-sx)/2 < x) && (x < (cx+sx)/2) &&
				((cy-sy)/2 < y) && (y < (cy+sy)/2)){
			cv.drawBitmap(sploadgame, (cx-sx)/2, (cy-sy)/2, null);
			playuclick(2);
		}
		else cv.drawBitmap(sloadgame, (cx-sx)/2, (cy-sy)/2, null);
		
		if ((isadown||isamove)&&((cx-sx)/2 < x) && (x < (cx+sx)/2) &&
				((cy+sy*2)/2 < y) && (y < (cy+sy*4)/2)){
			cv.drawBitmap(spabout, (cx-sx)/2, (cy+sy*2)/2, null);
			playuclick(3);
		}
		else cv.drawBitmap(sabout, (cx-sx)/2, (cy+sy*2)/2, null);
	}
	/**
	 * The click plays only when the hovered button differs from the last one that clicked, so
	 * holding a finger on a button sounds once.
	 */
	public void playuclick(int i){
		if (rbefore!=i) {
			sc.playuclick();
			rbefore=i;
		}
	}
	public void saveStateinRam(boolean b){				//zapisuje, czy wczytac gre
		SharedPreferences.Editor ramdataEditor = ramData.edit();
		ramdataEditor.putBoolean("loadgame?", b);
		// commit writes synchronously, so the flag is stored before SlotActivity is started.
		ramdataEditor.commit();		
	}
	public boolean onTouch(View v, MotionEvent me) {
		// A move clears isadown and an up clears both other flags, so only the latest event's
		// state is set.
		switch (me.getAction()){
		case MotionEvent.ACTION_DOWN:{
			x = me.getX();
			y = me.getY(); 
			isadown = true;
			break;
		}
		case MotionEvent.ACTION_UP:{
			x = me.getX();
			y = me.getY(); 
			isaup = true;
			isamove = false;	isadown = false;
			break;
		}
		case MotionEvent.ACTION_MOVE:{
			x = me.getX();
			y = me.getY(); 
			isamove = true; isadown = false;
			break;
		}
		}
		return true;
	}

}
