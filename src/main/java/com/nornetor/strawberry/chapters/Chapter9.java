/*
 * Runs one level as six groups of monster waves and moves it on by one frame each time playChapter
 * is called with that frame's canvas. Every call walks the wave sequence again from the start.
 * addMonster spawns a wave only the first time its index is seen, and addBreak counts down that
 * wave's pause, so finished waves fall through and the walk stops at the wave still waiting. The
 * player is congratulated once every group has run and the fourth and sixth pools are empty.
 */
package com.nornetor.strawberry.chapters;

import android.content.Context;
import android.graphics.Canvas;

public class Chapter9 {
    private Monster monsterOne;
    private Monster monsterTwo;
    private Monster monsterThree;
    private Monster monsterThreeB;
    private Monster monsterFour;
    private Monster monsterFive;
    private Monster monsterSix;
    private Player player;

    private boolean end;

    public Chapter9(Context context, Player player) {
        // The third argument picks the monster kind and the fourth is how many of it can be alive
        // at once; ids 3 and 32 share a sprite and stats but drift sideways in opposite
        // directions.
        monsterOne = new Monster(player, context, 1, 200);
        monsterTwo = new Monster(player, context, 2, 2000);
        monsterThree = new Monster(player, context, 3, 200);
        monsterThreeB = new Monster(player, context, 32, 200);
        monsterFour = new Monster(player, context, 4, 200);
        monsterFive = new Monster(player, context, 5, 200);
        monsterSix = new Monster(player, context, 6, 200);
        this.player = player;
        end = false;
    }

    /**
     * Waves are numbered 1 to 9 because each loop runs only while the index is below this value;
     * index 10 then holds a group's closing pause.
     */
    private static int maxWave = 10;
    private int waveIndex;

    public void playChapter(Canvas c) {
        // Each group of waves starts only after the previous group has sent all its waves
        // and its closing break has run out.
        waveIndex = 1;
        // Each pass spawns wave waveIndex, a centred row of nine, once only, and leaves the loop
        // while that wave's pause is running; for example, with wave 3's pause running the loop
        // stops at 3 and nothing later runs this frame.
        while (waveIndex < maxWave) {
            monsterOne.addMonster(waveIndex, 9, 1, 0);
            if (monsterOne.addBreak(waveIndex, 1.2f))
                break;
            waveIndex++;
        }
        // An index of 10 means all nine waves and their pauses are over; the longer pause with
        // factor 4 must then end before the next group starts, and the post-increment has no
        // effect because the index is reset to 1.
        if (waveIndex >= maxWave && !monsterOne.addBreak(waveIndex++, 4f)) {
            waveIndex = 1;
            while (waveIndex < maxWave) {
                // Forty are asked for per wave, but addMonster cuts the row to what fits across
                // the field.
                monsterTwo.addMonster(waveIndex, 40, 1, 0);
                if (monsterTwo.addBreak(waveIndex, 1.2f))
                    break;
                waveIndex++;
            }
            if (waveIndex >= maxWave && !monsterThreeB.addBreak(waveIndex, 4f)) {
                waveIndex = 1;
                while (waveIndex < maxWave) {
                    // Both pools spawn the same centred row and only their starting sideways
                    // direction differs, so each pair splits apart; the pause is timed on
                    // monsterThree alone.
                    monsterThree.addMonster(waveIndex, 9, 1, 0);
                    monsterThreeB.addMonster(waveIndex, 9, 1, 0);
                    if (monsterThree.addBreak(waveIndex, 1.2f))
                        break;
                    waveIndex++;
                }
                if (waveIndex >= maxWave && !monsterThree.addBreak(waveIndex++, 4f)) {
                    waveIndex = 1;
                    while (waveIndex < maxWave) {
                        monsterFour.addMonster(waveIndex, 9, 1, 0);
                        if (monsterFour.addBreak(waveIndex, 1.2f))
                            break;
                        waveIndex++;
                    }
                    if (waveIndex >= maxWave && !monsterFour.addBreak(waveIndex++, 4f)) {
                        waveIndex = 1;
                        while (waveIndex < maxWave) {
                            monsterFive.addMonster(waveIndex, 9, 1, 0);
                            if (monsterFive.addBreak(waveIndex, 1.2f))
                                break;
                            waveIndex++;
                        }
                        if (waveIndex >= maxWave && !monsterFive.addBreak(waveIndex++, 4f)) {
                            waveIndex = 1;
                            while (waveIndex < maxWave) {
                                monsterSix.addMonster(waveIndex, 9, 1, 0);
                                if (monsterSix.addBreak(waveIndex, 1.2f))
                                    break;
                                waveIndex++;
                            }
                            // setEnd clears the empty flags here, but the pMonster calls below
                            // recompute them within this same call.
                            if (waveIndex >= maxWave) {
                                monsterFour.setEnd();
                                monsterSix.setEnd();
                                end = true;
                            }
                        }
                    }
                }
            }
        }

        // Every pool moves, collides and draws on every frame whatever wave is current, so
        // monsters from earlier waves keep going.
        monsterOne.pMonster(c);
        monsterTwo.pMonster(c);
        monsterThree.pMonster(c);
        monsterThreeB.pMonster(c);
        monsterFour.pMonster(c);
        monsterFive.pMonster(c);
        monsterSix.pMonster(c);
        // getEnd reflects the pMonster call just made; the check repeats on each later frame, so
        // doGradz is reached again while the condition holds.
        if (monsterFour.getEnd() && monsterSix.getEnd() && end)
            player.doGradz();
    }
}
