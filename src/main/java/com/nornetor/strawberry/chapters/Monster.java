/*
 * Keeps a fixed pool of one kind of monster and runs it frame by frame. A slot counts as free
 * whenever its y is at or below the field's bottom, so spawning moves a slot above the top, and a
 * kill or a hit on the player pushes it back down. addMonster spawns a row once per wave index and
 * addBreak times the pause after it. pMonster, called every frame, moves each live slot, tests it
 * against the player, the player's shots and heal zones, and draws it with an HP bar. Shot y
 * values read from the player at the start are written back at the end.
 */
package com.nornetor.strawberry.chapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.nornetor.R;

public class Monster {
    private float scaleX;
    private float scaleY;
    private int monsterId;
    private float fieldWidth;
    private float fieldHeight;
    private float[] monsterX;
    private float[] monsterY;
    private float[] monsterHp;
    private float[] monsterSpeedX;
    private float speedY;
    private float maxHp;
    private float hpBarHeight;
    private float monsterWidth;
    private float monsterHeight;
    private Bitmap bitmap;
    private Bitmap bitmapAlt;
    private Paint hpBarPaint;
    private float buf;
    private float firstX;
    private boolean spawning;
    private boolean noMonsters;
    private boolean hasSpell;
    /**
     * Length of the per-wave flag arrays, so wave indices given to addMonster and addBreak must
     * lie from 0 to 99.
     */
    static int BIG = 100;
    private float shotDamage;
    /**
     * One flag per wave index, true until that index has spawned its row.
     */
    private boolean[] addPending;
    /**
     * True until that wave's pause has run out.
     */
    private boolean[] breakPending;
    /**
     * True until the first addBreak call for that wave has set its pause length.
     */
    private boolean[] breakFresh;
    private int shotSlots;
    private float shotWidth;
    private float shotHeight;
    /**
     * Per-slot countdown; it drives the two-sprite animation of kinds with a spell and is the heal
     * countdown of kind 6.
     */
    private int[] spellTimer;
    private static int spellBaseTime = 5;
    private int damage;
    private int loot;
    /**
     * Frames left in the current pause; one counter serves every wave index of this pool.
     */
    private int time;
    private float startSpeedX;
    private Player player;
    private float playerX;
    private float playerY;
    /**
     * Offsets from the player's position that outline the player's hitbox, scaled like the
     * sprites.
     */
    private float hitLeft;
    private float hitMidLeft;
    private float hitRight;
    private float hitTop;
    private float hitMidTop;
    private float hitBottom;
    private int size;
    /**
     * healTime is already 100 here because field initializers run before the constructor body.
     * Every slot starts at fieldHeight, which marks it free, so nothing is drawn until addM runs.
     * monsterId must be one of the kinds listed, because the bitmap's size is read after the
     * branches.
     */
    public Monster(Player player, Context context, int monsterId, int size) {
        healRadius = player.getHCR();
        hpBarPaint =new Paint();
        hpBarPaint.setColor(Color.RED);
        startSpeedX = 0;
        this.monsterId = monsterId;
        hasSpell = false;
        this.player = player;
        shotDamage = player.getSdmg();
        shotWidth = player.getShotw();
        shotHeight = player.getShoth();
        this.shotSlots = player.getAShot();
        addPending = new boolean[BIG];
        breakPending = new boolean[BIG];
        breakFresh = new boolean[BIG];
        for (int i=0;i< BIG;i++) {
            breakPending[i] = true;
            breakFresh[i] = true;
            addPending[i] = true;
        }
        scaleX = player.skalax;
        scaleY = player.skalay;
        this.size = size;
        hpBarHeight = scaleY*8;
        // The field is the background bitmap's size scaled to the screen; sprites bounce off its
        // sides and are freed at its bottom.
        fieldWidth = BitmapFactory.decodeResource(context.getResources(), R.drawable.mainback).getWidth()*scaleX;
        fieldHeight = BitmapFactory.decodeResource(context.getResources(), R.drawable.mainback).getHeight()*scaleY;
        monsterX = new float[size];
        monsterY = new float[size];
        monsterHp = new float[size];
        monsterSpeedX = new float[size];
        spellTimer = new int[size];
        for(int i=0;i<size;i++) {
            monsterY[i] = fieldHeight;
            monsterSpeedX[i] = 0;
        }
        hitLeft = scaleX*8;
        hitMidLeft = scaleX*23;
        hitRight = scaleX*34;
        hitTop = scaleY*8;
        hitMidTop = scaleY*25;
        hitBottom = scaleY*40;
        if (monsterId==1) {
            bitmap = skaluj(BitmapFactory.decodeResource(context.getResources(), R.drawable.zaba1));
            maxHp = 40;
            speedY = scaleY;
            damage = 9;
            loot = 4;
        }
        if (monsterId==2) {
            bitmap = skaluj(BitmapFactory.decodeResource(context.getResources(), R.drawable.pkijanka));
            bitmapAlt = skaluj(BitmapFactory.decodeResource(context.getResources(), R.drawable.lkijanka));
            maxHp = 25;
            speedY = scaleY*4;
            damage = 4;
            loot = 6;
            hasSpell = true;
        }
        if (monsterId==3) {
            bitmap = skaluj(BitmapFactory.decodeResource(context.getResources(), R.drawable.zaba2));
            maxHp = 100;
            speedY = scaleY;
            startSpeedX = scaleX*2;
            damage = 40;
            loot = 12;
        }
        if (monsterId==4) {
            bitmap = skaluj(BitmapFactory.decodeResource(context.getResources(), R.drawable.zaba31));
            bitmapAlt = skaluj(BitmapFactory.decodeResource(context.getResources(), R.drawable.zaba32));
            maxHp = 150;
            speedY = scaleY*2;
            damage = 70;
            loot = 19;
            hasSpell = true;
        }
        if (monsterId==5) {
            bitmap = skaluj(BitmapFactory.decodeResource(context.getResources(), R.drawable.zaba4));
            maxHp = 600;
            speedY = scaleY*1;
            damage = 220;
            loot = 35;
        }
        if (monsterId==6) {
            bitmap = skaluj(BitmapFactory.decodeResource(context.getResources(), R.drawable.zaba5));
            maxHp = 350;
            speedY = scaleY*1;
            damage = 400;
            loot = 70;
        }

        // Kind 32 matches kind 3 except that its sideways speed starts negative, so it drifts left
        // first.
        if (monsterId==32) {
            bitmap = skaluj(BitmapFactory.decodeResource(context.getResources(), R.drawable.zaba2));
            maxHp = 100;
            speedY = scaleY;
            startSpeedX = -scaleX*2;
            damage = 40;
            loot = 12;
        }

        monsterWidth = bitmap.getWidth();
        monsterHeight = bitmap.getHeight();
        // Spell kinds get a random animation phase from 0 to 4 and kind 6 a random heal delay from
        // 0 to 99, so members of one wave do not act in step.
        for (int i=0;i<size;i++) {
            monsterHp[i] = maxHp;
            monsterSpeedX[i] = startSpeedX;
            if (hasSpell)
                randspell(i,spellBaseTime);
            if (monsterId==6)
                randspell(i,healTime);
        }
    }

