/*
 * Moves a boss onto the screen with a tween, then runs a phase machine in move() that times its
 * attacks. shot() turns each timed attack into bullets on the caller's list. move() raises
 * isShotable or isSpecialShotable on a timer, and shot() fires, lowers the flag and advances
 * count; move() reads count to flip the sweep direction and to leave a phase. Entering PREPARE and
 * SPECIAL_ATTACK swaps in other animation frames, and the normal frames come back when the special
 * attack ends. Each hit posts life and maxLife to the Handler as MSG_UPDATE_BOSS when one is set.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import zennodex.TVgame.spaceflight.GameActivity;
import zennodex.TVgame.spaceflight.SoundManager;
import zennodex.TVgame.spaceflight.controller.ResourceManager;

import java.util.AbstractList;

import kr.co.zennodex.util.DisplayUtil;
import kr.co.zennodex.util.FlashFrameUtil;

public class Boss extends Enemy implements Shotable {
    public static final String TAG = "Boss";

    /**
     * Nine fan angles, 60 down to -60 in steps of 15. Boss.shot fires one per armed shot, indexed
     * by count % 9 in either direction, while Boss2 fires all nine at once.
     */
    public static final float[] ANGLE = {60, 45, 30, 15, 0, -15, -30, -45, -60};

    //phases
    protected static final int PHASE_MOVE = 0;
    protected static final int PHASE_NORMAL = 1;
    protected static final int PHASE_PREPARE = 2;
    protected static final int PHASE_SPECIAL_ATTACK = 3;
    protected static final int PHASE_SPECIAL_MOVE = 4;
    protected static final int PHASE_SPECIAL_MOVE_COMPLETE = 5;

    // tween engines
    protected final TweenManager tweenManager = new TweenManager();
    protected Tween tween;

    protected int type = 0;
    protected int phase = PHASE_MOVE;
    protected int moveType = 0;
    protected float targetX = 0;
    protected float targetY = 0;
    protected float playerPosX = 0;
    protected float playerPosY = 0;
    /**
     * Time of the last timed event in the current phase, on the playTime clock. In NORMAL, 0 means
     * not yet seeded, so the first frame stores playTime and the first shot comes 100 ms later.
     */
    protected long arriveTime = 0;
    /**
     * In NORMAL it counts sweep shots and only shot() advances it; in SPECIAL_ATTACK both move()
     * and shot() advance it. Each switch into PREPARE or SPECIAL_ATTACK, and the return to NORMAL
     * after a special attack, resets it to 0.
     */
    protected int count = 0;
    protected float velocityY = FlashFrameUtil.calcVelocity(8);
    protected int maxLife = 1000;
    protected Handler handler = null;
    /**
     * Entry tween length in ms. Field initializers run before the constructor body, so the tween
     * is built with 1000, and setInitMovingTime only changes later reads.
     */
    protected float initMovingTime = 1000;

    protected boolean isShotable = false;
    protected boolean isClockWise = false;
    protected boolean isSpecialShotable = false;

    /**
     * Normal frames saved on entering PREPARE and put back when SPECIAL_ATTACK ends;
     * prepareBitmaps and shotBitmaps come from their setters and are shown during those two
     * phases.
     */
    protected Bitmap[] backupBitmaps = null;
    protected Bitmap[] prepareBitmaps = null;
    protected Bitmap[] shotBitmaps = null;

    public Boss() {
        super();
        setTag(TAG);
        paint = new Paint();
    }

    public Boss(String tag) {
        super();
        setTag(tag);
        paint = new Paint();
    }

    /**
     * Frames loop every 100 ms, and the hit area is the sprite inset by 10% on each side. The
     * entry tween starts on tweenManager here but only advances when move() updates that manager.
     */
    public Boss(float left, float top, float velocity, Bitmap[] bitmaps) {
        super(left, top, velocity, bitmaps);

        setTag(TAG);

        setLoop(true);
        setDelay(100);
        start();

        isUnique = false;

        setTargetPos(DisplayUtil.screenWidth - width, DisplayUtil.screenHeight/2 - height/2f);

        paint = new Paint();
        hitAreas.add(new RectF(this.width * 0.1f, this.height * 0.1f, this.width * 0.9f, this.height * 0.9f));

        Tween.registerAccessor(Boss.class, new BossAccessor());

        tween = Tween.to(
                this
                , BossAccessor.POSITION_XY
                , initMovingTime)
                .target(DisplayUtil.screenWidth - getCenterX(), DisplayUtil.screenHeight / 2)
                .ease(Quad.IN)
                .start(tweenManager);
    }

    @Override
    public void move(long playTime, long delta) {
        tweenManager.update(delta);

        switch (phase) {
            case PHASE_MOVE:
                if (tween.isFinished()) {
                    tweenManager.killAll();

                    phase = PHASE_NORMAL;
                    arriveTime = 0;
                }
                break;

            case PHASE_NORMAL:
                if (arriveTime == 0) {
                    arriveTime = playTime;
                }

                // One sweep shot is armed per 100 ms; the flag stays up until shot() fires and
                // clears it.
                if (playTime - arriveTime >= 100) {
                    arriveTime = playTime;
                    isShotable = true;
                }

                // count is only advanced by shot(), so the sweep direction changes once, on the
                // frame that raises the shot taken at a nonzero multiple of 9.
                if (isShotable && count > 0 && count % ANGLE.length == 0) {
                    isClockWise = isClockWise ? false : true;
                }

                // 9 * 4 - 1 = 35: counts 0 to 34 give sweeps of 9, 9, 9 and 8 shots before the
                // prepare animation starts.
                if (count == ANGLE.length * 4 - 1) {
                    phase = PHASE_PREPARE;
                    count = 0;

                    arriveTime = 0;

                    backupBitmaps = bitmaps;
                    animationIndex = 0;
                    delay = 250;
                    isLoop = false;
                    bitmaps = prepareBitmaps;
                    isComplete = false;
                }

                break;

            case PHASE_PREPARE:
                // Refreshed every frame so the 400 ms wait in SPECIAL_ATTACK counts from the frame
                // the prepare animation ends.
                arriveTime = playTime;
                if (isAnimationComplete()) {
                    phase = PHASE_SPECIAL_ATTACK;
                    count = 0;

                    animationIndex = 0;
                    bitmaps = shotBitmaps;
                    delay = 250;
                    isLoop = true;
                }
                break;

            case PHASE_SPECIAL_ATTACK:
                if (playTime - arriveTime >= 400) {
                    isSpecialShotable = true;
                    arriveTime = playTime;

                    // Each special volley advances count here and again in shot(). Count therefore
                    // reaches 5 after three 400 ms ticks: move 1, shot 2, move 3, shot 4, move 5. The
                    // phase ends on the frame after the third volley has fired.
                    count++;
                }

                // Waiting for !isSpecialShotable lets the last armed volley fire before the frames
                // and count are reset.
                if (count >= 5 && !isSpecialShotable) {
                    phase = PHASE_NORMAL;
                    count = 0;

                    arriveTime = 0;

                    bitmaps = backupBitmaps;
                    isLoop = true;
                    delay = 200;
                    animationIndex = 0;

                }

                break;
        }
    }

    @Override
    public void shot(long playTime, AbstractList<Drawable> enemyObjects) {
        if (isShotable) {
            float velocity = FlashFrameUtil.calcVelocity(-10);
            MinimiBullet b1 = createBullet(left, top, velocity, 0);

            // Example: count 3 gives tempIndex 3, so counter-clockwise picks ANGLE[5] = -15 and
            // clockwise picks ANGLE[3] = 15. isClockWise starts false, so the first sweep runs
            // from -60 up to 60.
            int tempIndex = count % ANGLE.length;
            int angleIndex = 0;

            if (isClockWise) {
                angleIndex = tempIndex;
            } else {
                angleIndex = ANGLE.length - 1 - tempIndex;
            }

            b1.setAngle(ANGLE[angleIndex]);
            // Centres the bullet vertically on the boss and puts its right edge a quarter of the
            // boss width in from the boss's left edge.
            b1.setTop(top + (getHeight() - b1.getHeight()) / 2);
            b1.setLeft(left - b1.getWidth()+ getWidth() * 0.25f);
            enemyObjects.add(b1);

            isShotable = false;

            count++;

        } else if (isSpecialShotable) {
            float velocity = FlashFrameUtil.calcVelocity(-10);
            SpecialBulletBoss1 b1 = createSpecialBullet(left, top, velocity, 0);

            b1.setTop(top + (getHeight() - b1.getHeight()) / 2);
            b1.setLeft(left - b1.getWidth() + getWidth() * 0.25f);
            // The other four are built from b1 after it is placed; each of the five then gets its
            // own angle, a fan from -40 to 40 in steps of 20.
            SpecialBulletBoss1 b2 = new SpecialBulletBoss1(b1);
            SpecialBulletBoss1 b3 = new SpecialBulletBoss1(b1);
            SpecialBulletBoss1 b4 = new SpecialBulletBoss1(b1);
            SpecialBulletBoss1 b5 = new SpecialBulletBoss1(b1);

            b1.setAngle(-40);
            b2.setAngle(-20);
            b3.setAngle(0);
            b4.setAngle(20);
            b5.setAngle(40);

            enemyObjects.add(b1);
            enemyObjects.add(b2);
            enemyObjects.add(b3);
            enemyObjects.add(b4);
            enemyObjects.add(b5);

            SoundManager.getInstance().play(SoundManager.SOUND_BOSS_BEE);

            isSpecialShotable = false;

            count++;
        }

    }

    @Override
    public void hit(long playTime, float power) {
        super.hit(playTime, power);

        requestBossUpdate(life, maxLife);
    }

    /**
     * MSG_UPDATE_BOSS carries life in arg1 and maxLife in arg2; nothing is sent without a handler.
     */
    private void requestBossUpdate(int life, int maxLife) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = GameActivity.MSG_UPDATE_BOSS;

            msg.arg1 = life;
            msg.arg2 = maxLife;

            handler.sendMessage(msg);
        }
    }

    private MinimiBullet createBullet(float left, float top, float velocity,
                                       float angle) {

        ResourceManager resourceManager = ResourceManager.getInstance();
        Bitmap[] bitmaps = {resourceManager.getBitmap(ResourceManager.KEY_BOSS_BULLET)};

        MinimiBullet b = new MinimiBullet(left, top, velocity, bitmaps);
        b.setAngle(angle);

        return b;
    }

    private SpecialBulletBoss1 createSpecialBullet(float left, float top, float velocity,
                                             float angle) {

        ResourceManager resourceManager = ResourceManager.getInstance();
        Bitmap[] bitmaps = {resourceManager.getBitmap(ResourceManager.KEY_BOSS_1_S_BULLET)};

        SpecialBulletBoss1 b = new SpecialBulletBoss1(left, top, velocity, bitmaps);
        b.setAngle(angle);

        return b;
    }

    /**
     * @param targetX the targetX to set
     */
    public void setTargetPos(float targetX, float targetY) {
        this.targetX = targetX;
        this.targetY = targetY;
    }

    public void setPlayerPos(float x, float y) {
        this.playerPosX = x;
        this.playerPosY = y;
    }

    public void setPrepareBitmaps(Bitmap[] bitmaps) { this.prepareBitmaps = bitmaps; }

    public void setShotBitmaps(Bitmap[] bitmaps) { this.shotBitmaps = bitmaps; }

    public int getMaxLife() {
        return maxLife;
    }

    public void setMaxLife(int maxLife) {
        this.maxLife = maxLife;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setMoveType(int moveType) {
        this.moveType = moveType;
    }

    /**
     * getX and getY give the sprite centre, and setX and setY take a centre and convert it to left
     * or top; e.g. width 200 and setX(500) put left at 400.
     */
    public float getX() {
        return left + getWidth() / 2;
    }

    public float getY() {
        return top + getHeight() / 2;
    }

    public void setX(float x) {
        this.left = x - (getWidth() / 2);
    }

    public void setY(float y) {
        this.top = y - (getHeight() / 2);
    }

    public PowerShot getPowerShot() {
        return null;
    }

    @Override
    public long getFreezeTime() {
        return 100;
    }

    public float getInitMovingTime() {
        return initMovingTime;
    }

    public void setInitMovingTime(float initMovingTime) {
        this.initMovingTime = initMovingTime;
    }
}
