/*
 * Plays each of the nine chapter scripts on an offscreen 320 x 470 canvas, stepping a fresh Player
 * until it reports its end, then checks the win text and the lead-in word on the first frame.
 * setUp registers media and accelerometer behaviour through Device and names SlotOne the current
 * slot in RAMData, so every Player is built against slot one; the first test writes a health level
 * there before any chapter starts. The second test reads Chapter2's two monster groups by
 * reflection and measures, in frames, the gap between a tadpole row spawning and the frog row
 * after it.
 */
package com.nornetor.strawberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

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

import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every chapter's script played to its end, stepped frame by frame as ChapterActivity steps it. */
@RunWith(RobolectricTestRunner.class)
public class ChaptersTest {
	private final Context c = Host.context();
	/**
	 * One bitmap serves every play; the first-frame check crops 120 x 40 pixels at (100, 200), so
	 * the screen must stay at least 220 wide and 240 high.
	 */
	private final Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
	private final Canvas canvas = new Canvas(screen);

	@Before
	public void setUp() {
		Device.setUp(c);
		Host.prefs("RAMData").edit().putString("slotname", "SlotOne").commit();
	}

	private Player player() {
		// 470f / 480 gives about 0.979 for this 470-pixel screen, where RulesTest's 480-pixel
		// screen passes 1 in the same place.
		return new Player(320, 470, 1, 470f / 480, c);
	}

	/** Plays a chapter as ChapterActivity.GameView.run does, until the player's end. */
	private void play(int n, Function<Player, Consumer<Canvas>> chapter) {
		Player player = player();
		Consumer<Canvas> script = chapter.apply(player);
		// The check is pretime < 0 after decrements from 80, so the first 81 frames draw only
		// background and player, and frame 82 is the first to run the script.
		int pretime = 80, frames = 0;
		// Only the very first doBackround call gets true.
		boolean isfirst = true;
		while (!player.getEnd()) {
			player.doBackround(isfirst, canvas);
			isfirst = false;
			if (pretime < 0) script.accept(canvas);
			else pretime -= 1;
			player.doDraw(canvas);
			// The lead-in's word stands in the middle of the first frame.
			if (frames++ == 0) assertTrue("GO! " + n, JobsTest.shows(
					Bitmap.createBitmap(screen, 100, 200, 120, 40), Color.rgb(180, 120, 80)));
			// Caps the loop at 20000 frames so a chapter that never ends fails instead of hanging
			// the run.
			assertTrue("chapter " + n + " does not end", frames < 20000);
		}
		// endText is private to Player and read by reflection; only this exact text counts as a
		// win.
		assertEquals("chapter " + n, "Congratulations!", Host.field(player, "endText"));
	}

	@Test
	public void everyChapterPlaysToItsEnd() {
		Host.prefs("SlotOne").edit().putInt("health", 16).commit(); // a ship that outlives every hit
		// The script is built inside the lambda, after play has made the Player it needs.
		play(1, p -> new Chapter1(c, p)::playChapter);
		play(2, p -> new Chapter2(c, p)::playChapter);
		play(3, p -> new Chapter3(c, p)::playChapter);
		play(4, p -> new Chapter4(c, p)::playChapter);
		play(5, p -> new Chapter5(c, p)::playChapter);
		play(6, p -> new Chapter6(c, p)::playChapter);
		play(7, p -> new Chapter7(c, p)::playChapter);
		play(8, p -> new Chapter8(c, p)::playChapter);
		play(9, p -> new Chapter9(c, p)::playChapter);
	}

	@Test
	public void chapterTwoSendsEachFrogRowOnlyAfterTheTadpolesClosingBreak() {
		Chapter2 chapter = new Chapter2(c, player());
		Object frogs = Host.field(chapter, "monsters1"), tadpoles = Host.field(chapter, "monsters2");
		// The test reads an addPending entry that has turned false as that row having spawned.
		boolean[] frogRows = (boolean[]) Host.field(frogs, "addPending");
		boolean[] tadpoleRows = (boolean[]) Host.field(tadpoles, "addPending");
		// Wave 9's second row, wave 10's frogs, wave 11's last row, wave 12's frogs.
		boolean[][] rows = {tadpoleRows, frogRows, tadpoleRows, frogRows};
		// scheme pairs with rows: tadpole row 8, frog row 23, tadpole row 12, frog row 24; spawned
		// keeps the first frame each entry was seen false, with 0 meaning not yet.
		int[] scheme = {8, 23, 12, 24}, spawned = new int[4];
		// Frames count from 1 so 0 in spawned stays free for "not seen", and the loop ends on the
		// frame frog row 24 spawns.
		for (int frame = 1; frogRows[24]; frame++) {
			chapter.playChapter(canvas);
			for (int k = 0; k < 4; k++) if (!rows[k][scheme[k]] && spawned[k] == 0) spawned[k] = frame;
			assertTrue("wave 12 never comes", frame < 20000);
		}
		// Truncated to int: a height of 40 and a speed of 1 would give (40 / 1 + 1) * 10 = 410
		// frames.
		int pause = (int) (((float) Host.field(tadpoles, "monsterHeight")
				/ (float) Host.field(tadpoles, "speedY") + 1) * 10);
		// Each frog row must follow its tadpole row by exactly that pause, for waves 9 to 10 and
		// again for 11 to 12.
		assertEquals(pause, spawned[1] - spawned[0]);
		assertEquals(pause, spawned[3] - spawned[2]);
	}
}
