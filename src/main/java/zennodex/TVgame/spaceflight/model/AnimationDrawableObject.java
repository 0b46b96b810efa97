/*
 * Frame-based sprite: it holds an array of bitmaps and a top-left position; update() picks the
 * current frame, and draw() paints that frame scaled by the display factors. draw() paints
 * whatever frame update() last chose, so frames only advance while update() keeps being called.
 * Timing lives in shared state: creationTime is stamped on the first update, prevDisplayTime marks
 * when the current frame appeared, and delay sets how long each frame stays. The bounds come from
 * the first frame's size times DisplayUtil.scaleX and scaleY, and they drive the on-screen test
 * that gates drawing.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.AbstractList;

import kr.co.zennodex.util.DisplayUtil;

public class AnimationDrawableObject implements AnimationDrawable, Updatable {
    protected float left = 0;
    protected float top = 0;
    protected boolean isLoop;
    protected boolean isStop;
    protected int animationIndex;
    protected String tag;
    /**
     * 0 means not yet stamped; update() sets it from playTime.
     */
    protected long creationTime = 0;
    protected long delay = DEFAULT_DELAY;
    /**
     * 0 means the current frame has no start time yet, so the next update records playTime instead
     * of advancing.
     */
    protected long prevDisplayTime = 0;
    protected boolean isComplete = false;
    protected Bitmap[] bitmaps;
    /**
     * Frame painted by draw(); update() reassigns it from bitmaps[animationIndex] on every call
     * that has frames.
     */
    protected Bitmap currBitmap;
    protected Paint paint;
    /**
     * Width and height are the first frame's pixel size times the display scale, so later frames
     * of another size do not change the bounds.
     */
    protected float width;
    protected float height;
    public static final long DEFAULT_DELAY = 100;

    public AnimationDrawableObject() {
    }

    public AnimationDrawableObject(float left, float top, Bitmap bitmap) {
        this.left = left;
        this.top = top;
        if (bitmap != null) {
            this.bitmaps = new Bitmap[1];
            this.bitmaps[0] = bitmap;
            // For example, a 64 px wide bitmap with scaleX 1.5 gives a width of 96.
            this.width = this.bitmaps[0].getWidth() * DisplayUtil.scaleX;
            this.height = this.bitmaps[0].getHeight() * DisplayUtil.scaleY;
            this.currBitmap = this.bitmaps[0];
        }
    }

    public AnimationDrawableObject(float left, float top, Bitmap[] bitmaps) {
        this.left = left;
        this.top = top;
        this.bitmaps = bitmaps;
        if (this.bitmaps != null && this.bitmaps[0] != null) {
            this.width = this.bitmaps[0].getWidth() * DisplayUtil.scaleX;
            this.height = this.bitmaps[0].getHeight() * DisplayUtil.scaleY;
            this.currBitmap = this.bitmaps[0];
        }
    }

    public AnimationDrawableObject(Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
        if (bitmaps != null) {
            this.width = this.bitmaps[0].getWidth() * DisplayUtil.scaleX;
            this.height = this.bitmaps[0].getHeight() * DisplayUtil.scaleY;
            this.currBitmap = this.bitmaps[0];
        }
    }

    @Override
    public void draw(Canvas c, long playTime) {
        // Nothing is drawn when the box lies wholly off screen, or when the frame is missing or
        // recycled.
        if (!isInScreen() || currBitmap == null || currBitmap.isRecycled())
            return;

        // Translating first and then scaling about (left, top) keeps the top-left corner at (left,
        // top) while the bitmap grows or shrinks by the display scale, matching width and height.
        Matrix matrix = new Matrix();
        c.save();

        // 이동
        matrix.postTranslate(left, top);

        // 배율 적용
        matrix.postScale(DisplayUtil.scaleX, DisplayUtil.scaleY, left, top);

        // 그리기
        if (currBitmap != null && !currBitmap.isRecycled()) {
            c.drawBitmap(currBitmap, matrix, paint);
        }

        c.restore();
    }

    /**
     * Paints the same way as draw(Canvas, long) but at the given position; the stored left and top
     * are not changed.
     */
    public void draw(Canvas c, float left, float top) {
        if (!isInScreen() || currBitmap == null || currBitmap.isRecycled())
            return;

        Matrix matrix = new Matrix();
        c.save();

        // 이동
        matrix.postTranslate(left, top);

        // 배율 적용
        matrix.postScale(DisplayUtil.scaleX, DisplayUtil.scaleY, left, top);

        // 그리기
        if (currBitmap != null && !currBitmap.isRecycled()) {
            c.drawBitmap(currBitmap, matrix, paint);
        }

        c.restore();
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return left + width;
    }

    public float getTop() {
        return top;
    }

    public float getBottom() {
        return top + height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setPosition(float left, float top) {
        setLeft(left);
        setTop(top);
    }

    public int getCurrIndex() {
        return animationIndex;
    }

    public void setCurrIndex(int i) {
        animationIndex = i;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * Back to frame 0; prevDisplayTime 0 makes the next update only record the time, so frame 0
     * shows for a full delay. A one-pass animation counts as incomplete again.
     */
    public void start() {
        animationIndex = 0;
        prevDisplayTime = 0;
        isStop = false;
        isComplete = false;
    }

    public void stop() {
        isStop = true;
    }

    public void setLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    /**
     * The object counts as visible unless its box lies entirely beyond one screen edge, so a
     * partly visible sprite still draws, and a box exactly touching an edge also counts.
     */
    public boolean isInScreen() {
        if (getRight() < 0
                || left > DisplayUtil.screenWidth
                || getBottom() < 0
                || getTop() > DisplayUtil.screenHeight)
            return false;

        return true;
    }

    public boolean isAnimationComplete() {
        return isComplete;
    }

    public Bitmap[] getBitmaps() {
        return bitmaps;
    }

    /**
     * Width and height take the bitmap size times the display scale, as the constructors do.
     */
    public void setBitmaps(Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
        if (bitmaps != null && bitmaps[0] != null) {
            this.width = bitmaps[0].getWidth() * DisplayUtil.scaleX;
            this.height = bitmaps[0].getHeight() * DisplayUtil.scaleY;
        }
    }

    public int getFrameLength() {
        // With no frame array, the object still reports a single frame.
        return bitmaps != null ? bitmaps.length : 1;
    }

    public void setFrameLength(int length) {
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public float getCenterX() {
        return left + width / 2;
    }

    public float getCenterY() {
        return top + height / 2;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long time) {
        creationTime = time;
    }

    /* Updatable */

    @Override
    public void update(long playTime, long delta, AbstractList<Drawable> list) {
        // Stamped on the first call; a playTime of 0 leaves it at 0, so a later call stamps it
        // again.
        if (creationTime == 0) {
            creationTime = playTime;
        }

        // Without frames, only the creation time is kept and currBitmap stays as it was.
        if (bitmaps == null || bitmaps.length < 1)
            return;

        if (!isStop) {

            // Trace with delay 100: the first call at playTime 1000 only stores 1000, a call at
            // 1050 changes nothing, and a call at 1100 sees 100 elapsed and moves to the next
            // frame.
            if (prevDisplayTime != 0) {
                final long elapsedTime = playTime - prevDisplayTime;

                // At most one frame advances per call however long the gap, and the timer restarts
                // from this call's playTime.
                if (elapsedTime >= delay) {
                    animationIndex++;
                    prevDisplayTime = playTime;
                    // A looping run wraps with modulo, so index 4 of 4 frames becomes 0; a
                    // one-pass run clamps to the last frame (index 3) and sets isComplete, and
                    // later ticks keep re-clamping it.
                    if (isLoop){
                        animationIndex %= bitmaps.length;
                    } else if (animationIndex >= bitmaps.length){
                        animationIndex = bitmaps.length - 1;
                        isComplete = true;
                    }
                }
            } else {
                prevDisplayTime = playTime;
            }
        }

        // This runs even while stopped, so a setCurrIndex() call shows on the next update; the
        // index must lie within the frame array.
        currBitmap = bitmaps[animationIndex];
    }
}
