/*
 * Each test walks a player's route through the activities: launching the start menu, picking a
 * slot, naming a new game, buying upgrades and playing chapters, then checks posted frames, sound
 * playbacks and saved preferences. Static helpers turn the activities' public sizes and the
 * drawables' dimensions into touch points, and RulesTest reuses them, so they must follow the
 * layout the activities draw. Screens are chained with Host.next, which pauses the one left
 * behind; tearDown pauses whatever still runs. Slot data lives in preferences named SlotOne,
 * SlotTwo and SlotThree, with RAMData holding the current slot name and flags.
 */
package com.nornetor.strawberry;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.EditText;

import com.nornetor.R;
import com.nornetor.strawberry.chapters.Player;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** One test for each of the game's jobs, run the way a player runs the game. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Screen.class)
public class JobsTest {
	/**
	 * Index i is both the position in the stats array that menu saves and, as the upgrade tests
	 * assume, buy row i.
	 */
	static final String[] STATS = {"firerate", "damage", "health", "speed", "magnet"};

	@After
	public void tearDown() {
		Host.leaveAll();
	}

	/** The start menu with a finger released on its button 0 (top), 1 or 2. */
	static ShipActivity startMenu(int button) throws Exception {
		ShipActivity ship = (ShipActivity) Host.launch();
		// A negative button taps nothing. The y spacing is three sy around the middle: with cy 480
		// and sy 40, button 0 lands at (480 - 120) / 2 = 180, button 1 at 240 and button 2 at 300.
		if (button >= 0) Host.tap(ship, ship.cx / 2, (ship.cy + (button - 1) * 3 * ship.sy) / 2);
		return ship;
	}

	/** The slot screen, reached through the start menu's load or new game button. */
	static SlotActivity slots(boolean load) throws Exception {
		// The load button is 1 and new game is 0.
		return (SlotActivity) Host.next(startMenu(load ? 1 : 0));
	}

	/** A release on slot 0, 1 or 2 of the slot screen. */
	static void pickSlot(SlotActivity slots, int slot) {
		// The same three-height spacing around the background's middle as the start menu's
		// buttons, with slot 1 in the centre.
		Host.tap(slots, slots.background.getWidth() / 2, (slots.background.getHeight()
				+ (slot - 1) * 3 * slots.emptySlotBitmap.getHeight()) / 2);
	}

	/** The menu of slot one, saved with these stats (levels), gold and chapter. */
	static MenuActivity menu(int[] stats, int gold, int chapter) throws Exception {
		// Only slot one is written; other slots keep whatever the test stored before.
		SharedPreferences.Editor slot = Host.prefs("SlotOne").edit().putString("yourname", "Ann");
		for (int i = 0; i < 5; i++) slot.putInt(STATS[i], stats[i]);
		slot.putInt("gold", gold).putInt("chapter", chapter).commit();
		// Loads through the load button and slot 0, which the slot screen maps to SlotOne.
		SlotActivity slots = slots(true);
		pickSlot(slots, 0);
		return (MenuActivity) Host.next(slots);
	}

	/** Centre of chapter tile n (1 to 9), laid out as MenuActivity lays it out from its bitmaps. */
	static float[] tile(MenuActivity menu, int n) {
		// Tiles sit in three columns and rows with integer division throughout; with w 70, the
		// left margin is 70 * 3 / 7 = 30 and the step 70 * 19 / 14 = 95, so tile 5, in column 1,
		// is centred at x 30 + 95 + 35 = 160.
		int w = (int) (Host.image(R.drawable.chapst).getWidth() * menu.skalax);
		int h = (int) (Host.image(R.drawable.chaps).getHeight() * menu.skalay);
		return new float[] {w * 3 / 7 + (n - 1) % 3 * (w * 19 / 14) + w / 2,
				h * 9 / 4 + (n - 1) / 3 * (h * 19 / 14) + h / 2};
	}

