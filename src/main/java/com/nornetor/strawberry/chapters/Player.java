/*
 * Runs the player's ship for one chapter screen. The constructor reads the saved upgrade levels
 * and turns them into speed, fire delay, health, damage and coin pull range, then loads the scaled
 * bitmaps. On each frame, doBackround scrolls the wave layer, and doDraw moves the ship from the
 * tilt stored by setGravity, fires paired shots, moves and collects coins, fades heal circles and
 * paints the bottom panel. The array getters hand out the live shot and heal arrays, so callers
 * can edit them in place. pause writes gold back and frees the sound resources.
 */
package com.nornetor.strawberry.chapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.MediaPlayer;

import com.nornetor.R;

public class Player
{
	// Gravitydata
	private static float A_MIN = 0.4f; // gravity sensibility
	private static float A_MAX = 1.5f; // gravity acceleration
	private static float AY_MAX = 6, AY_MIN = 2; // gravity up limit
	/**
	 * AR is taken off each axis of a coin's speed on every frame until the coin stops.
	 */
	private static float AR = 0.05f; // coin turn acceleration

	private boolean addCoin;
	/**
	 * Top-left corner of the ship. After death, y is reused as the falling sprite's y.
	 */
	private float x, y;
	private float speed, HCR;
	private float HMAX;
	private Paint hbar;
	private float disx, disy;
	private float health;
	private float firerate;
	private float damage;
	/**
	 * Scale factors applied to bitmaps and to pixel amounts.
	 */
	float skalax, skalay;
	private float ratebuf;
	private Bitmap coin1, coin2, coin3;
	private float coinw, coinh;
	private float infoh;
	private int shipw, shoth, shotw, shiph;
	/**
	 * Pixels the waves move down per frame.
	 */
	private float waves;
	private SoundGame sc;
	private Paint redc;// healCircle
	
	/**
	 * Parallel coin slots: speed, position, type 1 to 3, and frames left to live. A slot is free
	 * while its coint is 0 or less.
	 */
	private float[] coinsx;
	private float[] coinsy;
	private float[] coinx;
	private float[] coiny;
	private int[] coinid;
	private int[] coint;
	
	/**
	 * Heal circle slots. healc is the circle's alpha, and a slot is free when it is 0.
	 */
	private float[] healcx;
	private int[] healc;
	private float[] healcy;

	// in menu

	private Bitmap bag;// bag in menu
	private Bitmap ship; // player
	private Bitmap shot;
	private Bitmap info; // info on bottom
	private Bitmap wave;
	private Paint colorbar;
	private Paint blackbar;
	private Paint textpaint;// player name
	private Paint goldpaint;
	private Paint gradzpaint; // endtext:player lose
	private String endText = "Congratulations!";// endtext:player lose
	private Bitmap background;// background
	private SharedPreferences ramData, slotData;

	/**
	 * Wave slots. A slot is free while its wavey is below disy.
	 */
	private float[] wavex;
	private float[] wavey;

	/**
	 * Shot slots. A shoty of 0 marks a free slot, and a shot whose y falls to 0 or less is freed.
	 */
	private float[] shotx;
	private float[] shoty;
	private float magnet;
	private float czciona; // gold font

	boolean isfirst;
	private MediaPlayer mp;
	private int pretime;
	private Paint prean;
	private int preAlpha;
	Paint cpaint;
	private float yfirst;

	private static int A_WAVE = 20;
	private static int C_SIZE = 500;
	private static int A_SHOT = 50;

