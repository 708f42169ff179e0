/*
 * Shows a full-screen credits screen: onCreate hides the title and status bar, saves the default
 * display and installs a custom view. That view's onDraw stretches a background drawable to the
 * display size and draws three lines of text in an asset font over it.
 */
package com.nornetor.strawberry;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nornetor.R;

public class AboutActivity extends Activity {

	Display display;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    // Kept in a field because the inner view reads the display's width and height on every
	    // draw.
	    display = getWindowManager().getDefaultDisplay(); 
		
	    setContentView(new AboutView(this));
	    
	    
	}
	
	
	public class AboutView extends View{

		public AboutView(Context context) {
			super(context);
		}
		
		@Override
		public void onDraw(Canvas c) {
			
			Bitmap tlo = BitmapFactory.decodeResource(getResources(), R.drawable.menugl);
		    c.drawBitmap(Bitmap.createScaledBitmap(tlo, display.getWidth(), display.getHeight(), false), 0, 0, null);
		    
		    
		    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		    
		    p.setTextSize(20);
		    
		    Typeface tf = Typeface.createFromAsset(getAssets(),"vinsdojo.TTF");
		    p.setTypeface(tf);
		    
		    p.setARGB(255, 180, 120, 80);
		    // Each line starts at (width - 180) / 2, e.g. 150 on a 480-pixel-wide display, and the
		    // lines sit 30 pixels apart, starting a third of the way down.
		    c.drawText(" Programmed by:  ", (display.getWidth()-180)/2, display.getHeight()/3, p);
		    c.drawText("Adam Nowakowski", (display.getWidth()-180)/2, display.getHeight()/3+30, p);
		    c.drawText("     4fun ;)     ", (display.getWidth()-180)/2, display.getHeight()/3+60, p);
		    
			
		}
		
	}
	
}