	/** Centre of the buy button of upgrade row i. */
	static float[] buy(MenuActivity menu, int i) {
		int w = (int) (Host.image(R.drawable.buys).getWidth() * menu.skalax);
		int h = (int) (Host.image(R.drawable.buys).getHeight() * menu.skalay);
		// Buttons are right-aligned with their left edge 1.5 widths from the display's right, so
		// the centre lands one width in; rows start 2.3 heights down and repeat every 1.3 heights.
		return new float[] {menu.display.getWidth() - w * 3 / 2 + w / 2, h * 23 / 10 + i * (h * 13 / 10) + h / 2};
	}

	static void tap(Activity activity, float[] at) {
		Host.tap(activity, at[0], at[1]);
	}

	static String startedName(Activity from) {
		return Host.started(from).getComponent().getClassName();
	}

	/** A chapter started from a release on its tile, for slot one at these stats and chapter. */
	static ChapterActivity chapter(int n, int[] stats, int chapter) throws Exception {
		MenuActivity menu = menu(stats, 0, chapter);
		tap(menu, tile(menu, n));
		return (ChapterActivity) Host.next(menu);
	}

	/**
	 * True on the first pixel that equals the colour exactly, alpha included; no tolerance is
	 * allowed.
	 */
	static boolean shows(Bitmap frame, int color) {
		int[] pixels = new int[frame.getWidth() * frame.getHeight()];
		frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
		for (int p : pixels) if (p == color) return true;
		return false;
	}

	@Test
	public void launchDrawsTheMenuAndAPressedButtonClicksOnce() throws Exception {
		ShipActivity ship = startMenu(-1);
		// x is 5 pixels in from the top button's left edge and y its vertical middle, so it
		// matches pixel (5, sy / 2) of the button image.
		int x = (int) (ship.cx - ship.sx) / 2 + 5, y = (int) ((ship.cy - ship.sy * 3) / 2);
		Bitmap frame = Host.frame(ship);
		assertEquals(Host.image(R.drawable.menugl).getPixel(0, 0), frame.getPixel(0, 0));
		assertEquals(Host.image(R.drawable.snewgame).getPixel(5, (int) ship.sy / 2), frame.getPixel(x, y));

		// A down with no up: the button must turn to its pressed image while the finger stays.
		Host.touch(ship, ACTION_DOWN, ship.cx / 2, y);
		int pressed = Host.image(R.drawable.spnewgame).getPixel(5, (int) ship.sy / 2);
		Host.waitFor(() -> Host.frame(ship).getPixel(x, y) == pressed);
		// The finger slides away instead of lifting, and the click must still have sounded only
		// once across these frames.
		Host.touch(ship, ACTION_MOVE, ship.cx / 2 + 20, y);
		Host.frames(ship, 5);
		assertEquals(1, Host.sounds(ship, "sc", "pool").getResourcePlaybacks(R.raw.uclick).size());
	}

	@Test
	public void newGameStoresFalseAndOpensTheSlots() throws Exception {
		ShipActivity ship = startMenu(0);
		assertEquals(SlotActivity.class.getName(), startedName(ship));
		// The default is the opposite value, so a missing key fails too.
		assertFalse(Host.prefs("RAMData").getBoolean("loadgame?", true));
		assertTrue(Host.sounds(ship, "sc", "pool").wasResourcePlayed(R.raw.relesc));
	}

	@Test
	public void loadGameStoresTrueAndOpensTheSlots() throws Exception {
		ShipActivity ship = startMenu(1);
		assertEquals(SlotActivity.class.getName(), startedName(ship));
		assertTrue(Host.prefs("RAMData").getBoolean("loadgame?", false));
	}

	@Test
	public void aboutDrawsThreeLinesOfTextOverTheBackground() throws Exception {
		Activity about = Host.next(startMenu(2));
		assertTrue(about instanceof AboutActivity);
		// Draws the view directly on a bitmap rather than waiting for a posted frame.
		Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		Host.view(about).draw(new Canvas(screen));
		assertEquals(Host.image(R.drawable.menugl).getPixel(0, 0), screen.getPixel(0, 0));
		for (int line = 0; line < 3; line++) {
			// A 14-pixel band ending at each line's y: 470 / 3 is 156, so the bands end at 156,
			// 186 and 216.
			Bitmap band = Bitmap.createBitmap(screen, 0, 470 / 3 + 30 * line - 14, 320, 14);
			assertTrue("line " + line, shows(band, Color.rgb(180, 120, 80)));
		}
	}

