/*
 * Plays a chapter as a fixed list of monster spawns and timed breaks, all sent to one Monster.
 * Each playChapter call sets the spawn and break counters back to zero and walks the list again,
 * so every call produces the same index values. The first addBreak that returns true leaves the
 * waves block, and later waves are not reached on that call. In every case the canvas is then
 * passed to pMonster, and player.doGradz runs once the whole list has been walked and the
 * Monster's getEnd returns true.
 */
package com.nornetor.strawberry.chapters;

import android.content.Context;
import android.graphics.Canvas;

public class Chapter1 {
    /**
     * Set to true only on a pass that reaches the last wave without any addBreak returning true;
     * playChapter never sets it back to false.
     */
    private boolean end;
    private Monster monsters1;
    private Player player;
    private int i;


    private int spawnIndex1;
    private int breakIndex;

    public Chapter1(Context context, Player player) {
        monsters1 = new Monster(player, context, 1, 100);
        this.player = player;
        end = false;
    }

    public void playChapter(Canvas c) {
        spawnIndex1 = 0;
        breakIndex = 0;

        // The two counters move separately: each addMonster call uses the next spawn index, and
        // each addBreak call uses the next break index.
        waves:
        {
            //wave1
            monsters1.addMonster(spawnIndex1, 1, 1, 0);
            spawnIndex1++;
            if (monsters1.addBreak(breakIndex, 10)) break waves;
            breakIndex++;
            //wave1 end

            //wave2
            monsters1.addMonster(spawnIndex1, 2, 1, 0);
            spawnIndex1++;
            if (monsters1.addBreak(breakIndex, 10)) break waves;
            breakIndex++;
            //wave2 end

            //wave3
            for (i = 1; i < 5; i++) {
                monsters1.addMonster(spawnIndex1, i, 2, 0);
                spawnIndex1++;
                monsters1.addMonster(spawnIndex1, i, 0, 0);
                spawnIndex1++;
                if (monsters1.addBreak(breakIndex, 1.2f)) break waves;
                breakIndex++;
            }
            //wave3 end

            //wave4
            for (i = 1; i < 7; i++) {
                monsters1.addMonster(spawnIndex1, i, 1, 0);
                spawnIndex1++;
                if (monsters1.addBreak(breakIndex, 1.2f)) break waves;
                breakIndex++;
            }
            if (monsters1.addBreak(breakIndex, 10)) break waves;
            breakIndex++;
            //wave4 end

            //wave5
            for (i = 0; i < 2; i++) {
                monsters1.addMonster(spawnIndex1, 8, 1, 0);
                spawnIndex1++;
                if (monsters1.addBreak(breakIndex, 1.2f)) break waves;
                breakIndex++;
            }
            //wave5 end
            monsters1.setEnd();
            end = true;
        }



        monsters1.pMonster(c);

        if(monsters1.getEnd() && end){
            player.doGradz();
        }

    }

}
