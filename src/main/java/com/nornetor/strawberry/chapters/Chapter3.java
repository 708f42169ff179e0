/*
 * Plays a chapter from four Monster instances. monsters3 and monsters32 receive matching spawns,
 * and breakIndex1 and breakIndex3 keep separate break numbering for monsters1 and monsters3. Wave
 * 2 has no break, so its three monsters2 spawns and the first pass of wave 3 follow straight on.
 * As in the other chapters, a true addBreak leaves the waves block for that call, and every
 * instance is then given the canvas.
 */
package com.nornetor.strawberry.chapters;

import android.content.Context;
import android.graphics.Canvas;

public class Chapter3 {
    private boolean end;
    private Monster monsters1;
    private Monster monsters2;
    private Monster monsters3;
    private Monster monsters32;
    private Player player;
    private int i;

    private int spawnIndex1;
    private int spawnIndex2;
    private int spawnIndex3;
    private int spawnIndex32;
    private int column;
    private int breakIndex1;
    private int breakIndex3;

    public Chapter3(Context context, Player player) {
        monsters1 = new Monster(player, context, 1, 200);
        monsters2 = new Monster(player, context, 2, 150);
        monsters3 = new Monster(player, context, 3, 20);
        monsters32 = new Monster(player, context, 32, 20);
        this.player = player;
        end = false;
    }

    public void playChapter(Canvas c) {
        spawnIndex1 = 0;
        spawnIndex2 = 0;
        spawnIndex3 = 0;
        spawnIndex32 = 0;
        breakIndex1 = 0;
        breakIndex3 = 0;

        waves:
        {
            //wave1
            monsters3.addMonster(spawnIndex3, 1, 0, 0);
            spawnIndex3++;
            monsters32.addMonster(spawnIndex32, 1, 2, 0);
            spawnIndex32++;
            if (monsters3.addBreak(breakIndex3, 1.2f)) break waves;
            breakIndex3++;
            //wave1 end

            //wave2
            monsters2.addMonster(spawnIndex2, 1, 0, 0);
            spawnIndex2++;
            monsters2.addMonster(spawnIndex2, 1, 1, 0);
            spawnIndex2++;
            monsters2.addMonster(spawnIndex2, 1, 2, 0);
            spawnIndex2++;
            //wave2 end

            //wave3
            column = 4;
            // The 33 passes are split into thirds by i / 11. column is 4 for i from 0 to 10, 6 for
            // i from 11 to 21, and 1 for i from 22 to 32. The second spawn uses 7 - column, which
            // gives 3, 1 and 6.
            for(i=0; i<33; i++){


                // Here the break comes before the spawns of each pass. It is 8 at i = 11 and i =
                // 22, where column changes, and 1.2 otherwise. i == 0 is listed so that the first
                // pass, where 0 % 11 is 0, also gets 1.2.
                if(i % 11 != 0 || i == 0){
                    if(monsters1.addBreak(breakIndex1, 1.2f)) break waves;
                    breakIndex1++;
                }else{
                    if(monsters1.addBreak(breakIndex1, 8)) break waves;
                    breakIndex1++;
                }

                if (i / 11 >= 1) column = 6;
                if (i / 11 >= 2) column = 1;

                monsters1.addMonster(spawnIndex1, column, 0, 0);
                spawnIndex1++;
                monsters1.addMonster(spawnIndex1, 7-column, 2, 0);
                spawnIndex1++;

                // Only even i qualify, so there are 17 paired spawns on monsters3 and monsters32,
                // each with first argument 5 and fourth argument 4.
                if(i % 2 == 0) {
                    monsters3.addMonster(spawnIndex3, 5, 0, 4);
                    spawnIndex3++;
                    monsters32.addMonster(spawnIndex32, 5, 2, 4);
                    spawnIndex32++;
                }

                // Each clause names an i inside the range where column has that value, so
                // monsters2 gets exactly three spawns with first argument 40, at i = 8, 19 and 27.
                if ((column == 4 && i == 8) || (column == 6 && i == 19) || (column == 1 && i == 27)) {
                    monsters2.addMonster(spawnIndex2, 40, 1, 0);
                    spawnIndex2++;
                }

            }

            monsters1.setEnd();
            monsters2.setEnd();
            end = true;
            //wave3 end
        }


        monsters1.pMonster(c);
        monsters2.pMonster(c);
        monsters3.pMonster(c);
        monsters32.pMonster(c);


        // player.doGradz runs only when all four getEnd results and end are true.
        if(monsters1.getEnd() && monsters2.getEnd() && monsters32.getEnd() && monsters3.getEnd() && end){
            player.doGradz();
        }
    }
}