	@Test
	public void slotsShowTheirNamesAndAPickLoadsTheMenu() throws Exception {
		// Only slot two has a name; the other two must show their default labels.
		Host.prefs("SlotTwo").edit().putString("yourname", "Ann").commit();
		SlotActivity slots = slots(true);
		assertEquals("Slot 1", slots.firstname);
		assertEquals("Ann", slots.secondname);
		assertEquals("Slot 3", slots.thirdname);
		pickSlot(slots, 1);
		assertEquals(MenuActivity.class.getName(), startedName(slots));
		assertEquals("SlotTwo", Host.prefs("RAMData").getString("slotname", null));
	}

	@Test
	public void aNewGameIsNamedAndWrittenToThePickedSlot() throws Exception {
		// Slot three starts with gold and a chapter so the reset to 0 can be seen.
		Host.prefs("SlotThree").edit().putInt("gold", 50).putInt("chapter", 4).commit();
		SlotActivity slots = slots(false);
		pickSlot(slots, 2);
		Activity prompt = Host.next(slots);
		assertTrue(prompt instanceof TranslucentActivity);
		// The prompt must use the transparent theme declared for it.
		assertEquals(R.style.Theme_Transparent, prompt.getPackageManager()
				.getActivityInfo(prompt.getComponentName(), 0).getThemeResource());

		((EditText) prompt.findViewById(R.id.edit)).setText("Zed");
		prompt.findViewById(R.id.ok).performClick();
		SharedPreferences slot = Host.prefs("SlotThree");
		assertEquals("Zed", slot.getString("yourname", null));
		for (String key : STATS) assertEquals(key, 0, slot.getInt(key, -1));
		assertEquals(0, slot.getInt("gold", -1));
		assertEquals(0, slot.getInt("chapter", -1));
		assertEquals(MenuActivity.class.getName(), startedName(prompt));
		// The prompt finishes itself once the menu is started.
		assertTrue(prompt.isFinishing());
	}

	@Test
	public void chapterTilesAboveTheNextChapterAreLockedAndAnOpenOneStarts() throws Exception {
		// With chapter 2 saved, tile 3 is the last open one and tile 4 the first locked.
		MenuActivity menu = menu(new int[5], 123, 2);
		Bitmap frame = Host.frame(menu);
		float[] open = tile(menu, 3), locked = tile(menu, 4);
		// x minus left is 5 pixels in from a tile's left edge, matching pixel (5, 35) of the chaps
		// image.
		int left = (int) (menu.skalax * Host.image(R.drawable.chaps).getWidth() / 2) - 5;
		assertEquals(Host.image(R.drawable.menuchapt).getPixel(0, 0), frame.getPixel(0, 0));
		assertEquals(Host.image(R.drawable.chaps).getPixel(5, 35), frame.getPixel((int) open[0] - left, (int) open[1]));
		assertNotEquals(frame.getPixel((int) open[0] - left, (int) open[1]),
				frame.getPixel((int) locked[0] - left, (int) locked[1]));

		tap(menu, locked);
		// A locked tile must start nothing.
		assertNull(shadowOf(menu).getNextStartedActivity());
		tap(menu, open);
		assertEquals(ChapterActivity.class.getName(), startedName(menu));
		// RAMData's nrchapt records the chapter the release picked.
		assertEquals(3, Host.prefs("RAMData").getInt("nrchapt", 0));

		// A release in the top-left corner turns to the upgrade page, as its background pixel
		// shows.
		Host.tap(menu, 10, 10);
		assertEquals(Host.image(R.drawable.menuupgrade).getPixel(0, 0), Host.frame(menu).getPixel(0, 0));
	}