	private int wavebuf;
	private int waverate;
	private int waveh, wavew;
	/**
	 * sbaraw is the width of the black cover over the right end of the speed bar.
	 */
	private float sbaraw, sbarp, sbarw;// speed bar
	private static int SHOT_SPEED = 7;
	private float xa, ya, dx, dy;
	private float preText;
	/**
	 * Resting point, y, speed, pull and drag of the end text.
	 */
	private float gradzp, gradzy, gradzs, gradzg, gradzr;
	/**
	 * Equals disx while the player is alive. At death it holds the x where the dead sprite is
	 * drawn.
	 */
	private float xdie;
	private Bitmap pflu;
	private static int C1V = 1, C2V = 5, C3V = 25;
	private boolean dogradz;
	private static final String startText = "GO!";// heading before game
	private int gold;
	private String yourname;
	private int endt;
	private boolean theend;
	private Context context;

	private double buf;
	/**
	 * Loop index for addWave, kept apart from i.
	 */
	private int j;
	private Paint wavep;
	static String ramdata = "RAMData";

	private boolean lshot, rshot;

	public Player(float disx, float disy, float skalax, float skalay,
			Context con)
	{
		sc = new SoundGame(con);

		HCR = 100 * skalay;// HEAL CIRCLE RADIUS

		redc = new Paint();
		redc.setColor(0xFFFF0000);

		hbar = new Paint();
		hbar.setColor(0xFFFF0000);

		czciona = 20 * skalax;

		cpaint = new Paint();
		cpaint.setAlpha(255);

		wavex = new float[A_WAVE];
		wavey = new float[A_WAVE];

		shotx = new float[A_SHOT];
		shoty = new float[A_SHOT];

		coinsx = new float[C_SIZE];
		coinsy = new float[C_SIZE];
		coinx = new float[C_SIZE];
		coiny = new float[C_SIZE];
		coinid = new int[C_SIZE];
		coint = new int[C_SIZE];

		healcx = new float[A_SHOT];
		healc = new int[A_SHOT];
		healcy = new float[A_SHOT];
		for (i = 0; i < A_SHOT; i++)
		{
			healc[i] = 0;
			shoty[i] = 0;
		}
		for (i = 0; i < A_WAVE; i++)
		{
			// Every wave slot starts below disy, so all of them count as free.
			wavey[i] = disy + 8;
		}
		for (i = 0; i < C_SIZE; i++)
		{
			coint[i] = 0;
		}

		context = con;

		isfirst = true;
		// loadMyData leaves the saved upgrade levels in speed, firerate, damage, health and
		// magnet. The lines below turn each level into a stat in place, so they must come after
		// it.
		loadMyData();

		// Per-frame movement cap before scaling: level 0 gives 1.4, and level 2 gives 0.4 + 1.96 =
		// 2.36.
		speed = (float) (0.4 + Math.pow(1.4, speed)); // speed

		// firerate holds the upgrade level here; each level shortens the delay
		float rate = 40;
		// Level 2 gives 40, then 30, then 22.5, kept as 22 frames between volleys.
		for (i = 0; i < firerate; i++)
		{
			rate = rate * 3 / 4;
		}

		// Level 1 gives 40. HMAX keeps the full value for the health bar.
		health = (float) (20 * Math.pow(2.0, health));
		HMAX = health;

		firerate = (int) rate;

		// Level 0 gives 10.
		damage = (float) (10.0 * Math.pow(1.4, damage));

		this.skalax = skalax;
		this.skalay = skalay;

		// skaluj reads skalax and skalay, which are assigned just above.
		bag = BitmapFactory.decodeResource(con.getResources(), R.drawable.bag);
		bag = skaluj(bag);

		ship = BitmapFactory
				.decodeResource(con.getResources(), R.drawable.ship);
		ship = skaluj(ship);

		shot = BitmapFactory
				.decodeResource(con.getResources(), R.drawable.shot);
		shot = skaluj(shot);

		coin1 = BitmapFactory
				.decodeResource(con.getResources(), R.drawable.coin1);
		coin1 = skaluj(coin1);

		coin2 = BitmapFactory
				.decodeResource(con.getResources(), R.drawable.coin2);
		coin2 = skaluj(coin2);

		coin3 = BitmapFactory
				.decodeResource(con.getResources(), R.drawable.coin3);
		coin3 = skaluj(coin3);

		info = BitmapFactory.decodeResource(con.getResources(),
				R.drawable.backmenu);
		info = skaluj(info);

		wave = BitmapFactory
				.decodeResource(con.getResources(), R.drawable.wave);
		wave = skaluj(wave);

		pflu = BitmapFactory.decodeResource(con.getResources(), R.drawable.pflu);
		pflu = skaluj(pflu);

		// The background is stretched to the full screen, not only the play area.
		background = BitmapFactory.decodeResource(con.getResources(),
				R.drawable.mainback);
		background = Bitmap
				.createScaledBitmap(background, (int) disx, (int) disy, false);

		infoh = info.getHeight();

		this.disx = disx;
		// The bottom panel's height is taken off, so from here on the field disy is the bottom of
		// the play area, where the panel is drawn. Later lines in this constructor that name disy
		// still read the parameter, which is the full height.
		this.disy = disy - infoh;

		sbarw = 50 * skalax;
		// A fifth of the panel height, used as the unit for the panel layout.
		sbarp = info.getHeight() / 5;

		coinw = coin1.getWidth();
		coinh = coin1.getHeight();

		shipw = ship.getWidth();
		wavew = wave.getWidth();
		waveh = wave.getHeight() * 2;
		shiph = ship.getHeight();
		shotw = shot.getWidth();
		shoth = shot.getHeight();
		// Saved magnet level times ship height, plus ship width. Level 0 gives a pull range equal
		// to the ship width.
		magnet = magnet * shiph;
		magnet = magnet + shipw;

		waves = (float) (0.8 * skalay);// wave scroll

		// Frames a wave needs to move waveh, twice its height. A height of 40 and waves of 0.8
		// give 100 frames, so each new wave starts one waveh behind the last.
		waverate = (int) (waveh / waves);
		wavebuf = waverate;

		textpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textpaint.setTextSize(15 * skalax);
		textpaint.setARGB(255, 180, 120, 80);

		textpaint.setTypeface(Typeface.createFromAsset(con.getAssets(),
				"vinsdojo.TTF"));

		goldpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		goldpaint.setTypeface(Typeface.createFromAsset(con.getAssets(),
				"vinsdojo.TTF"));

		goldpaint.setTextSize(czciona);
		goldpaint.setARGB(255, 255, 255, 0);

		colorbar = new Paint(Paint.ANTI_ALIAS_FLAG);
		LinearGradient shader = new LinearGradient(0, 0, sbarw, 0,
				0xFFFFFF00, 0xFFFF0000, Shader.TileMode.MIRROR);
		colorbar.setShader(shader);

		blackbar = new Paint(Paint.ANTI_ALIAS_FLAG);
		blackbar.setColor(0xFF000000);

		// The ship starts centred across and three quarters of the way down the full screen.
		x = (disx - shipw) / 2;
		y = 3 * disy / 4;
		// The first volley comes after firerate frames.
		ratebuf = firerate;

		preText = 45 * skalax;
		pretime = 40;
		prean = new Paint(Paint.ANTI_ALIAS_FLAG);

		prean.setTypeface(Typeface.createFromAsset(con.getAssets(),
				"vinsdojo.TTF"));

		prean.setTextSize(preText);
		prean.setARGB(255, 180, 120, 80);
		preAlpha = 255;

		dogradz = false;
		// The end text settles around half the full screen height. endt allows 160 frames before
		// getEnd turns true.
		gradzp = disy / 2;
		gradzy = 0;
		gradzg = 0.3f * skalay;
		gradzr = gradzg / 2;
		gradzs = 5 * skalay;

		gradzpaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		gradzpaint.setTypeface(Typeface.createFromAsset(con.getAssets(),
				"vinsdojo.TTF"));

		gradzpaint.setTextSize(32 * skalax);
		gradzpaint.setARGB(255, 180, 120, 80);
		endt = 160;
		theend = false;

		wavep = new Paint(Paint.ANTI_ALIAS_FLAG);
		wavep.setAlpha(150);

		// xdie == disx is the alive marker that doDraw and doBackround check.
		xdie = disx;

		// Looping is off; doDraw restarts the music whenever it has stopped.
		mp = MediaPlayer.create(con, R.raw.jermay_loop_runzilla);
		mp.setLooping(false);
		mp.start();
	}

