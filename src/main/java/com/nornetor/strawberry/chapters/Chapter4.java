/*
 * Plays a chapter from four Monster instances with one break counter, and monsters3 takes every
 * addBreak call. Spawns go to monsters3, monsters32 and monsters2, while monsters4 gets no
 * addMonster call here. Each playChapter call replays the waves from index zero and leaves at the
 * first addBreak that returns true. All four instances are then given the canvas, and
 * player.doGradz also requires end.
 */
package com.nornetor.strawberry.chapters;

import android.content.Context;
import android.graphics.Canvas;

public class Chapter4 {
    private boolean end;
    private Monster monsters4;
    private Monster monsters2;
    private Monster monsters3;
    private Monster monsters32;
    private Player player;
    private int i;

    private int spawnIndex2;
    private int spawnIndex3;
    private int spawnIndex32;
    /**
     * All break calls go through monsters3, even when the spawn just before was added to
     * monsters32.
     */
    private int breakIndex;

    public Chapter4(Context context, Player player) {
        monsters4 = new Monster(player, context, 4, 200);
        monsters2 = new Monster(player, context, 2, 150);
        monsters3 = new Monster(player, context, 3, 40);
        monsters32 = new Monster(player, context, 32, 40);
        this.player = player;
        end = false;
    }

    public void playChapter(Canvas c) {
        spawnIndex2 = 0;
        spawnIndex3 = 0;
        spawnIndex32 = 0;
        breakIndex = 0;

        waves:
        {
            //wave1
            monsters3.addMonster(spawnIndex3, 4, 0, 0);
            spawnIndex3++;
            if (monsters3.addBreak(breakIndex, 1.2f)) break waves;
            breakIndex++;
            //wave1 end

            //wave2
            for(i=0; i<4; i++) {
                monsters32.addMonster(spawnIndex32, 4, 2, 0);
                spawnIndex32++;
                if (monsters3.addBreak(breakIndex, 1.2f)) break waves;
                breakIndex++;

                monsters3.addMonster(spawnIndex3, 4, 0, 0);
                spawnIndex3++;
                if (monsters3.addBreak(breakIndex, 1.2f)) break waves;
                breakIndex++;
            }
            //wave2 end

            //wave3
            if (monsters3.addBreak(breakIndex, 6)) break waves;
            breakIndex++;
            //wave3 end

            //wave4
            for(i=0; i<16; i++) {
                monsters3.addMonster(spawnIndex3, 1, 0, 0);
                spawnIndex3++;

                if(i % 8 == 0) {
                    monsters2.addMonster(spawnIndex2, 40, 1, 0);
                    spawnIndex2++;
                }

                monsters32.addMonster(spawnIndex32, 1, 2, 0);
                spawnIndex32++;

                if (monsters3.addBreak(breakIndex, 0.5f)) break waves;
                breakIndex++;
            }
            //wave4 end
            monsters4.setEnd();
            monsters32.setEnd();
            monsters3.setEnd();
            end = true;
        }


        // monsters4 is given the canvas and checked with getEnd even though no spawn is added to
        // it.
        monsters4.pMonster(c);
        monsters2.pMonster(c);
        monsters3.pMonster(c);
        monsters32.pMonster(c);

        if(monsters4.getEnd() && monsters2.getEnd() && monsters32.getEnd() && monsters3.getEnd() && end){
            player.doGradz();
        }

    }
}
