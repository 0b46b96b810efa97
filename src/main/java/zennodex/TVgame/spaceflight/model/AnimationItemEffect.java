/*
 * Pickup effect drawn around a center point rather than a top-left corner: the current frame is
 * centered on (centerX, centerY), and an optional label bitmap, held in its own
 * AnimationDrawableObject, is drawn just above it. The label hides itself once more than 1000
 * playTime units have passed since creationTime, and setTextVisible() can toggle it directly. The
 * two-bitmap constructor sets the frames to a single pass and starts them.
 */
package zennodex.TVgame.spaceflight.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.AbstractList;

import kr.co.zennodex.util.DisplayUtil;

public class AnimationItemEffect extends ItemEffect {
    private final String TAG = "AnimationItemEffect";
    protected boolean isTextVisible = true;
    protected float centerX;
    protected float centerY;
    protected AnimationDrawableObject textObject;

    public AnimationItemEffect() {

    }

    public AnimationItemEffect(float left, float top, Bitmap bitmap) {
        super(left, top, bitmap);
    }
    
    /**
     * Height stacks the label's height over the first frame's scaled height, while width follows
     * the first frame alone.
     */
    public AnimationItemEffect(Bitmap textBitmap, Bitmap[] bitmaps) {
        textObject = new AnimationDrawableObject(0, 0, textBitmap);
        this.bitmaps = bitmaps;
        if (bitmaps != null) {
            this.height = textObject.getHeight() + bitmaps[0].getHeight() * DisplayUtil.scaleY;
            this.width = bitmaps[0].getWidth() * DisplayUtil.scaleX;
            this.currBitmap = bitmaps[0];
            this.isLoop = false;

            start();
        }
    }

    @Override
    public void update(long playTime, long delta, AbstractList<Drawable> list) {
        super.update(playTime, delta, list);
    }

    @Override
    public void draw(Canvas c, long playTime) {
        float left = 0;
        float top = 0;

        if (currBitmap != null && !currBitmap.isRecycled()) {
            // For example, centerX 500 with a 100 px frame at scaleX 1.5 gives left = 500 - 75 =
            // 425.
            left = centerX - currBitmap.getWidth() * DisplayUtil.scaleX / 2;
            top = centerY - currBitmap.getHeight() * DisplayUtil.scaleY / 2;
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

        if (isTextVisible) {
            // While creationTime is still 0, the label never expires.
            if (creationTime > 0 && (playTime - creationTime) > 1000) {
                isTextVisible = false;
            }
        }

        if (textObject != null && isTextVisible) {
            left = centerX - textObject.getWidth() / 2;
            // The label's bottom meets the frame's top edge; with no drawable frame, top is still
            // 0, so the label sits just above y = 0.
            top = top - textObject.getHeight();
            textObject.setLeft(left);
            textObject.setTop(top);
            textObject.draw(c, playTime);
        }
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setTextVisible(boolean isVisible) {
        this.isTextVisible = isVisible;
    }
}