	/**
	 * Returns a new bitmap sized by skalax and skalay, without filtering. A 100 by 50 image at
	 * scales 1.5 and 2 becomes 150 by 100.
	 */
	public Bitmap skaluj(Bitmap bmp)
	{
		int szerokosc = (int) (bmp.getWidth() * skalax);
		int wysokosc = (int) (bmp.getHeight() * skalay);
		return Bitmap.createScaledBitmap(bmp, szerokosc, wysokosc, false);
	}

	/**
	 * The slot's preference file is named by the "slotname" entry in the RAMData file. Missing
	 * upgrade keys read as level 0, and a missing name falls back to a default.
	 */
	public void loadMyData()
	{
		ramData = context.getSharedPreferences(ramdata, Context.MODE_PRIVATE);
		slotData = context.getSharedPreferences(
				ramData.getString("slotname", null), Context.MODE_PRIVATE);

		yourname = slotData.getString("yourname", "ciapa");// player name
		speed = slotData.getInt("speed", 0); // speed
		firerate = slotData.getInt("firerate", 0);
		gold = slotData.getInt("gold", 0); // gold
		damage = slotData.getInt("damage", 0); // damage
		health = slotData.getInt("health", 0); // health
		magnet = slotData.getInt("magnet", 0);
	}

	/**
	 * Draws one frame and advances the game by one step. Movement, shots, coins and heal circles
	 * only run while health is above 0; the panel, intro text, music check and end text always
	 * run.
	 */
	public void doDraw(Canvas c)
	{
		if (health > 0)
		{
			// Past the dead zone, the push is the tilt minus A_MIN/A_MAX. A tilt of 1.0 gives (1.0
			// - 0.267) * speed = 0.73 * speed. Inside the zone, dx and dy stay 0, because they are
			// zeroed at the end of every frame.
			if (xa > A_MIN || xa < -A_MIN)
				dx = (Math.abs(xa) - (A_MIN / A_MAX))
						* speed;

			if (ya > A_MIN || ya < -A_MIN)
				dy = (Math.abs(ya) - (A_MIN / A_MAX))
						* speed;

			if (xa < 0.0)
				dx = -dx;
			if (ya < 0.0)
				dy = -dy;
			// A push longer than speed is scaled back to length speed, and the speed bar shows
			// full. Otherwise the cover moves 3 pixels a frame toward sbarw - sbarw * buf / speed,
			// settling about 10 pixels above that and never reaching sbarw.
			buf = Math.sqrt(dx * dx + dy * dy);
			if (buf > speed)
			{
				sbaraw = 0;
				dy = (dy * speed / (float) (buf));
				dx = (dx * speed / (float) (buf));
			} else
			{
				if (10 < sbaraw - (sbarw - (sbarw * buf / speed)))
				{
					sbaraw = sbaraw - 3;
				} else if (10 > sbaraw - (sbarw - (sbarw * buf / speed)))
					if (sbaraw + 3 < sbarw)
					{
						sbaraw = sbaraw + 3;
					}
			}

			dx = dx * skalax;
			dy = dy * skalay;

			// x moves against the sign of dx, while y moves with dy.
			x = x - dx;
			y = y + dy;

			// Keeps the ship inside the play area.
			if (x < 0)
				x = 0;
			if (y < 0)
				y = 0;
			if (x > disx - shipw)
				x = disx - shipw;
			if (y > disy - shiph)
				y = disy - shiph;
			dx = 0;
			dy = 0;

			// firerate is a whole number, so counting down from it meets 0 exactly. At that point
			// up to two free shot slots are filled, the left gun before the right.
			ratebuf--;
			if (ratebuf == 0)
			{
				ratebuf = firerate;
				rshot = true;
				lshot = true;

				for (i = 0; i < A_SHOT; i++)
				{
					if (lshot)
						if (shoty[i] == 0)
						{
							// y + shoth is above 0, so the right gun's check in the same pass sees
							// this slot as taken.
							shoty[i] = y + shoth;
							shotx[i] = x;
							lshot = false;

						}
					if (rshot)
						if (shoty[i] == 0)
						{
							shoty[i] = y + shoth;
							shotx[i] = x + shipw - shotw;
							rshot = false;
							// The sound plays only when the right shot finds a slot.
							sc.playshots();

						}

				}
			}
			for (i = 0; i < C_SIZE; i++)
			{
				if (coint[i] > 0)
				{ // x i y to pozycja coina;

					// A coin lives 800 frames from addCoin. Its alpha follows coint, so it fades
					// over its last 255 frames.
					coint[i]--;
					if (coint[i] < 255)
						cpaint.setAlpha(coint[i]);
					else
						cpaint.setAlpha(255);

					// Distance from the ship's centre. Inside magnet, the coin moves 7 pixels
					// straight toward the centre and skips the bounce and drag.
					buf = Math.sqrt(Math.pow(x + shipw / 2 - coinx[i], 2)
							+ Math.pow(y + shiph / 2 - coiny[i], 2));

					if (buf < magnet)
					{

						coinx[i] += (SHOT_SPEED
								* (x + shipw / 2 - coinx[i]) / buf);
						coiny[i] += (SHOT_SPEED
								* (y + shiph / 2 - coiny[i]) / buf);

					} else
					{
						// Outside the pull, the coin drifts and reflects off the play area edges.
						// With disx - coinw = 300, an x of 304 becomes 296 and the x speed flips.
						coinx[i] += coinsx[i];
						if (coinx[i] <= 0)
						{// ściana lewa
							coinx[i] = -coinx[i]; // 0 na ekran
							coinsx[i] = -coinsx[i]; // zmiana kierunku
													// poruszania się
						}

						if (coinx[i] >= disx - coinw)
						{// ściana prawa
							coinx[i] = 2 * (disx - coinw) - coinx[i];
							coinsx[i] = -coinsx[i]; // zmiana kierunku
													// poruszania się
						}

						coiny[i] += coinsy[i];
						if (coiny[i] <= 0)
						{// ściana góra x0
							// zmiana kierunku poruszania się
							coiny[i] = -coiny[i];
							coinsy[i] = -coinsy[i];
						}

						if (coiny[i] >= disy - coinh)
						{
							coiny[i] = 2 * (disy - coinh) - coiny[i];
							coinsy[i] = -coinsy[i];
						}

						// Drag: each speed loses AR per frame and snaps to 0 once it is smaller
						// than AR, so 0.12 goes to 0.07, then 0.02, then 0.
						if (coinsx[i] > 0)
						{
							if (coinsx[i] < AR)
							{
								coinsx[i] = 0;
							} else
								coinsx[i] = coinsx[i] - AR;
						}
						if (coinsx[i] < 0)
						{
							if (coinsx[i] > -AR)
							{
								coinsx[i] = 0;
							} else
								coinsx[i] = coinsx[i] + AR;
						}

						if (coinsy[i] > 0)
						{
							if (coinsy[i] < AR)
							{
								coinsy[i] = 0;
							} else
								coinsy[i] = coinsy[i] - AR;
						}
						if (coinsy[i] < 0)
						{
							if (coinsy[i] > -AR)
							{
								coinsy[i] = 0;
							} else
								coinsy[i] = coinsy[i] + AR;
						}

					}
					if (coinid[i] == 1)
						c.drawBitmap(coin1, coinx[i], coiny[i], cpaint);
					if (coinid[i] == 2)
						c.drawBitmap(coin2, coinx[i], coiny[i], cpaint);
					if (coinid[i] == 3)
						c.drawBitmap(coin3, coinx[i], coiny[i], cpaint);

					// Overlap with the ship's box collects the coin, adds its value and frees its
					// slot.
					if (coinx[i] + coinw > x && coinx[i] < x + shipw)
						if (coiny[i] + coinh > y && coiny[i] < y + shiph)
						{
							coint[i] = 0;

							if (coinid[i] == 1)
								gold += C1V;
							if (coinid[i] == 2)
								gold += C2V;
							if (coinid[i] == 3)
								gold += C3V;
						}

				}
			}

			// Each shot is drawn, then raised 7 pixels. A shot whose y drops below 0 has its slot
			// freed.
			for (i = 0; i < A_SHOT; i++)
			{
				if (shoty[i] != 0)
				{
					c.drawBitmap(shot, shotx[i], shoty[i], null);

					shoty[i] -= SHOT_SPEED;
					if (shoty[i] < 0)
						shoty[i] = 0;
				}
			}

			// A heal circle starts at alpha 200 and loses 20 per frame. It shows for 10 frames and
			// ends exactly at 0, the free mark that addheal looks for.
			for (i = 0; i < A_SHOT; i++)
			{
				if (healc[i] > 0)
				{
					redc.setAlpha(healc[i]);
					c.drawCircle(healcx[i], healcy[i], HCR, redc);
					healc[i] = healc[i] - 20;
				}
			}

			c.drawBitmap(ship, x, y, null);

		}

		// xdie takes the last ship x, which the clamp keeps below disx, so this block runs only
		// once. doBackround draws the dead sprite from xdie.
		if (health < 1 && xdie == disx)
		{
			sc.playpdie();
			dogradz = true;
			endText = "you lose!";
			xdie = x;
			x = disx;
		}

		// The panel sits just under the play area, at disy.
		c.drawBitmap(info, 0, disy, null);
		c.drawBitmap(bag, 2 * disx / 3, disy + sbarp / 2, null);
		c.drawText(Integer.toString(gold), 3 * disx / 4, disy + 4 * sbarp,
				goldpaint);
		c.drawText(yourname, disx / 3, disy + 3 * sbarp - 2, textpaint);

		c.drawRect(sbarp, disy + sbarp, sbarp + sbarw, disy + 3 * sbarp,
				colorbar);
		c.drawRect(disx / 3, disy + 3 * sbarp, disx / 2, disy + 5 * sbarp - 2,
				blackbar);
		// Right edge of the red health bar: disx/2 + (disx/6) * (health/HMAX - 1). Full health
		// reaches disx/2, half health reaches 5*disx/12, and 0 leaves it at disx/3.
		c.drawRect(disx / 3, disy + 3 * sbarp, disx / 2 + (disx / 2 - disx / 3)
				* (health / HMAX - 1), disy + 5 * sbarp - 2, hbar);
		// The black cover trims the speed bar from the right by sbaraw.
		if (sbaraw > 0)
			c.drawRect(sbarp + sbarw - sbaraw, disy + sbarp, sbarp + sbarw,
					disy + 3 * sbarp, blackbar);

		// "GO!" shows for 40 frames. Over the last 21 (pretime 20 down to 0), it grows by 10 per
		// frame and loses 12 alpha, ending at 255 - 252 = 3.
		if (pretime > 0)
		{
			pretime--;
			if (pretime < 21)
			{
				preText += 10;
				preAlpha -= 12;
				prean.setAlpha(preAlpha);
				prean.setTextSize(preText);
			}

			c.drawText(startText, (disx - prean.measureText(startText)) / 2,
					(disy + preText) / 2, prean);
		}

		if (!mp.isPlaying())
			mp.start();

		// The end text springs into place: its speed gains gradzg toward gradzp, then drag gradzr
		// pulls the speed toward 0. The text falls from the top and swings to rest near
		// mid-screen.
		if (dogradz)
		{
			// endt counts down only while dogradz is set.
			endt--;
			if (gradzp > gradzy)
				gradzs += gradzg;
			else
				gradzs -= gradzg;

			if (gradzs > 0)
				gradzs -= gradzr;
			else
				gradzs += gradzr;

			gradzy += gradzs;
			c.drawText(endText,
					(disx - gradzpaint.measureText(endText)) / 2, gradzy,
					gradzpaint);

		}
		// After 161 frames of end text, getEnd returns true.
		if (endt < 0)
			theend = true;
	}

