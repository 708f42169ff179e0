/*
 * Plays a chapter whose spawns go to monsters1, then monsters4, with monsters3 and monsters32
 * alongside. Every break is taken through monsters3 using one shared breakIndex. Each playChapter
 * call sets all counters to zero and replays the waves, and leaves the block at the first addBreak
 * that returns true. All four instances are then given the canvas, and player.doGradz requires
 * every getEnd result and end.
 */
package com.nornetor.strawberry.chapters;

import android.content.Context;
import android.graphics.Canvas;

public class Chapter5 {
    private boolean end;
    private Monster monsters4;
    private Monster monsters1;
    private Monster monsters3;
    private Monster monsters32;
    private Player player;
    private int i;

    private int spawnIndex1;
    private int spawnIndex3;
    private int spawnIndex32;
    private int spawnIndex4;
    private int breakIndex;

    public Chapter5(Context context, Player player) {
        monsters4 = new Monster(player, context, 4, 35);
        monsters1 = new Monster(player, context, 1, 35);
        monsters3 = new Monster(player, context, 3, 40);
        monsters32 = new Monster(player, context, 32, 40);
        this.player = player;
        end = false;
    }

    public void playChapter(Canvas c) {
        spawnIndex1 = 0;
        spawnIndex4 = 0;
        spawnIndex3 = 0;
        spawnIndex32 = 0;
        breakIndex = 0;

        waves:
        {
            //wave1
            for (i = 0; i < 4; i++) {
                monsters1.addMonster(spawnIndex1, 1, 0, 0);
                spawnIndex1++;
                monsters1.addMonster(spawnIndex1, 1, 2, 0);
                spawnIndex1++;
                // Wave 1 only spawns on monsters1, yet its breaks go through monsters3, which
                // takes every break in this chapter.
                if (monsters3.addBreak(breakIndex, 1.2f)) break waves;
                breakIndex++;
            }
            //wave1 end

            //wave2
            for (i = 0; i < 7; i++) {
                monsters1.addMonster(spawnIndex1, 1, 0, 0);
                spawnIndex1++;
                monsters1.addMonster(spawnIndex1, 1, 2, 0);
                spawnIndex1++;

                monsters3.addMonster(spawnIndex3, 1, 0, 0);
                spawnIndex3++;
                monsters32.addMonster(spawnIndex32, 1, 2, 0);
                spawnIndex32++;

                if (monsters3.addBreak(breakIndex, 1.2f)) break waves;
                breakIndex++;
            }
            //wave2 end

            //wave3
            for (i = 0; i < 9; i++) {
                monsters4.addMonster(spawnIndex4, 1, 0, 0);
                spawnIndex4++;
                monsters4.addMonster(spawnIndex4, 1, 2, 0);
                spawnIndex4++;

                monsters3.addMonster(spawnIndex3, 1, 0, 0);
                spawnIndex3++;
                monsters32.addMonster(spawnIndex32, 1, 2, 0);
                spawnIndex32++;

                if (monsters3.addBreak(breakIndex, 1.2f)) break waves;
                breakIndex++;
            }
            //wave3 end

            //wave4
            if (monsters3.addBreak(breakIndex, 4)) break waves;
            breakIndex++;
            monsters4.addMonster(spawnIndex4, 8, 1, 0);
            spawnIndex4++;
            if (monsters3.addBreak(breakIndex, 4)) break waves;
            breakIndex++;
            monsters4.addMonster(spawnIndex4, 8, 1, 0);
            monsters4.setEnd();
            end = true;
            //wave4 end
        }



        monsters4.pMonster(c);
        monsters1.pMonster(c);
        monsters3.pMonster(c);
        monsters32.pMonster(c);

        // All four getEnd results and end must be true before player.doGradz runs.
        if(monsters4.getEnd() && monsters1.getEnd() && monsters32.getEnd() && monsters3.getEnd() && end){
            player.doGradz();
        }

    }
}
