package com.nornetor.strawberry;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.nornetor.R;

/**
 * Holds one SoundPool loaded with four short effects.
 */
public class SoundClass {
	
	/**
	 * At most two effects play at once. The IDs returned by load are what play takes.
	 */
	private SoundPool pool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
	///////////////////etong cnv ang nagiging numero ng file////////////////////
	private int uclick, rclick, buys, beep;
	
	public SoundClass(Context context) {
		uclick = pool.load(context, R.raw.uclick, 0);
		rclick = pool.load(context, R.raw.relesc, 0);
		buys = pool.load(context, R.raw.buys, 0);
		beep = pool.load(context, R.raw.beep, 0);
	}
	
	public void playuclick() {
		// Full volume on both channels, priority 0, no loop, normal rate.
		pool.play(uclick, 1, 1, 0, 0, 1);
	}
	
	public void playrclick() {
		pool.play(rclick, 1, 1, 0, 0, 1);
	}
	
	public void playbuys() {
		pool.play(buys, 1, 1, 0, 0, 1);
	}
	
	public void playbeep() {
		pool.play(beep, 1, 1, 0, 0, 1);
	}
	
	public void playsound(int resid) {}
	
	/**
	 * Frees the pool; a screen that holds this calls it when it is destroyed.
	 */
	public void release() {
		pool.release();
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		pool.release();
	}
	
}