	/**
	 * Draws the background and advances the wave layer. The isfirst parameter hides the field of
	 * the same name, so the caller decides when to seed.
	 */
	public void doBackround(boolean isfirst, Canvas c)
	{

		c.drawBitmap(background, 0, 0, null);
		wavebuf--;

		if (isfirst)
		{
			// Seeding fills the screen with waves spaced waveh apart, from -waveh down to the
			// bottom of the play area.
			for (i = -waveh; i < disy; i = i + waveh)
			{
				addWave(i);
			}
		}

		for (i = 0; i < A_WAVE; i++)
		{
			// Waves below disy stop moving and count as free.
			if (wavey[i] <= disy)
			{
				wavey[i] += waves;
				c.drawBitmap(wave, wavex[i], wavey[i], wavep);
			}
		}

		// Every waverate + 1 frames, a new wave enters at -waveh.
		if (wavebuf < 0)
		{
			addWave(-waveh);
			wavebuf = waverate;
		}

		// After death, the dead sprite drifts down with the waves, reusing y.
		if (xdie != disx)
		{
			c.drawBitmap(pflu, xdie, y, null);
			y += waves;
		}

	}

	/**
	 * Puts y into the first free wave slot, with a random x from -wavew/2 up to disx + wavew/2;
	 * with no slot free, the wave is dropped. lshot is borrowed as the first-free flag, and the
	 * fire code sets it again before its own use.
	 */
	public void addWave(float y)
	{// dodaje falę przy x=wavex i y=wavey
		lshot = true;
		for (j = 0; j < A_WAVE; j++)
		{
			if (wavey[j] > disy)
				if (lshot)
				{
					lshot = false;
					wavey[j] = y;
					wavex[j] = (float) (Math.random()
							* (disx + wavew) - wavew / 2);
				}
		}
	}

