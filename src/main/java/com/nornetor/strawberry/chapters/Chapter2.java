/*
 * Plays a chapter from two Monster instances. Each instance has its own spawn counter, but one
 * breakIndex numbers the breaks across both, whichever instance takes the addBreak call. Every
 * playChapter call sets the counters back to zero and replays the waves from the start. A true
 * result from addBreak leaves the labeled block, so later waves are not reached on that call. Both
 * instances are then given the canvas, and player.doGradz requires both getEnd results as well as
 * end.
 */
package com.nornetor.strawberry.chapters;

import android.content.Context;
import android.graphics.Canvas;

public class Chapter2 {
    private boolean end;
    private Monster monsters1;
    private Monster monsters2;
    private Player player;
    private int i;

    /**
     * Package-private rather than private, and set back to zero at the start of each playChapter
     * call.
     */
    int spawnIndex1;
    /**
     * Shared by the addBreak calls on both monsters1 and monsters2, so the break numbering runs on
     * across both instances.
     */
    int breakIndex;
    int spawnIndex2;

    public Chapter2(Context context, Player player) {
        monsters1 = new Monster(player, context, 1, 200);
        monsters2 = new Monster(player, context, 2, 150);
        this.player = player;
        end = false;
    }

    public void playChapter(Canvas c) {
        spawnIndex1 = 0;
        breakIndex = 0;
        spawnIndex2 = 0;

        waves:
        {
            //wave1
            monsters2.addMonster(spawnIndex2, 1, 1, 0);
            spawnIndex2++;
            // Break calls move between instances as the waves go on, but each call takes the next
            // value of the shared breakIndex.
            if (monsters2.addBreak(breakIndex, 1.0f)) break waves;
            breakIndex++;
            //wave1 end

            //wave2
            for (i = 0; i < 4; i++) {
                monsters1.addMonster(spawnIndex1, 7, 0, 0);
                spawnIndex1++;
                if (monsters1.addBreak(breakIndex, 1.2f)) break waves;
                breakIndex++;
            }
            //wave2 end

            //wave3
            for (i = 0; i < 2; i++) {
                // 6 - i gives first arguments 6 and then 5 over the two passes, and each is paired
                // with a spawn at first argument 1 with third argument 2.
                monsters1.addMonster(spawnIndex1, 6 - i, 0, 0);
                spawnIndex1++;
                monsters1.addMonster(spawnIndex1, 1, 2, 0);
                spawnIndex1++;
                if (monsters1.addBreak(breakIndex, 1.2f)) break waves;
                breakIndex++;
            }
            //wave3 end

            //wave4
            for (i = 0; i < 2; i++) {
                monsters1.addMonster(spawnIndex1, 4, 0, 0);
                spawnIndex1++;
                monsters1.addMonster(spawnIndex1, 2, 2, 0);
                spawnIndex1++;
                if (monsters1.addBreak(breakIndex, 1.2f)) break waves;
                breakIndex++;
            }
            breakIndex++;
            //wave4 end

            //wave5
            for (i = 0; i < 1; i++) {
                monsters1.addMonster(spawnIndex1, 3, 0, 0);
                spawnIndex1++;
                monsters1.addMonster(spawnIndex1, 3, 2, 0);
                spawnIndex1++;
                if (monsters1.addBreak(breakIndex, 1.2f)) break waves;
                breakIndex++;
            }
            //wave5 end

            //wave6
            for (i = 0; i < 4; i++) {
                monsters1.addMonster(spawnIndex1, 3, 0, 0);
                spawnIndex1++;
                monsters1.addMonster(spawnIndex1, 4, 2, 0);
                spawnIndex1++;
                if (monsters1.addBreak(breakIndex, 1.2f)) break waves;
                breakIndex++;
            }
            // After the loop, one monsters2 spawn with first argument 40 is added, followed by a
            // break of 9 taken through monsters1.
            monsters2.addMonster(spawnIndex2, 40, 1, 0);
            spawnIndex2++;
            if (monsters1.addBreak(breakIndex, 9)) break waves;
            breakIndex++;
            //wave6 end

            //wave7
            for (i = 1; i < 18; i++) {
                monsters2.addMonster(spawnIndex2, i, 1, 0);
                spawnIndex2++;
                if (monsters2.addBreak(breakIndex, 1)) break waves;
                breakIndex++;
                i = i+3;
            }
            //wave7 end

            //wave8
            monsters1.addMonster(spawnIndex1, 1, 0, 0);
            spawnIndex1++;
            if (monsters1.addBreak(breakIndex, 4)) break waves;
            breakIndex++;
            //wave8 end

            //wave9
            monsters2.addMonster(spawnIndex2, 35, 2, 0);
            spawnIndex2++;
            if (monsters2.addBreak(breakIndex, 1)) break waves;
            breakIndex++;
            monsters2.addMonster(spawnIndex2, 35, 2, 0);
            spawnIndex2++;
            if (monsters2.addBreak(breakIndex, 10)) break waves;
            breakIndex++;
            //wave9 end

            //wave10
            monsters1.addMonster(spawnIndex1, 1, 1, 0);
            spawnIndex1++;
            if (monsters1.addBreak(breakIndex, 4)) break waves;
            breakIndex++;
            //wave10 end

            //wave11
            monsters2.addMonster(spawnIndex2, 17, 0, 0);
            spawnIndex2++;
            monsters2.addMonster(spawnIndex2, 17, 2, 0);
            spawnIndex2++;
            if (monsters2.addBreak(breakIndex, 1)) break waves;
            breakIndex++;
            monsters2.addMonster(spawnIndex2, 17, 0, 0);
            spawnIndex2++;
            monsters2.addMonster(spawnIndex2, 17, 2, 0);
            spawnIndex2++;
            if (monsters2.addBreak(breakIndex, 10)) break waves;
            //wave11 end

            //wave12
            monsters1.addMonster(spawnIndex1, 1, 2, 0);
            spawnIndex1++;
            if (monsters1.addBreak(breakIndex, 4)) break waves;
            breakIndex++;
            //wave12 end

            //wave13
            monsters2.addMonster(spawnIndex2, 35, 0, 0);
            spawnIndex2++;
            if (monsters2.addBreak(breakIndex, 1)) break waves;
            breakIndex++;
            monsters2.addMonster(spawnIndex2, 35, 0, 0);
            spawnIndex2++;
            // setEnd is called on both instances only here, after the last spawn, and end is set
            // at the same point.
            monsters2.setEnd();
            monsters1.setEnd();
            end = true;
            //wave13 end
        }

        monsters1.pMonster(c);
        monsters2.pMonster(c);

        // Walking the waves to the end is not enough: both instances must also return true from
        // getEnd.
        if(monsters1.getEnd() && monsters2.getEnd() && end){
            player.doGradz();
        }

    }
}
