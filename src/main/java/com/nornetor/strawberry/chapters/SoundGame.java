/*
 * Wraps a SoundPool that loads four effects when constructed and allows up to six to play at once
 * on the music stream. Each play method plays one effect once at full volume, normal rate and
 * priority 0.
 */
package com.nornetor.strawberry.chapters;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.nornetor.R;

public class SoundGame
{
	private SoundPool sp;
	private int drip;
	private int pop ;
	private int pflu2;
	private int slurp;

	public SoundGame(Context con)
	{
		sp=new SoundPool(6,AudioManager.STREAM_MUSIC,0);
		drip=sp.load(con, R.raw.drip, 0);
		pop=sp.load(con, R.raw.pop, 0);
		pflu2=sp.load(con, R.raw.pflu2, 0);
		slurp=sp.load(con, R.raw.slurp, 0);
	}
	public void playsound(int snd)
	{
	}
	public void playshots()
	{
		sp.play(drip, 1.0f, 1.0f, 0, 0, 1.0f);
	}
	public void playmdie()
	{
		sp.play(pop, 1.0f, 1.0f, 0, 0, 1.0f);
	}
	public void playpdie()
	{
		sp.play(pflu2, 1.0f, 1.0f, 0, 0, 1.0f);
	}
	
	public void playcrash()
	{
		sp.play(slurp, 1.0f, 1.0f, 0, 0, 1.0f);
	}

	/**
	 * Frees the pool; finalize releases it as well.
	 */
	public void release()
	{
		sp.release();
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		sp.release();
	}


}
