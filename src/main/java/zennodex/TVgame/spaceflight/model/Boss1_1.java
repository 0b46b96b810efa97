/*
 * Variant of Boss whose entry slides only along x, then moves vertically to topPos and travels
 * between botPos and topPos on a repeating timeline while the firing cycle runs. Three motion
 * stages share tweenManager in turn: the x entry tween, then initTopTween once PHASE_MOVE ends,
 * then repeatTimeline once initTopTween has finished. Each hand-off clears the manager first. The
 * phase machine in move() matches Boss.move, and shot() is inherited, so the bullet patterns are
 * Boss's.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import kr.co.zennodex.util.DisplayUtil;

public class Boss1_1 extends Boss implements Shotable {
    public static final String TAG = "Boss1_1";

    // tween engines
    protected Tween initTopTween;
    /**
     * One pass is 2000 ms to botPos, a 500 ms pause, and 2000 ms back to topPos; repeatYoyo(100,
     * 500) repeats it 100 times, 500 ms apart, running every other pass in reverse.
     */
    protected Timeline repeatTimeline;

    public Boss1_1() {
        super();
        setTag(TAG);
        paint = new Paint();
    }

    public Boss1_1(String tag) {
        super();
        setTag(tag);
        paint = new Paint();
    }

    public Boss1_1(float left, float top, float velocity, Bitmap[] bitmaps) {
        // Boss's constructor has already started its own entry tween on this same tweenManager; it
        // runs beside the x tween below until it finishes or PHASE_MOVE's killAll removes it.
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

        float initPosX = DisplayUtil.screenWidth - getCenterX();

        tween = Tween.to(
                this
                , BossAccessor.POSITION_X
                , initMovingTime)
                .target(initPosX)
                .start(tweenManager);

        // Half a sprite height in from 0 and from screenHeight.
        float topPos = getHeight() / 2;
        float botPos = DisplayUtil.screenHeight - getHeight() / 2;

        // Built but not started; move() starts it when the entry tween finishes.
        initTopTween = Tween.to(this, BossAccessor.POSITION_Y, 1000)
                .target(topPos);

        repeatTimeline = Timeline.createSequence()
                .push(Tween.to(this, BossAccessor.POSITION_Y, 2000)
                        .target(botPos))
                .pushPause(500)
                .push(Tween.to(this, BossAccessor.POSITION_Y, 2000)
                        .target(topPos))
                .repeatYoyo(100, 500);

    }

    @Override
    public void move(long playTime, long delta) {
        tweenManager.update(delta);

        // This passes once, when initTopTween has run its 1000 ms: it clears the manager and
        // starts repeatTimeline.
        if (phase != PHASE_MOVE && initTopTween.isFinished() && !repeatTimeline.isStarted()) {
            tweenManager.killAll();

            repeatTimeline.start(tweenManager);
        }

        switch (phase) {
            case PHASE_MOVE:
                if (tween.isFinished()) {
                    phase = PHASE_NORMAL;
                    arriveTime = 0;

                    tweenManager.killAll();

                    initTopTween.start(tweenManager);
                }

                break;

            case PHASE_NORMAL:
                if (arriveTime == 0) {
                    arriveTime = playTime;
                }

                if (playTime - arriveTime >= 100) {
                    arriveTime = playTime;
                    isShotable = true;
                }

                if (isShotable && count > 0 && count % ANGLE.length == 0) {
                    isClockWise = isClockWise ? false : true;
                }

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
                // Boss.shot also advances count in this phase, so the exit at 5 follows the same
                // three-volley timing as Boss.move.
                if (playTime - arriveTime >= 400) {
                    isSpecialShotable = true;
                    arriveTime = playTime;

                    count++;
                }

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

}