	/**
	 * Splits loot greedily into coins worth 25, 5 and 1 at (xc, yc). A loot of 37 gives one 25,
	 * two 5s and two 1s.
	 */
	public void playDead(float xc, float yc, int loot)
	{
		sc.playmdie();
		// power must be set before addCoin reads it. Integer division: loot 250 gives 10, and loot
		// under 10 gives 5.
		power = (float) Math.sqrt(loot / 10) + 5;
		while (loot > 0)
		{
			if (loot >= C3V)
			{
				loot -= C3V;
				addCoin(3, xc, yc);
			} else if (loot >= C2V)
			{
				loot -= C2V;
				addCoin(2, xc, yc);
			} else
			{
				loot -= C1V;
				addCoin(1, xc, yc);
			}
		}
	}

	/**
	 * Loop index shared by the constructor, doDraw, doBackround, addCoin and addheal.
	 */
	private int i;
	private float xr, yr;
	/**
	 * Spread of the coin scatter, set by playDead.
	 */
	private float power;

	/**
	 * The initial velocity is random within ±power/2 on each axis. When all C_SIZE slots are in
	 * use, the coin is dropped.
	 */
	public void addCoin(int id, float x, float y)
	{ // randomizada(id gold z x i y)
		xr = (float) (Math.random()) * power - (power / 2);
		yr = (float) (Math.random()) * power - (power / 2);

		addCoin = true;

		for (i = 0; i < C_SIZE; i++)
		{
			if (coint[i] <= 0)
			{
				if (addCoin)
				{
					addCoin = false;// dodo to by
									// sie więcej niepowtorz;

					coinid[i] = id;
					coinsx[i] = xr;
					coinsy[i] = yr;
					coinx[i] = x;
					coiny[i] = y;
					coint[i] = 800; // ile ma jeszcze żyć coin
				}
			}
		}
	}