	@Test
	public void upgradesAreBoughtWhenGoldSufficesAndSavedOnLeaving() throws Exception {
		// Fire rate at level 2 with 100 gold: the first buy takes 90, leaving 10, too little for
		// the second, which beeps.
		MenuActivity menu = menu(new int[] {2, 0, 0, 0, 0}, 100, 0);
		Host.tap(menu, 10, 10);
		tap(menu, buy(menu, 0));
		tap(menu, buy(menu, 0));
		// A release in the top-right corner goes back to the chapter page.
		Host.tap(menu, menu.display.getWidth() - 10, 10);
		assertEquals(Host.image(R.drawable.menuchapt).getPixel(0, 0), Host.frame(menu).getPixel(0, 0));
		// Saved values are read only after the menu is paused.
		Host.leave(menu);

		assertEquals(3, Host.prefs("SlotOne").getInt("firerate", 0));
		assertEquals(10, Host.prefs("SlotOne").getInt("gold", 0));
		assertEquals(1, Host.sounds(menu, "sc", "pool").getResourcePlaybacks(R.raw.buys).size());
		assertEquals(1, Host.sounds(menu, "sc", "pool").getResourcePlaybacks(R.raw.beep).size());
	}

	@Test
	public void aChapterSteersTheShipByTiltFiresAndSendsItsWaves() throws Exception {
		ChapterActivity game = chapter(1, new int[5], 0);
		assertEquals(1, Host.prefs("RAMData").getInt("nrchapt", 0));
		Player player = game.player;
		float x = player.getX();
		Device.tilt(game, 0, 4);
		Device.tilt(game, -4, 4);
		Host.waitFor(() -> player.getX() > x);
		Host.waitFor(() -> {
			// A nonzero y marks a shot in flight; a spent shot's y is 0.
			for (float y : player.getShotsy()) if (y != 0) return true;
			return false;
		});
		int frog = Host.image(R.drawable.zaba1).getPixel(20, 20);
		Host.waitFor(() -> shows(Host.frame(game), frog));
		Host.leave(game);
		assertTrue(Host.sounds(player, "sc", "sp").wasResourcePlayed(R.raw.drip));
	}

	@Test
	public void winningAChapterRaisesTheSlotsChapterAndLeavingSavesGold() throws Exception {
		// Health level 12 lets the ship survive chapter 4; chapter 3 saved, so the win must raise
		// it to 4.
		ChapterActivity game = chapter(4, new int[] {0, 0, 12, 0, 0}, 3);
		// peek leaves the intent in place, so Host.next below still finds it.
		Host.waitFor(180000, () -> shadowOf(game).peekNextStartedActivity() != null);
		Activity menu = Host.next(game);
		assertTrue(menu instanceof MenuActivity);
		assertEquals(4, Host.prefs("SlotOne").getInt("chapter", 0));
		// Gold is read from the player by reflection and must equal what was saved on leaving.
		assertEquals(Host.field(game.player, "gold"), Host.prefs("SlotOne").getInt("gold", -1));
	}

	@Test
	public void losingAChapterKeepsTheSlotsChapter() throws Exception {
		// At level 0 everywhere the ship loses chapter 6, and slot one's saved chapter 5 must
		// stay.
		ChapterActivity game = chapter(6, new int[5], 5);
		Host.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		assertEquals(0f, game.player.getPHp(), 0);
		assertEquals("you lose!", Host.field(game.player, "endText"));
		assertTrue(Host.next(game) instanceof MenuActivity);
		assertEquals(5, Host.prefs("SlotOne").getInt("chapter", 0));
	}

	@Test
	public void aChapterPlaysItsMusicAndEffectsFromRaw() throws Exception {
		// Every raw sound the game plays must be present as a resource.
		for (int id : new int[] {R.raw.beep, R.raw.buys, R.raw.drip, R.raw.jermay_loop_runzilla,
				R.raw.pflu2, R.raw.pop, R.raw.relesc, R.raw.slurp, R.raw.uclick})
			assertNotNull(Host.context().getResources().openRawResourceFd(id));
		ChapterActivity game = chapter(1, new int[5], 0);
		MediaPlayer music = (MediaPlayer) Host.field(game.player, "mp");
		ShadowMediaPlayer shadow = shadowOf(music);
		assertEquals(R.raw.jermay_loop_runzilla, shadow.getSourceResId());
		assertTrue(music.isPlaying());
		// With one-second media from Device.setUp, two idle seconds on the main looper leave the
		// music still playing and under 1000 ms only if it loops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Host.waitFor(() -> music.isPlaying() && music.getCurrentPosition() < 1000);
	}
}
