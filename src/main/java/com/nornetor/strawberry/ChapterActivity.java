/*
 * Runs one game chapter on a full-screen surface. onCreate reads the chapter number from the
 * RAMData preferences and builds only that chapter around a shared Player. The nested view's
 * render thread then draws the player background, the chapter and the player each frame, while
 * accelerometer readings feed the player's gravity. When the player reports the end, progress is
 * saved to the current slot and the menu is started. Leaving the activity stops the thread,
 * unregisters the sensor and finishes it, so each visit begins in onCreate.
 */
package com.nornetor.strawberry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.nornetor.R;
import com.nornetor.strawberry.chapters.Chapter1;
import com.nornetor.strawberry.chapters.Chapter2;
import com.nornetor.strawberry.chapters.Chapter3;
import com.nornetor.strawberry.chapters.Chapter4;
import com.nornetor.strawberry.chapters.Chapter5;
import com.nornetor.strawberry.chapters.Chapter6;
import com.nornetor.strawberry.chapters.Chapter7;
import com.nornetor.strawberry.chapters.Chapter8;
import com.nornetor.strawberry.chapters.Chapter9;
import com.nornetor.strawberry.chapters.Player;

public class ChapterActivity extends Activity implements SensorEventListener{

	GameView v;
	
	Bitmap tlo;
	
	private int pretime;
	private boolean isfirst;
	
	private Chapter1 ch1;
	private Chapter2 ch2;
	private Chapter3 ch3;
	private Chapter4 ch4;
	private Chapter5 ch5;
	private Chapter6 ch6;
	private Chapter7 ch7;
	private Chapter8 ch8;
	private Chapter9 ch9;
	
	private SensorManager sensorManager;
	private Sensor accelerometer;
	
	Player player;
	
	private int nrchapt;
	
	static String ramdata = "RAMData";
	SharedPreferences ramData;
	SharedPreferences slotData;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Display display = getWindowManager().getDefaultDisplay();
		float displayx = display.getWidth();
		float displayy = display.getHeight();
		
		tlo = BitmapFactory.decodeResource(getResources(), R.drawable.mainback);
		// The scale factors are taken from the drawable's own size before it is replaced by the
		// scaled copy; computed afterwards they would both be 1.
		float skx = displayx / tlo.getWidth();
		float sky = displayy / tlo.getHeight();
		tlo = Bitmap.createScaledBitmap(tlo, (int)displayx, (int)displayy, false);
		
		v = new GameView(this);
		
		v.setKeepScreenOn(true);
		
		player = new Player(displayx, displayy, skx, sky, getApplicationContext());
	    
		
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		
		loadMyData();
		
		// Only the matching chapter is created, and the render loop picks the same one by nrchapt,
		// so the two branches must stay in step.
		if(nrchapt == 1){
			ch1 = new Chapter1(getApplicationContext(), player);}
		else if(nrchapt == 2){
			ch2 = new Chapter2(getApplicationContext(), player);}
		else if(nrchapt == 3){
			ch3 = new Chapter3(getApplicationContext(), player);}
		else if(nrchapt == 4){
			ch4 = new Chapter4(getApplicationContext(), player);}
		else if(nrchapt == 5){
			ch5 = new Chapter5(getApplicationContext(), player);}
		else if(nrchapt == 6){
			ch6 = new Chapter6(getApplicationContext(), player);}
		else if(nrchapt == 7){
			ch7 = new Chapter7(getApplicationContext(), player);}
		else if(nrchapt == 8){
			ch8 = new Chapter8(getApplicationContext(), player);}
		else if(nrchapt == 9){
			ch9 = new Chapter9(getApplicationContext(), player);}
		
		
		// Number of frames shown before the chapter starts playing; with frames at least 25 ms
		// apart, this is a delay of at least two seconds.
		pretime = 80;
		isfirst = true;
		
