/*
 * Shows a full-screen menu with two sides, drawn each frame by a background thread in
 * MainMenuView. The upgrade side spends gold to raise five stats, and the chapter side shows a
 * numbered grid that starts ChapterActivity. onTouch only records the touch position and flags,
 * and doBitmap reads them on the drawing thread and consumes a release once per frame. Stat
 * levels, gold, player name and reached chapter come from a per-slot preferences file whose name
 * is stored under "slotname" in the "RAMData" preferences. Levels and gold are written back
 * whenever the view pauses.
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
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;

import com.nornetor.R;

public class MenuActivity extends Activity implements OnTouchListener{
	MainMenuView v; Display display; Bitmap menuupgrade, menuchapter, buys;
	Bitmap pbuys, chapts, pchapts; private Bitmap chapst;
	float skalax, skalay; private float x, y, upsy, ubh, ubw, goldx, switchy;
	int dz; private int i, j, chapter, stx, sty, chdy, chdz, chdx, chw, chh, bd, bx, bw, bh, maxstat,disx,disy;
	private String[] statname = {"firerate", "damage", "health", "speed", "magnet"};
	static String ramdata = "RAMData"; String slotone;
	SharedPreferences ramData, slotData; private volatile boolean isadown, isamove, isaup;
	Paint upgradepoint, upgradebar, goldpaint, textpaint, eupgradepoint, titlepaint;
	private SoundClass sc; private String yourname; private int[] statlvl; 
	private int gold; private Paint transpar;
	private boolean upgradeside; private int rbefore; private float space;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN);	statlvl = new int [5];
		sc = new SoundClass(getApplicationContext()); v = new MainMenuView(this);
		v.setOnTouchListener(this);
		
		display = getWindowManager().getDefaultDisplay(); 								
		menuupgrade = BitmapFactory.decodeResource(getResources(),R.drawable.menuupgrade);
		menuchapter = BitmapFactory.decodeResource(getResources(),R.drawable.menuchapt);
		disx = display.getWidth(); disy = display.getHeight(); 
		// skalax and skalay are the ratio of the screen to the upgrade background's own size, and
		// every other image goes through skaluj with them, so all art keeps its place relative to
		// that background. Example: a 480-pixel-wide background on a 960-pixel screen gives skalax
		// 2.
		skalax = (float)disx/menuupgrade.getWidth();
		skalay = (float)disy/menuupgrade.getHeight(); 
		menuupgrade = Bitmap.createScaledBitmap(menuupgrade,
				disx,disy,false);
		menuchapter = Bitmap.createScaledBitmap(menuchapter,
				disx,disy,false);
		buys = BitmapFactory.decodeResource(getResources(),R.drawable.buys);
		buys = skaluj(buys);
		pbuys = BitmapFactory.decodeResource(getResources(),R.drawable.pbuys);
		pbuys = skaluj(pbuys); 	
		chapts = BitmapFactory.decodeResource(getResources(),R.drawable.chaps);
		chapst = BitmapFactory.decodeResource(getResources(),R.drawable.chapst);
		chapts = skaluj(chapts); chapst = skaluj(chapst); 
		pchapts = BitmapFactory.decodeResource(getResources(),R.drawable.pchaps);
		pchapts = skaluj(pchapts);
		bw = buys.getWidth(); bh = buys.getHeight(); 
		chw = chapst.getWidth(); chh = chapts.getHeight();
		// Upgrade rows are laid out from the buy button size: the first button sits 2.3 button
		// heights down, each next row 1.3 heights lower, and the column is one and a half button
		// widths from the right edge. Example: bh 40 gives upsy 92 and bd 52, so row 2 starts at
		// 196.
		upsy = bh*23/10; bx = disx-bw*3/2; bd = bh*13/10; 
		ubh = 20*skalay; ubw = 14*skalax; switchy = disy/5; 
		goldx = disx/2;
		// The chapter grid starts 3/7 of a tile width in and 9/4 tile heights down, and steps
		// 19/14 of a tile size in each direction.
		stx = chw*3/7; sty = chh*9/4; chdx = (chw*19)/14; chdy = (chh*19)/14;
				
		upgradepoint = new Paint(); upgradepoint.setColor(getResources().
				getColor(R.color.upgradepoint));
		upgradebar = new Paint(); upgradebar.setColor(getResources().
				getColor(R.color.upgradebar));
		eupgradepoint = new Paint(); eupgradepoint.setColor(getResources().
				getColor(R.color.eupgradepoint));
		
		textpaint = new Paint(Paint.ANTI_ALIAS_FLAG); textpaint.setTypeface(
				Typeface.createFromAsset(this.getAssets(),"vinsdojo.TTF"));
		textpaint.setTextSize(18*skalay);
		textpaint.setARGB(255, 180, 120, 80);
		goldpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		transpar = new Paint(Paint.ANTI_ALIAS_FLAG); transpar.setAlpha(50);
		goldpaint.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"vinsdojo.TTF")); goldpaint.setTextSize(24*skalay); 
		goldpaint.setARGB(255, 255, 255, 0);  
		titlepaint = new Paint(textpaint); titlepaint.setTextSize(24*skalay);
		loadMyData(); 
		// -1 means no chapter tile has played its hover click yet.
		rbefore = -1;
		setContentView(v);
	}
	/**
	 * Width and height are scaled independently, so images stretch when the screen proportions
	 * differ from the background's.
	 */
	public Bitmap skaluj(Bitmap map){
		return Bitmap.createScaledBitmap(map, (int)(map.getWidth()*skalax), 
				(int)(map.getHeight()*skalay), false);		
	}
	protected void onPause(){
		super.onPause();
		v.pause();
		// The view is paused first so that the drawing thread has stopped and the data is saved
		// before the activity finishes.
		finish();
	}
	protected void onResume(){
		super.onResume();
		v.resume();
	}
	protected void onDestroy(){
		super.onDestroy();
		sc.release();
	}
	public class MainMenuView extends SurfaceView implements Runnable{
		volatile boolean iscont; Thread t; SurfaceHolder sh = getHolder();
		public MainMenuView(Context context) {
			super(context);
		}
		public void run() {			
			// iscont is volatile so this loop sees the false written by pause on another thread;
			// frames are drawn only while the surface is valid.
			while(iscont){
				if(sh.getSurface().isValid()){
					Canvas cv = sh.lockCanvas();
					doBitmap(cv);
					sh.unlockCanvasAndPost(cv);
				}
			}
		}
		public void pause(){
			iscont = false;
			try {
				// Joining waits for the current frame, so saveMyData writes values that doBitmap
				// is no longer changing.
				t.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			t = null;
			saveMyData();
		}
		public void resume(){
			// Data is loaded before the thread starts so the first frame already shows the stored
			// values.
			loadMyData();
			iscont = true;
			t = new Thread(this);
			t.start(); 
		}
	}
	public void doBitmap(Canvas c){			
		// A release that arrives while a frame is drawn is acted on in the next frame.
		boolean isaup = this.isaup;
		if (upgradeside){ 
			c.drawBitmap(menuupgrade, 0, 0, null);
			for(i=0;i<5;i++ ){
				// Rows 0 to 2 have 7 levels and price base 3, and rows 3 and 4 have 4 levels and
				// price base 5.
				if (i>2) {maxstat=4; j=5;}
				else {maxstat=7; j=3;}			
				if ((isadown||isamove||isaup)&&(x<bx+bw)&&(x>bx)&&(y>upsy+i*bd)&&
						(y<upsy+bh+i*bd)){
					c.drawBitmap(pbuys, bx, upsy+i*bd, null);
					if ((isaup)&&(statlvl[i]<maxstat)){ 
						// The price is 10 times j to the power of the current level, truncated to
						// int. Example: row 1 at level 2 costs 10*3^2 = 90, and row 4 at level 3
						// costs 10*5^3 = 1250. The purchase goes through only if gold does not
						// drop below zero; otherwise a beep plays.
						if (gold-(int)(Math.pow(j, statlvl[i])*10)>=0){
							sc.playbuys();gold-=(int)(Math.pow(j, statlvl[i])*10);
							statlvl[i]++;
						}
						else sc.playbeep();
					}
				}
				else c.drawBitmap(buys, bx, upsy+i*bd, null);	
				drawUpgradeBar(c, bw/2, -ubh*3/2+upsy+bh+i*bd,maxstat, statlvl[i]);
				c.drawText(statname[i], bw/2, upsy+bh-ubh*7/4+i*bd, textpaint);
				if (statlvl[i]<maxstat)c.drawText(Integer.toString
						((int)(Math.pow(j, statlvl[i])*10)),goldx,-ubh+bh+upsy+i*bd, goldpaint);
				else c.drawText("max", goldx, -ubh+bh+upsy+i*bd, goldpaint);
				// A release in the top fifth of the right half switches to the chapter side. The
				// test does not depend on i.
				if ((y<switchy)&&(x>disx/2)&&isaup) upgradeside=false;
			}	
		}
		else {
			c.drawBitmap(menuchapter, 0, 0, null);
			c.drawText(yourname, chw/2, switchy+chh/2,titlepaint);
			c.drawText(Integer.toString(gold), chw+goldpaint.measureText(yourname),
					switchy+chh/2, goldpaint);
			dz=0; chdz=1;
			boolean	isnext=false;
			for (float yi = sty; yi < disy-chh; yi+=chdy){
				for (float xi = stx; xi < disx-chw; xi+=chdx){
					if ((isadown||isamove)&&(x>xi)&&(x<chw+xi)&&(y>yi)&&(y<chh+yi)){
						c.drawBitmap(pchapts, xi, yi, null);
						if (rbefore!=dz) {
							sc.playuclick();
							rbefore=dz;
						}
					}
					else c.drawBitmap(chapts, xi, yi, null);
					dz++;
					// Tiles numbered above chapter+1 are covered with the faded lock image, so the
					// one tile after the reached chapter stays open.
					if (dz>chapter+1)c.drawBitmap(chapst, xi, yi, transpar);
					titlepaint.setTextSize(34*skalay);
					c.drawText(Integer.toString(dz), chw/2+xi-titlepaint.measureText(
							Integer.toString(dz))/2, chh*5/7+yi, titlepaint);
					titlepaint.setTextSize(24*skalay);
					// chdz starts at 1 and grows by one for each tile passed before the touched
					// tile, so it ends as that tile's 1-based number. Example: a touch on the
					// third tile leaves chdz at 3. After more than 9 tiles are passed it is reset
					// to 0.
					if (!isnext){
						if((x>xi)&&(x<chw+xi)&&(y>yi)&&(y<chh+yi)){
							isnext=true;
						}
						if(!isnext) chdz++;
						if (chdz>9) chdz = 0;
					}						
				}
			}
				if (isaup){ 
					// Only tile numbers 1 to chapter+1 start a chapter, which matches the tiles
					// left unlocked.
					if (chdz>0&&chdz<chapter+2){
						sc.playrclick();
						savech(chdz);
						startActivity( 
				        		new Intent(getApplicationContext(), ChapterActivity.class)
				        		);
					}
					// A release in the top fifth of the left half switches to the upgrade side.
					if ((y<switchy)&&(x<disx/2)) upgradeside=true;
				}
		}
		// The release is cleared only after both sides have used it, so a single tap triggers at
		// most one purchase or launch. rbefore is reset so the next press on a tile clicks again.
		if(isaup){
			this.isaup=false;
			rbefore = -1;
		}
	}
	public void savech(int x){
		ramData = getSharedPreferences(ramdata, MODE_PRIVATE);
		SharedPreferences.Editor ramdataEditor = ramData.edit();
		ramdataEditor.putInt("nrchapt", x);
		// commit writes synchronously, so the chapter number is stored before startActivity runs.
		ramdataEditor.commit();
	}
	/**
	 * The outer bar is 4 plus ubw*max wide. Each cell is ubw-4 wide and inset 2 pixels top and
	 * bottom, with filled cells drawn up to power and empty cells from there to max.
	 */
	public void drawUpgradeBar(Canvas c, float x2, float y2, int max, int power){
		c.drawRect(x2, y2, x2+4 + ubw*max, y2 + ubh, upgradebar);
		for (int i = 0; i < power; i++){
			c.drawRect(x2+4 + ubw*i, y2+2, x2+4 + ubw*i + ubw-4, 
					y2+ubh-2, upgradepoint);
		} 
		for (int i = power; i < max; i++){
			c.drawRect(x2+4 + ubw*i, y2+2, x2+4 + ubw*i + ubw-4, 
					y2+ubh-2, eupgradepoint);
		} 
	}
	public void saveMyData(){		
		ramData = getSharedPreferences(ramdata, MODE_PRIVATE);
		// The slot file is named by the "slotname" entry in RAMData, so saving and loading both
		// follow whichever slot is currently recorded there.
		slotData = getSharedPreferences(ramData.getString(
				"slotname", null),MODE_PRIVATE);
		SharedPreferences.Editor slotDataEditor = slotData.edit();
		for (i = 0; i < 5; i++){
			slotDataEditor.putInt(statname[i], statlvl[i]);
		}
		slotDataEditor.putInt("gold", gold);
		slotDataEditor.commit();
	}
	public void loadMyData(){
		ramData = getSharedPreferences(ramdata,MODE_PRIVATE);
		slotData = getSharedPreferences(ramData.getString(
			"slotname", null), MODE_PRIVATE);
		// A slot with no entries yet reads as level 2 in every stat, 2 gold and chapter 1.
		yourname = slotData.getString("yourname", "pacan");
		for (i = 0; i < 5; i++){
			statlvl[i] = slotData.getInt(statname[i], 2);
		}
		gold = slotData.getInt("gold", 2);
		chapter = slotData.getInt("chapter", 1);
	}
	public boolean onTouch(View view, MotionEvent me) {
		// A move clears isadown and an up clears both other flags, so at most one of the three
		// press states is set by the latest event.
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
