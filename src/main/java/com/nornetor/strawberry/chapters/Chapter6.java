/*
 * Plays a chapter that is led by monsters5, which takes every addBreak call through one shared
 * breakIndex. monsters4, monsters3 and monsters32 also receive spawns. Each playChapter call
 * replays the waves from index zero and leaves the labeled block at the first addBreak that
 * returns true. All four instances are then given the canvas, and player.doGradz also needs end.
 */
package com.nornetor.strawberry.chapters;

import android.content.Context;
import android.graphics.Canvas;

public class Chapter6 {
    private boolean end;
    private Monster monsters4;
    private Monster monsters5;
    private Monster monsters3;
    private Monster monsters32;
    private Player player;
    private int i;

    private int spawnIndex5;
    private int spawnIndex4;
    private int spawnIndex3;
    private int spawnIndex32;
    private int breakIndex;

    public Chapter6(Context context, Player player) {
        monsters4 = new Monster(player, context, 4, 35);
        monsters5 = new Monster(player, context, 5, 35);
        monsters3 = new Monster(player, context, 3, 40);
        monsters32 = new Monster(player, context, 32, 40);
        this.player = player;
        end = false;
    }

    public void playChapter(Canvas c) {
        spawnIndex5 = 0;
        spawnIndex4 = 0;
        spawnIndex3 = 0;
        spawnIndex32 = 0;
        breakIndex = 0;

        waves:
        {
            //wave1
            monsters5.addMonster(spawnIndex5, 1, 1, 0);
            spawnIndex5++;
            if (monsters5.addBreak(breakIndex, 5)) break waves;
            breakIndex++;
            //wave1 end

            //wave2
            monsters5.addMonster(spawnIndex5, 7, 1, 0);
            spawnIndex5++;
            if (monsters5.addBreak(breakIndex, 4)) break waves;
            breakIndex++;
            //wave2 end

            //wave3
            for(i=1; i<5; i++) {
                monsters5.addMonster(spawnIndex5, i, 1, 0);
                spawnIndex5++;
                if (monsters5.addBreak(breakIndex, 1.2f)) break waves;
                breakIndex++;
            }
            //wave3 end

            //wave4
            for (i = 0; i < 3; i++) {
                monsters4.addMonster(spawnIndex4, 1, i, 0);
                spawnIndex4++;
            }
            if (monsters5.addBreak(breakIndex, 4)) break waves;
            breakIndex++;
            //wave4 end

            //wave5
            for (i = 0; i < 5; i++) {
                monsters3.addMonster(spawnIndex3, 9, 1, 0);
                spawnIndex3++;
                monsters32.addMonster(spawnIndex32, 9, 1, 0);
                spawnIndex32++;
                if (monsters5.addBreak(breakIndex, 1)) break waves;
                breakIndex++;
            }
            //wave5 end

            //wave6
            if (monsters5.addBreak(breakIndex, 5)) break waves;
            breakIndex++;
            //wave6 end

            //wave7
            monsters5.addMonster(spawnIndex5, 7, 1, 0);
            spawnIndex5++;
            if (monsters5.addBreak(breakIndex, 1.5f)) break waves;
            breakIndex++;
            //wave7 end

            //wave8
            monsters4.addMonster(spawnIndex4, 8, 1, 0);
            spawnIndex4++;
            monsters4.setEnd();
            monsters5.setEnd();
            end = true;
            //wave8 end
        }

        monsters4.pMonster(c);
        monsters5.pMonster(c);
        monsters3.pMonster(c);
        monsters32.pMonster(c);

        // player.doGradz runs only when all four getEnd results and end are true.
        if(monsters4.getEnd() && monsters5.getEnd() && monsters32.getEnd() && monsters3.getEnd() && end){
            player.doGradz();
        }

    }
}