		setContentView(v);
		
	}
	
	public void loadMyData(){
		//Nazwa pliku RAM Data
		ramData = getSharedPreferences(ramdata, MODE_PRIVATE);
		
		// Falls back to chapter 2 when no chapter number has been stored.
		nrchapt = ramData.getInt("nrchapt", 2);
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        v.pause();
        player.pause();
        
        // Finishing here means the chapter is never resumed; a later return rebuilds it from
        // onCreate.
        finish();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        v.resume();
    }
	
	
	public class GameView extends SurfaceView implements Runnable{

		Thread t;
		SurfaceHolder sh = getHolder();
		volatile boolean iscont;
		
		private long lasttime;

		public GameView(Context context) {
			super(context);
			
		}

		@Override
		public void run() {

			while (iscont) {

				if (sh.getSurface().isValid()) {
					long newtime = System.currentTimeMillis();// Get current time for FPS
					// A frame is drawn only once the clock passes lasttime; otherwise the loop
					// spins and checks again.
					if (lasttime < newtime) {

						lasttime = newtime + 25;// Try to get 40 FPS
						Canvas c = sh.lockCanvas();


						////////////DRAWING//////////////////
						
					    player.doBackround(isfirst, c);
						
					    // The player gets true only on the very first frame.
					    isfirst = false;
					    
					    // This is a binary search on nrchapt: for 6 it goes >8 no, >4 yes, >6 no,
					    // >5 yes, giving chapter 6.
					    if(pretime < 0){
						    if(nrchapt > 8){
							    ch9.playChapter(c);}
							else if(nrchapt > 4){
							    if(nrchapt > 6){
								    if(nrchapt > 7){
								    	ch8.playChapter(c);}
									else{
										ch7.playChapter(c);}}
								else{
								    if(nrchapt > 5){
								    	ch6.playChapter(c);}
									else{
										ch5.playChapter(c);}}}
							else{
							    if(nrchapt > 2){
								    if(nrchapt > 3){
								    	ch4.playChapter(c);}
									else{
										ch3.playChapter(c);}}
								else{
								    if(nrchapt > 1){
								    	ch2.playChapter(c);}
									else{
										ch1.playChapter(c);}}}
					    }
					    else{
					    	pretime -= 1;}
					    
					    player.doDraw(c);
					    
					    sh.unlockCanvasAndPost(c);
	
	
					    if(player.getEnd()){
					    	// Progress is stored only when the player survived, in the preferences
					    	// file named by slotname, and it is only ever raised: a slot already
					    	// at chapter 3 keeps 3 after chapter 2 ends.
					    	if(player.getPHp() > 0){
						    	ramData = getSharedPreferences(ramdata, MODE_PRIVATE);
						        slotData = getSharedPreferences(ramData.getString("slotname", null), MODE_PRIVATE);
						        
						        if(slotData.getInt("chapter", 1) < nrchapt){
						        	SharedPreferences.Editor editor = slotData.edit();
						        	editor.putInt("chapter", nrchapt);
						        	editor.commit();
						        }
					    	}
					    	
					    	startActivity(new Intent(getApplicationContext(), MenuActivity.class));
					    	// The chapter is over, so the loop ends and the menu is started once.
					    	iscont = false;
					    }
					}
				}
			}
		}

		public void pause() {
			
			// Clearing the flag lets run leave its loop, and join waits for that before the thread
			// reference is dropped and the sensor is unregistered.
			iscont = false;
	        try {
	            t.join();
	        } catch (InterruptedException e) {
	        	e.printStackTrace();
	        }
	        t = null;
	        
	        sensorManager.unregisterListener(ChapterActivity.this, accelerometer);
		}

		public void resume() {
			
		    // The flag must be set before the thread starts, or run would exit at once.
		    iscont = true;
	        t = new Thread(this);
	        t.start();
	        sensorManager.registerListener(ChapterActivity.this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	        
		}
		
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		
		// Only the x and y axes of the accelerometer are passed on; z is ignored.
		player.setGravity(event.values[0], event.values[1]);
		
	}
	
	
}
