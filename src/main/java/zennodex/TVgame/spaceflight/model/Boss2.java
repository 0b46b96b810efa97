/*
 * Boss variant that fires a nine-bullet fan once a second and, after five fans, one special bullet
 * every 400 ms for five shots. It reuses Boss's fields, tweenManager and entry handling, but
 * splits count differently. In PHASE_NORMAL, move() advances count on each timed tick; in
 * PHASE_SPECIAL_ATTACK, only shot() advances it. move() arms isShotable or isSpecialShotable, and
 * shot() fires and clears them, adding bullets to the caller's list.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import zennodex.TVgame.spaceflight.SoundManager;
import zennodex.TVgame.spaceflight.controller.ResourceManager;

import java.util.AbstractList;

import kr.co.zennodex.util.DisplayUtil;
import kr.co.zennodex.util.FlashFrameUtil;

public class Boss2 extends Boss {
    public static final String TAG = "Boss2";

    /**
     * Hides Boss.velocityY; each constructor sets it again to the same calcVelocity(8).
     */
    protected float velocityY = FlashFrameUtil.calcVelocity(8);
    private float pivotAngle = 0;

    public Boss2() {
        super();
        paint = new Paint();
        setTag(TAG);
        velocityY = FlashFrameUtil.calcVelocity(8);
    }

    public Boss2(float left, float top, float velocity, Bitmap[] bitmaps) {
        // super has already started an identical entry tween on the shared tweenManager. The one
        // built below replaces the tween reference, so PHASE_MOVE polls the new one, and its
        // killAll clears both.
        super(left, top, velocity, bitmaps);
        velocityY = FlashFrameUtil.calcVelocity(8);

        setTag(TAG);

        setLoop(true);
        setDelay(100);
        start();

        isUnique = false;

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

    public Boss2(String tag) {
        super();
        setTag(tag);
        velocityY = FlashFrameUtil.calcVelocity(8);
        paint = new Paint();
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

                // Every 1000 ms one volley is armed and counted here, not in shot().
                if (playTime - arriveTime >= 1000) {
                    arriveTime = playTime;
                    isShotable = true;
                    count++;
                }

                // The fifth tick arms a volley and switches to PREPARE in the same frame; shot()
                // checks only the flag, so that volley still fires, giving five fans 1 s apart.
                if (count == 5) {
                    phase = PHASE_PREPARE;
                    count = 0;

                    arriveTime = playTime;

                    backupBitmaps = bitmaps;
                    animationIndex = 0;
                    delay = 100;
                    isLoop = false;
                    bitmaps = prepareBitmaps;
                    isComplete = false;
                }

                break;

            case PHASE_PREPARE:
                // Kept equal to playTime so the first special shot comes 400 ms after the prepare
                // frames end.
                arriveTime = playTime;
                if (isAnimationComplete()) {
                    phase = PHASE_SPECIAL_ATTACK;
                    count = 0;

                    animationIndex = 0;
                    bitmaps = shotBitmaps;
                    delay = 100;
                    isLoop = true;
                }
                break;

            case PHASE_SPECIAL_ATTACK:
                if (playTime - arriveTime >= 400) {
                    isSpecialShotable = true;
                    arriveTime = playTime;
                }

                // count rises only in shot(), which clears isSpecialShotable in the same call, so
                // reaching 5 means all five special bullets are out.
                if (count >= 5) {
                    phase = PHASE_NORMAL;
                    count = 0;

                    arriveTime = 0;

                    bitmaps = backupBitmaps;
                    isLoop = true;
                    delay = 100;
                    animationIndex = 0;

                }

                break;
        }
    }

    @Override
    public void shot(long playTime, AbstractList<Drawable> enemyObjects) {
        if (isShotable) {
            float velocity = FlashFrameUtil.calcVelocity(-15);
            MinimiBullet b1 = createBullet(left, top, velocity, 0);

            // A fresh offset in [-10, 10) per volley tilts the whole fan; e.g. 4 gives 64, 49, and
            // so on down to -56.
            float pivotAngle = (float) (Math.random() * 20) - 10;

            b1.setLeft(left + getWidth() * 0.2f);
            b1.setTop(top + getHeight() * 0.82f - b1.getHeight() / 2);
            b1.setAngle(ANGLE[0] + pivotAngle);

            enemyObjects.add(b1);

            for (int i = 1; i < ANGLE.length; i++) {
                // The other eight are built from b1 after it is placed, each with its own angle.
                MinimiBullet b2 = new MinimiBullet(b1);
                b2.setAngle(ANGLE[i] + pivotAngle);

                enemyObjects.add(b2);
            }

            isShotable = false;

        } else if (isSpecialShotable) {
            float velocity = FlashFrameUtil.calcVelocity(-20);
            SpecialBulletBoss2 b1 = createSpecialBullet(left, top, velocity, 0);

            // Starts at the boss's left edge on the same 82% line, stamped with playTime.
            b1.setLeft(left);
            b1.setTop(top + getHeight() * 0.82f - b1.getHeight() / 2);
            b1.setCreationTime(playTime);

            enemyObjects.add(b1);

            isSpecialShotable = false;

            SoundManager.getInstance().play(SoundManager.SOUND_BOSS_RAY);

            count++;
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

    private SpecialBulletBoss2 createSpecialBullet(float left, float top, float velocity,
                                                   float angle) {

        ResourceManager resourceManager = ResourceManager.getInstance();
        Bitmap[] bitmaps = {resourceManager.getBitmap(ResourceManager.KEY_BOSS_2_S_BULLET)};

        return new SpecialBulletBoss2(left, top, velocity, bitmaps);
    }
}