    /**
     * Sets the slot's timer to a random whole number from 0 to baseTime minus one.
     */
    public void randspell(int id, int baseTime) {
        spellTimer[id] = (int)(Math.random()*baseTime);
    }

    /**
     * Scales by the player's screen factors without filtering.
     */
    public Bitmap skaluj(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap,(int)(bitmap.getWidth()*scaleX),(int)(bitmap.getHeight()*scaleY),false);
    }

    private float[] shotX;
    private float[] shotY;
    private int[] healc;
    private float[] healY;
    private float[] healX;
    private float healRadius;

    public void pMonster(Canvas canvas) {
        shotX = player.getShotsx();
        shotY = player.getShotsy();
        healc = player.gethealc();
        healY = player.gethealcy();
        healX = player.gethealcx();
        // Stays true only if no slot is live in this frame; getEnd reports it.
        noMonsters = true;
        for (int i=0;i<size;i++) {
            if (monsterY[i]<fieldHeight) {
                noMonsters = false;
                if (monsterId==6) {
                    spellTimer[i]--;
                    // Kind 6 drops a heal zone at its centre every healTime frames.
                    if (spellTimer[i]<=0) {
                        spellTimer[i] = healTime;
                        player.addheal(monsterX[i]+monsterWidth/2,monsterY[i]+monsterHeight/2);
                    }
                }
                // Kind 4 steps speedY pixels straight toward the player each frame; dividing by
                // the distance buf turns the offset into a unit direction.
                if (monsterId==4) {
                    buf = (float)Math.sqrt(Math.pow(player.getX()-monsterX[i],2)+Math.pow(player.getY()-monsterY[i],2));
                    monsterX[i] +=  speedY*(player.getX()-monsterX[i])/buf;
                    monsterY[i] +=  speedY*(player.getY()-monsterY[i])/buf;
                } else {
                    monsterY[i] += speedY;
                    // The sideways speed is flipped before the step whenever the step would cross
                    // either field edge, so the sprite bounces off the wall.
                    if ((monsterX[i]+monsterSpeedX[i]<0) || (monsterX[i]+monsterSpeedX[i]+monsterWidth>fieldWidth)) {
                        monsterSpeedX[i] = -monsterSpeedX[i];
                    }
                    monsterX[i] += monsterSpeedX[i];
                }
                // Besides the box overlap, the last test cuts the hitbox's lower left corner along
                // a slope from (hitLeft, hitMidTop) to (hitMidLeft, hitBottom); at scale 1 the
                // factor is (23-8)/(40-25) = 1, so a monster whose top sits at the player's bottom
                // needs its right edge past x+23, and each pixel higher lowers that by one, down
                // to x+8.
                playerX = player.getX();
                playerY = player.getY();
                // Collision with the player's sloped hitbox
                if (monsterX[i]+monsterWidth>playerX+hitLeft &&
                        monsterX[i]<playerX+hitRight &&
                        monsterY[i]+monsterHeight>playerY+hitTop &&
                        monsterY[i]<playerY+hitBottom &&
                        ((hitMidLeft-hitLeft)*(playerY+hitBottom-monsterY[i])/(hitBottom-hitMidTop))+monsterX[i]+monsterWidth>(playerX+hitMidLeft)) {
                    player.setPHp(player.getPHp()-damage);
                    // Player HP is clamped at zero and the sound plays only when HP stays at zero
                    // or above; the monster is freed either way.
                    if (player.getPHp()<0) {
                        player.setPHp(0);
                    } else {
                        player.playSlurp();
                    }
                    monsterY[i] = fieldHeight;
                }
                if (hasSpell) {
                    // Starting from 5 the timer runs 4, 3, 2, 1, 0, -1 … -5, then wraps back to 5,
                    // so bitmapAlt shows for six frames and bitmap for five in each cycle of
                    // eleven.
                    spellTimer[i]--;
                    if (spellTimer[i]<-spellBaseTime) {
                        spellTimer[i] = spellBaseTime;
                    }
                    if (spellTimer[i]<0) {
                        canvas.drawBitmap(bitmap,monsterX[i],monsterY[i],null);
                    } else {
                        canvas.drawBitmap(bitmapAlt,monsterX[i],monsterY[i],null);
                    }
                } else {
                    canvas.drawBitmap(bitmap,monsterX[i],monsterY[i],null);
                }
                // The bar is the sprite width less one times hp/maxHp long, sitting half a bar
                // height above the sprite; for example, 60 of 150 HP on a 50-wide sprite gives 49
                // × 0.4 = 19.6 pixels.
                canvas.drawRect(monsterX[i], monsterY[i]-hpBarHeight, monsterX[i]+(monsterWidth-1)*(monsterHp[i]/maxHp), monsterY[i]-hpBarHeight/2, hpBarPaint);
                // Heal zones and shots are both indexed by the slot count taken from the player.
                for (int s=0;s<shotSlots;s++){
                    // A live heal zone whose centre is within healRadius of the monster's centre
                    // adds 5 HP each frame, capped at maxHp.
                    if (healc[s]>0)
                        if (Math.sqrt(Math.pow(monsterX[i]+monsterWidth/2-healX[s],2)+Math.pow(monsterY[i]+monsterHeight/2-healY[s],2))<healRadius) {
                            if (monsterHp[i]+5> maxHp)
                                monsterHp[i] = maxHp;
                            else
                                monsterHp[i] += 5;
                        }
                    // A shot hits on rectangle overlap; shots with y at or below zero are skipped,
                    // and a hit sets y to 0 so the same shot cannot hit again.
                    if ((shotX[s]+shotWidth>monsterX[i]) && (shotX[s]<monsterX[i]+monsterWidth)
                        && (shotY[s]+shotHeight>monsterY[i]) && (shotY[s]<monsterY[i]+monsterHeight) && (shotY[s]>0)) {
                        shotY[s] = 0;
                        monsterHp[i] -= shotDamage;
                        // A killed monster pays out loot at its centre, and its slot is freed with
                        // HP refilled for reuse.
                        if (monsterHp[i]<=0) {
                            monsterHp[i] = maxHp;
                            player.playDead(monsterX[i]+monsterWidth/2, monsterY[i]+monsterHeight/2, loot);
                            monsterY[i] = fieldHeight;
                        }
                    }
                }
            }
        }
        // The changed shot y values go back to the player so that consumed shots stay consumed.
        player.setShoty(shotY);
    }

    /**
     * Puts a monster in the first free slot, just above the top edge at x with full HP; the scan
     * stops only on finding a free slot, so one must exist.
     */
    public void addM(float x) {
        spawning = true;
        int i=0;
        while(spawning) {
            if(monsterY[i]>=fieldHeight) {
                monsterY[i] = -monsterHeight;
                monsterX[i] = x;
                monsterHp[i] = maxHp;
                spawning = false;
            }
            i++;
        }
    }
    /**
     * Frames between heal zones dropped by kind 6.
     */
    private int healTime = 100;
    /**
     * Spawns the row for wave index scheme on its first call only. leng is cut to the number of
     * whole sprites that fit; for example, 40 sprites 50 wide on a 480 field become 9. Mode 0
     * lines them from the left edge, skipping the first dir positions. Mode 1 centres them, here
     * from x = (480 - 450) / 2 = 15. Mode 2 lines them from the right edge, skipping the dir
     * rightmost. Other modes spawn nothing.
     */
    public void addMonster(int scheme, int leng, int mode, int dir) {
        if (addPending[scheme]) {
            addPending[scheme] = false;
            if (fieldWidth<leng*monsterWidth)
                leng = (int)(fieldWidth/monsterWidth);
            switch (mode) {
                case 0:
                    for (int j = 0;j < leng;j++) {
                        if (dir<=j)
                            addM(j*monsterWidth);
                    }
                    break;
                case 1:
                    firstX = (fieldWidth-leng*monsterWidth)/2;
                    for (int j = 0;j < leng;j++) {
                        addM(firstX+j*monsterWidth);
                    }
                    break;
                case 2:
                    for (int j = 1;j <= leng;j++) {
                        if (dir<j)
                            addM(fieldWidth-j*monsterWidth);
                    }
                    break;
            }
        }
    }

    // Returns true while the break for this wave is still running
    public boolean addBreak(int scheme, float baseTime) {
        // The first call for a wave sets the pause to the frames a monster needs to fall its own
        // height, plus one, times baseTime; for example, height 48 at speed 2 gives (24 + 1) × 1.2
        // = 30. Each call takes one frame off, and once the count drops below zero the wave's flag
        // stays false for good.
        if (breakPending[scheme]) {
            if (breakFresh[scheme]) {
                breakFresh[scheme] = false;
                time = (int)((monsterHeight/speedY+1)*baseTime);
            }
            time--;
            if (time<0) {
                breakPending[scheme] = false;
            }
        }
        return breakPending[scheme];
    }
    /**
     * Reports whether the last pMonster found no live monsters; it is false before the first
     * pMonster call.
     */
    public boolean getEnd() {
        return noMonsters;
    }
    /**
     * Clears that flag until the next pMonster recomputes it.
     */
    public void setEnd() {
        noMonsters = false;
    }
}
