/*
 * Checks the rules beneath the activities by building Player and Monster directly, calling them
 * one step at a time on an offscreen 320 x 480 canvas and editing their private arrays by
 * reflection to place monsters and shots. A few tests go back through JobsTest's helpers for menu
 * prices, tile hits and chapter progress. player() reruns Device.setUp and names SlotOne the
 * current slot on each call, so every Player is built against slot one.
 */
package com.nornetor.strawberry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.nornetor.R;
import com.nornetor.strawberry.chapters.Monster;
import com.nornetor.strawberry.chapters.Player;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

/** The rules that the jobs rest on: upgrades, locks, monsters, coins and chapter progress. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Screen.class)
public class RulesTest {
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));

	@After
	public void tearDown() {
		Host.leaveAll();
	}

	/** A ship at scale 1 on a 320 x 480 screen, with slot one's saved levels (none: level 0). */
	private Player player() {
		Device.setUp(Host.context());
		Host.prefs("RAMData").edit().putString("slotname", "SlotOne").commit();
		return new Player(320, 480, 1, 1, Host.context());
	}

	private static float[] floats(Object owner, String name) {
		return (float[]) Host.field(owner, name);
	}

	private static int plays(Player player, int sound) {
		return Host.sounds(player, "sc", "sp").getResourcePlaybacks(sound).size();
	}

	@Test
	public void speedAndMagnetCostBaseFiveAndMaximumLevelsBuyNothing() throws Exception {
		// Fire rate 7 and magnet 4 buy nothing and make no sound; speed 1 to 2 takes all 50 gold,
		// the one buy sound heard.
		MenuActivity menu = JobsTest.menu(new int[] {7, 0, 0, 1, 4}, 50, 0);
		Host.tap(menu, 10, 10);
		JobsTest.tap(menu, JobsTest.buy(menu, 0));
		JobsTest.tap(menu, JobsTest.buy(menu, 3));
		JobsTest.tap(menu, JobsTest.buy(menu, 4));
		Host.leave(menu);
		assertEquals(0, Host.prefs("SlotOne").getInt("gold", -1));
		assertEquals(7, Host.prefs("SlotOne").getInt("firerate", 0));
		assertEquals(2, Host.prefs("SlotOne").getInt("speed", 0));
		assertEquals(4, Host.prefs("SlotOne").getInt("magnet", 0));
		ShadowSoundPool sounds = Host.sounds(menu, "sc", "pool");
		assertEquals(1, sounds.getResourcePlaybacks(R.raw.buys).size());
		assertFalse(sounds.wasResourcePlayed(R.raw.beep));
	}

	@Test
	public void aReleaseBetweenTilesOrJustBelowOneStartsNoChapterEvenWithAllOpen() throws Exception {
		MenuActivity menu = JobsTest.menu(new int[5], 0, 9);
		float[] first = JobsTest.tile(menu, 1), second = JobsTest.tile(menu, 2);
		// The midpoint between the centres of tiles 1 and 2.
		Host.tap(menu, (first[0] + second[0]) / 2, first[1]);
		assertNull(shadowOf(menu).getNextStartedActivity());
		int h = (int) (Host.image(R.drawable.chaps).getHeight() * menu.skalay);
		Host.tap(menu, first[0], h * 9 / 4 + h); // the first row below tile 1's drawn bottom
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void winningAnEarlierChapterKeepsTheHigherProgress() throws Exception {
		// Chapter 8 saved; winning chapter 4 must leave it at 8.
		ChapterActivity game = JobsTest.chapter(4, new int[] {0, 0, 12, 0, 0}, 8);
		Host.waitFor(180000, () -> shadowOf(game).peekNextStartedActivity() != null);
		assertEquals("Congratulations!", Host.field(game.player, "endText"));
		Host.leave(game);
		assertEquals(8, Host.prefs("SlotOne").getInt("chapter", 0));
	}

	@Test
	public void rowsSpawnFromTheLeftCentredOrFromTheRightOnceAndAreCutToTheField() {
		Monster frogs = new Monster(player(), Host.context(), 1, 20);
		frogs.addMonster(0, 3, 0, 1);
		frogs.addMonster(1, 2, 1, 0);
		frogs.addMonster(2, 3, 2, 1);
		frogs.addMonster(3, 20, 1, 0);
		frogs.addMonster(0, 3, 0, 0);
		frogs.addMonster(4, 1, 7, 0);
		frogs.addMonster(4, 1, 1, 0);
		// The fourth call asks for 20 but is cut to the 8 positions 0 to 280 that fit a 320-wide
		// field at 40-pixel steps.
		assertArrayEquals(new float[] {40, 80, 120, 160, 240, 200, 0, 40, 80, 120, 160, 200, 240, 280},
				Arrays.copyOf(floats(frogs, "monsterX"), 14), 0);
		// The last placed monster waits 40 pixels above the top; index 14 still at 480 shows the
		// three later calls placed no monster after the full row.
		assertEquals(-40, floats(frogs, "monsterY")[13], 0);
		assertEquals(480, floats(frogs, "monsterY")[14], 0);
	}

	@Test
	public void aBreakLastsTheFramesToFallOneHeightPlusOneTimesItsBaseThenStaysOver() {
		Monster frogs = new Monster(player(), Host.context(), 1, 1);
		int frames = 0;
		while (frogs.addBreak(0, 1.2f) && frames < 1000) frames++;
		// At height 40 and a speed of 1, (40 / 1 + 1) * 1.2 is 49.2, truncated to 49 frames.
		assertEquals(49, frames);
		// Once over, the break does not restart on a further call.
		assertFalse(frogs.addBreak(0, 1.2f));
	}

	@Test
	public void contactCostsTheMonstersDamageParksItAndHealthStopsAtZero() {
		Player player = player();
		Monster frogs = new Monster(player, Host.context(), 1, 1);
		player.setPHp(20);
		frogs.addM(player.getX());
		// Moves the monster onto the ship so this call counts contact.
		floats(frogs, "monsterY")[0] = player.getY();
		frogs.pMonster(canvas);
		// Contact takes 9 of the 20 and parks the monster at 480, the screen's bottom.
		assertEquals(11, player.getPHp(), 0);
		assertEquals(480, floats(frogs, "monsterY")[0], 0);
		player.setPHp(5);
		frogs.addM(player.getX());
		floats(frogs, "monsterY")[0] = player.getY();
		frogs.pMonster(canvas);
		// 5 health less 9 stops at 0 rather than going negative; slurp sounds once across both
		// contacts.
		assertEquals(0, player.getPHp(), 0);
		assertEquals(1, plays(player, R.raw.slurp));
	}

	@Test
	public void eachShotIsUsedUpOnOneMonsterAndAKillPaysItsLootInCoins() {
		Player player = player();
		Monster frogs = new Monster(player, Host.context(), 1, 1);
		frogs.addM(100);
		floats(frogs, "monsterY")[0] = 100;
		for (int shot = 1; shot <= 4; shot++) {
			// The monster drops 1 pixel per call, so before shot k it sits at 100 + k - 1, and
			// (110, 110) lies inside it each time.
			assertEquals(100 + shot - 1, floats(frogs, "monsterY")[0], 0);
			player.getShotsx()[0] = 110;
			player.getShotsy()[0] = 110;
			frogs.pMonster(canvas);
			// Each shot's y returns to 0: one hit uses it up.
			assertEquals(0, player.getShotsy()[0], 0);
		}
		assertEquals(480, floats(frogs, "monsterY")[0], 0);
		// After the fourth hit the monster is parked and its health is back at 40 for reuse, and
		// four coins of id 1 are dropped.
		assertEquals(40, floats(frogs, "monsterHp")[0], 0);
		assertArrayEquals(new int[] {1, 1, 1, 1, 0}, Arrays.copyOf((int[]) Host.field(player, "coinid"), 5));
		assertEquals(1, plays(player, R.raw.pop));
	}

	@Test
	public void aHealerCallsCirclesThatGiveFiveHealthAFrameUpToFull() {
		Player player = player();
		Monster healer = new Monster(player, Host.context(), 6, 1), frogs = new Monster(player, Host.context(), 1, 1);
		healer.addM(100);
		((int[]) Host.field(healer, "spellTimer"))[0] = 1;
		healer.pMonster(canvas);
		assertEquals(200, player.gethealc()[0]);
		// The circle is centred 20 pixels right of the healer's x of 100.
		assertEquals(120, player.gethealcx()[0], 0);
		frogs.addM(100);
		floats(frogs, "monsterHp")[0] = 20;
		frogs.pMonster(canvas);
		// One frame in the circle adds 5 (20 to 25); from 38 it stops at the full 40.
		assertEquals(25, floats(frogs, "monsterHp")[0], 0);
		floats(frogs, "monsterHp")[0] = 38;
		frogs.pMonster(canvas);
		assertEquals(40, floats(frogs, "monsterHp")[0], 0);
	}

	@Test
	public void lootSplitsIntoTheLargestCoinsFirstAndCollectedCoinsAddTheirValue() {
		Player player = player();
		player.playDead(10, 10, 32);
		player.playDead(10, 10, 0);
		// Loot 32 splits into coin ids 3, 2, 1 and 1, largest first; loot 0 adds none.
		assertArrayEquals(new int[] {3, 2, 1, 1, 0}, Arrays.copyOf((int[]) Host.field(player, "coinid"), 5));
		player.playDead(player.getX() + 10, player.getY() + 10, 31);
		player.doDraw(canvas);
		player.saveMyData();
		// Only the 31 worth of coins dropped beside the ship are collected in that frame; those at
		// (10, 10) are not.
		assertEquals(31, Host.prefs("SlotOne").getInt("gold", -1));
	}
}