	/**
	 * Returns the live array, so changes made by the caller alter this player's shots. The same
	 * holds for the other array getters below.
	 */
	public float[] getShotsx()
	{
		return shotx;
	}

	public float[] getShotsy()
	{
		return shoty;
	}

	public float[] gethealcy()
	{
		return healcy;
	}

	public float[] gethealcx()
	{
		return healcx;
	}

	public int[] gethealc()
	{
		return healc;
	}

	/**
	 * The new array must hold at least A_SHOT entries, since every shot loop runs up to A_SHOT.
	 */
	public void setShoty(float[] shoty)
	{
		this.shoty = shoty;
	}

	public float getShotw()
	{
		return shotw;
	}

	public float getSdmg()
	{// dmg player;
		return damage;
	}

	public float getShoth()
	{
		return shoth;
	}

	public int getAShot()
	{
		return A_SHOT;
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}

	public float getPHp()
	{
		return health;
	}

	/**
	 * A value below 1 starts the death sequence on the next doDraw.
	 */
	public void setPHp(float hp)
	{
		health = hp;
	}

	/**
	 * The first call fixes the neutral vertical tilt, clamped to 2..6. Later ya values are stored
	 * relative to it, so a first reading of 8 sets 6, and a later 7 moves as 1. xa is used as
	 * given.
	 */
	public void setGravity(float xa, float ya)
	{
		this.xa = xa;

		if (isfirst)
		{
			isfirst = false;
			if (AY_MAX < ya)
				yfirst = AY_MAX;
			else if (AY_MIN > ya)
				yfirst = AY_MIN;
			else
				yfirst = ya;
		}

		this.ya = ya - yfirst;
	}

