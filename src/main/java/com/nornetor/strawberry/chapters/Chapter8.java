/*
 * Plays a chapter from monsters4, monsters5 and monsters6, with monsters6 taking every addBreak
 * call through one shared breakIndex. Each playChapter call sets the counters to zero and replays
 * the waves, and leaves the block at the first addBreak that returns true. All three instances are
 * then given the canvas. player.doGradz requires every getEnd result and end.
 */
package com.nornetor.strawberry.chapters;

import android.content.Context;
import android.graphics.Canvas;

public class Chapter8 {
    private boolean end;
    private Monster monsters4;
    private Monster monsters5;
    private Monster monsters6;
    private Player player;
    private int i;

    private int spawnIndex4;
    private int spawnIndex5;
    private int spawnIndex6;

    private int breakIndex;

    public Chapter8(Context context, Player player) {
        monsters4 = new Monster(player, context, 4, 35);
        monsters5 = new Monster(player, context, 5, 150);
        monsters6 = new Monster(player, context, 6, 150);
        this.player = player;
        end = false;
    }

    public void playChapter(Canvas c) {
        spawnIndex6 = 0;
        spawnIndex5 = 0;
        spawnIndex4 = 0;
        breakIndex = 0;

        waves:
        {
            //wave0
            monsters6.addMonster(spawnIndex6, 1, 1, 0);
            spawnIndex6++;
            if (monsters6.addBreak(breakIndex, 5)) break waves;
            breakIndex++;
            //wave0 end

            //wave1
            for (i = 0; i < 3; i++) {
                monsters6.addMonster(spawnIndex6, 3, 1, 0);
                spawnIndex6++;
                if (monsters6.addBreak(breakIndex, 1.2f)) break waves;
                breakIndex++;
            }
            //wave1 end

            //wave2
            for (i = 1; i < 9; i++) {
                monsters4.addMonster(spawnIndex4, i, 0, i - 1);
                spawnIndex4++;
                if (monsters6.addBreak(breakIndex, 0.3f)) break waves;
                breakIndex++;
            }
            //wave2 end

            //wave3
            if (monsters6.addBreak(breakIndex, 3)) break waves;
            breakIndex++;
            //wave3 end

            //wave4
            monsters5.addMonster(spawnIndex5, 7, 1, 0);
            spawnIndex5++;
            if (monsters6.addBreak(breakIndex, 1.4f)) break waves;
            breakIndex++;
            //wave4 end

            //wave5

            monsters6.addMonster(spawnIndex6, 8, 1, 0);
            spawnIndex6++;
            if (monsters6.addBreak(breakIndex, 6)) break waves;
            breakIndex++;
            //wave5 end


            //wave6
            for (i = 1; i < 9; i++) {
                monsters4.addMonster(spawnIndex4, 1, 0, 0);
                spawnIndex4++;
                monsters4.addMonster(spawnIndex4, 1, 2, 0);
                spawnIndex4++;
                monsters6.addMonster(spawnIndex6, 2, 0, 1);
                spawnIndex6++;
                monsters6.addMonster(spawnIndex6, 2, 2, 1);
                spawnIndex6++;
                if (monsters6.addBreak(breakIndex, 1.2f)) break waves;
                breakIndex++;
            }
            //wave6 end



            //wave7
            for (i = 0; i < 3; i++) {
                monsters5.addMonster(spawnIndex5, 7, 1, 1);
                spawnIndex5++;
                if (monsters6.addBreak(breakIndex, 1.2f)) break waves;
                breakIndex++;
            }
            //wave7 end

            monsters4.setEnd();
            monsters5.setEnd();
            monsters6.setEnd();
            end = true;
        }



        monsters4.pMonster(c);
        monsters5.pMonster(c);
        monsters6.pMonster(c);


        // player.doGradz runs only when all three getEnd results and end are true.
        if(monsters4.getEnd() && monsters5.getEnd() && monsters6.getEnd() && end){
            player.doGradz();
        }
    }
}
