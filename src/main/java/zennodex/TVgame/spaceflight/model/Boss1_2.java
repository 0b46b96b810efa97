/*
 * Variant of Boss with its own private tweenManager, which hides Boss's field, so move() advances
 * only the tweens created here. The boss slides along x onto the screen, then moves vertically to
 * topPos. It then loops a path to (screenWidth - width, screenHeight / 2), on to (initPosX,
 * botPos), and back to topPos. Each hand-off clears the manager before the next stage starts. The
 * phase machine and the inherited shot() give the same firing cycle as Boss.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import kr.co.zennodex.util.DisplayUtil;

public class Boss1_2 extends Boss implements Shotable {
    public static final String TAG = "Boss1_2";

    // tween engines
    private final TweenManager tweenManager = new TweenManager();

    protected Tween initTopTween;
    protected Timeline repeatTimeline;

    public Boss1_2() {
        super();
        setTag(TAG);
        paint = new Paint();
    }

    public Boss1_2(String tag) {
        super();
        setTag(tag);
        paint = new Paint();
    }

    public Boss1_2(float left, float top, float velocity, Bitmap[] bitmaps) {
        // super starts Boss's entry tween on Boss.tweenManager, which this class never updates, so
        // the x tween below alone drives the entry.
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

        float topPos = getHeight() / 2;
        float botPos = DisplayUtil.screenHeight - getHeight() / 2;

        initTopTween = Tween.to(this, BossAccessor.POSITION_Y, 1000)
                .target(topPos);

        // First waypoint: one sprite width in from the right edge, at half the screen height.
        float midPosX = DisplayUtil.screenWidth - getWidth();
        float midPosY = DisplayUtil.screenHeight / 2;

        // One pass takes 2000 + 500 + 2000 + 500 + 2000 = 7000 ms; repeatYoyo(100, 500) repeats it
        // 100 times with 500 ms between, reversing every other pass.
        repeatTimeline = Timeline.createSequence()
                .push(Tween.to(this, BossAccessor.POSITION_XY, 2000)
                        .target(midPosX, midPosY))
                .pushPause(500)
                .push(Tween.to(this, BossAccessor.POSITION_XY, 2000)
                        .target(initPosX, botPos))
                .pushPause(500)
                .push(Tween.to(this, BossAccessor.POSITION_Y, 2000)
                        .target(topPos))
                .repeatYoyo(100, 500);

    }

    @Override
    public void move(long playTime, long delta) {
        tweenManager.update(delta);

        // This passes once, when initTopTween has run its 1000 ms: the manager is cleared and
        // repeatTimeline is started.
        if (phase != PHASE_MOVE && initTopTween.isFinished() && !repeatTimeline.isStarted()) {
            tweenManager.killAll();

            repeatTimeline.start(tweenManager);
        }

        switch (phase) {
            case PHASE_MOVE:
                if (tween.isFinished()) {
                    // Clears the finished x tween before initTopTween starts.
                    tweenManager.killAll();
                    initTopTween.start(tweenManager);

                    phase = PHASE_NORMAL;
                    arriveTime = 0;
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
                // Boss.shot advances count here too, so the exit at 5 comes after three volleys,
                // as in Boss.move.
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