	public void pause()
	{
		saveMyData();
		// The media player is released and set to null afterwards; the effects' pool is freed
		// too, as the chapter's screen ends on every pause.
		mprele();
		sc.release();
	}

	private void mprele()
	{
		if (mp.isPlaying())
			mp.stop();
		mp.release();
		mp = null;
	}

	/**
	 * Only gold is written back; the upgrade levels stay as stored. commit writes before it
	 * returns.
	 */
	public void saveMyData()
	{
		ramData = context.getSharedPreferences(ramdata, Context.MODE_PRIVATE);
		slotData = context.getSharedPreferences(
				ramData.getString("slotname", null), Context.MODE_PRIVATE);

		SharedPreferences.Editor Edytor = slotData.edit();

		Edytor.putInt("gold", gold);

		Edytor.commit();
	}

	/**
	 * Takes the first slot whose alpha is 0 and starts it at 200. With no slot free, the circle is
	 * not shown.
	 */
	public void addheal(float hcx, float hcy)
	{
				lshot=true;
				for(i=0;i<A_SHOT;i++)
				{
					
					if(lshot)
						if(healc[i]==0)
					{
						lshot=false;
						healcx[i]=hcx;
						healcy[i]=hcy;
						healc[i]=200;
					}
				}
	}

	public float getHCR()
	{ // HealCircleRadius 
		return HCR;
	}

	/**
	 * Starts the end text with its default message; only death replaces it with the losing text.
	 */
	public void doGradz()
	{
		dogradz = true;
	}

	public boolean getEnd()
	{
		return theend;
	}
	
	public void playSlurp()
	{
		sc.playcrash();
	}

}
