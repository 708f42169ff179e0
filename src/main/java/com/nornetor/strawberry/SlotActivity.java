/*
 * Shows a full-screen picker of three save slots, each with its stored player name, and hands the
 * chosen slot to the next screen. Touch events on the UI thread set shared coordinates and
 * down/move/up flags. A render thread owned by the inner view reads these each frame to light the
 * slot under the finger and play a hover click. On release over a slot, that slot's preference
 * file name is saved to RAMData, then either the menu or the name-entry screen starts, depending
 * on the stored load flag.
 */
package com.nornetor.strawberry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nornetor.R;

public class SlotActivity extends Activity implements View.OnTouchListener {
	
	/**
	 * Each of these strings is both a SharedPreferences file name and the value saved as
	 * "slotname", so changing one changes which file later screens open.
	 */
	static String slotone = "SlotOne";
	static String slottwo = "SlotTwo";
	static String slotthree = "SlotThree";
	static String ramdata = "RAMData";

	SharedPreferences slotoneData , slottwoData ,  slotthreeData , ramData;
	
	/**
	 * Pixel sizes read once in onCreate; every slot rectangle is derived from them with integer
	 * division.
	 */
	private int slotWidth, slotHeight, backgroundWidth, backgroundHeight;
	private float x, y;
	/**
	 * Written by onTouch on the UI thread and read and cleared by the render thread; down and move
	 * light a slot, up triggers its action.
	 */
	private volatile boolean isadown, isamove, isaup;
	
	Bitmap emptySlotBitmap;
	Bitmap pressedSlotBitmap;
	Bitmap background;
	
	Paint textpaint;
	
	String firstname, secondname, thirdname;
	
	/**
	 * When true a tapped slot goes straight to the menu, when false to name entry first.
	 */
	boolean loaddata;
	
	ShipSlotView view;
	
	private SoundClass sounds;
	/**
	 * Slot that last played the hover click, 0 meaning none, so a held finger clicks once per slot
	 * instead of once per frame.
	 */
	private int rbefore;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		sounds = new SoundClass(getApplicationContext());
		
		view = new ShipSlotView(this);
		view.setOnTouchListener(this);
		
		emptySlotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sempty);
		pressedSlotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.spempty);
		
		Display display = getWindowManager().getDefaultDisplay();
		
		// The background is stretched to the display, so backgroundWidth and backgroundHeight
		// equal the screen size and the slots are centered on screen.
		background = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.menugl),
				display.getWidth(),
				display.getHeight(),
				false);
		
		slotWidth = emptySlotBitmap.getWidth();
		slotHeight = emptySlotBitmap.getHeight();
		backgroundWidth = background.getWidth();
		backgroundHeight = background.getHeight();
		
		textpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textpaint.setTypeface(Typeface.createFromAsset(getAssets(), "vinsdojo.TTF"));
		textpaint.setTextSize(20);
		textpaint.setARGB(255, 180, 120, 80);
		
		//****************************loading data**********************************//
		loadMyData();
		//**************************************************************************//
		rbefore = 0;
		
		setContentView(view);
	}

	@Override
	protected void onPause() {
		super.onPause();
		view.pause();
		// Leaving the screen for any reason closes it, so coming back lands on the previous
		// activity.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sounds.release();
	}
	
	// plays the hover click only when the touched slot changes
	public void playuclick(int slot) {
		if (rbefore != slot) {
    		sounds.playuclick();
    	    rbefore = slot;
       	}
	}
	
	/**
	 * TranslucentActivity reads this "slotname" entry to know which slot file to fill; commit
	 * writes it before the next screen starts.
	 */
	public void saveSlotState(String slotname) {
		ramData = getSharedPreferences(ramdata, MODE_PRIVATE);
		SharedPreferences.Editor slotnameData = ramData.edit();
		slotnameData.putString("slotname", slotname);
		slotnameData.commit();
	}
	
	public void loadMyData() {
		slotoneData = getSharedPreferences(slotone, MODE_PRIVATE);
		slottwoData = getSharedPreferences(slottwo, MODE_PRIVATE);
		slotthreeData = getSharedPreferences(slotthree, MODE_PRIVATE);
		ramData = getSharedPreferences(ramdata, MODE_PRIVATE);
		
		// A missing "loadgame?" entry counts as true.
		loaddata = ramData.getBoolean("loadgame?", true);
		
		// A slot with no saved name shows its default label.
		firstname=slotoneData.getString("yourname", "Slot 1");
		secondname=slottwoData.getString("yourname", "Slot 2");
		thirdname=slotthreeData.getString("yourname", "Slot 3");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Only these three actions change state; others such as cancel leave the flags as they
		// are, and returning true keeps the rest of the gesture coming here.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				x = event.getX();
				y = event.getY();
				isadown = true;
				break;
			case MotionEvent.ACTION_UP:
				x = event.getX();
				y = event.getY();
				isaup = true;
				isamove = false;
				isadown = false;
				break;
			// Move clears isadown but sets isamove, so the slot stays lit while dragging until
			// release clears both.
			case MotionEvent.ACTION_MOVE:
				x = event.getX();
				y = event.getY();
				isamove = true;
				isadown = false;
				break;
			}
			
			return true;
	}

	public class ShipSlotView extends SurfaceView implements Runnable {

		SurfaceHolder holder = getHolder();
		Thread thread;
		/**
		 * Written by resume and pause on the UI thread, read by the render loop.
		 */
		volatile boolean iscont;
		
		public ShipSlotView(Context context) {
			super(context);
		}

		@Override
		public void run() {
			while (iscont) {/////////////////////etong nasa loob ang bagay na kailangang gawin upang magamit ang drawing ground ng device
				// Until the surface exists the loop spins without drawing.
				if (holder.getSurface().isValid()) {
					Canvas canvas = holder.lockCanvas();//////////////////sa pagguhit at pagsasagawa, ito ang pinakapatakbo nila upang makita sa layar
					
					//***************************************nagguguhit at ang mga mahalagang bagay na kailangan natin****************************************//
					canvas.drawBitmap(background, 0, 0, null);
					
					// Slot 1 is a band one slot high whose top sits two slot heights above center.
					// Example: a 480x800 screen with 200x100 slot images gives x in 140..340 and y
					// in 200..300, slot 2 y in 350..450, slot 3 y in 500..600, with 50-pixel gaps.
					// Bounds are strict, so a touch exactly on an edge selects nothing.
					if((isadown || isamove) &&
							(backgroundWidth - slotWidth) / 2 < x &&
							x < (backgroundWidth + slotWidth) / 2 &&
							(backgroundHeight - slotHeight * 4) / 2 < y &&
							y < (backgroundHeight - slotHeight * 2) / 2) {
						
						canvas.drawBitmap(
								pressedSlotBitmap,
								(backgroundWidth - slotWidth) / 2, ( backgroundHeight - slotHeight * 4) / 2, null);
						playuclick(1);
					} else {
						canvas.drawBitmap(
								emptySlotBitmap,
								(backgroundWidth - slotWidth) / 2, ( backgroundHeight - slotHeight * 4) / 2, null);
					}
					
					// The name is drawn 20 pixels right of and 45 pixels below the slot's top-left
					// corner.
					canvas.drawText(
							firstname,
							((backgroundWidth - slotWidth) / 2 + 20), ((backgroundHeight - slotHeight * 4) / 2 + 45), textpaint);
									
					if((isadown || isamove) &&
							(backgroundWidth - slotWidth) / 2 < x &&
							x < (backgroundWidth + slotWidth) / 2 &&
							(backgroundHeight - slotHeight) / 2 < y &&
							y < (backgroundHeight + slotHeight) / 2) {
						
						canvas.drawBitmap(
								pressedSlotBitmap,
								(backgroundWidth - slotWidth) / 2, (backgroundHeight - slotHeight) / 2, null);
						
						playuclick(2);
						
					} else {
						canvas.drawBitmap(
								emptySlotBitmap,
								(backgroundWidth - slotWidth) / 2, (backgroundHeight - slotHeight) / 2, null);
					}
					
					canvas.drawText(
							secondname,
							((backgroundWidth - slotWidth) / 2 + 20), ((backgroundHeight - slotHeight) / 2 + 45), textpaint);
					
					if((isadown || isamove) &&
							(backgroundWidth - slotWidth) / 2 < x &&
							 x < (backgroundWidth + slotWidth) / 2 &&
							(backgroundHeight + slotHeight * 2) / 2 < y &&
							 y < (backgroundHeight + slotHeight * 4) / 2) {
						
						canvas.drawBitmap(
								pressedSlotBitmap,
								(backgroundWidth - slotWidth) / 2, (backgroundHeight + slotHeight * 2) / 2, null);
						
						playuclick(3);
						
					} else {
						canvas.drawBitmap(
								emptySlotBitmap,
								(backgroundWidth - slotWidth) / 2, (backgroundHeight + slotHeight * 2) / 2, null);
					}
					
					canvas.drawText(
							thirdname,
							((backgroundWidth - slotWidth) / 2 + 20), ((backgroundHeight + slotHeight * 2) / 2 + 45), textpaint);
					
					// Actions run after posting, so the frame showing the release is on screen
					// before a new activity starts.
					holder.unlockCanvasAndPost(canvas);//////////////////unlock at post. normal na yung nasa itaas.
					
					//**************************************opsyong naka-ON/OFF na gawin mula sa onTouch/Click**************************************//
					if(isaup) {
						// isaup is cleared as soon as it is seen, so one release triggers at most
						// one action and a release that comes later waits for the next frame.
						isaup = false;
						// Only the up-event coordinates are tested, so a press that starts
						// elsewhere and lifts over a slot still selects it; the regions do not
						// overlap, so at most one block runs.
						if(
								(backgroundWidth - slotWidth) / 2 < x &&
								 x < (backgroundWidth + slotWidth) / 2 &&
								(backgroundHeight - slotHeight * 4) / 2 < y &&
								 y < (backgroundHeight - slotHeight * 2) / 2) {
							
							sounds.playrclick();
							
							saveSlotState(slotone);
							
							if(loaddata) {
								startActivity(new Intent(getApplicationContext(), MenuActivity.class));
								} else {
								startActivity(new Intent(getApplicationContext(), TranslucentActivity.class));
								}
						}
						
						if(
								(backgroundWidth - slotWidth) / 2 < x &&
								 x < (backgroundWidth + slotWidth) / 2 &&
								(backgroundHeight - slotHeight) / 2 < y &&
								 y < (backgroundHeight + slotHeight) / 2) {
							
							sounds.playrclick();
							
							saveSlotState(slottwo);
							
							if(loaddata) {
								startActivity(new Intent(getApplicationContext(), MenuActivity.class));
								} else {
								startActivity(new Intent(getApplicationContext(), TranslucentActivity.class));
								}
						}
						
						if(
								(backgroundWidth - slotWidth) / 2 < x &&
								 x < (backgroundWidth + slotWidth) / 2 &&
								(backgroundHeight + slotHeight * 2) / 2 < y && y < 
							     (backgroundHeight + slotHeight * 4) / 2) {
							
							sounds.playrclick();
							
							saveSlotState(slotthree);
							
							if(loaddata) {
								startActivity(new Intent(getApplicationContext(), MenuActivity.class));
								} else {
								startActivity(new Intent(getApplicationContext(), TranslucentActivity.class));
								}
						}
						// Reset so the next hover, even over the same slot, clicks again.
						rbefore = 0;
					}
				}
			}
		}
		
		/**
		 * iscont must be true before the thread starts or run would exit at once; names are
		 * reloaded so slots show current data.
		 */
		public void resume() {
			iscont = true;
			loadMyData();
			// A finished Thread cannot be restarted, so each resume makes a new one.
			thread = new Thread(this);
			thread.start();
		}
		
		public void pause() {
			iscont = false;
			
			try {
				// Waits for the loop to see iscont false and exit, so no drawing happens after
				// pause returns.
				thread.join();
				} catch(InterruptedException e) {
				e.printStackTrace();
				}
				
			thread = null;
		}
	}
}
