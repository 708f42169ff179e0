/*
 * Plays a chapter from monsters4 and monsters5, with monsters5 taking every addBreak call through
 * one shared breakIndex. Each playChapter call sets the counters to zero and replays the waves,
 * and leaves at the first addBreak that returns true. Both instances are then given the canvas.
 * player.doGradz runs when both getEnd results and end are true.
 */
package com.nornetor.strawberry.chapters;

import android.content.Context;
import android.graphics.Canvas;

public class Chapter7 {
    private boolean end;
    private Monster monsters4;
    private Monster monsters5;
    private Player player;
    private int i;

    private int spawnIndex4;
    private int spawnIndex5;
    private int breakIndex;

    public Chapter7(Context context, Player player) {
        monsters4 = new Monster(player, context, 4, 35);
        monsters5 = new Monster(player, context, 5, 150);
        this.player = player;
        end = false;
    }

    public void playChapter(Canvas c) {

        spawnIndex5 = 0;
        spawnIndex4 = 0;
        breakIndex = 0;

        waves:
        {
            //wave1
            monsters4.addMonster(spawnIndex4, 8, 1, 0);
            spawnIndex4++;
            for (i = 0; i < 3; i++) {
                monsters5.addMonster(spawnIndex5, 6, 0, 0);
                spawnIndex5++;
                if (monsters5.addBreak(breakIndex, 1.2f)) break waves;
                breakIndex++;
            }
            //wave1 end

            //wave2
            for (i = 0; i < 12; i++) {
                monsters5.addMonster(spawnIndex5, (12 - i) / 2, 0, 0);
                spawnIndex5++;
                monsters5.addMonster(spawnIndex5, 6 - (13 - i) / 2, 2, 0);
                spawnIndex5++;
                // i % 3 == 0 holds at i = 0, 3, 6 and 9, so monsters4 gets four spawns with first
                // argument 3 during this wave.
                if (i % 3 == 0) {
                    monsters4.addMonster(spawnIndex4, 3, 1, 0);
                    spawnIndex4++;
                }
                if (monsters5.addBreak(breakIndex, 1.2f)) break waves;
                breakIndex++;
            }
            //wave2 end

            //wave3
            for (i = 0; i < 3; i++) {
                monsters5.addMonster(spawnIndex5, 6, 2, 0);
                spawnIndex5++;
                if (monsters5.addBreak(breakIndex, 1.2f)) break waves;
                breakIndex++;
            }
            // An extra 1.2 break with no spawn separates the third-argument-2 group from the
            // third-argument-0 group.
            if (monsters5.addBreak(breakIndex, 1.2f)) break waves;
            breakIndex++;
            for (i = 0; i < 5; i++) {
                monsters5.addMonster(spawnIndex5, 6, 0, 0);
                spawnIndex5++;
                if (monsters5.addBreak(breakIndex, 1.2f)) break waves;
                breakIndex++;
            }
            //wave3 end

            //wave4
            for (i = 0; i < 4; i++) {
                monsters4.addMonster(spawnIndex4, 2, 2, 0);
                spawnIndex4++;
                if (monsters5.addBreak(breakIndex, 0.5f)) break waves;
                breakIndex++;
            }
            //wave4 end
            monsters4.setEnd();
            monsters5.setEnd();
            end = true;
        }


        monsters4.pMonster(c);
        monsters5.pMonster(c);


        if(monsters4.getEnd() && monsters5.getEnd() && end){
            player.doGradz();
        }

    }
}
